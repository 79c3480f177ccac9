/*
 * Runs one TLS line connection to the bank's host on its own thread, started by the constructor,
 * and gives every other thread a way to send requests over it. The reader loop in run splits each
 * incoming line by its first field, looks up the step last sent for that keyword in the steps map
 * and parses the line with MessageFactory, then posts the result to the main thread. Outgoing
 * requests go the other way: a screen calls a flow method, which builds a key/value map with
 * request or command, and send serializes it on the caller's thread, records the step and queues
 * the line on the single writer thread. The steps map, the volatile stream and socket fields and
 * the closed flag are the state shared by the reader thread, the writer thread and the callers.
 * Handlers should be set with setHandlers before replies arrive, because the thread starts before
 * the constructor returns. closeConnection ends everything for good; a new connection needs a new
 * instance.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.altador.AppRuntime;
import com.altador.AppSettingsAccessor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.log.DebugLog;
import app.model.MessageFactory;
import app.model.Payload;
import app.payment.format.*;
import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;
import app.util.CodeUtils;

/**
 * The connection to the bank's host. Every request and reply starts with one of these keywords;
 * MessageFactory picks a reply's parser by it.
 * <p>
 * The constructor connects (TLS over TCP, the host's certificate checked against the host name;
 * UTF-8, one message per line ending in "\n") and reads on this thread; writes go through a
 * single-thread executor, so no caller blocks. The connection state goes to the ProgressListener
 * as AppRuntime.connectionLoadingIcon/OkIcon/NokIcon and is kept in the session's retry count,
 * where BaseNavActivity.checkConnectionState reads it.
 * <p>
 * The host speaks first with a READY line. The thread then sends the session command itself:
 * NPROVIS1 while the app is not registered yet (activation from AcTnC), NVRT otherwise (login,
 * reconnect). The other session commands (VPN, LGPROVIS, LGIA, PROFILE, PINAUTH) are sent by
 * the screens through the methods below.
 * <p>
 * A transaction request is {@code plugin:!:keyword:!:action:!:fields...}, made by the flow's
 * serializer from a map of exactly the keys that serializer reads. plugin is always
 * {@link #PLUGIN}; action is the step number ("1" to "4"). The session commands (NPROVIS1,
 * NVRT, VPN, LGPROVIS, LGIA) start with their keyword and have no plugin or action. Requests
 * with no serializer of their own (NTIF 1, BPJSH 1, PROFILE, PINAUTH) use the bare
 * BasicCommandSerializer (BPJSK 1 has BpjskFormatter); IRI 1 uses the second FRX factory,
 * Frx1Factory. The PAC 2 list is sent as its items joined with ":@:".
 * <p>
 * A reply does not carry its step, so the step last sent is remembered per keyword and handed
 * to MessageFactory with the reply of that keyword (tags never sent, such as ERROR, use 1).
 * Replies are delivered on the main thread: the error reply to notifyError, every other one to
 * notifySuccess; READY itself is not handed on. A reply with no parser, or whose parser throws,
 * is logged and dropped.
 */
public class PaymentSocketThread extends Thread {
    // session replies
    public static final String readyKeyword = "READY";
    /**
     * Replies with this tag go to notifyError instead of notifySuccess; every other parsed tag
     * except READY goes to notifySuccess.
     */
    public static final String errorKeyword = "ERROR";
    /**
     * Reply tag only; no method here sends a request with this keyword.
     */
    public static final String nprovis2OkKeyword = "NPROVIS2";
    public static final String profileKeyword = "PROFILE";
    /**
     * A reply tag, distinct from profileKeyword, which is both the bare PROFILE request and the
     * tag of the LGIA reply.
     */
    public static final String profileOkKeyword = "PROFILE_OK";
    /**
     * Reply to the NVRT command that sendSessionCommand sends on READY once the app is registered.
     */
    public static final String nvrtOkKeyword = "NVRT_OK";
    /**
     * Same string as nvrtOkKeyword, so a handler comparing a reply tag against either constant
     * matches the same reply; changing one changes both.
     */
    public static final String loginKeyword = nvrtOkKeyword;
    /**
     * Sent through handleServerCommand, which builds the device map for this keyword instead of a
     * bare request.
     */
    public static final String lgiaKeyword = "LGIA";
    // the reply to LGIA carries the profile
    public static final String lgiaOkKeyword = profileKeyword;
    /**
     * Reply to sendVpnRequest; VPN itself has no plugin or action, so its step is recorded as 1.
     */
    public static final String vpnOkKeyword = "VPN_OK";
    public static final String lgProvisOkKeyword = "LGPROVIS_OK";
    /**
     * Sent as a bare step 1 request through sendRequest, with only keyword, plugin and action in
     * the map.
     */
    public static final String pinAuthKeyword = "PINAUTH";
    public static final String fcmKeyword = "FCM";
    /**
     * Same string as fcmKeyword; both name the request that sendFcmToken sends.
     */
    public static final String fcmAlias = fcmKeyword;
    public static final String mtkAlias = "MTK";
    /**
     * Same string as mtkAlias, the keyword the four token request methods all send.
     */
    public static final String TAG_MTOKEN = mtkAlias;
    /**
     * Not sent by any method here; only usable as a tag to compare replies against.
     */
    public static final String inboxKeyword = "INBOX";
    /**
     * Keyword of sendEmailRequest, a single step request over this connection, separate from the
     * HTTP mail client.
     */
    public static final String mailKeyword = "MAIL";

    // accounts and information
    public static final String bi2Keyword = "BI2";
    /**
     * Not sent by any method here; only usable as a tag to compare replies against.
     */
    public static final String aifKeyword = "AIF";
    /**
     * Sent by requestCertDepositDetail with the account number as its only field.
     */
    public static final String bicdKeyword = "BICD";
    public static final String bilnKeyword = "BILN";
    /**
     * Two steps: the plain list request and a second one that carries the joined list.
     */
    public static final String pacKeyword = "PAC";
    /**
     * Keyword of requestMutasi, a single step request with a date range and account.
     */
    public static final String mtsiAlias = "MTSI";
    /**
     * Sent by requestSukuBungaInfo; its step is recorded under IRI, separately from FRX, even
     * though both use an FRX factory.
     */
    public static final String iriKeyword = "IRI";
    public static final String frxKeyword = "FRX";
    public static final String cpnKeyword = "CPN";
    /**
     * Three steps, the second carrying an inbox id and the third no fields at all.
     */
    public static final String newInboxKeyword = "NEWINBOX";
    public static final String pserbuKeyword = "PSERBU";
    public static final String rtbKeyword = "RTB";
    /**
     * Its step 1 uses the bare BasicCommandSerializer, like the commands sent through sendRequest.
     */
    public static final String ntifAlias = "NTIF";
    /**
     * The registration flow keyword; its step 3 sends the token under the key "mtoken", not
     * "token".
     */
    public static final String regfastAlias = "RBF";

    // transfers
    public static final String twbAlias = "TWB";
    /**
     * Its steps 2 and 3 carry the same fields as TWB, with a different serializer at each step.
     */
    public static final String ftwbsKeyword = "FTWBS";
    public static final String tobKeyword = "TOB";
    /**
     * Steps 2 and 3 of this flow carry the largest maps in the class, eighteen and twenty fields.
     */
    public static final String fastAlias = "FAST";
    public static final String tinvKeyword = "TINV";
    public static final String transferListKeyword = "ETL";
    /**
     * Same string as transferListKeyword; sendTransferListMenu and sendTransferRegisterAction1
     * send it.
     */
    public static final String daftarKeyword = transferListKeyword;
    /**
     * The methods here send this flow at steps 2 and 3 only.
     */
    public static final String tkpAlias = "TKP";
    /**
     * Step 2 sends the source account as "acc_num_from" and step 3 sends it as "from_acc"; each
     * key must be what that step's serializer reads.
     */
    public static final String cwsttKeyword = "CWSTT";

    // payments
    public static final String pteKeyword = "PTE";
    /**
     * Keyword of inquirePayment and submitPayment, which are not otherwise tied to the electricity
     * flow by name.
     */
    public static final String pelKeyword = "PEL";
    /**
     * Step 2 of this flow uses underscored keys, unlike PTE and PEL step 2, which use spaced keys.
     */
    public static final String pdamAlias = "PDAM";
    public static final String ptvKeyword = "PTV";
    public static final String pkkKeyword = "PKK";
    /**
     * Its step 3 method is named sendLoanDetailRequest3 but sends this keyword, not BILN.
     */
    public static final String plnKeyword = "PLN";
    /**
     * Same string as plnKeyword; comparing a reply tag against either gives the same result.
     */
    public static final String narrativeKeyword = plnKeyword;
    public static final String pvaKeyword = "PVA";
    /**
     * Same string as pvaKeyword.
     */
    public static final String vaTag = pvaKeyword;
    public static final String eduKeyword = "EDU";
    /**
     * Same string as eduKeyword.
     */
    public static final String pymtDescKeyword = eduKeyword;
    /**
     * Three steps, step 3 sent with Formatter3Factory, which is a different factory from the
     * Formatter3Factory2 used by MTK.
     */
    public static final String multiBillAlias = "MBILL";
    public static final String pgasAlias = "PGAS";
    /**
     * Same string as pgasAlias, whose methods use run-together keys such as "accnumfrom".
     */
    public static final String TAG_PAYMENT_GAS = pgasAlias;
    public static final String ppbbKeyword = "PPBB";
    /**
     * Same string as ppbbKeyword.
     */
    public static final String ppbbAlias = ppbbKeyword;
    /**
     * Its steps 2 and 3 carry a "nominalvalue" field instead of an amount.
     */
    public static final String ppgdKeyword = "PPGD";
    public static final String pmalKeyword = "PMAL";
    /**
     * Same string as pmalKeyword; its step 3 sends the token as "mtoken".
     */
    public static final String TAG_AMAL_PAYMENT = pmalKeyword;
    /**
     * Step 3 adds a "paymentmethod" field besides the amount, PIN and token.
     */
    public static final String mfinKeyword = "MFIN";
    /**
     * Step 3 sends the token under "mtoken" and uses TransferListSerializerFactory.
     */
    public static final String mbasrKeyword = "MBASR";
    /**
     * Only two steps; step 2 carries an "edit mode" field and an index instead of PIN and token.
     */
    public static final String eplKeyword = "EPL";
    public static final String ppjKeyword = "PPJ";
    /**
     * A single step request that sends its two fields at step 1.
     */
    public static final String papKeyword = "PAP";
    public static final String pkbKeyword = "PKB";
    /**
     * Same string as pkbKeyword.
     */
    public static final String pkbAlias = pkbKeyword;
    public static final String padKeyword = "PAD";
    /**
     * Same string as padKeyword; this flow has two steps and step 2 carries no PIN or token.
     */
    public static final String pkbAdviceAlias = padKeyword;
    public static final String psnKeyword = "PSN";
    /**
     * Same string as psnKeyword.
     */
    public static final String pkbSamsatAlias = psnKeyword;
    public static final String mbpkblAlias = "MBPKBL";
    /**
     * Step 1 of this flow is built by FormatterUFactory rather than the bare serializer.
     */
    public static final String bpjskAlias = "BPJSK";
    /**
     * The only flow here with four steps besides PRE; PIN and token come at step 4, so a step 4
     * reply is parsed as step 4.
     */
    public static final String bpjshAlias = "BPJSH";
    /**
     * Three steps, with a date and an email in steps 2 and 3.
     */
    public static final String bpjsaAlias = "BPJSA";
    public static final String etopedAlias = "ETOPED";
    /**
     * Step 1 uses Ebklpk2FormatterProvider and step 2 Ebklpk2FormatterFactory; each is a separate
     * object from the other.
     */
    public static final String ebklpkAlias = "EBKLPK";

