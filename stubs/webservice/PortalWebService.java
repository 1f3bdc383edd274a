// Stand-in for the residence portal's web service (https://wcfs.residence-portal.example/appwcf.svc/),
// which can't be reached here: an HTTPS server on 127.0.0.1:443 that answers IsAppAllowed,
// Update_User_Token_By_Code, Remove_Token and Register_Device from its own state. stubs/hosts points
// the app's host name at it, and the JVM trusts its key pair, target/webservice.p12 (build/aapt.sh).
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class PortalWebService {

    private static final String PATH = "/appwcf.svc/";
    private static final char[] PASSWORD = "changeit".toCharArray();

    /** Login IDs allowed on the app. */
    public final Set<String> allowed = ConcurrentHashMap.newKeySet();
    /** The push token linked to each login ID. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The push token of each device registration, in the order they came. */
    public final List<String> registrations = new CopyOnWriteArrayList<>();

    private HttpsServer server;

    /** allowedIds: login IDs separated by commas, e.g. the "webservice.allowed" setting. */
    public PortalWebService(String allowedIds) {
        for (String id : allowedIds.split(",")) {
            if (!id.trim().isEmpty()) {
                allowed.add(id.trim());
            }
        }
    }

    public void start() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/webservice.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(PATH.length()), new JSONObject(body));
            if (answer == null) {
                status = 404;
                answer = "{}";
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON answer to one call, or null for a method this service doesn't have. */
    private String answer(String method, JSONObject request) throws JSONException {
        String loginId = request.optString("LOGIN_CODE");
        boolean result;
        switch (method) {
            case "IsAppAllowed":
                result = allowed.contains(loginId);
                break;
            case "Update_User_Token_By_Code":
                tokens.put(loginId, request.getString("TOKEN"));
                result = true;
                break;
            case "Remove_Token":
                result = tokens.remove(loginId, request.optString("TOKEN"));
                break;
            case "Register_Device":
                registrations.add(request.getString("PNS_TOKEN"));
                result = true;
                break;
            default:
                return null;
        }
        return new JSONObject().put("My_Result", String.valueOf(result)).toString();
    }
}
