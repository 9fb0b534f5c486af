/*
 * Stand-in for Baidu's auto-update SDK com.baidu.autoupdatesdk.BDAutoUpdateSDK (not served by the
 * registry). There is no update server, so a check finds no update and completes at once.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onCheckComplete();
    }
}
