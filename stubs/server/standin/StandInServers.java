// Stand-in for the two outside servers the app talks to, on 127.0.0.1 (they cannot be had here):
// - the short-video site: GET /v/ID is the share page of video ID (its id, title, video address
//   and thumbnail address in "og:" meta tags), GET /video/ID.mp4 the video file, GET /thumb/ID.png
//   its thumbnail; all come from a folder holding ID.mp4, ID.png and ID.txt (the title) per video.
//   An unknown id is a 404.
// - the maker's ad service: POST /adservice with one form key, answered from a data file of app
//   rows (a header line of the 17 keys, then one tab-separated row per app):
//   "appidisrevenue" -> {"LASSERVICES": rows whose app_id matches}, "getgroupapps" -> rows whose
//   g_id matches, "appid" -> records the app's first start and answers {"status": "ok"}.
// Alone: java stubs/server/standin/StandInServers.java [siteFolder] [appsFile] [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StandInServers {
    private final File siteFolder;
    private final File appsFile;
    private HttpServer server;
    /** The app ids whose first start was reported, in order. */
    public final List<String> firstStarts = new ArrayList<>();

    public StandInServers(File siteFolder, File appsFile) {
        this.siteFolder = siteFolder;
        this.appsFile = appsFile;
    }

    /** Starts listening on 127.0.0.1 (port 0: any free one) and returns the server's address. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v/", exchange -> sharePage(exchange, exchange.getRequestURI().getPath().substring(3)));
        server.createContext("/video/", exchange -> sendFile(exchange, "/video/", ".mp4", "video/mp4"));
        server.createContext("/thumb/", exchange -> sendFile(exchange, "/thumb/", ".png", "image/png"));
        server.createContext("/adservice", this::adService);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void sharePage(HttpExchange exchange, String id) throws IOException {
        File title = new File(siteFolder, id + ".txt");
        if (id.contains("/") || !new File(siteFolder, id + ".mp4").isFile() || !title.isFile()) {
            send(exchange, 404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String page = "<html><head>\n"
                + meta("video:id", id)
                + meta("title", Files.readString(title.toPath()).trim())
                + meta("video", base + "/video/" + id + ".mp4")
                + meta("image", base + "/thumb/" + id + ".png")
                + "</head><body></body></html>\n";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String meta(String property, String content) {
        String escaped = content.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
        return "<meta property=\"og:" + property + "\" content=\"" + escaped + "\">\n";
    }

    private void sendFile(HttpExchange exchange, String prefix, String suffix, String type) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(prefix.length());
        File file = new File(siteFolder, name);
        if (name.contains("/") || !name.endsWith(suffix) || !file.isFile()) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private void adService(HttpExchange exchange) throws IOException {
        String[] pair = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")[0].split("=", 2);
        String key = URLDecoder.decode(pair[0], StandardCharsets.UTF_8);
        String value = pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "";
        String answer;
        if (key.equals("appid")) {
            synchronized (firstStarts) {
                firstStarts.add(value);
            }
            answer = "{\"status\": \"ok\"}";
        } else if (key.equals("appidisrevenue") || key.equals("getgroupapps")) {
            answer = "{\"LASSERVICES\": " + rows(key.equals("appidisrevenue") ? "app_id" : "g_id", value) + "}";
        } else {
            send(exchange, 400, "text/plain", "unknown request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The rows of the data file whose column matches the value, as a JSON array of objects. */
    private String rows(String column, String value) throws IOException {
        List<String> lines = Files.readAllLines(appsFile.toPath(), StandardCharsets.UTF_8);
        String[] keys = lines.get(0).split("\t");
        int match = List.of(keys).indexOf(column);
        StringBuilder json = new StringBuilder("[");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            if (line.isBlank() || !cells[match].equals(value)) {
                continue;
            }
            json.append(json.length() > 1 ? ", {" : "{");
            for (int i = 0; i < keys.length; i++) {
                json.append(i > 0 ? ", " : "").append(quote(keys[i])).append(": ").append(quote(cells[i]));
            }
            json.append("}");
        }
        return json.append("]").toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServers servers = new StandInServers(new File(args.length > 0 ? args[0] : "stubs/site"),
                new File(args.length > 1 ? args[1] : "stubs/adservice/apps.tsv"));
        String address = servers.start(args.length > 2 ? Integer.parseInt(args[2]) : 8765);
        System.out.println("short-video site: " + address + "/v/ID   ad service: " + address + "/adservice");
    }
}
