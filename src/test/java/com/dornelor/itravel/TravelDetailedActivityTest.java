/*
 * Tests the post detail pager: the post's fields and sanitized HTML in a WebView, tapping an image
 * to open the atlas dialog, the bottom bar hiding while scrolling, swiping to neighbouring posts,
 * praise tracked by device id, favourites that need a login, and the params each share platform
 * receives. Details are opened by tapping a row of the home or search list and then building the
 * activity from the intent it started. shownPage picks the visible page by comparing each child's
 * left edge with the pager's current offset, icon reads a button's drawable resource id, and swipe
 * drags the pager and then draws frames while time passes.
 */
package com.dornelor.itravel;

import static com.dornelor.itravel.HomeActivityTest.assertStarted;
import static com.dornelor.itravel.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import backend.TravelServerTest;

import cn.sharesdk.framework.ShareSDK;

import com.dornelor.itravel.activitys.HomeActivity;
import com.dornelor.itravel.activitys.LoginActivity;
import com.dornelor.itravel.activitys.TagSearchActivity;
import com.dornelor.itravel.activitys.TravelDetailedActivity;
import com.dornelor.itravel.utils.Preferences;
import com.dornelor.itravel.utils.TimeUtils;
import com.dornelor.itravel.views.AtlasDialog;
import com.dorrerio.library.social.ShareDialog;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A post's detail, praise, favourite and share. */
@RunWith(AppTestRunner.class)
public class TravelDetailedActivityTest {

