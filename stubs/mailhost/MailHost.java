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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the bank's mail and open-account HTTP server, which can't be had here: the server
 * behind the app's notify.api.MailApi. It answers the info and promo messages (info-api/v1) from
 * its data file (lines {@code kind|field|...}, '#' starts a comment), in the JSON shapes of
 * app.banking.model: getMail/{notifCode} a MailResponse, getMailList/{fcmToken} a MailList of the
 * info messages, getMailPromo/{fcmToken} with {@code {"page": n}} a MailPage of the promos. A
 * message is for every app (token "*") or for one app's push token; the latter are listed only
 * to that token with an Authorization header. An Authorization header, when sent, must be
 * {@code Bearer <token>}.
 * <p>
 * Opening an account (backend-api/v1/openaccount): action1 takes the applicant's CustomerProfile,
 * registers it, sends a 3-digit one-time code to the applicant's phone (kept for
 * {@link #lastOtp}) and answers BranchAccountOptions: the products and the branches of the
 * applicant's region (the first digit of the postal code). action2 takes the AccountOpeningRequest
 * of that registration, checks its fields and the one-time code (Base64 of its SHA-256, as the app
 * sends it) and books the branch's next free appointment slot (the slot times on each working day
 * from tomorrow): an AppointmentSlot. What it refuses it answers with an HTTP error status and the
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
    private long nextRegistration = 1;
    /** The registrations action1 made, by id: the profile, its reference, the hash of its code, its options. */
    private final Map<Long, JsonObject> registrations = new HashMap<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    /** branch|date|time of each booked appointment */
    private final Set<String> booked = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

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
        } else if (route.equals("POST /backend-api/v1/openaccount") && argument.equals("action1")) {
            return register(body, reply);
        } else if (route.equals("POST /backend-api/v1/openaccount") && argument.equals("action2")) {
            return book(body);
        }
        throw new Refused(404, "Not Found", request + " tidak dikenal");
    }

    /** The one-time code last sent to this phone number (as the app sends it: 62...), or null. */
    public synchronized String lastOtp(String phone) {
        return lastOtp.get(phone);
    }

    private JsonObject register(JsonObject profile, JsonObject reply) throws Refused {
        List<String> fields = new ArrayList<>(List.of("nik", "kepemilikanPajakLuarNegeri", "namaGadisIbuKandung",
                "noHp", "email", "kodePos", "fotoNik", "fotoDiri", "fotoTandaTangan"));
        if (!text(profile, "npwp").isEmpty()) {
            fields.add("fotoNpwp");
        }
        missing(profile, fields);
        String region = text(profile, "kodePos").substring(0, 1);
        JsonArray branches = new JsonArray();
        for (String[] b : records("branch")) {
            if (b[3].equals(region)) {
                branches.add(option(b));
            }
        }
        if (branches.isEmpty()) {
            throw new Refused(400, "Bad Request", "Kode pos " + text(profile, "kodePos") + " di luar wilayah layanan");
        }
        JsonArray products = new JsonArray();
        for (String[] p : records("product")) {
            products.add(option(p));
        }
        long id = nextRegistration++;
        String otp = String.format("%03d", random.nextInt(1000));
        lastOtp.put(text(profile, "noHp"), otp);
        profile.addProperty("refNo", reply.get("refNo").getAsString());
        profile.addProperty("otp", sha256(otp));
        profile.add("listTipeRekening", products);
        profile.add("listBranch", branches);
        registrations.put(id, profile);
        reply.addProperty("registrationId", id);
        reply.add("listTipeRekening", products);
        reply.add("listBranch", branches);
        return reply;
    }

    private JsonObject book(JsonObject request) throws Refused {
        long id = request.has("registrationId") ? request.get("registrationId").getAsLong() : 0;
        JsonObject registration = registrations.get(id);
        if (registration == null || !registration.get("refNo").equals(request.get("refNo"))
                || !registration.get("nik").equals(request.get("nik"))) {
            throw new Refused(404, "Not Found", "Pendaftaran tidak ditemukan");
        }
        List<String> fields = new ArrayList<>(List.of("kodeProdukTabungan", "tujuanPembukaanRekening",
                "rekeningSumberDana", "rangeTransaksi", "jenisPekerjaan", "lamaPekerjaan", "penghasilanTahunan",
                "alamatKantor", "kodePosKantor", "registrasiEchannel", "pengambilanKartuAtm", "kodeKantorCabang"));
        // "Lainnya" needs its text; cards sent to the domicile need its address
        if (text(request, "rekeningSumberDana").equals("3")) {
            fields.add("rekeningSumberDanaLainnya");
        }
        if (text(request, "jenisPekerjaan").equals("5")) {
            fields.add("jenisPekerjaanLainnya");
        }
        if (text(request, "pengambilanKartuAtm").equals("2")) {
            fields.addAll(List.of("alamatDomisili", "kodePosDomisili"));
        }
        missing(request, fields);
        String product = text(request, "kodeProdukTabungan");
        String branch = text(request, "kodeKantorCabang");
        if (!offered(registration.getAsJsonArray("listTipeRekening"), product)
                || !offered(registration.getAsJsonArray("listBranch"), branch)) {
            throw new Refused(400, "Bad Request", "Produk atau kantor cabang tidak tersedia");
        }
        if (!registration.get("otp").equals(request.get("otp"))) {
            throw new Refused(400, "Bad Request", "Kode OTP salah");
        }
        for (LocalDate day = LocalDate.now().plusDays(1); ; day = day.plusDays(1)) {
            if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
                continue;
            }
            String date = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            for (String[] slot : records("slot")) {
                if (booked.add(branch + "|" + date + "|" + slot[1])) {
                    registrations.remove(id);
                    JsonObject appointment = new JsonObject();
                    appointment.add("refNo", registration.get("refNo"));
                    appointment.addProperty("date", date);
                    appointment.addProperty("time", slot[1]);
                    return appointment;
                }
            }
        }
    }

    private static void missing(JsonObject body, List<String> fields) throws Refused {
        List<String> missing = new ArrayList<>();
        for (String field : fields) {
            if (text(body, field).isEmpty()) {
                missing.add(field);
            }
        }
        if (!missing.isEmpty()) {
            throw new Refused(400, "Bad Request", "Data belum lengkap: " + String.join(", ", missing));
        }
    }

    private static String text(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString().trim() : "";
    }

    /** A product or branch: kind|code|name|... */
    private static JsonObject option(String[] record) {
        JsonObject option = new JsonObject();
        option.addProperty("code", record[1]);
        option.addProperty("name", record[2]);
        return option;
    }

    private static boolean offered(JsonArray options, String code) {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getAsJsonObject().get("code").getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static String sha256(String text) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
