/*
 * Tests PaymentSocketThread against a local TLS server that plays the bank host on loopback. The
 * test writes the host's lines, reads and checks each line the thread sends, then checks that the
 * parsed replies reach the ResponseCallback. Replies are posted to the Robolectric main looper, so
 * the test idles that looper while waiting.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.model.Payload;
import app.payment.response.ThreeFieldResponse;
import app.payment.response.WalletTransferResponse;
import bankhost.BankHost;
import com.altador.AppRuntime;
import com.altador.AppSettingsAccessor;
import com.altador.PrefsHelper;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentSocketThreadTest {
    private final List<Payload> successes = new ArrayList<>();
    private final List<Payload> errors = new ArrayList<>();
    /**
     * Holds the looper of each callback in call order, both kinds mixed, so index 0 is the success
     * and 1 the error.
     */
    private final List<Looper> loopers = new ArrayList<>();
    private PaymentSocketThread thread;

    /**
     * Only the Payload overloads record anything. The String overloads are left empty.
     */
    private final ResponseCallback callback = new ResponseCallback() {
        @Override public void notifySuccess(Payload msg, Object data) { successes.add(msg); loopers.add(Looper.myLooper()); }
        @Override public void notifyError(Payload msg, Object state) { errors.add(msg); loopers.add(Looper.myLooper()); }
        @Override public void notifySuccess(String code, Object data) { }
        @Override public void notifyError(String code, Object state) { }
    };

    /**
     * Closes the thread's connection so it does not outlive the test, even when an assertion
     * fails.
     */
    @After
    public void close() {
        if (thread != null) {
            thread.closeConnection();
        }
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
     * posted callbacks run. It then asserts the exact size, so an extra callback fails too.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(size, list.size());
    }

    @Test
    public void requestGoesOutAsItsFlowsLineAndRepliesComeBackParsedOnTheMainThread() throws Exception {
        PrefsHelper.initPrefs(RuntimeEnvironment.getApplication());
        AppRuntime.userSession = new AppSettingsAccessor();
        // Port 0 lets the system choose a free port and a backlog of 1. The try-with-resources
        // block closes the server.
        try (ServerSocket server = BankHost.tls(Paths.get("stubs/bankhost/bankhost.p12")).getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            thread = new PaymentSocketThread(RuntimeEnvironment.getApplication(), "localhost",
                    String.valueOf(server.getLocalPort()), AppRuntime.userSession);
            thread.setHandlers(callback, null);
            // Blocks until the thread has connected.
            Socket host = server.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(host.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(host.getOutputStream(), true);

            // the host speaks first; an unregistered app answers with its provisioning request
            out.println(PaymentSocketThread.readyKeyword);
            // The session is new, so the app counts as unregistered.
            assertTrue(in.readLine().startsWith("NPROVIS1:!:"));

            thread.inquireTransfer("REF1", "0011223344", "0099887766", "IDR", "150000", "0", "");
            // Fields follow "MBANK", the flow tag and step 2, joined by ":!:". The empty last
            // argument leaves a trailing separator.
            assertEquals("MBANK:!:TWB:!:2:!:REF1:!:0011223344:!:0099887766:!:IDR:!:150000:!:0:!:", in.readLine());

            out.println("TWB:!:00:!:Transfer 150.000:@:to 0099887766:!:x");
            waitFor(successes, 1);
            WalletTransferResponse reply = (WalletTransferResponse) successes.get(0);
            // Code 2 matches the step the request went out with.
            assertEquals(2, reply.getCode());

            // The error keyword is parsed at any step and reaches notifyError, not notifySuccess.
            out.println(PaymentSocketThread.errorKeyword + ":!:Failed:!:Balance too low:!:OK");
            waitFor(errors, 1);
            assertEquals("Failed", ((ThreeFieldResponse) errors.get(0)).getName());
            // The socket is read off the main thread, yet both callbacks ran on the main looper.
            assertSame(Looper.getMainLooper(), loopers.get(0));
            assertSame(Looper.getMainLooper(), loopers.get(1));
            host.close();
        }
    }
}
