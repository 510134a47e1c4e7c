package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game publisher's API server, on 127.0.0.1, answering in the shape of OkBean.
 * A login gives each new device its own user id and a known device the same one; config sync
 * answers the config that the server was started with; every other call is kept, in order, and
 * answered succeed.
 */
public class ApiServer {
    private final HttpServer server;
    private final String config;
    private final Map<String, String> users = new HashMap<>();
    /**
     * The other calls, in order, each kept once answered: its path, a space and its JSON body.
     */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * @param config the JSON object that config sync answers as its Map
     */
    public ApiServer(String config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject data = new JSONObject();
        String call = null;
        if (path.endsWith("/User/Login")) {
            data.put("userid", users.computeIfAbsent(request.getString("deviceid"), device -> "user" + (users.size() + 1)));
        } else if (path.endsWith("/Config/Sync")) {
            data.put("Map", JSON.parseObject(config));
        } else {
            call = path + " " + request;
        }
        JSONObject answer = new JSONObject();
        answer.put("succeed", true);
        answer.put("data", data);
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        if (call != null) {
            calls.add(call);
        }
    }
}
