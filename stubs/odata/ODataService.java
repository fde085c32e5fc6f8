/*
 * Keeps entities in memory by address. A POST stores its body under path plus key (400 without a
 * key), a PUT replaces only a stored address (else 404), a GET returns one, and any other method
 * acts as a POST.
 */
package odata;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Stand-in for an OData service on 127.0.0.1, entity sets in memory. Arguments: port, key property name. */
public class ODataService
{
    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), args[1]);
    }

    /** Starts the service; port 0 takes a free port. */
    public static HttpServer start(int port, String keyName) throws IOException
    {
        // Entities stored under their address, such as People(1) or People('a').
        Map<String, JsonElement> entities = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET")) {
                JsonElement entity = entities.get(path);
                reply(exchange, entity == null ? 404 : 200, entity);
            } else if (method.equals("PUT")) {
                reply(exchange, entities.replace(path, body(exchange)) == null ? 404 : 204, null);
            } else {
                JsonElement entity = body(exchange);
                JsonElement key = entity.getAsJsonObject().get(keyName);
                if (key != null) {
                    JsonPrimitive value = key.getAsJsonPrimitive();
                    entities.put(path + "(" + (value.isString() ? "'" + value.getAsString() + "'" : value.getAsString()) + ")", entity);
                }
                reply(exchange, key == null ? 400 : 201, entity);
            }
        });
        server.start();
        return server;
    }

    private static JsonElement body(HttpExchange exchange) throws IOException
    {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, JsonElement entity) throws IOException
    {
        byte[] bytes = entity == null ? new byte[0] : entity.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
