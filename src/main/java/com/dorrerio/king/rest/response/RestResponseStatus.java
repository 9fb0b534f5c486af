package com.dorrerio.king.rest.response;

/**
 * Restful status constants.
 */
public interface RestResponseStatus {
	/*
	 * 200 Request was successful
	 */
	public static final int SUCCESS = 200;
	/*
	 * 400 General errors
	 */
	public static final int NORMAL_ERROR = 400;
	/*
	 * 401 Unauthorized
	 */
	public static final int AUTH_ERROR = 401;

	/**
	 * 402 signals rejected input, distinct from the general 400 error and the 401 authorization
	 * failure.
	 */
	public static final int INPUT_ERROR = 402;
}
