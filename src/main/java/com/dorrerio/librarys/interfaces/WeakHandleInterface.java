package com.dorrerio.librarys.interfaces;

import android.os.Message;

/**
 * 处理弱引用Handler消息的接口
 */
public interface WeakHandleInterface {

    /**
     * 消息处理方法
     */
    void handMessage(Message msg);
}
