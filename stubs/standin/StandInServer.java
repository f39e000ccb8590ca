// Stand-in for the servers the app calls (news API, update, app-list and statistics servers),
// which cannot be had here. The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort),
// so no URL in the app changes; it routes on the request path, whatever host the URL names.
// Its answers are computed from data.txt beside this file and the form body that the app posts;
// files under media/ are served for the image, audio and apk URLs that the data names.
// Run alone: java -cp target/classes standin.StandInServer [port] [data folder]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Every data.txt line is split once in the constructor into the four lists and the version. Each
 * request then computes its answer from those lists and the posted form. The handlers only read
 * the lists. The version and URL can change while the server runs, so they are volatile: the test
 * thread writes them and the server's dispatcher thread reads them.
 */
public final class StandInServer {
    private final Path folder;
    private final HttpServer http;
    /**
     * Item fields by index, as itemJson reads them: 1 ContentID, 2 time, 3 topic id, 4 parent
     * category, 5 child category, 6 tags, 7 title, 8 summary, 9 icon URL, 10 media URL (empty when
     * there is no audio), 11 content.
     */
    private final List<String[]> items = new ArrayList<>();
    private final List<String[]> topics = new ArrayList<>();
    /**
     * Head fields: 1 the ContentID of the article, 2 image title, 3 image URL, 4 image link.
     */
    private final List<String[]> heads = new ArrayList<>();
    /**
     * App fields 1 to 6 are, in order, name, icon, description, version, download URL and link
     * URL.
     */
    private final List<String[]> apps = new ArrayList<>();
    private volatile int newestVersion;
    private volatile String newestUrl;
    /** Each request as "path?form body", oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The form bodies posted to client_Utility.ashx. */
    public final List<String> usageReports = new CopyOnWriteArrayList<>();

