/*
 * Stand-in for the app's REST server, written from the app's calls: the url_* templates in
 * res/values/urls.xml (paths and query parameters), the request methods the presenters use and
 * the response classes they parse. All parameters travel in the query string; POSTs have no body.
 * The work of each call is in StandInData.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StandInServer {

    private static final class Route {
        final String method;
        final Function<Map<String, String>, Object> call;

        Route(String method, Function<Map<String, String>, Object> call) {
            this.method = method;
            this.call = call;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();

    private StandInServer(HttpServer server) {
        this.server = server;
        StandInData data = new StandInData();
        routes.put("/Login", new Route("POST", data::login));
        routes.put("/Dashboard", new Route("GET", data::dashboard));
        routes.put("/WorkOrderSearch", new Route("GET", data::workOrderSearch));
        routes.put("/WorkOrderDetail", new Route("GET", data::workOrderDetail));
        routes.put("/WorkOrderAckUpdate", new Route("POST", data::ackUpdate));
        routes.put("/StoreList", new Route("GET", data::storeList));
        routes.put("/WorkOrderVendorCommentsUpdate", new Route("POST", data::commentUpdate));
        routes.put("/WorkOrderInvoiceInsert", new Route("POST", data::invoiceInsert));
        routes.put("/InvoiceDetail", new Route("GET", data::invoiceDetail));
        routes.put("/WorkOrderNTEUpdate", new Route("POST", data::nteUpdate));
        routes.put("/WorkOrderETAUpdate", new Route("POST", data::etaUpdate));
        routes.put("/WorkOrderCloseUpdate", new Route("POST", data::closeUpdate));
        routes.put("/CloseReason", new Route("GET", data::closeReasons));
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address the app's templates are appended to, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        InetAddress a = InetAddress.getLoopbackAddress();
        String host = a instanceof Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
        return "http://" + host + ":" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                send(exchange, 404, "{\"error\":\"Not found\"}");
            } else if (!route.method.equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Allow", route.method);
                send(exchange, 405, "{\"error\":\"Method not allowed\"}");
            } else {
                send(exchange, 200, StandInData.GSON.toJson(route.call.apply(query(exchange.getRequestURI().getRawQuery()))));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "{\"error\":\"Server error\"}");
        } finally {
            exchange.close();
        }
    }

    /** Query parameters, each percent-decoded once; a value that does not decode is kept raw. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                // kept raw
            }
            q.put(name, value);
        }
        return q;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + s.baseUrl());
    }
}
