package com.dornelor.itravel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission names declared by this app, exposed as compile-time constants.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dornelor.itravel.permission.JPUSH_MESSAGE";
    }
}
