/*
 * Lets the user pick a date range, request the account's transaction history over the app's
 * payment socket, list the returned entries, and save them as a PDF statement. The date fields are
 * filled by pickers and checked in validateDates before onClick sends the request with the account
 * number taken from the launch extras. The reply arrives in notifySuccess, which stores the
 * response and its entries in fields that the PDF code also reads. downloadStatement asks for
 * storage permissions through Dexter and then calls generatePdf, which builds the document from
 * stacked iText tables in a fixed order. A PDF can only be made after a reply has filled responses
 * and mutasiInfo, and its file name uses the dates captured when the request was sent.
 */
package com.altador.transaction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.R;
import com.altador.UiUtil;
import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.MtsiEntry;
import app.model.Payload;
import app.payment.response.MtsiResponse;
import app.progress.ProgressHelper;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Screen built on BaseNavActivity's hooks (setupActivity, initViews, initData) and its click,
 * dialog and socket callbacks. It registers itself as the click listener for the go and back
 * buttons.
 */
public class AcInfoAction2 extends BaseNavActivity {

	static {
		new Font(Font.HELVETICA, 20.0F, Font.BOLD);
	}

	private DatePickerDialog datePickerDialog;
	private EditText etStartDate, etEndDate;
	private TextView tvLabel1, tvLabel2, tvNorekening, tvEmptyData;
	private ListView lvMutasi;
	private Button btngo, btn1stbtn, btnDownload;
	/**
	 * Entries of the latest reply, in the reply's order. The on-screen list colours each row by
	 * looking up this list at the same index, so it must stay aligned with fields. The PDF code
	 * reads it but never reorders it.
	 */
	private ArrayList<MtsiEntry> responses;
	/**
	 * Rebuilt on each reply; its getView looks up responses by position.
	 */
	private ArrayAdapter<String> listAdapter;
	/**
	 * One display string per entry of responses, at the same index.
	 */
	private ArrayList<String> fields;
	/**
	 * Latest reply, which supplies the balances, title, period and reference for the PDF. It is
	 * null until the first reply, and downloadStatement only calls generatePdf once responses is
	 * non-empty.
	 */
	private MtsiResponse mutasiInfo;
	/**
	 * strStartDate and strEndDate are copied from the fields when the request is sent, so the PDF
	 * file name shows the range that was requested, not later edits. norek comes from the accno
	 * extra.
	 */
	private String strStartDate, strEndDate, norek;
	/**
	 * Set by validateDates; currentDate is the moment of validation, time of day included.
	 */
	private Date startDate, endDate, currentDate;
	private Long diffDates;
	/**
	 * Position most recently passed to getView; it is only used inside getView.
	 */
	private int index;
	/**
	 * Result of the last generatePdf call, read right after that call returns.
	 */
	private boolean pdfSaved;