    @Test
    @Config(qualifiers = "w320dp-h240dp") // a screen shorter than the post, so that it scrolls
    public void detailShowsThePostItsImagesAndPagesThroughTheFeed() {
        TestHost.fresh();
        TravelDetailedActivity detail = openFromHome(1);
        View page = shownPage(detail);
        // The date is formatted with the app's own TimeUtils, so the expectation follows that
        // formatter.
        assertEquals(List.of("故宫的红墙黄瓦", TimeUtils.getFormatTime(1796827200000L), "北京·故宫", "历史古迹", "17", "0", "73",
                "阿Ken在路上", "周末旅行爱好者"), HomeActivityTest.texts(page, R.id.title, R.id.create_time, R.id.city_name,
                R.id.tag_, R.id.up_count, R.id.collection_count, R.id.read_count, R.id.user_name, R.id.user_desc));
        WebView web = page.findViewById(R.id.webView);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Images in the body are wrapped in links with the image:://index scheme, which the
        // WebView client intercepts.
        assertTrue(html, html.contains("<a href=\"image:://0\"><img alt=\"\" src=\"https://www.service-host.example:8085/Travel/files/cover_city.png\""));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling shouldOverrideUrlLoading directly stands for a tap on image 0, which opens the
        // atlas dialog at "1/1".
        client.shouldOverrideUrlLoading(web, "image:://0");
        Dialog atlas = ShadowDialog.getLatestDialog();
        assertTrue(atlas instanceof AtlasDialog && atlas.isShowing());
        assertEquals("1/1", text(atlas.getWindow().getDecorView(), R.id.atlas_index));
        atlas.dismiss();

        View bar = detail.findViewById(R.id.button_layout);
        View scroll = page.findViewById(R.id.scroll_view);
        // Before onPageFinished the bar stays visible even after a scroll.
        scroll.scrollTo(0, 60); // still loading: the bar stays
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Once the page has finished, the loading view is hidden; after that, scrolling down from
        // 0 to 40 hides the bar and scrolling back up to 10 shows it.
        client.onPageFinished(web, null);
        assertEquals(View.GONE, page.findViewById(R.id.content_view).getVisibility());
        scroll.scrollTo(0, 0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        scroll.scrollTo(0, 40);
        assertEquals(View.GONE, bar.getVisibility());
        scroll.scrollTo(0, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Dragging from x 300 to x 20 moves forward one post.
        swipe(detail, 300, 20); // on to the next post
        TestHost.waitFor(() -> text(shownPage(detail), R.id.title).equals("外滩夜景"));
    }

    @Test
    public void htmlIsSanitizedBeforeItIsShown() throws Exception {
        TestHost.fresh();
        TestHost.login("weibo_1001");
        // The body carries an onclick attribute, a script element and an onerror attribute, all
        // calling steal.
        TagSearchActivityTest.issue("安全测试", "<p onclick=\"steal()\">正文</p><script>steal()</script>"
                + "<img src=\"https://www.service-host.example:8085/Travel/files/cover_sea.png\" onerror=\"steal()\">");
        TagSearchActivity search = TagSearchActivityTest.openSearch();
        TagSearchActivityTest.send(search, "安全测试");
        TravelDetailedActivity detail = openDetail(search, 0);
        String html = shadowOf((WebView) shownPage(detail).findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The script and event attributes must be gone, while the paragraph and the image remain,
        // the image wrapped in an image link.
        assertTrue(html, html.contains("<p>正文</p>") && html.contains("<a href=\"image:://0\"><img src=\"https://www.service-host.example:8085/Travel/files/cover_sea.png\""));
        assertFalse(html, html.contains("steal"));
    }

    @Test
    public void praiseTogglesIconAndCount() throws Exception {
        TestHost.fresh();
        TravelDetailedActivity detail = openFromHome(0);
        int before = Integer.parseInt(text(shownPage(detail), R.id.up_count));
        assertEquals(R.drawable.button_like, icon(detail, R.id.prise));
        // tap returns the count only after the icon has changed, so the count reflects the
        // server's reply; the server's praisedTotal confirms it.
        assertEquals(before + 1 + "", tap(detail, R.id.prise, R.drawable.button_like_clicked, R.id.up_count));
        assertEquals(before + 1, details("103", null).get("praisedTotal").getAsInt());
        assertEquals(before + "", tap(detail, R.id.prise, R.drawable.button_like, R.id.up_count));
    }

    @Test
    public void praiseFollowsWhatTheServerKnowsOfThisPhone() throws Exception {
        TestHost.fresh();
        // Praise is keyed by device id without a token; sending it before opening makes the first
        // post start out praised.
        TravelServerTest.post("praisedContent", null, "contentId", "103", "deviceid", TestHost.DEVICE_ID);
        TravelDetailedActivity detail = openFromHome(0);
        assertEquals(R.drawable.button_like_clicked, icon(detail, R.id.prise)); // praised before
        swipe(detail, 300, 20);
        TestHost.waitFor(() -> icon(detail, R.id.prise) == R.drawable.button_like); // the next post is not
        // Post 101 is praised on the server after it is shown, so the screen still offers praise;
        // the tap is refused with a toast and the icon stays unpraised.
        TravelServerTest.post("praisedContent", null, "contentId", "101", "deviceid", TestHost.DEVICE_ID);
        detail.findViewById(R.id.prise).performClick(); // praised meanwhile: refused
        TestHost.waitFor(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.button_like, icon(detail, R.id.prise));
    }

    @Test
    public void favouriteAsksForLoginThenToggles() throws Exception {
        TestHost.fresh();
        TravelDetailedActivity detail = openFromHome(1);
        detail.findViewById(R.id.collection).performClick();
        // Without a login, tapping favourite starts LoginActivity with a type extra of 10.
        assertEquals(10, assertStarted(detail, LoginActivity.class).getIntExtra("type", 0));
        TestHost.login("weibo_1001");
        int before = Integer.parseInt(text(shownPage(detail), R.id.collection_count));
        assertEquals(before + 1 + "", tap(detail, R.id.collection, R.drawable.button_fav_clicked, R.id.collection_count));
        // The server, asked with the user's token, confirms the favourite.
        assertTrue(details("101", Preferences.getToken()).get("favorateStatus").getAsBoolean());
        assertEquals(before + "", tap(detail, R.id.collection, R.drawable.button_fav, R.id.collection_count));
        // Dragging from x 20 to x 300 moves back one post, to one that weibo_1001 already has as a
        // favourite, with a count of 1.
        swipe(detail, 20, 300); // back to 103, a favourite of the user's
        TestHost.waitFor(() -> icon(detail, R.id.collection) == R.drawable.button_fav_clicked);
        assertEquals("1", text(shownPage(detail), R.id.collection_count));
    }

    @Test
    public void shareHandsEachPlatformItsParams() {
        TestHost.fresh();
        TravelDetailedActivity detail = openFromHome(1);
        String cover = "https://www.service-host.example:8085/Travel/files/cover_city.png";
        String url = "https://www.service-host.example:8085/Travel/public/content/101/shareArticle";
        DiskCache disk = ImageLoader.getInstance().getDiskCache();
        // The Weibo share hands over a local image path taken from the disk cache, so the cover
        // must be cached before sharing.
        TestHost.waitFor(() -> disk.get(cover) != null); // the cover shown at the top
        // WeChat gets a fixed title with the post title as its text, while Moments uses the post
        // title for both; Weibo gets the text with the URL appended plus the local file, and QQ
        // and QZone get nothing.
        assertEquals(Map.of("title", "逍遥遊", "text", "故宫的红墙黄瓦", "url", url, "imageUrl", cover, "shareType", 4),
                share(detail, R.id.share_wechat, "Wechat"));
        assertEquals(Map.of("title", "故宫的红墙黄瓦", "text", "故宫的红墙黄瓦", "url", url, "imageUrl", cover, "shareType", 4),
                share(detail, R.id.share_wechat_moments, "WechatMoments"));
        assertEquals(Map.of("text", "故宫的红墙黄瓦" + url, "imagePath", disk.get(cover).getPath()),
                share(detail, R.id.share_sina, "SinaWeibo"));
        assertEquals(Map.of(), share(detail, R.id.share_qq, "QQ"));
        assertEquals(Map.of(), share(detail, R.id.share_qzone, "QZone"));
    }

    /** Picks a choice of the share dialog; the params that platform was handed. */
    static Map<String, Object> share(TravelDetailedActivity detail, int choice, String platform) {
        View grey = detail.findViewById(R.id.transform_view);
        detail.findViewById(R.id.share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, grey.getVisibility());
        dialog.findViewById(choice).performClick();
        // Idling runs the dialog's dismissal, which hides the grey overlay again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, grey.getVisibility());
        return ShareSDK.getPlatform(detail, platform).getShareParams().toMap();
    }

    static JsonObject details(String id, String token) throws Exception {
        return TravelServerTest.post("contentDetails", token, "contentId", id).getAsJsonObject("content");
    }

    /** Taps the button and waits for its icon; the count then shown. */
    static String tap(TravelDetailedActivity detail, int button, int icon, int count) {
        detail.findViewById(button).performClick();
        // The request is asynchronous, so the count is read only after the icon has changed.
        TestHost.waitFor(() -> icon(detail, button) == icon);
        return text(shownPage(detail), count);
    }

    /** A finger swipes the pager; frames are drawn for a second while the pages settle. */
    static void swipe(TravelDetailedActivity detail, float x0, float x1) {
        HomeActivityTest.drag(detail.findViewById(R.id.pager), x0, 150, x1, 150);
        View screen = detail.getWindow().getDecorView();
        // Drawing onto a bitmap of the screen's size gives the pager frames in which to run its
        // settle scroll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Ten steps of 100 ms add up to the one second the pages are given to settle.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            screen.draw(canvas);
        }
    }

    static TravelDetailedActivity openFromHome(int row) {
        return openDetail(Robolectric.buildActivity(HomeActivity.class).setup().get(), row);
    }

    /** Taps row {@code row} of the screen's list, once loaded, and waits for the detail it opens. */
    static TravelDetailedActivity openDetail(Activity from, int row) {
        HomeActivityTest.clickRow(from, HomeActivityTest.loaded(from), row);
        TravelDetailedActivity detail = Robolectric.buildActivity(TravelDetailedActivity.class,
                assertStarted(from, TravelDetailedActivity.class)).setup().get();
        TestHost.waitFor(() -> text(shownPage(detail), R.id.title).length() > 0);
        return detail;
    }

    /** The pager's page that is on the screen. */
    static View shownPage(TravelDetailedActivity detail) {
        // Layout runs first so the children's positions match the current item.
        HomeActivityTest.layout(detail);
        ViewPager pager = detail.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is shown when its left edge equals the current item times the width plus the
            // margin; for example, item 2 with a width of 320 px and no margin sits at 640.
            if (page.getLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    static int icon(TravelDetailedActivity detail, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
