/*
 * A stand-in for the app maker's update server, for tries and tests on this machine. It serves
 * GET /<package> with that package's update document, taken from a JSON file of the form
 * {"<package>": {"update_data": "title|message|new code|minimum code|critical"}}, read anew on
 * each request; a package the file doesn't hold gets 404.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class UpdateServer {

    public static HttpServer start(Path file, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                String packageName = exchange.getRequestURI().getPath().substring(1);
                JSONObject document = new JSONObject(Files.readString(file)).optJSONObject(packageName);
                byte[] body = (document == null ? "{}" : document.toString()).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(document == null ? 404 : 200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    // Arguments: the JSON file, and the port (8765, as the app's update_server_url, when left out).
    public static void main(String[] args) throws IOException {
        start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("Update server on http://localhost:" + (args.length > 1 ? args[1] : "8765") + "/");
    }
}
