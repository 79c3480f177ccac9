/*
 * Covers the inbox of transaction receipts, the info and promo messages, and push notifications,
 * using AppDriver plus a mail server on the port of the app's mail URL. setUp resets the app's
 * static login and network-monitor state so each test starts like a new launch, and grants
 * notification-listener access through secure settings. tearDown closes the mail server and then
 * the driver, each only if it was created. Some tests activate and pay so the inbox gains a
 * receipt, while others start only from the launcher to reach info and promo. The push tests hand
 * Firebase data messages to the messaging service and posted notifications to the listener.
 */
package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.altador.transaction.AcLayananList;
import com.altador.transaction.AcNewInbox;
import com.altador.transaction.AcPaymentElectric;
import com.altador.transaction.AcPaymentList;
import com.altador.transaction.AcShareInbox;
import com.altador.transaction.AcShareInboxPLN;
import com.altador.transaction.AcTransactionList;
import com.altador.transaction.AcTransferBTNSyariah;
import com.altador.transaction.AcTransferList;
import com.evvedor.MyFirebaseMessagingService;
import com.evvedor.MyNotificationListener;
import com.google.firebase.messaging.RemoteMessage;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import mailhost.MailHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    /**
     * A new driver for each test; its constructor starts the bank host and takes the port lock.
     */
    private AppDriver app;
    /**
     * The server that receives the mailed receipts; it is closed before the driver.
     */
    private MailHost mail;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // a fresh start of the app: no session is logged in, no mail client made yet
        AppRuntime.isLoggedIn = false;
        AppRuntime.networkMonitor = null;
        // The mail server's port comes from the app's own mail URL. URI.getPort() returns -1 when
        // that URL names no port.
        mail = new MailHost(URI.create(context.getString(R.string.mail_url)).getPort());
        // the user has given the app notification access
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                "com.altador/com.evvedor.MyNotificationListener");
    }

    @After
    public void tearDown() throws Exception {
        // The null checks cover a setUp that failed partway, since the @After method still runs.
        if (mail != null) {
            mail.close();
        }
        if (app != null) {
            app.close();
        }
    }

    private void openInbox() {
        // Tile 5 of the dashboard opens the services list, and its tile 0 the inbox.
        app.tapTile(5);
        app.next(AcLayananList.class);
        app.tapTile(0);
        app.next(AcNewInbox.class);
    }

    /** A view of the inbox row at this position. */
    private View inboxRow(int position, int id) {
        ListView list = app.screen.findViewById(R.id.lv_inbox);
        // Builds a new row view from the adapter instead of using the one on screen, so a click on
        // it runs the listeners the adapter sets on that new view.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private List<String> inboxRows() {
        ListView list = app.screen.findViewById(R.id.lv_inbox);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // list_item1 holds the title and the amount on two lines, e.g. "Pembayaran PLN\nRp
            // 252.500".
            rows.add(((TextView) inboxRow(i, R.id.list_item1)).getText().toString());
        }
        return rows;
    }

    /** The info/promo list row at this position, laid out. */
    private View infoRow(int position) {
        RecyclerView list = app.screen.findViewById(R.id.rv_infopromo);
        // Measured and laid out at exactly 1080 by 4000, so the ViewHolder for a position exists;
        // a position not laid out gives null and then a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String infoRowText(int position, int id) {
        return ((TextView) infoRow(position).findViewById(id)).getText().toString();
    }

    private static int iconOf(View view) {
        // Robolectric's shadow drawable records the resource id it was made from, so icons are
        // compared as R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Firebase's delivery of a data message to the app's messaging service. */
    private Notification push(String code, String type, String title) {
        // The service is created through Robolectric and onMessageReceived is called on it
        // directly, with a data-only message.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("altador@fcm.googleapis.com")
                .addData("title", title).addData("body", "Pesan baru").addData("notifCode", code)
                .addData("type", type).build());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the tag type plus code and the id 777; for type "1" and
        // code "INF0004" the tag is "1INF0004".
        return shadowOf(manager).getNotification(type + code, 777);
    }

    @Test
    public void inboxHoldsTheBookedTransferOpensItDeletesOneThenAllAndIsThenEmpty() {
        // Activates the app, then makes a 100,000 transfer to a Sharia account from tile 1 of the
        // transfer menu, so the inbox gains a new receipt.
        app.activate();
        app.tapTile(1);
        app.next(AcTransferList.class);
        app.tapTile(1);
        app.next(AcTransferBTNSyariah.class);
        app.type(R.id.et_input_rek_tujuan, "7100200300");
        app.type(R.id.et_amount, "100000");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        app.receipt();
        app.back();
        app.back();
        openInbox();
        // The new receipt comes first, ahead of the two receipts already in the inbox.
        assertEquals(List.of("Transfer ke Rekening Syariah Berhasil\nRp 100.000", "Pembayaran PLN\nRp 252.500",
                "Transfer Sesama Bank\nRp 150.000"), inboxRows());
        // Row 0 opens its receipt on AcShareInbox, where the receiving account and the recipient's
        // name are checked.
        app.clickView(inboxRow(0, R.id.list_item_inbox));
        app.next(AcShareInbox.class);
        assertTrue(app.text(R.id.tv_desc).contains("Rekening Tujuan: 7100200300 Nama Penerima: Ahmad Fauzi"));
        app.back();
        // Deletes row 1, the electricity payment, and confirms with the dialog's right button.
        app.clickView(inboxRow(1, R.id.btn_del));
        app.dialogClick(R.id.dlg_btn_right);
        // The list changes only after the looper has run, so the test waits for two rows.
        app.await("the inbox after the delete", () -> inboxRows().size() == 2);
        assertEquals(List.of("Transfer ke Rekening Syariah Berhasil\nRp 100.000", "Transfer Sesama Bank\nRp 150.000"),
                inboxRows());
        // Delete-all also asks for confirmation, and await() then waits until the list is empty.
        app.click(R.id.btn_deleteAll);
        app.dialogClick(R.id.dlg_btn_right);
        app.await("the emptied inbox", () -> inboxRows().isEmpty());
        // Back on the services list, a second tap on the inbox tile shows the empty-inbox message
        // instead of opening the inbox.
        app.back();
        app.tapTile(0);
        assertEquals(context.getString(R.string.e_inbox_empty), app.dialogMessage());
    }

    @Test
    public void inboxReceiptIsSavedAsAnImageAndShared() {
        // Storage permissions are granted first, so the receipt image can be written to Downloads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.activate();
        openInbox();
        // In a freshly activated inbox, row 1 is the transfer receipt that opens AcShareInbox,
        // while row 0 is the electricity one.
        app.clickView(inboxRow(1, R.id.list_item_inbox));
        app.next(AcShareInbox.class);
        app.click(R.id.btnDownload);
        assertEquals("Download success", app.toast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BTNMobile");
        // Exactly one image is saved in the BTNMobile folder of Downloads.
        assertEquals(1, saved.listFiles().length);
        app.click(R.id.btnShare);
        // Gives the share step 200 ms of looper time before the started chooser is read.
        app.idleFor(200);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is the provider's content URI for images/image.png, and that file in
        // the cache folder must be non-empty.
        assertEquals(Uri.parse("content://com.altador.provider/images/image.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(context.getCacheDir(), "images/image.png").length() > 0);
    }

    @Test
    public void electricityReceiptIsMailedToAValidAddress() {
        app.activate();
        openInbox();
        app.clickView(inboxRow(0, R.id.list_item_inbox));
        app.next(AcShareInboxPLN.class);
        assertTrue(app.text(R.id.tv_desc).contains("IDPEL 512345678901"));
        // The email button opens a dialog with an address field, dlg_item_ed.
        app.click(R.id.btnEmail);
        ((TextView) app.dialog().findViewById(R.id.dlg_item_ed)).setText("budi@mail");
        // An address with no dot after the @ sign is refused with a format error dialog, which the
        // middle button closes.
        app.dialogClick(R.id.dlg_btn_right);
        assertEquals("Format email salah, silakan ulangi kembali", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        ((TextView) app.dialog().findViewById(R.id.dlg_item_ed)).setText("budi@mail.example");
        // A valid address is accepted, and the success message appears only after the mail server
        // has taken the receipt.
        app.dialogClick(R.id.dlg_btn_right);
        assertEquals(context.getString(R.string.email_success), app.dialogMessage());
    }

    @Test
    public void paidElectricityBillOpensInTheInboxAsAMailableReceipt() {
        app.activate();
        // Tile 2 opens the payments menu and its tile 1 the electricity bill, paid for the given
        // customer number.
        app.tapTile(2);
        app.next(AcPaymentList.class);
        app.tapTile(1);
        app.next(AcPaymentElectric.class);
        app.type(R.id.et_input_cust_no, "512345678901");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        app.receipt();
        // Backs out one screen at a time until the dashboard, however many screens lie above it.
        while (!(app.screen instanceof AcTransactionList)) {
            app.back();
        }
        openInbox();
        // The new electricity receipt is the newest entry, so it is at row 0.
        app.clickView(inboxRow(0, R.id.list_item_inbox));
        app.next(AcShareInboxPLN.class);
        assertTrue(app.text(R.id.tv_desc).contains("Sri Lestari"));
    }

    @Test
    public void openedInfoMessageIsMarkedRead() {
        // Only the launcher is started: info and promo are reached from AcMain without logging in.
        app.start();
        app.click(R.id.iv_info);
        app.next(AcInfoPromo.class);
        app.click(R.id.iv_info);
        app.next(AcInfoList.class);
        // The title counts the unread messages, three before any is opened.
        assertEquals("Info (3)", app.text(R.id.tv_nav_title));
        assertEquals("Jadwal libur akhir tahun", infoRowText(0, R.id.tv_label1));
        // Opening row 1 marks it as read, so after back() the count falls to two and only that row
        // loses its unread dot.
        app.clickView(infoRow(1));
        app.next(AcInfoPromoDetail.class);
        assertEquals("Waspada penipuan", app.text(R.id.tv_title));
        assertEquals("Bank tidak pernah meminta PIN atau mToken Anda\nmelalui telepon, SMS atau e-mail.", app.text(R.id.tv_message));
        app.back();
        assertEquals("Info (2)", app.text(R.id.tv_nav_title));
        assertEquals(View.GONE, infoRow(1).findViewById(R.id.iv_unread).getVisibility());
        assertEquals(View.VISIBLE, infoRow(0).findViewById(R.id.iv_unread).getVisibility());
    }

    @Test
    public void infoThatMentionsAnErrorShowsAsWritten() {
        app.start();
        // Starts the detail screen directly with the given extras; ":@:" in the message is shown
        // as a line break, and the word "error" in the text is shown unchanged.
        app.screen.startActivity(new Intent(app.screen, AcInfoPromoDetail.class)
                .putExtra("title", "Pemeliharaan").putExtra("message", "Perbaikan error aplikasi:@:selesai."));
        app.next(AcInfoPromoDetail.class);
        assertEquals("Perbaikan error aplikasi\nselesai.", app.text(R.id.tv_message));
    }

    @Test
    public void promoListPagesForwardAndBackAndOpensAPromo() {
        app.start();
        app.click(R.id.iv_info);
        app.next(AcInfoPromo.class);
        app.click(R.id.iv_promo);
        app.next(AcPromoList.class);
        // The promo list shows page 1 of 2.
        assertEquals("1", app.text(R.id.tv_cur_page));
        assertEquals("2", app.text(R.id.tv_total_page));
        assertEquals("Diskon tiket pesawat", infoRowText(0, R.id.tv_label1));
        // The page changes only after the host's reply, so await() waits for the page number.
        app.click(R.id.next);
        app.await("page 2", () -> app.text(R.id.tv_cur_page).equals("2"));
        assertEquals("Bebas biaya transfer", infoRowText(0, R.id.tv_label1));
        assertEquals("Cashback 10% belanja online", infoRowText(1, R.id.tv_label1));
        app.click(R.id.previous);
        app.await("page 1", () -> app.text(R.id.tv_cur_page).equals("1"));
        // Back on page 1, the third promo is opened, and its detail screen carries the promo
        // title.
        app.clickView(infoRow(2));
        app.next(AcInfoPromoDetail.class);
        assertEquals("Bunga deposito 6%", app.text(R.id.tv_title));
        assertEquals(context.getString(R.string.promo), app.text(R.id.tv_nav_title));
        app.back();
        // After returning, the promo count drops to two and that row's dot is hidden.
        assertEquals("Promo (2)", app.text(R.id.tv_nav_title));
        assertEquals(View.GONE, infoRow(2).findViewById(R.id.iv_unread).getVisibility());
    }

    @Test
    public void pushMessageIsNotifiedAndItsTapOpensTheMessageAsRead() throws Exception {
        app.start();
        // an earlier message of the same second keeps its own tap
        push("INF0003", "1", "Info");
        // In the notification title ":@:" becomes a space, while on the detail screen it became a
        // line break.
        Notification notification = push("INF0004", "1", "Kartu debit:@:aktif");
        assertEquals("Kartu debit aktif", notification.extras.getString(Notification.EXTRA_TITLE));
        // Sending the notification's PendingIntent starts the push-message detail screen, as a tap
        // would.
        notification.contentIntent.send();
        app.next(AcInfoPromoDetailPushNotif.class);
        // The title is replaced by the full text the server sends back, so the test waits for it.
        app.await("the message", () -> app.text(R.id.tv_title).equals("Kartu debit Anda telah aktif"));
        // Opening the message adds its code to the READ_INFO preference.
        assertTrue(PrefsHelper.readString("READ_INFO", "").contains("INF0004"));
    }

    @Test
    public void notificationCountsSwitchTheAlertIconAndTheRedDots() {
        // The AcMain instance is kept so its alert icon can be read after the listener runs.
        AcMain main = app.start();
        Notification notification = push("PRM0005", "2", "Diskon tiket pesawat");
        MyNotificationListener listener = Robolectric.setupService(MyNotificationListener.class);
        // The posted notification uses the same tag "2PRM0005" and id 777 that push() gave it.
        StatusBarNotification posted = new StatusBarNotification("com.altador", "com.altador", 777, "2PRM0005",
                0, 0, notification, android.os.Process.myUserHandle(), null, 0L);
        listener.onNotificationPosted(posted);
        app.idle();
        // A posted promo turns AcMain's alert icon on.
        assertEquals(R.drawable.alert_on, iconOf(main.iv_infoPromoAlert));
        app.click(R.id.iv_info);
        AcInfoPromo hub = app.next(AcInfoPromo.class);
        // On the hub only the promo icon is red, because the message has type "2".
        assertEquals(R.drawable.icon_promo_red_notif, iconOf(hub.iv_Promo));
        assertEquals(R.drawable.icon_info, iconOf(hub.iv_Info));
        // Removing the notification switches the promo icon back to plain.
        listener.onNotificationRemoved(posted);
        app.idle();
        assertEquals(R.drawable.icon_promo, iconOf(hub.iv_Promo));
    }

    @Test
    public void pushOfAMessageTheServerDoesNotKnowShowsItsError() {
        // Only the phone permission is granted here, which the launcher needs before it goes on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the launcher, as a tap on a notification that Firebase showed itself starts it
        app.screen = Robolectric.buildActivity(AcPreMain.class, new Intent().putExtra("title", "Promo")
                .putExtra("body", "Pesan baru").putExtra("notifCode", "PRM9999").putExtra("type", "2")).setup().get();
        // Four seconds of looper time let the splash screen hand the push extras to the detail
        // screen.
        app.idleFor(4000);
        app.next(AcInfoPromoDetailPushNotif.class);
        // The server does not know the code PRM9999, so its error appears in a dialog.
        assertEquals("Pesan PRM9999 tidak ditemukan", app.dialogMessage());
    }

    @Test
    public void pushDeliveredToTheRunningSplashOpensTheMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The splash screen is already running when the push arrives, so the extras come through
        // newIntent rather than the launch intent.
        ActivityController<AcPreMain> splash = Robolectric.buildActivity(AcPreMain.class).setup();
        app.screen = splash.get();
        splash.newIntent(new Intent().putExtra("title", "Promo").putExtra("body", "Pesan baru")
                .putExtra("notifCode", "PRM9999").putExtra("type", "2"));
        app.next(AcInfoPromoDetailPushNotif.class);
        assertEquals("Pesan PRM9999 tidak ditemukan", app.dialogMessage());
    }
}
