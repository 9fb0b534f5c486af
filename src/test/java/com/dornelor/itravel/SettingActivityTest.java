/*
 * Drives the settings screen end to end against the local backend: opening its sub-pages, clearing
 * the image cache, logging out, binding and switching to a second social platform, and sending
 * feedback. Each test starts with TestHost.fresh, which resets the server, blanks the token header
 * and clears both ShareSDK accounts, so no login or binding carries over from another test.
 * Asynchronous results are awaited with TestHost.waitFor, which idles the main looper until a
 * condition holds and fails after ten seconds. The static helpers gather checks that repeat across
 * the entries and the two binding rows.
 */
package com.dornelor.itravel;

import static com.dornelor.itravel.LoginActivityTest.follow;
import static com.dornelor.itravel.HomeActivityTest.text;
import static com.dornelor.itravel.UserInfoActivityTest.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import backend.TravelServer;
import backend.TravelServerTest;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.dornelor.itravel.activitys.BindAcountActivity;
import com.dornelor.itravel.activitys.FeedBackActivity;
import com.dornelor.itravel.activitys.HtmlActivity;
import com.dornelor.itravel.activitys.SettingActivity;
import com.dornelor.itravel.activitys.UserInfoActivity;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.utils.Preferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, with account binding and feedback. */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsOpenPagesClearCacheAndLogOut() throws Exception {
        TestHost.fresh();
        // The avatar URL is read from the current user, so a login must come first or
        // getCurrentUser would have nothing to give.
        TestHost.login("weibo_1001");
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        String avatar = OwnApplication.INSTANCE.getCurrentUser().getHead().getUrl();
        // Waiting until the avatar is on disk means the later assertFalse(cached(avatar)) shows
        // that clearing removed it, not that it was never downloaded.
        TestHost.waitFor(() -> cached(avatar));
        user.findViewById(R.id.layout_setting).performClick();
        SettingActivity setting = follow(user, SettingActivity.class);
        // The cache size label is kept from before clearing; the test only requires that its text
        // changes afterwards.
        String size = text(setting, R.id.cache_size);

        assertEquals(BindAcountActivity.class.getName(), opens(setting, R.id.layout_account_setting));
        assertEquals(FeedBackActivity.class.getName(), opens(setting, R.id.layout_feedback));
        // Each web entry must open HtmlActivity with its own title and a server URL ending in the
        // given page name, here clause and aboutus.
        assertPage(setting, R.id.layout_rule, "条款", "clause");
        assertPage(setting, R.id.layout_about_me, "关于我们", "aboutus");

        setting.findViewById(R.id.layout_clear_cash).performClick();
        // The clear-cache confirmation is an alert dialog rather than a toast, so its message is
        // read through ShadowAlertDialog.
        assertEquals("清除成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(cached(avatar));
        assertNotEquals(size, text(setting, R.id.cache_size));

        // Logging out must finish both the settings and user screens, drop the current user and
        // leave the saved account and token as empty strings rather than null.
        setting.findViewById(R.id.log_out).performClick();
        assertTrue(setting.isFinishing());
        assertTrue(user.isFinishing());
        assertNull(OwnApplication.INSTANCE.getCurrentUser());
        assertEquals("", Preferences.getAcount());
        assertEquals("", Preferences.getToken());
    }

    @Test
    public void bindTheOtherPlatformThenSwitchToIt() throws Exception {
        TestHost.fresh();
        TestHost.login("weibo_1001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.layout_account_setting).performClick();
        BindAcountActivity bind = follow(setting, BindAcountActivity.class);
        // Logged in through Weibo, the WeChat row offers binding with an enabled button, the Weibo
        // row reads as bound, and only the Weibo check mark shows.
        assertChecks(bind, "绑定", "已绑定", View.GONE);
        // The token is kept so that the switch at the end can be shown to produce a new one.
        String token = Preferences.getToken();

        // No WeChat account is set after fresh, so this attempt fails with a toast, and its
        // progress dialog must not be left showing.
        bind.findViewById(R.id.bind_weibo).performClick(); // no account given to the stand-in
        TestHost.waitFor(() -> "登陆失败.....".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A WeChat identity the server already links to another user is refused, and both rows
        // stay as they were.
        ShareSDK.setAccount("Wechat", new PlatformDb("wx_2001", "Ken", "m", null)); // another user's
        bind.findViewById(R.id.bind_weibo).performClick();
        TestHost.waitFor(() -> "这个账号已被其他用户使用".equals(ShadowToast.getTextOfLatestToast()));
        assertChecks(bind, "绑定", "已绑定", View.GONE);

        // An unused WeChat identity binds: the current user's bindingStatus becomes "3", and the
        // saved account JSON carries the same value.
        ShareSDK.setAccount("Wechat", new PlatformDb("wx_5005", "小周", "m", null));
        bind.findViewById(R.id.bind_weibo).performClick();
        TestHost.waitFor(() -> "3".equals(OwnApplication.INSTANCE.getCurrentUser().getBindingStatus()));
        assertChecks(bind, "已绑定", "已绑定", View.GONE);
        assertTrue(Preferences.getAcount().contains("\"bindingStatus\":\"3\""));

        // Switching makes WeChat the registry type and moves the check mark from the Weibo row to
        // the WeChat row.
        bind.findViewById(R.id.chang_to_wechat).performClick();
        TestHost.waitFor(() -> "切换账号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WEIXIN", OwnApplication.INSTANCE.getCurrentUser().getRegistryType());
        assertChecks(bind, "已绑定", "已绑定", View.VISIBLE);
        assertNotEquals(token, Preferences.getToken()); // a new token, saved
        // The new token must be accepted by a token-protected server call, which answers with
        // status 200.
        assertEquals(200, TravelServerTest.post("getMsgReaded", Preferences.getToken()).get("status").getAsInt());
    }

    @Test
    public void feedbackNeedsContentAndContact() {
        // The server is kept so the stored feedbacks can be inspected directly.
        TravelServer server = TestHost.fresh();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.layout_feedback).performClick();
        FeedBackActivity feedback = follow(setting, FeedBackActivity.class);
        View send = feedback.findViewById(R.id.right_btn);
        // Validation checks the content first and the contact second; the server's empty list
        // shows that neither rejected tap sent anything.
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望能离线看游记");
        send.performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.feedbacks().size());

        ((EditText) feedback.findViewById(R.id.contact_way)).setText("zhou@example.com");
        send.performClick();
        // On success the screen finishes, and the first stored feedback holds exactly the two
        // entered fields.
        TestHost.waitFor(feedback::isFinishing);
        assertEquals("反馈成功，谢谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertEquals(Map.of("content", "希望能离线看游记", "contact", "zhou@example.com"), server.feedbacks().get(0));
    }

    /** The entry opens HtmlActivity titled {@code name}, its WebView on the server's page. */
    static void assertPage(Activity setting, int entry, String name, String page) throws IOException {
        setting.findViewById(entry).performClick();
        HtmlActivity html = follow(setting, HtmlActivity.class);
        assertEquals(name, text(html, R.id.current_title));
        String url = shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL doubles as the assertion message, so a mismatch prints it.
        assertTrue(url, url.endsWith("/Travel/public/content/" + page));
        // A real request to the backend proves the page exists and is not merely a well-formed
        // URL.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /** The checks and bind labels of the WeChat and Weibo rows. */
    static void assertChecks(Activity bind, String wechatLabel, String sinaLabel, int wechatCheck) {
        assertEquals(wechatLabel, text(bind, R.id.bind_weibo));
        assertEquals(sinaLabel, text(bind, R.id.bind_sina));
        // The WeChat button is enabled exactly when its label reads "绑定"; any other label, such as
        // "已绑定", means disabled.
        assertEquals(!"绑定".equals(wechatLabel), !bind.findViewById(R.id.bind_weibo).isEnabled());
        assertEquals(wechatCheck, bind.findViewById(R.id.check_wechat).getVisibility());
        // The check marks are exclusive: when WeChat's is VISIBLE, Weibo's is GONE, and the other
        // way round.
        assertEquals(wechatCheck == View.VISIBLE ? View.GONE : View.VISIBLE, bind.findViewById(R.id.check_sina).getVisibility());
    }

    static boolean cached(String url) {
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        // A null lookup and a file that has been deleted both count as not cached.
        return file != null && file.exists();
    }
}
