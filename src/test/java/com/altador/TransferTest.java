/*
 * Walks the app's transfer, saved-list, cardless withdrawal and receipt screens end to end through
 * an AppDriver, which taps, types and reads screens and exposes the bank host behind them. A test
 * navigates from the dashboard, fills a form, confirms with the PIN and then checks the dialog or
 * receipt text and the balances the host holds afterwards. The paying account 0011223344 starts at
 * 5,000,000, as the refusal tests show, and the balance checks on it below are traced from that
 * figure. The helpers read list rows and press row buttons by asking the list's adapter for its
 * views directly.
 */
package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.model.MessageFactory;
import com.altador.transaction.AcCardlessWithdrawal;
import com.altador.transaction.AcShareResi;
import com.altador.transaction.AcTransferAntarAction1;
import com.altador.transaction.AcTransferBIfast;
import com.altador.transaction.AcTransferBTNSyariah;
import com.altador.transaction.AcTransferDaftarAction1;
import com.altador.transaction.AcTransferInvesta;
import com.altador.transaction.AcTransferKantorPos;
import com.altador.transaction.AcTransferList;
import com.altador.transaction.AcTransferOtherBank;
import com.altador.transaction.AcTransferOtherBankList;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private AppDriver app;

    /**
     * Each test gets its own driver, activated before any tap.
     */
    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.activate();
    }

    /**
     * Closes the driver after every test, whether it passed or failed.
     */
    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /** From the dashboard's transfer tile, a tile of the transfer menu. */
    private void transferMenu(int tile) {
        // Dashboard tile 1 leads to the transfer list; the tile indices used below are 0 within
        // the bank, 1 sharia, 2 other banks and 3 investment, going by the screen each one opens.
        app.tapTile(1);
        app.next(AcTransferList.class);
        app.tapTile(tile);
    }

    /** The rows of the saved transfer list screen: "bank number" and alias. */
    private String daftarRows() {
        ListView list = app.screen.findViewById(R.id.lv_change_daftar);
        StringBuilder sb = new StringBuilder();
        // A view is made for every adapter position with no recycled view, so rows off screen are
        // read too, and the text is the adapter's rather than what the list has laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.list_item1)).getText()).append(" / ")
                    .append(((TextView) row.findViewById(R.id.list_item2)).getText()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Clicks a button inside a freshly made row view for the given position, so the click acts
     * through whatever listener getView attached to that view, not through a row on screen.
     */
    private void daftarButton(int row, int button) {
        ListView list = app.screen.findViewById(R.id.lv_change_daftar);
        app.clickView(list.getAdapter().getView(row, null, list).findViewById(button));
    }

    @Test
    public void transferToTypedAccountMovesTheMoneyAndSavesTheAlias() {
        transferMenu(0);
        app.next(AcTransferAntarAction1.class);
        app.type(R.id.et_input_rek_tujuan, "0044556677");
        app.type(R.id.et_amount, "250000");
        // Ticking save_alias before next saves the destination under the alias typed after it,
        // which the end of the test finds in the saved list.
        app.click(R.id.save_alias);
        app.type(R.id.et_alias, "Rudi");
        app.click(R.id.next);
        // The confirmation dialog already names the payee the host knows for 0044556677, before
        // any PIN is asked.
        assertTrue(app.dialogMessage().contains("Nama Penerima: Rudi Hartono"));
        app.confirmPin(AppDriver.PIN);
        assertTrue(app.receipt().contains("Rekening Tujuan: 0044556677\nNama Penerima: Rudi Hartono\nNominal: Rp 250.000"));
        // 5,000,000 − 250,000 = 4,750,000 with no fee; the destination goes from 750,000 to
        // 1,000,000.
        assertEquals(4750000, app.host.balance("0011223344"));
        assertEquals(1000000, app.host.balance("0044556677"));
        // Back to the transfer list, whose title image opens the saved list.
        app.back();
        app.click(R.id.imageTitle);
        app.next(AcTransferDaftarAction1.class);
        assertTrue(daftarRows().contains("Bank Altador 0044556677 / Rudi"));
    }

    @Test
    public void transferToAnAccountOfTheShariaBank() {
        transferMenu(1);
        app.next(AcTransferBTNSyariah.class);
        app.type(R.id.et_input_rek_tujuan, "7100200300");
        app.type(R.id.et_amount, "100000");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        String receipt = app.receipt();
        // The receipt is passed as the failure message so a mismatch shows its text.
        assertTrue(receipt, receipt.startsWith("Transfer ke Rekening Syariah Berhasil"));
        assertTrue(receipt.contains("Bank Tujuan: Bank Altador Syariah\nRekening Tujuan: 7100200300\nNama Penerima: Ahmad Fauzi"));
        // 5,000,000 − 100,000 = 4,900,000: no fee on this route.
        assertEquals(4900000, app.host.balance("0011223344"));
    }

    @Test
    public void onlineTransferToSavedPayeeOfAnotherBankChargesTheFee() {
        transferMenu(2);
        app.next(AcTransferOtherBankList.class);
        // Tile 0 of the other-bank list opens the online transfer form.
        app.tapTile(0);
        app.next(AcTransferOtherBank.class);
        app.click(R.id.btn_rek_tujuan);
        // Choosing the saved-destinations entry fills the destination button from the saved list.
        app.pick(app.screen.getString(R.string.daftar_tujuan_transfer));
        assertEquals("123456789012 - Andi - Bank Sentosa", app.text(R.id.btn_daftar_rek_tujuan));
        app.type(R.id.et_amount, "1000000");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        assertTrue(app.receipt().contains("Nama Penerima: Andi Wijaya\nNominal: Rp 1.000.000\nBiaya: Rp 6.500\nTotal: Rp 1.006.500"));
        // 1,000,000 plus a 6,500 fee makes 1,006,500, and 5,000,000 − 1,006,500 = 3,993,500.
        assertEquals(3993500, app.host.balance("0011223344"));
    }

    @Test
    public void transferPastTheBalanceLessTheHoldIsRefused() {
        transferMenu(0);
        app.next(AcTransferAntarAction1.class);
        app.type(R.id.et_input_rek_tujuan, "0099887766");
        // 4,960,000 is below the 5,000,000 balance yet is refused after the PIN, so the hold on
        // the account lowers what may be sent; the balance stays whole.
        app.type(R.id.et_amount, "4960000");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        assertEquals("Saldo rekening 0011223344 tidak mencukupi", app.dialogMessage());
        assertEquals(5000000, app.host.balance("0011223344"));
    }

    @Test
    public void biFastTransferByPhoneProxyReachesTheRegisteredAccount() {
        transferMenu(2);
        app.next(AcTransferOtherBankList.class);
        // Tile 1 of the other-bank list opens the BI-FAST form.
        app.tapTile(1);
        app.next(AcTransferBIfast.class);
        app.click(R.id.btn_rek_tujuan);
        app.pick(app.screen.getString(R.string.daftar_tujuan_bifast));
        app.click(R.id.btn_proxy_type);
        app.pick(app.screen.getString(R.string.nomor_hp));
        // The phone number is a proxy that the host resolves to account 0044556677, as the payee
        // in the confirmation and the receipt's destination show.
        app.type(R.id.et_input_nohp_email, "081377788899");
        app.type(R.id.et_amount, "200000");
        app.click(R.id.next);
        assertTrue(app.dialogMessage().contains("Nama Penerima: Rudi Hartono"));
        app.confirmPin(AppDriver.PIN);
        assertTrue(app.receipt().contains("Bank Tujuan: Bank Altador\nRekening Tujuan: 0044556677"));
        // 5,000,000 − 200,000 − 2,500 = 4,797,500, so a 2,500 fee is charged, while the payee gets
        // the 200,000 alone: 750,000 to 950,000.
        assertEquals(4797500, app.host.balance("0011223344"));
        assertEquals(950000, app.host.balance("0044556677"));
    }

    @Test
    public void investaTransferCreditsTheLinkedInvestmentAccount() {
        transferMenu(3);
        app.next(AcTransferInvesta.class);
        // The investment destination is filled in already, with no picking step.
        assertEquals("5500112233 - IDR", app.text(R.id.btn_rek_tujuan));
        app.type(R.id.et_amount, "1000000");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        assertTrue(app.receipt().startsWith("Transfer Investa Berhasil"));
        // The linked account holds exactly the 1,000,000 sent, so it started empty.
        assertEquals(1000000, app.host.balance("5500112233"));
    }

    @Test
    public void savedListIsEditedAndDeletedUntilEmpty() {
        app.tapTile(1);
        app.next(AcTransferList.class);
        app.click(R.id.imageTitle);
        app.next(AcTransferDaftarAction1.class);
        // The list starts with two saved rows, each read as bank and number, then alias.
        assertEquals("Bank Altador 0099887766 / Siti\nBank Sentosa 123456789012 / Andi\n", daftarRows());
        // Row 0's edit button opens a dialog with a text field; its right button applies the new
        // alias, and a message dialog follows that is closed by its middle button.
        daftarButton(0, R.id.btn_edit);
        ((EditText) app.dialog().findViewById(R.id.dlg_item_ed)).setText("Kakak");
        app.dialogClick(R.id.dlg_btn_right);
        assertEquals("Alias terganti", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        // Row 1, Andi, is deleted, leaving only the renamed row.
        daftarButton(1, R.id.btn_del);
        app.dialogClick(R.id.dlg_btn_right);
        assertEquals("Alias terhapus", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        assertEquals("Bank Altador 0099887766 / Kakak\n", daftarRows());
        // Deleting everything needs the right button of the confirm dialog; the list empties
        // later, so the test waits on the condition instead of reading it once.
        app.click(R.id.btn_deleteAll);
        app.dialogClick(R.id.dlg_btn_right);
        app.await("the emptied list", () -> daftarRows().isEmpty());
        app.back();
        // With no saved rows left, the title image now shows the empty-list message.
        app.click(R.id.imageTitle);
        assertEquals(app.screen.getString(R.string.e_dftrtrf_daftar_empty), app.dialogMessage());
    }

    @Test
    public void cardlessWithdrawalGivesATokenForTheChosenAmount() {
        app.click(R.id.btn_cws);
        app.next(AcCardlessWithdrawal.class);
        app.click(R.id.btn_pilih_nominal);
        // Picking the 500,000 option fixes the amount; nothing is typed.
        app.pick("Tarik Tunai 500.000");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        // The receipt must end with a six-digit withdrawal code; (?s) lets .* cross line breaks.
        assertTrue(app.receipt().matches("(?s)Tarik Tunai Tanpa Kartu Berhasil.*Nominal: Rp 500.000\nKode Penarikan: \\d{6}"));
        // 5,000,000 − 500,000 = 4,500,000, with no fee.
        assertEquals(4500000, app.host.balance("0011223344"));
    }

    @Test
    public void receiptIsSavedAsJpegAndSharedAsPng() {
        transferMenu(3);
        app.next(AcTransferInvesta.class);
        app.type(R.id.et_amount, "1000000");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        // Reads the receipt only to reach that screen; its text is not checked here.
        app.receipt();
        // Storage permissions are granted to the application only now, just before the download
        // button is pressed.
        shadowOf(app.screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        app.click(R.id.btnDownload);
        // The image lands in a folder of the public Downloads directory, and exactly one JPEG file
        // is expected there.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "ExampleBank").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals("Download success", app.toast());
        app.click(R.id.btnShare);
        // Lets 200 ms of looper time pass so the share work can start its chooser.
        app.idleFor(200);
        Intent chooser = shadowOf(app.screen).getNextStartedActivity();
        // The chooser wraps the send intent, whose stream is a content URI for a PNG written under
        // the cache directory.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.altador.provider/images/image.png", png.toString());
        assertTrue(new File(app.screen.getCacheDir(), "images/image.png").length() > 0);
    }

    /** Nothing starts it: it opens with the TKP step-1 reply its opener would hand on. */
    @Test
    public void kantorPosRemittanceStartedWithItsStepOneReply() {
        // The form reads this reply from the shared static field, so it has to be set before
        // startActivity.
        AppRuntime.cachedObjectA = MessageFactory.create("TKP:!:00:!:1:!:Tabungan:#:0011223344:#:Pusat"
                + ":!:Gaji:@:Tabungan:!:Keluarga:@:Pendidikan:!:50000:!:5000000", 1);
        app.screen.startActivity(new Intent(app.screen, AcTransferKantorPos.class));
        app.next(AcTransferKantorPos.class);
        app.type(R.id.et_kota_pengirim, "Jakarta");
        app.type(R.id.et_nama_penerima, "Wati");
        app.type(R.id.et_kota_penerima, "Solo");
        app.type(R.id.et_alamat_penerima, "Jl. Slamet Riyadi 1");
        app.type(R.id.et_ktp_penerima, "3372000000000001");
        app.type(R.id.et_telp_penerima, "08121112222");
        // An email without an at sign fails the format check; after the dialog it is retyped and
        // sent again.
        app.type(R.id.et_email_penerima, "wati");
        app.type(R.id.et_nominal, "300000");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_trf_pos_receiver_email_format), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.type(R.id.et_email_penerima, "wati@mail.example");
        app.click(R.id.next);
        // 300,000 plus a 5,000 fee makes 305,000, and 5,000,000 − 305,000 = 4,695,000.
        assertTrue(app.dialogMessage().contains("Biaya: Rp 5.000\nTotal: Rp 305.000"));
        app.confirmPin(AppDriver.PIN);
        assertTrue(app.receipt().matches("(?s)Transfer Kantor Pos Berhasil.*Nama Penerima: Wati.*Kode Pengambilan: \\d{6}"));
        assertEquals(4695000, app.host.balance("0011223344"));
    }

    @Test
    public void formsCheckLengthsAmountsAndChoicesBeforeAsking() {
        transferMenu(0);
        app.next(AcTransferAntarAction1.class);
        // Nine digits break the ten-digit rule; the next try has the digits right and tests the
        // amount floor with 5,000.
        app.type(R.id.et_input_rek_tujuan, "004455667");
        app.type(R.id.et_amount, "250000");
        app.click(R.id.next);
        assertEquals("Nomor rekening tujuan harus 10 digit.", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.type(R.id.et_input_rek_tujuan, "0044556677");
        app.type(R.id.et_amount, "5000");
        app.click(R.id.next);
        assertEquals("Nominal transfer harus antara Rp 10.000 dan Rp 50.000.000.", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        // Back on the transfer list, tile 2 leads to the other-bank list.
        app.back();
        app.tapTile(2);
        app.next(AcTransferOtherBankList.class);
        app.tapTile(0);
        app.next(AcTransferOtherBank.class);
        // No bank was picked on this form, so the bank-not-chosen message comes up.
        app.type(R.id.et_input_rek_tujuan, "123456789012");
        app.type(R.id.et_amount, "100000");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_trf_bank_not_choosen), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.back();
        app.tapTile(1);
        app.next(AcTransferBIfast.class);
        app.click(R.id.btn_rek_tujuan);
        app.pick(app.screen.getString(R.string.daftar_tujuan_bifast));
        app.click(R.id.btn_proxy_type);
        app.pick(app.screen.getString(R.string.email));
        // With the email proxy type, an address lacking an at sign gets the BI-FAST email format
        // message.
        app.type(R.id.et_input_nohp_email, "andi.mail.example");
        app.type(R.id.et_amount, "100000");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_trf_bifast_email_format), app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        // Three steps back lead from the BI-FAST form, through the other-bank and transfer lists,
        // to the dashboard, where the cardless button is.
        app.back();
        app.back();
        app.back();
        app.click(R.id.btn_cws);
        app.next(AcCardlessWithdrawal.class);
        app.type(R.id.et_nominal_amount, "250000");
        app.click(R.id.next);
        assertEquals(app.screen.getString(R.string.e_nominal_not_kelipatan100), app.dialogMessage());
    }

    @Test
    public void hostRefusesUnknownDestinationsAWrongPinAndAShortBalance() {
        transferMenu(0);
        app.next(AcTransferAntarAction1.class);
        // The host does not know 0011000000 and refuses it when next is pressed, before a PIN is
        // asked.
        app.type(R.id.et_input_rek_tujuan, "0011000000");
        app.type(R.id.et_amount, "250000");
        app.click(R.id.next);
        assertEquals("Rekening 0011000000 tidak terdaftar", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        // app.top() leads back to the list the form came from, going by the tile tap that follows
        // each call.
        app.top();
        app.tapTile(0);
        app.next(AcTransferAntarAction1.class);
        app.type(R.id.et_input_rek_tujuan, "0099887766");
        app.type(R.id.et_amount, "40000000");
        app.click(R.id.next);
        // 40,000,000 passes the form's 10,000 to 50,000,000 range but exceeds the balance; with
        // the wrong PIN the PIN error is reported, so the PIN is checked ahead of the balance.
        app.confirmPin("111111");
        assertEquals("PIN yang Anda masukkan salah", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.top();
        app.tapTile(0);
        app.next(AcTransferAntarAction1.class);
        app.type(R.id.et_input_rek_tujuan, "0099887766");
        app.type(R.id.et_amount, "40000000");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        // With the right PIN the same amount reaches the balance check, and nothing is debited.
        assertEquals("Saldo rekening 0011223344 tidak mencukupi", app.dialogMessage());
        assertEquals(5000000, app.host.balance("0011223344"));
        app.dialogClick(R.id.dlg_btn_mid);
        app.top();
        app.tapTile(2);
        app.next(AcTransferOtherBankList.class);
        app.tapTile(1);
        app.next(AcTransferBIfast.class);
        // Picking a bank by name sends the number to that bank, where 55660000 is not registered.
        app.click(R.id.btn_bank_name);
        app.pick("Bank Nusantara");
        app.type(R.id.et_input_rek_tujuan, "55660000");
        app.type(R.id.et_amount, "100000");
        app.click(R.id.next);
        assertEquals("Rekening 55660000 tidak terdaftar di bank tujuan", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.top();
        app.tapTile(1);
        app.next(AcTransferBIfast.class);
        app.click(R.id.btn_rek_tujuan);
        app.pick(app.screen.getString(R.string.daftar_tujuan_bifast));
        app.click(R.id.btn_proxy_type);
        app.pick(app.screen.getString(R.string.email));
        // An email proxy that no one registered is refused by the host, with its address in the
        // message.
        app.type(R.id.et_input_nohp_email, "nobody@mail.example");
        app.type(R.id.et_amount, "100000");
        app.click(R.id.next);
        assertEquals("Proxy nobody@mail.example tidak terdaftar", app.dialogMessage());
    }
}
