package com.dornelor.itravel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import backend.TravelServer;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.dornelor.itravel.activitys.LoginActivity;
import com.dorrerio.librarys.nets.NetCloud;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part: what a phone gives the app, the backend replacement, and waiting on the main looper. */
public final class TestHost {
    public static final String DEVICE_ID = "866123456789012";

    /** Gives the device its id and starts the backend replacement when nothing listens on 8085. */
    public static TravelServer prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
        return TravelServer.ensureRunning();
    }

    /** A test's start: the device, a fresh server state, and no login left from another test. */
    public static TravelServer fresh() {
        TravelServer server = prepare();
        server.reset();
        NetCloud.INSTANCE.addHeader("token", "");
        ShareSDK.setAccount("SinaWeibo", null);
        ShareSDK.setAccount("Wechat", null);
        return server;
    }

    /** Logs in as the user does: LoginActivity's Weibo button, signed in by the ShareSDK stand-in as weiboId. */
    public static void login(String weiboId) {
        ShareSDK.setAccount("SinaWeibo", new PlatformDb(weiboId, "nick " + weiboId, "m", null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weibo).performClick();
        waitFor(login::isFinishing);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
