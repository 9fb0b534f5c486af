/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (a sign-in and share service, not served
 * by the registry). There are no platforms to reach: a run or a test gives each platform the
 * account it signs in with (setAccount); without one, signing in reports an error.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    private static final Map<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();

    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * The account that the platform signs in with from now on; null takes it away.
     */
    public static synchronized void setAccount(String platformName, PlatformDb account) {
        accounts.put(platformName, account);
    }

    static synchronized PlatformDb getAccount(String platformName) {
        return accounts.get(platformName);
    }
}
