package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.URI;
import javax.imageio.ImageIO;
import mailhost.MailHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {
    private static final String PHONE = "81298765432";
    private AppDriver app;
    private MailHost mail;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // a fresh start of the app: no session is logged in, no mail client made, no photo taken
        AppRuntime.isLoggedIn = false;
        AppRuntime.networkMonitor = null;
        AcOpenAccount2.clearOpenAccountData();
        mail = new MailHost(URI.create(context.getString(R.string.mail_url)).getPort());
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                "com.altador/com.evvedor.MyNotificationListener");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        if (mail != null) {
            mail.close();
        }
        if (app != null) {
            app.close();
        }
    }

    /** From AcMain through the terms to the applicant form. */
    private void openForm() {
        app.start();
        // AcMain hides the button on every resume; its own handler starts the job
        app.click(R.id.rlt_btn_3rd);
        app.next(AcOpenAccount1.class);
        app.click(R.id.rlt_btn_2nd);
        app.next(AcOpenAccount2.class);
    }

    private void fillForm(String nik, String email) {
        app.type(R.id.et_value1, nik);
        app.click(R.id.rb_value3_1);
        app.type(R.id.et_value4, "Sri Wahyuni");
        app.type(R.id.et_value5, PHONE);
        app.type(R.id.et_value6, email);
        app.type(R.id.et_value7, "12950");
    }

    /** A photo slot of the form: the camera (the test) writes a 1000x750 JPEG to the file asked for. */
    private AcOpenAccountUploadPhoto takePhoto(int slot) throws Exception {
        app.click(slot);
        AcOpenAccountUploadPhoto upload = app.next(AcOpenAccountUploadPhoto.class);
        app.click(R.id.btnCamera);
        ShadowActivity.IntentForResult capture = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(1000, 750, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(upload).receiveResult(capture.intent, Activity.RESULT_OK, null);
        app.idle();
        return upload;
    }

    private void usePhoto() {
        app.click(R.id.btn_use_photo);
        app.top();
    }

    @Test
    public void termsMustBeAcceptedBeforeTheForm() {
        app.start();
        app.click(R.id.rlt_btn_3rd);
        app.next(AcOpenAccount1.class);
        WebView page = app.screen.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/tnc_openaccount.html", shadowOf(page).getLastLoadedUrl());
        app.click(R.id.rlt_btn_1st);
        assertTrue(app.screen.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoIsScaledTo500PxAndMarksItsSlot() throws Exception {
        openForm();
        AcOpenAccountUploadPhoto upload = takePhoto(R.id.rl_value1);
        assertNotNull(upload.ivPhoto.getDrawable());
        usePhoto();
        assertEquals(500, AcOpenAccountUploadPhoto.ktpBitmap.getWidth());
        assertEquals(375, AcOpenAccountUploadPhoto.ktpBitmap.getHeight());
        assertTrue(AcOpenAccountUploadPhoto.ktpPhotoEncoded.length() > 0);
        assertEquals(View.VISIBLE, app.screen.findViewById(R.id.iv_check1).getVisibility());
        assertEquals(View.GONE, app.screen.findViewById(R.id.iv_check8).getVisibility());
    }

    @Test
    public void applicationOffersTheRegionsBranchesAndBooksAnAppointment() throws Exception {
        openForm();
        fillForm("3174012345678901", "sri@mail.example");
        for (int slot : new int[]{R.id.rl_value1, R.id.rl_value8, R.id.rl_value9}) {
            takePhoto(slot);
            usePhoto();
        }
        app.click(R.id.next);
        app.next(AcOpenAccount3.class);
        assertEquals("Tabungan Batara", app.text(R.id.btn_value1));
        app.click(R.id.btn_value1);
        app.pick("Tabungan Prima");
        app.click(R.id.btn_value11);
        app.pick("Diambil di Outlet BTN");
        assertEquals("KC Jakarta Kuningan", app.text(R.id.btn_value14));
        app.click(R.id.btn_value14);
        app.pick("KC Jakarta Cawang");
        app.type(R.id.et_value8, "Jl. Gatot Subroto 10");
        app.type(R.id.et_value9, "12950");
        app.type(R.id.et_value15, "12");
        app.click(R.id.next);
        assertEquals("Silahkan masukkan 3 digit OTP.", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        String otp = mail.lastOtp("62" + PHONE);
        app.type(R.id.et_value15, otp.equals("999") ? "998" : "999");
        app.click(R.id.next);
        assertEquals("Kode OTP salah", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.type(R.id.et_value15, otp);
        app.click(R.id.next);
        String message = app.dialogMessage();
        assertTrue(message, message.matches("Selamat Anda telah berhasil mendaftar sebagai nasabah, dengan nomor "
                + "referensi \\d{12}, pada tgl \\d\\d/\\d\\d/\\d{4}, jam 09:00"));
        app.dialogClick(R.id.dlg_btn_mid);
        app.top();
        assertEquals(AcMain.class, app.screen.getClass());
    }

    @Test
    public void formRefusesAMissingNikAPhotoMissingAndAMalformedEmail() throws Exception {
        openForm();
        fillForm("", "sri@mail");
        app.click(R.id.next);
        assertEquals("NIK harus diisi.", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.type(R.id.et_value1, "3174012345678901");
        app.click(R.id.next);
        assertEquals("Silahkan Upload KTP.", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        takePhoto(R.id.rl_value1);
        usePhoto();
        app.click(R.id.next);
        assertEquals("Email Anda tidak Valid.", app.dialogMessage());
    }
}
