/*
 * Robolectric tests that drive the app through an AppDriver from the payment list to each bill
 * form, then through the confirmation, PIN and token to the receipt. Each test checks the receipt
 * text and the host's balance for the debited account. setUp builds a fresh driver for every test,
 * which is why every balance assertion can start from 5,000,000. The private helpers form,
 * confirm, confirmAmount, premium and typedInstalment chain the taps, so the tests differ only in
 * tiles, picks and typed values. Refusals are checked through the dialog message, and OK on a
 * refusal either closes the form's flow or brings the confirmation back, depending on the form.
 */
package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.altador.transaction.AcPaymentAmal;
import com.altador.transaction.AcPaymentList;
import com.altador.transaction.AcPaymentMultibillerAsuransi;
import com.altador.transaction.AcPaymentMultifinance;
import com.altador.transaction.AcPaymentPKB;
import com.altador.transaction.AcPaymentPKBAdvice;
import com.altador.transaction.AcPaymentPKBLainnya;
import com.altador.transaction.AcPaymentPKBList;
import com.altador.transaction.AcPaymentPKBSamsat;
import com.altador.transaction.AcPaymentPajakMPN;
import com.altador.transaction.AcPaymentPajakMPNAdvice;
import com.altador.transaction.AcPaymentPajakMPNList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bill payments, second part: from the payment menu to the receipt, and what the forms refuse. */
@RunWith(RobolectricTestRunner.class)
public class PaymentBTest {
    /**
     * Account that every payment in this class is debited from, since no test picks another
     * source; all balance assertions read it.
     */
    private static final String SAVINGS = "0011223344";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver per test keeps debits, saved entries and references from one test out of
        // the next.
        app = new AppDriver();
        // Activation has to come before the first tile tap; tile 2 on the home screen is the
        // payment list every test starts from.
        app.activate();
        app.tapTile(2);
        app.next(AcPaymentList.class);
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /** Next on the form, the PIN and token in the confirmation, then the receipt. */
    private String confirm() {
        // Used only where the host fixes the bill; forms that ask for the amount in the
        // confirmation go through confirmAmount instead.
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        return app.receipt();
    }

    private static String reference(String receipt) {
        // The receipt line "No. Referensi: 123456" yields "123456", which the reprint forms take
        // as their reference field.
        Matcher m = Pattern.compile("No. Referensi: (\\d+)").matcher(receipt);
        // The receipt is the failure message, so a missing reference shows the whole text.
        assertTrue(receipt, m.find());
        return m.group(1);
    }

    /** OK on the host's error, which ends the form's flow. */
    private void closeError() {
        // The middle button is the dialog's only OK in these tests.
        app.dialogClick(R.id.dlg_btn_mid);
        // After the flow ends the screen in front changes, and top() makes later taps act on it;
        // unknownNumbersGetTheHostsError continues from the payment list.
        app.top();
    }

    /** The amount typed in the confirmation, then the PIN and token. */
    private void confirmAmount(String amount) {
        ((EditText) app.dialog().findViewById(R.id.et_trans_nominal_va)).setText(amount);
        app.confirmPin(AppDriver.PIN);
    }

    /**
     * Tile 18 with a fixed policy number, so that the premium amount is the only thing a test
     * varies.
     */
    private void premium(String amount) {
        form(18, AcPaymentMultibillerAsuransi.class);
        app.type(R.id.et_nim, "880012345678");
        app.click(R.id.next);
        confirmAmount(amount);
    }

    /**
     * Taps a tile on the screen in front and waits for the given class; nested menus call it
     * twice, as in form(6, the tax list) then form(0, the tax form).
     */
    private void form(int tile, Class<? extends BaseActivity> screen) {
        app.tapTile(tile);
        app.next(screen);
    }

    @Test
    public void donationTakesAnAmountFromTheCharitysList() {
        // The amount comes from the charity's list, with no fee: 5,000,000 − 100,000 leaves
        // 4,900,000.
        form(16, AcPaymentAmal.class);
        app.click(R.id.btn_input_merchant);
        app.pick("Badan Amal Nusantara");
        app.click(R.id.et_inputNominal);
        app.pick("Rp 100.000");
        app.type(R.id.et_input_field_2, "081298765432");
        app.type(R.id.et_input_field_3, "Budi Santoso");
        String receipt = confirm();
        assertTrue(receipt, receipt.startsWith("Pembayaran Amal Berhasil"));
        assertTrue(receipt, receipt.contains("Jenis Pembayaran: Zakat Profesi"));
        assertTrue(receipt, receipt.endsWith("Total: Rp 100.000"));
        assertEquals(5000000 - 100000, app.host.balance(SAVINGS));
    }

