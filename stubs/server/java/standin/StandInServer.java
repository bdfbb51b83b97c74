/*
 * Stand-in for the web services the app calls (the game API api.cartola.globo.com, the games-table
 * API api.globoesporte.globo.com, the news API mobilewsnew.365scores.com and the login hosts
 * cocoon.globo.com and login.globo.com), which cannot be reached here. It answers on this machine
 * under /<host>/<path>?query, the form VolleyManager gives every request when the system property
 * cartoleiro.server holds this server's base URL. The answers come from the JSON files of
 * stubs/server/data (see stubs/server/README.md) and from the state the requests change.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * Local HTTP server standing in for the app's web services. Every answer is JSON (an object or an
 * array, as the app's request expects), never an empty body.
 * </p>
 * <p>
 * Data files are read from the folder given by the system property {@value #DATA_PROPERTY}, or
 * else from {@value #DEFAULT_DATA_FOLDER} relative to the working directory.
 * </p>
 */
public final class StandInServer {

    /**
     * System property with the folder of the data files.
     */
    public static final String DATA_PROPERTY = "standin.data";

    private static final String DEFAULT_DATA_FOLDER = "stubs/server/data";
    private static final int DEFAULT_PORT = 8080;
    private static final int THREADS = 4;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final StandInDispatcher mDispatcher;

    /**
     * Lines "METHOD /host/path?query" of the requests received, in arrival order.
     */
    private final List<String> mRequests = new ArrayList<>();
    private final Object mRequestsLock = new Object();

    private StandInServer(HttpServer server, StandInDispatcher dispatcher) {
        mServer = server;
        mDispatcher = dispatcher;
        mExecutor = Executors.newFixedThreadPool(THREADS, runnable -> {
            Thread thread = new Thread(runnable, "standin-http");
            thread.setDaemon(true);
            return thread;
        });
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
    }

    /**
     * <p>
     * Starts the server on the loopback address.
     * </p>
     *
     * @param port port to listen on, 0 for a free one.
     * @return the running server.
     * @throws IOException if the data files cannot be read or the port cannot be bound.
     */
    public static StandInServer start(int port) throws IOException {
        StandInDispatcher dispatcher = new StandInDispatcher(dataFolder());
        HttpServer httpServer =
                HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(httpServer, dispatcher);
        httpServer.start();
        return server;
    }

    /**
     * @return the base URL to put in the system property cartoleiro.server, e.g.
     * "http://localhost:8080".
     */
    public String baseUrl() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    /**
     * <p>
     * Stops the server at once.
     * </p>
     */
    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * <p>
     * Puts the state back to the data files and clears the list of received requests.
     * </p>
     */
    public void reset() {
        try {
            mDispatcher.reset();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the data files again", e);
        }
        synchronized (mRequestsLock) {
            mRequests.clear();
        }
    }

    /**
     * <p>
     * Sets status_mercado of the mercado/status answer until the next reset(), e.g. 2 for a
     * closed market. The other answers stay as they are.
     * </p>
     *
     * @param status market status id as in res/values/integers.xml.
     */
    public void setMarketStatus(int status) {
        mDispatcher.setMarketStatus(status);
    }

    /**
     * @return a copy of the lines "METHOD /host/path?query" of the requests received so far, with
     * the path and query as they were sent.
     */
    public List<String> requests() {
        synchronized (mRequestsLock) {
            return new ArrayList<>(mRequests);
        }
    }

    /**
     * <p>
     * Starts the server standalone and prints its base URL.
     * </p>
     *
     * @param args optional port (default 8080).
     * @throws Exception if it cannot start.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = start(port);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    private static Path dataFolder() {
        String folder = System.getProperty(DATA_PROPERTY);
        return Paths.get(folder != null && !folder.isEmpty() ? folder : DEFAULT_DATA_FOLDER);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String method = exchange.getRequestMethod();
            String rawQuery = uri.getRawQuery();
            synchronized (mRequestsLock) {
                mRequests.add(method + " " + uri.getRawPath() + (rawQuery != null ? "?" + rawQuery : ""));
            }

            StandInDispatcher.Request request = new StandInDispatcher.Request(method, uri.getPath(),
                    parseQuery(rawQuery), exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().getFirst("Cookie"), readBody(exchange.getRequestBody()));

            StandInDispatcher.Reply reply;
            try {
                reply = mDispatcher.handle(request);
            } catch (RuntimeException e) {
                JsonObject error = new JsonObject();
                error.addProperty("mensagem", String.valueOf(e));
                reply = new StandInDispatcher.Reply(500, error);
            }

            byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            // Volley reads the charset from this header, ISO-8859-1 when it is missing.
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Empty pairs are skipped (the news paging query starts with "?&"); the first value of a name
     * wins.
     */
    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                query.putIfAbsent(name, value);
            }
        }
        return query;
    }
}
