/*
 * Exercises the local backend over real HTTP, the way the app calls it. Before each test it starts
 * or reuses the single TravelServer and resets it, so every test begins from the same seed. The
 * helpers build on each other: post encodes a form, send performs the exchange and parses the
 * JSON, content requires the answer's own status to be 200, and ok and list narrow the answer to
 * an object or a page of rows. login and token get a session through third-party login. Errors
 * such as 400, 401, 402 and 404 appear in the answer's status field, while the HTTP code stays
 * 200.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.junit.Before;
import org.junit.Test;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

/** The backend replacement's rules that the app's jobs rest on, over HTTP as the app calls them. */
public class TravelServerTest {
    /**
     * The registryType value sent wherever the tests log in under the SINA name.
     */
    static final String SINA = "XINLAN_WEIBO";
    /**
     * Set in startAndReset; tests read its stored feedback and device tokens directly, not over
     * HTTP.
     */
    static TravelServer server;

    @Before
    public void startAndReset() {
        server = TravelServer.ensureRunning();
        assertNotNull("port 8085 is taken by another process", server);
        // Reset before every test, so counters such as praisedTotal and lists such as favourites
        // start from the seed whatever ran earlier.
        server.reset();
    }

    /** POSTs form fields (name, value, ...) to travel/content/{path} or security/...; the answer. */
    public static JsonObject post(String path, String token, String... fields) throws IOException {
        StringJoiner body = new StringJoiner("&");
        // Fields come as name and value pairs, so an odd count throws at the last name; only
        // values are URL-encoded, and ("contact", "qq 123") becomes contact=qq+123.
        for (int i = 0; i < fields.length; i += 2) body.add(fields[i] + "=" + URLEncoder.encode(fields[i + 1], "UTF-8"));
        return send(path, token, new StringEntity(body.toString(), ContentType.APPLICATION_FORM_URLENCODED.withCharset(UTF_8)));
    }

    static MultipartEntityBuilder parts() {
        // The UTF-8 charset lets Chinese text parts and file names arrive intact in uploads.
        return MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(UTF_8);
    }

