/*
 * Covers the user centre's list screens (favourites, guess you like, my posts and messages)
 * against a fresh test server with a logged-in user. Each test taps the centre's entry, follows
 * the started intent into the list screen and waits for rows. It compares them with what the
 * server returns when asked directly with the same token, 20 rows per page. rows leaves the footer
 * out of the adapter count, assertTitles checks one server page against the rows from a given
 * position, and scrollToEnd and drag send the gestures that trigger load-more and pull-to-refresh.
 */
package com.dornelor.itravel;

import static com.dornelor.itravel.LoginActivityTest.follow;
import static com.dornelor.itravel.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import backend.TravelServer;
import backend.TravelServerTest;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.dornelor.itravel.activitys.MyCollectionActivity;
import com.dornelor.itravel.activitys.MyCreateActivity;
import com.dornelor.itravel.activitys.MyCreateDetailedActivity;
import com.dornelor.itravel.activitys.MyMessageActivity;
import com.dornelor.itravel.activitys.MySubscribeActivity;
import com.dornelor.itravel.activitys.TravelDetailedActivity;
import com.dornelor.itravel.activitys.UserInfoActivity;
import com.dornelor.itravel.utils.Preferences;
import com.dornelor.itravel.utils.TimeUtils;
import com.dorrerio.librarys.nets.NetCloud;
import com.dorrerio.librarys.views.RefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The user centre's lists (my favourites, guess you like, my posts, my messages). */
@RunWith(AppTestRunner.class)
public class MyListsTest {

    @Test
    public void myFavouritesPage() throws Exception {
        TestHost.fresh();
        TestHost.login("weibo_1001");
        // Ids 109 through 128 are twenty posts; with the two favourites the user already has, the
        // list totals 22, a page of 20 and a page of 2.
        for (int id = 109; id <= 128; id++) { // 20 more favourites than the seed's two
            TravelServerTest.post("favorateContent", Preferences.getToken(), "contentId", "" + id);
        }
        // 22 rows in the end means page 2 was appended after page 1, not swapped in for it.
        assertPages(R.id.layout_collection, MyCollectionActivity.class, "myFavorateContents", 22);
    }

    @Test
    public void guessYouLikePages() throws Exception {
        TestHost.fresh();
        TestHost.login("weibo_1001");
        // 21 suggestions in all: a full first page of 20 and one more row on the second.
        assertPages(R.id.layout_like, MySubscribeActivity.class, "guessYouLikeContents", 21);
    }

