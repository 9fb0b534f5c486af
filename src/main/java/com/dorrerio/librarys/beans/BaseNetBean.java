package com.dorrerio.librarys.beans;

import com.dorrerio.librarys.interfaces.ParseNetDataInterface;

/**
 * 所有网络请求基类，需要继承后使用
 */
public abstract class BaseNetBean implements ParseNetDataInterface {

    /**
     * 服务器返回的返回码
     */
    public abstract int getStatusCode();

    /**
     * 服务器返回的信息
     */
    public abstract String getStatusMessage();


}
