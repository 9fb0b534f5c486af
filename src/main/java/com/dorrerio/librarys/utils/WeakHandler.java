/*
 * Forwards messages to a weakly held WeakHandleInterface, so queued messages don't keep it alive.
 */
package com.dorrerio.librarys.utils;

import android.os.Handler;
import android.os.Message;

import com.dorrerio.librarys.interfaces.WeakHandleInterface;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler
 */
public class WeakHandler extends Handler {
    private WeakReference<WeakHandleInterface> mActivity;

    public WeakHandler(WeakHandleInterface activity) {
        this.mActivity = new WeakReference<WeakHandleInterface>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the receiver is collected, get returns null and the call throws; the catch drops
        // that message, along with any exception from handMessage.
        try {
            WeakHandleInterface outer = mActivity.get();
            outer.handMessage(msg);
        } catch (Exception e) {

        }
    }
}
