/*
 * Stand-in for the app's backend server, which can't be had: a small working replacement for it.
 * It answers the /Travel endpoints the app calls (see SERVER.md), keeps real state in memory while
 * it runs (seeded from stubs/data/seed.json), and serves the images and pages in stubs/data.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import fi.iki.elonen.NanoHTTPD;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.net.ssl.KeyManagerFactory;

public class TravelServer extends NanoHTTPD {
    static final int PORT = 8085;
    static final String FILES = "https://www.service-host.example:8085/Travel/files/";
    static final String REST = "/Travel/rest/";
    static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    static final String WEIBO = "XINLAN_WEIBO";
    static final double RADIUS_KM = 50;
    static final Map<String, String> IMAGE_TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
            "jpeg", "image/jpeg", "gif", "image/gif", "webp", "image/webp", "bmp", "image/bmp");

    private static TravelServer running;

    private final Path data = Paths.get(System.getProperty("travel.data", "stubs/data"));
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private Seed state;
    private final Map<String, Long> tagIds = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final Map<String, String> deviceTokens = new LinkedHashMap<>();

    public TravelServer(int port) {
        super(port);
        reset();
        // TLS with the key in stubs/server.p12; the JVM that runs the app trusts its certificate.
        try (InputStream in = Files.newInputStream(Paths.get("stubs/server.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEYSTORE_PASSWORD);
            makeSecure(makeSSLSocketFactory(keys, keyManagers), null);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stubs/server.p12 can't be read", e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new TravelServer(port).start(SOCKET_READ_TIMEOUT, false);
        System.out.println("TravelServer listening on https://localhost:" + port + "/Travel");
    }

    /** The server this JVM started, else null when something already listens on 8085, else a new one. */
    public static synchronized TravelServer ensureRunning() {
        if (running != null) return running;
        try (Socket probe = new Socket()) {
            probe.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 500);
            return null;
        } catch (IOException free) {
            // nothing listens: start one here
        }
        try {
            TravelServer server = new TravelServer(PORT);
            server.start(SOCKET_READ_TIMEOUT, true);
            return running = server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void reset() {
        try {
            state = gson.fromJson(Files.readString(data.resolve("seed.json")), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tagIds.clear();
        tokens.clear();
        uploads.clear();
        feedbacks.clear();
        deviceTokens.clear();
        for (Post p : state.posts) {
            p.lastModified = p.createDate;
            for (String tag : p.tags) tagIds.putIfAbsent(tag, tagIds.size() + 1L);
        }
        for (Account a : state.accounts) a.registryType = a.identities.get(0).registryType;
    }

    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized Map<String, String> deviceTokens() {
        return new LinkedHashMap<>(deviceTokens);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.startsWith("/Travel/files/")) return file(uri.substring("/Travel/files/".length()));
        if (uri.startsWith("/Travel/public/content/")) return page(uri.substring("/Travel/public/content/".length()));
        if (!uri.startsWith(REST)) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        Map<String, Object> answer;
        try {
            Req r = new Req(session);
            synchronized (this) {
                answer = dispatch(uri.substring(REST.length()), r);
            }
        } catch (Refusal e) {
            answer = answer(e.status, e.getMessage(), null);
        } catch (IOException | ResponseException e) {
            answer = answer(400, "请求无法处理：" + e.getMessage(), null);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", gson.toJson(answer));
    }

    private Map<String, Object> dispatch(String path, Req r) throws IOException {
        switch (path) {
            case "travel/content/findAllRecommend":
                return ok(page(r, posts(p -> p.recommend), p -> bean(p, r)));
            case "travel/content/getCategoryList":
                return ok(state.categories.stream().map(c -> map("objectId", c.objectId, "name", c.name, "url", url(c.image)))
                        .collect(Collectors.toList()));
            case "travel/content/findContentsByCategory": {
                long id = r.id("categoryId");
                if (category(id) == null) throw new Refusal(404, "栏目不存在");
                return ok(page(r, posts(p -> p.category != null && p.category == id), p -> bean(p, r)));
            }
            case "travel/content/findNearbyContents": {
                double lng = r.number("longitude"), lat = r.number("latitude");
                List<Post> near = posts(p -> p.latitude != null && km(p, lat, lng) <= RADIUS_KM);
                near.sort(Comparator.comparingDouble(p -> km(p, lat, lng)));
                return ok(page(r, near, p -> bean(p, r)));
            }
            case "travel/content/findContentsByWord": {
                String word = r.need("word").trim();
                return ok(page(r, posts(p -> p.title.contains(word) || text(p.content).contains(word)), p -> bean(p, r)));
            }
            case "travel/content/contentDetails": {
                Post p = r.post();
                p.browse++;
                return ok(bean(p, r));
            }
            case "travel/content/praisedContent":
            case "travel/content/cancelPraised": {
                Post p = r.post();
                String device = r.device();
                if (device == null) throw new Refusal(402, "缺少设备号");
                boolean praise = path.endsWith("praisedContent");
                if (praise ? !p.praisedBy.add(device) : !p.praisedBy.remove(device))
                    throw new Refusal(400, praise ? "已经赞过了" : "还没有赞过");
                p.praised += praise ? 1 : -1;
                return ok(bean(p, r));
            }
            case "travel/content/favorateContent":
            case "travel/content/cancelFavorate": {
                Account me = r.me();
                Post p = r.post();
                boolean add = path.endsWith("favorateContent");
                if (add == me.favourites.contains(p.objectId)) throw new Refusal(400, add ? "已经收藏过了" : "还没有收藏");
                if (add) me.favourites.add(p.objectId);
                else me.favourites.remove((Long) p.objectId);
                return ok(bean(p, r));
            }
            case "travel/content/myFavorateContents": {
                List<Post> list = r.me().favourites.stream().map(this::post).collect(Collectors.toList());
                java.util.Collections.reverse(list); // latest favourite first
                return ok(page(r, list, p -> bean(p, r)));
            }
            case "travel/content/myContents": {
                long me = r.me().objectId;
                return ok(page(r, posts(p -> p.author == me), p -> bean(p, r)));
            }
            case "travel/content/guessYouLikeContents": {
                Account me = r.me();
                Set<Long> liked = me.favourites.stream().map(id -> post(id).category).filter(c -> c != null).collect(Collectors.toSet());
                List<Post> list = posts(p -> p.author != me.objectId && !me.favourites.contains(p.objectId));
                list.sort(Comparator.comparing(p -> !liked.contains(p.category))); // stable: newest first within each group
                return ok(page(r, list, p -> bean(p, r)));
            }
            case "travel/content/myMessages": {
                List<Message> list = new ArrayList<>(r.me().messages);
                list.sort(Comparator.comparingLong((Message m) -> m.createDate).reversed());
                return ok(page(r, list, m -> {
                    m.read = true;
                    return map("title", m.title, "content", m.content, "createDate", m.createDate, "pushContentBeans",
                            m.posts.stream().map(this::post).map(p -> map("objectId", p.objectId, "title", p.title))
                                    .collect(Collectors.toList()));
                }));
            }
            case "travel/content/getMsgReaded":
                return ok(map("msgReaded", r.me().messages.stream().anyMatch(m -> !m.read)));
            case "travel/content/feedBack": {
                String content = r.get("content"), contact = r.get("contact");
                if (blank(content) || blank(contact)) throw new Refusal(402, "请填写反馈内容和联系方式");
                feedbacks.add(Map.of("content", content, "contact", contact));
                return answer(200, "感谢你的反馈", null);
            }
            case "travel/content/uploadImgZip": {
                String zip = r.files.get("attachment");
                if (zip == null) throw new Refusal(402, "请上传图片压缩包");
                List<Object> images = new ArrayList<>();
                try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip), StandardCharsets.UTF_8)) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        if (!e.isDirectory() && IMAGE_TYPES.containsKey(extension(e.getName())))
                            images.add(map("describe", e.getName(), "fileurl", url(store(in.readAllBytes(), extension(e.getName())))));
                    }
                }
                if (images.isEmpty()) throw new Refusal(402, "压缩包里没有图片");
                return ok(images);
            }
            case "travel/content/issueArticle": {
                Account me = r.me();
                String title = r.need("title"), cover = r.files.get("coverImage");
                byte[] image = cover == null ? new byte[0] : Files.readAllBytes(Paths.get(cover));
                if (image.length == 0) throw new Refusal(402, "请设置封面");
                String ext = extension(r.get("coverImage"));
                Post p = new Post();
                p.objectId = state.posts.stream().mapToLong(x -> x.objectId).max().orElse(0) + 1;
                p.title = title;
                p.content = r.get("content") == null ? "" : r.get("content");
                String text = text(p.content).trim();
                p.summary = text.length() > 50 ? text.substring(0, 50) : text;
                p.author = me.objectId;
                p.cover = store(image, IMAGE_TYPES.containsKey(ext) ? ext : "jpg");
                p.createDate = p.lastModified = System.currentTimeMillis();
                state.posts.add(p);
                return answer(200, "发布成功", bean(p, r));
            }
            case "security/thirdLogin": {
                Identity id = r.identity();
                Account a = owner(id);
                if (a == null) {
                    a = new Account();
                    a.objectId = state.accounts.stream().mapToLong(x -> x.objectId).max().orElse(0) + 1;
                    a.nickname = blank(r.get("nickname")) ? "旅行者" + a.objectId : r.get("nickname");
                    a.head = r.get("head") != null && r.get("head").startsWith("http") ? r.get("head") : state.defaultHead;
                    a.identities.add(id);
                    state.accounts.add(a);
                }
                a.registryType = id.registryType;
                return ok(login(a, newToken(a)));
            }
            case "security/bindingAccount": {
                Account me = r.me();
                Identity id = r.identity();
                Account owner = owner(id);
                if (owner != null) throw new Refusal(400, owner == me ? "已经绑定了这个账号" : "这个账号已被其他用户使用");
                if (me.identities.stream().anyMatch(i -> weibo(i) == weibo(id)))
                    throw new Refusal(400, "已经绑定过该平台的账号");
                me.identities.add(id);
                return ok(login(me, r.token()));
            }
            case "security/changeUser": {
                Account me = r.me();
                Identity other = me.identities.stream().filter(i -> !i.registryType.equals(me.registryType)).findFirst()
                        .orElseThrow(() -> new Refusal(400, "没有绑定其他账号，无法切换"));
                me.registryType = other.registryType;
                return ok(login(me, newToken(me)));
            }
            case "security/bindingDeviceToken": {
                String deviceToken = r.need("deviceToken");
                Account me = r.user();
                String key = me != null ? "account:" + me.objectId : r.device() != null ? "device:" + r.device() : null;
                if (key == null) throw new Refusal(402, "缺少设备号");
                deviceTokens.put(key, deviceToken);
                return ok(null);
            }
            default:
                throw new Refusal(404, "接口不存在");
        }
    }

    // ---- JSON objects ----

    private Map<String, Object> bean(Post p, Req r) {
        Account me = r.user();
        String device = r.device();
        Category c = p.category == null ? null : category(p.category);
        Map<String, Object> b = map("objectId", p.objectId, "title", p.title, "content", p.content, "summary", p.summary,
                "categoryname", c == null ? null : c.name, "location", p.location, "recommend", p.recommend,
                "createDate", p.createDate, "lastModified", p.lastModified);
        b.putAll(map("praiseStatus", device != null && p.praisedBy.contains(device),
                "favorateStatus", me != null && me.favourites.contains(p.objectId),
                "commentTotal", 0, "praisedTotal", p.praised, "browseTotal", p.browse,
                "favorateTotal", state.accounts.stream().filter(a -> a.favourites.contains(p.objectId)).count(),
                "coverAttachment", map("path", url(p.cover)), "accountBean", author(account(p.author)),
                "tagsBeans", p.tags.stream().map(t -> map("objectId", tagIds.get(t), "name", t)).collect(Collectors.toList())));
        return b;
    }

    private Map<String, Object> author(Account a) {
        return map("objectId", a.objectId, "nickname", a.nickname, "describe", a.describe, "head", map("url", url(a.head)));
    }

    private Map<String, Object> login(Account a, String token) {
        Map<String, Object> profile = author(a);
        boolean weibo = a.identities.stream().anyMatch(TravelServer::weibo);
        boolean weixin = a.identities.stream().anyMatch(i -> !weibo(i));
        profile.put("registryType", a.registryType);
        profile.put("bindingStatus", weibo && weixin ? "3" : weixin ? "1" : weibo ? "2" : "0");
        return map("token", token, "accountProfileDetails", profile);
    }

    private <T> Map<String, Object> page(Req r, List<T> all, Function<T, Object> json) {
        int page = r.integer("page", 1), size = r.integer("size", 20);
        if (size < 1) size = 20;
        int from = (int) Math.min(all.size(), (Math.max(page, 1) - 1L) * size);
        int to = Math.min(all.size(), from + size);
        return map("page", page, "data", all.subList(from, to).stream().map(json).collect(Collectors.toList()));
    }

    private static Map<String, Object> answer(int status, String message, Object content) {
        return map("status", status, "message", message, "content", content);
    }

    private static Map<String, Object> ok(Object content) {
        return answer(200, "成功", content);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    // ---- state look-ups ----

    private List<Post> posts(Predicate<Post> which) {
        return state.posts.stream().filter(which)
                .sorted(Comparator.comparingLong((Post p) -> p.createDate).reversed()).collect(Collectors.toList());
    }

    private Post post(long id) {
        return state.posts.stream().filter(p -> p.objectId == id).findFirst().orElseThrow(() -> new Refusal(404, "内容不存在"));
    }

    private Account account(long id) {
        return state.accounts.stream().filter(a -> a.objectId == id).findFirst().orElse(null);
    }

    private Category category(long id) {
        return state.categories.stream().filter(c -> c.objectId == id).findFirst().orElse(null);
    }

    private Account owner(Identity id) {
        return state.accounts.stream().filter(a -> a.identities.stream().anyMatch(
                i -> i.registryType.equals(id.registryType) && i.username.equals(id.username))).findFirst().orElse(null);
    }

    private String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.objectId);
        return token;
    }

    private String store(byte[] bytes, String ext) {
        String name = "upload-" + (uploads.size() + 1) + "." + ext;
        uploads.put(name, bytes);
        return name;
    }

    private static boolean weibo(Identity i) {
        return WEIBO.equals(i.registryType);
    }

    private static double km(Post p, double lat, double lng) {
        double dLat = Math.toRadians(p.latitude - lat), dLng = Math.toRadians(p.longitude - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static String text(String html) {
        return html.replaceAll("<[^>]*>", "");
    }

    private static String url(String name) {
        return name.startsWith("http") ? name : FILES + name;
    }

    private static String extension(String name) {
        return name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- GET: files and pages ----

    private Response file(String name) {
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(name);
        }
        Path path = data.resolve("images").resolve(name);
        try {
            if (bytes == null && name.matches("[\\w.-]+") && Files.isRegularFile(path)) bytes = Files.readAllBytes(path);
        } catch (IOException e) {
            bytes = null;
        }
        if (bytes == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        String mime = IMAGE_TYPES.getOrDefault(extension(name), "application/octet-stream");
        return newFixedLengthResponse(Response.Status.OK, mime, new java.io.ByteArrayInputStream(bytes), bytes.length);
    }

    private Response page(String name) {
        Path path = data.resolve("pages").resolve(name + ".html");
        try {
            if (name.matches("\\w+") && Files.isRegularFile(path))
                return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", Files.readString(path));
        } catch (IOException e) {
            // answered as not found below
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
    }

    // ---- one request's parameters, files and caller ----

    private final class Req {
        final Map<String, String> p = new HashMap<>(), files = new HashMap<>(), headers;

        Req(IHTTPSession s) throws IOException, ResponseException {
            headers = s.getHeaders();
            String type = headers.get("content-type");
            // multipart text fields carry no charset of their own; the app sends them in UTF-8
            if (type != null && type.startsWith("multipart/") && !type.contains("charset"))
                headers.put("content-type", type + "; charset=UTF-8");
            s.parseBody(files);
            s.getParameters().forEach((k, v) -> {
                if (!v.isEmpty() && v.get(0) != null) p.put(k, v.get(0));
            });
            for (Map.Entry<String, String> f : files.entrySet()) // a text part sent with its own content type
                if (!p.containsKey(f.getKey())) p.put(f.getKey(), Files.readString(Paths.get(f.getValue())));
        }

        String get(String k) {
            return p.get(k);
        }

        String need(String k) {
            if (blank(p.get(k))) throw new Refusal(402, "缺少参数：" + k);
            return p.get(k);
        }

        long id(String k) {
            try {
                return Long.parseLong(need(k).trim());
            } catch (NumberFormatException e) {
                throw new Refusal(402, "参数错误：" + k);
            }
        }

        double number(String k) {
            try {
                return Double.parseDouble(need(k).trim());
            } catch (NumberFormatException e) {
                throw new Refusal(402, "参数错误：" + k);
            }
        }

        int integer(String k, int otherwise) {
            try {
                return blank(p.get(k)) ? otherwise : Integer.parseInt(p.get(k).trim());
            } catch (NumberFormatException e) {
                throw new Refusal(402, "参数错误：" + k);
            }
        }

        String token() {
            return headers.get("token");
        }

        Account user() {
            Long id = token() == null ? null : tokens.get(token());
            return id == null ? null : account(id);
        }

        Account me() {
            Account me = user();
            if (me == null) throw new Refusal(401, blank(token()) ? "请先登录" : "登录已失效，请重新登录");
            return me;
        }

        String device() {
            String device = p.containsKey("deviceid") ? p.get("deviceid") : p.containsKey("deviceId") ? p.get("deviceId") : headers.get("deviceid");
            return blank(device) ? null : device;
        }

        Post post() {
            return TravelServer.this.post(id("contentId"));
        }

        Identity identity() {
            Identity id = new Identity();
            id.registryType = need("registryType");
            id.username = blank(p.get("username")) ? need("thirtyid") : p.get("username");
            return id;
        }
    }

    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---- the seed's shapes (stubs/data/seed.json), also the live state ----

    static final class Seed {
        String defaultHead;
        List<Account> accounts = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
    }

    static final class Account {
        long objectId;
        String nickname, describe = "", head, registryType;
        List<Identity> identities = new ArrayList<>();
        List<Long> favourites = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
    }

    static final class Identity {
        String registryType, username;
    }

    static final class Category {
        long objectId;
        String name, image;
    }

    static final class Post {
        long objectId, author, createDate, lastModified, praised, browse;
        Long category;
        String title, content, summary, location, cover;
        Double latitude, longitude;
        boolean recommend;
        List<String> tags = new ArrayList<>();
        Set<String> praisedBy = new java.util.HashSet<>();
    }

    static final class Message {
        String title, content;
        long createDate;
        boolean read;
        List<Long> posts = new ArrayList<>();
    }
}
