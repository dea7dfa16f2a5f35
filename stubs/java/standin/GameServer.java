// Stand-in for the game's two platform servers (HsRouter.BASE_URL and SmallRouter.BASE_URL), which
// can't be reached from here: one HTTPS server, run as its own process, answering every path the app
// names in the shapes it reads. Tokens and uids are derived from the request; the ad parameters come
// from stubs/ad_parameters.json. Every request is printed: host, method, path and fields.
//
// java -cp target/classes:<gson> standin.GameServer <port> <keystore.p12> <password> <ad_parameters.json>
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
    private static final Gson GSON = new Gson();

    public static void main(String[] args) throws Exception {
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        JsonObject adParameters = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(args[3])), StandardCharsets.UTF_8)).getAsJsonObject();

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> handle(exchange, adParameters));
        server.start();
        System.out.println("[standin] listening on 127.0.0.1:" + args[0]);
    }

    private static void handle(HttpExchange exchange, JsonObject adParameters) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = new TreeMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
        String token = exchange.getRequestHeaders().getFirst("token");
        System.out.println("[standin] " + exchange.getRequestHeaders().getFirst("Host") + " "
                + exchange.getRequestMethod() + " " + path + " " + fields);

        JsonObject answer;
        switch (path) {
            case "/api/get_android_config":
                answer = api(require(fields, "game_id"));
                if (answer.get("status").getAsInt() == 1) answer.add("data", adParameters);
                break;
            case "/api/login":
                answer = withToken(api(require(fields, "game_id", "sign")),
                        fields.get("game_id") + fields.get("android_id") + fields.get("oaid") + fields.get("mac"));
                break;
            case "/api/auth/login":
                answer = withToken(api(require(fields, "code", "sign")), "wx" + fields.get("code"));
                break;
            case "/api/auth/token_refresh":
                answer = withToken(api(token == null || token.isEmpty() ? "token missing" : null), "refresh" + token);
                break;
            case "/api/get_app_config":
                answer = api(null);
                break;
            case "/api/update_user":
                answer = api(require(fields, "type"));
                break;
            case "/api/level":
                answer = api(require(fields, "level_name", "type"));
                break;
            case "/api/ad":
                answer = api(require(fields, "ad_id"));
                break;
            case "/api/incident":
                answer = api(require(fields, "incid_id"));
                break;
            case "/api/ad_log":
                answer = api(require(fields, "data"));
                break;
            case "/mobile/login/anyLogin":
                answer = mobile(require(fields, "account", "sign"));
                JsonObject user = new JsonObject();
                String account = String.valueOf(fields.get("account"));
                user.addProperty("uid", 100000 + Integer.parseInt(digest(account).substring(0, 5), 16));
                user.addProperty("token", digest("hs" + account));
                answer.add("data", user);
                break;
            case "/mobile/activation/index":
                answer = mobile(null);
                JsonObject activation = new JsonObject();
                activation.addProperty("active", 1);
                answer.add("data", activation);
                break;
            case "/mobile/MiniGame/reportPoint":
            case "/mobile/MinGameAdDayNum/report":
            case "/mobile/MiniGame/reportDayOnlineTime":
                answer = mobile(require(fields, "sign"));
                break;
            default:
                answer = null;
        }
        byte[] body = answer == null ? "not found".getBytes(StandardCharsets.UTF_8)
                : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The /api/* shape: status 1, or status 0 with the error in message. */
    private static JsonObject api(String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", error == null ? 1 : 0);
        answer.addProperty("message", error == null ? "ok" : error);
        return answer;
    }

    /** The /mobile/* shape: status 200, or status 0 with the error in msg. */
    private static JsonObject mobile(String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", error == null ? 200 : 0);
        answer.addProperty("msg", error == null ? "ok" : error);
        return answer;
    }

    private static JsonObject withToken(JsonObject answer, String seed) {
        if (answer.get("status").getAsInt() == 1) {
            JsonObject data = new JsonObject();
            data.addProperty("token", digest(seed));
            answer.add("data", data);
        }
        return answer;
    }

    private static String require(Map<String, String> fields, String... names) {
        for (String name : names) {
            if (fields.get(name) == null || fields.get(name).isEmpty()) return name + " missing";
        }
        return null;
    }

    private static void parseForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
