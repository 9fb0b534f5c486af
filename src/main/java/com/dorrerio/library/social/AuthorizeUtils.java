/*
 * Runs a ShareSDK login for Sina Weibo or WeChat and reports the result to a single listener.
 * Success becomes an AuthorizeUser built from the platform's stored user data, while errors and
 * cancellations both become onError.
 */
package com.dorrerio.library.social;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 通过ShareSDK进行第三方授权登录
 */
public class AuthorizeUtils {
    private Context context;
    private AuthorizeListener authorizeListener;

    public AuthorizeUtils(Context context, AuthorizeListener authorizeListener) {
        this.context = context;
        this.authorizeListener = authorizeListener;
    }

    public interface AuthorizeListener {
        void onComplete(AuthorizeUser user);

        void onError();
    }

    public void authSina() {
        authorize("SinaWeibo", "XINLAN_WEIBO");
    }

    public void authWechat() {
        authorize("Wechat", "WEIXIN");
    }

    private void authorize(String platformName, final String registryType) {
        Platform platform = ShareSDK.getPlatform(context, platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // User data is read from the platform's PlatformDb, not from the res map.
                PlatformDb db = platform.getDb();
                authorizeListener.onComplete(new AuthorizeUser(db.getUserId(), db.getUserName(),
                        db.getUserGender(), db.getUserIcon(), registryType));
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                authorizeListener.onError();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // Cancelling is reported as an error, so the listener cannot tell the two apart.
                authorizeListener.onError();
            }
        });
        // Removing any stored authorization first makes showUser go through a fresh login each
        // time.
        platform.removeAccount();
        platform.showUser(null);
    }
}
