/*
 * Robolectric tests for the purchase menu (tile 3 of the home screen): mobile credit, e-wallet
 * top-ups, vouchers, data packages, prepaid electricity and the saved purchase list. Each test
 * builds a fresh driver, so the saved list always starts with the same two entries and the
 * accounts with the same balances. pay runs Next, PIN and token and returns the receipt; dismissed
 * reads a notice and closes it; rows and tapRowButton reach into the saved list's adapter. Receipt
 * lines here use " : " between label and value. A host refusal returns to the menu, while a
 * refusal by the form itself leaves the form open for another try.
 */
package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.altador.transaction.AcPembelianDaftarAction1;
import com.altador.transaction.AcPembelianGoPay;
import com.altador.transaction.AcPembelianHP_GSM;
import com.altador.transaction.AcPembelianList;
import com.altador.transaction.AcPembelianOVO;
import com.altador.transaction.AcPembelianPaketData;
import com.altador.transaction.AcPembelianPaketDataIndosat;
import com.altador.transaction.AcPembelianPaketDataList;
import com.altador.transaction.AcPembelianPaketDataXL;
import com.altador.transaction.AcPembelianPlnList;
import com.altador.transaction.AcPembelianPlnPrepaid;
import com.altador.transaction.AcPembelianPlnPrepaid2;
import com.altador.transaction.AcPembelianPlnPrepaidAdvice;
import com.altador.transaction.AcPembelianTopupLink;
import com.altador.transaction.AcPembelianVoucherStreaming;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * One driver per test, built in setUp and closed in tearDown.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.activate();
        // Tile 3 of the home screen is the purchase list every test starts from.
        app.tapTile(3);
        app.next(AcPembelianList.class);
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /** Next, then the PIN and mobile token: the receipt the purchase ends on. */
    private String pay() {
        // Used for purchases whose amount is settled on the form, so the confirmation needs only
        // the PIN and token.
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        return app.receipt();
    }

    /** The dialog's message, then its button, which closes it. */
    private String dismissed() {
        // The message is read before the click because the dialog is gone after it.
        String message = app.dialogMessage();
        app.dialogClick(R.id.dlg_btn_mid);
        // top() makes later steps act on whatever is in front after the notice closes: the menu
        // after a host error, the form after a form error.
        app.top();
        return message;
    }

    /** The rows of the saved purchase list: title, then alias. */
    private List<String> rows() {
        // Rows are built through the adapter rather than read from the screen, so rows off the
        // visible area count too.
        ListView list = app.screen.findViewById(R.id.lv_change_daftar);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter inflate a fresh row for each index.
            View row = list.getAdapter().getView(i, null, list);
            // The two text views joined with " / " give strings like "operator number / alias",
            // compared in list order.
            rows.add(((TextView) row.findViewById(R.id.list_item1)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.list_item2)).getText());
        }
        return rows;
    }

    private void tapRowButton(int row, int button) {
        ListView list = app.screen.findViewById(R.id.lv_change_daftar);
        // The button is clicked on a freshly built row, which works as long as the adapter sets
        // the button's listener when it builds the row.
        app.clickView(list.getAdapter().getView(row, null, list).findViewById(button));
    }

    @Test
    public void mobileCreditIsBoughtAndSavedToTheList() {
        app.tapTile(0);
        app.next(AcPembelianHP_GSM.class);
        app.type(R.id.et_input_cust_no, "081211112222");
        app.click(R.id.btn_jumlah_voucher);
        // 50,000 credit plus a 1,500 fee gives 51,500.
        app.pick("IDR 50000");
        // Saving with an alias adds the number to the saved list that tile 7 opens.
        app.click(R.id.save_alias);
        app.type(R.id.et_alias, "Adik");
        String receipt = pay();
        assertTrue(receipt, receipt.contains("Dari Rekening : 0011223344\nOperator : Telkomsel\n"
                + "No. Handphone : 081211112222\nNominal : Rp 50.000\nBiaya Admin : Rp 1.500\nTotal : Rp 51.500"));
        assertEquals(5000000 - 51500, app.host.balance("0011223344"));
        app.back();
        app.tapTile(7);
        app.next(AcPembelianDaftarAction1.class);
        // The new entry shows as operator and number, then the alias.
        assertTrue(rows().toString(), rows().contains("Telkomsel 081211112222 / Adik"));
    }

    @Test
    public void linkAjaIsToppedUp() {
        app.tapTile(1);
        app.next(AcPembelianTopupLink.class);
        // The tile-1 top-up: 100,000 plus a 1,000 fee gives 101,000, and the receipt shows the
        // holder's name as the host returns it.
        app.type(R.id.et_input_hp_no, "081234567890");
        app.type(R.id.et_nominal, "100000");
        String receipt = pay();
        assertTrue(receipt, receipt.contains("No. LinkAja : 081234567890\nNama : BUDI SANTOSO\nNominal : Rp 100.000\n"
                + "Biaya Admin : Rp 1.000\nTotal : Rp 101.000"));
    }

    @Test
    public void goPayIsToppedUpFromTheChosenAccount() {
        app.tapTile(2);
        app.next(AcPembelianGoPay.class);
        app.click(R.id.btn_rek_sumber);
        // The second account is debited: 12,500,000 − 151,000 = 12,349,000.
        app.pick("0011223355");
        app.type(R.id.et_input_hp_no, "081298765432");
        app.type(R.id.et_nominal, "150000");
        String receipt = pay();
        assertTrue(receipt, receipt.contains("Dari Rekening : 0011223355\nNo. GoPay Customer : 081298765432\n"
                + "Nama : SITI RAHMA\nNominal : Rp 150.000\nBiaya Admin : Rp 1.000\nTotal : Rp 151.000"));
        assertEquals(12500000 - 151000, app.host.balance("0011223355"));
    }

    @Test
    public void cancelledGoPayConfirmationClosesTheForm() {
        app.tapTile(2);
        app.next(AcPembelianGoPay.class);
        app.type(R.id.et_input_hp_no, "081298765432");
        app.type(R.id.et_nominal, "150000");
        app.click(R.id.next);
        // The left button cancels the confirmation, and the form closes along with it, leaving the
        // purchase list in front.
        app.dialogClick(R.id.dlg_btn_left);
        app.top();
        assertTrue(app.screen instanceof AcPembelianList);
    }

    @Test
    public void ovoIsToppedUpForASavedNumber() {
        app.tapTile(5);
        app.next(AcPembelianOVO.class);
        app.click(R.id.btn_pilih_opsi);
        // The saved-list option fills the saved-number button with the first saved entry, so no
        // number is typed.
        app.pick("Daftar Top Up OVO");
        assertEquals("081311112222 - Andi", app.text(R.id.btn_daftar_pembelian));
        app.type(R.id.et_nominal, "50000");
        String receipt = pay();
        assertTrue(receipt, receipt.contains("No. OVO : 081311112222\nNama : ANDI WIJAYA\nNominal : Rp 50.000\n"
                + "Biaya Admin : Rp 1.500\nTotal : Rp 51.500"));
    }

    @Test
    public void streamingVoucherCodeComesOnTheReceipt() {
        app.tapTile(6);
        app.next(AcPembelianVoucherStreaming.class);
        app.click(R.id.btn_voucher_type);
        // The voucher type narrows the choice of voucher amounts offered next.
        app.pick("Netflix");
        app.click(R.id.btn_jumlah_voucher);
        app.pick("Netflix 1 Bulan");
        // For this voucher the field takes an email.
        app.type(R.id.et_input_voucher, "budi@mail.example");
        String receipt = pay();
        assertTrue(receipt, receipt.contains("Voucher : Netflix 1 Bulan\nEmail : budi@mail.example\n"
                + "Nominal : Rp 54.000\nTotal : Rp 54.000\n"));
        // The code differs per purchase, so only its shape is checked: three groups of four
        // upper-case hex digits at the very end; (?s) lets the leading .* span lines.
        assertTrue(receipt, receipt.matches("(?s).*\nKode Voucher : [0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}$"));
    }

    /** A package of the data-package menu's tile, bought for a phone number: the receipt. */
    private String dataPackage(int tile, Class<? extends Activity> form, String operator, String pkg, String phone) {
        // Tile 4 is the data-package menu; each operator has its own form class under it.
        app.tapTile(4);
        app.next(AcPembelianPaketDataList.class);
        app.tapTile(tile);
        app.next(form);
        app.click(R.id.btn_voucher_type);
        app.pick(operator);
        app.click(R.id.btn_jumlah_voucher);
        // The package label picked can carry a price the receipt leaves out: "IDR 45000 Freedom 6
        // GB" prints as "Freedom 6 GB".
        app.pick(pkg);
        app.type(R.id.et_input_cust_no, phone);
        return pay();
    }

    @Test
    public void telkomselDataPackageIsBought() {
        String receipt = dataPackage(0, AcPembelianPaketData.class, "Telkomsel", "Internet 12 GB 30 hari", "081211112222");
        assertTrue(receipt, receipt.contains("Operator : Telkomsel\nPaket : Internet 12 GB 30 hari\n"
                + "No. Handphone : 081211112222\nNominal : Rp 85.000\nTotal : Rp 85.000"));
    }

    @Test
    public void indosatDataPackageIsBought() {
        String receipt = dataPackage(1, AcPembelianPaketDataIndosat.class, "Indosat", "IDR 45000 Freedom 6 GB", "081511112222");
        assertTrue(receipt, receipt.contains("Operator : Indosat\nPaket : Freedom 6 GB\n"
                + "No. Handphone : 081511112222\nNominal : Rp 45.000\nTotal : Rp 45.000"));
    }

    @Test
    public void xlDataPackageIsBought() {
        String receipt = dataPackage(2, AcPembelianPaketDataXL.class, "XL", "Xtra Combo 20 GB 99000", "081711112222");
        assertTrue(receipt, receipt.contains("Operator : XL\nPaket : Xtra Combo 20 GB\n"
                + "No. Handphone : 081711112222\nNominal : Rp 99.000\nTotal : Rp 99.000"));
    }

    @Test
    public void electricityTokenIsBoughtAndReprintedByReference() {
        app.tapTile(3);
        // Tile 3 is the electricity menu; tile 0 buys a prepaid token, tile 1 reprints.
        app.next(AcPembelianPlnList.class);
        app.tapTile(0);
        app.next(AcPembelianPlnPrepaid.class);
        app.type(R.id.et_input_cust_no, "12345678901");
        app.click(R.id.next);
        // Next on the meter number opens a second screen that shows the meter's holder and tariff
        // before a token amount is picked.
        app.next(AcPembelianPlnPrepaid2.class);
        assertEquals("No. Meter : 12345678901\nNama : BUDI SANTOSO\nTarif/Daya : R1/1300 VA", app.text(R.id.tv_desc));
        app.click(R.id.btn_stroom_token);
        app.pick("Rp. 50.000");
        String receipt = pay();
        assertTrue(receipt, receipt.contains("No. Meter : 12345678901\nNama : BUDI SANTOSO\nTarif/Daya : R1/1300 VA\n"
                + "Jumlah kWh : 34.61\nNominal : Rp 50.000\nBiaya Admin : Rp 2.500\nTotal : Rp 52.500\n"));
        // The token is five groups of four digits at the end of the receipt.
        assertTrue(receipt, receipt.matches("(?s).*\nToken : \\d{4}-\\d{4}-\\d{4}-\\d{4}-\\d{4}$"));
        // These receipts write the reference as "No. Referensi : ", with a space before the colon.
        Matcher reference = Pattern.compile("No. Referensi : (\\d+)").matcher(receipt);
        assertTrue(reference.find());

        app.back();
        app.tapTile(1);
        app.next(AcPembelianPlnPrepaidAdvice.class);
        // The reprint needs both the reference and the meter number it was bought for.
        app.type(R.id.et_input_ref_no_PMA, reference.group(1));
        app.type(R.id.et_input_cust_no_PMA, "12345678901");
        app.click(R.id.next);
        // The reprint is the whole receipt under an upper-case "CETAK ULANG" line.
        assertEquals("CETAK ULANG\n" + receipt, app.dialogMessage());
    }

    @Test
    public void savedPurchasesAreRenamedAndDeletedUntilTheListIsEmpty() {
        app.tapTile(7);
        app.next(AcPembelianDaftarAction1.class);
        // The two entries every test starts with, in list order.
        assertEquals(List.of("Telkomsel 081298765432 / Siti", "OVO 081311112222 / Andi"), rows());
        tapRowButton(0, R.id.btn_edit);
        ((EditText) app.dialog().findViewById(R.id.dlg_item_ed)).setText("Kakak");
        // The right button saves the new alias.
        app.dialogClick(R.id.dlg_btn_right);
        assertEquals("Alias terganti", dismissed());
        assertEquals(List.of("Telkomsel 081298765432 / Kakak", "OVO 081311112222 / Andi"), rows());
        // The delete asks first, naming the alias it will remove.
        tapRowButton(1, R.id.btn_del);
        assertEquals("Hapus Andi dari daftar?", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_right);
        assertEquals("Alias terhapus", dismissed());
        assertEquals(List.of("Telkomsel 081298765432 / Kakak"), rows());
        app.click(R.id.btn_deleteAll);
        app.dialogClick(R.id.dlg_btn_right);
        // The emptying is awaited as a condition, whereas the edit and delete above are asserted
        // straight after their notices.
        app.await("the emptied list", () -> rows().isEmpty());
        app.back();
        app.tapTile(7);
        // With the list empty, tile 7 shows a notice instead of opening the list screen.
        assertEquals(app.screen.getString(R.string.e_dftrpurc_daftar_empty), app.dialogMessage());
    }

    @Test
    public void unknownNumbersAndAmountsTheHostRefusesShowItsError() {
        app.tapTile(0);
        app.next(AcPembelianHP_GSM.class);
        app.type(R.id.et_input_cust_no, "089911112222");
        app.click(R.id.next);
        // A host refusal returns to the purchase list, so each block opens its form again from
        // there.
        assertEquals("Nomor 089911112222 tidak terdaftar pada operator seluler", dismissed());

        app.tapTile(1);
        app.next(AcPembelianTopupLink.class);
        app.type(R.id.et_input_hp_no, "081399998888");
        app.type(R.id.et_nominal, "100000");
        app.click(R.id.next);
        assertEquals("Nomor 081399998888 tidak terdaftar di LinkAja", dismissed());

        app.tapTile(1);
        app.next(AcPembelianTopupLink.class);
        app.type(R.id.et_input_hp_no, "081234567890");
        app.type(R.id.et_nominal, "5000");
        app.click(R.id.next);
        // 5,000 is outside the host's 10,000 to 2,000,000 range; the form itself let it pass.
        assertEquals("Nominal top up Rp 10.000 sampai Rp 2.000.000", dismissed());

        app.tapTile(3);
        app.next(AcPembelianPlnList.class);
        app.tapTile(0);
        app.next(AcPembelianPlnPrepaid.class);
        app.type(R.id.et_input_cust_no, "99999999999");
        app.click(R.id.next);
        // After this notice the electricity menu is in front, so tile 1 opens the reprint form.
        assertEquals("Nomor meter 99999999999 tidak terdaftar", dismissed());

        app.tapTile(1);
        app.next(AcPembelianPlnPrepaidAdvice.class);
        app.type(R.id.et_input_ref_no_PMA, "000000000001");
        app.type(R.id.et_input_cust_no_PMA, "12345678901");
        app.click(R.id.next);
        // An unknown reference gets its error together with the meter number it was checked
        // against.
        assertEquals("Tidak ada pembelian token dengan referensi 000000000001 untuk meter 12345678901", app.dialogMessage());
    }

    @Test
    public void topUpLargerThanTheBalanceIsRefused() {
        app.tapTile(5);
        app.next(AcPembelianOVO.class);
        app.type(R.id.et_input_hp_no, "081311112222");
        // 6,000,000 is above the 5,000,000 balance; it is refused only after the PIN, and nothing
        // is debited.
        app.type(R.id.et_nominal, "6000000");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        assertEquals("Saldo rekening 0011223344 tidak mencukupi", app.dialogMessage());
        assertEquals(5000000, app.host.balance("0011223344"));
    }

    @Test
    public void formsRefuseMissingShortAndOutOfRangeInput() {
        app.tapTile(0);
        app.next(AcPembelianHP_GSM.class);
        // "0812345" is 7 digits; this notice comes from the form, so the form stays open for the
        // next number.
        app.type(R.id.et_input_cust_no, "0812345");
        app.click(R.id.next);
        assertEquals("Nomor handphone harus 10 sampai 13 digit.", dismissed());
        // "6281211112" has 10 digits yet gets the same message, so the check is more than a digit
        // count.
        app.type(R.id.et_input_cust_no, "6281211112");
        app.click(R.id.next);
        assertEquals("Nomor handphone harus 10 sampai 13 digit.", dismissed());
        app.back();

        app.tapTile(2);
        app.next(AcPembelianGoPay.class);
        app.type(R.id.et_input_hp_no, "081298765432");
        // The form's own range here is 10,000 to 2,000,000: 5,000 fails the minimum and 2,500,000
        // the maximum.
        app.type(R.id.et_nominal, "5000");
        app.click(R.id.next);
        assertEquals("Nominal minimal Rp 10000.", dismissed());
        app.type(R.id.et_nominal, "2500000");
        app.click(R.id.next);
        assertEquals("Nominal maksimal Rp 2000000.", dismissed());
        app.back();

        app.tapTile(5);
        app.next(AcPembelianOVO.class);
        app.type(R.id.et_input_hp_no, "081311112222");
        // 9,000 is under this form's 10,000 minimum.
        app.type(R.id.et_nominal, "9000");
        app.click(R.id.next);
        assertEquals("Nominal top up minimal Rp 10.000.", dismissed());
        app.back();

        app.tapTile(4);
        app.next(AcPembelianPaketDataList.class);
        app.tapTile(0);
        app.next(AcPembelianPaketData.class);
        app.type(R.id.et_input_cust_no, "081211112222");
        // Next without a package chosen is refused.
        app.click(R.id.next);
        assertEquals("Pilih jenis paket data.", dismissed());
        // Two backs: one leaves the form and one the data-package menu.
        app.back();
        app.back();

        app.tapTile(3);
        app.next(AcPembelianPlnList.class);
        app.tapTile(0);
        app.next(AcPembelianPlnPrepaid.class);
        // 7 digits, where a meter number needs 11 or 12.
        app.type(R.id.et_input_cust_no, "1234567");
        app.click(R.id.next);
        assertEquals("Nomor meter harus 11 sampai 12 digit.", dismissed());
        app.back();

        app.tapTile(1);
        app.next(AcPembelianPlnPrepaidAdvice.class);
        app.type(R.id.et_input_cust_no_PMA, "12345678901");
        app.click(R.id.next);
        // An empty reference is refused on the reprint form before the host is asked.
        assertEquals("Nomor referensi harus diisi.", app.dialogMessage());
    }
}
