/*
 * Exercises PublishTravelActivity's editor as a user would. It adds a title, a cover, and text and
 * image blocks through the screen's buttons, popups and input dialogs. Pictures are generated PNGs
 * answered to the gallery pick and passed through android-crop's own crop screen. The post is then
 * either saved as a draft on back or published to the test server. Each helper runs the main
 * looper to idle after acting, so the next step sees a settled screen. Published posts are read
 * back from myContents, with image URLs pulled from the HTML and the served images measured.
 * Native graphics give the bitmaps real pixel sizes.
 */
package com.dornelor.itravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.TravelServer;
import backend.TravelServerTest;

import com.dornelor.itravel.activitys.PublishTravelActivity;
import com.dornelor.itravel.sqlite.ServiceFactory;
import com.dornelor.itravel.utils.Preferences;
import com.dorrerio.draglibrary.DragLinearLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.soundcloud.android.crop.CropImageActivity;
import fi.iki.elonen.NanoHTTPD;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a post from PublishTravelActivity, its draft, and the rules it rests on. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTravelActivityTest {
    /**
     * The screen under test; open replaces it with a new instance, which loads any saved draft.
     */
    private PublishTravelActivity screen;

    @Before
    public void loggedIn() {
        // Every test starts from a fresh server with the same logged-in user.
        TestHost.fresh();
        TestHost.login("weibo_1001");
        // the draft's database helper is static: bind it to this test's application
        ServiceFactory.getInstance(RuntimeEnvironment.getApplication()).release();
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void savedDraftIsPublishedAsAPost() throws Exception {
        open();
        title().setText("海边的一天");
        click(R.id.add_main_bg);
        pick(50);
        click(R.id.add_text);
        input("沙滩很软");
        click(R.id.add_img);
        pick(60);
        // Child 0 is the text block, so child 1 is the image just added.
        container().getChildAt(1).performClick();
        popup(R.id.pic_annotation);
        input("浪花");
        saveOnBack();

        open();
        assertEquals("海边的一天", title().getText().toString());
        assertEquals(List.of("沙滩很软", "浪花"), blocks());
        // Each picture comes back four fifths of its picked width in these tests: the cover picked
        // at 50 shows at 40, and the image picked at 60 shows at 48.
        TestHost.waitFor(() -> shows(screen.findViewById(R.id.add_main_bg), 40)
                && shows(container().getChildAt(1).findViewById(R.id.img_value), 48));
        // right_btn publishes.
        click(R.id.right_btn);
        TestHost.waitFor(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The first post of page 1 is taken as the one just published.
        JsonObject post = myPosts().get(0).getAsJsonObject();
        assertEquals("海边的一天", post.get("title").getAsString());
        assertEquals(40, width(post.getAsJsonObject("coverAttachment").get("path").getAsString()));
        List<String> images = new ArrayList<>();
        // The text block becomes a styled paragraph; the image and its annotation become one
        // paragraph each, in block order.
        assertEquals(text("left", 18, "沙滩很软") + "<p><img alt=\"\" src=\"URL\"/></p><p>浪花</p>", html(post, images));
        assertEquals(48, width(images.get(0)));

        open(); // the draft is gone
        assertEquals("", title().getText().toString());
        assertEquals(0, container().getChildCount());
        click(R.id.add_main_bg);
        // With no cover set, tapping the cover area opens the picker directly instead of a popup.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void failedOrRefusedPublishKeepsTheDraft() throws Exception {
        open();
        title().setText("雨天");
        click(R.id.add_main_bg);
        pick(50);
        click(R.id.add_img);
        pick(60);

        TravelServer server = TestHost.prepare();
        server.stop(); // the upload finds no server
        try {
            click(R.id.right_btn);
            // The failed upload ends with its own toast and leaves the screen open.
            TestHost.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The server is restarted in finally so the rest of this test can publish even if the
            // wait fails.
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }
        String token = Preferences.getToken();
        Preferences.saveToken("expired"); // issueArticle refuses it
        click(R.id.right_btn);
        TestHost.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused publish keeps the screen, and so the draft, open.
        assertFalse(screen.isFinishing());

        Preferences.saveToken(token);
        click(R.id.right_btn);
        TestHost.waitFor(screen::isFinishing);
        List<String> images = new ArrayList<>();
        // This post has no text, only the image, still 48 px wide from the 60 px pick.
        assertEquals("<p><img alt=\"\" src=\"URL\"/></p>", html(myPosts().get(0).getAsJsonObject(), images));
        assertEquals(48, width(images.get(0)));
    }

    @Test
    public void draggedOrderIsKeptInTheDraft() {
        open();
        click(R.id.add_text);
        input("一");
        click(R.id.add_text);
        input("二");
        click(R.id.add_text);
        input("三");
        // Moving block 0 past block 2 puts it last: one, two, three becomes two, three, one.
        drag(0, 2);
        assertEquals(List.of("二", "三", "一"), blocks());
        // Deleting the middle block, which is now the third one typed.
        container().getChildAt(1).performClick();
        popup(R.id.delete);
        saveOnBack();

        open();
        assertEquals(List.of("二", "一"), blocks());
        // Moving block 1 above block 0 restores the original order, and the draft keeps that too.
        drag(1, 0);
        saveOnBack();
        open();
        assertEquals(List.of("一", "二"), blocks());
    }

    @Test
    public void postHtmlIsBuiltFromTheBlocksAsEdited() throws Exception {
        open();
        title().setText("山里");
        click(R.id.add_main_bg);
        pick(50);
        // A second tap on the cover opens its popup instead of the picker; replace picks again.
        click(R.id.add_main_bg);
        popup(R.id.replace);
        pick(100);
        click(R.id.add_main_bg);
        popup(R.id.edit);
        // edit crops the current cover again: the crop's input is the 100 px file.
        assertEquals(png(100), crop().getData());

        click(R.id.add_text);
        input("左");
        click(R.id.add_img);
        pick(60);
        click(R.id.add_text);
        input("删掉的字");
        click(R.id.add_img);
        pick(70);

        // Block 0 is the first text, followed by the 60 px image, the second text and the 70 px
        // image.
        View text = container().getChildAt(0);
        text.performClick();
        popup(R.id.format_style); // centre
        popup(R.id.format_style); // right
        popup(R.id.format_size);  // 8
        popup(R.id.format_size);  // 4
        popup(R.id.format_edit);
        input("右边的字");
        // Masking keeps only the horizontal part of the gravity, so vertical flags don't affect
        // the check.
        assertEquals(Gravity.RIGHT, ((TextView) text.findViewById(R.id.text_value)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // Index 2 is the second text block, which is deleted.
        container().getChildAt(2).performClick();
        popup(R.id.delete);

        // After that delete, index 1 is still the first image, and the 70 px image is now at index
        // 2.
        View image = container().getChildAt(1);
        image.performClick();
        popup(R.id.pic_annotation);
        input("远山");
        // Once annotated, the image shows its caption view.
        assertEquals(View.VISIBLE, image.findViewById(R.id.img_desc).getVisibility());
        image.performClick();
        popup(R.id.replace);
        pick(90);
        image.performClick();
        popup(R.id.edit);
        // After replace, edit crops the 90 px picture, not the first 60 px one.
        assertEquals(png(90), crop().getData());
        // Deleting the 70 px image at index 2 leaves one text and one image.
        container().getChildAt(2).performClick();
        popup(R.id.delete);
        assertEquals(List.of("右边的字", "远山"), blocks());

        click(R.id.right_btn);
        TestHost.waitFor(screen::isFinishing);
        JsonObject post = myPosts().get(0).getAsJsonObject();
        // The replaced cover, picked at 100, is served 80 px wide.
        assertEquals(80, width(post.getAsJsonObject("coverAttachment").get("path").getAsString()));
        List<String> images = new ArrayList<>();
        // The edited text keeps the right alignment and the size chosen in the popup as inline
        // styles.
        assertEquals(text("right", 16, "右边的字") + "<p><img alt=\"\" src=\"URL\"/></p><p>远山</p>", html(post, images));
        // The replaced image, picked at 90, is served 72 px wide.
        assertEquals(72, width(images.get(0)));
    }

    @Test
    public void publishingNeedsATitleAndACover() throws Exception {
        open();
        click(R.id.right_btn);
        // The title is checked before the cover, so an empty form reports the title.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        title().setText("没有封面");
        click(R.id.right_btn);
        assertEquals("请设置封面", ShadowToast.getTextOfLatestToast());

        click(R.id.add_main_bg);
        pick(50);
        click(R.id.add_main_bg);
        popup(R.id.delete);
        // Cleared so the toast read next must come from this tap, not from the earlier one with
        // the same text.
        ShadowToast.reset();
        click(R.id.right_btn);
        assertEquals("请设置封面", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        click(R.id.add_main_bg); // no cover: a tap picks one again
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    private void open() {
        screen = Robolectric.buildActivity(PublishTravelActivity.class).setup().get();
        idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private EditText title() {
        return screen.findViewById(R.id.title);
    }

    private DragLinearLayout container() {
        return screen.findViewById(R.id.container);
    }

    /** Each block's text, or its image's annotation. */
    private List<String> blocks() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < container().getChildCount(); i++) {
            View block = container().getChildAt(i);
            TextView text = block.findViewById(R.id.text_value);
            // Text blocks have text_value; image blocks fall back to their img_desc annotation.
            texts.add((text != null ? text : (TextView) block.findViewById(R.id.img_desc)).getText().toString());
        }
        return texts;
    }

    /** Whether the ImageView shows a picture of that width. */
    private static boolean shows(View view, int width) {
        Drawable picture = ((ImageView) view).getDrawable();
        // Only a BitmapDrawable of the exact width counts, so a placeholder drawable does not
        // match.
        return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() == width;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void input(String text) {
        // The latest alert dialog is the input dialog opened by the previous click or popup item.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void popup(int id) {
        // The popup used is the latest one the screen showed.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    private void saveOnBack() {
        click(R.id.left_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Back asks first; the negative button, labelled as save, keeps the draft and closes the
        // screen.
        assertEquals("保存", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    /** A square PNG of that size, as the gallery would hand it. */
    private static Uri png(int size) throws Exception {
        // Named by size, so picking the same size twice writes the same file and gives an equal
        // Uri, which the crop checks compare.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "picked" + size + ".png");
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** Answers the pick the screen started with a PNG of that size, then crops it. */
    private void pick(int size) throws Exception {
        // The screen must have started a gallery pick before this answers it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png(size)));
        // Every pick is followed by a crop.
        crop();
    }

    /** Follows the crop the screen started into android-crop's own screen, presses done and hands the result back. */
    private Intent crop() {
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // The crop screen shows its own dialog while it lays out, and done is only pressed after
        // it closes.
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // its "please wait" while it lays out the crop
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        TestHost.waitFor(crop::isFinishing);
        // The crop's own result code and intent are handed back as the system would.
        shadowOf(screen).receiveResult(intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        // Returned so callers can check which picture the crop was given.
        return intent;
    }

    /** A long press on block {@code from}, then a move past the middle of block {@code to}, and the finger lifted. */
    private void drag(int from, int to) {
        DragLinearLayout layout = container();
        View block = layout.getChildAt(from), target = layout.getChildAt(to);
        float x = block.getWidth() / 2f, y = block.getTop() + block.getHeight() / 2f;
        // One pixel past the target's middle, downwards when moving down and upwards when moving
        // up. For a target at top 200 and 100 px tall, moving down ends at y 251.
        float toY = target.getTop() + target.getHeight() / 2f + (to > from ? 1 : -1);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding 10 ms past the long-press timeout makes the press a long press, which starts the
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    private static JsonArray myPosts() throws Exception {
        // The first 20 of the user's posts, read with the current token.
        return TravelServerTest.post("myContents", Preferences.getToken(), "page", "1", "size", "20")
                .getAsJsonObject("content").getAsJsonArray("data");
    }

    private static String text(String align, int px, String text) {
        // For example, text("left", 18, "a") gives a paragraph with text-align: left around a span
        // with font-size:18px holding "a".
        return "<p style=\"text-align: " + align + ";\"><span style=\"font-size:" + px + "px;\">" + text + "</span></p>";
    }

    /** The post's HTML with each image's URL put into {@code urls} and replaced by "URL". */
    private static String html(JsonObject post, List<String> urls) {
        // Group 1 captures each quoted src value.
        Matcher m = Pattern.compile("src=\"([^\"]+)\"").matcher(post.get("content").getAsString());
        StringBuffer html = new StringBuffer();
        while (m.find()) {
            urls.add(m.group(1));
            // Each URL is recorded, in order, before its src is replaced.
            m.appendReplacement(html, "src=\"URL\"");
        }
        return m.appendTail(html).toString();
    }

    /** The width of the image the server serves at that URL. */
    private static int width(String url) throws Exception {
        // The image is read over HTTP from the URL the server stored.
        return ImageIO.read(new URL(url)).getWidth();
    }
}
