/*
 * Robolectric tests for social-security contributions and e-commerce bills, driven through an
 * AppDriver from the home screen. Each test builds its own driver, and private helpers walk the
 * nested menus: payments opens a tile of the payment list, health and employmentForm go through
 * the social-security menu, and ecommerce through the e-commerce menu. Forms show a confirmation
 * listing the bill before the PIN, and assertShows checks the pieces of that text and of the
 * receipt. Balances are read from the host afterwards; 0011223344 starts at 5,000,000 and
 * 0011223355 at 12,500,000, as the assertions show.
 */
package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.altador.transaction.AcPaymentBPJSAutoDebet;
import com.altador.transaction.AcPaymentBPJSAutoDebetTnc;
import com.altador.transaction.AcPaymentBPJSKesehatanAction1;
import com.altador.transaction.AcPaymentBPJSKesehatanAction2;
import com.altador.transaction.AcPaymentBPJSKesehatanList;
import com.altador.transaction.AcPaymentBPJSKetenagakerjaan;
import com.altador.transaction.AcPaymentBPJSList;
import com.altador.transaction.AcPaymentECommerceBukalapak;
import com.altador.transaction.AcPaymentECommerceTokopedia;
import com.altador.transaction.AcPaymentEcommerceList;
import com.altador.transaction.AcPaymentList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Social-security and e-commerce bills, from the payment menu to the receipt. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCTest {
    /**
     * Participant number the host knows for the employment contribution.
     */
    private static final String NIK = "3171012345670001";
    /**
     * Virtual account the host knows for the health contribution.
     */
    private static final String HEALTH_VA = "8888801234567890";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.activate();
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /** The payment menu's tile. */
    private void payments(int tile) {
        // Tile 2 of the home screen is the payment list. The final tap does not wait for a screen,
        // so each caller follows with app.next on the class it expects.
        app.tapTile(2);
        app.next(AcPaymentList.class);
        app.tapTile(tile);
    }

    /** The BPJS health menu's tile. */
    private void health(int tile) {
        // Tile 13 of the payment list is the social-security menu; its tile 1 is the health menu.
        payments(13);
        app.next(AcPaymentBPJSList.class);
        app.tapTile(1);
        app.next(AcPaymentBPJSKesehatanList.class);
        app.tapTile(tile);
    }

    private void ecommerce(int tile) {
        // Tile 11 of the payment list is the e-commerce menu.
        payments(11);
        app.next(AcPaymentEcommerceList.class);
        app.tapTile(tile);
    }

    private void employmentForm() {
        payments(13);
        app.next(AcPaymentBPJSList.class);
        // Tile 0 of the social-security menu is the employment form.
        app.tapTile(0);
        app.next(AcPaymentBPJSKetenagakerjaan.class);
    }

    /**
     * Each part must occur somewhere in the text, in any order; the message names the text and the
     * missing part.
     */
    private void assertShows(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text + "\n lacks " + part, text.contains(part));
        }
    }

    @Test
    public void employmentContributionIsPaidForTheMonthsChosen() {
        employmentForm();
        app.type(R.id.et_input_cust_no, NIK);
        app.click(R.id.btn_bulanbayar);
        // The months are picked from a list; three months total 567,000, that is 189,000 a month.
        app.pick("3");
        app.click(R.id.next);
        // The totals are checked in the confirmation before the PIN, then again on the receipt.
        assertShows(app.dialogMessage(), "Nama: Andi Pratama", "Periode: 3 bulan", "Total: Rp 567.000");
        app.confirmPin(AppDriver.PIN);
        assertShows(app.receipt(), "Pembayaran BPJS Ketenagakerjaan berhasil", "No. Peserta: " + NIK,
                "Rekening: 0011223344", "Jumlah: Rp 567.000");
        assertEquals(5000000 - 567000, app.host.balance("0011223344"));
    }

    @Test
    public void healthContributionIsPaidAndItsVirtualAccountSavedToTheList() {
        health(0);
        // The first health screen takes the virtual account; Next opens a second screen with the
        // holder's details.
        app.next(AcPaymentBPJSKesehatanAction1.class);
        app.type(R.id.et_input_cust_no, HEALTH_VA);
        app.click(R.id.next);
        app.next(AcPaymentBPJSKesehatanAction2.class);
        // The monthly contribution is 126,000 for the three participants together.
        assertShows(app.text(R.id.tv_desc), "Nama: Sari Wulandari", "Jumlah peserta: 3", "Iuran per bulan: Rp 126.000");
        app.click(R.id.btn_bulanbayar);
        // Two months give 2 × 126,000 = 252,000.
        app.pick("2");
        // Saving the account under an alias here is what the second half of the test checks.
        app.click(R.id.save_alias);
        app.type(R.id.et_alias, "Keluarga");
        app.click(R.id.next);
        assertShows(app.dialogMessage(), "Periode: 2 bulan", "Total: Rp 252.000");
        app.confirmPin(AppDriver.PIN);
        assertShows(app.receipt(), "Pembayaran BPJS Kesehatan berhasil", "No. VA: " + HEALTH_VA,
                "Rekening: 0011223344", "Jumlah: Rp 252.000");
        assertEquals(5000000 - 252000, app.host.balance("0011223344"));
        // the next payment offers the saved virtual account
        app.click(R.id.btnBack);
        app.top();
        app.tapTile(0);
        app.next(AcPaymentBPJSKesehatanAction1.class);
        app.click(R.id.btn_pilih_opsi);
        // Index 1 of the options array is the saved-list option, taken from resources so the test
        // follows the app's own wording.
        app.pick(app.screen.getResources().getStringArray(R.array.ary_pilihopsi_pembayaran_bpjskes)[1]);
        // The saved account shows with its alias on the saved-list button.
        assertEquals(HEALTH_VA + " - Keluarga", app.text(R.id.btn_daftar_pembayaran));
    }

    @Test
    public void healthContributionIsRegisteredForAutoDebitAfterItsTerms() {
        health(1);
        app.next(AcPaymentBPJSAutoDebet.class);
        // The terms open on their own screen; Next there returns to the registration form, which
        // top() brings back to the front.
        app.click(R.id.tv_tncbpjsautodebet);
        app.next(AcPaymentBPJSAutoDebetTnc.class);
        assertShows(app.text(R.id.tv_desc), "Syarat dan Ketentuan Autodebet BPJS Kesehatan");
        app.click(R.id.next);
        app.top();
        app.type(R.id.et_no_id, "0001234567890");
        app.click(R.id.btn_tanggal_debet);
        app.pick("15");
        app.type(R.id.et_email, "budi@mail.example");
        // The checkbox has to be ticked; formsRefuseEmptyAndInvalidFieldsBeforeSending shows Next
        // refused when it and the debit date are left unset.
        app.click(R.id.chkIos);
        app.click(R.id.next);
        assertShows(app.dialogMessage(), "Nama: Sari Wulandari", "Iuran per bulan: Rp 126.000");
        app.confirmPin(AppDriver.PIN);
        assertShows(app.receipt(), "Registrasi autodebet BPJS Kesehatan berhasil", "Tanggal debet: 15 setiap bulan",
                "Rekening: 0011223344", "Email: budi@mail.example");
        // Registration debits nothing, so the balance stays at 5,000,000.
        assertEquals(5000000, app.host.balance("0011223344"));
    }

    @Test
    public void tokopediaBillIsPaid() {
        ecommerce(0);
        app.next(AcPaymentECommerceTokopedia.class);
        app.type(R.id.et_input_cust_no, "8077012345678901");
        app.click(R.id.next);
        // The host fixes this bill at 275,000; the confirmation shows it before the PIN.
        assertShows(app.dialogMessage(), "Nama: Budi Santoso", "Tagihan: Rp 275.000");
        app.confirmPin(AppDriver.PIN);
        assertShows(app.receipt(), "Pembayaran Tokopedia berhasil", "Jumlah: Rp 275.000");
        assertEquals(5000000 - 275000, app.host.balance("0011223344"));
    }

    @Test
    public void bukalapakBillIsPaidFromTheAccountChosen() {
        ecommerce(1);
        app.next(AcPaymentECommerceBukalapak.class);
        app.click(R.id.btn_rek_sumber);
        // The source account can be changed; the debit then falls on 0011223355, leaving
        // 12,500,000 − 149,900 = 12,350,100.
        app.pick("0011223355");
        app.type(R.id.et_input_cust_no, "8308812345678901");
        app.click(R.id.next);
        assertShows(app.dialogMessage(), "No. VA: 8308812345678901", "Tagihan: Rp 149.900");
        app.confirmPin(AppDriver.PIN);
        assertShows(app.receipt(), "Pembayaran Bukalapak berhasil", "Rekening: 0011223355", "Jumlah: Rp 149.900");
        assertEquals(12500000 - 149900, app.host.balance("0011223355"));
    }

    @Test
    public void openAmountOutsideItsRangeOrAboveTheBalanceIsRefused() {
        ecommerce(0);
        app.next(AcPaymentECommerceTokopedia.class);
        app.type(R.id.et_input_cust_no, "8077098765432101");
        app.click(R.id.next);
        // This bill's amount is open: the confirmation shows its range and has an amount field.
        assertShows(app.dialogMessage(), "Nominal: Rp 10.000 - Rp 10.000.000");
        ((EditText) app.dialog().findViewById(R.id.et_trans_nominal_va)).setText("5000");
        app.confirmPin(AppDriver.PIN);
        // 5,000 is under the 10,000 minimum.
        assertEquals("Limit minimum transaksi adalah Rp. 10000", app.dialogMessage());
        // OK brings the confirmation back, so its amount field can be set again.
        app.dialogClick(R.id.dlg_btn_mid);
        ((EditText) app.dialog().findViewById(R.id.et_trans_nominal_va)).setText("6000000");
        app.confirmPin(AppDriver.PIN);
        // 6,000,000 is inside the range but above the 5,000,000 balance, so the host refuses it
        // after the PIN.
        assertEquals("Saldo rekening 0011223344 tidak mencukupi", app.dialogMessage());
        assertEquals(5000000, app.host.balance("0011223344"));
    }

    @Test
    public void shortPinIsRefusedAndTheBillConfirmedAgain() {
        ecommerce(1);
        app.next(AcPaymentECommerceBukalapak.class);
        app.type(R.id.et_input_cust_no, "8308812345678901");
        app.click(R.id.next);
        ((EditText) app.dialog().findViewById(R.id.et_trans_pin)).setText("1234");
        // The right button submits the PIN.
        app.dialogClick(R.id.dlg_btn_right);
        assertEquals("Silahkan masukkan 6 digit PIN anda", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        // OK on the PIN notice brings the same confirmation back, so the bill need not be looked
        // up again.
        assertShows(app.dialogMessage(), "Tagihan: Rp 149.900");
    }

    @Test
    public void unknownParticipantAndVirtualAccountGetTheHostsError() {
        employmentForm();
        app.type(R.id.et_input_cust_no, "3171000000000009");
        app.click(R.id.btn_bulanbayar);
        app.pick("1");
        app.click(R.id.next);
        // The host refuses an unknown participant at Next, before any confirmation.
        assertEquals("Nomor peserta 3171000000000009 tidak terdaftar", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        // The error's OK leaves the social-security menu in front, where tile 1 opens the health
        // menu.
        app.top();
        app.tapTile(1);
        app.next(AcPaymentBPJSKesehatanList.class);
        app.tapTile(0);
        app.next(AcPaymentBPJSKesehatanAction1.class);
        app.type(R.id.et_input_cust_no, "8888800000000000");
        app.click(R.id.next);
        // The same holds for an unknown virtual account on the first health screen.
        assertEquals("Nomor virtual account 8888800000000000 tidak terdaftar", app.dialogMessage());
    }

    @Test
    public void formsRefuseEmptyAndInvalidFieldsBeforeSending() {
        employmentForm();
        app.type(R.id.et_input_cust_no, NIK);
        // A number with no months picked is refused with e_paymentbpjskerkes2.
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_paymentbpjskerkes2), app.dialogMessage());
        // Clearing the number while a month is picked gives the other message,
        // e_paymentbpjskerkes1.
        app.type(R.id.et_input_cust_no, "");
        app.click(R.id.btn_bulanbayar);
        app.pick("1");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_paymentbpjskerkes1), app.dialogMessage());
        // One back leaves the form for the social-security menu.
        app.back();
        app.tapTile(1);
        app.next(AcPaymentBPJSKesehatanList.class);
        app.tapTile(1);
        app.next(AcPaymentBPJSAutoDebet.class);
        app.type(R.id.et_no_id, "0001234567890");
        // "budi@mail" has no dot after the @ and brings e_paymentbpjsautodebit3.
        app.type(R.id.et_email, "budi@mail");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_paymentbpjsautodebit3), app.dialogMessage());
        app.type(R.id.et_email, "budi@mail.example");
        app.click(R.id.next);
        // With a valid email but no debit date and no ticked checkbox, the next refusal is
        // e_paymentbpjdautodebit4.
        assertEquals(app.screen.getString(R.string.e_paymentbpjdautodebit4), app.dialogMessage());
    }
}
