/*
 * Tests the keyword search screen, reached from the menu's right button. A keyword is typed and
 * submitted through the keyboard's send action, and the listed titles are compared with what the
 * server's findContentsByWord returns for the same word. issue publishes posts through the
 * backend's multipart upload with the saved token, which gives a search a known number of matches
 * for checking the minimum keyword length, loading the next page and the no-result view.
 */
package com.dornelor.itravel;

import static com.dornelor.itravel.HomeActivityTest.assertStarted;
import static com.dornelor.itravel.HomeActivityTest.serverTitles;
import static com.dornelor.itravel.HomeActivityTest.text;
import static com.dornelor.itravel.HomeActivityTest.titles;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dornelor.itravel.activitys.MenuActivity;
import com.dornelor.itravel.activitys.TagSearchActivity;
import com.dornelor.itravel.utils.Preferences;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The keyword search. */
@RunWith(AppTestRunner.class)
public class TagSearchActivityTest {

    @Test
    public void keywordSentFromKeyboardListsMatchingPosts() throws Exception {
        TestHost.fresh();
        TagSearchActivity search = openSearch();
        send(search, "城墙");
        // The expected titles come straight from the server, so the list must match its order as
        // well as its content.
        assertEquals(serverTitles("findContentsByWord", "word", "城墙"), titles(HomeActivityTest.loaded(search)));
        assertEquals(View.GONE, search.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void shortOrUnknownKeywordsAndTheNextPage() throws Exception {
        TestHost.fresh();
        TestHost.login("weibo_1001");
        // issue sends the saved token, so the login above is needed before these posts can be
        // published.
        for (int i = 1; i <= 21; i++) { // 21 posts with 雪山 in the title: two pages
            issue("雪山日记" + i, "<p>雪</p>");
        }
        TagSearchActivity search = openSearch();
        ListView list = search.findViewById(R.id.mListView);
        send(search, "雪");
        // A one-character keyword is refused with a toast.
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());

        send(search, "雪山");
        // The first load shows 21 adapter rows, and scrolling to the end loads more until the
        // count reaches 22.
        assertEquals(21, HomeActivityTest.loaded(search).getAdapter().getCount());
        HomeActivityTest.scrollToEnd(search, list);
        TestHost.waitFor(() -> list.getAdapter().getCount() == 22);

        send(search, "火星基地");
        TestHost.waitFor(() -> search.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // For an unknown keyword the no-data view appears, and the adapter still reports a single
        // entry.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("未能找到与“火星基地”相关的内容", text(search, R.id.no_data_desc));
    }

    /** The logged-in user publishes a post with this title, HTML and a cover. */
    static void issue(String title, String html) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://localhost:8085/Travel/rest/travel/content/issueArticle").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", Preferences.getToken());
        // The body is built by hand with boundary b0: a title part, a content part and a one-byte
        // PNG file part named coverImage, each separated by CRLF and closed with "--b0--".
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        c.getOutputStream().write(("--b0\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n" + title
                + "\r\n--b0\r\nContent-Disposition: form-data; name=\"content\"\r\n\r\n" + html
                + "\r\n--b0\r\nContent-Disposition: form-data; name=\"coverImage\"; filename=\"c.png\"\r\n"
                + "Content-Type: image/png\r\n\r\nx\r\n--b0--\r\n").getBytes(UTF_8));
        // Success is judged only by the response JSON containing a status of 200.
        assertTrue(new String(c.getInputStream().readAllBytes(), UTF_8).contains("\"status\":200"));
    }

    /** Types the keyword and presses the keyboard's send key. */
    static void send(TagSearchActivity search, String keyword) {
        EditText value = search.findViewById(R.id.search_value);
        value.setText(keyword);
        // Setting the text alone starts no search; calling onEditorAction with the send action
        // runs the listener as the keyboard key would.
        value.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    static TagSearchActivity openSearch() {
        MenuActivity menu = MenuActivityTest.openMenu();
        menu.findViewById(R.id.right_btn).performClick();
        // The intent the menu started is captured by assertStarted and used to build the search
        // activity.
        return Robolectric.buildActivity(TagSearchActivity.class, assertStarted(menu, TagSearchActivity.class)).setup().get();
    }
}