    // purchases
    public static final String gsmKeyword = "GSM";
    /**
     * All three steps use underscored keys such as "nominal_currency".
     */
    public static final String tlcAlias = "TLC";
    /**
     * Step 2 uses spaced keys and step 3 underscored keys for the same kind of data.
     */
    public static final String goPayKeyword = "GOP";
    public static final String ovoKeyword = "OVO";
    /**
     * Same string as TAG_VOUCHER_STREAMING.
     */
    public static final String streamKeyword = "STREAM";
    /**
     * Alias of streamKeyword; both constants compare equal to the same reply tag.
     */
    public static final String TAG_VOUCHER_STREAMING = streamKeyword;
    /**
     * Two steps: the purchase list and a register step with "edit mode".
     */
    public static final String eclKeyword = "ECL";
    /**
     * Keyword of requestTelkomselPackages and the data package steps 2 and 3.
     */
    public static final String ppdtAlias = "PPDT";
    public static final String pdiKeyword = "PDI";
    public static final String pdxAlias = "PDX";
    /**
     * Four steps; step 3 carries a buying option without PIN, and step 4 adds PIN and token.
     */
    public static final String prepaidKeyword = "PRE";
    /**
     * Two steps; step 2 carries a reference and meter number only.
     */
    public static final String pmaKeyword = "PMA";
    /**
     * Two steps; step 1 sends the scanned QR text and step 2 the payment with PIN and token.
     */
    public static final String qrisKeyword = "QRIS";
    /**
     * Two steps; step 2 sends the expiry date converted from a Long.
     */
    public static final String qrpKeyword = "QRP";

    /** The plugin field of every transaction request. */
    private static final String PLUGIN = "MBANK";
    // session commands without a constant of their own
    private static final String NPROVIS1 = "NPROVIS1";
    /**
     * Sent only by sendSessionCommand, as a command map with no plugin or action.
     */
    private static final String NVRT = "NVRT";
    /**
     * Sent by sendVpnRequest with the PIN the caller gives.
     */
    private static final String VPN = "VPN";
    /**
     * Sent by sendLgProvisRequest with the user id and email from settings.
     */
    private static final String LGPROVIS = "LGPROVIS";
    /**
     * 30000 ms, that is 30 s, applies to the TCP connect only; no read timeout is set, so readLine
     * blocks until a line arrives or the socket closes.
     */
    private static final int CONNECT_TIMEOUT_MS = 30000;

    /**
     * Holds the application context, not the caller's, so a screen is not kept alive by this
     * long-lived thread; a null argument stays null, and appVersion then falls back to "".
     */
    private final Context context;
    private final String host;
    /**
     * Kept as text and parsed in run; a value that is not a number after trim makes parseInt
     * throw, which the catch in run logs before reporting the failed state.
     */
    private final String port;
    /**
     * Source of every identifier the session commands send, and the store that report writes the
     * connection state into.
     */
    private final AppSettingsAccessor settings;
    /**
     * Every callback and listener call is posted through this handler, so screens are only touched
     * on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread keeps lines on the wire in the order the send calls queued them; shutdownNow in
     * closeConnection drops whatever is still queued.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /** The step last sent, per keyword. */
    private final Map<String, Integer> steps = new ConcurrentHashMap<>();
    /**
     * Volatile because setHandlers runs on the main thread while deliver's runnable reads it
     * later; the value read at delivery time wins, not the one at receipt.
     */
    private volatile ResponseCallback callback;
    /**
     * Read by report on the reader thread and the writer thread, so a change from setHandlers has
     * to be visible there.
     */
    private volatile ProgressListener listener;
    /**
     * Assigned in run and read by closeConnection from another thread; it holds the plain socket
     * while connecting and the TLS socket afterwards.
     */
    private volatile Socket socket;
    /**
     * Stays null until the handshake and stream setup finish, so any write queued before that is
     * dropped by write and reported as a failed connection.
     */
    private volatile Writer out;
    /**
     * Once set it is never cleared: the read loop, report and write all check it, which is why a
     * closed instance cannot be reused.
     */
    private volatile boolean closed;

    /**
     * The thread starts before this constructor returns, so handlers set afterwards with
     * setHandlers may miss the first loading report; that report still reaches settings as the
     * retry count.
     */
    public PaymentSocketThread(Context ctx, String host, String port, AppSettingsAccessor settings) {
        super("PaymentSocketThread");
        this.context = ctx == null ? null : ctx.getApplicationContext();
        this.host = host;
        this.port = port;
        this.settings = settings;
        // Must come before start, since the daemon flag cannot be changed on a running thread; a
        // daemon thread does not keep the process's VM from exiting.
        setDaemon(true);
        start();
    }