    @Test
    public void donationFromTheSavedListTakesTheEntrysOwnAmount() {
        form(16, AcPaymentAmal.class);
        // The saved-list option replaces the typed fields with a choice of saved entries.
        app.click(R.id.btn_pilih_opsi);
        app.pick("Daftar Pembayaran Amal");
        app.click(R.id.btn_daftar_pembayaran);
        app.pick("081298765432 - Zakat Siti - Zakat Profesi");
        // Picking a second entry replaces the first, so the receipt shows the second entry's
        // payment type.
        app.click(R.id.btn_daftar_pembayaran);
        app.pick("081298765432 - Infaq Siti - Infaq");
        app.type(R.id.et_pilihNominalSavelist, "20000");
        String receipt = confirm();
        assertTrue(receipt, receipt.contains("Jenis Pembayaran: Infaq"));
        assertTrue(receipt, receipt.endsWith("Total: Rp 20.000"));
    }

    @Test
    public void multifinanceInstalmentIsPaidForTheContract() {
        // The host sets the instalment for this contract; the form has no amount field here.
        form(17, AcPaymentMultifinance.class);
        app.click(R.id.btn_input_merchant);
        app.pick("Mitra Dana Finance");
        app.type(R.id.et_input_field_1, "7010012345");
        String receipt = confirm();
        assertTrue(receipt, receipt.contains("Angsuran Ke: 12/36"));
        assertTrue(receipt, receipt.endsWith("Total: Rp 1.250.000"));
        // 5,000,000 − 1,250,000 = 3,750,000.
        assertEquals(5000000 - 1250000, app.host.balance(SAVINGS));
        // an instalment the customer types, at least the one due
        app.back();
        typedInstalment("800000");
        assertTrue(app.receipt().endsWith("Total: Rp 800.000"));
        // Debits add up within a test: 5,000,000 − 1,250,000 − 800,000 = 2,950,000.
        assertEquals(5000000 - 1250000 - 800000, app.host.balance(SAVINGS));
    }

    /**
     * This contract's instalment is typed in the confirmation; 650,000 is the least accepted (see
     * amountsOutsideTheRangeAreRefused), so 800,000 passes and 600,000 is refused.
     */
    private void typedInstalment(String amount) {
        form(17, AcPaymentMultifinance.class);
        app.click(R.id.btn_input_merchant);
        app.pick("Sentosa Multifinance");
        app.type(R.id.et_input_field_1, "8820054321");
        app.click(R.id.next);
        confirmAmount(amount);
    }

    @Test
    public void insurancePremiumIsTheAmountTypedWithItsFee() {
        // 500,000 plus a 2,500 admin fee is debited as 502,500.
        premium("500000");
        String receipt = app.receipt();
        assertTrue(receipt, receipt.contains("Pemegang Polis: Budi Santoso"));
        assertTrue(receipt, receipt.endsWith("Jumlah: Rp 500.000\nBiaya Admin: Rp 2.500\nTotal: Rp 502.500"));
        assertEquals(5000000 - 502500, app.host.balance(SAVINGS));
    }

    @Test
    public void stateTaxIsPaidByBillingCodeAndItsReceiptReprinted() {
        // The tax menu sits under the payment list: tile 6 opens it, and its tile 0 is the payment
        // form.
        form(6, AcPaymentPajakMPNList.class);
        form(0, AcPaymentPajakMPN.class);
        app.type(R.id.et_input_kode_billing, "012345678901234");
        String receipt = confirm();
        assertTrue(receipt, receipt.contains("Nama Wajib Pajak: PT Maju Jaya"));
        assertTrue(receipt, receipt.endsWith("Total: Rp 1.500.000"));
        app.back();
        // Tile 1 of the same menu reprints by the receipt's reference together with the billing
        // code it was paid with.
        form(1, AcPaymentPajakMPNAdvice.class);
        app.type(R.id.et_input_no_ref, reference(receipt));
        app.type(R.id.et_input_kode_bayar, "012345678901234");
        app.click(R.id.next);
        // The reprint must equal the original receipt character for character, with a "Cetak
        // Ulang" line in front.
        assertEquals("Cetak Ulang\n" + receipt, app.dialogMessage());
    }

