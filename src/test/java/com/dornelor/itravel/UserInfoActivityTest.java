/*
 * Robolectric tests of the user centre, logged in and logged out. opens clicks a view and pops the
 * activity it started, and publish pops the for-result start that the publish button made. Because
 * both take starts off the queue, each later check sees only new starts. The logged-in test
 * follows the unread badge across pause and resume while the test server marks messages read. The
 * logged-out test follows the login detour that publishing takes.
 */
package com.dornelor.itravel;

import static com.dornelor.itravel.LoginActivityTest.follow;
import static com.dornelor.itravel.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import backend.TravelServerTest;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.dornelor.itravel.activitys.LoginActivity;
import com.dornelor.itravel.activitys.MyCollectionActivity;
import com.dornelor.itravel.activitys.MyCreateActivity;
import com.dornelor.itravel.activitys.MyMessageActivity;
import com.dornelor.itravel.activitys.MySubscribeActivity;
import com.dornelor.itravel.activitys.PublishTravelActivity;
import com.dornelor.itravel.activitys.SettingActivity;
import com.dornelor.itravel.activitys.UserInfoActivity;
import com.dornelor.itravel.utils.Preferences;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The user centre. */
@RunWith(AppTestRunner.class)
public class UserInfoActivityTest {
    /**
     * ENTRIES pairs index by index with the screens array of the first test, so the two must keep
     * the same order.
     */
    static final int[] ENTRIES = {R.id.layout_collection, R.id.layout_like, R.id.layout_create, R.id.layout_message, R.id.layout_setting};

    @Test
    public void showsTheUserAndBadgeAndOpensEntries() throws Exception {
        TestHost.fresh();
        TestHost.login("weibo_1001");
        ActivityController<UserInfoActivity> centre = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity user = centre.get();
        assertEquals("行者小周", text(user, R.id.user_name));
        assertEquals(View.GONE, user.findViewById(R.id.no_user_layout).getVisibility());
        ImageView avatar = user.findViewById(R.id.user_icon);
        View badge = user.findViewById(R.id.news_msg);
        // Both the avatar and the badge arrive asynchronously: the image loader sets a circle
        // drawable, and the unread state comes from the server.
        TestHost.waitFor(() -> avatar.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable && badge.isShown());

        Class<?>[] screens = {MyCollectionActivity.class, MySubscribeActivity.class, MyCreateActivity.class,
                MyMessageActivity.class, SettingActivity.class};
        // For each i, clicking ENTRIES[i] must start screens[i].
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(screens[i].getName(), opens(user, ENTRIES[i]));
        }
        assertEquals(View.GONE, badge.getVisibility()); // opening the messages hides it
        assertEquals(PublishTravelActivity.class.getName(), opens(user, R.id.right_btn));

        // the badge follows getMsgReaded each time the screen shows
        centre.pause().resume();
        // Opening the messages here starts no real messages screen, so the server still counts
        // them unread, and the badge shows again on resume.
        TestHost.waitFor(badge::isShown);
        TravelServerTest.post("myMessages", Preferences.getToken(), "page", "1", "size", "20"); // read elsewhere
        centre.pause().resume();
        // After the messages are read on the server, the next resume hides the badge.
        TestHost.waitFor(() -> !badge.isShown());
    }

    @Test
    public void loggedOutEntriesAskForLoginAndPublishFollowsIt() {
        LoginActivityTest.loggedOut();
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("马上去登陆", text(user, R.id.user_name));
        // Logged out, each entry leads to the login screen instead of its own screen.
        for (int id : ENTRIES) {
            assertEquals(LoginActivity.class.getName(), opens(user, id));
        }

        // publishing: login through result 550; a login left without an account publishes nothing
        ShadowActivity.IntentForResult asked = publish(user);
        // 550 is the request code the screen expects back from login before it publishes.
        assertEquals(550, asked.requestCode);
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(user).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result with no account logged in starts nothing.
        assertNull(shadowOf(user).getNextStartedActivity());

        asked = publish(user);
        // Gives the SinaWeibo platform an account, so signing in through the weibo button
        // succeeds.
        ShareSDK.setAccount("SinaWeibo", new PlatformDb("weibo_2002", "Ken", "m", null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        login.findViewById(R.id.weibo).performClick();
        // The login screen finishes once sign-in is done.
        TestHost.waitFor(login::isFinishing);
        // The result is still RESULT_CANCELED, yet publishing follows. The screen therefore
        // decides by login state, not by the result code.
        shadowOf(user).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        follow(user, PublishTravelActivity.class);
    }

    /** Logged out, the publish button asks for login. */
    static ShadowActivity.IntentForResult publish(UserInfoActivity user) {
        user.findViewById(R.id.right_btn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(user).getNextStartedActivityForResult();
        // Clears any other queued starts, so that a later getNextStartedActivity sees only what
        // comes next.
        shadowOf(user).clearNextStartedActivities();
        return asked;
    }

    /** Clicks a view of the screen: the class of the activity it started. */
    static String opens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Gives null if the click started nothing, and then the call fails with a
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