    /**
     * Replaces both handlers together; passing null for the callback makes deliver log every reply
     * as unhandled instead of dropping it silently.
     */
    public void setHandlers(ResponseCallback callback, ProgressListener listener) {
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * Connects, checks the host's identity, then reads lines until closed or the peer ends the
     * stream; whatever ends the loop, the failure state is reported and the instance closes
     * itself.
     */
    @Override
    public void run() {
        // The loading state is reported before any network work, so the screen can show progress
        // during the up to 30 s connect.
        report(AppRuntime.connectionLoadingIcon);
        try {
            // The socket is stored before connect so that closeConnection from another thread can
            // close it and abort a connect still in progress.
            Socket plain = new Socket();
            socket = plain;
            // The port text is trimmed first, so " 8443 " parses as 8443; the connect throws after
            // CONNECT_TIMEOUT_MS if the host does not answer.
            plain.connect(new InetSocketAddress(host, Integer.parseInt(port.trim())), CONNECT_TIMEOUT_MS);
            // TLS over the connection: the host's certificate must be trusted and name the host
            SSLSocket s = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(plain, host, plain.getPort(), true);
            // From here on closeConnection closes the TLS socket, which through the autoClose flag
            // also closes the TCP one.
            socket = s;
            // On Android N and later the handshake itself checks the host name once the HTTPS
            // endpoint identification algorithm is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SSLParameters tls = s.getSSLParameters();
                tls.setEndpointIdentificationAlgorithm("HTTPS");
                s.setSSLParameters(tls);
            }
            // The handshake happens explicitly here, so certificate failures surface now in the
            // catch below rather than on the first read or write.
            s.startHandshake();
            // Before Android N the endpoint identification setting is not applied, so the host
            // name is checked after the handshake with the platform's default verifier; a mismatch
            // throws and ends the connection.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    && !HttpsURLConnection.getDefaultHostnameVerifier().verify(host, s.getSession())) {
                throw new SSLPeerUnverifiedException("certificate does not name " + host);
            }
            // Both directions use UTF-8 explicitly, independent of the device's default charset.
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            // The writer is published only after a completed handshake, so write never sends on an
            // unverified connection.
            out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            DebugLog.info("connected to " + host + ":" + port);
            // The ok state is reported only when streams exist; a later write failure can still
            // report the failed state while the loop keeps reading.
            report(AppRuntime.connectionOkIcon);
            String line;
            // The closed flag is only checked between lines; a close during readLine makes
            // readLine throw instead, which lands in the catch below.
            while (!closed && (line = in.readLine()) != null) {
                // Each line is handled on this reader thread; receive only parses and posts, so
                // the loop gets back to reading quickly.
                receive(line);
            }
        } catch (Exception e) {
            // After closeConnection the socket is closed under readLine on purpose, so the
            // resulting exception is not logged as an error.
            if (!closed) {
                DebugLog.error("connection to " + host + ":" + port + " failed: " + e);
            }
        }
        // a connection that ends without closeConnection has failed or dropped: the next request
        // a screen makes connects anew
        report(AppRuntime.connectionNokIcon);
        // Shuts the writer and closes the socket for a dropped connection too; later sends are
        // then rejected and logged. The failed state is reported on the line before, because
        // report is a no-op once closed is set.
        closeConnection();
        // Clears the shared reference only if it still points to this instance, so a newer
        // connection already stored there is left in place.
        if (AppRuntime.socketClient == this) {
            AppRuntime.socketClient = null;
        }
    }

    /**
     * Ends the connection for good; nothing is reported once it is closed.
     */
    public void closeConnection() {
        // Set first so the read loop and report stop before the socket close makes readLine throw.
        closed = true;
        // Queued writes are discarded and any later execute call is rejected, which send catches
        // and logs.
        writer.shutdownNow();
        // A local copy of the volatile field, so the null check and close act on the same socket
        // even if run reassigns the field meanwhile.
        Socket s = socket;
        // Null only if closeConnection runs before run has created the plain socket.
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                DebugLog.error("close: " + e);
            }
        }
    }

    /**
     * Same as closeConnection.
     */
    public void close() {
        closeConnection();
    }

    /**
     * Stores the state icon value in the settings retry count and, if a listener is set, shows it
     * on the main thread; it is called from the reader thread and from the writer thread.
     */
    private void report(final int icon) {
        // After closeConnection neither the settings nor the listener are updated, so the last
        // state reported before closing is what remains stored.
        if (closed) {
            return;
        }
        // Written on the calling thread before the post, so checkConnectionState can read the new
        // state even when no listener is set.
        settings.setRetryCount(icon);
        // The listener is captured now: a setHandlers call between this line and the posted
        // runnable does not change which listener receives this state.
        final ProgressListener l = listener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onProgress(icon);
                }
            });
        }
    }

    /**
     * Parses one line with the step remembered for its keyword, answers READY itself and posts
     * every other parsed reply; lines that cannot be parsed end here.
     */
    private void receive(String line) {
        // The first field of the line, split on ":!:", is the reply's keyword and selects both the
        // remembered step and how the line is routed.
        String tag = CodeUtils.splitString(line, ":!:")[0];
        // The steps map is written by caller threads in send and read here, which is why it is a
        // concurrent map. After submitTransfer queues TWB action 3, the map holds TWB to 3, so the
        // next TWB line is parsed as step 3; READY, ERROR and any other tag never sent find
        // nothing and use 1.
        Integer step = steps.get(tag);
        Payload payload;
        try {
            // A parser exception drops the line without calling notifyError, so the screen waiting
            // for this reply receives nothing.
            payload = MessageFactory.create(line, step == null ? 1 : step);
        } catch (Exception e) {
            DebugLog.error("reply " + tag + " dropped: " + e);
            return;
        }
        // A missing payload or a payload without a tag is also dropped without telling the screen.
        if (payload == null || payload.getTag() == null) {
            DebugLog.error("reply " + tag + " (step " + step + ") has no parser, dropped");
            return;
        }
        // READY is only recognised after it has parsed, so READY needs a parser or the session
        // command is never sent.
        if (tag.equals(readyKeyword)) {
            // Runs on this reader thread, but send only serializes and queues, so reading resumes
            // at once.
            sendSessionCommand();
            return;
        }
        // Only the ERROR tag takes the error path; every other tag, including OK replies of
        // session commands, is a success.
        deliver(payload, tag.equals(errorKeyword));
    }

    /**
     * Posts the payload to the main thread and reads the callback there at run time, so a screen
     * that took over in between receives it; the second argument is always null here.
     */
    private void deliver(final Payload payload, final boolean error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ResponseCallback cb = callback;
                if (cb == null) {
                    DebugLog.error("no handler for reply " + payload.getTag());
                } else if (error) {
                    cb.notifyError(payload, null);
                } else {
                    cb.notifySuccess(payload, null);
                }
            }
        });
    }

    /** keyword, step, then key/value pairs: the map a transaction serializer reads. */
    private HashMap<String, String> request(String keyword, int step, String... keysAndValues) {
        // Builds the command map first and adds plugin and action afterwards, so a caller pair
        // with the key "plugin" or "action" would be overwritten.
        HashMap<String, String> map = command(keyword, keysAndValues);
        map.put("plugin", PLUGIN);
        // The step goes into the map as text, which send reads back as the label and converts to
        // the number stored in steps.
        map.put("action", String.valueOf(step));
        return map;
    }

    /** The map of a session command: keyword, then key/value pairs. */
    private HashMap<String, String> command(String keyword, String... keysAndValues) {
        // Produces a map with the keyword and the pairs given; a session command built here has no
        // plugin or action, so send labels and records it as step 1.
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        // Reads arguments two at a time; with an odd count the last key has no value and is
        // skipped, and a repeated key keeps its later value. For ("acc_no", "123") the map becomes
        // keyword plus acc_no=123.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // Null values are stored as they are; what the serializer then writes for them is up
            // to the serializer.
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void send(SerializerFactory factory, HashMap<String, String> map) {
        // A fresh serializer per request, so no serializer instance is shared between requests.
        send(factory.create(), map);
    }

    /** Serializes, remembers the step of the keyword and queues the line. */
    private void send(RequestSerializer serializer, HashMap<String, String> map) {
        // The keyword key is always set by command, so it is present in every map built by this
        // class.
        final String keyword = map.get("keyword");
        // Session commands carry no action, so they are labelled and recorded as step 1;
        // transaction maps carry the step set by request.
        final String action = map.containsKey("action") ? map.get("action") : "1";
        // Serialization runs on the caller's thread; only the finished line crosses to the writer
        // thread.
        final String line = serializer.serialize(map);
        // A request the serializer cannot build is neither sent nor recorded, so the remembered
        // step of that keyword stays as it was.
        if (line == null) {
            DebugLog.error(keyword + action + " request could not be built, not sent");
            return;
        }
        // The step is recorded when the request is queued, before it is written. If TWB step 2 and
        // then step 3 are sent before the first reply, that reply is parsed as step 3, because the
        // map keeps only the latest step per keyword.
        steps.put(keyword, Integer.valueOf(action));
        try {
            // The label is keyword plus step, so TWB step 3 logs as "TWB3".
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    write(keyword + action, line);
                }
            });
        } catch (RejectedExecutionException e) {
            DebugLog.error(keyword + action + " not sent: connection closed");
        }
    }

    /**
     * Runs on the single writer thread, so two lines never interleave on the socket.
     */
    private void write(String label, String line) {
        Writer w = out;
        // Before the handshake finishes, or after closing, the line is dropped rather than kept
        // for later; the failed state is then reported, which report skips if closed.
        if (w == null || closed) {
            DebugLog.error(label + " not sent: not connected");
            report(AppRuntime.connectionNokIcon);
            return;
        }
        try {
            // Each message is the line plus "\n" and is flushed at once, so the host gets it
            // immediately instead of when the buffer fills.
            w.write(line);
            w.write("\n");
            w.flush();
            DebugLog.info(label + " sent");
        } catch (IOException e) {
            DebugLog.error(label + " not sent: " + e);
            report(AppRuntime.connectionNokIcon);
        }
    }

    // session

    /** Sent on READY: provisioning while the app is not registered, else login. */
    private void sendSessionCommand() {
        // The registration flag from settings picks the command: not registered sends NPROVIS1,
        // registered sends NVRT.
        if (!settings.isRegistered()) {
            // The map keys are the ones the provisioning serializer reads; the values come from
            // the order id and the last message stored in settings.
            send(new NewProvisioningFormatterFactory(), command(NPROVIS1, "hex", settings.getOrderId(),
                    "profile", settings.getLastMessage()));
        } else {
            // The key names are what this serializer reads and do not follow the getter names, as
            // "current token" holds getPhoneNumber; renaming a key means the serializer must read
            // the new name.
            send(new BillInquirySerializerFactory2(), command(NVRT, "serial number", settings.getUserId(),
                    "current token", settings.getPhoneNumber(), "ua", userAgent(), "status", settings.getSessionKey()));
        }
    }

    /** LGIA (lgiaKeyword) or any other bare command, such as PROFILE. */
    public void handleServerCommand(String keyword) {
        // LGIA is the only keyword with its own map; it carries device data, the app version and
        // the default locale, such as "en_US".
        if (lgiaKeyword.equals(keyword)) {
            send(new LgiaRequestFactory(), command(lgiaKeyword, "serial number", settings.getUserId(),
                    "msisdn", settings.getEmail(), "device type", settings.getDeviceType(),
                    "imsi", settings.getUserMenuCode(), "imei", settings.getStoredImei(), "user agent", userAgent(),
                    "major version", appVersion(), "minor version", settings.getMinorVersion(),
                    "locale", Locale.getDefault().toString()));
        } else {
            // Any other keyword, LGIA excluded, goes out as a bare step 1 transaction request with
            // the plugin field.
            sendRequest(keyword);
        }
    }

    /** A bare plugin:!:keyword:!:1 command, such as PINAUTH or PROFILE. */
    public void sendRequest(String keyword) {
        // The map holds only keyword, plugin and action, so the step of that keyword is recorded
        // as 1.
        send(new BasicCommandSerializerFactory(), request(keyword, 1));
    }

    /**
     * A session command, so the map has no plugin or action; the PIN is sent as given.
     */
    public void sendVpnRequest(String pin) {
        send(new VpnFormatterFactory(), command(VPN, "serial_no", settings.getUserId(), "msisdn", settings.getEmail(),
                "pin", pin, "device_type", settings.getDeviceType()));
    }

    /**
     * Another session command, recorded as step 1 under LGPROVIS.
     */
    public void sendLgProvisRequest() {
        send(new Formatter2Factory(), command(LGPROVIS, "serial_no", settings.getUserId(),
                "msisdn", settings.getEmail()));
    }

    /**
     * Built from the OS release text, for example "Android 13".
     */
    private String userAgent() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Any failure, including a null context, gives "" so the LGIA request is still sent.
     */
    private String appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // TWB
    public void sendTransferBtnMenu() {
        // The step 1 map has no fields besides keyword, plugin and action.
        send(new MinimalCommandSerializerFactory(), request(twbAlias, 1));
    }

    /**
     * TWB step 2; it shares its name with the TINV inquireTransfer below, and the seven-argument
     * form chosen by the compiler is the TWB one.
     */
    public void inquireTransfer(String reference, String fromAcc, String toAcc, String currency, String amount,
            String saveToList, String nickname) {
        send(new TransferSerializerFactory(), request(twbAlias, 2, "reference", reference, "from_acc", fromAcc,
                "to_acc", toAcc, "currency", currency, "amount", amount, "save_to_list", saveToList,
                "nickname", nickname));
    }

    public void submitTransfer(String reference, String fromAcc, String toAcc, String currency, String amount,
            String saveToList, String nickname, String pin, String token) {
        // Step 3 sends the step 2 fields again plus PIN and token, with its own serializer; the
        // nine-argument submitTransfer is TWB, the seven-argument one is TINV.
        send(new Twb3Factory(), request(twbAlias, 3, "reference", reference, "from_acc", fromAcc, "to_acc", toAcc,
                "currency", currency, "amount", amount, "save_to_list", saveToList, "nickname", nickname, "pin", pin,
                "token", token));
    }

    // FTWBS
    public void sendTransferSyariahMenu() {
        // FTWBS step 1, with no fields.
        send(new Ftwbs1FormatterFactory(), request(ftwbsKeyword, 1));
    }

    public void sendBtnSyariahAction2(String reference, String fromAcc, String toAcc, String currency, String amount,
            String saveToList, String nickname) {
        // Same keys as TWB step 2; the syariah flow differs only in keyword and serializer.
        send(new FtwbsRequestFormatterFactory(), request(ftwbsKeyword, 2, "reference", reference, "from_acc", fromAcc,
                "to_acc", toAcc, "currency", currency, "amount", amount, "save_to_list", saveToList,
                "nickname", nickname));
    }

    public void sendBtnSyariahAction3(String reference, String fromAcc, String toAcc, String currency, String amount,
            String saveToList, String nickname, String pin, String token) {
        // FundTransferSerializerFactory is a different factory from the
        // FundTransferSerializerFactory2 used by MBPKBL step 3.
        send(new FundTransferSerializerFactory(), request(ftwbsKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "to_acc", toAcc, "currency", currency, "amount", amount, "save_to_list", saveToList,
                "nickname", nickname, "pin", pin, "token", token));
    }

    // TOB
    public void populateOtherBankTransferData() {
        // TOB step 1 with no fields.
        send(new Tob1FormatterFactory(), request(tobKeyword, 1));
    }

    public void sendOtherBankTransferAction2(String reference, String fromAcc, String bankCode, String bankName,
            String toAcc, String currency, String amount, String custRefNo, String saveToList, String nickname) {
        // Step 2 adds bank code, bank name and customer reference number to the transfer fields.
        send(new Tob2FormatterFactory(), request(tobKeyword, 2, "reference", reference, "from_acc", fromAcc,
                "bank_code", bankCode, "bank_name", bankName, "to_acc", toAcc, "currency", currency, "amount", amount,
                "cust_ref_no", custRefNo, "save_to_list", saveToList, "nickname", nickname));
    }

    public void sendOtherBankTransferConfirmation(String reference, String fromAcc, String bankCode, String bankName,
            String toAcc, String currency, String amount, String custRefNo, String saveToList, String nickname,
            String pin, String token) {
        // Step 3 repeats the step 2 fields and adds PIN and token.
        send(new Tob3FormatterFactory(), request(tobKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "bank_code", bankCode, "bank_name", bankName, "to_acc", toAcc, "currency", currency, "amount", amount,
                "cust_ref_no", custRefNo, "save_to_list", saveToList, "nickname", nickname, "pin", pin,
                "token", token));
    }

    // FAST
    public void sendBIfastAction1() {
        // FAST step 1 with no fields.
        send(new ShortCommandSerializerFactory(), request(fastAlias, 1));
    }

    public void sendBIfastAction2(String reference, String fromAcc, String pilihProxy, String idProxy,
            String bankCode, String bankName, String toAcc, String currency, String amount, String custRefNo,
            String berita, String tujuanCode, String tujuanName, String typeProxy, String debitorInfo,
            String paymentInfo, String saveToList, String nickname) {
        // The order of the pairs does not matter, since they go into a HashMap; the serializer
        // decides the field order on the wire.
        send(new Fast2TransferFactory(), request(fastAlias, 2, "reference", reference, "from_acc", fromAcc,
                "pilih_proxy", pilihProxy, "id_proxy", idProxy, "bank_code", bankCode, "bank_name", bankName,
                "to_acc", toAcc, "currency", currency, "amount", amount, "cust_ref_no", custRefNo, "berita", berita,
                "tujuan_code", tujuanCode, "tujuan_name", tujuanName, "type_proxy", typeProxy,
                "debitor_info", debitorInfo, "payment_info", paymentInfo, "save_to_list", saveToList,
                "nickname", nickname));
    }

    public void sendBIfastAction3(String reference, String fromAcc, String pilihProxy, String idProxy,
            String bankCode, String bankName, String toAcc, String currency, String amount, String custRefNo,
            String berita, String tujuanCode, String tujuanName, String typeProxy, String debitorInfo,
            String paymentInfo, String saveToList, String nickname, String pin, String token) {
        // Twenty fields: the eighteen of step 2 plus PIN and token.
        send(new Fast3TransferFactory(), request(fastAlias, 3, "reference", reference, "from_acc", fromAcc,
                "pilih_proxy", pilihProxy, "id_proxy", idProxy, "bank_code", bankCode, "bank_name", bankName,
                "to_acc", toAcc, "currency", currency, "amount", amount, "cust_ref_no", custRefNo, "berita", berita,
                "tujuan_code", tujuanCode, "tujuan_name", tujuanName, "type_proxy", typeProxy,
                "debitor_info", debitorInfo, "payment_info", paymentInfo, "save_to_list", saveToList,
                "nickname", nickname, "pin", pin, "token", token));
    }

    // TINV
    public void sendTransferInvestaMenu() {
        // TINV step 1 with no fields.
        send(new Tinv1Factory(), request(tinvKeyword, 1));
    }

    /**
     * TINV step 2 uses the run-together keys "accnumfrom" and "accnumto" that its serializer
     * reads.
     */
    public void inquireTransfer(String reference, String accnumfrom, String accnumto, String currency,
            String amount) {
        send(new Tinv2FormatterFactory(), request(tinvKeyword, 2, "reference", reference, "accnumfrom", accnumfrom,
                "accnumto", accnumto, "currency", currency, "amount", amount));
    }

    public void submitTransfer(String reference, String accnumfrom, String accnumto, String currency, String amount,
            String pin, String token) {
        // TINV step 3 adds PIN and token to the step 2 fields.
        send(new FormatterAFactory(), request(tinvKeyword, 3, "reference", reference, "accnumfrom", accnumfrom,
                "accnumto", accnumto, "currency", currency, "amount", amount, "pin", pin, "token", token));
    }

    // ETL
    public void sendTransferListMenu() {
        // ETL step 1, also sent by sendTransferRegisterAction1.
        send(new EtlBasicFormatterFactory(), request(transferListKeyword, 1));
    }

    public void sendTransferRegisterAction1() {
        // Sends exactly the same ETL step 1 request.
        sendTransferListMenu();
    }

    public void sendTransferRegisterAction2(String reference, String bankCode, String bankInitial,
            String beneficiaryAccNum, String beneficiaryName, String nickName, String editMode) {
        // The keys here contain spaces, such as "bank code"; each flow's serializer reads its own
        // spelling.
        send(new EtlTransferFormatterFactory(), request(transferListKeyword, 2, "reference", reference,
                "bank code", bankCode, "bank initial", bankInitial, "beneficiary acc num", beneficiaryAccNum,
                "beneficiary name", beneficiaryName, "nick name", nickName, "edit mode", editMode));
    }

    // TKP
    public void sendKantorPosConfirmation(String reference, String fromAcc, String senderCity, String receiverName,
            String receiverCity, String receiverAddress, String receiverId, String receiverHp, String receiverEmail,
            String nominal, String usagePurpose, String accountSource, String pesan) {
        // TKP step 2 carries thirteen fields and no PIN or token.
        send(new Tkp2FormatterFactory(), request(tkpAlias, 2, "reference", reference, "from_acc", fromAcc,
                "sender_city", senderCity, "receiver_name", receiverName, "receiver_city", receiverCity,
                "receiver_address", receiverAddress, "receiver_id", receiverId, "receiver_hp", receiverHp,
                "receiver_email", receiverEmail, "nominal", nominal, "usage_purpose", usagePurpose,
                "account_source", accountSource, "pesan", pesan));
    }

    public void sendKantorPosDetails(String reference, String fromAcc, String senderCity, String receiverName,
            String receiverCity, String receiverAddress, String receiverId, String receiverHp, String receiverEmail,
            String nominal, String usagePurpose, String accountSource, String pesan, String adminFee,
            String totalAmount, String pin, String token) {
        // Step 3 adds admin fee, total amount, PIN and token to the step 2 fields.
        send(new TkpRequestFormatterFactory(), request(tkpAlias, 3, "reference", reference, "from_acc", fromAcc,
                "sender_city", senderCity, "receiver_name", receiverName, "receiver_city", receiverCity,
                "receiver_address", receiverAddress, "receiver_id", receiverId, "receiver_hp", receiverHp,
                "receiver_email", receiverEmail, "nominal", nominal, "usage_purpose", usagePurpose,
                "account_source", accountSource, "pesan", pesan, "admin_fee", adminFee, "total_amount", totalAmount,
                "pin", pin, "token", token));
    }

    // MTK
    public void sendMtkAction1(String refNo) {
        // MTK step 1 with the reference number as its only field.
        send(new Formatter3Factory2(), request(mtkAlias, 1, "ref_no", refNo));
    }

    /**
     * Sends the same MTK step 1 request as sendMtkAction1.
     */
    public void requestToken(String refNo) {
        sendMtkAction1(refNo);
    }

    /**
     * Sends the same MTK step 1 request as sendMtkAction1.
     */
    public void requestMToken(String refNo) {
        sendMtkAction1(refNo);
    }

    /**
     * Sends the same MTK step 1 request as sendMtkAction1.
     */
    public void requestMtoken(String refNo) {
        sendMtkAction1(refNo);
    }

    /**
     * Sends the same MTK step 1 request as sendMtkAction1.
     */
    public void requestMobileToken(String refNo) {
        sendMtkAction1(refNo);
    }

    // BI2
    public void requestAccountInfo() {
        // BI2 step 1 with no fields.
        send(new BillInquirySerializerFactory(), request(bi2Keyword, 1));
    }

    public void sendAccountInfoList() {
        // Sends the same BI2 step 1 request.
        requestAccountInfo();
    }

    // BICD
    public void requestCertDepositDetail(String accNo) {
        // BICD step 1 with the account number.
        send(new BicdAccountFormatterFactory(), request(bicdKeyword, 1, "acc_no", accNo));
    }

    // BILN
    public void sendLoanDetailRequest(String accNo) {
        // BILN step 1 with the account number; distinct from sendLoanDetailRequest3, which sends
        // PLN.
        send(new BaseFormatterFactory(), request(bilnKeyword, 1, "acc_no", accNo));
    }

    // PAC
    public void sendAccountSettingAction1() {
        // PAC step 1 with no fields.
        send(new Formatter4Factory2(), request(pacKeyword, 1));
    }

    public void sendAccountSettingAction2(String refNo, ArrayList<String> list) {
        // The list is joined into one field, so ["A", "B"] becomes "A:@:B" and an empty list
        // becomes an empty text.
        send(new Pac2FormatterFactory(), request(pacKeyword, 2, "ref_no", refNo, "list", TextUtils.join(":@:", list)));
    }

    // MTSI
    public void requestMutasi(String datefrom, String dateto, String accountno) {
        // MTSI step 1 with the two dates and the account, passed through as text.
        send(new Mtsi1FormatterFactory(), request(mtsiAlias, 1, "datefrom", datefrom, "dateto", dateto,
                "accountno", accountno));
    }

    // CWSTT
    public void requestCardlessWithdrawal() {
        // CWSTT step 1 with no fields.
        send(new CardSerializerFactory(), request(cwsttKeyword, 1));
    }

    public void sendCardlessWithdrawalAction2(String reference, String accNumFrom, String nominalamount) {
        // Step 2 names the source account "acc_num_from".
        send(new CwsttFormatterFactory(), request(cwsttKeyword, 2, "reference", reference, "acc_num_from", accNumFrom,
                "nominalamount", nominalamount));
    }

    public void sendCardlessWithdrawalAction3(String reference, String fromAcc, String nominalamount, String pin,
            String token) {
        // Step 3 names the source account "from_acc" and adds PIN and token.
        send(new Cwstt3FormatterFactory(), request(cwsttKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "nominalamount", nominalamount, "pin", pin, "token", token));
    }

    // PSERBU
    public void requestPoinSerbu() {
        // PSERBU step 1, also sent by requestPoinSerbuInfo.
        send(new SeriesCommandSerializerFactory(), request(pserbuKeyword, 1));
    }

    public void requestPoinSerbuInfo() {
        // Sends the same PSERBU step 1 request.
        requestPoinSerbu();
    }

    public void requestPoinSerbuExchange(String reference, String providerName, String providerCode) {
        // Step 2 carries the chosen provider.
        send(new Pserbu2Factory(), request(pserbuKeyword, 2, "reference", reference, "provider_name", providerName,
                "provider_code", providerCode));
    }

    public void requestPoinSerbuRedeem(String reference, String providerName, String providerCode, String phoneNum,
            String redeemPoint, String saveToList, String nickname) {
        // Step 3 adds phone number, points and save-to-list data, but no PIN or token.
        send(new Pserbu3FormatterFactory(), request(pserbuKeyword, 3, "reference", reference,
                "provider_name", providerName, "provider_code", providerCode, "phone_num", phoneNum,
                "redeem_point", redeemPoint, "save_to_list", saveToList, "nickname", nickname));
    }

    // NEWINBOX
    public void sendNewInboxAction1() {
        // NEWINBOX step 1 with no fields.
        send(new Newinbox1FormatterFactory(), request(newInboxKeyword, 1));
    }

    public void sendNewInboxAction2(String inboxId) {
        // Step 2 carries the inbox id.
        send(new FavouriteListSerializerFactory(), request(newInboxKeyword, 2, "inbox_id", inboxId));
    }

    public void sendNewInboxAction3() {
        // Step 3 carries no fields, so only the recorded step differs from step 1.
        send(new InboxSerializerFactory(), request(newInboxKeyword, 3));
    }

    // RTB
    public void sendRewardTabunganAction() {
        // RTB step 1 with no fields.
        send(new Rtb1FormatterFactory(), request(rtbKeyword, 1));
    }

    public void inquiryRewardTabungan(String reference, String accnum) {
        // Step 2 carries the reference and account number; RTB has no step 3 here.
        send(new Rtb2FormatterFactory(), request(rtbKeyword, 2, "reference", reference, "accnum", accnum));
    }

    // CPN
    public void sendChangePinAction1(String oldPin, String newPin, String confirmNewPin) {
        // A single step request carrying the old PIN, new PIN and confirmation; no token is sent.
        send(new ChangePinSerializerFactory(), request(cpnKeyword, 1, "old pin", oldPin, "new pin", newPin,
                "confirm new pin", confirmNewPin));
    }

    // NTIF
    public void requestSmsNotifForm() {
        // NTIF step 1 with no fields.
        send(new BasicCommandSerializerFactory(), request(ntifAlias, 1));
    }

    public void inquirySmsNotif(String reference, String accnumfrom, String email, String nominaldebit,
            String nominalcredit) {
        // Step 2 carries the email and the debit and credit thresholds.
        send(new Ntif2FormatterFactory(), request(ntifAlias, 2, "reference", reference, "accnumfrom", accnumfrom,
                "email", email, "nominaldebit", nominaldebit, "nominalcredit", nominalcredit));
    }

    public void confirmSmsNotif(String reference, String accnumfrom, String email, String nominaldebit,
            String nominalcredit, String pin, String token) {
        // Step 3 repeats the step 2 fields and adds PIN and token.
        send(new Ntif3FormatterFactory(), request(ntifAlias, 3, "reference", reference, "accnumfrom", accnumfrom,
                "email", email, "nominaldebit", nominaldebit, "nominalcredit", nominalcredit, "pin", pin,
                "token", token));
    }

    // RBF
    public void requestRegBiFastForm() {
        // RBF step 1 with no fields.
        send(new BillSerializerFactory(), request(regfastAlias, 1));
    }

    public void inquiryRegBiFast(String reference, String fromAcc, String proxyName, String proxyCode,
            String proxyId) {
        // Step 2 carries the proxy name, code and id.
        send(new RemittanceSerializerFactory(), request(regfastAlias, 2, "reference", reference, "from_acc", fromAcc,
                "proxy_name", proxyName, "proxy_code", proxyCode, "proxy_id", proxyId));
    }

    public void confirmRegBiFast(String reference, String fromAcc, String proxyName, String proxyCode, String proxyId,
            String pin, String mtoken) {
        // The token goes under "mtoken" here, not "token".
        send(new RbfFormatterFactory(), request(regfastAlias, 3, "reference", reference, "from_acc", fromAcc,
                "proxy_name", proxyName, "proxy_code", proxyCode, "proxy_id", proxyId, "pin", pin, "mtoken", mtoken));
    }

    // IRI
    public void requestSukuBungaInfo() {
        // Recorded under IRI, so an IRI reply is parsed as step 1 regardless of FRX requests.
        send(new Frx1Factory(), request(iriKeyword, 1));
    }

    // FRX
    public void requestKursInfo() {
        // FRX step 1 with no fields.
        send(new Frx1FormatterFactory(), request(frxKeyword, 1));
    }

    // MAIL
    public void sendEmailRequest(String mailId, String mailReceiver) {
        // Single step request carrying the mail id and receiver.
        send(new Formatter2Factory2(), request(mailKeyword, 1, "mail_id", mailId, "mail_receiver", mailReceiver));
    }

    // FCM
    public void sendFcmToken(String fcmtoken) {
        // Single step request carrying the push token.
        send(new FcmFormatterFactory(), request(fcmKeyword, 1, "fcmtoken", fcmtoken));
    }

    // PTE
    public void sendTelephoneAction1() {
        // PTE step 1 with no fields.
        send(new TransactionSerializerFactory(), request(pteKeyword, 1));
    }

    public void sendTelephoneAction2(String reference, String accNumFrom, String serviceName, String serviceCode,
            String customerNum, String saveToList, String nickName) {
        // Step 2 keys contain spaces, while step 3 uses underscores for similar data.
        send(new TelephonePaymentSerializerFactory(), request(pteKeyword, 2, "reference", reference,
                "acc num from", accNumFrom, "service name", serviceName, "service code", serviceCode,
                "customer num", customerNum, "save to list", saveToList, "nick name", nickName));
    }

    public void sendTelephoneAction3(String reference, String fromAcc, String providerName, String providerCode,
            String custNo, String saveToList, String nickname, String pin, String token, String currency,
            String amount, String billList) {
        // The extra currency, amount and bill list fields come after the token in the arguments,
        // but map order has no effect.
        send(new PteFormatterFactory(), request(pteKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "cust_no", custNo,
                "save_to_list", saveToList, "nickname", nickname, "pin", pin, "token", token, "currency", currency,
                "amount", amount, "bill_list", billList));
    }

    // PEL
    public void sendElectricAction1() {
        // PEL step 1 with no fields.
        send(new Formatter5Factory(), request(pelKeyword, 1));
    }

    public void inquirePayment(String reference, String accNumFrom, String serviceName, String serviceCode,
            String customerNum, String saveToList, String nickName) {
        // Step 2 uses spaced keys such as "acc num from".
        send(new Pel2FormatterFactory(), request(pelKeyword, 2, "reference", reference, "acc num from", accNumFrom,
                "service name", serviceName, "service code", serviceCode, "customer num", customerNum,
                "save to list", saveToList, "nick name", nickName));
    }

    public void submitPayment(String reference, String fromAcc, String providerName, String providerCode,
            String custNo, String saveToList, String nickname, String pin, String token) {
        // Step 3 uses underscored keys and adds PIN and token.
        send(new Pel3FormatterFactory(), request(pelKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "cust_no", custNo,
                "save_to_list", saveToList, "nickname", nickname, "pin", pin, "token", token));
    }

    // PDAM
    public void sendPdamAction1() {
        // PDAM step 1 with no fields.
        send(new WaterBillSerializerFactory(), request(pdamAlias, 1));
    }

    public void sendPdamAction2(String reference, String accNumFrom, String serviceName, String serviceCode,
            String customerNum, String saveToList, String nickName) {
        // Step 2 uses underscored keys.
        send(new PdamBillFormatterFactory(), request(pdamAlias, 2, "reference", reference, "acc_num_from", accNumFrom,
                "service_name", serviceName, "service_code", serviceCode, "customer_num", customerNum,
                "save_to_list", saveToList, "nick_name", nickName));
    }

    public void sendPdamAction3(String reference, String fromAcc, String providerName, String providerCode,
            String custNo, String saveToList, String nickname, String pin, String token) {
        // Step 3 renames the fields, such as "cust_no" for the customer number, and adds PIN and
        // token.
        send(new Pdam3FormatterFactory(), request(pdamAlias, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "cust_no", custNo,
                "save_to_list", saveToList, "nickname", nickname, "pin", pin, "token", token));
    }

    // PTV
    public void sendTvCableAction1() {
        // PTV step 1 with no fields.
        send(new Ptv1FormatterFactory(), request(ptvKeyword, 1));
    }

    public void sendTvCableAction2(String reference, String accNumFrom, String serviceName, String serviceCode,
            String customerNum, String saveToList, String nickName) {
        // Step 2 uses spaced keys.
        send(new LegacyFormatterFactory(), request(ptvKeyword, 2, "reference", reference, "acc num from", accNumFrom,
                "service name", serviceName, "service code", serviceCode, "customer num", customerNum,
                "save to list", saveToList, "nick name", nickName));
    }

    public void sendTvCableAction3(String reference, String fromAcc, String providerName, String providerCode,
            String custNo, String custName, String amount, String adminFee, String totalAmount, String saveToList,
            String nickname, String pin, String token) {
        // Step 3 carries the customer name and the amounts along with PIN and token.
        send(new Ptv3FormatterFactory(), request(ptvKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "cust_no", custNo, "cust_name", custName,
                "amount", amount, "admin_fee", adminFee, "total_amount", totalAmount, "save_to_list", saveToList,
                "nickname", nickname, "pin", pin, "token", token));
    }

    // PKK
    public void sendCreditCardAction1() {
        // PKK step 1 with no fields.
        send(new PlainCommandSerializerFactory(), request(pkkKeyword, 1));
    }

    public void sendCreditCardAction2(String reference, String accNumFrom, String bankName, String bankCode,
            String kartuKreditNum, String nominal, String saveToList, String nickName) {
        // Step 2 uses spaced keys, including "kartu kredit num".
        send(new CreditCardPaymentSerializerFactory(), request(pkkKeyword, 2, "reference", reference,
                "acc num from", accNumFrom, "bank name", bankName, "bank code", bankCode,
                "kartu kredit num", kartuKreditNum, "nominal", nominal, "save to list", saveToList,
                "nick name", nickName));
    }

    public void sendCreditCardAction3(String reference, String accNumFrom, String bankName, String bankCode,
            String kartuKreditNum, String custName, String nominal, String saveToList, String nickName, String pin,
            String token) {
        // Step 3 uses the same names with underscores and adds the customer name, PIN and token.
        send(new Pkk3CreditCardFactory(), request(pkkKeyword, 3, "reference", reference, "acc_num_from", accNumFrom,
                "bank_name", bankName, "bank_code", bankCode, "kartu_kredit_num", kartuKreditNum,
                "cust_name", custName, "nominal", nominal, "save_to_list", saveToList, "nick_name", nickName,
                "pin", pin, "token", token));
    }

    // PLN
    public void sendLoanAction1() {
        // PLN step 1 with no fields.
        send(new Pln1FormatterFactory(), request(plnKeyword, 1));
    }

    public void sendLoanAction2(String reference, String accNumFrom, String serviceName, String serviceCode,
            String customerNum, String saveToList, String nickName) {
        // Step 2 uses spaced keys.
        send(new Formatter6Factory(), request(plnKeyword, 2, "reference", reference, "acc num from", accNumFrom,
                "service name", serviceName, "service code", serviceCode, "customer num", customerNum,
                "save to list", saveToList, "nick name", nickName));
    }

    public void sendLoanDetailRequest3(String reference, String fromAcc, String providerName, String providerCode,
            String custNo, String saveToList, String nickname, String pin, String token, String currency,
            String amount) {
        // PLN step 3, recorded under PLN despite the method's name.
        send(new Pln3FormatterFactory(), request(plnKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "cust_no", custNo,
                "save_to_list", saveToList, "nickname", nickname, "pin", pin, "token", token, "currency", currency,
                "amount", amount));
    }

    // PVA
    public void sendVirtualAccountAction1() {
        // PVA step 1 with no fields.
        send(new ActionOnlySerializerFactory(), request(pvaKeyword, 1));
    }

    public void sendVirtualAccountAction2(String reference, String accNumFrom, String virtualAccountNum,
            String saveToList, String nickName) {
        // Step 2 carries the virtual account number with spaced keys.
        send(new VirtualAccountSerializerFactory(), request(pvaKeyword, 2, "reference", reference,
                "acc num from", accNumFrom, "virtual account num", virtualAccountNum, "save to list", saveToList,
                "nick name", nickName));
    }

    public void sendVirtualAccountAction3(String reference, String fromAcc, String currency, String vaType,
            String custNo, String custName, String billAmount, String adminFee, String amountInput, String saveToList,
            String nickname, String pin, String token) {
        // Step 3 carries the bill, fee and entered amounts, PIN and token.
        send(new Pva3VirtualAccountFactory(), request(pvaKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "currency", currency, "va_type", vaType, "cust_no", custNo, "cust_name", custName,
                "bill_amount", billAmount, "admin_fee", adminFee, "amount_input", amountInput,
                "save_to_list", saveToList, "nickname", nickname, "pin", pin, "token", token));
    }

    // EDU
    public void sendEducationAction1() {
        // EDU step 1 with no fields.
        send(new EduFormatterFactory(), request(eduKeyword, 1));
    }

    public void sendEducationAction2(String reference, String fromAcc, String serviceProvider,
            String serviceProviderCode, String customerNum, String paymentTypeCode, String paymentTypeDesc,
            String saveToList, String nickName) {
        // Step 2 carries the payment type code and description.
        send(new Edu2FormatterFactory(), request(eduKeyword, 2, "reference", reference, "from_acc", fromAcc,
                "service_provider", serviceProvider, "service_provider_code", serviceProviderCode,
                "customer_num", customerNum, "payment_type_code", paymentTypeCode,
                "payment_type_desc", paymentTypeDesc, "save_to_list", saveToList, "nick_name", nickName));
    }

    public void sendEducationAction3(String reference, String fromAcc, String serviceProvider,
            String serviceProviderCode, String customerNum, String paymentTypeCode, String paymentTypeDesc,
            String amount, String saveToList, String nickName, String pin, String token) {
        // Step 3 adds the amount, PIN and token.
        send(new Edu3FormatterFactory(), request(eduKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "service_provider", serviceProvider, "service_provider_code", serviceProviderCode,
                "customer_num", customerNum, "payment_type_code", paymentTypeCode,
                "payment_type_desc", paymentTypeDesc, "amount", amount, "save_to_list", saveToList,
                "nick_name", nickName, "pin", pin, "token", token));
    }

    // MBILL
    public void sendMultiBillAction1() {
        // MBILL step 1 with no fields.
        send(new MobileBillSerializerFactory(), request(multiBillAlias, 1));
    }

    public void sendMultiBillAction2(String reference, String fromAcc, String serviceProvider,
            String serviceProviderCode, String customerNum, String saveToList, String nickName) {
        // Step 2 carries the provider and customer number.
        send(new MobileBillFormatterFactory(), request(multiBillAlias, 2, "reference", reference, "from_acc", fromAcc,
                "service_provider", serviceProvider, "service_provider_code", serviceProviderCode,
                "customer_num", customerNum, "save_to_list", saveToList, "nick_name", nickName));
    }

    public void sendMultiBillAction3(String reference, String fromAcc, String serviceProvider,
            String serviceProviderCode, String customerName, String amount, String saveToList, String nickName,
            String pin, String token) {
        // Step 3 adds the customer name, amount, PIN and token.
        send(new Formatter3Factory(), request(multiBillAlias, 3, "reference", reference, "from_acc", fromAcc,
                "service_provider", serviceProvider, "service_provider_code", serviceProviderCode,
                "customer_name", customerName, "amount", amount, "save_to_list", saveToList, "nick_name", nickName,
                "pin", pin, "token", token));
    }

    // PGAS
    public void sendGasAction1() {
        // PGAS step 1 with no fields.
        send(new AccountSerializerFactory(), request(pgasAlias, 1));
    }

    public void inquiryGasPayment(String reference, String accnumfrom, String servicename, String servicecode,
            String customernum, String savetolist, String nickname) {
        // This flow's keys run words together, such as "customernum", which is what its
        // serializers read.
        send(new GasBillSerializerFactory(), request(pgasAlias, 2, "reference", reference, "accnumfrom", accnumfrom,
                "servicename", servicename, "servicecode", servicecode, "customernum", customernum,
                "savetolist", savetolist, "nickname", nickname));
    }

    public void payGas(String reference, String accnumfrom, String servicename, String servicecode,
            String customernum, String savetolist, String nickname, String pin, String token) {
        // Step 3 adds PIN and token to the step 2 fields.
        send(new PgasFormatterFactory(), request(pgasAlias, 3, "reference", reference, "accnumfrom", accnumfrom,
                "servicename", servicename, "servicecode", servicecode, "customernum", customernum,
                "savetolist", savetolist, "nickname", nickname, "pin", pin, "token", token));
    }

    // PPBB
    public void sendPbbAction1() {
        // PPBB step 1 with no fields.
        send(new Ppbb1FormatterFactory(), request(ppbbKeyword, 1));
    }

    public void sendPbbAction2(String reference, String accnumfrom, String institutname, String institutcode,
            String custnum, String periode, String savetolist, String nickname) {
        // Step 2 carries the institution and the period.
        send(new Ppbb2FormatterFactory(), request(ppbbKeyword, 2, "reference", reference, "accnumfrom", accnumfrom,
                "institutname", institutname, "institutcode", institutcode, "custnum", custnum, "periode", periode,
                "savetolist", savetolist, "nickname", nickname));
    }

    public void sendPbbAction3(String reference, String accnumfrom, String institutname, String institutcode,
            String custnum, String periode, String savetolist, String nickname, String pin, String token) {
        // Step 3 adds PIN and token.
        send(new InstallmentSerializerFactory(), request(ppbbKeyword, 3, "reference", reference,
                "accnumfrom", accnumfrom, "institutname", institutname, "institutcode", institutcode,
                "custnum", custnum, "periode", periode, "savetolist", savetolist, "nickname", nickname, "pin", pin,
                "token", token));
    }

    // PPGD
    public void sendPegadaianAction1() {
        // PPGD step 1 with no fields.
        send(new Formatter7Factory(), request(ppgdKeyword, 1));
    }

    public void requestPegadaianInquiry(String reference, String accnumfrom, String productname, String productcode,
            String custnum, String nominalvalue, String savetolist, String nickname) {
        // Step 2 carries the product and the nominal value.
        send(new Ppgd2FormatterFactory(), request(ppgdKeyword, 2, "reference", reference, "accnumfrom", accnumfrom,
                "productname", productname, "productcode", productcode, "custnum", custnum,
                "nominalvalue", nominalvalue, "savetolist", savetolist, "nickname", nickname));
    }

    public void payPegadaian(String reference, String accnumfrom, String productname, String productcode,
            String custnum, String nominalvalue, String savetolist, String nickname, String pin, String token) {
        // Step 3 adds PIN and token.
        send(new PpgdRequestFormatterFactory(), request(ppgdKeyword, 3, "reference", reference,
                "accnumfrom", accnumfrom, "productname", productname, "productcode", productcode, "custnum", custnum,
                "nominalvalue", nominalvalue, "savetolist", savetolist, "nickname", nickname, "pin", pin,
                "token", token));
    }

    // PMAL
    public void sendAmalAction1() {
        // PMAL step 1 with no fields.
        send(new MallPaymentSerializerFactory(), request(pmalKeyword, 1));
    }

    public void sendAmalAction2(String reference, String accnumfrom, String servicename, String servicecode,
            String transname, String transcode, String customernum, String amountcode, String amount,
            String savetolist, String nickname, String customername, String amountdesc) {
        // Step 2 carries thirteen fields, among them the amount code and its description.
        send(new PmalFormatterFactory(), request(pmalKeyword, 2, "reference", reference, "accnumfrom", accnumfrom,
                "servicename", servicename, "servicecode", servicecode, "transname", transname, "transcode", transcode,
                "customernum", customernum, "amountcode", amountcode, "amount", amount, "savetolist", savetolist,
                "nickname", nickname, "customername", customername, "amountdesc", amountdesc));
    }

    public void sendAmalAction3(String reference, String accnumfrom, String servicename, String servicecode,
            String transname, String transcode, String customernum, String amountcode, String amount,
            String savetolist, String nickname, String pin, String mtoken, String customername, String amountdesc) {
        // Step 3 adds PIN and sends the token as "mtoken".
        send(new Pmal3FormatterFactory(), request(pmalKeyword, 3, "reference", reference, "accnumfrom", accnumfrom,
                "servicename", servicename, "servicecode", servicecode, "transname", transname, "transcode", transcode,
                "customernum", customernum, "amountcode", amountcode, "amount", amount, "savetolist", savetolist,
                "nickname", nickname, "pin", pin, "mtoken", mtoken, "customername", customername,
                "amountdesc", amountdesc));
    }

    // MFIN
    public void sendMultiFinanceAction1() {
        // MFIN step 1 with no fields.
        send(new PingCommandSerializerFactory(), request(mfinKeyword, 1));
    }

    public void sendMultifinanceAction2(String reference, String accnumfrom, String providername, String providercode,
            String customernum, String savetolist, String nickname) {
        // Step 2 carries the provider and customer number.
        send(new Mfin2Factory(), request(mfinKeyword, 2, "reference", reference, "accnumfrom", accnumfrom,
                "providername", providername, "providercode", providercode, "customernum", customernum,
                "savetolist", savetolist, "nickname", nickname));
    }

    public void sendMultifinanceAction3(String reference, String accnumfrom, String providername, String providercode,
            String paymentmethod, String customernum, String amount, String savetolist, String nickname, String pin,
            String token) {
        // Step 3 adds payment method, amount, PIN and token.
        send(new Mfin3FormatterFactory(), request(mfinKeyword, 3, "reference", reference, "accnumfrom", accnumfrom,
                "providername", providername, "providercode", providercode, "paymentmethod", paymentmethod,
                "customernum", customernum, "amount", amount, "savetolist", savetolist, "nickname", nickname,
                "pin", pin, "token", token));
    }

    // MBASR
    public void sendMbasrAction1() {
        // MBASR step 1 with no fields.
        send(new Mbasr1FormatterFactory(), request(mbasrKeyword, 1));
    }

    public void inquireInsurancePayment(String reference, String accnumfrom, String providername, String providercode,
            String customernum, String savetolist, String nickname) {
        // Step 2 carries the provider and customer number.
        send(new Mbasr2FormatterFactory(), request(mbasrKeyword, 2, "reference", reference, "accnumfrom", accnumfrom,
                "providername", providername, "providercode", providercode, "customernum", customernum,
                "savetolist", savetolist, "nickname", nickname));
    }

    public void sendInsurancePayment(String reference, String accnumfrom, String providername, String providercode,
            String paymentmethod, String customernum, String amount, String savetolist, String nickname, String pin,
            String mtoken) {
        // Step 3 adds payment method and amount and sends the token as "mtoken".
        send(new TransferListSerializerFactory(), request(mbasrKeyword, 3, "reference", reference,
                "accnumfrom", accnumfrom, "providername", providername, "providercode", providercode,
                "paymentmethod", paymentmethod, "customernum", customernum, "amount", amount, "savetolist", savetolist,
                "nickname", nickname, "pin", pin, "mtoken", mtoken));
    }

    // EPL
    public void sendPaymentListAction1() {
        // EPL step 1 with no fields.
        send(new TokenCommandSerializerFactory(), request(eplKeyword, 1));
    }

    public void sendPaymentListAction2(String reference, String index, String nickName, String serviceName,
            String serviceCode, String customerNum, String editMode) {
        // Step 2 carries an index and an edit mode instead of PIN and token.
        send(new EditPayeeSerializerFactory(), request(eplKeyword, 2, "reference", reference, "index", index,
                "nick name", nickName, "service name", serviceName, "service code", serviceCode,
                "customer num", customerNum, "edit mode", editMode));
    }

    // PPJ
    public void requestTaxAccounts() {
        // PPJ step 1 with no fields.
        send(new LoanSerializerFactory(), request(ppjKeyword, 1));
    }

    public void inquireTaxPayment(String reference, String fromAcc, String serviceName, String serviceCode,
            String customerNum) {
        // Step 2 carries the service and customer number.
        send(new TaxPaymentSerializerFactory(), request(ppjKeyword, 2, "reference", reference, "from_acc", fromAcc,
                "service_name", serviceName, "service_code", serviceCode, "customer_num", customerNum));
    }

    public void payTax(String reference, String fromAcc, String serviceName, String serviceCode, String customerNum,
            String customerName, String amount, String pin, String token) {
        // Step 3 adds the customer name, amount, PIN and token.
        send(new PpjFormatterFactory(), request(ppjKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "service_name", serviceName, "service_code", serviceCode, "customer_num", customerNum,
                "customer_name", customerName, "amount", amount, "pin", pin, "token", token));
    }

    // PAP
    public void requestTaxAdvice(String referenceNum, String kodeBayar) {
        // A single PAP request that carries its two fields at step 1.
        send(new StreamSerializerFactory(), request(papKeyword, 1, "reference_num", referenceNum,
                "kode_bayar", kodeBayar));
    }

    // PKB
    public void requestPkbOptions() {
        // PKB step 1 with no fields.
        send(new Pkb1FormatterFactory(), request(pkbKeyword, 1));
    }

    public void sendPkbAction2(String reference, String accNumFrom, String serviceName, String serviceCode,
            String customerNum, String saveToList, String nickName) {
        // Step 2 uses spaced keys.
        send(new Pkb2FormatterFactory(), request(pkbKeyword, 2, "reference", reference, "acc num from", accNumFrom,
                "service name", serviceName, "service code", serviceCode, "customer num", customerNum,
                "save to list", saveToList, "nick name", nickName));
    }

    public void sendPkbAction3(String reference, String fromAcc, String providerName, String providerCode,
            String custNo, String custName, String amount, String adminFee, String totalAmount, String saveToList,
            String nickname, String pin, String token) {
        // Step 3 carries the amounts with PIN and token.
        send(new Pkb3FormatterFactory(), request(pkbKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "cust_no", custNo, "cust_name", custName,
                "amount", amount, "admin_fee", adminFee, "total_amount", totalAmount, "save_to_list", saveToList,
                "nickname", nickname, "pin", pin, "token", token));
    }

    // PAD
    public void requestPkbAdviceOptions() {
        // PAD step 1 with no fields.
        send(new Formatter4Factory(), request(padKeyword, 1));
    }

    public void sendPkbAdviceAction2(String reference, String serviceName, String serviceCode, String noRefNasabah,
            String customerNum) {
        // Step 2 carries the customer reference and number, with no PIN or token.
        send(new Pad2FormatterFactory(), request(padKeyword, 2, "reference", reference, "service name", serviceName,
                "service code", serviceCode, "no ref nasabah", noRefNasabah, "customer num", customerNum));
    }

    // PSN
    public void requestPkbSamsatOptions() {
        // PSN step 1 with no fields.
        send(new Formatter8Factory(), request(psnKeyword, 1));
    }

    public void requestSamsatInquiry(String reference, String fromAcc, String providerName, String providerCode,
            String customerNum, String saveToList, String nickname) {
        // Step 2 carries the provider and customer number.
        send(new Psn2FormatterFactory(), request(psnKeyword, 2, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "customer_num", customerNum,
                "save_to_list", saveToList, "nickname", nickname));
    }

    public void requestSamsatPayment(String reference, String fromAcc, String providerName, String providerCode,
            String customerNum, String policeNum, String brand, String amount, String adminFee, String totalAmount,
            String saveToList, String nickname, String pin, String token) {
        // Step 3 adds the police number, brand, amounts, PIN and token.
        send(new PsnRequestFormatterFactory(), request(psnKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "customer_num", customerNum,
                "police_num", policeNum, "brand", brand, "amount", amount, "admin_fee", adminFee,
                "total_amount", totalAmount, "save_to_list", saveToList, "nickname", nickname, "pin", pin,
                "token", token));
    }

    // MBPKBL
    public void requestPkbLainnyaOptions() {
        // MBPKBL step 1 with no fields.
        send(new Mbpkbl1FormatterFactory(), request(mbpkblAlias, 1));
    }

    public void sendMbpkblAction2(String reference, String fromAcc, String serviceProviderName,
            String serviceProviderCode, String customerNum, String saveToList, String nickname) {
        // Step 2 carries the provider and customer number.
        send(new Mbpkbl2FormatterFactory(), request(mbpkblAlias, 2, "reference", reference, "from_acc", fromAcc,
                "service_provider_name", serviceProviderName, "service_provider_code", serviceProviderCode,
                "customer_num", customerNum, "save_to_list", saveToList, "nickname", nickname));
    }

    public void sendMbpkblAction3(String reference, String fromAcc, String serviceProviderName,
            String serviceProviderCode, String customerNum, String amount, String saveToList, String nickname,
            String pin, String token) {
        // Step 3 adds the amount, PIN and token.
        send(new FundTransferSerializerFactory2(), request(mbpkblAlias, 3, "reference", reference, "from_acc", fromAcc,
                "service_provider_name", serviceProviderName, "service_provider_code", serviceProviderCode,
                "customer_num", customerNum, "amount", amount, "save_to_list", saveToList, "nickname", nickname,
                "pin", pin, "token", token));
    }

    // BPJSK
    public void sendBpjsKAction1() {
        // BPJSK step 1 with no fields.
        send(new FormatterUFactory(), request(bpjskAlias, 1));
    }

    public void sendBpjsKAction2(String reference, String accnumfrom, String qtypaymentmonth, String nik,
            String savetolist, String nickname) {
        // Step 2 carries the number of months and the NIK.
        send(new Bpjsk2FormatterFactory(), request(bpjskAlias, 2, "reference", reference, "accnumfrom", accnumfrom,
                "qtypaymentmonth", qtypaymentmonth, "nik", nik, "savetolist", savetolist, "nickname", nickname));
    }

    public void sendBpjsKAction3(String reference, String accnumfrom, String qtypaymentmonth, String nik,
            String savetolist, String nickname, String pin, String token) {
        // Step 3 adds PIN and token.
        send(new BpjskRequestFormatterFactory(), request(bpjskAlias, 3, "reference", reference,
                "accnumfrom", accnumfrom, "qtypaymentmonth", qtypaymentmonth, "nik", nik, "savetolist", savetolist,
                "nickname", nickname, "pin", pin, "token", token));
    }

    // BPJSH
    public void sendBpjsHAction1() {
        // BPJSH step 1 with no fields.
        send(new BasicCommandSerializerFactory(), request(bpjshAlias, 1));
    }

    public void sendBpjsHAction2(String reference, String accnumfrom, String vano, String savetolist,
            String nickname) {
        // Step 2 carries the virtual account number.
        send(new VirtualAccountPaymentSerializerFactory(), request(bpjshAlias, 2, "reference", reference,
                "accnumfrom", accnumfrom, "vano", vano, "savetolist", savetolist, "nickname", nickname));
    }

    public void sendBpjsHAction3(String reference, String accnumfrom, String vano, String qtypaymentmonth,
            String savetolist, String nickname) {
        // Step 3 carries the number of months but still no PIN or token.
        send(new BpjsHealthFactory(), request(bpjshAlias, 3, "reference", reference, "accnumfrom", accnumfrom,
                "vano", vano, "qtypaymentmonth", qtypaymentmonth, "savetolist", savetolist, "nickname", nickname));
    }

    public void sendBpjsHAction4(String reference, String accnumfrom, String vano, String qty, String savetolist,
            String nickname, String pin, String token) {
        // Step 4 is where PIN and token are sent, so the steps map holds 4 for BPJSH until the
        // next request.
        send(new Bpjsh4FormatterFactory(), request(bpjshAlias, 4, "reference", reference, "accnumfrom", accnumfrom,
                "vano", vano, "qty", qty, "savetolist", savetolist, "nickname", nickname, "pin", pin, "token", token));
    }

    // BPJSA
    public void sendBpjsAutoDebetAction1() {
        // BPJSA step 1 with no fields.
        send(new Bpjsa1FormatterFactory(), request(bpjsaAlias, 1));
    }

    public void sendBpjsAutoDebetAction2(String reference, String accnumfrom, String customerno, String date,
            String email) {
        // Step 2 carries the customer number, date and email.
        send(new Bpjsa2FormatterFactory(), request(bpjsaAlias, 2, "reference", reference, "accnumfrom", accnumfrom,
                "customerno", customerno, "date", date, "email", email));
    }

    public void sendBpjsAutoDebetAction3(String reference, String accnumfrom, String customerno, String date,
            String email, String pin, String token) {
        // Step 3 adds PIN and token.
        send(new Bpjsa3FormatterFactory(), request(bpjsaAlias, 3, "reference", reference, "accnumfrom", accnumfrom,
                "customerno", customerno, "date", date, "email", email, "pin", pin, "token", token));
    }

    // ETOPED
    public void sendTokopediaList() {
        // ETOPED step 1 with no fields.
        send(new Etoped1FormatterFactory(), request(etopedAlias, 1));
    }

    public void sendTokopediaAction2(String reference, String accNumFrom, String virtualAccountNum, String saveToList,
            String nickName) {
        // Step 2 uses spaced keys.
        send(new Etoped2FormatterFactory(), request(etopedAlias, 2, "reference", reference, "acc num from", accNumFrom,
                "virtual account num", virtualAccountNum, "save to list", saveToList, "nick name", nickName));
    }

    public void sendTokopediaAction3(String reference, String fromAcc, String custNo, String amount,
            String saveToList, String nickname, String pin, String token) {
        // Step 3 uses underscored keys and adds PIN and token.
        send(new Etoped3FormatterFactory(), request(etopedAlias, 3, "reference", reference, "from_acc", fromAcc,
                "cust_no", custNo, "amount", amount, "save_to_list", saveToList, "nickname", nickname, "pin", pin,
                "token", token));
    }

    // EBKLPK
    public void sendBukalapakAction1() {
        // EBKLPK step 1 with no fields.
        send(new Ebklpk2FormatterProvider(), request(ebklpkAlias, 1));
    }

    public void sendBukalapakAction2(String reference, String accNumFrom, String virtualAccountNum, String saveToList,
            String nickName) {
        // Step 2 uses spaced keys.
        send(new Ebklpk2FormatterFactory(), request(ebklpkAlias, 2, "reference", reference, "acc num from", accNumFrom,
                "virtual account num", virtualAccountNum, "save to list", saveToList, "nick name", nickName));
    }

    public void sendBukalapakAction3(String reference, String fromAcc, String custNo, String amount,
            String saveToList, String nickname, String pin, String token) {
        // Step 3 uses underscored keys and adds PIN and token.
        send(new CardPaymentSerializerFactory(), request(ebklpkAlias, 3, "reference", reference, "from_acc", fromAcc,
                "cust_no", custNo, "amount", amount, "save_to_list", saveToList, "nickname", nickname, "pin", pin,
                "token", token));
    }

    // GSM
    public void sendGsmAction1() {
        // GSM step 1 with no fields.
        send(new Gsm1FormatterFactory(), request(gsmKeyword, 1));
    }

    public void sendGsmAction2(String reference, String accNumFrom, String serviceName, String serviceCode,
            String customerNum, String nominalCurrency, String nominalAmount, String saveToList, String nickName) {
        // Step 2 carries the nominal currency and amount with spaced keys.
        send(new Gsm2FormatterFactory(), request(gsmKeyword, 2, "reference", reference, "acc num from", accNumFrom,
                "service name", serviceName, "service code", serviceCode, "customer num", customerNum,
                "nominal currency", nominalCurrency, "nominal amount", nominalAmount, "save to list", saveToList,
                "nick name", nickName));
    }

    public void sendGsmAction3(String reference, String fromAcc, String providerName, String providerCode,
            String custNo, String currency, String amount, String saveToList, String nickname, String pin,
            String token) {
        // Step 3 carries currency and amount with underscored keys, plus PIN and token.
        send(new GsmPaymentSerializerFactory(), request(gsmKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "cust_no", custNo, "currency", currency,
                "amount", amount, "save_to_list", saveToList, "nickname", nickname, "pin", pin, "token", token));
    }

    // TLC
    public void sendTopupLinkAction1() {
        // TLC step 1 with no fields.
        send(new ListSerializerFactory(), request(tlcAlias, 1));
    }

    public void sendTopupLinkAction2(String reference, String accNumFrom, String customerNo, String nominalCurrency,
            String nominalAmount, String saveToList, String nickName) {
        // Step 2 uses underscored keys.
        send(new TelecomPaymentSerializerFactory(), request(tlcAlias, 2, "reference", reference,
                "acc_num_from", accNumFrom, "customer_no", customerNo, "nominal_currency", nominalCurrency,
                "nominal_amount", nominalAmount, "save_to_list", saveToList, "nick_name", nickName));
    }

    public void sendTopupLinkAction3(String reference, String accNumFrom, String customerNo, String nominalCurrency,
            String nominalAmount, String saveToList, String nickName, String pin, String token) {
        // Step 3 adds PIN and token.
        send(new TlcFormatterFactory(), request(tlcAlias, 3, "reference", reference, "acc_num_from", accNumFrom,
                "customer_no", customerNo, "nominal_currency", nominalCurrency, "nominal_amount", nominalAmount,
                "save_to_list", saveToList, "nick_name", nickName, "pin", pin, "token", token));
    }

    // GOP
    public void sendGoPayAction1() {
        // GOP step 1 with no fields.
        send(new GopBasicFormatterFactory(), request(goPayKeyword, 1));
    }

    public void sendGoPayPurchaseAction2(String reference, String accNumFrom, String serviceName, String serviceCode,
            String customerNum, String nominal, String saveToList, String nickName) {
        // Step 2 uses spaced keys.
        send(new GopTransferFormatterFactory(), request(goPayKeyword, 2, "reference", reference,
                "acc num from", accNumFrom, "service name", serviceName, "service code", serviceCode,
                "customer num", customerNum, "nominal", nominal, "save to list", saveToList, "nick name", nickName));
    }

    public void sendGoPayPurchaseAction3(String reference, String fromAcc, String providerName, String providerCode,
            String custNo, String custName, String nominal, String adminFee, String totalAmount, String saveToList,
            String nickname, String pin, String token) {
        // Step 3 carries the fees and total with PIN and token.
        send(new Gop3FormatterFactory(), request(goPayKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "cust_no", custNo, "cust_name", custName,
                "nominal", nominal, "admin_fee", adminFee, "total_amount", totalAmount, "save_to_list", saveToList,
                "nickname", nickname, "pin", pin, "token", token));
    }

    // OVO
    public void sendOvoTopupAction1() {
        // OVO step 1 with no fields.
        send(new TickCommandSerializerFactory(), request(ovoKeyword, 1));
    }

    public void inquireOvoTopup(String reference, String accnumfrom, String mobileno, String currency, String amount,
            String savetolist, String nickname) {
        // Step 2 carries the mobile number and amount.
        send(new Ovo2Factory(), request(ovoKeyword, 2, "reference", reference, "accnumfrom", accnumfrom,
                "mobileno", mobileno, "currency", currency, "amount", amount, "savetolist", savetolist,
                "nickname", nickname));
    }

    public void sendOvoTopup(String reference, String accnumfrom, String mobileno, String currency, String amount,
            String savetolist, String nickname, String pin, String token) {
        // Step 3 adds PIN and token.
        send(new OvoFormatterFactory(), request(ovoKeyword, 3, "reference", reference, "accnumfrom", accnumfrom,
                "mobileno", mobileno, "currency", currency, "amount", amount, "savetolist", savetolist,
                "nickname", nickname, "pin", pin, "token", token));
    }

    // STREAM
    public void sendStreamingVoucherAction1() {
        // STREAM step 1 with no fields.
        send(new Stream1FormatterFactory(), request(streamKeyword, 1));
    }

    public void inquireVoucherStreaming(String reference, String accnumfrom, String providername, String providercode,
            String customernum, String paymenttypedesc, String paymenttypecode, String savetolist, String nickname) {
        // Step 2 carries the payment type description and code.
        send(new PaymentTypeSerializerFactory(), request(streamKeyword, 2, "reference", reference,
                "accnumfrom", accnumfrom, "providername", providername, "providercode", providercode,
                "customernum", customernum, "paymenttypedesc", paymenttypedesc, "paymenttypecode", paymenttypecode,
                "savetolist", savetolist, "nickname", nickname));
    }

    public void payVoucherStreaming(String reference, String accnumfrom, String providername, String providercode,
            String customernum, String paymenttypedesc, String paymenttypecode, String savetolist, String nickname,
            String pin, String token) {
        // Step 3 adds PIN and token.
        send(new StreamPaymentSerializerFactory(), request(streamKeyword, 3, "reference", reference,
                "accnumfrom", accnumfrom, "providername", providername, "providercode", providercode,
                "customernum", customernum, "paymenttypedesc", paymenttypedesc, "paymenttypecode", paymenttypecode,
                "savetolist", savetolist, "nickname", nickname, "pin", pin, "token", token));
    }

    // ECL
    public void sendPurchaseListAction1() {
        // ECL step 1 with no fields.
        send(new EclRequestFactory(), request(eclKeyword, 1));
    }

    public void sendPurchaseRegisterAction2(String reference, String nickName, String customerNum, String serviceName,
            String serviceCode, String editMode) {
        // Step 2 carries an edit mode and no PIN or token.
        send(new Ecl2Factory(), request(eclKeyword, 2, "reference", reference, "nick name", nickName,
                "customer num", customerNum, "service name", serviceName, "service code", serviceCode,
                "edit mode", editMode));
    }

    // PPDT
    public void requestTelkomselPackages() {
        // PPDT step 1 with no fields.
        send(new PulsaCommandSerializerFactory(), request(ppdtAlias, 1));
    }

    public void sendDataPackageAction2(String reference, String accNumFrom, String serviceName, String serviceCode,
            String customerNum, String paketCode, String nominalCurrency, String nominalAmount, String nominalLabel,
            String saveToList, String nickName) {
        // Step 2 carries the package code and nominal label.
        send(new Ppdt2Factory(), request(ppdtAlias, 2, "reference", reference, "acc_num_from", accNumFrom,
                "service_name", serviceName, "service_code", serviceCode, "customer_num", customerNum,
                "paket_code", paketCode, "nominal_currency", nominalCurrency, "nominal_amount", nominalAmount,
                "nominal_label", nominalLabel, "save_to_list", saveToList, "nick_name", nickName));
    }

    public void sendDataPackageAction3(String reference, String fromAcc, String providerName, String providerCode,
            String custNo, String paketCode, String currency, String amount, String label, String saveToList,
            String nickname, String pin, String token) {
        // Step 3 carries package, amount and label with PIN and token.
        send(new Ppdt3FormatterFactory(), request(ppdtAlias, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "cust_no", custNo,
                "paket_code", paketCode, "currency", currency, "amount", amount, "label", label,
                "save_to_list", saveToList, "nickname", nickname, "pin", pin, "token", token));
    }

    // PDI
    public void requestIndosatPackages() {
        // PDI step 1 with no fields.
        send(new Pdi1FormatterFactory(), request(pdiKeyword, 1));
    }

    public void sendIndosatDataPackageAction2(String reference, String accNumFrom, String serviceName,
            String serviceCode, String paketcode, String paketname, String customerNum, String nominalCurrency,
            String nominalAmount, String saveToList, String nickName) {
        // Step 2 carries the package code and name.
        send(new Pdi2FormatterFactory(), request(pdiKeyword, 2, "reference", reference, "acc_num_from", accNumFrom,
                "service_name", serviceName, "service_code", serviceCode, "paketcode", paketcode,
                "paketname", paketname, "customer_num", customerNum, "nominal_currency", nominalCurrency,
                "nominal_amount", nominalAmount, "save_to_list", saveToList, "nick_name", nickName));
    }

    public void sendIndosatDataPackagePayment(String reference, String fromAcc, String providerName,
            String providerCode, String paketcode, String paketname, String custNo, String currency, String amount,
            String saveToList, String nickname, String pin, String token) {
        // Step 3 adds PIN and token.
        send(new PaketProviderSerializerFactory(), request(pdiKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "paketcode", paketcode,
                "paketname", paketname, "cust_no", custNo, "currency", currency, "amount", amount,
                "save_to_list", saveToList, "nickname", nickname, "pin", pin, "token", token));
    }

    // PDX
    public void requestXlPackages() {
        // PDX step 1 with no fields.
        send(new VoucherCommandSerializerFactory(), request(pdxAlias, 1));
    }

    public void inquiryPaketData(String reference, String accNumFrom, String serviceName, String serviceCode,
            String customerNum, String nominalCurrency, String nominalAmount, String saveToList, String nickName) {
        // Step 2 carries the nominal currency and amount.
        send(new Pdx2Factory(), request(pdxAlias, 2, "reference", reference, "acc_num_from", accNumFrom,
                "service_name", serviceName, "service_code", serviceCode, "customer_num", customerNum,
                "nominal_currency", nominalCurrency, "nominal_amount", nominalAmount, "save_to_list", saveToList,
                "nick_name", nickName));
    }

    public void payPaketData(String reference, String fromAcc, String providerName, String providerCode,
            String custNo, String currency, String amount, String saveToList, String nickname, String pin,
            String token) {
        // Step 3 adds PIN and token.
        send(new Pdx3FormatterFactory(), request(pdxAlias, 3, "reference", reference, "from_acc", fromAcc,
                "provider_name", providerName, "provider_code", providerCode, "cust_no", custNo, "currency", currency,
                "amount", amount, "save_to_list", saveToList, "nickname", nickname, "pin", pin, "token", token));
    }

    // PRE
    public void requestPlnPrepaid() {
        // PRE step 1 with no fields.
        send(new Pre1FormatterFactory(), request(prepaidKeyword, 1));
    }

    public void sendPlnPrepaidAction2(String reference, String accNumFrom, String payeeCode, String payeeName,
            String noMeter) {
        // Step 2 carries the payee and meter number with spaced keys.
        send(new Pre2FormatterFactory(), request(prepaidKeyword, 2, "reference", reference, "acc num from", accNumFrom,
                "payee code", payeeCode, "payee name", payeeName, "no meter", noMeter));
    }

    public void sendPlnPrepaidAction3(String reference, String fromAcc, String noMeter, String currency,
            String amount, String payeeCode, String payeeName, String saveToList, String nickname,
            String buyingOption) {
        // Step 3 carries the buying option but no PIN or token.
        send(new Pre3FormatterFactory(), request(prepaidKeyword, 3, "reference", reference, "from_acc", fromAcc,
                "no_meter", noMeter, "currency", currency, "amount", amount, "payee_code", payeeCode,
                "payee_name", payeeName, "save_to_list", saveToList, "nickname", nickname,
                "buying_option", buyingOption));
    }

    public void sendPlnPrepaidAction4(String reference, String fromAcc, String noMeter, String currency,
            String amount, String payeeCode, String payeeName, String saveToList, String nickname,
            String buyingOption, String pin, String token) {
        // Step 4 sends the step 3 fields plus PIN and token, recorded as step 4.
        send(new MeterPaymentSerializerFactory(), request(prepaidKeyword, 4, "reference", reference,
                "from_acc", fromAcc, "no_meter", noMeter, "currency", currency, "amount", amount,
                "payee_code", payeeCode, "payee_name", payeeName, "save_to_list", saveToList, "nickname", nickname,
                "buying_option", buyingOption, "pin", pin, "token", token));
    }

    // PMA
    public void requestPlnPrepaidAdvice() {
        // PMA step 1 with no fields.
        send(new Pma1FormatterFactory(), request(pmaKeyword, 1));
    }

    public void sendPlnPrepaidAdviceAction2(String reference, String noMeter) {
        // Step 2 carries the reference and meter number.
        send(new PmaRequestFormatter(), request(pmaKeyword, 2, "reference", reference, "no meter", noMeter));
    }

    // QRIS
    public void sendQrisStep1(String qrPlainString) {
        // Step 1 sends the scanned QR text unchanged.
        send(new Qris1FormatterFactory(), request(qrisKeyword, 1, "qr_plain_string", qrPlainString));
    }

    public void sendQrisPayment(String reference, String accNumFrom, String paymentTo, String terminalId,
            String currency, String amount, String qrType, String acquirer, String tips, String pin, String token) {
        // Step 2 carries the payment, tip, PIN and token; QRIS has no step 3.
        send(new Formatter9Factory(), request(qrisKeyword, 2, "reference", reference, "acc_num_from", accNumFrom,
                "payment_to", paymentTo, "terminal_id", terminalId, "currency", currency, "amount", amount,
                "qr_type", qrType, "acquirer", acquirer, "tips", tips, "pin", pin, "token", token));
    }

    // QRP
    public void sendQrPayStep1() {
        // QRP step 1 with no fields.
        send(new Qrp1FormatterFactory(), request(qrpKeyword, 1));
    }

    public void sendQrPayment(String reference, String accNumFrom, String paymentCode, String paymentRefNo,
            String paymentTo, String paymentFor, String payeeCode, String currency, String amount, Long expiryDate,
            String pin, String token) {
        // The expiry date becomes text with String.valueOf, so 123 becomes "123" and a null Long
        // becomes "null".
        send(new QrpRequestFormatterFactory(), request(qrpKeyword, 2, "reference", reference,
                "acc_num_from", accNumFrom, "payment_code", paymentCode, "payment_ref_no", paymentRefNo,
                "payment_to", paymentTo, "payment_for", paymentFor, "payee_code", payeeCode, "currency", currency,
                "amount", amount, "expiry_date", String.valueOf(expiryDate), "pin", pin, "token", token));
    }
}
