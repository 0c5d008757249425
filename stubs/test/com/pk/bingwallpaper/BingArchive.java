// Stand-in for the Bing image archive (www.bing.com), which this machine cannot reach: a small
// HTTP server on 127.0.0.1 holding the entries it is given, and a redirect of the app's fixed
// https://www.bing.com addresses to it.
package com.pk.bingwallpaper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class BingArchive {
    private static final Pattern IMAGE = Pattern.compile("OHR\\.([^_]+)_([^_]+)_(?:(\\d+)x(\\d+)|UHD)\\.jpg");
    private final List<String[]> entries = new ArrayList<>();
    private final HttpServer server;

    /** Serves the given entries, each "startdate name copyright" separated by tabs. */
    public BingArchive(List<String> lines) throws IOException {
        for (String line : lines) {
            if (!line.isEmpty() && !line.startsWith("#")) entries.add(line.split("\t", 3));
        }
        entries.sort(Comparator.comparing((String[] e) -> e[0]).reversed());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        redirect(server.getAddress().getPort());
    }

    /** Serves the sample entries of stubs/test/bing-sample.txt. */
    public static BingArchive sample() throws IOException {
        return new BingArchive(Files.readAllLines(Paths.get("stubs/test/bing-sample.txt")));
    }

    /** Stops serving: requests to www.bing.com are then refused. */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/HPImageArchive.aspx") && "js".equals(query.get("format"))) {
            int idx = Integer.parseInt(query.getOrDefault("idx", "0"));
            int n = Integer.parseInt(query.getOrDefault("n", "1"));
            String mkt = query.getOrDefault("mkt", "").toUpperCase();
            StringBuilder json = new StringBuilder("{\"images\":[");
            for (int i = idx; i < Math.min(entries.size(), idx + n); i++) {
                String[] e = entries.get(i);
                if (i > idx) json.append(',');
                json.append("{\"startdate\":\"").append(e[0]).append("\",\"urlbase\":\"/th?id=OHR.").append(e[1])
                        .append('_').append(mkt).append("\",\"copyright\":\"").append(e[2].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
            }
            send(exchange, "application/json; charset=utf-8", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher m = IMAGE.matcher(query.getOrDefault("id", ""));
        if (path.equals("/th") && m.matches() && entries.stream().anyMatch(e -> e[1].equals(m.group(1)))) {
            int w = m.group(3) == null ? 3840 : Integer.parseInt(m.group(3));
            int h = m.group(3) == null ? 2160 : Integer.parseInt(m.group(4));
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = colour(m.group(1));
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) image.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", jpeg);
            send(exchange, "image/jpeg", jpeg.toByteArray());
            return;
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    /** The one colour of every image of the named entry. */
    public static int colour(String name) {
        return java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.7f, 0.8f) & 0xffffff;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Sends https requests for www.bing.com to http://127.0.0.1:port, and every other https request
     * to the JDK's own handler. The factory can be set once per JVM, and Robolectric loads this
     * class anew for each sandbox, so the state lives in system properties.
     */
    private static void redirect(int port) throws IOException {
        System.setProperty("bing.archive.port", Integer.toString(port));
        if (System.getProperty("bing.archive.redirect") != null) return;
        final URL jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (!u.getHost().equalsIgnoreCase("www.bing.com")) return new URL(jdkHttps, u.toExternalForm()).openConnection();
                return new URL("http", "127.0.0.1", Integer.parseInt(System.getProperty("bing.archive.port")), u.getFile()).openConnection();
            }
        });
        System.setProperty("bing.archive.redirect", "installed");
    }
}
