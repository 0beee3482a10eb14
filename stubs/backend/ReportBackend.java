// Stand-in for the app's report backend (the server AdReporter talks to), for runs and tests.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on 127.0.0.1. GET /yip/passion/clk answers {@link #clickType} (setting:
 * system property happy.backend.clktype, default empty); GET /yip/passion/ip answers the caller's
 * address as {"ip": "..."}; any POST is recorded as a report and answered {"code":0}. Every
 * request is kept in {@link #requests()}, the POSTs in {@link #reports()}.
 */
public final class ReportBackend {
    public static final String CLICK_TYPE_PROPERTY = "happy.backend.clktype";
    public static final String CLICK_TYPE_PATH = "/yip/passion/clk";
    public static final String IP_PATH = "/yip/passion/ip";

    /** One request as received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** The click type answered on CLICK_TYPE_PATH. */
    public volatile String clickType = System.getProperty(CLICK_TYPE_PROPERTY, "");

    private final int requestedPort;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;

    public ReportBackend(int port) {
        this.requestedPort = port;
    }

    public synchronized ReportBackend start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(2, runnable -> {
            Thread thread = new Thread(runnable, "report-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** The bound port (after start). */
    public synchronized int port() {
        return server.getAddress().getPort();
    }

    /** Base URL for AdReporter (system property happy.report.url). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The posted reports, oldest first. */
    public List<Request> reports() {
        List<Request> posts = new ArrayList<>();
        for (Request request : requests()) {
            if ("POST".equals(request.method)) {
                posts.add(request);
            }
        }
        return posts;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            requests.add(new Request(method, path, body));
            if ("GET".equals(method) && CLICK_TYPE_PATH.equals(path)) {
                reply(exchange, 200, "text/plain", clickType);
            } else if ("GET".equals(method) && IP_PATH.equals(path)) {
                String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                reply(exchange, 200, "application/json", "{\"ip\":\"" + ip + "\"}");
            } else if ("POST".equals(method)) {
                reply(exchange, 200, "application/json", "{\"code\":0}");
            } else {
                reply(exchange, 404, "text/plain", "");
            }
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void reply(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
