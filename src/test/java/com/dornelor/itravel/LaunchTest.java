/*
 * Checks that the loading screen restores a login kept in preferences. The test logs in through
 * TestHost, then clears the in-memory user and the token header, so only the saved data can bring
 * them back. The loading activity must not start anything at 1.9 seconds, must start HomeActivity
 * by 2 seconds and must finish itself. Afterwards the user and the saved account must be in place,
 * and a request needing a session must be answered.
 */
package com.dornelor.itravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dornelor.itravel.activitys.HomeActivity;
import com.dornelor.itravel.activitys.LoadingActivity;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.utils.InterfaceUtils;
import com.dornelor.itravel.utils.ParamsUtils;
import com.dornelor.itravel.utils.Preferences;
import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.nets.MyResponseHandler;
import com.dorrerio.librarys.nets.NetCloud;
import com.dornelor.itravel.models.FeedBackEntity;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The launch screen restores a saved login and opens the home feed. */
@RunWith(AppTestRunner.class)
public class LaunchTest {

    @Test
    public void restoresSavedLoginThenOpensHome() {
        TestHost.fresh();
        TestHost.login("weibo_1001");
        String account = Preferences.getAcount();
        // With the user cleared and the header emptied, anything restored can only come from
        // preferences.
        OwnApplication.INSTANCE.setUser(null);
        NetCloud.INSTANCE.addHeader("token", "");

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Nothing has started by 1.9 s; the next 100 ms reaches the 2 s mark at which the next
        // screen starts.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(loading).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // The restored user is the seeded account's, shown by its nickname.
        assertEquals("行者小周", OwnApplication.INSTANCE.getCurrentUser().getNickname());
        assertEquals(account, Preferences.getAcount());
        // the restored token is sent again: a request that needs it is answered
        AtomicInteger status = new AtomicInteger();
        // The handler maps each outcome to a code: 200 on success, the server's code on an error
        // answer, and -1 on a transport failure.
        NetCloud.INSTANCE.post(InterfaceUtils.getMsgReadedUrl, ParamsUtils.paramsPageDivider(1),
                new MyResponseHandler(new FeedBackEntity()) {
                    public void onSuccess(BaseNetBean bean) { status.set(200); }
                    public void onErrorResponse(int code, String msg) { status.set(code); }
                    public void onFailure(int code) { status.set(-1); }
                });
        // The status starts at 0, so any callback ends the wait.
        TestHost.waitFor(() -> status.get() != 0);
        assertEquals(200, status.get());
    }
}