	/**
	 * Called just before the request is sent, so the strings match the fields that were validated.
	 */
	private void readFormValues() {
		strStartDate = etStartDate.getText().toString();
		strEndDate = etEndDate.getText().toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_informasi_webview);
	}

	@Override
	public void initViews() {
		tvLabel1 = (TextView) findViewById(R.id.label1);
		tvLabel2 = (TextView) findViewById(R.id.label2);
		tvLabel1.setVisibility(View.GONE);
		tvLabel2.setVisibility(View.GONE);
		tvNorekening = (TextView) findViewById(R.id.tv_norekening);
		tvEmptyData = (TextView) findViewById(R.id.tv_emptydata);
		lvMutasi = (ListView) findViewById(R.id.lv_mutasirekening);
		lvMutasi.setAdapter(listAdapter);
		etStartDate = (EditText) findViewById(R.id.editText1);
		etEndDate = (EditText) findViewById(R.id.editText2);
		// TYPE_NULL stops the soft keyboard from opening, so the date text normally comes from the
		// pickers in the dd-MM-yyyy form that validateDates parses.
		etStartDate.setInputType(InputType.TYPE_NULL);
		etEndDate.setInputType(InputType.TYPE_NULL);
		btngo = (Button) findViewById(R.id.btngo);
		btngo.setOnClickListener(this);
		btn1stbtn = (Button) findViewById(R.id.btn_1st_btn);
		btn1stbtn.setOnClickListener(this);

		// Start date defaults to six days ago
		final Calendar c = Calendar.getInstance();
		c.getTime();

		// Six days back against an end date of today is a 6-day span, inside the 29-day limit that
		// validateDates checks.
		c.add(Calendar.DATE, -6);

		int dDay = c.get(Calendar.DAY_OF_MONTH);
		int mMonth = c.get(Calendar.MONTH);
		int yYear = c.get(Calendar.YEAR);

		// Calendar.MONTH counts from 0, so January (0) becomes 1 before padding.
		int temp_month = mMonth + 1;

		String new_day, new_month;

		// Pads to two digits, so day 7 becomes 07 and the text matches the dd part of dd-MM-yyyy.
		if (dDay < 10) {
			new_day = "0" + dDay;
		} else {
			new_day = String.valueOf(dDay);
		}

		if (temp_month < 10) {
			new_month = "0" + temp_month;
		} else {
			new_month = String.valueOf(temp_month);
		}

		etStartDate.setText(new_day + "-" + new_month + "-" + yYear);

		// End date defaults to today
		final Calendar todayCal = Calendar.getInstance();
		dDay = todayCal.get(Calendar.DAY_OF_MONTH);
		mMonth = todayCal.get(Calendar.MONTH);
		yYear = todayCal.get(Calendar.YEAR);

		temp_month = mMonth + 1;

		if (dDay < 10) {
			new_day = "0" + dDay;
		} else {
			new_day = String.valueOf(dDay);
		}

		if (temp_month < 10) {
			new_month = "0" + temp_month;
		} else {
			new_month = String.valueOf(temp_month);
		}

		etEndDate.setText(new_day + "-" + new_month + "-" + yYear);

		etStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens 29 days back
				Calendar minEndDate = Calendar.getInstance();
				minEndDate.getTime();

				// Twenty-nine days back is the earliest start that still passes the span check
				// when the end date is today. The picker only opens there; the user can still
				// choose any date.
				minEndDate.add(Calendar.DATE, -29);

				int mDay2 = minEndDate.get(Calendar.DAY_OF_MONTH);
				int mMonth2 = minEndDate.get(Calendar.MONTH);
				int mYear2 = minEndDate.get(Calendar.YEAR);

				datePickerDialog = new DatePickerDialog(AcInfoAction2.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						String new_day, new_month;

						// DatePicker months are zero-based too, and the padding matches initViews
						// so the text parses as dd-MM-yyyy.
						monthOfYear = monthOfYear + 1;
						if (monthOfYear < 10) {
							new_month = "0" + monthOfYear;
						} else {
							new_month = String.valueOf(monthOfYear);
						}

						if (dayOfMonth < 10) {
							new_day = "0" + dayOfMonth;
						} else {
							new_day = String.valueOf(dayOfMonth);
						}

						etStartDate.setText(new_day + "-" + new_month + "-" + year);
					}
				}, mYear2, mMonth2, mDay2);

				datePickerDialog.show();
			}
		});

		etEndDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The end picker opens on today, the latest end date that validateDates accepts.
				Calendar c2 = Calendar.getInstance();

				int mYear2 = c2.get(Calendar.YEAR);
				int mMonth2 = c2.get(Calendar.MONTH);
				int mDay2 = c2.get(Calendar.DAY_OF_MONTH);

				datePickerDialog = new DatePickerDialog(AcInfoAction2.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String new_day, new_month;

						monthOfYear = monthOfYear + 1;
						if (monthOfYear < 10) {
							new_month = "0" + monthOfYear;
						} else {
							new_month = String.valueOf(monthOfYear);
						}

						if (dayOfMonth < 10) {
							new_day = "0" + dayOfMonth;
						} else {
							new_day = String.valueOf(dayOfMonth);
						}

						etEndDate.setText(new_day + "-" + new_month + "-" + year);
					}
				}, mYear2, mMonth2, mDay2);

				datePickerDialog.show();
			}
		});

		btnDownload = (Button) findViewById(R.id.btnDownload);
		btnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				downloadStatement();
			}
		});
	}

	/**
	 * Requests both storage permissions on every tap, and only writes the PDF when all of them are
	 * granted. With no reply or an empty entry list it shows a not-found toast instead.
	 * onSameThread makes Dexter call the listener on the calling thread, and generatePdf runs
	 * synchronously there, so pdfSaved is already set when the toast is chosen.
	 */
	private void downloadStatement() {
		Dexter.withActivity(this)
				.withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.withListener(new MultiplePermissionsListener() {

					@Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionList, PermissionToken token) {
						// Continues the request straight away without showing any rationale to the
						// user.
						token.continuePermissionRequest();
					}

					@Override public void onPermissionsChecked(MultiplePermissionsReport report) {
						if (report.areAllPermissionsGranted()) {
							if (responses == null || responses.isEmpty()){
								Toast.makeText(AcInfoAction2.this, "Data Tidak Ditemukan", Toast.LENGTH_SHORT).show();

							} else {
								generatePdf();
								if (pdfSaved) {
									Toast.makeText(AcInfoAction2.this, "Download berhasil, mohon cek pada folder download anda", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(AcInfoAction2.this, "Download gagal", Toast.LENGTH_SHORT).show();
								}

							}
						}
						report.isAnyPermissionPermanentlyDenied();
					}
				}).withErrorListener(new PermissionRequestErrorListener() {
			@Override
			public void onError(DexterError error) {
				// Errors from the permission request itself are reported to the user only as a
				// generic toast.
				Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
			}
		}).onSameThread().check();
	}

	// Writes the statement as a PDF into the public Downloads folder
	private void generatePdf() {

		// Reset first, so that a failure anywhere below leaves false for downloadStatement to
		// read.
		pdfSaved = false;
		try {
			File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ExampleBankApp");

				// Dashes are stripped from each dd-MM-yyyy string, so the name ends in
				// ddMMyyyy-ddMMyyyy.pdf after the account reference taken from the reply.
				String filename = "MutasiExampleBank_" + mutasiInfo.getAccounts() + "_"
				+ strStartDate.replaceAll("-", "") + "-" + strEndDate.replaceAll("-","") + ".pdf";

			File rinciantransaksi= new File(pdfFolder, filename);


			// The delete-and-recreate of an existing file only runs when the folder had to be
			// created here. Otherwise the FileOutputStream below overwrites any file of the same
			// name.
			if (!pdfFolder.exists()) {
				boolean folderCheck = pdfFolder.mkdirs();
				if (folderCheck) {
					if (rinciantransaksi.exists()) {
						rinciantransaksi.delete();
						rinciantransaksi = new File(pdfFolder, filename);
					}

				} else {
					Log.e("createpdf", "Can't create directory to save the image");
				}
			}

				// The zero margins given here are replaced by setMargins before open, and open is
				// when they take effect for the first page.
				Document document = new Document(PageSize.A4, 0f, 0f, 0f, 0f);
				FileOutputStream out = new FileOutputStream(rinciantransaksi);
				// Binding the writer to the document makes everything added later stream into out.
				PdfWriter.getInstance(document, out);
				document.setMargins(15f, 15f, 40f, 20f);
				document.open();
			// Sections go in top to bottom. The four transaction tables share the same column
			// widths, so they line up as one grid.
			try {

			addHeader(document);

			// One paragraph of two line breaks is reused as the gap before and after the account
			// info.
			Chunk lineSpace = new Chunk("\n\n");
			Paragraph p = new Paragraph(lineSpace);
			document.add(p);

			addAccountInfo(document);

			document.add(p);
			addTableHeader(document);
			addTransactionRows(document);
			addTotals(document);
			addFinalBalance(document);

			addFooter(document);
			// Closing the document finishes the PDF file, and pdfSaved is only set after that
			// succeeds.
			document.close();
			pdfSaved = true;
			} finally {
				// If any step after the stream opened fails, the partial file is closed and
				// removed so no broken PDF remains. The exception still reaches the outer catch.
				if (!pdfSaved) {
					out.close();
					rinciantransaksi.delete();
				}
			}

		} catch (IOException | DocumentException | ActivityNotFoundException | ParseException e) {
			// Caught failures are only logged; downloadStatement then reports a failed download
			// because pdfSaved stays false.
			Log.e("createPdf", e.getLocalizedMessage());
		}

	}

	/**
	 * Builds a borderless three-column block. The title takes the first cell, then each
	 * label/value pair fills columns two and three, with an empty first cell on every later row,
	 * so 18 cells make 6 rows.
	 */
	private void addAccountInfo(Document document) throws DocumentException {
		PdfPTable infoTable = new PdfPTable(3);
		infoTable.setWidthPercentage(100f);
		// Both balances must be plain numeric strings for parseDouble. The #,###.00 pattern always
		// prints two decimals and uses the default locale's separators: 1234.5 gives 1,234.50 in
		// an English locale, and 0 gives .00 because no integer digit is required.
		double saldoawal= Double.parseDouble(mutasiInfo.getField1());
		double saldoakhir= Double.parseDouble(mutasiInfo.getField2());
		DecimalFormat dfsaldo= new DecimalFormat("#,###.00");
		String strsaldoawal= dfsaldo.format(saldoawal);
		String strsaldoakhir= dfsaldo.format(saldoakhir);

		infoTable.addCell(createTitleCell( mutasiInfo.getText(), Element.ALIGN_CENTER));
		infoTable.addCell(createPlainCell("Nomor Rekening", Element.ALIGN_RIGHT));
		infoTable.addCell(createPlainCell( ": " + norek, Element.ALIGN_LEFT));
		infoTable.addCell(createPlainCell("", Element.ALIGN_CENTER));
		infoTable.addCell(createPlainCell("Tanggal Laporan", Element.ALIGN_RIGHT));
		infoTable.addCell(createPlainCell( ": " + mutasiInfo.getField4(), Element.ALIGN_LEFT));
		infoTable.addCell(createPlainCell("", Element.ALIGN_CENTER));
		infoTable.addCell(createPlainCell("Refferensi", Element.ALIGN_RIGHT));
		infoTable.addCell(createPlainCell( ": " + mutasiInfo.getAccounts(), Element.ALIGN_LEFT));
		infoTable.addCell(createPlainCell("", Element.ALIGN_CENTER));
		infoTable.addCell(createPlainCell("Periode", Element.ALIGN_RIGHT));
		infoTable.addCell(createPlainCell( ": " + mutasiInfo.getField3(), Element.ALIGN_LEFT));
		infoTable.addCell(createPlainCell("", Element.ALIGN_CENTER));
		infoTable.addCell(createPlainCell("Saldo Awal", Element.ALIGN_RIGHT));
		infoTable.addCell(createPlainCell( ": Rp" + strsaldoawal, Element.ALIGN_LEFT));
		infoTable.addCell(createPlainCell("", Element.ALIGN_CENTER));
		infoTable.addCell(createPlainCell("Saldo Akhir", Element.ALIGN_RIGHT));
		infoTable.addCell(createPlainCell( ": Rp" + strsaldoakhir, Element.ALIGN_LEFT));
		document.add(infoTable);
	}

	/**
	 * Same steps as addHeader except for the drawable, the size arguments and the extra
	 * setPaddingTop(20f) on the cell.
	 */
	private void addFooter(Document document) throws DocumentException, IOException {

		PdfPTable footer = new PdfPTable(1);
		footer.setWidthPercentage(100f);
		footer.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		footer.getDefaultCell().setVerticalAlignment(1);
		footer.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

		Drawable d = ContextCompat.getDrawable(this, R.drawable.pdf_footer);
		// The cast needs the drawable resource to be a bitmap. The bitmap is re-encoded as PNG
		// bytes because iText's Image.getInstance takes encoded image data, not an Android Bitmap.
		Bitmap bmp = ((BitmapDrawable) d).getBitmap();

		ByteArrayOutputStream pngStream= new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 is ignored.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, pngStream);
		byte bArray[] = pngStream.toByteArray();

		Image footerImage = Image.getInstance(bArray);
		footerImage.scalePercent(80f);
		// Fits within 575 by 200 points and keeps the aspect ratio.
		footerImage.scaleToFit(575f, 200f);

		PdfPCell cell = new PdfPCell(footerImage);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingTop(20f);
		footer.addCell(cell);

		document.add(footer);
	}

	/**
	 * One borderless, full-width, centred row holding the header image. generatePdf adds it first,
	 * so it sits at the top of page one.
	 */
	private void addHeader(Document document) throws DocumentException, IOException {

		PdfPTable header = new PdfPTable(1);
		header.setWidthPercentage(100f);
		header.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		header.getDefaultCell().setVerticalAlignment(1);
		header.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

		Drawable d = ContextCompat.getDrawable(this, R.drawable.pdf_header);
		Bitmap bmp = ((BitmapDrawable) d).getBitmap();

		ByteArrayOutputStream pngStream= new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, pngStream);
		byte bArray[] = pngStream.toByteArray();


		Image headerImage = Image.getInstance(bArray);
		headerImage.scalePercent(80f);
		// Fits within 550 by 200 points and keeps the aspect ratio, slightly narrower than the
		// footer.
		headerImage.scaleToFit(550f, 200f);

		PdfPCell cell = new PdfPCell(headerImage);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setBorder(Rectangle.NO_BORDER);
		header.addCell(cell);

		document.add(header);

	}

	/**
	 * Closing row of the grid. All six cells draw a bottom border, and the outer two also draw
	 * left and right borders, which closes the box started by the header rows. Only the last
	 * column holds the closing balance, formatted like the other amounts.
	 */
	private void addFinalBalance(Document document) throws DocumentException {
		PdfPTable table = new PdfPTable(6);
		// Widths in points, 580 in total. They are locked so this table matches the other grid
		// tables exactly instead of following a width percentage.
		table.setTotalWidth(new float[] { 75, 75, 140, 95, 95, 100});
		table.setLockedWidth(true);
		double saldoakhir = Double.parseDouble(mutasiInfo.getField2());
		DecimalFormat df2 = new DecimalFormat("#,###.00");
		String strSaldoAkhir = df2.format(saldoakhir);

		DebugLog.info("****** mtsi saldo akhir " + mutasiInfo.getField2());
		DebugLog.info("****** str saldo akhir String format " + strSaldoAkhir);

		table.addCell(createCenterRightCell("", Element.ALIGN_CENTER));
		table.addCell(createLeftCell("", Element.ALIGN_CENTER));
		table.addCell(createLeftCell("SALDO AKHIR", Element.ALIGN_LEFT));
		table.addCell(createLeftCell("", Element.ALIGN_RIGHT));
		table.addCell(createLeftCell("", Element.ALIGN_RIGHT));
		table.addCell(createAmountCell(strSaldoAkhir, Element.ALIGN_RIGHT));

		document.add(table);
	}

	/**
	 * Two header rows come first, one in Indonesian and one in English. The first row draws top,
	 * left and right borders and the second draws bottom, left and right, so each heading pair
	 * looks like one boxed cell. Below them is the opening balance row, with a left border on its
	 * first cell and a right border on its last.
	 */
	private void addTableHeader(Document document) throws DocumentException {
		PdfPTable table = new PdfPTable(6);
		table.setTotalWidth(new float[] { 75, 75, 140, 95, 95, 100});
		table.setLockedWidth(true);

		double saldoawal = Double.parseDouble(mutasiInfo.getField1());
		DecimalFormat df2 = new DecimalFormat("#,###.00");
		String strSaldoawal = df2.format(saldoawal);

		table.addCell(createHeaderCell("Tgl Txn", Element.ALIGN_CENTER));
		table.addCell(createHeaderCell("Waktu", Element.ALIGN_CENTER));
		table.addCell(createHeaderCell("Uraian Transaksi", Element.ALIGN_CENTER));
		table.addCell(createHeaderCell("Debet", Element.ALIGN_CENTER));
		table.addCell(createHeaderCell("Kredit", Element.ALIGN_CENTER));
		table.addCell(createHeaderCell("Saldo", Element.ALIGN_CENTER));

		table.addCell(createEnglishHeaderCell("Txn Date", Element.ALIGN_CENTER));
		table.addCell(createEnglishHeaderCell("Time", Element.ALIGN_CENTER));
		table.addCell(createEnglishHeaderCell("Description", Element.ALIGN_CENTER));
		table.addCell(createEnglishHeaderCell("Debit", Element.ALIGN_CENTER));
		table.addCell(createEnglishHeaderCell("Credit", Element.ALIGN_CENTER));
		table.addCell(createEnglishHeaderCell("Balance", Element.ALIGN_CENTER));

		// opening balance row
		table.addCell(createCenteredCell("", Element.ALIGN_CENTER));
		table.addCell(createBoldCell("", Element.ALIGN_CENTER));
		table.addCell(createBoldCell("SALDO AWAL", Element.ALIGN_LEFT));
		table.addCell(createBoldCell("", Element.ALIGN_CENTER));
		table.addCell(createBoldCell("", Element.ALIGN_CENTER));
		table.addCell(createRightCell(strSaldoawal, Element.ALIGN_RIGHT));

		document.add(table);
	}

	/**
	 * Adds one row per entry, in the reverse of the reply's order. A copy is reversed so that
	 * responses keeps the order the on-screen list depends on.
	 */
	private void addTransactionRows(Document document) throws DocumentException, ParseException {
		PdfPTable table = new PdfPTable(6);
		table.setTotalWidth(new float[] { 75, 75, 140, 95, 95, 100 });
		table.setLockedWidth(true);

		ArrayList<MtsiEntry> tempresponses = new ArrayList<>();
		tempresponses.addAll(responses);
		Collections.reverse(tempresponses);

		for (MtsiEntry entry : tempresponses) {
			String dc = entry.getType();
			String date = entry.getDateTime();

			// Each date-time must match dd/MM/yy HH:mm:ss, or parse throws ParseException and the
			// whole PDF is abandoned. It is split into a dd/MM column and an HH:mm:ss column.
			Date dateFormate = new SimpleDateFormat("dd/MM/yy HH:mm:ss").parse(date);

			String start_date = new SimpleDateFormat("dd/MM").format(dateFormate);
			String start_time = new SimpleDateFormat("HH:mm:ss").format(dateFormate);

			String amount = entry.getAmount();
			// Drops the first four characters of the amount and prints the rest unchanged, so each
			// amount must be at least four characters long.
			amount = amount.substring(4);

			String f4desc = entry.getDescription1();
			String f4desc1 = entry.getDescription2();
			String f4desc2 = entry.getDescription3();

			// The balance column comes from getBalance, parsed and reformatted with #,###.00. The
			// amount, by contrast, is printed as received.
			double trxamt= Double.parseDouble((entry.getBalance()));
			DecimalFormat df= new DecimalFormat("#,###.00");
			String strtrx= df.format(trxamt);

			table.addCell(createPlainCenterCell(start_date, Element.ALIGN_CENTER));
			table.addCell(createPlainLeftCell(start_time, Element.ALIGN_CENTER));
			// The three description parts are joined with no separator, and null parts are
			// skipped.
			table.addCell(createPlainLeftCell((f4desc != null ? f4desc : "") + (f4desc1 != null ? f4desc1 : "") + (f4desc2 != null ? f4desc2 : ""), Element.ALIGN_LEFT));
			// A type of C in either case puts the amount in the credit column. Any other type, not
			// only D, goes to debit, and addTotals uses the same rule.
			if (dc.equalsIgnoreCase("C")) {
				table.addCell(createPlainLeftCell("", Element.ALIGN_RIGHT));
				table.addCell(createPlainLeftCell(amount, Element.ALIGN_RIGHT));
			} else {
				table.addCell(createPlainLeftCell(amount, Element.ALIGN_RIGHT));
				table.addCell(createPlainLeftCell("", Element.ALIGN_RIGHT));

			}
			// The left border on the first cell and the right border on the last carry the grid's
			// outer box through every row.
			table.addCell(createPlainRightCell(strtrx, Element.ALIGN_RIGHT));
		}

		document.add(table);
	}

	/**
	 * Converts each amount to a number before summing: the first four characters are dropped, dots
	 * are removed as thousands separators, and the comma becomes the decimal point, so 1.234,50
	 * becomes 1234.50. Any amount not in that form makes parseDouble throw NumberFormatException.
	 * Order does not matter here, so the unreversed responses is used.
	 */
	private void addTotals(Document document) throws DocumentException {
		PdfPTable table = new PdfPTable(6);
		table.setTotalWidth(new float[] { 75, 75, 140, 95, 95, 100 });
		table.setLockedWidth(true);

		double creditSum = 0;
		double debitSum = 0;

		for (MtsiEntry entry : responses) {
			String dc = entry.getType();

			String strAmount = entry.getAmount();
			strAmount = strAmount.substring(4);
			strAmount = strAmount.replace(".", "");
			strAmount = strAmount.replace(",", ".");
			DebugLog.info("**** strAmount " + strAmount);

			if (dc.equalsIgnoreCase("C")) {
				creditSum += Double.parseDouble(strAmount);
				DebugLog.info("**** creditSum " + Double.parseDouble(strAmount));
				DebugLog.info("**** totalcs " + creditSum);
			} else {
				debitSum += Double.parseDouble(strAmount);
				DebugLog.info("**** debitSum " + Double.parseDouble(strAmount));
				DebugLog.info("**** totalds " + debitSum);
			}
		}

		// The TOTAL row puts debit before credit, matching the order of the column headers.
		DecimalFormat df = new DecimalFormat("#,###.00");
		String strcredit = df.format(creditSum);
		String strdebit = df.format(debitSum);

		table.addCell(createCenteredCell("TOTAL", Element.ALIGN_CENTER));
		table.addCell(createBoldCell("", Element.ALIGN_CENTER));
		table.addCell(createBoldCell("", Element.ALIGN_LEFT));
		table.addCell(createBoldCell(strdebit, Element.ALIGN_RIGHT));
		table.addCell(createBoldCell(strcredit, Element.ALIGN_RIGHT));
		table.addCell(createRightCell("", Element.ALIGN_RIGHT));

		document.add(table);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {
		setScreenId(4);
		setNavBarTitle(getString(R.string.back),getString(R.string.title_informasi_mutasi));
		// extras is inherited from the base activity. The account number is used in the request,
		// the screen label and the PDF.
		norek = extras.getString("accno");
	}

	@Override
	public void onClick(View v) {
		// Ignores taps that UiUtil judges too close to the previous one.
		if (UiUtil.isRapidClick()) {
			return;
		}
		if (btn1stbtn == v) {
			onBackPressed();
		} else if (btngo == v) {
			boolean isValid = validateDates();
			if (isValid) {
				if (!checkConnectionState()) {
					return;
				}
				// Without a socket client this tap only starts a connection and sends no history
				// request.
				if (AppRuntime.socketClient != null) {
					readFormValues();
					// The progress dialog is dismissed in notifySuccess when the reply arrives.
					ProgressHelper.show(this, "Loading", this);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppRuntime.socketClient.requestMutasi(strStartDate, strEndDate, norek);
						}
					});
				} else {
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				}
			}
		} else {
			super.onClick(v);
		}
	}

	// 4099 is the id of the error dialog shown here and handled in onDialogAction
	private boolean validateDates() {
		// Checks for empty fields first and gives a distinct message for each combination of empty
		// fields. Then it parses both as dd-MM-yyyy. Every rejection shows dialog 4099 and returns
		// false.
		String strStartDate = etStartDate.getText().toString();
		String strEndDate = etEndDate.getText().toString();

		int errCode = 0;

		if (strStartDate.equals("") && strEndDate.equals("")) {
			errCode = R.string.e_mutasi_rekening_4;
		} else if (strStartDate.equals("") && !strEndDate.equals("")) {
			errCode = R.string.e_mutasi_rekening_5;
		} else if (!strStartDate.equals("") && strEndDate.equals("")) {
			errCode = R.string.e_mutasi_rekening_6;
		} else {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
				startDate = dateFormat.parse(etStartDate.getText().toString());
				endDate = dateFormat.parse(etEndDate.getText().toString());
				currentDate = Calendar.getInstance().getTime();

				long diff = endDate.getTime() - startDate.getTime();
				diffDates = TimeUnit.MILLISECONDS.toDays(diff) % 365;
				// diffYears counts whole 365-day years. The long cast makes the product,
				// 31,536,000,000, long arithmetic, because that value does not fit in an int.
				long diffYears = diff / ((long) 60 * 60 * 1000 * 24 * 365);
				// diffDays wraps modulo 365; the day divisor, 86,400,000, fits in an int. A
				// 400-day span gives 35 and is caught by the next test. A span of 365 to 394 days
				// gives 0 to 29 and is left to the diffYears test.
				long diffDays = diff / (60 * 60 * 1000 * 24) % 365;

				// An end date of today passes, because it parses to midnight, which is not after
				// the current moment.
				if (endDate.after(currentDate)) {
					errCode = R.string.e_mutasi_rekening_1;
                    DialogHelper.showDialog(this, 4099, "Error", getString(errCode), getString(R.string.back), this);
					return false;

				} else if (diffDays > 29) {
					errCode = R.string.e_mutasi_rekening_2;
                    DialogHelper.showDialog(this, 4099, "Error", getString(errCode), getString(R.string.back), this);
					return false;

                } else if (diffYears > 0) {
					errCode = R.string.e_mutasi_rekening_2;
                    DialogHelper.showDialog(this, 4099, "Error", getString(errCode), getString(R.string.back), this);
					return false;

                } else if (diffDates < 0){
					errCode = R.string.e_mutasi_rekening_3;
                    DialogHelper.showDialog(this, 4099, "Error", getString(errCode), getString(R.string.back), this);
					return false;

                }
			} catch (Exception exp) {
			}
			return true;
		}

		DialogHelper.showDialog(this, 4099, "Error", getString(errCode), getString(R.string.back), this);
		return false;
	}

	@Override
	public void onSessionEvent(int eventCode, Object eventSource) {
		super.onSessionEvent(eventCode, eventSource);
	}

	@Override
	public void onDialogAction(int actionId, Object controlSource) {
		// 4099 is the validation error dialog from validateDates; other ids go to the base class.
		if (actionId == 4099) {
			DialogHelper.dismissDialogs();
		} else {
			super.onDialogAction(actionId, controlSource);
		}
	}

	@Override
	public void notifySuccess(final Payload payload, Object controlSource) {
		super.notifySuccess(payload, controlSource);
		// The UI work runs through postToHandler. Only replies tagged with
		// PaymentSocketThread.mtsiAlias are handled here; other payloads only reach the base
		// class.
		this.postToHandler(new Runnable() {
			@Override
			public void run() {
				if (payload.getTag().equals(PaymentSocketThread.mtsiAlias)) {
					mutasiInfo = (MtsiResponse) payload;
					try {
						// The progress dialog started in onClick is dismissed as soon as a
						// matching reply arrives.
						ProgressHelper.dismiss();
						responses = mutasiInfo.getEntries();

						// A reply with no entry list shows the not-found text and clears the list.
						if (responses == null){
							ProgressHelper.dismiss();
							tvLabel1.setVisibility(View.VISIBLE);
							tvLabel2.setVisibility(View.VISIBLE);
							tvEmptyData.setVisibility(View.VISIBLE);
							tvNorekening.setText(norek);
							tvEmptyData.setText(R.string.e_mutasi_rekening_7);
							lvMutasi.setAdapter(null);

						} else {
							tvLabel1.setVisibility(View.VISIBLE);
							tvLabel2.setVisibility(View.VISIBLE);
							tvEmptyData.setVisibility(View.GONE);
							tvNorekening.setText(norek);
							// Each display line is the type, date-time and amount separated by
							// spaces. If either of the first two descriptions is non-empty, a line
							// break and those parts follow. The third description is then appended
							// directly, with no break of its own.
							fields = new ArrayList<String>();
							for (MtsiEntry entry : responses) {
								String interval = entry.getType() + " " + entry.getDateTime() + " " + entry.getAmount();

								String frmt41, frmt42;
								frmt41 = entry.getDescription1();
								frmt42 = entry.getDescription2();
								if ((frmt41 != null && !frmt41.isEmpty()) || (frmt42 != null && !frmt42.isEmpty())) {
									interval = interval + "\n";
									if (frmt41 != null && !frmt41.isEmpty()) {
										interval = interval + frmt41;
									}
									if (frmt42 != null && !frmt42.isEmpty()) {
										interval = interval + frmt42;
									}
								}

								String balance = entry.getDescription3();
								if (balance != null && !balance.isEmpty()) {
									interval = interval + balance;
								}
								fields.add(interval);
							}

							// Built anew for each reply over fields, so the list and responses
							// share the same indices.
							listAdapter = new ArrayAdapter<String>(AcInfoAction2.this, R.layout.l_list_mutasirekening_item, fields) {
								@SuppressLint("NewApi")
								@Override
								public View getView(int position, View convertView, ViewGroup parent) {
									View view = super.getView(position, convertView, parent);

									TextView text1 = (TextView) view.findViewById(R.id.text1);

									index = position;

									// Debit rows in red, credit rows in blue
									if (responses.get(index).getType().equals("D")) {
										text1.setTextColor(AcInfoAction2.this.getColor(R.color.color_light_red));
									} else if (responses.get(index).getType().equals("C")) {
										text1.setTextColor(AcInfoAction2.this.getColor(R.color.color_solid_blue));
									}
									return view;
								}
							};

							lvMutasi.setAdapter(listAdapter);
						}

						listAdapter.notifyDataSetChanged();
					} catch (Exception exp) {
						ProgressHelper.dismiss();
					}
				}
			}
		});
	}

	/**
	 * The cell helpers differ only in the numeric arguments given to Font, setPadding and
	 * setBorder. The alignment value is passed straight to setHorizontalAlignment.
	 */
	public PdfPCell createEnglishHeaderCell(String content, int alignment) {
		// Italic English header cell. Its bottom, left and right borders complete the box started
		// by createHeaderCell in the row above.
		Font itFont = new Font(Font.HELVETICA, 12f, Font.ITALIC,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content,  itFont));
		cell.setPaddingTop(3f);
		cell.setPaddingLeft(3f);
		cell.setPaddingRight(3f);
		cell.setPaddingBottom(5f);
		cell.setHorizontalAlignment(alignment);
		cell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
		return cell;
	}

	/**
	 * Bold header cell open at the bottom, used for the first header row.
	 */
	public PdfPCell createHeaderCell(String content, int alignment) {
		Font font = new Font(Font.HELVETICA, 12f, Font.BOLD,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setPaddingTop(3f);
		cell.setPaddingLeft(3f);
		cell.setPaddingRight(3f);
		cell.setHorizontalAlignment(alignment);
		cell.setBorder(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
		return cell;
	}

	public PdfPCell createPlainLeftCell(String content, int alignment) {
		Font font = new Font(Font.HELVETICA, 12f, Font.NORMAL,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setPadding(3f);
		cell.setHorizontalAlignment(alignment);
		cell.setBorder(Rectangle.NO_BORDER);
		return cell;
	}

	public PdfPCell createPlainCenterCell(String content, int alignment) {
		Font font = new Font(Font.HELVETICA, 12f, Font.NORMAL,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setPadding(3f);
		cell.setHorizontalAlignment(alignment);
		// Left border only; used for the first column of each transaction row.
		cell.setBorder(Rectangle.LEFT);
		return cell;
	}

	public PdfPCell createPlainRightCell(String content, int alignment) {
		Font font = new Font(Font.HELVETICA,12f, Font.NORMAL,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setPadding(3f);
		cell.setHorizontalAlignment(alignment);
		// Right border only; used for the balance column of each transaction row.
		cell.setBorder(Rectangle.RIGHT);
		return cell;
	}

	public PdfPCell createPlainCell(String content, int alignment) {
		Font font = new Font(Font.HELVETICA,12f, Font.NORMAL,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		// Padding of 2 and no border; used throughout the account info block.
		cell.setPadding(2f);
		cell.setHorizontalAlignment(alignment);
		cell.setBorder(Rectangle.NO_BORDER);
		return cell;
	}

	public PdfPCell createTitleCell(String content, int alignment) {
		// 17-point bold with no padding; used once, for the account info title.
		Font font = new Font(Font.HELVETICA,17f, Font.BOLD,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setPadding(0f);
		cell.setHorizontalAlignment(alignment);
		cell.setBorder(Rectangle.NO_BORDER);
		return cell;
	}

	public PdfPCell createBoldCell(String content, int alignment) {
		Font font = new Font(Font.HELVETICA,12f, Font.BOLD,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setPadding(3f);
		cell.setHorizontalAlignment(alignment);
		cell.setBorder(Rectangle.NO_BORDER);
		return cell;
	}

	/**
	 * Bold with a right border; closes the last column of the opening balance and total rows.
	 */
	public PdfPCell createRightCell(String content, int alignment) {
		Font font = new Font(Font.HELVETICA,12f, Font.BOLD,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setPadding(3f);
		cell.setHorizontalAlignment(alignment);
		cell.setBorder(Rectangle.RIGHT);
		return  cell;
	}

	/**
	 * Bold with a bottom border; fills the middle cells of the closing balance row.
	 */
	public PdfPCell createLeftCell(String content, int alignment) {
		Font font = new Font(Font.HELVETICA,12f, Font.BOLD,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setPadding(3f);
		cell.setHorizontalAlignment(alignment);
		cell.setBorder(Rectangle.BOTTOM);
		return  cell;
	}

	/**
	 * Bottom and left borders form the lower-left corner of the grid.
	 */
	public PdfPCell createCenterRightCell(String content, int alignment) {
		Font font = new Font(Font.HELVETICA,12f, Font.BOLD,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setPadding(3f);
		cell.setHorizontalAlignment(alignment);
		cell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
		return  cell;
	}

	/**
	 * Bottom and right borders form the lower-right corner of the grid, around the closing
	 * balance.
	 */
	public PdfPCell createAmountCell(String content, int alignment) {
		Font font = new Font(Font.HELVETICA,12f, Font.BOLD,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setPadding(3f);
		cell.setHorizontalAlignment(alignment);
		cell.setBorder(Rectangle.BOTTOM | Rectangle.RIGHT);
		return  cell;
	}

	/**
	 * Bold with a left border; opens the first column of the opening balance and total rows.
	 */
	public PdfPCell createCenteredCell(String content, int alignment) {
		Font font = new Font(Font.HELVETICA,12f, Font.BOLD,
				Color.BLACK);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setPadding(3f);
		cell.setHorizontalAlignment(alignment);
		cell.setBorder(Rectangle.LEFT);
		return cell;
	}

	@Override public void onDialogDismiss(int dialogId, Object controlSource) {
		super.onDialogDismiss(dialogId, controlSource);
	}

}
