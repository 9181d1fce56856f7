/*
 * Stand-in for the district's waste collection server, which can't be had: the JDK's HTTP
 * server on 127.0.0.1 with the endpoints ApiHelper calls. Cities and the collection rule are
 * below; bag orders, bulky waste registrations and reminders are kept in memory.
 *   GET cities, GET collections, POST orderbag, POST bulkgarbage,
 *   GET/POST notifications, PUT/DELETE notifications/{id}
 * Start alone: mvn -q test-compile exec:exec@server (port 8080, or the first argument).
 */
package districtserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictServer {

    static final String[] CITIES = {"Kusel", "Altenglan", "Schönenberg-Kübelberg", "Waldmohr"};
    static final String[] WASTE_TYPES = {"1", "2", "3", "5", "6", "7", "8"};
    static final String[] ORDER_FIELDS = {"firstname", "lastname", "street", "zip", "city", "phone", "mail",
            "yellowBags", "blueBags", "grayBags"};
    static final String[] BULK_FIELDS = {"firstname", "lastname", "street", "zip", "city", "phone", "mail", "size"};

    public final List<JSONObject> orders = new ArrayList<>();
    public final List<JSONObject> registrations = new ArrayList<>();
    public final Map<Integer, JSONObject> notifications = new TreeMap<>();
    private int nextId = 1;
    private final HttpServer http;

    public DistrictServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DistrictServer server = new DistrictServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("district server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        Object answer;
        try {
            String route = method + " " + path[0] + (path.length > 1 ? "/{id}" : "");
            switch (route) {
                case "GET cities":
                    answer = cities();
                    break;
                case "GET collections":
                    answer = collections(LocalDate.now());
                    break;
                case "POST orderbag":
                    answer = keep(orders, new JSONObject(body), ORDER_FIELDS);
                    break;
                case "POST bulkgarbage":
                    answer = keep(registrations, new JSONObject(body), BULK_FIELDS);
                    break;
                case "GET notifications":
                    answer = new JSONArray(notifications.values());
                    break;
                case "POST notifications":
                    answer = saveNotification(nextId++, new JSONObject(body));
                    break;
                case "PUT notifications/{id}":
                    int id = Integer.parseInt(path[1]);
                    if (notifications.containsKey(id)) {
                        answer = saveNotification(id, new JSONObject(body));
                    } else {
                        status = 404;
                        answer = new JSONObject().put("error", "no notification " + id);
                    }
                    break;
                case "DELETE notifications/{id}":
                    notifications.remove(Integer.parseInt(path[1]));
                    answer = new JSONArray(notifications.values());
                    break;
                default:
                    status = 404;
                    answer = new JSONObject().put("error", "no route " + route);
            }
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            answer = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONArray cities() throws JSONException {
        JSONArray cities = new JSONArray();
        for (int i = 0; i < CITIES.length; i++) {
            cities.put(new JSONObject().put("id", String.valueOf(i + 1)).put("name", CITIES[i]));
        }
        return cities;
    }

    // The rule: in city c, waste type t is collected every 14 days, first on day (3c + t) % 14
    // from today; the dates of the coming four weeks, in order.
    public static JSONArray collections(LocalDate today) throws JSONException {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        JSONArray dates = new JSONArray();
        for (int day = 0; day < 28; day++) {
            for (int c = 0; c < CITIES.length; c++) {
                for (String type : WASTE_TYPES) {
                    if ((day - 3 * c - Integer.parseInt(type)) % 14 == 0) {
                        dates.put(new JSONObject().put("date", today.plusDays(day).format(format))
                                .put("location", CITIES[c]).put("locationId", String.valueOf(c + 1))
                                .put("wasteTypeId", type));
                    }
                }
            }
        }
        return dates;
    }

    // Kept when every required field is there and not blank; only then the answer has "success".
    static JSONObject keep(List<JSONObject> kept, JSONObject request, String[] required) throws JSONException {
        for (String field : required) {
            if (request.optString(field).trim().isEmpty()) {
                return new JSONObject().put("error", field + " fehlt");
            }
        }
        kept.add(request);
        return new JSONObject().put("success", true).put("id", kept.size());
    }

    private JSONObject saveNotification(int id, JSONObject notification) throws JSONException {
        notification.put("id", String.valueOf(id));
        notifications.put(id, notification);
        return notification;
    }
}
