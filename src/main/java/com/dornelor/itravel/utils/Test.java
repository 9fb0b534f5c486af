/*
 * Declares an empty public class named Test with no members.
 */
package com.dornelor.itravel.utils;

public class Test {
}