    @Test
    public void vehicleTaxIsPaidSavedAndItsReceiptReprinted() {
        form(10, AcPaymentPKBList.class);
        form(0, AcPaymentPKB.class);
        app.click(R.id.btn_choose_payee);
        app.pick("PKB Jawa Timur");
        app.type(R.id.et_parameter_1, "L1234AB");
        // Checking save_alias makes the alias field fill-in; the entry is stored with the payment.
        app.click(R.id.save_alias);
        app.type(R.id.et_alias, "Motor");
        String receipt = confirm();
        assertTrue(receipt, receipt.contains("Kendaraan: Honda Vario 125 2021"));
        // 285,000 tax plus 35,000 road-accident levy gives 320,000.
        assertTrue(receipt, receipt.endsWith("Jumlah: Rp 285.000\nSWDKLLJ: Rp 35.000\nTotal: Rp 320.000"));
        app.back();
        form(1, AcPaymentPKBAdvice.class);
        app.click(R.id.btn_pilih_tujuan);
        app.pick("PKB Jawa Timur");
        app.type(R.id.et_input_no_ref, reference(receipt));
        app.type(R.id.et_input_kode_bayar, "L1234AB");
        app.click(R.id.next);
        assertEquals("Cetak Ulang\n" + receipt, app.dialogMessage());
        app.back();
        form(0, AcPaymentPKB.class);
        // Reopening the form shows the saved plate with its alias on the saved-list button.
        assertEquals("L1234AB - Motor", app.text(R.id.btn_daftar_pembayaran));
        // the saved vehicle's tax is paid for this period
        app.click(R.id.btn_pilih_opsi);
        app.pick("Daftar Pembayaran PKB");
        app.click(R.id.next);
        // Paying the saved vehicle again is refused before any debit, because this period was paid
        // above.
        assertTrue(app.dialogMessage().startsWith("Tagihan L1234AB sudah dibayar"));
    }

    @Test
    public void samsatTaxIsFoundByItsPaymentCode() {
        form(10, AcPaymentPKBList.class);
        form(2, AcPaymentPKBSamsat.class);
        // A 16-character payment code alone finds the vehicle and its region; no payee is picked.
        app.type(R.id.et_kode_bayar, "5101000000077777");
        String receipt = confirm();
        assertTrue(receipt, receipt.contains("Wilayah: Samsat Bali\nNomor Polisi: DK777AA"));
        assertTrue(receipt, receipt.endsWith("Total: Rp 447.000"));
        assertEquals(5000000 - 447000, app.host.balance(SAVINGS));
    }

    @Test
    public void otherRegionsTaxIsFoundInThatRegion() {
        form(10, AcPaymentPKBList.class);
        form(3, AcPaymentPKBLainnya.class);
        app.click(R.id.btn_choose_payee);
        app.pick("Samsat Jawa Barat");
        app.type(R.id.et_input_cust_no, "3201000000054321");
        String receipt = confirm();
        assertTrue(receipt, receipt.contains("Nomor Polisi: D4321XY"));
        // 5,000,000 − 2,818,000 leaves 2,182,000.
        assertTrue(receipt, receipt.endsWith("Total: Rp 2.818.000"));
        assertEquals(5000000 - 2818000, app.host.balance(SAVINGS));
    }

    @Test
    public void otherRegionsTaxInPartIsTypedAgainBelowTheRegionsMinimum() {
        form(10, AcPaymentPKBList.class);
        form(3, AcPaymentPKBLainnya.class);
        app.click(R.id.btn_choose_payee);
        // This region lets the amount be typed in the confirmation, with a region minimum of
        // 500,000.
        app.pick("Samsat Sumatera Utara");
        app.type(R.id.et_input_cust_no, "1201000000012345");
        app.click(R.id.next);
        confirmAmount("100000");
        assertEquals("Limit minimum transaksi adalah Rp. 500000", app.dialogMessage());
        // OK on the minimum notice leaves the confirmation open, so confirmAmount runs again
        // without reopening the form.
        app.dialogClick(R.id.dlg_btn_mid);
        confirmAmount("1000000");
        // 1,000,000 typed plus a 143,000 levy gives 1,143,000.
        assertTrue(app.receipt().endsWith("Jumlah: Rp 1.000.000\nSWDKLLJ: Rp 143.000\nTotal: Rp 1.143.000"));
        assertEquals(5000000 - 1143000, app.host.balance(SAVINGS));
    }

