package com.ralnera.beautyAssistant.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small HTTP server on 127.0.0.1 (a free port) for the stand-ins of the app's servers.
 */
abstract class StubServer implements HttpHandler {
    /** the requests it was sent */
    public final List<URI> requests = new CopyOnWriteArrayList<>();
    /** the rows of its data file in stubs/data */
    final JSONArray data;
    private final HttpServer server;

    StubServer(String dataFile) throws Exception {
        data = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data", dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** @return the body of the answer, or null for "not found" */
    abstract String answer(URI uri) throws Exception;

    abstract String contentType();

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI());
        String body;
        try {
            body = answer(exchange.getRequestURI());
        } catch (Exception e) {
            body = null;
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType());
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
