// Stand-in for the app's backend: one in-memory server seeded from stubs/server/data.json, reached as an HTTP proxy.
package com.evrivo.www.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The backend the app's literal URLs name, answered on one loopback port as an HTTP proxy: plain requests in absolute
 * form and CONNECT host:443 (TLS with stubs/server/standin.jks). Requests are routed by the query's mod/act/ctrl (the
 * host is ignored); GET /img/NAME answers a PNG. Each area of the app is one *Routes class listed in AREAS, which
 * registers its requests with {@link #route} and keeps its data in its own top-level section of data.json.
 */
public final class StandInServer {

    /** Registers the requests of one area of the app. */
    public interface Area {
        void register(StandInServer server);
    }

    /** Answers one request: a JSON-able object (JSONObject, Map, List) or a {@link Reply}. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** A non-JSON answer. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** The areas; each adds its routes (one line per area). */
    private static final Area[] AREAS = {
            new StartRoutes(),
            new AccountRoutes(),
            new WalletRoutes(),
            new MessageRoutes(),
            new InviteTeamRoutes(),
            new RedRoutes(),
            new HomeRoutes(),
            new PartnerRoutes(),
            new DistributionRoutes(),
            new OrderRoutes(),
            new EarningRoutes(),
            new SignRoutes(),
            new ServiceRoutes(),
            new GoodsRoutes(),
    };

    public static final String KEYSTORE_PASSWORD = "standin";
    public static final String IMAGE_ROOT = "http://www.app.example/img/";

    private static StandInServer instance;

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final JSONObject data;
    private final Users users;
    private final ServerSocket serverSocket;
    private final SSLSocketFactory tls;

    /**
     * Starts the server once (per class loader; Robolectric tests normally share one) and points this JVM at it:
     * http(s).proxyHost/Port and javax.net.ssl.trustStore(+Password). Call it before the first request; calling it
     * again re-points the settings at the same server. Returns the server.
     */
    public static synchronized StandInServer start() {
        try {
            File dir = new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/server");
            File keystore = new File(dir, "standin.jks").getAbsoluteFile();
            System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
            if (instance == null) {
                instance = new StandInServer(new File(dir, "data.json"), keystore);
            }
            String port = String.valueOf(instance.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The SMS code last sent to a phone (what the SMS gateway delivered), or null. */
    public static String smsCode(String phone) {
        return start().users.code(phone);
    }

    private StandInServer(File dataFile, File keystore) throws Exception {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField);
        users = new Users(data.getJSONObject("accounts"));
        for (Area area : AREAS) {
            area.register(this);
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "stand-in server");
        accept.setDaemon(true);
        accept.start();
        log("listening on 127.0.0.1:" + port());
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The whole data file as loaded; areas read and change their own section. */
    public JSONObject data() {
        return data;
    }

    /** One area's section of the data file. */
    public JSONObject section(String name) {
        return data.getJSONObject(name);
    }

    public Users users() {
        return users;
    }

    /** The area of that class: for figures one area computes and another shows. */
    <T extends Area> T area(Class<T> type) {
        for (Area area : AREAS) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /**
     * Registers a request by its query's mod/act/ctrl (null or "" for one the URL leaves out); returns the route it
     * replaces, or null (a test that swaps a route puts the old one back).
     */
    public Route route(String mod, String act, String ctrl, Route route) {
        return routes.put(key(mod, act, ctrl), route);
    }

    /** Keeps an uploaded picture (base64, as the app sends it) and returns its URL on this server. */
    public String saveImage(String base64, String name) {
        byte[] bytes = java.util.Base64.getMimeDecoder().decode(base64);
        String file = name + (bytes.length > 1 && (bytes[0] & 0xff) == 0xff ? ".jpg" : ".png");
        uploads.put(file, bytes);
        return IMAGE_ROOT + file;
    }

    public static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    private static String key(String mod, String act, String ctrl) {
        return (mod == null ? "" : mod) + "/" + (act == null ? "" : act) + "/" + (ctrl == null ? "" : ctrl);
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "stand-in connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves one connection: requests in a row (keep-alive); a CONNECT turns it into a TLS tunnel. */
    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(120000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            while (true) {
                String requestLine = line(in);
                if (requestLine == null || requestLine.isEmpty()) {
                    break;
                }
                Map<String, String> headers = new HashMap<>();
                for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                    }
                }
                String[] parts = requestLine.split(" ");
                if (parts[0].equals("CONNECT")) {
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket tunnel = (SSLSocket) tls.createSocket(socket, null, socket.getPort(), true);
                    tunnel.setUseClientMode(false);
                    serve(tunnel);
                    return;
                }
                int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
                byte[] body = new byte[length];
                for (int read = 0; read < length; ) {
                    int n = in.read(body, read, length - read);
                    if (n < 0) {
                        throw new IOException("body cut short");
                    }
                    read += n;
                }
                Reply reply = answer(parts[0], parts[1], headers, body);
                OutputStream out = socket.getOutputStream();
                boolean close = "close".equalsIgnoreCase(headers.get("connection"));
                out.write(("HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Not Found")
                        + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length
                        + (close ? "\r\nConnection: close" : "") + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(reply.body);
                out.flush();
                if (close) {
                    break;
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Reply answer(String method, String target, Map<String, String> headers, byte[] body) {
        // absolute form (through the proxy) or origin form (inside a tunnel)
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new LinkedHashMap<>();
        if (q >= 0) {
            parseForm(target.substring(q + 1), params);
        }
        String type = headers.get("content-type");
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
        }
        if (path.startsWith("/img/")) {
            String name = path.substring(5);
            log(method + " " + path);
            byte[] upload;
            synchronized (this) {
                upload = uploads.get(name);
            }
            if (upload != null) {
                return new Reply(200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", upload);
            }
            return new Reply(200, "image/png", png(colour(name)));
        }
        String key = key(params.get("mod"), params.get("act"), params.get("ctrl"));
        log(method + " " + key + " " + shorten(params));
        Object answer;
        try {
            Route route = routes.get(key);
            if (route == null) {
                log("no route for " + key);
                return new Reply(404, "application/json; charset=utf-8",
                        JSON.toJSONString(Json.fail("no such request: " + key)).getBytes(StandardCharsets.UTF_8));
            }
            synchronized (this) {
                answer = route.answer(new Request(this, method, path, params));
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Json.fail("server error: " + e);
        }
        if (answer instanceof Reply) {
            return (Reply) answer;
        }
        String json = JSON.toJSONString(answer);
        log("-> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
        return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Reads a form/query string; a repeated name keeps its last value (as PHP does). */
    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                into.put(pair, "");
            }
        }
    }

    private static String shorten(Map<String, String> params) {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, String> e : params.entrySet()) {
            String v = e.getValue();
            b.append(b.length() > 1 ? ", " : "").append(e.getKey()).append('=')
                    .append(v.length() > 40 ? v.substring(0, 40) + "...(" + v.length() + ")" : v);
        }
        return b.append('}').toString();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        return c == -1 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** The colour an image name asks for with a trailing _rrggbb (tab_home_on_ff4a6b.png), else one from its hash. */
    private static int colour(String name) {
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        int us = base.lastIndexOf('_');
        if (us >= 0 && base.length() - us == 7 && base.substring(us + 1).matches("[0-9a-fA-F]{6}")) {
            return Integer.parseInt(base.substring(us + 1), 16);
        }
        return (base.hashCode() & 0x7f7f7f) + 0x404040;
    }

    /** A 48x48 PNG of one colour. */
    static byte[] png(int rgb) {
        int size = 48;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int zlen = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0}, 13);
        chunk(out, "IDAT", buf, zlen);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] bytes, int len) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(bytes, 0, len);
        writeInt(out, len);
        out.write(t, 0, 4);
        out.write(bytes, 0, len);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