    public StandInServer(Path folder, int port) throws IOException {
        this.folder = folder;
        for (String line : Files.readAllLines(folder.resolve("data.txt"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            // The kind is the text before the first '|', so every line that is not blank and not a
            // comment must contain one.
            String kind = line.substring(0, line.indexOf('|'));
            // App lines split into at most 7 fields, so a '|' inside the last one (the link URL)
            // is kept. Other kinds use limit -1, so trailing empty fields are kept: an item with
            // empty content still has index 11, which a limit of 0 would drop.
            String[] f = line.split("\\|", kind.equals("app") ? 7 : -1);
            switch (kind) {
                case "item": items.add(f); break;
                case "topic": topics.add(f); break;
                case "head": heads.add(f); break;
                case "app": apps.add(f); break;
                // A later version line overrides an earlier one. Without any version line,
                // newestUrl stays null.
                case "version": newestVersion = Integer.parseInt(f[1]); newestUrl = f[2]; break;
                // A line of an unknown kind makes construction fail, so the data never loads
                // halfway.
                default: throw new IOException("unknown line: " + line);
            }
        }
        // newest first, as every list answer is ordered
        items.sort((a, b) -> b[2].compareTo(a[2]));
        // Binds to loopback only. Port 0 picks a free port, which port() reports; backlog 0 leaves
        // the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A single context on "/" sends every path to handle, which does its own routing.
        http.createContext("/", this::handle);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still open.
        http.stop(0);
    }

    /** Makes the update servers announce a build newer than the data's. */
    public void setNewestVersion(int version, String url) {
        newestVersion = version;
        newestUrl = url;
    }

    /**
     * Reads the whole body, records it, then routes on the last path segment only, so
     * "/x/y/GetContent" and "/GetContent" get the same answer. A RuntimeException, such as a count
     * that is not a number or an index past a short data line, becomes a 500 carrying the
     * exception text. IOException goes on up to HttpServer.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Recorded before routing, so file requests and failed requests are counted too.
            requests.add(path + "?" + body);
            Map<String, String> form = parseForm(body);
            String method = path.substring(path.lastIndexOf('/') + 1);
            String answer;
            switch (method) {
                case "GetListByTime": answer = list(form, i -> true, true); break;
                case "GetListByTagWithTime": answer = list(form, tagged(form), true); break;
                // Unlike the "WithTime" methods, GetListByTag ignores beginTime and endTime.
                case "GetListByTag": answer = list(form, tagged(form), false); break;
                // A missing cateID or topicID gives null, which equals no field, so the answer is
                // [].
                case "GetListByChildCateWithTime": answer = list(form, i -> i[5].equals(form.get("cateID")), true); break;
                case "GetListByParentCateWithTime": answer = list(form, i -> i[4].equals(form.get("cateID")), true); break;
                case "GetListByTopicWithTime": answer = list(form, i -> i[3].equals(form.get("topicID")), true); break;
                case "GetHeadNews": answer = headNews(form); break;
                case "GetContent": answer = content(form.get("contentID")); break;
                case "GetAllTopic": answer = allTopics(); break;
                case "mobile_Update.ashx":
                    // With no version line in the data, quote(null) throws, and the catch below
                    // answers 500.
                    answer = "{\"ver\":" + newestVersion + ",\"url\":" + quote(newestUrl) + "}";
                    break;
                case "mobile_Utility.ashx": answer = appList(); break;
                case "client_Utility.ashx":
                    // The body is kept raw, without URL-decoding.
                    usageReports.add(body);
                    answer = "ok";
                    break;
                default:
                    // serveFile sends its own response, so return skips the JSON send below.
                    serveFile(exchange, path);
                    return;
            }
            // quote escapes everything past ASCII, so encoding as US-ASCII loses nothing in quoted
            // fields. Unquoted ids and categories must already be ASCII.
            send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.US_ASCII));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A missing tag matches nothing. The test is a substring match: tag "art" also matches
     * "smart".
     */
    private static Predicate<String[]> tagged(Map<String, String> form) {
        String tag = form.get("tag");
        return i -> tag != null && i[6].contains(tag);
    }

    // Items that pass the filter, newest first, at most count; with a window, only those after
    // beginTime and before endTime.
    private String list(Map<String, String> form, Predicate<String[]> filter, boolean window) {
        int count = Integer.parseInt(form.getOrDefault("count", "20"));
        StringBuilder json = new StringBuilder("[");
        int n = 0;
        for (String[] item : items) {
            if (n == count) break;
            if (!filter.test(item) || (window && !inWindow(item[2], form))) continue;
            // n++ > 0 puts a comma before every entry but the first.
            if (n++ > 0) json.append(',');
            json.append(itemJson(item, false));
        }
        return json.append(']').toString();
    }

    /**
     * Both bounds are strict: with beginTime "a" and endTime "c", a time of "b" passes, but "c"
     * does not. A missing endTime is "", which no time sorts below, so the window is empty.
     */
    private static boolean inWindow(String time, Map<String, String> form) {
        String begin = form.getOrDefault("beginTime", "");
        String end = form.getOrDefault("endTime", "");
        return time.compareTo(begin) > 0 && time.compareTo(end) < 0;
    }

    /**
     * Ids and categories are written unquoted, so the data must hold valid JSON numbers there. The
     * full form adds the media URL, the content and PostType: 2 when there is media, otherwise 1.
     */
    private String itemJson(String[] i, boolean full) {
        StringBuilder json = new StringBuilder("{");
        field(json, "ContentID", i[1]).append(',');
        field(json, "LastUpdateTime", quote(i[2])).append(',');
        field(json, "TopicID", i[3]).append(',');
        field(json, "LangsParentCate", i[4]).append(',');
        field(json, "LangsCate", i[5]).append(',');
        field(json, "Tags", quote(i[6])).append(',');
        field(json, "Title", quote(i[7])).append(',');
        field(json, "AutoSummary", quote(i[8])).append(',');
        field(json, "IconUrl", quote(i[9])).append(',');
        field(json, "AuditorName", quote("editor")).append(',');
        // the app list names 4 for an article with audio
        field(json, "AppList", quote(i[10].isEmpty() ? "1" : "1,4"));
        if (full) {
            json.append(',');
            field(json, "MediaUrl", quote(i[10])).append(',');
            field(json, "Content", quote(i[11])).append(',');
            field(json, "PostType", i[10].isEmpty() ? "1" : "2");
        }
        return json.append('}').toString();
    }

    /**
     * The first item with the matching id is returned. An unknown or missing contentID gives [].
     */
    private String content(String contentId) {
        for (String[] item : items) {
            if (item[1].equals(contentId)) return "[" + itemJson(item, true) + "]";
        }
        return "[]";
    }

    // Head news whose article lies inside the window.
    private String headNews(Map<String, String> form) {
        // Entries follow the order of the head lines, not of time. A head line whose id matches no
        // item in the window is left out.
        StringBuilder json = new StringBuilder("[");
        for (String[] head : heads) {
            for (String[] item : items) {
                if (!item[1].equals(head[1]) || !inWindow(item[2], form)) continue;
                // Any length past the opening bracket means an entry is already written, so a
                // comma goes first.
                if (json.length() > 1) json.append(',');
                json.append('{');
                field(json, "ContentID", head[1]).append(',');
                field(json, "ImageTitle", quote(head[2])).append(',');
                field(json, "ImageUrl", quote(head[3])).append(',');
                field(json, "ImageLink", quote(head[4])).append('}');
            }
        }
        return json.append(']').toString();
    }

    private String allTopics() {
        StringBuilder json = new StringBuilder("[");
        for (String[] t : topics) {
            // The article count covers all items of the topic, whatever any time window is.
            // IsActive, Type and Langs are fixed.
            long articles = items.stream().filter(i -> i[3].equals(t[1])).count();
            if (json.length() > 1) json.append(',');
            json.append('{');
            field(json, "TopicID", t[1]).append(',');
            field(json, "TopicTitle", quote(t[2])).append(',');
            field(json, "IconUrl", quote(t[3])).append(',');
            field(json, "IsActive", "true").append(',');
            field(json, "DateAdded", quote(t[4])).append(',');
            field(json, "ArticleCount", Long.toString(articles)).append(',');
            field(json, "Type", "1").append(',');
            field(json, "Langs", quote("en")).append(',');
            field(json, "Alias", quote(t[5])).append('}');
        }
        return json.append(']').toString();
    }

    private String appList() {
        StringBuilder json = new StringBuilder("[");
        for (String[] a : apps) {
            if (json.length() > 1) json.append(',');
            json.append('{');
            field(json, "appname", quote(a[1])).append(',');
            field(json, "appicon", quote(a[2])).append(',');
            field(json, "desc", quote(a[3])).append(',');
            field(json, "ver", quote(a[4])).append(',');
            field(json, "downurl", quote(a[5])).append(',');
            field(json, "linkurl", quote(a[6])).append('}');
        }
        return json.append(']').toString();
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        // Only the last path segment names the file, so "/a/media/x.mp3" and "/b/media/x.mp3"
        // serve the same file. The path must also contain "/media/", and files in subfolders of
        // media/ cannot be reached.
        Path file = folder.resolve("media").resolve(path.substring(path.lastIndexOf('/') + 1));
        if (path.contains("/media/") && Files.isRegularFile(file)) {
            // octet-stream, so that URL.getContent hands the app the raw stream
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
        }
    }

    private static StringBuilder field(StringBuilder json, String name, String value) {
        // The value is appended as it is, so callers quote the string values themselves.
        return json.append('"').append(name).append("\":").append(value);
    }

    // JSON string with every character past ASCII escaped, so the answer is plain ASCII.
    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    private static Map<String, String> parseForm(String body) {
        // Pairs with no '=' or an empty key are skipped, and a repeated key keeps its last value.
        // Values are URL-decoded ('+' becomes a space); keys are not. An empty body gives an empty
        // map.
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // HttpServer treats a length of 0 as chunked encoding, which is what an empty media file
        // gets.
        exchange.sendResponseHeaders(status, body.length);
        // Closing the response stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        // The default port is 8080, and the data folder is taken relative to the working
        // directory.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/standin");
        StandInServer server = new StandInServer(folder, port).start();
        System.out.println("Stand-in server on 127.0.0.1:" + server.port() + " (use it as the HTTP proxy)");
    }
}
