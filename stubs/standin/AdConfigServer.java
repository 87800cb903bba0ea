package standin;

import com.sun.net.httpserver.HttpServer;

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
 * Stand-in for the ad config server, for runs and tests on this machine (loopback only):
 * POST /wnl/advert/getAppAdvert answers {"code":2000,"data":{"jsonData": <the placements file>}}, the
 * placements read from the file given (splash, table, template, inner) on every request; when the
 * file is missing it answers code 5000 with no data. Each request's body and headers are kept.
 * The app reaches it through the system property "adservice.base.url" (AdHttpManager).
 */
public final class AdConfigServer implements AutoCloseable {
    private final HttpServer server;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> headers = Collections.synchronizedList(new ArrayList<>());

    public AdConfigServer(Path placementsFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wnl/advert/getAppAdvert", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> sent = new HashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> sent.put(name.toLowerCase(), values.get(0)));
            headers.add(sent);
            JSONObject answer = new JSONObject();
            try {
                if (Files.exists(placementsFile)) {
                    answer.put("code", 2000).put("msg", "ok").put("data", new JSONObject()
                            .put("jsonData", new String(Files.readAllBytes(placementsFile), StandardCharsets.UTF_8)));
                } else {
                    answer.put("code", 5000).put("msg", "no placements");
                }
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The base URL to give the app in "adservice.base.url". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<String> requestBodies() {
        return new ArrayList<>(bodies);
    }

    /** The headers of each request, names in lower case. */
    public List<Map<String, String>> requestHeaders() {
        return new ArrayList<>(headers);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
