/*
 * Holds one shared AsyncHttpClient in an enum singleton and sends GET and POST requests through
 * it, with each call reporting to a MyResponseHandler. Every request method logs first. It then
 * sends the request or, when checkNet returns false, calls the handler's onFailure with -1 without
 * touching the network. As written, checkNet always returns true. Headers set through addHeader
 * live on the shared client, so they go with later requests from every caller.
 */
package com.dorrerio.librarys.nets;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 网络请求接口，封装请求方式
 */
public enum NetCloud {
    INSTANCE;

    private AsyncHttpClient httpClient;

    private NetCloud() {
        httpClient = new AsyncHttpClient();
    }

    /**
     * get 请求
     */
    public void get(String url, MyResponseHandler mrh) {
        Log.i("Dream", "GET========" + url);
        if (checkNet())
            httpClient.get(url, mrh);
        else {
            // -1 is not an HTTP status, so onFailure can tell a skipped request apart from a
            // server reply.
            mrh.onFailure(-1);
        }
    }

    /**
     * 带参数的get 请求
     */
    public void get(String url, Map<String, String> params, MyResponseHandler mrh) {
        Log.i("Dream", "GET========" + url + params);
        if (checkNet())
            httpClient.get(url, new RequestParams(params), mrh);
        else {
            mrh.onFailure(-1);
        }
    }

    /**
     * post 请求
     */
    public void post(String url, Map<String, String> params, MyResponseHandler mrh) {
        // The log line dereferences params, so a null map throws before any request is sent. Pass
        // an empty map when there are no fields.
        Log.i("Dream", "POST========" + url + "=============" + params.toString());
        if (checkNet())
            httpClient.post(url, new RequestParams(params), mrh);
        else {
            mrh.onFailure(-1);
        }
    }

    public void post(Context context, String url, HttpEntity entity, MyResponseHandler mrh) {
        Log.i("Dream", "POST========" + url + "=============" + entity.toString());
        if (checkNet())
            httpClient.post(context, url, entity, "application/json;charset=UTF-8", mrh);
        else {
            mrh.onFailure(-1);
        }
    }

    public void post(String url, RequestParams params, MyResponseHandler mrh) {
        Log.i("Dream", "POST========" + url + "=============" + params.toString());
        if (checkNet())
            httpClient.post(url, params, mrh);
        else {
            mrh.onFailure(-1);
        }
    }

    /**
     * 添加head
     */
    public void addHeader(String key, String value) {
        // The header is kept on the shared client for all later requests; this method never
        // removes it.
        httpClient.addHeader(key, value);
    }

    /**
     * 检查网络状态，目前始终返回true
     */
    private boolean checkNet() {
        return true;
    }
}
