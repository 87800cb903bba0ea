package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the red-packet (luckycat) server, for runs and tests on this machine (loopback only).
 * It answers from the data file given, read on every request:
 * {"popup": {"is_pop", "amount"}, "done": {"reward_amount", "reward_type", "ad": {...}},
 *  "tasks": {key: {"step_value", "reward_steps": [{"desc", "step_value", "reward_type", "reward_amount"}]}}}.
 * GET .../task/redpack_popup offers the red packet until it is taken; POST .../task/done/redpack_popup
 * grants it once (reward_no 0), then answers 10012; POST .../custom/query_progress answers a task's
 * progress, .../custom/report_progress adds the "step_value" sent to it. A step is 1 (to collect) once
 * reached, else 0. A part of the file with a non-zero "err_no" is answered as that error, an unknown
 * task with err_no 10001, a missing file with HTTP 500. Each request is kept as "METHOD path?query body".
 * The module reaches it through the system property "luckycat.base.url" (LuckyCatToBConfigManager).
 */
public final class RedPacketServer implements AutoCloseable {
    private final HttpServer server;
    private final Path dataFile;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> stepValues = new HashMap<>();
    private boolean redPacketTaken;

    public RedPacketServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/luckycat/open/v1/task/redpack_popup", exchange -> answer(exchange, this::popup));
        server.createContext("/luckycat/open/v1/task/done/redpack_popup", exchange -> answer(exchange, this::done));
        server.createContext("/luckycat/open/v1/custom/query_progress", exchange -> answer(exchange, (data, body) -> progress(data, body, false)));
        server.createContext("/luckycat/open/v1/custom/report_progress", exchange -> answer(exchange, (data, body) -> progress(data, body, true)));
        server.start();
    }

    private interface Handler {
        JSONObject handle(JSONObject data, JSONObject body) throws JSONException;
    }

    private synchronized void answer(HttpExchange exchange, Handler handler) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        byte[] bytes;
        int code = 200;
        try {
            if (Files.exists(dataFile)) {
                JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
                bytes = handler.handle(data, body.isEmpty() ? new JSONObject() : new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                code = 500;
                bytes = "no data".getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject error(JSONObject part) throws JSONException {
        if (part.optInt("err_no") == 0) {
            return null;
        }
        return new JSONObject().put("err_no", part.optInt("err_no")).put("err_tips", part.optString("err_tips"));
    }

    private JSONObject popup(JSONObject data, JSONObject body) throws JSONException {
        JSONObject popup = data.optJSONObject("popup");
        JSONObject error = popup == null ? null : error(popup);
        if (popup == null || error != null) {
            return error != null ? error : new JSONObject().put("err_no", 10002).put("err_tips", "no red packet");
        }
        return new JSONObject().put("err_no", 0).put("data", new JSONObject()
                .put("is_pop", popup.optBoolean("is_pop") && !redPacketTaken)
                .put("pop", new JSONObject().put("amount", popup.optInt("amount"))));
    }

    private JSONObject done(JSONObject data, JSONObject body) throws JSONException {
        JSONObject done = data.optJSONObject("done");
        JSONObject error = done == null ? null : error(done);
        if (done == null || error != null) {
            return error != null ? error : new JSONObject().put("err_no", 10002).put("err_tips", "no red packet");
        }
        if (redPacketTaken) {
            return new JSONObject().put("err_no", 0).put("data", new JSONObject().put("reward_no", 10012).put("reward_tips", "已领取"));
        }
        redPacketTaken = true;
        JSONObject answer = new JSONObject().put("reward_no", 0).put("reward_tips", "")
                .put("reward_type", done.optString("reward_type")).put("reward_amount", done.optInt("reward_amount"))
                .put("is_ad", done.has("ad"));
        if (done.has("ad")) {
            answer.put("ad", done.getJSONObject("ad"));
        }
        return new JSONObject().put("err_no", 0).put("data", answer);
    }

    private JSONObject progress(JSONObject data, JSONObject body, boolean report) throws JSONException {
        String key = body.optString("task_key");
        JSONObject tasks = data.optJSONObject("tasks");
        JSONObject task = tasks == null ? null : tasks.optJSONObject(key);
        if (task == null) {
            return new JSONObject().put("err_no", 10001).put("err_tips", "unknown task " + key);
        }
        JSONObject error = error(task);
        if (error != null) {
            return error;
        }
        int value = stepValues.getOrDefault(key, task.optInt("step_value"));
        if (report) {
            value += body.optInt("step_value");
            stepValues.put(key, value);
        }
        JSONArray steps = new JSONArray();
        JSONArray given = task.optJSONArray("reward_steps");
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject step = new JSONObject(given.getJSONObject(i).toString());
            steps.put(step.put("step_status", value >= step.optInt("step_value") ? 1 : 0));
        }
        return new JSONObject().put("err_no", 0).put("data", new JSONObject().put("step_value", value).put("reward_steps", steps));
    }

    /** The base URL to give the module in "luckycat.base.url". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
