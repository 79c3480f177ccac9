package bankhost;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the bank's host, which can't be had here. It speaks the app's socket protocol over
 * TLS, with the certificate for localhost in bankhost.p12 beside the data folder (one UTF-8 line a
 * message, fields joined by ":!:", list items by ":@:", their fields by ":#:"): it greets each
 * connection with READY, answers every request line with one reply line computed from the
 * request and the bank's state ({@link Bank}, loaded from the data files), and answers what the
 * bank refuses with {@code ERROR:!:title:!:message:!:OK}. Unknown lines get no reply.
 * <p>
 * Besides the socket it stands in for the two phone channels the bank uses: the SMS gateway that
 * receives the app's provisioning message ({@link #receiveSms}) and the mobile token sent to the
 * customer's phone ({@link #lastToken}).
 * <p>
 * Run on its own: {@code java bankhost.BankHost [port [data folder]]} (default 15048 and
 * stubs/bankhost/data).
 */
public class BankHost implements Closeable {
    final Bank bank;
    private final Map<String, Flow> flows = new HashMap<>();
    private final ServerSocket server;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();

    public BankHost(int port, Path data) throws IOException {
        bank = new Bank(data);
        SessionFlows.register(this);
        AccountFlows.register(this);
        TransferFlows.register(this);
        PaymentFlowsA.register(this);
        PaymentFlowsB.register(this);
        PaymentFlowsC.register(this);
        PurchaseFlows.register(this);
        InboxFlows.register(this);
        ServiceFlows.register(this);
        QrFlows.register(this);
        server = tls(data.resolveSibling("bankhost.p12")).getServerSocketFactory().createServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        Thread acceptor = new Thread(this::accept, "bankhost");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The host's TLS: its key and certificate for localhost, in a PKCS12 file with password "bankhost". */
    public static SSLContext tls(Path keyStore) throws IOException {
        char[] password = "bankhost".toCharArray();
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public BankHost(int port) throws IOException {
        this(port, Paths.get("stubs/bankhost/data"));
    }

    void on(String keyword, Flow flow) {
        flows.put(keyword, flow);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The SMS gateway: a text message from a phone number to the bank's number. */
    public synchronized void receiveSms(String from, String text) {
        SessionFlows.provisioningSms(bank, from, text);
    }

    /** The last mobile token sent to the customer's phone, or null. */
    public synchronized String lastToken(String msisdn) {
        return bank.customers.get(msisdn).lastToken;
    }

    /** How many mobile tokens the customer's phone has received. */
    public synchronized int tokensSent(String msisdn) {
        return bank.customers.get(msisdn).tokensSent;
    }

    /** The balance of an account, as the bank's books hold it. */
    public synchronized long balance(String account) {
        return bank.accounts.get(account).balance;
    }

    /** Drops every open connection, as a network failure would. */
    public void dropConnections() throws IOException {
        for (Socket socket : connections) {
            socket.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "bankhost-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Session session = new Session(bank);
        connections.add(socket);
        try (socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true)) {
            out.println("READY");
            String line;
            while ((line = in.readLine()) != null) {
                String reply = answer(session, line);
                if (reply != null) {
                    out.println(reply);
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        } finally {
            connections.remove(socket);
        }
    }

    String answer(Session session, String line) {
        Request request = new Request(line);
        Flow flow = flows.get(request.keyword);
        if (flow == null) {
            System.err.println("bankhost: no flow for " + line);
            return null;
        }
        try {
            synchronized (this) {
                return flow.reply(session, request);
            }
        } catch (BankError e) {
            return error(e.title, e.getMessage());
        } catch (RuntimeException e) {
            System.err.println("bankhost: " + line + " failed: " + e);
            return error("Transaksi gagal", "Permintaan tidak dapat diproses");
        }
    }

    static String error(String title, String message) {
        return reply("ERROR", title, message, "OK");
    }

    /** Fields joined into one reply line. */
    static String reply(String... fields) {
        return String.join(":!:", fields);
    }

    /** A reply of the usual layout: the tag, the status "00", then the fields. */
    static String ok(String tag, String... fields) {
        return tag + ":!:00" + (fields.length == 0 ? "" : ":!:" + String.join(":!:", fields));
    }

    /** List items: each item's fields joined by ":#:", the items by ":@:". */
    static String items(Iterable<String[]> items) {
        StringBuilder sb = new StringBuilder();
        for (String[] item : items) {
            if (sb.length() > 0) {
                sb.append(":@:");
            }
            sb.append(String.join(":#:", item));
        }
        return sb.toString();
    }

    @Override
    public void close() throws IOException {
        server.close();
        dropConnections();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 15048;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/bankhost/data");
        BankHost host = new BankHost(port, data);
        System.out.println("bankhost listening on localhost:" + host.port() + " with " + data);
        Thread.currentThread().join();
    }
}
