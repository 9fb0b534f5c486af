/*
 * Drives the third-party login screens under Robolectric against a freshly started test server.
 * Each test first clears the app's user and the saved account and token. It then gives ShareSDK a
 * platform account, or none so that authorization fails, taps a login button, and waits until the
 * screen finishes or the user centre shows the user. The assertions read the outcome from three
 * places the app keeps in step: OwnApplication's current user, the account string in Preferences
 * and the token in Preferences. follow turns the intent one activity started into the next
 * activity, so a flow can be walked screen by screen.
 */
package com.dornelor.itravel;

import static com.dornelor.itravel.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.dornelor.itravel.activitys.LoginActivity;
import com.dornelor.itravel.activitys.UserInfoActivity;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login with Weibo or WeChat through the ShareSDK stand-in and thirdLogin. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void weiboFromUserCentreSavesAndSendsTheToken() {
        // loggedOut must run first, because it restarts the server and clears user, account and
        // token; otherwise the later assertions could pass on state left by an earlier test.
        loggedOut();
        ActivityController<UserInfoActivity> centre = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity user = centre.get();
        user.findViewById(R.id.layout_collection).performClick();
        // Pausing the centre before the login screen runs means the resume below replays what the
        // centre does when the user comes back to it.
        centre.pause();
        // The account is registered before the login screen exists, so the Weibo tap finds it
        // straight away.
        ShareSDK.setAccount("SinaWeibo", new PlatformDb("weibo_1001", "小周", "m", null));
        LoginActivity login = follow(user, LoginActivity.class);
        login.findViewById(R.id.weibo).performClick();
        // The login answer arrives asynchronously, so the test waits for the screen to finish
        // instead of asserting right after the click.
        TestHost.waitFor(login::isFinishing);

        // The expected nickname differs from the name handed to ShareSDK, so this shows the saved
        // user came back from the server.
        assertEquals("行者小周", OwnApplication.INSTANCE.getCurrentUser().getNickname());
        assertEquals("XINLAN_WEIBO", OwnApplication.INSTANCE.getCurrentUser().getRegistryType());
        // The account string is only checked to contain the nickname, which leaves its format
        // free.
        assertTrue(Preferences.getAcount().contains("行者小周"));
        // loggedOut saved an empty token, so any other value shows a new token was stored.
        assertNotEquals("", Preferences.getToken());
        // back in the user centre: getMsgReaded needs the token, and its unread badge shows
        centre.resume();
        assertEquals("行者小周", text(user, R.id.user_name));
        TestHost.waitFor(() -> user.findViewById(R.id.news_msg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedAuthorizationToastsAndNoUserCloses() {
        loggedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechat).performClick(); // no account given to the stand-in
        TestHost.waitFor(() -> "登陆失败.....".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog opened by the tap must be dismissed on failure too, not only on
        // success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed login leaves the screen open with no user, so the same screen can try again
        // below.
        assertFalse(login.isFinishing());
        assertNull(OwnApplication.INSTANCE.getCurrentUser());

        ShareSDK.setAccount("Wechat", new PlatformDb("wx_2001", "Ken", "m", null));
        login.findViewById(R.id.wechat).performClick();
        TestHost.waitFor(login::isFinishing);
        assertEquals("阿Ken在路上", OwnApplication.INSTANCE.getCurrentUser().getNickname());
        assertEquals("WEIXIN", OwnApplication.INSTANCE.getCurrentUser().getRegistryType());

        // A second, fresh login screen is needed because the first one is already finishing.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        other.findViewById(R.id.no_user).performClick();
        // no_user closes the screen at once, without any server call to wait for.
        assertTrue(other.isFinishing());
    }

    @Test
    public void userCentreOwnWechatButtonLogsInThere() {
        loggedOut();
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // While logged out, the user centre shows its own login buttons in no_user_layout.
        assertEquals(View.VISIBLE, user.findViewById(R.id.no_user_layout).getVisibility());
        user.findViewById(R.id.wechat).performClick(); // no account given to the stand-in
        TestHost.waitFor(() -> "登陆失败.....".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Both platforms are given accounts, so the expected name shows that the WeChat button
        // reads only WeChat's account.
        ShareSDK.setAccount("Wechat", new PlatformDb("wx_3001", "米粒", "f", null));
        ShareSDK.setAccount("SinaWeibo", new PlatformDb("weibo_2002", "Ken", "m", null)); // not the one asked
        user.findViewById(R.id.wechat).performClick();
        TestHost.waitFor(() -> "米粒".equals(text(user, R.id.user_name)));
        // Once logged in, the centre hides its login panel.
        assertEquals(View.GONE, user.findViewById(R.id.no_user_layout).getVisibility());
        assertTrue(Preferences.getAcount().contains("米粒"));
        assertNotEquals("", Preferences.getToken());
        // Unlike LoginActivity, the user centre stays open after logging in from its own button.
        assertFalse(user.isFinishing());
    }

    @Test
    public void leavingWhileSigningInTakesTheProgressAlong() {
        loggedOut();
        ShareSDK.setAccount("SinaWeibo", new PlatformDb("weibo_1001", "小周", "m", null));
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.weibo).performClick();
        // The dialog is showing right after the click, that is, while the server has not yet
        // answered.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        login.pause().stop().destroy(); // back, before thirdLogin answers
        // Destroying the screen must also dismiss its progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The login still completes after the screen is gone: the current user is set once the
        // answer arrives.
        TestHost.waitFor(() -> OwnApplication.INSTANCE.getCurrentUser() != null);
    }

    /** A fresh server and nobody logged in, in the app nor in its preferences. */
    static void loggedOut() {
        TestHost.fresh();
        OwnApplication.INSTANCE.setUser(null);
        // The tests above take an empty account and an empty token to mean nobody is logged in.
        Preferences.saveAcount("");
        Preferences.saveToken("");
    }

    /** The activity that {@code from} started, checked to be a {@code cls}, started as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // assertStarted checks the target of the intent that from started and returns that intent,
        // which then builds and sets up the next activity.
        return Robolectric.buildActivity(cls, HomeActivityTest.assertStarted(from, cls)).setup().get();
    }
}
