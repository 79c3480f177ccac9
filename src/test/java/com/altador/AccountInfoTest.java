/*
 * Drives the activated app through its account-information screens with AppDriver, against the
 * host listening on the app's port. The tests cover the summary's three account lists, deposit and
 * loan details, statements on screen and as a PDF, hiding accounts in settings, the rates dialogs,
 * the statement date checks and a refused statement. setUp activates the customer before each
 * test, so every test begins on the dashboard, and tearDown closes the driver so the next test
 * gets a new host and port lock. The list helpers measure and lay out each RecyclerView
 * themselves, because a RecyclerView creates its row views only during layout. Expected dates are
 * computed from today with day().
 */
package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.altador.adapter.AccountAdapters;
import com.altador.transaction.AcInfoAction1;
import com.altador.transaction.AcInfoAction2;
import com.altador.transaction.AcInfoDetails;
import com.altador.transaction.AcInfoSetting;
import com.altador.transaction.AcSukuBungInfoList;
import com.altador.transaction.AcTransferAntarAction1;
import com.altador.transaction.AcTransferList;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {
    /**
     * A new driver for each test; its screen field follows the activity the app has most recently
     * shown.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // The constructor takes the port lock and starts the host, and activate() then runs the
        // whole activation up to the dashboard.
        app = new AppDriver();
        app.activate();
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /** Dashboard tile 0: the account summary. */
    private AcInfoAction1 summary() {
        // Tile 0 of the dashboard grid opens the summary, and next() waits until that screen has
        // been started.
        app.tapTile(0);
        return app.next(AcInfoAction1.class);
    }

    /** The rows of a list of accounts, laid out, each row's texts joined by '|'. */
    private List<String> rows(int listId) {
        // Gives one string per laid-out row, e.g. "0011223344|Tabungan|Saldo Tersedia : IDR
        // 4.950.000|Hold Amount : IDR 50.000".
        RecyclerView list = list(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            for (int id : new int[]{R.id.tv_value1, R.id.tv_value2, R.id.tv_value3, R.id.tv_value4}) {
                TextView tv = list.getChildAt(i).findViewById(id);
                // A value view that is hidden or empty is skipped, so deposit and loan rows can
                // carry fewer parts than savings rows.
                if (tv != null && tv.isShown() && tv.getText().length() > 0) {
                    // The separator goes only before the second and later parts, so a row never
                    // starts with '|'.
                    sb.append(sb.length() > 0 ? "|" : "").append(tv.getText());
                }
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    private RecyclerView list(int listId) {
        // The width is exactly 1080 and the height at most 4000, so rows that would fall below
        // 4000 px are never created and do not count.
        RecyclerView list = app.screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // Laying out at the measured height is what creates the child row views; without it
        // getChildCount() returns 0.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private void tapAccount(int listId, int position) {
        // The list is laid out again before each tap, so position counts rows as they stand now,
        // and ll_listitem is the part of the row that takes the tap.
        app.clickView(list(listId).getChildAt(position).findViewById(R.id.ll_listitem));
    }

    private static String day(int daysAgo, String pattern) {
        Calendar c = Calendar.getInstance();
        // A negative daysAgo moves forward, so day(-1, ...) is tomorrow; the default locale and
        // time zone apply.
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** The label and value of each row that AcInfoDetails shows. */
    private String details() {
        // Waits for AcInfoDetails to start, then reads each child of ll_details; a row without
        // tv_label or tv_value throws NullPointerException.
        AcInfoDetails details = app.next(AcInfoDetails.class);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < details.ll_details.getChildCount(); i++) {
            View row = details.ll_details.getChildAt(i);
            sb.append(((TextView) row.findViewById(R.id.tv_label)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.tv_value)).getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void infoRekeningShowsTheAccountsInThreeLists() {
        summary();
        // Both savings accounts appear with their available balance and hold amount, one list per
        // kind of account.
        assertEquals(List.of("0011223344|Tabungan|Saldo Tersedia : IDR 4.950.000|Hold Amount : IDR 50.000",
                "0011223355|Giro|Saldo Tersedia : IDR 12.500.000|Hold Amount : IDR 0"), rows(R.id.rv_demandDepo));
        assertEquals(List.of("0022334455|Deposito Rupiah|Saldo : IDR 25.000.000|Jatuh Tempo : 15 Jun 2027"),
                rows(R.id.rv_certDepo));
        assertEquals(List.of("0033445566|KPR|Saldo : IDR 180.000.000|Jatuh Tempo : 01 Mar 2035"), rows(R.id.rv_loan));
    }

    @Test
    public void depositAndLoanRowsOpenTheirDetails() {
        summary();
        tapAccount(R.id.rv_certDepo, 0);
        // The expected text mixes "24.000.000" with "25,000,000.00" because it compares against
        // the screen's text exactly as shown.
        assertEquals("Nomor Rekening: 0022334455\nNama Pemilik: Budi Santoso\nNominal Pokok: IDR 24.000.000\n"
                + "Saldo: IDR 25,000,000.00\nJenis Deposito: ARO\nJangka Waktu: 12 Bulan\nSuku Bunga: 3,75 %\n"
                + "Tanggal Mulai: 15/06/2026\nTanggal Jatuh Tempo: 15/06/2027\nRekening Pokok: 0011223344\n"
                + "Rekening Bunga: 0011223344\n", details());
        // back() closes the details and makes the summary the current screen again, so the loan
        // list can be tapped next.
        app.back();
        tapAccount(R.id.rv_loan, 0);
        assertEquals("Nomor Rekening: 0033445566\nNama Pemilik: Budi Santoso\nCabang: KC Jakarta Harmoni\n"
                + "Jenis Rekening: Kredit Angsuran\nJenis Pinjaman: KPR Sejahtera\nMata Uang: IDR\n"
                + "Jumlah Pinjaman: IDR 200.000.000\nJumlah Pencairan: IDR 200.000.000\nPlafon: IDR 200.000.000\n"
                + "Batas Penarikan: IDR 0\nSisa Pinjaman: IDR 180.000.000\nSisa Plafon: IDR 0\n"
                + "Tagihan Pokok: IDR 1.500.000\nTagihan Bunga: IDR 750.000\nTagihan Denda: IDR 0\n"
                + "Suku Bunga: 5,00 %\nTanggal Pencairan: 01/03/2020\nTanggal Jatuh Tempo: 01/03/2035\n", details());
    }

    @Test
    public void statementOfTheLastDaysIsListedAndSavedAsPdf() throws Exception {
        summary();
        // Opens the statement screen of the first savings account; btngo with the dates left
        // untouched asks for the last seven days, day(6) to today, as the file name checked below
        // shows.
        tapAccount(R.id.rv_demandDepo, 0);
        app.next(AcInfoAction2.class);
        app.click(R.id.btngo);
        ListView list = app.screen.findViewById(R.id.lv_mutasirekening);
        // The host's reply is handled on the main looper, so the list has no adapter until await()
        // has run it.
        app.await("the statement", () -> list.getAdapter() != null);
        assertEquals("0011223344", app.text(R.id.tv_norekening));
        assertEquals(2, list.getAdapter().getCount());
        // Each item is the direction C or D, date, time, currency and amount, then a newline and
        // the description; the two entries lie three and two days back.
        assertEquals("C " + day(3, "dd/MM/yy") + " 09:15:00 IDR 1.500.000,00\nSETORAN TUNAI KC HARMONI",
                list.getAdapter().getItem(0));
        assertEquals("D " + day(2, "dd/MM/yy") + " 13:40:12 IDR 500.000,00\nTARIK TUNAI ATM ATM 0012",
                list.getAdapter().getItem(1));

        // Storage permissions must be granted before the download, or no file is written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(R.id.btnDownload);
        assertEquals("Download berhasil, mohon cek pada folder download anda", app.toast());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "ExampleBankApp").listFiles();
        assertEquals(1, saved.length);
        // The file name ends with the start and end dates of the period in ddMMyyyy.
        assertTrue(saved[0].getName().endsWith("_" + day(6, "ddMMyyyy") + "-" + day(0, "ddMMyyyy") + ".pdf"));
        PdfReader pdf = new PdfReader(saved[0].getPath());
        // Runs of whitespace are collapsed to one space, so the contains checks do not depend on
        // how the PDF breaks its lines.
        String text = new PdfTextExtractor(pdf).getTextFromPage(1).replaceAll("\\s+", " ");
        // the header and the footer image
        assertEquals(2, pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT).size());
        pdf.close();
        // The running balances add up: 4,000,000.00 plus the 1,500,000.00 deposit is 5,500,000.00,
        // and minus the 500,000.00 withdrawal is the closing 5,000,000.00; the TOTAL line holds
        // debit 500,000.00 and credit 1,500,000.00.
        for (String line : new String[]{"Mutasi Rekening Tabungan", "Nomor Rekening: 0011223344",
                "Saldo Awal: Rp4,000,000.00", "Saldo Akhir: Rp5,000,000.00",
                "TARIK TUNAI ATM ATM 0012 500.000,00 5,000,000.00", "SETORAN TUNAI KC HARMONI 1.500.000,00 5,500,000.00",
                "TOTAL 500,000.00 1,500,000.00"}) {
            assertTrue(line + " in " + text, text.contains(line));
        }
    }

    @Test
    public void statementOfTheReceivingAccountListsAnInBankTransfer() {
        // Tile 1 opens the transfer menu and its tile 0 the in-bank transfer, which here goes to
        // the customer's own second savings account.
        app.tapTile(1);
        app.next(AcTransferList.class);
        app.tapTile(0);
        app.next(AcTransferAntarAction1.class);
        app.type(R.id.et_input_rek_tujuan, "0011223355");
        app.type(R.id.et_amount, "250000");
        app.click(R.id.next);
        app.confirmPin(AppDriver.PIN);
        // Waits for the receipt, and the two backs return from the transfer screens to the
        // dashboard.
        app.receipt();
        app.back();
        app.back();
        summary();
        // Position 1 is the receiving account 0011223355 in the savings list.
        tapAccount(R.id.rv_demandDepo, 1);
        app.next(AcInfoAction2.class);
        app.click(R.id.btngo);
        ListView list = app.screen.findViewById(R.id.lv_mutasirekening);
        app.await("the statement", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        String credit = (String) list.getAdapter().getItem(1);
        // Minutes are matched loosely while seconds must be 00, and the description is TWB
        // followed by twelve digits.
        assertTrue(credit, credit.matches("C " + day(0, "dd/MM/yy") + " \\d\\d:\\d\\d:00 IDR 250\\.000,00\nTWB \\d{12}"));
    }

    @Test
    public void hiddenAccountLeavesTheSummaryAfterSettingsOk() {
        // The summary is kept so that the settings result can be handed to it later.
        AcInfoAction1 info = summary();
        app.click(R.id.rl_setting);
        AcInfoSetting setting = app.next(AcInfoSetting.class);
        // The settings screen has its own rv_demandDepo, laid out here so its switches exist.
        RecyclerView demand = list(R.id.rv_demandDepo);
        ((SwitchCompat) demand.getChildAt(1).findViewById(R.id.sw_enabled)).setChecked(false);
        // the list recycles that row's holder for the first account, whose switch is on
        setting.demandDepoAdapter.onBindViewHolder((AccountAdapters.SwitchListAdapter.SwitchViewHolder)
                demand.getChildViewHolder(demand.getChildAt(1)), 0);
        // OK saves the switch states and closes the settings screen, which await() then waits for.
        app.click(R.id.ok);
        app.await("the settings saved", setting::isFinishing);
        // Each activity here is driven on its own, so the summary gets the settings' result by
        // hand, with that screen's own intent, result code and data.
        shadowOf(info).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(),
                shadowOf(setting).getResultIntent());
        // top() resumes the summary from the back stack, and resuming is what refreshes its lists
        // from the saved settings.
        app.top();
        // The refresh arrives through the looper, so the test waits until one savings row is left.
        app.await("the refreshed summary", () -> rows(R.id.rv_demandDepo).size() == 1);
        assertTrue(rows(R.id.rv_demandDepo).get(0).startsWith("0011223344|Tabungan"));
        // Hiding a savings account leaves the deposit list as it was.
        assertEquals(1, rows(R.id.rv_certDepo).size());
    }

    @Test
    public void ratesAreShownInPlace() {
        // Tile 6 opens the rates menu; its tile 0 shows the interest rates and tile 1 the exchange
        // rates, each in a message dialog.
        app.tapTile(6);
        app.next(AcSukuBungInfoList.class);
        app.tapTile(0);
        assertEquals("Suku bunga (% per tahun)\nTabungan : 0,50 %\nGiro : 1,00 %\nDeposito Rupiah 3 Bulan : 3,25 %\n"
                + "Deposito Rupiah 6 Bulan : 3,50 %\nDeposito Rupiah 12 Bulan : 3,75 %", app.dialogMessage());
        // The middle button closes the first dialog so the second tile can be tapped.
        app.dialogClick(R.id.dlg_btn_mid);
        app.tapTile(1);
        assertEquals("Kurs IDR (beli / jual)\nUSD : 15.450 / 15.650\nSGD : 11.480 / 11.690\nJPY : 102 / 106",
                app.dialogMessage());
    }

    @Test
    public void statementDatesAreCheckedAndAnEmptyPeriodSaysSo() {
        summary();
        tapAccount(R.id.rv_demandDepo, 0);
        app.next(AcInfoAction2.class);
        // Each triple is start date, end date and the expected message: an end date tomorrow, a
        // 40-day span over the 30-day limit, an end before the start, and an empty start.
        String[][] ranges = {{day(0, "dd-MM-yyyy"), day(-1, "dd-MM-yyyy"), "Tanggal akhir tidak boleh melebihi hari ini."},
                {day(40, "dd-MM-yyyy"), day(0, "dd-MM-yyyy"), "Rentang tanggal maksimal 30 hari."},
                {day(0, "dd-MM-yyyy"), day(2, "dd-MM-yyyy"), "Tanggal akhir tidak boleh sebelum tanggal awal."},
                {"", day(0, "dd-MM-yyyy"), "Tanggal awal harus diisi."}};
        // Each error dialog is closed with its middle button before the next pair is typed.
        for (String[] range : ranges) {
            app.type(R.id.editText1, range[0]);
            app.type(R.id.editText2, range[1]);
            app.click(R.id.btngo);
            assertEquals(range[2], app.dialogMessage());
            app.dialogClick(R.id.dlg_btn_mid);
        }
        // Twenty to ten days back passes every check, but both known transactions, three and two
        // days back, fall outside it, so the period is empty.
        app.type(R.id.editText1, day(20, "dd-MM-yyyy"));
        app.type(R.id.editText2, day(10, "dd-MM-yyyy"));
        app.click(R.id.btngo);
        // Waits until the empty-data text is both shown and filled in, since the view may already
        // be present before the reply arrives.
        app.await("the empty statement", () -> app.screen.findViewById(R.id.tv_emptydata).isShown()
                && !app.text(R.id.tv_emptydata).isEmpty());
        assertEquals("Tidak ada transaksi pada periode ini.", app.text(R.id.tv_emptydata));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no transactions the download gives the "Data Tidak Ditemukan" toast instead of a
        // file.
        app.click(R.id.btnDownload);
        assertEquals("Data Tidak Ditemukan", app.toast());
    }

    @Test
    public void settingsKeepOneSavingsAccountShown() {
        summary();
        app.click(R.id.rl_setting);
        app.next(AcInfoSetting.class);
        // Switches off both savings accounts, which the settings screen refuses with a dialog
        // because at least one must stay shown.
        for (int i = 0; i < 2; i++) {
            ((SwitchCompat) list(R.id.rv_demandDepo).getChildAt(i).findViewById(R.id.sw_enabled)).setChecked(false);
        }
        app.click(R.id.ok);
        assertEquals("Pilih minimal satu rekening.", app.dialogMessage());
    }

    @Test
    public void hostRefusesTheStatementOfAnotherCustomersAccount() {
        summary();
        tapAccount(R.id.rv_demandDepo, 0);
        app.next(AcInfoAction2.class);
        // Asks for the statement through the socket client directly with an account number that is
        // not the customer's, skipping the screen's own input, so the refusal comes back from the
        // host.
        AppRuntime.socketClient.requestMutasi(day(6, "dd-MM-yyyy"), day(0, "dd-MM-yyyy"), "0099887766");
        assertEquals("Rekening 0099887766 bukan rekening sumber Anda", app.dialogMessage());
    }
}
