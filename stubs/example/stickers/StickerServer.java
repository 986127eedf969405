package example.stickers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the sticker server behind http://stickers.example, which cannot be had here. It
 * serves the PNG files of a folder at /photoframe/sticker/NAME and answers 404 for any other.
 * The app reaches it through the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
 */
public class StickerServer {
    static final String PATH = "/photoframe/sticker/";

    /**
     * Starts serving folder on port (0 picks a free one); stop it with stop(0).
     */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            String name = new File(exchange.getRequestURI().getPath().substring(PATH.length())).getName();
            File file = new File(folder, name);
            if (name.endsWith(".png") && file.isFile()) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(bytes);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /**
     * Usage: StickerServer FOLDER PORT
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }
}