    public static JsonObject send(String path, String token, HttpEntity entity) throws IOException {
        // A path containing a slash is taken relative to rest/, as with security/thirdLogin. A
        // bare name goes under travel/content/, so findAllRecommend becomes
        // /Travel/rest/travel/content/findAllRecommend.
        String url = "https://localhost:8085/Travel/rest/" + (path.contains("/") ? path : "travel/content/" + path);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        // Copied from the entity so that a multipart body's boundary parameter reaches the server.
        c.setRequestProperty("Content-Type", entity.getContentType().getValue());
        // The session travels in a header named token; passing null sends an anonymous request.
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            // The body is fully written and the stream closed before the response code is read.
            entity.writeTo(out);
        }
        // The transport code must be 200 even for rejected requests; the outcome is read from the
        // JSON by status().
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        }
    }

    static int status(JsonObject answer) {
        return answer.get("status").getAsInt();
    }

    static JsonElement content(JsonObject answer) {
        // The whole answer is the failure message, so a wrong status shows the server's full
        // reply.
        assertEquals(answer.toString(), 200, status(answer));
        return answer.get("content");
    }

    static JsonObject ok(String path, String token, String... fields) throws IOException {
        return content(post(path, token, fields)).getAsJsonObject();
    }

    /** The rows of page {@code page} (size 20) of a list answer, after checking the page is echoed. */
    static List<JsonObject> list(String path, String token, int page, String... fields) throws IOException {
        // page and size are appended after the caller's fields, so every list request asks for 20
        // rows.
        JsonObject content = ok(path, token, Stream.concat(Stream.of(fields), Stream.of("page", "" + page, "size", "20")).toArray(String[]::new));
        assertEquals(page, content.get("page").getAsInt());
        // Collected into an ArrayList so a caller can append a further page to it.
        return content.getAsJsonArray("data").asList().stream().map(JsonElement::getAsJsonObject).collect(Collectors.toCollection(ArrayList::new));
    }

    static List<Long> ids(List<JsonObject> rows) {
        return rows.stream().map(row -> number(row, "objectId")).collect(Collectors.toList());
    }

    static long number(JsonObject o, String name) {
        return o.get(name).getAsLong();
    }

    static String text(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    static boolean flag(JsonObject o, String name) {
        return o.get(name).getAsBoolean();
    }

    static JsonObject login(String path, String token, String registryType, String username) throws IOException {
        // The username doubles as thirtyid, so the same username always reaches the same
        // third-party identity; the nickname and sex are fixed.
        return ok(path, token, "registryType", registryType, "username", username, "thirtyid", username, "nickname", "测试", "sex", "1", "head", "");
    }

    static String token(String registryType, String username) throws IOException {
        // Logs in without a token and keeps only the session token from the answer.
        return text(login("security/thirdLogin", null, registryType, username), "token");
    }

    static JsonObject profile(JsonObject login) {
        return login.getAsJsonObject("accountProfileDetails");
    }

    @Test
    public void recommendPagesOf20NewestFirst() throws IOException {
        List<JsonObject> all = list("findAllRecommend", null, 1);
        // With a full first page, a partial second page and an empty third, the seed holds between
        // 21 and 39 recommended posts.
        assertEquals(20, all.size());
        all.addAll(list("findAllRecommend", null, 2));
        assertTrue(all.size() > 20 && all.size() < 40);
        assertTrue(list("findAllRecommend", null, 3).isEmpty());
        // No id repeats across the two pages.
        assertEquals(all.size(), new HashSet<>(ids(all)).size());
        for (int i = 0; i < all.size(); i++) {
            JsonObject row = all.get(i);
            assertTrue(flag(row, "recommend"));
            assertTrue(text(row.getAsJsonObject("coverAttachment"), "path").startsWith("https://"));
            assertTrue(text(row.getAsJsonObject("accountBean").getAsJsonObject("head"), "url").startsWith("https://"));
            // Each row is compared with the one before it across the page boundary, so createDate
            // never rises down the combined list.
            if (i > 0) assertTrue(number(all.get(i - 1), "createDate") >= number(row, "createDate"));
        }
    }

    @Test
    public void praiseTogglesByDevice() throws IOException {
        String[] phoneA = {"contentId", "101", "deviceid", "phone-A"};
        // A details call is used only to read the starting total; it does not change the praise
        // count.
        long before = number(ok("contentDetails", null, "contentId", "101"), "praisedTotal");
        JsonObject praised = ok("praisedContent", null, phoneA);
        assertTrue(flag(praised, "praiseStatus"));
        assertEquals(before + 1, number(praised, "praisedTotal"));
        // Praise is keyed by deviceid with no token: the same device praising again gets 400,
        // while phone-B adds a second praise. Starting from 5, the total goes 6, then 7, then back
        // to 6 on cancel.
        assertEquals(400, status(post("praisedContent", null, phoneA)));
        assertEquals(before + 2, number(ok("praisedContent", null, "contentId", "101", "deviceid", "phone-B"), "praisedTotal"));
        JsonObject cancelled = ok("cancelPraised", null, phoneA);
        assertFalse(flag(cancelled, "praiseStatus"));
        assertEquals(before + 1, number(cancelled, "praisedTotal"));
        assertEquals(400, status(post("cancelPraised", null, phoneA)));
    }

    @Test
    public void favouriteTogglesByToken() throws IOException {
        // Favourites, unlike praise, need a session: without a token the answer is 401.
        assertEquals(401, status(post("favorateContent", null, "contentId", "101")));
        String token = token(SINA, "weibo_1001");
        String[] id = {"contentId", "101"};
        long before = number(ok("contentDetails", token, id), "favorateTotal");
        JsonObject added = ok("favorateContent", token, id);
        assertTrue(flag(added, "favorateStatus"));
        assertEquals(before + 1, number(added, "favorateTotal"));
        assertEquals(400, status(post("favorateContent", token, id)));
        // The post just favourited comes first in the account's favourites.
        assertEquals(101L, (long) ids(list("myFavorateContents", token, 1)).get(0));
        assertEquals(before, number(ok("cancelFavorate", token, id), "favorateTotal"));
        assertEquals(400, status(post("cancelFavorate", token, id)));
    }

    @Test
    public void detailsCountsABrowseAndUnknownIsNotFound() throws IOException {
        // An unknown id is answered with 404 and no content.
        assertEquals(404, status(post("contentDetails", null, "contentId", "999999")));
        long first = number(ok("contentDetails", null, "contentId", "102"), "browseTotal");
        // Each details call adds one browse, so two calls in a row differ by exactly one.
        assertEquals(first + 1, number(ok("contentDetails", null, "contentId", "102"), "browseTotal"));
    }

    @Test
    public void loginBindThenChangeUser() throws IOException {
        // The seeded weibo_1001 is account 1, which other tests rely on.
        assertEquals(1, number(profile(login("security/thirdLogin", null, SINA, "weibo_1001")), "objectId"));
        JsonObject sina = login("security/thirdLogin", null, SINA, "weibo_test");
        String token = text(sina, "token");
        assertEquals("2", text(profile(sina), "bindingStatus"));
        // While only one login is attached to the account, changeUser is refused with 400.
        assertEquals(400, status(post("security/changeUser", token)));
        // bindingAccount attaches a WEIXIN identity to the account behind the token, and the
        // answer's bindingStatus then reads 3.
        JsonObject bound = login("security/bindingAccount", token, "WEIXIN", "wx_test");
        assertEquals("3", text(profile(bound), "bindingStatus"));
        JsonObject changed = ok("security/changeUser", token, "page", "0", "size", "20");
        assertEquals("WEIXIN", text(profile(changed), "registryType"));
        // Changing user switches the profile to the bound WEIXIN identity and issues a new token.
        assertNotEquals(token, text(changed, "token"));
        // A later direct WEIXIN login as wx_test lands on the same account as the earlier
        // weibo_test login.
        assertEquals(profile(sina).get("objectId"), profile(login("security/thirdLogin", null, "WEIXIN", "wx_test")).get("objectId"));
        // wx_3001 has only its own login, so changeUser fails for it too.
        assertEquals(400, status(post("security/changeUser", token("WEIXIN", "wx_3001"))));
    }

    @Test
    public void nearbyIsNearestFirstWithinRadius() throws IOException {
        // Tiananmen: the seed's Beijing posts within 50 km; Mutianyu (about 60 km) is left out
        assertEquals(List.of(101L, 102L, 103L, 105L, 104L),
                ids(list("findNearbyContents", null, 1, "longitude", "116.4074", "latitude", "39.9042")));
    }

    @Test
    public void wordMatchesTitleOrText() throws IOException {
        List<JsonObject> found = list("findContentsByWord", null, 1, "word", "外滩");
        // Title and content are joined before the check, so a hit in either counts.
        for (JsonObject row : found) assertTrue((text(row, "title") + text(row, "content")).contains("外滩"));
        assertEquals(Set.of(107L, 109L), new HashSet<>(ids(found))); // 109 has it in its text only
    }

    @Test
    public void guessYouLikeOrdering() throws IOException {
        String token = token(SINA, "weibo_1001");
        List<JsonObject> favourites = list("myFavorateContents", token, 1);
        // The categories of account 1's favourites; the first guess must come from one of them.
        Set<String> liked = favourites.stream().map(f -> text(f, "categoryname")).collect(Collectors.toSet());
        List<JsonObject> guess = list("guessYouLikeContents", token, 1);
        assertTrue(liked.contains(text(guess.get(0), "categoryname")));
        boolean othersBegun = false;
        for (JsonObject row : guess) {
            // Guesses never repeat a favourite and never include account 1's own posts.
            assertFalse(ids(favourites).contains(number(row, "objectId")));
            assertNotEquals(1, number(row.getAsJsonObject("accountBean"), "objectId"));
            // A row with no categoryname counts as outside the liked categories.
            boolean inLiked = row.has("categoryname") && liked.contains(text(row, "categoryname"));
            assertFalse(othersBegun && inLiked);
            // Once a row outside the liked categories has appeared, a liked row after it fails the
            // test; liked categories must all come first.
            othersBegun |= !inLiked;
        }
    }

    @Test
    public void readingMessagesMarksThemRead() throws IOException {
        String token = token(SINA, "weibo_1001");
        // msgReaded is true before the three seeded messages are listed and false after, so
        // listing them is what flips it.
        assertTrue(flag(ok("getMsgReaded", token), "msgReaded"));
        assertEquals(3, list("myMessages", token, 1).size());
        assertFalse(flag(ok("getMsgReaded", token), "msgReaded"));
    }

    @Test
    public void feedbackNeedsBothFieldsAndDeviceTokenIsKeptForTheUser() throws IOException {
        // An empty content or an empty contact gets 402, and nothing is stored.
        assertEquals(402, status(post("feedBack", null, "content", "", "contact", "qq 123")));
        assertEquals(402, status(post("feedBack", null, "content", "很好用", "contact", "")));
        content(post("feedBack", null, "content", "很好用", "contact", "qq 123"));
        assertEquals("很好用", server.feedbacks().get(0).get("content"));
        content(post("security/bindingDeviceToken", token("WEIXIN", "wx_2001"), "deviceToken", "alias-1"));
        // The device token is stored under the logged-in account's key; wx_2001 is account 2.
        assertEquals("alias-1", server.deviceTokens().get("account:2"));
    }

    @Test
    public void uploadImagesThenIssueArticleShowsInMyContents() throws IOException {
        byte[] png = Files.readAllBytes(Paths.get("stubs/data/images/head_red.png"));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Images go up as a zip; the entry name comes back as the image's describe value.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("images/3f2a.png"));
            out.write(png);
        }
        String token = token(SINA, "weibo_1001");
        JsonObject image = content(send("uploadImgZip", token, parts()
                .addBinaryBody("attachment", zip.toByteArray(), ContentType.DEFAULT_BINARY, "images.zip").build()))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("images/3f2a.png", text(image, "describe"));
        String url = text(image, "fileurl");
        // The returned fileurl names a public host; swapping in localhost reads the file from the
        // local server, and its bytes must equal the uploaded PNG.
        try (InputStream in = new URL(url.replace("www.service-host.example", "localhost")).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
        // The body embeds the uploaded image's URL in HTML and must come back from myContents
        // character for character.
        String html = "<p><img alt=\"\" src=\"" + url + "\"/></p><p>第一天，晴。</p>";
        ContentType utf8 = ContentType.TEXT_PLAIN.withCharset(UTF_8);
        JsonObject issued = send("issueArticle", token, parts().addTextBody("title", "我的旅行笔记", utf8).addTextBody("content", html, utf8)
                .addBinaryBody("coverImage", png, ContentType.create("image/png"), "cover.png").build());
        // content() checks the status first; the success text is then read from the top-level
        // message.
        content(issued);
        assertTrue(text(issued, "message").contains("发布成功"));
        JsonObject mine = list("myContents", token, 1).get(0);
        assertEquals("我的旅行笔记", text(mine, "title"));
        assertEquals(html, text(mine, "content"));
        // A user's new post is not marked as recommended.
        assertFalse(flag(mine, "recommend"));
    }
}
