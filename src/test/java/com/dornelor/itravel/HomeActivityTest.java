/*
 * Drives HomeActivity against the shared local server and checks the feed against the server's own
 * answers. Each test starts from TestHost.fresh, builds the activity and waits in loaded until the
 * first page has filled the list. The static helpers tap rows, pull down, scroll to the end, drag
 * and read texts. Idling the main looper lays the screen out, so the helpers do that before
 * reading or touching child views.
 */
package com.dornelor.itravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.TravelServer;
import backend.TravelServerTest;

import cn.jpush.android.api.JPushInterface;

import com.dornelor.itravel.activitys.HomeActivity;
import com.dornelor.itravel.activitys.MenuActivity;
import com.dornelor.itravel.activitys.TravelDetailedActivity;
import com.dornelor.itravel.activitys.UserInfoActivity;
import com.dornelor.itravel.services.LocationService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The home feed. */
@RunWith(AppTestRunner.class)
public class HomeActivityTest {

    @Test
    public void firstPageShowsTheRecommendedPosts() throws Exception {
        TestHost.fresh();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = loaded(home);

        // The same request the app makes, sent directly, gives the rows the screen must show.
        JsonArray page = TravelServerTest.post("findAllRecommend", null, "page", "1", "size", "20")
                .getAsJsonObject("content").getAsJsonArray("data");
        assertEquals(page.size() + 1, list.getAdapter().getCount()); // the rows and the footer
        for (int i = 0; i < page.size(); i++) {
            JsonObject post = page.get(i).getAsJsonObject();
            // A null convertView makes the adapter build a fresh row for every position, whether
            // or not it is on screen.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(post.get("title").getAsString(), text(row, R.id.travel_desc));
            assertEquals(post.getAsJsonObject("accountBean").get("nickname").getAsString(), text(row, R.id.author_name));
            // The praise total is shown as text in the tag view.
            assertEquals(post.get("praisedTotal").getAsString(), text(row, R.id.tag));
        }
        assertEquals(View.GONE, home.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void startsLocationPushAndUpdateThenHeaderSwipesAndRowsOpenScreens() {
        TravelServer server = TestHost.fresh();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = loaded(home);
        // Device-token registration runs in the background, so the test waits until the server has
        // stored a token.
        TestHost.waitFor(() -> !server.deviceTokens().isEmpty());
        assertEquals(LocationService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        // Stored under device: plus the test device id, with the push registration id prefixed by
        // and.
        assertEquals("and" + JPushInterface.getRegistrationID(home), server.deviceTokens().get("device:" + TestHost.DEVICE_ID));
        assertTrue(ShadowLog.getLogsForTag("Dream").stream().anyMatch(log -> log.msg.equals("cheack over")));

        home.findViewById(R.id.left_btn).performClick();
        assertStarted(home, MenuActivity.class);
        home.findViewById(R.id.right_btn).performClick();
        assertStarted(home, UserInfoActivity.class);
        View root = home.findViewById(R.id.root);
        // A 280 px drag to the right opens the menu, and a drag to the left opens the user screen,
        // matching the two side buttons.
        drag(root, 20, 200, 300, 210); // to the right
        assertStarted(home, MenuActivity.class);
        drag(root, 300, 200, 20, 190); // to the left
        assertStarted(home, UserInfoActivity.class);

        TravelDetailedActivity detail = TravelDetailedActivityTest.openDetail(home, 2);
        // The detail screen opened from row 2 shows that row's title.
        assertEquals(titles(list).get(2), text(TravelDetailedActivityTest.shownPage(detail), R.id.title));
    }

    @Test
    public void endOfListLoadsNextPageAndPullDownReloadsFirst() {
        TestHost.fresh();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = loaded(home);
        // The first page's 20 rows plus the footer.
        assertEquals(21, list.getAdapter().getCount());
        scrollToEnd(home, list);
        TestHost.waitFor(() -> list.getAdapter().getCount() > 21);
        assertEquals(25, list.getAdapter().getCount()); // 24 recommended posts and the footer

        list.setSelection(0);
        pullDown(home);
        // A pull-down reloads only the first page, so the count returns to 21.
        TestHost.waitFor(() -> list.getAdapter().getCount() == 21);
    }

    /** The screen's list, once its first answer has filled it. */
    static ListView loaded(Activity activity) {
        ListView list = activity.findViewById(R.id.mListView);
        TestHost.waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    /** Scrolls the row into view and taps it; the row. */
    static View clickRow(Activity activity, ListView list, int row) {
        list.setSelection(row);
        layout(activity);
        // getChildAt indexes only the visible children, hence the offset; row 5 with first visible
        // 3 is child 2.
        View view = list.getChildAt(row - list.getFirstVisiblePosition());
        // The row number doubles as the id, which matches an adapter whose ids are positions.
        list.performItemClick(view, row, row);
        return view;
    }

    /** A finger pulls the list down from its top. */
    static void pullDown(Activity activity) {
        layout(activity);
        // Coordinates are relative to the refresh layout: a 280 px pull from near its top.
        drag(activity.findViewById(R.id.refresh_layout), 160, 20, 165, 300);
    }

    /** Shows the last row and lets the list come to rest, as a fling to the end does. */
    static void scrollToEnd(Activity activity, ListView list) {
        layout(activity);
        list.setSelection(list.getAdapter().getCount() - 2); // the last row; the footer follows it
        layout(activity);
        // The idle state is passed straight to the list's scroll listener; the next-page request
        // follows from this, as the wait after scrollToEnd shows.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The screen is laid out, as its next frame does. */
    static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down at (x0, y0), moved slowly to (x1, y1), held still and lifted. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves 20 ms apart, each a tenth of the way; from x 20 to 300, every step is 28 px.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // Holding at the end point before lifting lets the gesture end with little speed, as a
        // slow drag would.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static Intent assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The titles of the list's rows. */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Stops one short of the count, which leaves out the footer.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            titles.add(text(list.getAdapter().getView(i, null, list), R.id.travel_desc));
        }
        return titles;
    }

    /** The titles on the server's first page of {@code path}. */
    static List<String> serverTitles(String path, String... fields) throws Exception {
        List<String> titles = new ArrayList<>();
        TravelServerTest.post(path, null, fields).getAsJsonObject("content").getAsJsonArray("data")
                .forEach(post -> titles.add(post.getAsJsonObject().get("title").getAsString()));
        return titles;
    }

    /** The texts of these views. */
    static List<String> texts(View parent, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(parent, id));
        }
        return texts;
    }

    static String text(View parent, int id) {
        // A missing id or a view that is not a TextView makes this throw.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
