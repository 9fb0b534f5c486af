/*
 * Turns an asynchronous text HTTP response into a BaseNetBean result. On success, the body is
 * parsed into the bean, and its checkAccess decides between onSuccess, which gets the bean, and
 * onErrorResponse, which gets the bean's status code and message. Transport failures reach
 * onFailure with only the status code. When built with an OperationNetInterface, the handler shows
 * progress with the given title when the request starts and hides it in onFinish.
 */
package com.dorrerio.librarys.nets;

import android.util.Log;

import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.interfaces.OperationNetInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 本框架网络请求时的回调，主要是需要解析数据
 */
public abstract class MyResponseHandler extends TextHttpResponseHandler {

    private BaseNetBean parse;
    private String loadingTitle;
    /**
     * This is null when the single-argument constructor is used, so onStart and onFinish then skip
     * the progress calls.
     */
    private OperationNetInterface operationNetInterface;

    /**
     * 构造方法
     *
     * @param parse 解析数据类
     */
    public MyResponseHandler(BaseNetBean parse) {
        this.parse = parse;
    }

    /**
     * 构造方法
     *
     * @param operationNetInterface 网络请求时进度的显示
     * @param title                 进度等待标题
     * @param parse                 解析数据类
     */
    public MyResponseHandler(OperationNetInterface operationNetInterface, String title,
                             BaseNetBean parse) {
        this.operationNetInterface = operationNetInterface;
        loadingTitle = title;
        this.parse = parse;
    }

    /**
     * 请求失败,只需查看状态码/返回码
     *
     * @param statusCode 状态码/返回码
     */
    public abstract void onFailure(int statusCode);

    /**
     * 获得数据后数据处理方法，进行到这步说明状态吗正常，返回成功
     */
    public abstract void onSuccess(BaseNetBean res);

    /**
     * 请求后服务器返回错误信息
     */
    public abstract void onErrorResponse(int code, String msg);

    @Override
    public void onStart() {
        super.onStart();
        if (operationNetInterface != null) {
            operationNetInterface.showProgress(loadingTitle);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        // The abstract callback runs before logging. The log line joins the code and body without
        // a separator, so a 404 with body "x" is logged as "404x".
        onFailure(statusCode);
        Log.i("Dream", statusCode + responseString);
    }

    @Override
    public void onSuccess(int code, Header[] headers,
                          String responseString) {

        Log.i("Dream", responseString);
        // The constructor's bean is filled in place and then passed on itself. Subclasses receive
        // that same object, not a copy.
        parse.parse(code, headers, responseString);
        if (parse.checkAccess()) {
            onSuccess(parse);
        } else {
            // An HTTP success can still end here, when the parsed server code fails checkAccess.
            onErrorResponse(parse.getStatusCode(), parse.getStatusMessage());
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (operationNetInterface != null) {
            operationNetInterface.hideProgress();
        }
    }

}
