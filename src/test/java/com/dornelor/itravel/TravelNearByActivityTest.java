/*
 * Robolectric tests of the nearby screen, run in a fixed order. startLocating builds HomeActivity
 * and creates the LocationService it asked to start. fix advances the main looper and feeds a
 * simulated GPS location through the shadow LocationManager. openNearby reaches
 * TravelNearByActivity by clicking the menu's location button. startLocating has to run before
 * fix, so that the service exists to receive the location, and the tests check what the stored fix
 * does to the nearby list.
 */
package com.dornelor.itravel;

import static com.dornelor.itravel.HomeActivityTest.assertStarted;
import static com.dornelor.itravel.HomeActivityTest.text;
import static com.dornelor.itravel.HomeActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.dornelor.itravel.activitys.HomeActivity;
import com.dornelor.itravel.activitys.MenuActivity;
import com.dornelor.itravel.activitys.TravelNearByActivity;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.services.LocationService;
import com.dornelor.itravel.utils.Preferences;
import com.dorrerio.librarys.views.RefreshLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The posts near the phone. */
@RunWith(AppTestRunner.class)
public class TravelNearByActivityTest {

    @Test
    public void locationServiceKeepsTheFixAndNearbyListsPostsNearestFirst() {
        TestHost.fresh();
        startLocating();
        fix(39.9042, 116.4074);
        Location kept = OwnApplication.INSTANCE.getaMapLocation();
        // The one fix has to show up twice: as the application-wide location and in Preferences.
        assertEquals(List.of(39.9042, 116.4074, 39.9042, 116.4074),
                List.of(kept.getLatitude(), kept.getLongitude(), Preferences.getLatitude(), Preferences.getLongitude()));

        // Gives the five expected titles, ordered nearest first for the fixed point, as read once
        // the opened screen has loaded.
        assertEquals(List.of("故宫的红墙黄瓦", "天坛祈年殿晨光", "南锣鼓巷小吃一条街", "798艺术区半日游", "颐和园昆明湖泛舟"),
                titles(HomeActivityTest.loaded(openNearby())));
    }

    @Test
    public void noPositionNoRequestAndAnEmptyAnswerShowNoData() {
        TestHost.fresh();
        TravelNearByActivity nearby = openNearby(); // no fix yet: nothing asked
        ListView list = nearby.findViewById(R.id.mListView);
        View noData = nearby.findViewById(R.id.no_data);
        // Runs the work posted during setup so that the empty state is settled before it is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("您附近还没有任何内容", text(nearby, R.id.no_data_desc));
        // With no posts the adapter still reports one row. Five posts later give a count of 6, so
        // the count always runs one above the number of posts.
        assertEquals(1, list.getAdapter().getCount());
        HomeActivityTest.pullDown(nearby); // still no fix: the refresh ends at once
        assertFalse(((RefreshLayout) nearby.findViewById(R.id.refresh_layout)).isRefreshing());

        startLocating();
        fix(39.9042, 116.4074);
        HomeActivityTest.pullDown(nearby);
        // waitFor polls because the refresh answers later: 6 rows means the five posts plus the
        // extra row.
        TestHost.waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals(View.GONE, noData.getVisibility());
        fix(0, 0); // far from every post
        HomeActivityTest.pullDown(nearby);
        // A count back at 1 means the answer held no posts at all.
        TestHost.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    /** The home screen starts the LocationService; the host creates it. */
    static void startLocating() {
        // Setting up the home screen queues a start intent for the service. Robolectric does not
        // run it, so the next line builds the service from that intent and calls only create.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robolectric.buildService(LocationService.class, shadowOf(home).getNextStartedService()).create();
    }

    /** Some seconds later, the phone's GPS reports where it is. */
    static void fix(double latitude, double longitude) {
        // The clock moves five seconds first, so this fix is stamped later than anything already
        // queued.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Both time stamps come from the simulated clocks, so the fix reads as just taken.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        // Runs the location callbacks posted to the main looper before fix returns.
        ShadowLooper.idleMainLooper();
    }

    static TravelNearByActivity openNearby() {
        MenuActivity menu = MenuActivityTest.openMenu();
        menu.findViewById(R.id.location_btn).performClick();
        // assertStarted checks that the menu started the nearby screen and returns its intent.
        // Building from that intent passes on whatever the menu put in it.
        return Robolectric.buildActivity(TravelNearByActivity.class, assertStarted(menu, TravelNearByActivity.class)).setup().get();
    }
}
