package com.zallevan.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the cloud-phone server, which commands cloud phones and is not this project's:
 * an HTTP server on 127.0.0.1 on a free port. It answers every request in the envelope
 * {"code":0,"msg":"ok","data":{...}}, the data being the request's own JSON fields plus what
 * its path adds: an app apply gives a device id and a config, a phone apply marks the phone as
 * applied, and apply results and ready checks say whether it was. It keeps each request it got.
 */
public final class CloudPhoneServer {

    /** A request as the server got it. */
    public static final class Received {
        public final String path;
        public final Headers headers;
        public final JSONObject body;

        Received(String path, Headers headers, JSONObject body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final Set<String> appliedPhones = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public CloudPhoneServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to hand to the client, e.g. "http://127.0.0.1:40123". */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = new JSONObject();
        try {
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            received.add(new Received(path, exchange.getRequestHeaders(), body));
            JSONObject data = new JSONObject(body.toString());
            String phone = body.optString("userPhoneId", body.optString("userDeviceId"));
            if (path.endsWith("/game/apply") || path.endsWith("/app/apply")) {
                String device = body.optString("userDeviceId");
                String pkg = body.optString("pkg");
                if (device.isEmpty() || pkg.isEmpty()) {
                    answer.put("code", 1001).put("msg", "userDeviceId and pkg are required");
                    send(exchange, answer);
                    return;
                }
                appliedPhones.add(device);
                data.put("deviceId", "dev" + device);
                data.put("config", new JSONObject().put("pkg", pkg).put("deviceId", "dev" + device));
                data.put("appOssTaskInfo", new JSONObject().put("pkg", pkg).put("userDeviceId", device));
            } else if (path.endsWith("/apply/instance")) {
                appliedPhones.add(phone);
            } else if (path.endsWith("/apply/result") || path.endsWith("/check/ready")) {
                data.put("ready", appliedPhones.contains(phone));
            } else if (path.endsWith("/OBS/getLogUploadUrl")) {
                data.put("url", host() + "/upload/" + phone);
            }
            answer.put("code", 0).put("msg", "ok").put("data", data);
        } catch (JSONException e) {
            throw new IOException("not a JSON request: " + text, e);
        }
        send(exchange, answer);
    }

    private static void send(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
