/*
 * STAND-IN for the Bunny Free company web service, which can't be reached from this machine.
 * A small HTTP server on the loopback address that answers the app's company list, company
 * detail and product type requests, computed from stubs/companies.json and the product type
 * labels in src/main/assets/product_categories.json. The tests and AppLauncher start it
 * in-process at the address of the app's bunny_worker_url setting.
 */
package bunnyworker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BunnyWorkerStandIn {

    /** The fields of a company detail answer; a company list answer has the first four. */
    private static final String[] DETAIL_FIELDS = {"company_id", "company_name", "company_tests",
            "company_doesnottest", "company_policy", "company_website", "company_facebook",
            "company_twitter", "company_availability", "company_vegannotes",
            "company_observingmoratorium", "company_ispetamailpartner", "company_isvegan",
            "company_haspetalogo", "company_worksforregchange", "company_actionalert",
            "company_actionalertlink"};

    /** Query parameter of each flag filter, and the company field it tests. */
    private static final String[][] FLAG_FILTERS = {{"vegan", "company_isvegan"},
            {"regch", "company_worksforregchange"}, {"mor", "company_observingmoratorium"},
            {"mall", "company_ispetamailpartner"}, {"plogo", "company_haspetalogo"}};

    private static HttpServer server;
    private static List<JSONObject> companies;
    private static Map<String, String> productLabels;

    /**
     * Starts the server at the address given, once; later calls do nothing.
     *
     * @param address the app's web service URL, such as http://localhost:8716/bunnyworker
     */
    public static synchronized void start(String address) throws IOException, JSONException {
        if (server != null) {
            return;
        }
        productLabels = new HashMap<String, String>();
        JSONObject categories = new JSONObject(read("src/main/assets/product_categories.json"));
        for (Iterator<String> keys = categories.keys(); keys.hasNext(); ) {
            JSONArray types = categories.getJSONArray(keys.next());
            for (int i = 0; i < types.length(); i++) {
                productLabels.put(types.getJSONObject(i).getString("id"), types.getJSONObject(i).getString("name"));
            }
        }
        companies = new ArrayList<JSONObject>();
        JSONArray data = new JSONObject(read("stubs/companies.json")).getJSONArray("companies");
        for (int i = 0; i < data.length(); i++) {
            companies.add(data.getJSONObject(i));
        }
        companies.sort(Comparator.comparing(company -> company.optString("company_name")));

        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath(), BunnyWorkerStandIn::answer);
        server.start();
    }

    /** Stops the server, as when the service can't be reached; start runs it again. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            body = answer(query(exchange.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        } catch (JSONException e) {
            body = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static JSONObject answer(Map<String, String> query) throws JSONException {
        if (query.containsKey("id")) {
            JSONArray found = new JSONArray();
            for (JSONObject company : companies) {
                if (company.getString("company_id").equals(query.get("id"))) {
                    found.put(wrap("company", fields(company, DETAIL_FIELDS.length)
                            .put("company_products", String.join(", ", labels(company)))));
                }
            }
            return new JSONObject().put("companies", found);
        }

        if ("1".equals(query.get("products"))) {
            Map<String, String> byLabel = new TreeMap<String, String>();
            for (JSONObject company : companies) {
                if (passes(company, query)) {
                    JSONArray ids = company.getJSONArray("product_ids");
                    for (int i = 0; i < ids.length(); i++) {
                        byLabel.put(productLabels.get(ids.getString(i)), ids.getString(i));
                    }
                }
            }
            JSONArray products = new JSONArray();
            for (Map.Entry<String, String> product : byLabel.entrySet()) {
                products.put(wrap("product", new JSONObject()
                        .put("product_id", product.getValue()).put("product_label", product.getKey())));
            }
            return new JSONObject().put("products", products);
        }

        JSONArray found = new JSONArray();
        for (JSONObject company : companies) {
            boolean selected;
            if (query.containsKey("q")) {
                selected = company.getString("company_name").toLowerCase().contains(query.get("q").toLowerCase());
            } else if (query.containsKey("pid")) {
                selected = makes(company, query.get("pid"));
            } else {
                selected = "1".equals(query.get("all"));
            }
            if (selected && passes(company, query)) {
                found.put(wrap("company", fields(company, 4)));
            }
        }
        return new JSONObject().put("companies", found);
    }

    /** The test status filter ("1" tests, "0" does not test, else either) and the flag filters. */
    private static boolean passes(JSONObject company, Map<String, String> query) {
        String tests = query.get("tests");
        if ("1".equals(tests) && !"1".equals(company.optString("company_tests"))
                || "0".equals(tests) && !"1".equals(company.optString("company_doesnottest"))) {
            return false;
        }
        for (String[] filter : FLAG_FILTERS) {
            if ("1".equals(query.get(filter[0])) && !"1".equals(company.optString(filter[1]))) {
                return false;
            }
        }
        return true;
    }

    private static boolean makes(JSONObject company, String productId) throws JSONException {
        JSONArray ids = company.getJSONArray("product_ids");
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getString(i).equals(productId)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> labels(JSONObject company) throws JSONException {
        List<String> labels = new ArrayList<String>();
        JSONArray ids = company.getJSONArray("product_ids");
        for (int i = 0; i < ids.length(); i++) {
            labels.add(productLabels.get(ids.getString(i)));
        }
        return labels;
    }

    private static JSONObject fields(JSONObject company, int count) throws JSONException {
        JSONObject fields = new JSONObject();
        for (int i = 0; i < count; i++) {
            fields.put(DETAIL_FIELDS[i], company.optString(DETAIL_FIELDS[i]));
        }
        return fields;
    }

    private static JSONObject wrap(String name, JSONObject value) throws JSONException {
        return new JSONObject().put(name, value);
    }
}
