// StubServer: a small stand-in for the teacher app's backend server, which can't be had here.
// It answers the app's HTTP API from stubs/stubserver/data.json (and its images/), keeps login tokens in memory
// and stores uploaded files in a fresh temp directory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int DEFAULT_PORT = 18080;
    static final String DATA_FILE = "stubs/stubserver/data.json";
    static final String IMAGE_DIR = "stubs/stubserver/images";

    static final int OK = 0;
    static final int TOKEN_INVALID = 1001;
    static final int LOGIN_FAILED = 1002;
    static final int NOT_FOUND = 1003;
    static final int BAD_PARAM = 1004;
    static final int NO_FILE = 1005;
    static final int NO_SUCH_API = 404;
    static final int SERVER_ERROR = 500;

    private final HttpServer server;
    private final ExecutorService pool;
    private final JSONArray teachers;
    private final File uploadDir;
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();

    /** Thrown by handlers to answer with a non-zero code. */
    private static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StubServer(int port, JSONArray teachers) throws IOException {
        this.teachers = teachers;
        this.uploadDir = Files.createTempDirectory("stubserver-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        String text = Files.readString(Path.of(DATA_FILE), StandardCharsets.UTF_8);
        try {
            return new StubServer(port, new JSONObject(text).getJSONArray("teachers"));
        } catch (JSONException e) {
            throw new IOException("bad data file " + DATA_FILE + ": " + e.getMessage(), e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public File getUploadDir() {
        return uploadDir;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.getPort() + "/");
        System.out.println("Uploads go to " + s.getUploadDir());
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/images/")) {
            serveImage(ex);
            return;
        }
        int code = OK;
        String msg = "ok";
        Object data = null;
        try {
            data = route(ex);
        } catch (ApiError e) {
            code = e.code;
            msg = e.getMessage();
        } catch (Exception e) {
            code = SERVER_ERROR;
            msg = "服务器错误: " + e;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The pictures and logos that data.json names, from stubs/stubserver/images/. */
    private static void serveImage(HttpExchange ex) throws IOException {
        File image = new File(IMAGE_DIR, new File(ex.getRequestURI().getPath()).getName());
        if (!image.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, image.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(image.toPath(), out);
        }
    }

    private Object route(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        switch (method + " " + path) {
            case "GET /gateway":
                return new JSONObject().put("business_host", "http://127.0.0.1:" + getPort() + "/");
            case "POST /user/login":
                return login(ex.getRequestBody().readAllBytes());
            case "GET /user/info":
                return new JSONObject().put("show_name", teacherOf(ex).getString("show_name"));
            case "POST /user/logout":
                teacherOf(ex);
                tokens.remove(ex.getRequestHeaders().getFirst("token"));
                return null;
            case "GET /teacher/sections":
                return sections(teacherOf(ex), query);
            case "GET /teacher/section":
                return section(teacherOf(ex), query.get("id"));
            case "POST /file/upload":
                teacherOf(ex);
                return upload(ex);
            default:
                throw new ApiError(NO_SUCH_API, "接口不存在: " + method + " " + path);
        }
    }

    private JSONObject teacherOf(HttpExchange ex) throws ApiError {
        String token = ex.getRequestHeaders().getFirst("token");
        JSONObject t = token == null ? null : tokens.get(token);
        if (t == null) {
            throw new ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return t;
    }

    private JSONObject login(byte[] body) throws Exception {
        String idCard;
        String password;
        try {
            JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
            idCard = req.getString("idCard");
            password = req.getString("UserPassword");
        } catch (JSONException e) {
            throw new ApiError(LOGIN_FAILED, "身份证号或密码错误");
        }
        for (int i = 0; i < teachers.length(); i++) {
            JSONObject t = teachers.getJSONObject(i);
            if (t.getString("id_card").equals(idCard) && t.getString("password").equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, t);
                JSONObject user = new JSONObject().put("id", t.getLong("id"))
                        .put("name", t.getString("show_name")).put("icon", t.getString("picture"));
                return new JSONObject().put("token", token).put("user", user);
            }
        }
        throw new ApiError(LOGIN_FAILED, "身份证号或密码错误");
    }

    private JSONObject sections(JSONObject teacher, Map<String, String> query) throws Exception {
        int page = intParam(query, "page");
        int size = intParam(query, "size");
        if (page < 0 || size <= 0) {
            throw new ApiError(BAD_PARAM, "分页参数错误");
        }
        JSONArray all = teacher.getJSONArray("sections");
        JSONArray out = new JSONArray();
        long from = (long) page * size;
        for (long i = from; i < all.length() && i < from + size; i++) {
            JSONObject s = all.getJSONObject((int) i);
            JSONObject copy = new JSONObject(s.toString());
            copy.remove("push_url");
            out.put(copy);
        }
        return new JSONObject().put("sections", out);
    }

    private JSONObject section(JSONObject teacher, String idText) throws Exception {
        long id;
        try {
            id = Long.parseLong(idText == null ? "" : idText.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "课程编号错误");
        }
        JSONArray all = teacher.getJSONArray("sections");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getLong("id") == id) {
                return new JSONObject().put("data_type", s.getString("data_type"))
                        .put("url", s.getString("push_url"));
            }
        }
        throw new ApiError(NOT_FOUND, "课程不存在");
    }

    private static int intParam(Map<String, String> query, String name) throws ApiError {
        try {
            return Integer.parseInt(query.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "参数错误: " + name);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                map.put(k, v); // malformed escape: keep it raw
            }
        }
        return map;
    }

    private JSONObject upload(HttpExchange ex) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = null;
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    boundary = p.substring(9).replace("\"", "");
                }
            }
        }
        if (boundary == null || boundary.isEmpty()) {
            throw new ApiError(NO_FILE, "请选择要上传的文件");
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int hEnd = indexOf(body, headEnd, start);
            if (hEnd < 0) {
                break;
            }
            int end = indexOf(body, nextDelim, hEnd + 4);
            if (end < 0) {
                break;
            }
            String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    disposition = line;
                }
            }
            String fileName = attr(disposition, "filename");
            if ("file".equals(attr(disposition, "name")) && fileName != null) {
                String name = plainName(fileName);
                byte[] content = java.util.Arrays.copyOfRange(body, hEnd + 4, end);
                Files.write(new File(uploadDir, name).toPath(), content);
                return new JSONObject().put("name", name).put("size", content.length);
            }
            pos = end + 2;
        }
        throw new ApiError(NO_FILE, "请选择要上传的文件");
    }

    /** Value of attribute key="..." in a Content-Disposition line, or null. */
    private static String attr(String disposition, String key) {
        for (String p : disposition.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith(key + "=")) {
                String v = p.substring(key.length() + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static String plainName(String name) {
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.replace(".", "").isEmpty()) {
            name = "upload.bin";
        }
        return name;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
