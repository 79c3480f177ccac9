package com.altador;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import app.dialog.DialogHelper;
import app.progress.ProgressHelper;
import bankhost.BankHost;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a user does, from its launcher, against the stand-in bank host: it follows each
 * screen the app starts, types, taps and waits for the host's replies (which the app handles on
 * the main looper). With -Dscreens=true it prints what each screen shows.
 */
public class AppDriver implements AutoCloseable {
    public static final String PHONE = "081234567890";
    public static final String PASSWORD = "13572468";
    public static final String PIN = "123456";
    private static final boolean PRINT = Boolean.getBoolean("screens");

    public final BankHost host;
    public Activity screen;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    // the host's port is the app's setting: test runs in other checkouts wait for it
    private final FileLock portLock;

    public AppDriver() throws Exception {
        // FileProvider keeps the folders of the first test's app; each test's app has its own
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "altador-ports.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        try {
            host = new BankHost(Integer.parseInt(app.getString(R.string.port)));
        } catch (Exception e) {
            portLock.channel().close();
            throw e;
        }
    }

    @Override
    public void close() throws Exception {
        try {
            DialogHelper.dismissDialogs();
            ProgressHelper.dismiss();
            AppRuntime.shutdownConnections();
        } finally {
            AppRuntime.userSession = null;
            AppRuntime.cachedObjectA = null;
            AppRuntime.cachedObjectB = null;
            BaseActivity.backStack.clear();
            host.close();
            portLock.channel().close();
        }
    }

    /** The launcher with the phone permission granted, on a phone with a SIM, to AcMain. */
    public AcMain start() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        screen = Robolectric.buildActivity(AcPreMain.class).setup().get();
        idleFor(4000);
        return next(AcMain.class);
    }

    /** Activates the app for the customer (terms, SMS, password, PIN), ending on the dashboard. */
    public void activate() {
        activate(PHONE, PIN);
    }

    /** Activates the app for the customer of this phone and PIN. */
    public void activate(String phone, String pin) {
        createPassword(phone, requestActivation());
        type(R.id.input_pin1_et, pin);
        click(R.id.btn_2nd_ib);
        dialogClick(R.id.dlg_btn_mid);
        next(com.altador.transaction.AcTransactionList.class);
    }

    /** From the launcher to the terms, whose OK hands the activation SMS to the SMS app: that intent. */
    public Intent requestActivation() {
        start();
        click(R.id.rlt_btn_1st);
        next(AcTnC.class);
        click(R.id.btn_2nd_ib);
        dialogClick(R.id.dlg_btn_mid);
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** The SMS app sends the message to the bank's gateway; then the password, ending on the PIN screen. */
    public void createPassword(String phone, Intent sms) {
        host.receiveSms(phone, sms.getStringExtra("sms_body"));
        shadowOf(screen).receiveResult(sms, Activity.RESULT_OK, null);
        idleFor(31000);
        next(AcCreatePassword.class);
        type(R.id.input_pin1_et, PASSWORD);
        type(R.id.input_pin2_et, PASSWORD);
        click(R.id.btn_2nd_ib);
        next(AcPINAuthentication.class);
    }

    /** From AcMain: the password, then the host's login, ending on the first screen after it. */
    public void login(String password) {
        click(R.id.rlt_btn_1st);
        next(AcLogin.class);
        type(R.id.input_pin1_et, password);
        click(R.id.dlg_btn_right);
    }

    /** The next screen of this class that the app starts, created and resumed. */
    public <T extends Activity> T next(Class<T> screenClass) {
        Intent[] found = new Intent[1];
        await("start of " + screenClass.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(screenClass.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        ActivityController<T> controller = Robolectric.buildActivity(screenClass, found[0]).setup();
        T next = controller.get();
        controllers.put(next, controller);
        screen = next;
        idle();
        show();
        return next;
    }

    /** Back: the current screen closes and the one under it shows. */
    public void back() {
        screen.onBackPressed();
        top();
    }

    /** The newest screen the app keeps open, after the current one has closed itself: resumed again. */
    public void top() {
        screen = (Activity) BaseActivity.backStack.get(BaseActivity.backStack.size() - 1);
        // it comes back to the front, as on a phone
        if (controllers.containsKey(screen)) {
            controllers.get(screen).pause().resume();
            idle();
        }
        show();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (where the host's replies arrive) until the condition holds. */
    public void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A tap, past the app's guard against a second tap within 400 ms. */
    public void click(int id) {
        clickView(screen.findViewById(id));
    }

    public void clickView(View view) {
        assertNotNull("no such view", view);
        try {
            Field last = BaseActivity.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        idle();
    }

    /** A tile of a menu grid (the screens' RecyclerView of images). */
    public void tapTile(int position) {
        RecyclerView grid = screen.findViewById(R.id.root_list_recycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        clickView(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.list_item));
    }

    /** A row of a list view. */
    public void tapRow(int listId, int position) {
        ListView list = screen.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    public void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The app's dialog on top (not the progress one), once one is showing. */
    public Dialog dialog() {
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    public String dialogMessage() {
        return ((TextView) dialog().findViewById(R.id.dlg_msg_tv)).getText().toString();
    }

    public void dialogClick(int id) {
        clickView(dialog().findViewById(id));
    }

    /** Picks the row of the list dialog on top that shows this text. */
    public void pick(String item) {
        ListView list = dialog().findViewById(R.id.dlg_list_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(item)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        fail("no row " + item + " in the list dialog");
    }

    /** The receipt the transaction ended on (AcShareResi, or any screen showing one in tv_desc). */
    public String receipt() {
        next(com.altador.transaction.AcShareResi.class);
        return text(R.id.tv_desc);
    }

    /** In the PIN dialog: asks for the mobile token, then sends the PIN with the token received. */
    public void confirmPin(String pin) {
        Dialog confirm = dialog();
        int sent = host.tokensSent(PHONE);
        clickView(confirm.findViewById(R.id.btn_mtoken));
        await("the mobile token", () -> host.tokensSent(PHONE) > sent);
        ((EditText) confirm.findViewById(R.id.et_trans_pin)).setText(pin);
        ((EditText) confirm.findViewById(R.id.et_otp)).setText(host.lastToken(PHONE));
        clickView(confirm.findViewById(R.id.dlg_btn_right));
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Prints the screen's visible texts (with -Dscreens=true). */
    public void show() {
        if (PRINT) {
            StringBuilder sb = new StringBuilder("== " + screen.getClass().getSimpleName() + "\n");
            texts(screen.getWindow().getDecorView(), sb);
            System.out.print(sb);
        }
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("   ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
