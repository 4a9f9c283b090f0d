/*
 * Stand-in, not the real services: a loopback HTTP server (JDK com.sun.net.httpserver) for the
 * cloud's device API and for the weather service. GET /app/devices/{did}/passcode with the
 * user's token in the X-User-Token header answers {"passcode": ...} for a device of the
 * in-memory cloud (XPGWifiDevice) bound to that user, 404 for an unknown device and 403 for
 * another user's. GET /weather?city=NAME answers the readings of a city it holds, 404 for any
 * other. Point Configs.CLOUD_URL and Configs.WEATHER_URL at url() and url() + "/weather".
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xtremeprog.xpgconnect.XPGWifiDevice;
import com.xtremeprog.xpgconnect.XPGWifiSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoopbackServer {
    private final HttpServer server;
    private final Map<String, JSONObject> cities = new ConcurrentHashMap<String, JSONObject>();

    public LoopbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/devices/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String[] parts = exchange.getRequestURI().getPath().split("/");
                XPGWifiSDK cloud = XPGWifiSDK.sharedInstance();
                XPGWifiDevice device = parts.length == 5 && "passcode".equals(parts[4]) ? cloud.findDevice(parts[3]) : null;
                String uid = cloud.uidOfToken(String.valueOf(exchange.getRequestHeaders().getFirst("X-User-Token")));
                if (device == null) {
                    answer(exchange, 404, "{\"error\":\"device not found\"}");
                } else if (uid == null || !device.isBind(uid)) {
                    answer(exchange, 403, "{\"error\":\"not this user's device\"}");
                } else {
                    answer(exchange, 200, "{\"passcode\":" + JSONObject.quote(device.getPasscode()) + "}");
                }
            }
        });
        server.createContext("/weather", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String query = String.valueOf(exchange.getRequestURI().getRawQuery());
                String city = query.startsWith("city=") ? URLDecoder.decode(query.substring(5), "UTF-8") : "";
                JSONObject readings = cities.get(city);
                if (readings == null) {
                    answer(exchange, 404, "{\"error\":\"unknown city\"}");
                } else {
                    answer(exchange, 200, new JSONArray().put(readings).toString());
                }
            }
        });
        server.start();
    }

    /** Holds a city's readings: temperature, humidity and PM2.5. */
    public void putCity(String city, int tmp, int hum, int pm25) throws JSONException {
        cities.put(city, new JSONObject()
                .put("now", new JSONObject().put("tmp", String.valueOf(tmp)).put("hum", String.valueOf(hum)))
                .put("aqi", new JSONObject().put("city", new JSONObject().put("pm25", String.valueOf(pm25)))));
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
