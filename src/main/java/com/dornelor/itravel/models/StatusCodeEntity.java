/*
 * Keeps HTTP status codes as named int constants. Response handling can then compare a returned
 * code with status_success and the error codes instead of bare numbers.
 */
package com.dornelor.itravel.models;

/**
 * 网络状态返回码
 */

public class StatusCodeEntity {
    public static final int status_success = 200;//成功
    public static final int status_error = 400;//请求错误
    public static final int status_refused = 401;//登录失效
    public static final int status_barred = 403;//请求被拒绝
    public static final int status_not_found = 404;//找不到
    public static final int status_timeout  = 408;//访问超时
    public static final int status_server_error = 500;//服务器错误
    public static final int status_redirect = 302;//重定向

}
