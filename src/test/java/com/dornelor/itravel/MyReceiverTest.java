/*
 * Checks the JPush receiver path end to end under Robolectric. Starting LoadingActivity and then
 * HomeActivity gets the device's push alias registered with the test server. Custom messages are
 * then broadcast to the application as the push service would, each turning into one notification.
 * Firing a notification's content intent shows which screen it starts: a post's detail or the
 * messages screen. push cancels every notification first, so the one it returns is the one its
 * message produced.
 */
package com.dornelor.itravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import backend.TravelServer;
import backend.TravelServerTest;

import cn.jpush.android.api.JPushInterface;

import com.dornelor.itravel.activitys.HomeActivity;
import com.dornelor.itravel.activitys.LoadingActivity;
import com.dornelor.itravel.activitys.MyMessageActivity;
import com.dornelor.itravel.activitys.TravelDetailedActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The push alias reaches the server; a custom message becomes a notification whose tap opens its screen. */
@RunWith(AppTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushedMessageNotifiesAndItsTapOpensTheScreen() throws Exception {
        TravelServer server = TestHost.fresh();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Two seconds of looper time let the loading screen's delayed start of the next screen
        // run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The home screen is built from the intent the loading screen started.
        Robolectric.buildActivity(HomeActivity.class, shadowOf(loading).getNextStartedActivity()).setup();
        TestHost.waitFor(() -> !server.deviceTokens().isEmpty());
        // The server stores the registration id with an "and" prefix, under the key "device:"
        // followed by the device id.
        assertEquals("and" + JPushInterface.getRegistrationID(app), server.deviceTokens().get("device:" + TestHost.DEVICE_ID));

        // A message of type 3 with id 104 must open that post's detail screen.
        Notification n = push("{\"id\":104,\"type\":3,\"content\":\"新的游记推荐给你\"}");
        assertEquals("逍遥遊", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("新的游记推荐给你", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Sending the content intent starts the screen only after the looper runs.
        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TravelDetailedActivity.class.getName(), open.getComponent().getClassName());
        TravelDetailedActivity detail = Robolectric.buildActivity(TravelDetailedActivity.class, open).setup().get();
        // The expected title comes from the server, not from the test.
        String title = TravelServerTest.post("contentDetails", null, "contentId", "104").getAsJsonObject("content").get("title").getAsString();
        TestHost.waitFor(() -> title.equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));

        // A message of type 1 must open the messages screen instead.
        push("{\"id\":7,\"type\":1,\"content\":\"你有一条新消息\"}").contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(MyMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // other actions are only logged
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 5));
        ShadowLooper.idleMainLooper();
        // null means nothing was started by this broadcast.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Sends a custom message as the push service does; the notification it becomes. */
    private Notification push(String message) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Cleared first so the single notification counted below is this message's.
        manager.cancelAll();
        // The intent is set to the app's own package and category so that its receiver, not
        // another app's, handles it.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        ShadowLooper.idleMainLooper();
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one notification: the message must neither be dropped nor posted twice.
        assertEquals(1, all.size());
        return all.get(0);
    }
}
