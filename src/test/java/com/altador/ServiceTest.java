/*
 * Exercises the customer-service flows through AppDriver against its simulated host:
 * transaction-notification registration, BI-FAST proxy registration and transfer by proxy, point
 * redemption with favourites, and the savings-reward pages. Helpers walk the dashboard tiles to
 * each form. The tests then check validation in the order each form applies it, the host's
 * refusals, and the dialog, receipt or page each flow ends on. Some tests use what an earlier step
 * of the same test saved, such as a proxy or a favourite.
 */
package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import com.altador.transaction.AcLayananList;
import com.altador.transaction.AcTransferBIfast;
import com.altador.transaction.AcTransferList;
import com.altador.transaction.AcTransferOtherBankList;
import com.altador.transaction.AcPageKuotaBonus;
import com.altador.transaction.AcPageKuotaGratis;
import com.altador.transaction.AcPoinSerbu;
import com.altador.transaction.AcPoinSerbuTnc;
import com.altador.transaction.AcPoinSerbuTukar;
import com.altador.transaction.AcRegBiFast;
import com.altador.transaction.AcRequestList;
import com.altador.transaction.AcRequestSMSNotif;
import com.altador.transaction.AcRewardTabungan1;
import com.altador.transaction.AcRewardTabungan2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /** Dashboard → customer service → requests → the form of this tile. */
    private void request(int tile) {
        app.tapTile(5);
        app.next(AcLayananList.class);
        app.tapTile(2);
        app.next(AcRequestList.class);
        app.tapTile(tile);
    }

    /**
     * Fills type, ID and source account, in the order the form checks them, then submits. It
     * leaves a confirmation or error dialog for the caller to check.
     */
    private void registerProxy(String type, String id, String account) {
        app.next(AcRegBiFast.class);
        app.click(R.id.btn_type_bifast);
        app.pick(type);
        app.type(R.id.et_id_bifast, id);
        app.click(R.id.btn_rek_sumber);
        app.pick(account);
        app.click(R.id.next);
    }

    /** Dashboard (after the terms) → the points → the product → the redeem form. */
    private void redeemForm(String product) {
        app.tapTile(4);
        app.next(AcPoinSerbu.class);
        app.click(R.id.btn_product);
        app.pick(product);
        app.click(R.id.next);
        app.next(AcPoinSerbuTukar.class);
    }

    /**
     * Each assertion carries the whole text as its message, so a missing part shows what was there
     * instead. Parts may appear in any order.
     */
    private void assertAll(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text, text.contains(part));
        }
    }

    /**
     * The URL Robolectric's WebView shadow last recorded for the view with this ID on the current
     * screen.
     */
    private String url(int id) {
        return shadowOf((WebView) app.screen.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void smsNotificationIsRegisteredForTheAccountFromTheThreshold() {
        app.activate();
        request(0);
        app.next(AcRequestSMSNotif.class);
        app.click(R.id.btn_rek_sumber);
        app.pick("0011223355");
        app.click(R.id.btn_nominal_transaksi);
        app.pick("Rp 500.000");
        app.type(R.id.et_email, "budi@mail.example");
        app.click(R.id.next);
        assertAll(app.dialogMessage(), "Konfirmasi Notifikasi Transaksi", "Transaksi Debit Mulai: Rp 500.000");
        app.confirmPin(AppDriver.PIN);
        assertAll(app.receipt(), "Registrasi Notifikasi Transaksi Berhasil", "Rekening: 0011223355",
                "Dikirim ke: budi@mail.example", "Transaksi Debit Mulai: Rp 500.000");
    }

    @Test
    public void smsNotificationChecksTheEmailAndThePin() {
        app.activate();
        request(0);
        app.next(AcRequestSMSNotif.class);
        // An address like budi@mail is refused by the form itself, with its own string resource,
        // before any request.
        app.type(R.id.et_email, "budi@mail");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_req_smsnotif_invalid_email), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.type(R.id.et_email, "");
        app.click(R.id.next);
        // With the email cleared, the confirmation names SMS to the customer's phone. With no
        // threshold picked, the threshold shown is Rp 100.000. The wrong PIN that follows is
        // refused by the host.
        assertAll(app.dialogMessage(), "Dikirim ke: SMS " + AppDriver.PHONE, "Rp 100.000");
        app.confirmPin("111111");
        assertEquals("PIN yang Anda masukkan salah", app.dialogMessage());
    }

    @Test
    public void biFastProxyIsRegisteredOnceInTheDirectory() {
        app.activate();
        request(1);
        // Two later checks depend on this registration. A second registration of the same proxy on
        // another account is refused. A BI-FAST transfer addressed to the phone number credits the
        // first account.
        registerProxy("Nomor Handphone", AppDriver.PHONE, "0011223344");
        assertAll(app.dialogMessage(), "Konfirmasi Registrasi Proxy BI-FAST", "Proxy: 6281234567890");
        app.confirmPin(AppDriver.PIN);
        assertAll(app.receipt(), "Registrasi Proxy BI-FAST Berhasil", "Rekening: 0011223344",
                "Jenis Proxy: Nomor Handphone", "Proxy: 6281234567890", "Nama: Budi Santoso");
        // the directory holds it now: the same proxy for the other account is refused
        app.back();
        // Tile 1 reopens the proxy form from the requests list, which is where the back press
        // leaves the app.
        app.tapTile(1);
        registerProxy("Nomor Handphone", AppDriver.PHONE, "0011223355");
        assertEquals("Proxy 6281234567890 sudah terdaftar di BI-FAST", app.dialogMessage());
        // and a BI-FAST transfer to the phone number reaches the account it names
        app.dialogClick(R.id.dlg_btn_mid);
        app.top();
        app.back();
        app.back();
        // From the dashboard, tile 1, then 2, then 1 reach the BI-FAST transfer form.
        app.tapTile(1);
        app.next(AcTransferList.class);
        app.tapTile(2);
        app.next(AcTransferOtherBankList.class);
        app.tapTile(1);
        app.next(AcTransferBIfast.class);
        app.click(R.id.btn_rek_sumber);
        app.pick("0011223355 - IDR");
        app.click(R.id.btn_rek_tujuan);
        app.pick(app.screen.getString(R.string.daftar_tujuan_bifast));
        app.click(R.id.btn_proxy_type);
        app.pick(app.screen.getString(R.string.nomor_hp));
        app.type(R.id.et_input_nohp_email, AppDriver.PHONE);
        app.type(R.id.et_amount, "100000");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        assertTrue(app.receipt().contains("Rekening Tujuan: 0011223344"));
        // 5,000,000 + 100,000 = 5,100,000, so the directory resolved the phone number to
        // 0011223344.
        assertEquals(5100000, app.host.balance("0011223344"));
    }

    @Test
    public void biFastFormChecksEachFieldAndTheHostTheCustomersOwnProxy() {
        app.activate();
        request(1);
        app.next(AcRegBiFast.class);
        // Each submit reports the first empty field: type, then ID, then source account. The
        // complete form reaches the host, which checks the email against the customer's data and
        // quotes it in upper case.
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_rbf_1), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.click(R.id.btn_type_bifast);
        app.pick("Alamat Email");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_rbf_2), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.type(R.id.et_id_bifast, "siti@mail.example");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_rbf_3), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.click(R.id.btn_rek_sumber);
        app.pick("0011223344");
        app.click(R.id.next);
        assertEquals("Alamat Email SITI@MAIL.EXAMPLE tidak sesuai data nasabah", app.dialogMessage());
    }

    @Test
    public void firstPointsVisitShowsTheTermsThenLaterOnesTheBalanceStraightAway() {
        app.activate();
        app.tapTile(4);
        app.next(AcPoinSerbuTnc.class);
        assertEquals("file:///android_asset/tnc_pointserbu.html", url(R.id.webView1));
        app.click(R.id.chkIos);
        app.click(R.id.next);
        app.next(AcPoinSerbu.class);
        // The first visit, after the terms, shows 12,500 points, the default product and the
        // submit button.
        assertEquals("12.500 PS", app.text(R.id.tv_nominalpoint));
        assertEquals("Pulsa Telkomsel", app.text(R.id.btn_product));
        assertEquals(View.VISIBLE, app.screen.findViewById(R.id.next).getVisibility());
        // The second visit from the dashboard skips the terms and goes straight to the balance.
        app.back();
        app.back();
        app.tapTile(4);
        app.next(AcPoinSerbu.class);
    }

    @Test
    public void redeemedPointsLeaveTheBalanceAndTheNumberInTheFavourites() {
        app.activate();
        // Marks the terms as accepted, so the points tile opens the balance screen directly.
        PrefsHelper.writeString("POINSERBU_FIRST", "1");
        redeemForm("Paket Data XL");
        app.type(R.id.et_input_hp_no, "081311112222");
        app.type(R.id.et_nominal, "10000");
        // Ticking save_alias makes the alias required and stores the number under "Adik" with the
        // redemption.
        app.click(R.id.save_alias);
        app.type(R.id.et_alias, "Adik");
        app.click(R.id.next);
        assertAll(app.receipt(), "Penukaran Poin Serbu Berhasil", "Produk: Paket Data XL",
                "Nomor Handphone: 081311112222", "Poin Ditukar: 10.000", "Sisa Poin: 2.500");
        app.back();
        redeemForm("Pulsa Telkomsel");
        app.click(R.id.btn_pilih_opsi);
        app.pick("Daftar Favorit");
        // The favourites list now offers the number saved under "Adik".
        app.click(R.id.btn_daftar_pembelian);
        app.pick("Adik");
        app.back();
        assertEquals("2.500 PS", app.text(R.id.tv_nominalpoint));
    }

    @Test
    public void redeemFormChecksItsFieldsAndTheHostThePointsAndNumber() {
        app.activate();
        PrefsHelper.writeString("POINSERBU_FIRST", "1");
        redeemForm("Pulsa Telkomsel");
        // The form checks the phone number first, then the amount, then the alias, which is
        // required only while save_alias is ticked.
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_poinserbu_hpno_empty), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.type(R.id.et_input_hp_no, "081311112222");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_poinserbu_nominal_empty), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.type(R.id.et_nominal, "20000");
        app.click(R.id.save_alias);
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_poinserbu_alias_empty), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        // The second click unticks save_alias, so the form passes and the host refuses 20,000
        // against the 12,500 held.
        app.click(R.id.save_alias);
        app.click(R.id.next);
        assertEquals("Poin Serbu Anda 12.500 tidak mencukupi", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.top();
        redeemForm("Pulsa Telkomsel");
        app.type(R.id.et_input_hp_no, "0813");
        app.type(R.id.et_nominal, "5000");
        app.click(R.id.next);
        // A four-digit number passes the form and is refused by the host.
        assertEquals("Nomor handphone 0813 tidak valid", app.dialogMessage());
    }

    @Test
    public void savingsRewardShowsTheAccountsRewardAndItsQuotaPages() {
        app.activate();
        app.tapTile(5);
        app.next(AcLayananList.class);
        app.tapTile(3);
        app.next(AcRewardTabungan1.class);
        // The first entry of the reward list is the account number itself.
        assertEquals("0011223344", ((ListView) app.screen.findViewById(R.id.lv_informasi)).getAdapter().getItem(0));
        app.tapRow(R.id.lv_informasi, 0);
        app.next(AcRewardTabungan2.class);
        assertEquals("No Rek 0011223344", app.text(R.id.tv_accnum));
        assertEquals("Bulan Desember 2026", app.text(R.id.tv_month));
        assertEquals("Saldo: Rp 5.000.000", app.text(R.id.tv_yy));
        assertEquals("Reward: Kuota Data 10 GB", app.text(R.id.tv_zz));
        // Each quota icon opens its own page, which loads a host URL and not a bundled asset.
        app.click(R.id.ic_kuota_gratis);
        app.next(AcPageKuotaGratis.class);
        assertEquals("http://localhost:15016/info-api/v1/getRewardInfo", url(R.id.webView1));
        app.back();
        app.click(R.id.iv_kuota_tambahan);
        app.next(AcPageKuotaBonus.class);
        assertEquals("http://localhost:15016/info-api/v1/getRewardPlus", url(R.id.webView1));
    }

    @Test
    public void savingsRewardOfACustomerWithNoEntriesIsAnEmptyList() {
        // A customer with no reward entries gets an empty list rather than an error dialog.
        app.activate("081298765432", "654321");
        app.tapTile(5);
        app.next(AcLayananList.class);
        app.tapTile(3);
        app.next(AcRewardTabungan1.class);
        assertEquals(0, ((ListView) app.screen.findViewById(R.id.lv_informasi)).getCount());
    }
}
