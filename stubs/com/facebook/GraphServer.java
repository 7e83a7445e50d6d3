// Stand-in for the Graph API's video endpoint on loopback: keeps each multipart upload's parts.
package com.facebook;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.util.*;
import java.util.regex.Pattern;

public class GraphServer {
    public final List<Map<String, byte[]>> uploads = new Vector<>();
    private final HttpServer server;

    public GraphServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String boundary = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"))
                .replaceFirst(".*boundary=", "");
        // ISO-8859-1 keeps the file's bytes as they are.
        String body = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"") + 6;
            int end = part.indexOf("\r\n\r\n");
            if (name > 5 && end > name) {
                parts.put(part.substring(name, part.indexOf('"', name)),
                        part.substring(end + 4, part.length() - 2).getBytes("ISO-8859-1"));
            }
        }
        // Only these two parts are checked, and the id answered is the upload count. The Graph API
        // instead validates the token and answers with the new video's id.
        boolean ok = parts.containsKey("access_token") && parts.containsKey("source");
        if (ok) {
            uploads.add(parts);
        }
        byte[] answer = (ok ? "{\"id\":\"" + uploads.size() + "\"}"
                : "{\"error\":{\"message\":\"no access_token or source\"}}").getBytes();
        exchange.sendResponseHeaders(ok ? 200 : 400, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
