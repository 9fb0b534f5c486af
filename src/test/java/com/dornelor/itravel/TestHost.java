package com.dornelor.itravel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import backend.TravelServer;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.dornelor.itravel.activitys.LoginActivity;
import com.dorrerio.librarys.nets.NetCloud;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The host's part: what a phone gives the app, the backend replacement, and waiting on the main looper. */
public final class TestHost {
    /**
     * Shared by the Phone shadow and by tests that record praise for this device, so the two
     * always match.
     */
    public static final String DEVICE_ID = "866123456789012";

    /** What a phone gives the app from its start: a device id (registered in robolectric.properties). */
    @Implements(TelephonyManager.class)
    public static class Phone extends ShadowTelephonyManager {
        @Implementation
        @Override
        protected String getDeviceId() {
            return DEVICE_ID;
        }
    }

    /** Starts the backend replacement when nothing listens on 8085. */
    public static TravelServer prepare() {
        return TravelServer.ensureRunning();
    }

    /** A test's start: the device, a fresh server state, and no login left from another test. */
    public static TravelServer fresh() {
        TravelServer server = prepare();
        server.reset();
        // NetCloud is a shared instance, so a token from an earlier test's login would otherwise
        // still be sent.
        NetCloud.INSTANCE.addHeader("token", "");
        // Clearing both sign-in accounts means a test only gets a platform login it sets itself.
        ShareSDK.setAccount("SinaWeibo", null);
        ShareSDK.setAccount("Wechat", null);
        return server;
    }

    /** Logs in as the user does: LoginActivity's Weibo button, signed in by the ShareSDK stand-in as weiboId. */
    public static void login(String weiboId) {
        // For example, "weibo_1001" signs in with the nickname "nick weibo_1001".
        ShareSDK.setAccount("SinaWeibo", new PlatformDb(weiboId, "nick " + weiboId, "m", null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weibo).performClick();
        // The login screen finishes only after the server replies.
        waitFor(login::isFinishing);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the tasks posted to the main looper, so callbacks from network threads
            // land before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a success in the last round still passes. fail
            // throws and ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The sleep lets background threads progress; that is at most about 500 rounds in
                // 10 s.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure, since waitFor declares no checked
                // exception.
                throw new AssertionError(e);
            }
        }
    }
}
