/*
 * Drives the app's QR payment screens end to end under Robolectric, through AppDriver and its
 * simulated host. The test builds each code itself: either a QRIS string assembled field by field
 * and closed with its CRC, or encrypted JSON for the QR Pay screen. It renders that code into a
 * camera preview frame and hands the frame to the scanner's camera, so the scanner's own decoding
 * runs. Each test opens a scanner, scans, fills the form with PIN and mobile token, then checks
 * the dialog or receipt text and the host's balances.
 */
package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import app.util.TextCipher;
import com.altador.transaction.AcQRPayActivity2;
import com.altador.transaction.AcQrisActivity2;
import com.altador.transaction.AcTransactionList;
import com.altador.transaction.qrpay.AcQRPayActivity;
import com.altador.transaction.qrpay.AcQrisActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrPayTest {
    /**
     * The registered merchant used on the paying paths; the refusal tests use an ID the host
     * reports as not registered.
     */
    private static final String MERCHANT = "ID1020012345678";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /** A field of an EMVCo code: id, two-digit length, value. */
    private static String tlv(String id, String value) {
        // The length is the value's character count, zero-padded to two digits, so tlv("00", "01")
        // gives "000201". A value of 100 or more characters would get a three-digit length, so
        // values here stay short.
        return id + String.format("%02d", value.length()) + value;
    }

    /** A QRIS code of a merchant, the given fields added, closed with its CRC. */
    private static String qris(String merchantId, String... fields) {
        // Extra fields go between IDs 53 and 58, so IDs stay ascending when the extras fall in
        // that range. The text ends with "6304", the CRC field's ID and length, because the
        // checksum covers those four characters too.
        String text = tlv("00", "01") + tlv("01", "11")
                + tlv("51", tlv("00", "ID.CO.QRIS.WWW") + tlv("02", merchantId) + tlv("03", "UMI"))
                + tlv("52", "5812") + tlv("53", "360") + String.join("", fields) + tlv("58", "ID")
                + tlv("59", "Warung Sederhana") + tlv("60", "JAKARTA") + tlv("62", tlv("07", "T01")) + "6304";
        // CRC-16 with polynomial 0x1021, starting at 0xFFFF and taking each byte most significant
        // bit first. The int can grow past 16 bits inside the loop, but only bit 0x8000 is tested,
        // and the result is masked before it is formatted as four uppercase hex digits.
        int crc = 0xFFFF;
        for (byte b : text.getBytes()) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return text + String.format("%04X", crc & 0xFFFF);
    }

    /** The dashboard's QR button, with the camera permission the driver grants. */
    private void openScanner() {
        app.click(R.id.btn_qris);
        app.next(AcQrisActivity.class);
    }

    /**
     * Holds a QR code of this text before the scanner's camera: the preview surface comes up, and
     * the camera (Robolectric's) gives a preview frame showing the code.
     */
    private void scan(String text) throws Exception {
        SurfaceView preview = app.screen.findViewById(R.id.preview_view);
        // The callbacks are copied first, so one that adds or removes a callback during
        // surfaceCreated cannot disturb the loop. Each callback is then told the surface exists.
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(preview.getHolder());
        }
        // Reads the scanner's private camera manager, then its camera. Each field must be declared
        // on that object's own runtime class.
        Camera camera = (Camera) field(field(app.screen, "cameraManager"), "camera");
        shadowOf(camera).invokePreviewCallback(frame(text));
    }

    /** A preview frame (NV21, Robolectric's camera's 640 x 480) showing the QR code of this text. */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a full luma plane followed by interleaved chroma, so 640 × 480 × 1.5 = 460,800
        // bytes. The fill leaves the chroma a neutral 128, and the loop below overwrites the whole
        // luma plane.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The code fills columns 80 to 559, with 80 white columns on each side. Set
                // modules become luma 0 and everything else 255; for example, pixel (80, y) shows
                // module (0, y).
                frame[y * 640 + x] = x >= 80 && x < 560 && code.get(x - 80, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /**
     * A merchant's QR Pay code: the JSON encrypted under the bank's terminal key. Its content is
     * random, and zxing, reading every format, finds no code in about 1 frame in 40 of random
     * content and a UPC-E code in about 1 in 60; the code printed is one it reads.
     */
    private static String qrPayCode(String json) throws Exception {
        String code;
        Result read;
        // The loop ends only when zxing, reading the rendered frame in every format, returns
        // exactly the encrypted text. A NotFoundException, or a read whose text differs, starts
        // another pass that encrypts afresh.
        do {
            code = new TextCipher("ALTQRP01").encryptText(json);
            try {
                // Reads only the luma plane of the same frame the scanner will get, so a code that
                // passes here gives the scanner the same pixels.
                read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(frame(code), 640, 480, 0, 0, 640, 480, false))));
            } catch (NotFoundException e) {
                read = null;
            }
        } while (read == null || !read.getText().equals(code));
        return code;
    }

    /**
     * getDeclaredField sees only fields declared on the owner's runtime class, not inherited ones;
     * any other name throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** In the QR payment form: the PIN, and the mobile token asked for and typed. */
    private void pinAndToken() {
        app.type(R.id.et_pin, AppDriver.PIN);
        app.click(R.id.btn_otp);
        // The host sends the token after the request, so the test waits until the host has
        // recorded one for the driver's phone and types that value.
        app.await("the mobile token", () -> app.host.lastToken(AppDriver.PHONE) != null);
        app.type(R.id.et_otp, app.host.lastToken(AppDriver.PHONE));
        app.click(R.id.next);
    }

    @Test
    public void qrisCodeFromTheDashboardPaysItsMerchantWithATip() throws Exception {
        app.activate();
        openScanner();
        // Adds field 55 with value 01; the form then takes a tip, and the receipt and balances use
        // 25,000 + 2,000 = 27,000.
        scan(qris(MERCHANT, tlv("55", "01")));
        app.next(AcQrisActivity2.class);
        assertTrue(app.text(R.id.tv_desc).contains("Merchant: Warung Sederhana"));
        assertEquals("0011223344", app.text(R.id.btn_rek_sumber));
        app.type(R.id.et_nominal, "25000");
        app.type(R.id.et_tip, "2000");
        pinAndToken();
        String receipt = app.receipt();
        assertTrue(receipt, receipt.contains("Merchant: Warung Sederhana\nKota: JAKARTA\nID Merchant: " + MERCHANT
                + "\nDari rekening: 0011223344\nNominal: IDR 25.000\nTip: IDR 2.000\nTotal: IDR 27.000"));
        // The payer's 5,000,000 drops to 4,973,000, and the merchant's account receives the full
        // 27,000.
        assertEquals(5000000 - 27000, app.host.balance("0011223344"));
        assertEquals(27000, app.host.balance("7001000011"));
    }

    @Test
    public void qrPayScreenPaysTheMerchantOfItsEncryptedCode() throws Exception {
        app.activate();
        // nothing in the app starts the older QR Pay scanner
        app.screen.startActivity(new Intent(app.screen, AcQRPayActivity.class));
        app.next(AcQRPayActivity.class);
        // The qrId's middle segment, ID1020087654321, is the merchant ID the confirmation shows.
        // trxTime is read from the clock, so the code carries the current time.
        String json = "{\"merchant\":\"Toko Buku Ceria\",\"desc\":\"Buku tulis\",\"reserved1\":\"INV-77\","
                + "\"qrId\":\"QRP|ID1020087654321|1\",\"reserved2\":\"-\",\"netAmount\":\"45000\","
                + "\"trxTime\":" + System.currentTimeMillis() + ",\"expiry\":600000,\"ccy\":\"IDR\"}";
        scan(qrPayCode(json));
        app.next(AcQRPayActivity2.class);
        assertTrue(app.text(R.id.tv_desc).contains("Merchant: Toko Buku Ceria"));
        app.click(R.id.btn_rek_sumber);
        // Picks an account other than the default, so the debit is 12,500,000 − 45,000 =
        // 12,455,000.
        app.pick("0011223355");
        pinAndToken();
        assertTrue(app.dialogMessage().contains("Merchant: Toko Buku Ceria\nID Merchant: ID1020087654321\n"
                + "Keterangan: Buku tulis\nRef. merchant: INV-77\nDari rekening: 0011223355\nJumlah: IDR 45.000"));
        assertEquals(12500000 - 45000, app.host.balance("0011223355"));
        assertEquals(45000, app.host.balance("7001000022"));
    }

    @Test
    public void qrisScannerRefusesACodeThatIsNoQrisCodeAndOneOfAnUnknownMerchant() throws Exception {
        app.activate();
        openScanner();
        // A plain URL decodes as a QR code but is refused as not QRIS. A well-formed QRIS code
        // with an unknown merchant ID passes the scanner and is refused with that ID in the
        // message.
        scan("https://altador.example/promo");
        assertEquals("Kode QR bukan kode QRIS", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.top();
        openScanner();
        scan(qris("ID1029999999999"));
        assertEquals("Merchant ID1029999999999 tidak terdaftar", app.dialogMessage());
    }

    @Test
    public void qrisScanWithoutAConnectionConnectsAndScansAgain() throws Exception {
        app.activate();
        openScanner();
        ((BaseNavActivity) app.screen).closeSocket();
        scan(qris(MERCHANT));
        app.await("the new connection", () -> AppRuntime.socketClient != null
                && AppRuntime.userSession.getRetryCount() == AppRuntime.connectionOkIcon);
        scan(qris(MERCHANT));
        app.next(AcQrisActivity2.class);
    }

    @Test
    public void qrisFormChecksItsFieldsAndTheHostTheAmount() throws Exception {
        app.activate();
        openScanner();
        scan(qris(MERCHANT));
        app.next(AcQrisActivity2.class);
        // The checks trip one at a time. An empty amount fails first. A 13-digit amount is cut to
        // 12 digits. A four-digit PIN is refused. An amount of 0 passes the form and is refused
        // only by the host.
        app.click(R.id.next);
        assertEquals("Nominal harus diisi.", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.type(R.id.et_nominal, "1234567890123");
        assertEquals("123456789012", app.text(R.id.et_nominal));
        app.type(R.id.et_nominal, "0");
        app.type(R.id.et_pin, "1234");
        app.click(R.id.next);
        assertEquals("PIN harus 6 digit.", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        pinAndToken();
        assertEquals("Nominal \"0\" tidak valid", app.dialogMessage());
    }

    @Test
    public void qrisCodeWithItsOwnAmountIsRefusedWhenTheBalanceIsTooSmall() throws Exception {
        app.activate();
        openScanner();
        // Field 54 carries the code's own amount of 6,000,000, so the amount input is hidden. That
        // amount exceeds the 5,000,000 balance, and the host refuses it without touching the
        // balance.
        scan(qris(MERCHANT, tlv("54", "6000000.00")));
        app.next(AcQrisActivity2.class);
        assertTrue(app.text(R.id.tv_desc).contains("Nominal: 6.000.000"));
        assertEquals(View.GONE, app.screen.findViewById(R.id.ll_input_nominal).getVisibility());
        pinAndToken();
        assertEquals("Saldo rekening 0011223344 tidak mencukupi", app.dialogMessage());
        assertEquals(5000000, app.host.balance("0011223344"));
    }

    @Test
    public void qrPayScannerRejectsACodeItCannotDecryptThenScansAgain() throws Exception {
        app.activate();
        app.screen.startActivity(new Intent(app.screen, AcQRPayActivity.class));
        app.next(AcQRPayActivity.class);
        // The QR Pay scanner cannot decrypt a QRIS code, so it reports an unknown format and stays
        // ready for the next scan.
        scan(qris(MERCHANT));
        assertEquals("Format kode QR tidak dikenali.", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        String json = "{\"merchant\":\"Toko Lain\",\"desc\":\"-\",\"reserved1\":\"-\","
                + "\"qrId\":\"QRP|ID1029999999999|1\",\"reserved2\":\"-\",\"netAmount\":\"1000\","
                + "\"trxTime\":" + System.currentTimeMillis() + ",\"expiry\":600000}";
        scan(qrPayCode(json));
        app.next(AcQRPayActivity2.class);
        // The form catches an empty PIN before any request. The unknown merchant in the qrId is
        // refused by the host only after the token step.
        app.click(R.id.next);
        assertEquals("PIN can't be empty.", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        pinAndToken();
        assertEquals("Merchant ID1029999999999 tidak terdaftar", app.dialogMessage());
    }

    @Test
    public void deniedCameraNoticeClosesTheSessionToTheStartScreen() {
        app.activate();
        // Robolectric's denyPermissions makes the check fail and records the request, but it
        // delivers no result. The test therefore calls onRequestPermissionsResult itself with the
        // denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        app.click(R.id.btn_qris);
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(app.screen).getLastRequestedPermission().requestedPermissions[0]);
        app.screen.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.screen.getString(R.string.general_permission), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.next(AcMain.class);
    }
}
