/*
 * Stand-in for Baidu's auto-update SDK callback com.baidu.autoupdatesdk.UICheckUpdateCallback
 * (not served by the registry).
 */
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
