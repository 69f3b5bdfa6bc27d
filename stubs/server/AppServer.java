/*
 * Stand-in for the app's server, which can't be had here: a small working replacement on the JDK's
 * com.sun.net.httpserver, listening on 127.0.0.1. It takes the form posts of ApiInterface at
 * Config.web_request_service_path, runs the action named by the field "type", and keeps users,
 * classes and each class's uploaded list in memory while it runs.
 *
 * Start: java stubs/server/AppServer.java PORT
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    static final String PATH = "/metin/kq_hesaplama/mesaj_get_set.php";

    /** user name -> {password, user key} */
    private final Map<String, String[]> users = new HashMap<>();
    /** class key -> {owner's user key, owner's name, lesson, class, uploaded list} */
    private final Map<String, String[]> classes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    public AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] out = ("{\"Android\":" + answer(form(body)) + "}").getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(Integer.parseInt(args[0]));
        System.out.println("listening on http://127.0.0.1:" + server.port() + "/");
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return fields;
    }

    synchronized String answer(Map<String, String> f) {
        String name = f.getOrDefault("user_name", "");
        String key = f.getOrDefault("user_key", "");
        switch (f.getOrDefault("type", "")) {
            case "register":
                if (users.containsKey(name)) {
                    return "[" + obj("register", "no", "register_req_id", "", "register_user_name", "") + "]";
                }
                users.put(name, new String[]{f.getOrDefault("user_pass", ""), newKey()});
                return user(name);
            case "login_ksg":
                String[] u = users.get(name);
                return u != null && u[0].equals(f.getOrDefault("user_pass", "")) ? user(name) : "[" + obj("register", "no") + "]";
            case "insert_sinif":
                for (Map.Entry<String, String[]> e : users.entrySet()) {
                    if (e.getValue()[1].equals(key)) {
                        String sinifKey = newKey();
                        classes.put(sinifKey, new String[]{key, e.getKey(), f.getOrDefault("user_fenn", ""), f.getOrDefault("user_sinif", ""), ""});
                        return sinif(sinifKey);
                    }
                }
                return "[" + obj("p0", "0") + "]";
            case "insert_sinif_listesi":
                String[] c = classes.get(f.getOrDefault("user_sinif_key", ""));
                if (c == null || !c[0].equals(key)) {
                    return "[" + obj("register", "no") + "]";
                }
                c[4] = f.getOrDefault("user_sinif_data", "");
                return "[" + obj("register", "ok") + "]";
            case "get_sinif":
                return classes.containsKey(key) ? sinif(key) : "[" + obj("p0", "0") + "]";
            case "get_sinif_detay":
                List<String> rows = new ArrayList<>();
                for (String record : classes.containsKey(key) ? classes.get(key)[4].split("/") : new String[0]) {
                    if (record.isEmpty()) {
                        continue;
                    }
                    String[] fields = record.split("_");
                    List<String> kv = new ArrayList<>(List.of("p0", "1"));
                    for (int i = 0; i < 9; i++) {
                        kv.add("p" + (i + 1));
                        kv.add(i < fields.length ? fields[i] : "");
                    }
                    rows.add(obj(kv.toArray(new String[0])));
                }
                return "[" + String.join(",", rows) + "]";
            default:
                return "[]";
        }
    }

    private String user(String name) {
        return "[" + obj("register", "ok", "register_req_id", users.get(name)[1], "register_user_name", name) + "]";
    }

    private String sinif(String sinifKey) {
        String[] c = classes.get(sinifKey);
        return "[" + obj("p0", "1", "p1", c[1], "p2", c[2], "p3", c[3], "p4", sinifKey) + "]";
    }

    /** Keys hold letters and digits only: the app joins fields with "_" and "/". */
    private String newKey() {
        return Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    }

    private static String obj(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "\"" : ",\"").append(kv[i]).append("\":\"");
            for (char ch : kv[i + 1].toCharArray()) {
                if (ch == '"' || ch == '\\') {
                    sb.append('\\').append(ch);
                } else if (ch < 0x20) {
                    sb.append(String.format("\\u%04x", (int) ch));
                } else {
                    sb.append(ch);
                }
            }
            sb.append('"');
        }
        return sb.append('}').toString();
    }
}
