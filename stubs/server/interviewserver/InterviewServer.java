// A stand-in for the interview API server (login, updateUserInfo, uploadVideo, logo), for runs and tests on this machine.
package interviewserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS server on 127.0.0.1 serving /index.php/api/app/{login,updateUserInfo,uploadVideo,logo/<file>}.
 * Interviews come from a JSON data file; user info updates are kept in storeDir/userinfo.json,
 * uploaded videos in storeDir/<code>/<index>.mp4. Replies are {"code":0|n,"message":...[,"data":...]}.
 */
public class InterviewServer {
    static final String BASE = "/index.php/api/app/";
    static final String[] USER_FIELDS = {"name", "mobile", "gender", "birthday", "school", "education",
            "address", "workexp", "company", "job", "email"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpsServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    private final JsonObject data;
    private final File dataDir;
    private final File storeDir;
    private final File userFile;

    private InterviewServer(HttpsServer server, File dataFile, File storeDir) throws IOException {
        this.server = server;
        this.data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        this.dataDir = dataFile.getAbsoluteFile().getParentFile();
        this.storeDir = storeDir;
        this.userFile = new File(storeDir, "userinfo.json");
        storeDir.mkdirs();
        JsonObject saved = userFile.exists()
                ? JsonParser.parseString(Files.readString(userFile.toPath())).getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : interviews().entrySet()) {
            JsonObject iv = e.getValue().getAsJsonObject();
            JsonObject u = saved.has(e.getKey()) ? saved.getAsJsonObject(e.getKey())
                    : iv.has("userinfo") ? iv.getAsJsonObject("userinfo") : new JsonObject();
            JsonObject info = new JsonObject();
            for (String f : USER_FIELDS) info.addProperty(f, u.has(f) ? u.get(f).getAsString() : "");
            iv.add("userinfo", info);
        }
    }

    public static InterviewServer start(int port, File keystore, String password, File dataFile, File storeDir)
            throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer hs = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        hs.setHttpsConfigurator(new HttpsConfigurator(ssl));
        InterviewServer s = new InterviewServer(hs, dataFile, storeDir);
        hs.createContext("/", s::handle);
        hs.setExecutor(s.executor);
        hs.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private JsonObject interviews() {
        return data.getAsJsonObject("interviews");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("GET") && path.matches(Pattern.quote(BASE) + "logo/[A-Za-z0-9_-]+\\.png")) {
                File f = new File(dataDir, path.substring(path.lastIndexOf('/') + 1));
                if (f.isFile()) {
                    send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                    return;
                }
            } else if (method.equals("POST") && path.startsWith(BASE)) {
                JsonObject reply = null;
                switch (path.substring(BASE.length())) {
                    case "login": reply = login(params(ex, body), host(ex)); break;
                    case "updateUserInfo": reply = updateUserInfo(params(ex, body)); break;
                    case "uploadVideo": reply = uploadVideo(ex, body); break;
                    default: break;
                }
                if (reply != null) {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } finally {
            ex.close();
        }
    }

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isBlank() ? "localhost:" + port() : h;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    static JsonObject result(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** The interview code without a trailing "__host:port". */
    static String code(String token) {
        if (token == null) return "";
        int i = token.lastIndexOf("__");
        return (i >= 0 ? token.substring(0, i) : token).trim();
    }

    private synchronized JsonObject login(Map<String, String> p, String host) {
        String code = code(p.get("token"));
        if (!interviews().has(code)) return result(1, "面试码不存在");
        JsonObject iv = interviews().getAsJsonObject(code);
        JsonObject d = new JsonObject();
        d.add("dict", data.get("dict").deepCopy());
        d.addProperty("end_text", iv.get("end_text").getAsString());
        d.addProperty("start_text", iv.get("start_text").getAsString());
        String logo = iv.has("logo") ? iv.get("logo").getAsString() : "";
        d.addProperty("logo", logo.isEmpty() ? "" : "https://" + host + BASE + "logo/" + logo);
        d.add("project", iv.get("project").deepCopy());
        JsonArray qs = new JsonArray();
        JsonArray src = iv.getAsJsonArray("questions");
        for (int i = 0; i < src.size(); i++) {
            JsonObject q = src.get(i).getAsJsonObject(), o = new JsonObject();
            o.addProperty("isVideo", q.has("isVideo") ? q.get("isVideo").getAsString() : "0");
            o.addProperty("question", q.get("question").getAsString());
            o.addProperty("index", String.valueOf(i));
            o.addProperty("time", q.get("time").getAsString());
            qs.add(o);
        }
        d.add("questions", qs);
        d.add("userinfo", iv.get("userinfo").deepCopy());
        JsonObject r = result(0, "登录成功");
        r.add("data", d);
        return r;
    }

    private synchronized JsonObject updateUserInfo(Map<String, String> p) throws IOException {
        String code = code(p.get("token"));
        if (!interviews().has(code)) return result(1, "面试码不存在");
        JsonObject info = interviews().getAsJsonObject(code).getAsJsonObject("userinfo");
        for (String f : USER_FIELDS) if (p.containsKey(f)) info.addProperty(f, p.get(f));
        JsonObject all = new JsonObject();
        for (Map.Entry<String, JsonElement> e : interviews().entrySet())
            all.add(e.getKey(), e.getValue().getAsJsonObject().get("userinfo"));
        File tmp = new File(storeDir, "userinfo.json.tmp");
        Files.writeString(tmp.toPath(), GSON.toJson(all));
        Files.move(tmp.toPath(), userFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return result(0, "保存成功");
    }

    private JsonObject uploadVideo(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        String code = code(text(parts.get("token")));
        JsonArray qs;
        synchronized (this) {
            if (!interviews().has(code)) return result(1, "面试码不存在");
            qs = interviews().getAsJsonObject(code).getAsJsonArray("questions");
        }
        String index = text(parts.get("index")).trim();
        byte[] video = parts.get("video");
        if (video == null || !index.matches("\\d{1,4}") || Integer.parseInt(index) >= qs.size())
            return result(3, "参数错误");
        String md5;
        try {
            md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(video));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (!md5.equalsIgnoreCase(text(parts.get("md5")).trim())) return result(2, "视频校验失败(md5不一致)");
        File dir = new File(storeDir, code);
        dir.mkdirs();
        Files.write(new File(dir, Integer.parseInt(index) + ".mp4").toPath(), video);
        return result(0, "上传成功");
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    /** Form fields of a urlencoded or multipart body (multipart values decoded as UTF-8). */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new HashMap<>();
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            multipart(type, body).forEach((k, v) -> p.put(k, text(v)));
            return p;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('='); // "key" without '=' is a null value on the client: treated as absent
            if (i < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    /** Parts of a multipart/form-data body by field name, as raw bytes. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE)
                .matcher(contentType == null ? "" : contentType);
        if (!m.find()) return parts;
        byte[] delim = ("--" + m.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headEnd = indexOf(body, sep, start);
            if (headEnd < 0) break;
            int next = indexOf(body, ("\r\n" + new String(delim, StandardCharsets.ISO_8859_1))
                    .getBytes(StandardCharsets.ISO_8859_1), headEnd);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher n = Pattern.compile("(?i)content-disposition:[^\\r\\n]*?[; ]name=\"([^\"]*)\"").matcher(head);
            if (n.find()) parts.put(n.group(1), Arrays.copyOfRange(body, headEnd + 4, next));
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
