package mailhost;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bank's mail and open-account HTTP server, which can't be had here: the server
 * behind the app's notify.api.MailApi. It answers the info and promo messages (info-api/v1) from
 * its data file (lines {@code kind|field|...}, '#' starts a comment), in the JSON shapes of
 * app.banking.model: getMail/{notifCode} a MailResponse, getMailList/{fcmToken} a MailList of the
 * info messages, getMailPromo/{fcmToken} with {@code {"page": n}} a MailPage of the promos. A
 * message is for every app (token "*") or for one app's push token; the latter are listed only
 * to that token with an Authorization header. An Authorization header, when sent, must be
 * {@code Bearer <token>}. What it refuses it answers with an HTTP error status and the
 * ErrorResponse body ({@code timestamp, status, error, message, path}).
 * <p>
 * Run on its own: {@code java mailhost.MailHost [port [data file]]} (default 15080 and
 * stubs/mailhost/data), with Gson on the class path.
 */
public class MailHost implements Closeable {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<String[]> records = new ArrayList<>();
    private long nextReference = 1;

    /** A request the server refuses, with its HTTP status. */
    static class Refused extends Exception {
        final int status;
        final String title;

        Refused(int status, String title, String message) {
            super(message);
            this.status = status;
            this.title = title;
        }
    }

    public MailHost(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                records.add(line.split("\\|", -1));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public MailHost(int port) throws IOException {
        this(port, Paths.get("stubs/mailhost/data"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JsonObject reply;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && !auth.matches("Bearer \\S+")) {
                throw new Refused(401, "Unauthorized", "Token tidak valid");
            }
            JsonObject body = null;
            if (exchange.getRequestMethod().equals("POST")) {
                try {
                    body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Refused(400, "Bad Request", "Permintaan tidak valid");
                }
            }
            synchronized (this) {
                reply = answer(exchange.getRequestMethod() + " " + path, body, auth != null);
            }
        } catch (Refused e) {
            status = e.status;
            reply = new JsonObject();
            reply.addProperty("timestamp", Instant.now().toString());
            reply.addProperty("status", e.status);
            reply.addProperty("error", e.getMessage());
            reply.addProperty("message", e.title);
            reply.addProperty("path", path);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String request, JsonObject body, boolean authorized) throws Refused {
        // "GET /info-api/v1/getMail/INF0001": the route, then its path argument ("" when empty)
        String[] parts = request.split("/", -1);
        String route = String.join("/", List.of(parts).subList(0, Math.min(parts.length, 4)));
        String argument = parts.length > 4 ? parts[4] : "";
        JsonObject reply = new JsonObject();
        reply.addProperty("refNo", String.format("%012d", nextReference++));
        if (route.equals("GET /info-api/v1/getMail")) {
            for (String[] m : records("message")) {
                if (m[1].equals(argument)) {
                    reply.add("mail", mail(m));
                    return reply;
                }
            }
            throw new Refused(404, "Not Found", "Pesan " + argument + " tidak ditemukan");
        } else if (route.equals("GET /info-api/v1/getMailList")) {
            reply.add("mails", json(visible("1", argument, authorized)));
            return reply;
        } else if (route.equals("POST /info-api/v1/getMailPromo")) {
            List<String[]> promos = visible("2", argument, authorized);
            int size = Integer.parseInt(setting("page_size"));
            int total = Math.max(1, (promos.size() + size - 1) / size);
            int page = body.has("page") ? body.get("page").getAsInt() : 1;
            if (page < 1 || page > total) {
                throw new Refused(404, "Not Found", "Halaman " + page + " tidak ada");
            }
            reply.addProperty("page", page);
            reply.addProperty("totalPage", total);
            reply.add("mails", json(promos.subList((page - 1) * size, Math.min(page * size, promos.size()))));
            return reply;
        }
        throw new Refused(404, "Not Found", request + " tidak dikenal");
    }

    /**
     * The messages of one type an app sees, newest first: those for every app and, with an
     * Authorization header, those for its push token.
     */
    private List<String[]> visible(String type, String fcmToken, boolean authorized) {
        List<String[]> list = new ArrayList<>();
        for (String[] m : records("message")) {
            if (m[2].equals(type) && (m[3].equals("*") || authorized && m[3].equals(fcmToken))) {
                list.add(0, m);
            }
        }
        return list;
    }

    private static JsonArray json(List<String[]> messages) {
        JsonArray mails = new JsonArray();
        for (String[] m : messages) {
            mails.add(mail(m));
        }
        return mails;
    }

    /** A Notification: message|notifCode|type|token|created|title|message. */
    private static JsonObject mail(String[] m) {
        JsonObject mail = new JsonObject();
        mail.addProperty("notifCode", m[1]);
        mail.addProperty("title", m[5]);
        mail.addProperty("shortMessage", m[6].split(":@:")[0]);
        mail.addProperty("message", m[6]);
        mail.addProperty("type", Long.parseLong(m[2]));
        try {
            mail.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(m[4]).getTime());
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in " + String.join("|", m));
        }
        return mail;
    }

    private List<String[]> records(String kind) {
        List<String[]> list = new ArrayList<>();
        for (String[] r : records) {
            if (r[0].equals(kind)) {
                list.add(r);
            }
        }
        return list;
    }

    private String setting(String name) {
        for (String[] r : records("setting")) {
            if (r[1].equals(name)) {
                return r[2];
            }
        }
        throw new IllegalStateException("no setting " + name);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 15080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/mailhost/data");
        new MailHost(port, data);
        System.out.println("mailhost listening on localhost:" + port + " with " + data);
    }
}