    @Test
    public void fixedLengthPlateRegionsTaxIsPaidAndReprinted() {
        form(10, AcPaymentPKBList.class);
        form(0, AcPaymentPKB.class);
        app.click(R.id.btn_choose_payee);
        app.pick("PKB Banten");
        // "A123BC" has 6 characters where this region needs exactly 8, so the form refuses it
        // before the host sees it.
        app.type(R.id.et_parameter_1, "A123BC");
        app.click(R.id.next);
        assertEquals("Nomor Polisi harus 8 karakter.", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        // Typing into the field again after OK replaces the rejected plate.
        app.type(R.id.et_parameter_1, "A1234BCD");
        String receipt = confirm();
        assertTrue(receipt, receipt.endsWith("Total: Rp 3.293.000"));
        app.back();
        form(1, AcPaymentPKBAdvice.class);
        app.click(R.id.btn_pilih_tujuan);
        app.pick("PKB Banten");
        app.type(R.id.et_input_no_ref, reference(receipt));
        app.type(R.id.et_input_kode_bayar, "A1234BCD");
        app.click(R.id.next);
        assertEquals("Cetak Ulang\n" + receipt, app.dialogMessage());
    }

    @Test
    public void unknownNumbersGetTheHostsError() {
        form(17, AcPaymentMultifinance.class);
        app.click(R.id.btn_input_merchant);
        app.pick("Mitra Dana Finance");
        app.type(R.id.et_input_field_1, "7010099999");
        app.click(R.id.next);
        // An unknown contract is refused by the host at Next, before the confirmation.
        assertEquals("7010099999 tidak terdaftar", app.dialogMessage());
        closeError();
        // closeError leaves the payment list in front, so the tax menu opens from there.
        form(10, AcPaymentPKBList.class);
        form(1, AcPaymentPKBAdvice.class);
        app.click(R.id.btn_pilih_tujuan);
        app.pick("PKB Jawa Timur");
        app.type(R.id.et_input_no_ref, "000000000001");
        app.type(R.id.et_input_kode_bayar, "L1234AB");
        app.click(R.id.next);
        // A reference the host never issued gets its own error, with the reference in the message.
        assertEquals("Tidak ada pembayaran dengan referensi 000000000001", app.dialogMessage());
    }

    @Test
    public void billLargerThanTheBalanceIsNotPaid() {
        form(6, AcPaymentPajakMPNList.class);
        form(0, AcPaymentPajakMPN.class);
        app.type(R.id.et_input_kode_billing, "098765432109876");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        // The check runs after the PIN, and the balance stays at 5,000,000, so nothing is debited
        // on refusal.
        assertEquals("Saldo rekening " + SAVINGS + " tidak mencukupi", app.dialogMessage());
        assertEquals(5000000, app.host.balance(SAVINGS));
    }

    @Test
    public void formsRefuseEmptyAndShortFields() {
        form(16, AcPaymentAmal.class);
        app.click(R.id.btn_input_merchant);
        app.pick("Badan Amal Nusantara");
        // "0812345" is 7 digits, short for the phone field, and brings e_paymentamal_3.
        app.type(R.id.et_input_field_2, "0812345");
        app.type(R.id.et_input_field_3, "Budi Santoso");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_paymentamal_3), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.back();
        form(6, AcPaymentPajakMPNList.class);
        form(0, AcPaymentPajakMPN.class);
        // Next with no billing code is refused on the form itself.
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_pay_pajak_kodebilling_empty), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        // Two backs: one leaves the tax form, the other the tax menu, before the vehicle-tax menu
        // is opened from the payment list.
        app.back();
        app.back();
        form(10, AcPaymentPKBList.class);
        form(3, AcPaymentPKBLainnya.class);
        app.click(R.id.btn_choose_payee);
        app.pick("Samsat Jawa Barat");
        // 12 characters where the payment code needs 16.
        app.type(R.id.et_input_cust_no, "320100000005");
        app.click(R.id.next);
        assertEquals("Kode bayar harus 16 karakter.", app.dialogMessage());
    }

    @Test
    public void amountsOutsideTheRangeAreRefused() {
        form(16, AcPaymentAmal.class);
        app.click(R.id.btn_input_merchant);
        app.pick("Badan Amal Nusantara");
        app.click(R.id.btn_jenis_pembayaran);
        app.pick("Infaq");
        // 5,000 is under the Infaq amount range and brings e_paymentamal_2.
        app.type(R.id.et_inputNominal, "5000");
        app.type(R.id.et_input_field_2, "081298765432");
        app.type(R.id.et_input_field_3, "Budi Santoso");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_paymentamal_2), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.back();
        // the screen knows the premium's minimum, the host also its maximum
        premium("5000000");
        assertEquals("Nominal harus antara Rp 250.000 dan Rp 3.000.000", app.dialogMessage());
        closeError();
        // 100,000 is under the screen's 250,000 minimum, and the screen refuses it before the host
        // is asked.
        premium("100000");
        assertEquals("Limit minimum transaksi adalah Rp. 250000", app.dialogMessage());
        // Neither refusal debited the account.
        assertEquals(5000000, app.host.balance(SAVINGS));
        // OK shows the confirmation again for another amount
        app.dialogClick(R.id.dlg_btn_mid);
        // 250,000 plus the 2,500 fee gives 252,500.
        confirmAmount("250000");
        assertTrue(app.receipt().endsWith("Total: Rp 252.500"));
        // a typed instalment under the one due: OK closes the notice
        app.back();
        typedInstalment("600000");
        assertEquals("Limit minimum transaksi adalah Rp. 650000", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        // Unlike the premium, this notice does not bring the confirmation back: after OK no dialog
        // is showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
