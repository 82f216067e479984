/*
 * STAND-IN: not the real ad network nor the real registration service, which can't be had here.
 * One small HTTP server on this machine plays both for Zodiac Match, keeping everything in memory:
 *
 *   GET /register?email=E&code=C&secret=K&app=A&vendor=V&flag=F   answers 1 or 0
 *       flag 0: 1 when E is already registered for app A
 *       flag 1: registers E for A and answers 1 when E looks like an address (an @, then a .)
 *   GET /ad?app=A       the next ad N as 8 lines: refresh interval in seconds, three text lines,
 *                       download, details, free-apps and remove-ads links (this server's own URLs)
 *   GET /banner.png, /footer.png   the current ad drawn as a PNG
 *   anything else       a plain page naming the path (where the links lead)
 *
 * Start: java stubs/Server.java [port]      (port 8088 by default)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class Server {

    static final int REFRESH_SECONDS = 30;

    static final Set<String> registered = new HashSet<>();
    static int adNumber = 0;
    static String base;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        base = "http://localhost:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/register", Server::register);
        server.createContext("/ad", Server::ad);
        server.createContext("/banner.png", exchange -> picture(exchange, new Color(0x1A237E), "Ad "));
        server.createContext("/footer.png", exchange -> picture(exchange, new Color(0x1B5E20), "Sponsored: Ad "));
        server.createContext("/", exchange -> send(exchange, "text/plain", ("Zodiac Match stand-in: "
                + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8)));
        server.start();
        System.out.println("Stand-in ad and registration server on " + base);
    }

    static synchronized void register(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String email = query.getOrDefault("email", "");
        String key = query.get("app") + " " + email;
        String answer;
        if ("1".equals(query.get("flag"))) {
            int at = email.indexOf('@');
            boolean address = at >= 0 && email.indexOf('.', at) > at;
            if (address) {
                registered.add(key);
            }
            answer = address ? "1" : "0";
        } else {
            answer = registered.contains(key) ? "1" : "0";
        }
        send(exchange, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
    }

    static synchronized void ad(HttpExchange exchange) throws IOException {
        int n = ++adNumber;
        String reply = REFRESH_SECONDS + "\n"
                + "Ad " + n + "\n"
                + "Stars of the day, offer " + n + "\n"
                + "Free for Zodiac Match users\n"
                + base + "download?ad=" + n + "\n"
                + base + "details?ad=" + n + "\n"
                + base + "free-apps\n"
                + base + "remove-ads\n";
        send(exchange, "text/plain", reply.getBytes(StandardCharsets.UTF_8));
    }

    static void picture(HttpExchange exchange, Color background, String label) throws IOException {
        int n;
        synchronized (Server.class) {
            n = adNumber;
        }
        BufferedImage image = new BufferedImage(300, 35, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 16));
        g.drawString(label + n, 80, 24);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
