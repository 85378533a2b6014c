// Stand-in for the video page site that MainActivity.doTask reads titles from (not reachable here):
// an HTTP server on loopback that holds video titles by id, as its caller gives them; an unknown id
// gets a page with no title.
package videosite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPageSite {
    private final Map<String, String> titles = new ConcurrentHashMap<>();
    private final HttpServer server;

    public VideoPageSite() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String title = titles.get(exchange.getRequestURI().getPath().substring(1));
                byte[] page = (title == null ? "<html></html>"
                        : "<html><head><script>document.title = \"" + title + " - YouTube\";</script></head></html>").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, page.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(page);
                }
            }
        });
        server.start();
    }

    public void put(String videoId, String title) {
        titles.put(videoId, title);
    }

    //the address to give Config.videoPage
    public String address() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }
}
