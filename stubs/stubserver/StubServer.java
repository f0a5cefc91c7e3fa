// Stand-in for the two hosts that the app reaches and that can't be had here: the settings host
// (203.0.113.10/music.html) and the music site (search.php, result/mp3indir.php). A small local HTTP server
// that answers as the proxy the JVM is pointed at (http.proxyHost, http.proxyPort), by path, from
// settings.json and songs.txt beside this file.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers HTTP requests by path from local files. start binds on loopback at the http.proxyPort
 * port and routes every request to answer, which serves settings.json for music.html, a paged
 * title search over songs.txt for search.php, and a song page by id for mp3indir.php, with 404 for
 * anything else.
 */
public class StubServer {
    static final String DIR = "stubs/stubserver/";
    static final int PER_PAGE = 3;

    /** Starts the server on the http.proxyPort port, unless one already runs there. */
    public static void start() throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        } catch (BindException e) {
            // A BindException returns without starting a server, since one is taken to run on that
            // port already.
            return;
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String type = "text/html; charset=utf-8";
        String body = null;
        if (path.equals("/music.html")) {
            type = "application/json; charset=utf-8";
            body = read("settings.json");
        } else if (path.equals("/search.php")) {
            // plain ASCII, with the Turkish letters as entities
            type = "text/html; charset=us-ascii";
            body = search(query.containsKey("q") ? query.get("q") : "",
                    query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1);
        } else if (path.equals("/result/mp3indir.php")) {
            body = song(query.get("v"));
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(type.endsWith("ascii") ? "US-ASCII" : "UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DIR + name).toPath()), Charset.forName("UTF-8"));
    }

    /** Each line of songs.txt is "id|title". */
    static List<String[]> songs() throws IOException {
        List<String[]> songs = new ArrayList<>();
        for (String line : read("songs.txt").split("\n")) {
            if (line.contains("|")) {
                songs.add(line.split("\\|", 2));
            }
        }
        return songs;
    }

    static String search(String q, int page) throws IOException {
        List<String[]> found = new ArrayList<>();
        for (String[] song : songs()) {
            if (song[1].toLowerCase().contains(q.toLowerCase())) {
                found.add(song);
            }
        }
        StringBuilder rows = new StringBuilder();
        // Pages are 1-based with three rows each: page 2 of seven matches shows indexes 3 to 5,
        // and a page past the end gives no rows.
        for (int i = (page - 1) * PER_PAGE; i < Math.min(found.size(), page * PER_PAGE); i++) {
            rows.append("<tr class=\"r").append(i % 2).append("\"><td><a href=\"/result/mp3indir.php?v=")
                    .append(found.get(i)[0]).append("\">").append(found.get(i)[1]).append("</a></td></tr>");
        }
        String link = "<a href=\"/search.php?q=" + URLEncoder.encode(q, "UTF-8") + "&amp;page=";
        String pages = (page > 1 ? link + (page - 1) + "\">&Ouml;nceki</a> " : "")
                + (page * PER_PAGE < found.size() ? link + (page + 1) + "\">Sonraki</a>" : "");
        return "<html><head><title>Arama</title><style>td{font-size:25px;margin:2px;} .r0{background:#552222}"
                + " .r1{background:#662222} a{color:#CCCC00} a:hover{color:#FFFF00}</style></head><body>"
                + "<div>Mp3 indir</div><div>Arama</div><div>Sonu&ccedil;lar</div>"
                + "<div><table>" + rows + "</table><div>" + pages + "</div></div></body></html>";
    }

    static String song(String id) throws IOException {
        for (String[] song : songs()) {
            if (song[0].equals(id)) {
                return "<html><head><title>" + song[1] + "</title></head><body><div id=\"divResultHead\">"
                        + song[1] + " [MP3]</div><div id=\"myDiv\"><a href=\"\" onclick=\"first_click('" + id
                        + "','mp3');return false;\" rel=\"nofollow\">\u0130ndirmek i\u00e7in t\u0131klay\u0131n</a></div>"
                        + "</body></html>";
            }
        }
        return null;
    }
}