    @Test
    public void guessYouLikeDropsAPageNoLongerAskedFor() throws Exception {
        TravelServer server = TestHost.fresh();
        TestHost.login("weibo_1001");
        ListView list = open(R.id.layout_like, MySubscribeActivity.class);
        TestHost.waitFor(() -> rows(list) == 20);
        synchronized (server) { // holds the answers back
            scrollToEnd(list); // asks for page 2 ...
            // Jumping back to the first row makes the next drag a pull-to-refresh rather than a
            // scroll.
            list.setSelection(0);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            drag((View) list.getParent(), 0.1f, 0.9f); // ... and, back at the top, pulls down for page 1
        }
        // whichever answer comes first, the list never shows page 2 alone
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop ends only after 1.5 s pass with the looper idle. Every task run pushes the
        // deadline back, and the 20 ms sleeps give the server's answers time to reach the looper.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (; !looper.isIdle(); end = System.currentTimeMillis() + 1500) {
                looper.runOneTask();
                // The count is checked after every single task, so even a moment showing only page
                // 2, or 40 rows, fails the test.
                assertEquals(20, rows(list));
            }
        }
        // After both answers, the list holds page 1 from row 0.
        assertTitles(list, "guessYouLikeContents", 1, 0);
    }

    @Test
    public void myPostsOpenTheirDetail() throws Exception {
        TestHost.fresh();
        TestHost.login("weibo_1001");
        ListView list = open(R.id.layout_create, MyCreateActivity.class);
        List<JsonObject> posts = page("myContents", 1);
        // childCount above 1 waits until at least two rows are laid out, since row 1 is read
        // below.
        TestHost.waitFor(() -> rows(list) == posts.size() && list.getChildCount() > 1);
        // The logged-in user starts with five posts, which fit on one page.
        assertEquals(5, posts.size());
        View row = list.getChildAt(1);
        JsonObject post = posts.get(1);
        assertEquals(post.get("title").getAsString(), HomeActivityTest.text(row, R.id.travel_desc));
        // The date is formatted with the app's own TimeUtils, so the check does not depend on the
        // time zone.
        assertEquals(TimeUtils.getFormatTime(post.get("createDate").getAsLong()), HomeActivityTest.text(row, R.id.create_time));
        assertEquals(post.get("favorateTotal").getAsString(), HomeActivityTest.text(row, R.id.up_time));
        assertEquals("已推荐至 \"" + post.get("categoryname").getAsString() + "\" 栏目", HomeActivityTest.text(row, R.id.recommend_desc));
        ImageView cover = row.findViewById(R.id.travel_cover);
        // The cover starts as the loadingcover drawable; once it changes, the image has arrived.
        TestHost.waitFor(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.loadingcover);

        list.performItemClick(row, 1, 1);
        // The list's context is the list screen, which started the detail screen.
        MyCreateDetailedActivity detail = follow((Activity) list.getContext(), MyCreateDetailedActivity.class);
        ViewPager pager = detail.findViewById(R.id.pager);
        // The detail pager opens on the clicked position, 1.
        assertEquals(1, pager.getCurrentItem());
        // only the page in view loads its content; swiping on loads the next one
        TestHost.waitFor(() -> loadedTitles(pager).equals(List.of(post.get("title").getAsString())));
        // Moving on to item 2 makes that page load its post.
        pager.setCurrentItem(2);
        TestHost.waitFor(() -> loadedTitles(pager).size() == 2);
        // The newly loaded page shows the post at index 2, the one after the clicked post.
        assertEquals(posts.get(2).get("title").getAsString(), loadedTitles(pager).get(1));
    }

    @Test
    public void myPostsAskAgainForAPageThatFailed() throws Exception {
        TestHost.fresh();
        TestHost.login("weibo_1001");
        // The user's five posts plus these sixteen make 21, so page 2 holds a single row.
        for (int i = 1; i <= 16; i++) { // 21 posts: two pages
            TagSearchActivityTest.issue("日记" + i, "<p>日记</p>");
        }
        ListView list = open(R.id.layout_create, MyCreateActivity.class);
        TestHost.waitFor(() -> rows(list) == 20);
        View loading = list.findViewById(R.id.progressbar);
        Activity screen = (Activity) list.getContext();
        // The bad token header makes the server refuse the request for page 2.
        NetCloud.INSTANCE.addHeader("token", "expired"); // page 2 is refused
        HomeActivityTest.scrollToEnd(screen, list);
        // The progress bar hides when the refused request ends, with the list still at 20 rows.
        TestHost.waitFor(() -> loading.getVisibility() == View.GONE);
        // With the real token restored, the next scroll must ask for page 2 again rather than
        // treat it as done.
        NetCloud.INSTANCE.addHeader("token", Preferences.getToken());
        HomeActivityTest.scrollToEnd(screen, list);
        TestHost.waitFor(() -> rows(list) == 21);
    }

    @Test
    public void myMessagesLinkToTheirPosts() throws Exception {
        TestHost.fresh();
        TestHost.login("weibo_1001");
        ListView list = open(R.id.layout_message, MyMessageActivity.class);
        // The user has three messages; row 1 is read below, so it must be laid out.
        TestHost.waitFor(() -> rows(list) == 3 && list.getChildCount() > 1);
        View row = list.getChildAt(1);
        assertEquals("本周精选", HomeActivityTest.text(row, R.id.message_title));
        LinearLayout links = row.findViewById(R.id.link_all);
        assertEquals(2, links.getChildCount());
        // The first message carries one link and the second carries two.
        assertEquals(1, ((LinearLayout) list.getChildAt(0).findViewById(R.id.link_all)).getChildCount());
        // The second link of the second message opens a post's detail screen.
        links.getChildAt(1).performClick();
        TravelDetailedActivity detail = follow((Activity) list.getContext(), TravelDetailedActivity.class);
        TestHost.waitFor(() -> "颐和园昆明湖泛舟".equals(text(detail, R.id.title)));
    }

    @Test
    public void emptyListsShowTheirNoDataView() {
        TestHost.fresh();
        // A new WeChat user has no favourites and no posts, so both screens come back empty.
        ShareSDK.setAccount("Wechat", new PlatformDb("wx_9009", "新人", "f", null));
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        user.findViewById(R.id.wechat).performClick();
        TestHost.waitFor(() -> "新人".equals(text(user, R.id.user_name)));
        // Each entry holds the centre's entry id, the screen it opens and the text expected in the
        // empty view.
        for (Object[] screen : new Object[][]{{R.id.layout_collection, MyCollectionActivity.class, "您还没有收藏任何内容"},
                {R.id.layout_create, MyCreateActivity.class, "您还没有发布任何内容"}}) {
            user.findViewById((Integer) screen[0]).performClick();
            Activity empty = follow(user, (Class<? extends Activity>) screen[1]);
            RefreshLayout refresh = empty.findViewById(R.id.refresh_layout);
            drag(refresh, 0.1f, 0.9f); // pulled down: refreshing until an answer is shown
            // The refresh must end even when the answer has no rows.
            TestHost.waitFor(() -> !refresh.isRefreshing());
            assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data).getVisibility());
            assertEquals(screen[2], text(empty, R.id.no_data_desc));
            assertEquals(0, rows(empty.findViewById(R.id.mListView)));
        }
    }

    /** Logged in: the user centre's entry opens its list screen. */
    static ListView open(int entry, Class<? extends Activity> cls) {
        // A fresh user centre is built on every call; it needs the user already logged in.
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        user.findViewById(entry).performClick();
        return follow(user, cls).findViewById(R.id.mListView);
    }

    /** The list screen opened from the user centre shows the server's first page, and at its end the second. */
    static void assertPages(int entry, Class<? extends Activity> cls, String path, int total) throws IOException {
        ListView list = open(entry, cls);
        // 20 rows is a full first page.
        TestHost.waitFor(() -> rows(list) == 20);
        assertTitles(list, path, 1, 0);
        scrollToEnd(list);
        TestHost.waitFor(() -> rows(list) == total);
        assertTitles(list, path, 2, 20);
    }

    static int rows(ListView list) {
        // The adapter counts footers too, so subtracting them gives the data rows; an empty list
        // gives 0.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static List<JsonObject> page(String path, int page) throws IOException {
        // page and size match the 20 rows per page the screens are expected to show.
        JsonArray data = TravelServerTest.post(path, Preferences.getToken(), "page", "" + page, "size", "20")
                .getAsJsonObject("content").getAsJsonArray("data");
        List<JsonObject> rows = new ArrayList<>();
        data.forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    /** The list's rows from {@code from} on are the server's page {@code page}. */
    static void assertTitles(ListView list, String path, int page, int from) throws IOException {
        List<JsonObject> expected = page(path, page);
        // An empty expected page would make the loop check nothing, so it fails here instead.
        assertNotEquals(0, expected.size());
        for (int i = 0; i < expected.size(); i++) {
            // Rows are built through the adapter from position from, so rows out of view are
            // checked too.
            View row = list.getAdapter().getView(from + i, null, list);
            assertEquals(expected.get(i).get("title").getAsString(), HomeActivityTest.text(row, R.id.travel_desc));
        }
    }

    /** The titles shown by the pager's pages that have loaded their content. */
    static List<String> loadedTitles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            String title = HomeActivityTest.text(pager.getChildAt(i), R.id.title);
            // Pages that have not loaded their post show an empty title and are left out.
            if (!title.isEmpty()) titles.add(title);
        }
        return titles;
    }

    /** The user drags the list up until its end shows, and lets go. */
    static void scrollToEnd(ListView list) {
        // At most 40 drags; the loop stops once the last adapter item, the footer, is visible.
        for (int i = 0; i < 40 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            drag((View) list.getParent(), 0.9f, 0.1f);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A slow vertical drag on the view from one fraction of its height to another, held still before release. */
    static void drag(View view, float from, float to) {
        // The drag runs down the middle of the view; from and to are fractions of its height. For
        // a view 800 px tall, 0.1 to 0.9 moves from y 80 to y 720.
        float x = view.getWidth() / 2f;
        HomeActivityTest.drag(view, x, view.getHeight() * from, x, view.getHeight() * to);
    }
}
