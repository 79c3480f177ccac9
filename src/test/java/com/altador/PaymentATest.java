package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.altador.transaction.AcPaymentDaftarAction1;
import com.altador.transaction.AcPaymentElectric;
import com.altador.transaction.AcPaymentGas;
import com.altador.transaction.AcPaymentKartuKredit;
import com.altador.transaction.AcPaymentList;
import com.altador.transaction.AcPaymentMultiBiller;
import com.altador.transaction.AcPaymentPBB;
import com.altador.transaction.AcPaymentPDAM;
import com.altador.transaction.AcPaymentPegadaian;
import com.altador.transaction.AcPaymentPendidikan;
import com.altador.transaction.AcPaymentPinjaman;
import com.altador.transaction.AcPaymentTelephone;
import com.altador.transaction.AcPaymentTvCable;
import com.altador.transaction.AcPaymentVirtualAccount;
import com.altador.transaction.AcTransactionList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentATest {
    private static final String SAVINGS = "0011223344";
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

    /** Back to the dashboard, then through the payment menu's tile to its form. */
    private <T extends Activity> T open(int tile, Class<T> form) {
        while (!(app.screen instanceof AcTransactionList)) {
            app.back();
        }
        app.tapTile(2);
        app.next(AcPaymentList.class);
        app.tapTile(tile);
        return app.next(form);
    }

    /** Next, then the PIN and mobile token, with the amount where the confirmation asks for one. */
    private void confirm(String amount) {
        app.click(R.id.next);
        if (amount != null) {
            ((EditText) app.dialog().findViewById(R.id.et_trans_nominal_va)).setText(amount);
        }
        app.confirmPin(AppDriver.PIN);
    }

    /** The receipt of a bill paid from the savings account, checked against the balance taken. */
    private String paid(String amount, long total) {
        confirm(amount);
        String receipt = app.receipt();
        assertEquals(5000000 - total, app.host.balance(SAVINGS));
        return receipt;
    }

    /** Picks a row of the searchable bottom sheet on top. */
    private void pickInSheet(String item) {
        RecyclerView rows = app.dialog().findViewById(R.id.rv_bottomsheet);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_item1)).getText().toString().equals(item)) {
                app.clickView(rows.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + item);
    }

    /** The saved payment list as shown: each row's title and nickname. */
    private String savedList() {
        ListView list = app.screen.findViewById(R.id.lv_change_daftar);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.list_item1)).getText()).append(" / ")
                    .append(((TextView) row.findViewById(R.id.list_item2)).getText()).append('\n');
        }
        return sb.toString();
    }

    private View savedRow(int position, int button) {
        ListView list = app.screen.findViewById(R.id.lv_change_daftar);
        return list.getAdapter().getView(position, null, list).findViewById(button);
    }

    @Test
    public void telephoneBillIsPaid() {
        open(0, AcPaymentTelephone.class);
        app.type(R.id.et_input_cust_no, "0215551234");
        String receipt = paid(null, 187500);
        assertTrue(receipt, receipt.contains("Andi Wijaya") && receipt.contains("Total: Rp 187.500"));
    }

    @Test
    public void savedPayeeIsPaidWithoutTypingItsNumber() {
        open(0, AcPaymentTelephone.class);
        app.click(R.id.btn_pilih_opsi);
        app.pick("Daftar Pembayaran Telepon");
        String receipt = paid(null, 187500);
        assertTrue(receipt, receipt.contains("No. Pelanggan: 0215551234"));
    }

    @Test
    public void electricityPayeeSavedWithThePaymentShowsInTheSavedList() {
        open(1, AcPaymentElectric.class);
        app.type(R.id.et_input_cust_no, "512345678901");
        app.click(R.id.save_alias);
        app.type(R.id.et_alias, "Rumah");
        String receipt = paid(null, 455300);
        assertTrue(receipt, receipt.contains("Sri Lestari"));
        open(19, AcPaymentDaftarAction1.class);
        assertTrue(savedList().endsWith("PLN Pascabayar 512345678901 / Rumah\n"));
    }

    @Test
    public void waterBillOfTheRegionChosenIsPaid() {
        open(2, AcPaymentPDAM.class);
        app.type(R.id.et_input_cust_no, "12345678");
        app.click(R.id.btn_voucher_type);
        pickInSheet("PDAM Bandung");
        String receipt = paid(null, 129500);
        assertTrue(receipt, receipt.contains("PDAM Bandung") && receipt.contains("Hendra Gunawan"));
    }

    @Test
    public void cableTvBillIsPaid() {
        open(3, AcPaymentTvCable.class);
        app.type(R.id.et_input_cust_no, "1234567890");
        app.click(R.id.btn_choose_payee);
        app.pick("First Media");
        String receipt = paid(null, 361500);
        assertTrue(receipt, receipt.contains("Dewi Anggraini"));
    }

    @Test
    public void creditCardIsPaidTheAmountTyped() {
        open(4, AcPaymentKartuKredit.class);
        app.type(R.id.et_input_cust_no, "4111111111111111");
        app.type(R.id.et_cc_pembayaran_input, "1000000");
        String receipt = paid(null, 1000000);
        assertTrue(receipt, receipt.contains("Kartu Kredit BNI") && receipt.contains("Jumlah: Rp 1.000.000"));
    }

    @Test
    public void loanInstalmentIsPaid() {
        open(5, AcPaymentPinjaman.class);
        app.type(R.id.et_input_cust_no, "1029384756");
        app.click(R.id.next);
        assertTrue(app.dialogMessage().startsWith("Konfirmasi Pembayaran\nAdira Finance\nNo. Pelanggan: 1029384756\n"));
        app.confirmPin(AppDriver.PIN);
        String receipt = app.receipt();
        assertEquals(5000000 - 1250000, app.host.balance(SAVINGS));
        assertTrue(receipt, receipt.contains("Adira Finance") && receipt.contains("Angsuran ke-7"));
    }

    @Test
    public void virtualAccountIsPaidTheAmountTypedInTheConfirmation() {
        open(7, AcPaymentVirtualAccount.class);
        app.type(R.id.et_input_cust_no, "3901200011");
        String receipt = paid("2500000", 2500000);
        assertTrue(receipt, receipt.contains("Siti Aminah") && receipt.contains("Total: Rp 2.500.000"));
    }

    @Test
    public void tuitionOfThePaymentTypeChosenIsPaidInPart() {
        open(8, AcPaymentPendidikan.class);
        app.type(R.id.et_nim, "2106123456");
        app.click(R.id.btn_payment_type);
        app.pick("Uang Kuliah Tunggal");
        String receipt = paid("2000000", 2002500);
        assertTrue(receipt, receipt.contains("Ayu Lestari") && receipt.contains("Jumlah: Rp 2.000.000"));
    }

    @Test
    public void multiBillerBillIsPaid() {
        open(9, AcPaymentMultiBiller.class);
        app.type(R.id.et_nim, "87654321");
        String receipt = paid(null, 252500);
        assertTrue(receipt, receipt.contains("Astro Nusantara") && receipt.contains("Joko Susilo"));
    }

    @Test
    public void favouriteTuitionKeepsThePaymentTypeChosen() {
        open(8, AcPaymentPendidikan.class);
        app.click(R.id.btn_pilih_opsi);
        app.pick("Daftar Pembayaran Pendidikan");
        app.click(R.id.btn_payment_type);
        app.pick("Uang Kuliah Tunggal");
        app.click(R.id.btn_daftar_pembayaran);
        String receipt = paid("2000000", 2002500);
        assertTrue(receipt, receipt.contains("Jumlah: Rp 2.000.000"));
    }

    @Test
    public void savedMultiBillerPayeeIsPaid() {
        open(9, AcPaymentMultiBiller.class);
        app.click(R.id.btn_pilih_opsi);
        app.pick("Daftar Pembayaran Multi Biller");
        String receipt = paid(null, 252500);
        assertTrue(receipt, receipt.contains("Joko Susilo"));
    }

    @Test
    public void gasBillIsPaid() {
        open(12, AcPaymentGas.class);
        app.click(R.id.btn_choose_payee);
        app.pick("PGN Gas Negara");
        app.type(R.id.et_input_cust_no, "0012345678");
        String receipt = paid(null, 217500);
        assertTrue(receipt, receipt.contains("Rudi Hartono"));
    }

    @Test
    public void landTaxOfTheYearTypedIsPaid() {
        open(14, AcPaymentPBB.class);
        app.click(R.id.btn_choose_payee);
        pickInSheet("DKI Jakarta");
        app.type(R.id.et_input_cust_no, "317101000100200300");
        app.type(R.id.et_periode, "2026");
        String receipt = paid(null, 1875000);
        assertTrue(receipt, receipt.contains("DKI Jakarta") && receipt.contains("Total: Rp 1.875.000"));
    }

    @Test
    public void pawnshopInstalmentIsPaidTheAmountTyped() {
        open(15, AcPaymentPegadaian.class);
        app.click(R.id.btn_input_merchant);
        app.pick("KCA Cicil");
        app.type(R.id.et_input_field_1, "1122334455667788");
        app.type(R.id.et_input_field_2, "500000");
        String receipt = paid(null, 502500);
        assertTrue(receipt, receipt.contains("KCA Cicil") && receipt.contains("Jumlah: Rp 500.000"));
    }

    @Test
    public void savedPaymentListRenamesAndDeletesAPayee() {
        open(19, AcPaymentDaftarAction1.class);
        app.clickView(savedRow(0, R.id.btn_edit));
        ((EditText) app.dialog().findViewById(R.id.dlg_item_ed)).setText("Kantor Pusat");
        app.dialogClick(R.id.dlg_btn_right);
        assertEquals("Alias terganti", app.dialogMessage());
        assertTrue(savedList().startsWith("Telkom 0215551234 / Kantor Pusat\nPLN Pascabayar 512345678902 / Ruko\n"));
        app.dialogClick(R.id.dlg_btn_mid);
        app.clickView(savedRow(0, R.id.btn_del));
        app.dialogClick(R.id.dlg_btn_right);
        assertEquals("Alias terhapus", app.dialogMessage());
        assertTrue(savedList().startsWith("PLN Pascabayar 512345678902 / Ruko\n"));
    }

    @Test
    public void unknownNumbersAndTooSmallBalancesGetTheBanksError() {
        open(0, AcPaymentTelephone.class);
        app.type(R.id.et_input_cust_no, "0219999999");
        app.click(R.id.next);
        assertEquals("Nomor pelanggan 0219999999 tidak terdaftar", app.dialogMessage());
        open(0, AcPaymentTelephone.class);
        app.type(R.id.et_input_cust_no, "0227778888");
        confirm(null);
        assertEquals("Saldo rekening " + SAVINGS + " tidak mencukupi", app.dialogMessage());
    }

    @Test
    public void formsRejectShortNumbersInvalidCardsAndMissingChoices() {
        open(0, AcPaymentTelephone.class);
        app.type(R.id.et_input_cust_no, "0215");
        app.click(R.id.next);
        assertEquals("Nomor telepon harus 9 sampai 13 digit.", app.dialogMessage());
        open(4, AcPaymentKartuKredit.class);
        app.type(R.id.et_input_cust_no, "4111111111111112");
        app.type(R.id.et_cc_pembayaran_input, "1000000");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_pay_cc_no_invalid), app.dialogMessage());
        open(4, AcPaymentKartuKredit.class);
        app.type(R.id.et_input_cust_no, "4111111111111111");
        app.type(R.id.et_cc_pembayaran_input, "60000000");
        app.click(R.id.next);
        assertEquals("Nominal maksimal Rp 50.000.000.", app.dialogMessage());
        open(2, AcPaymentPDAM.class);
        app.type(R.id.et_input_cust_no, "12345678");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_pdam1), app.dialogMessage());
    }

    @Test
    public void confirmationAmountsOutsideTheRangeAreRefused() {
        open(7, AcPaymentVirtualAccount.class);
        app.type(R.id.et_input_cust_no, "3901200011");
        confirm("6000000");
        assertEquals("Limit maksimum transaksi adalah Rp. 5000000", app.dialogMessage());
        open(8, AcPaymentPendidikan.class);
        app.type(R.id.et_nim, "2106123456");
        app.click(R.id.btn_payment_type);
        app.pick("Uang Kuliah Tunggal");
        confirm("500000");
        assertEquals("Limit minimum transaksi adalah Rp. 1000000", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        ((EditText) app.dialog().findViewById(R.id.et_trans_nominal_va)).setText("8000000");
        app.confirmPin(AppDriver.PIN);
        assertEquals("Limit maksimum transaksi adalah Rp. 7500000", app.dialogMessage());
        assertEquals(5000000, app.host.balance(SAVINGS));
    }
}
