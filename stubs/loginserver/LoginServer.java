/*
 * Plain stand-in for the game's login server, which is not rebuilt here: an HTTP server on
 * 127.0.0.1 that checks the login query "sid=<uid>__<session>". Both parts given answer
 * {"err":0,"oid":"<uid>"}; an empty or missing part answers {"err":1,"errmsg":"..."}.
 * Runs and tests point CommonHttpRequest.LoginSeverPost at url().
 */
package loginserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class LoginServer {
    private final HttpServer server;

    /**
     * Starts on a free port of 127.0.0.1.
     */
    public LoginServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", exchange -> {
            byte[] body = check(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
    }

    public void stop() {
        server.stop(0);
    }

    static String check(String query) {
        String sid = "";
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("sid=")) {
                    sid = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
                }
            }
        }
        int split = sid.indexOf("__");
        try {
            JSONObject reply = new JSONObject();
            if (split <= 0 || split + 2 >= sid.length()) {
                reply.put("err", 1).put("errmsg", "login check failed: uid and session are required");
            } else {
                reply.put("err", 0).put("oid", sid.substring(0, split));
            }
            return reply.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
