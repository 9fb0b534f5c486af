/*
 * Checks MainActivity's pager screen against a fresh test server. It covers the page the screen
 * opens on and its title, pull-to-refresh and load-more on the home page's list, swiping between
 * pages, and the two header buttons. Every gesture goes through drag, which sends a slow drag and
 * then runs the main looper for a second so delayed list work lands before the next assertion.
 */
package com.dornelor.itravel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.itravel.activitys.MainActivity;
import com.dornelor.itravel.activitys.MenuActivity;
import com.dornelor.itravel.activitys.PublishTravelActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The pager screen. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnHomePageTitleFollowsPagesAndHeaderOpensPublishAndMenu() {
        TestHost.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        TextView title = main.findViewById(R.id.current_title);
        // Index 1 is the home page: one swipe left reaches the next page, and two swipes right
        // reach index 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("主页", title.getText().toString());

        // the home page's placeholder list: pull down fills ten rows, reaching the end adds ten, pulling again keeps ten
        ListView list = main.findViewById(R.id.mListView);
        View refresh = (View) list.getParent();
        // The adapter count includes the footer, so 1 means no data rows yet.
        assertEquals(1, list.getAdapter().getCount()); // only the footer
        // A drag down from near the top pulls to refresh: the count goes from 1 to 11, that is ten
        // rows plus the footer.
        drag(refresh, 100, 10, 100, 300);
        assertEquals(11, list.getAdapter().getCount());
        // Several upward drags may be needed before the end of the list is in view. The loop stops
        // as soon as the count changes, and after twelve drags it gives up, so a broken load-more
        // fails the assertion instead of hanging.
        for (int i = 0; i < 12 && list.getAdapter().getCount() == 11; i++) {
            drag(refresh, 100, 350, 100, 10);
        }
        assertEquals(21, list.getAdapter().getCount());
        // Pulling down again first scrolls back to the top and then refreshes, which replaces the
        // rows: 21 becomes 11, not 31.
        for (int i = 0; i < 12 && list.getAdapter().getCount() == 21; i++) {
            drag(refresh, 100, 10, 100, 350);
        }
        assertEquals(11, list.getAdapter().getCount());

        // Dragging from x 300 to x 10 swipes left, to the page after the home page.
        drag(pager, 300, 100, 10, 100);
        assertEquals("个人", title.getText().toString());
        drag(pager, 10, 100, 300, 100);
        drag(pager, 10, 100, 300, 100);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("菜单", title.getText().toString());

        main.findViewById(R.id.right_btn).performClick();
        // getNextStartedActivity consumes the intent it returns, so the next check sees only the
        // intent the second click started.
        assertEquals(PublishTravelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.left_btn).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A slow finger drag from one point to another, then the looper runs for a second. */
    private static void drag(View v, float fromX, float fromY, float toX, float toY) {
        HomeActivityTest.drag(v, fromX, fromY, toX, toY);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
