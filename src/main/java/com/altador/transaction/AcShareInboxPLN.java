/*
 * Renders a receipt layout into a bitmap for saving or sharing, and can also email the receipt.
 * The Email button is made visible and opens an input dialog with id 4100. When that id returns as
 * session event 4100, the entered address and the mail_id extra go out over
 * AppRuntime.socketClient while a progress dialog shows. notifySuccess reads the reply's reference
 * to choose a success or failure message for a confirmation dialog with id 4104, which
 * onDialogAction closes. Download writes contentLayout as a JPEG under Downloads after a
 * permission check; share writes it as a PNG into the cache and opens a chooser.
 */
package com.altador.transaction;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.Payload;
import app.payment.response.ReferencePayload;
import app.progress.ProgressHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AcShareInboxPLN extends BaseNavActivity implements AdapterView.OnItemClickListener {

	private LinearLayout contentLayout;
	private TextView descriptionView;
	private Button backButton;
	private Button downloadButton;
	private Button emailButton;
	private Button shareButton;
	private String description;
	private String mailId;
	private File savedImage;
	private static int shareDelay = 100;
	private int permissionState;
	private Bundle extras;
	/**
	 * Holds the last mail reply. It is set on the posted runnable in notifySuccess and is only
	 * read there.
	 */
	private ReferencePayload emailResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.l_resi);
	}

	// Shares the cached image through the system chooser
	private void shareImage() {
		try {
			launchIntent = new Intent(Intent.ACTION_SEND);

			launchIntent.setType("image/*");
			File imagePath = new File(getCacheDir(), "images");
			File newFile = new File(imagePath, "image.png");
			// The file must already hold the PNG written by cacheViewAsImage. The authority must
			// match a FileProvider declared as packageName + ".provider". Failures are swallowed,
			// so the user then sees no chooser.
			Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", newFile);
			launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			launchIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
			launchIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(launchIntent, "Choose an app"));
		} catch (Exception e) {
			//Do nothing
		}
	}

	private Bitmap createBitmapFromView(View view) {
		// The view must be laid out, since createBitmap rejects a width or height of 0. Painting
		// the background, or white when there is none, first fills the transparent new bitmap
		// before the JPEG or PNG encode.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			//has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		} else {
			//does not have background drawable, then draw white background on the canvas
			canvas.drawColor(Color.WHITE);
		}
		// draw the view on the canvas
		view.draw(canvas);
		return returnedBitmap;
	}

	private File saveViewAsImage(Context context, View v) {
		File storedFile = null;
		String fname = "BTNMobile";
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fname);
		// The name is the current time in milliseconds: 12345 becomes
		// Downloads/BTNMobile/12345.jpg.
		String path = dir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
		storedFile = new File(path);

		Bitmap returnedBitmap = createBitmapFromView(v);

		// When the folder cannot be created or the write fails, the user is told and null is
		// returned without a media scan.
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				DebugLog.info("Can't create directory to save the image");
				Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
				return null;
			} else {
				try {
					storedFile.createNewFile();
					FileOutputStream out = new FileOutputStream(storedFile);
					returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
						Toast.makeText(this, "Download success", Toast.LENGTH_SHORT).show();

				} catch (IOException e) {
					e.printStackTrace();
					DebugLog.info("There was an issue saving the image.");
					Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
					return null;
				}
			}
		} else {
			try {
				storedFile.createNewFile();
				FileOutputStream out = new FileOutputStream(storedFile);
				returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
					Toast.makeText(this, "Download success", Toast.LENGTH_SHORT).show();

			} catch (IOException e) {
				e.printStackTrace();
				DebugLog.info("There was an issue saving the image.");
				Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
				return null;
			}
		}
		// The media scan is requested only when the JPEG was written, so the image shows up in
		// other apps.
		scanMediaFile(context, storedFile.getAbsolutePath());


		return storedFile;
	}

	private void scanMediaFile(final Context context, String path) {
		try {
			MediaScannerConnection.scanFile(context,
					new String[]{path}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File cacheViewAsImage(Context context, View v) {
		File imagePath = new File(context.getCacheDir(), "images");
		imagePath.mkdirs();

		Bitmap returnedBitmap = createBitmapFromView(v);
		try {

			// The fixed name image.png is overwritten on each share. IOException is only logged,
			// and the directory is returned in both outcomes.
			FileOutputStream fos = new FileOutputStream(imagePath + "/" + "image" + ".png");
			returnedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.info("There was an issue saving the image.");
		}

		return imagePath;
	}

	@Override
	public void onDialogAction(int dialogId, Object additionalData) {

		// Dialog 4116 reopens the email input dialog 4100 with an empty default. 4104 is the
		// result dialog from notifySuccess and is simply closed.
		if (dialogId == 4116) {
			DialogHelper.dismissDialogs();
			DialogHelper.showInputDialog(this, 4100, getString(R.string.email), getString(R.string.batal), getString(R.string.send), this, "");

		} else if (dialogId == 4104) {
			DialogHelper.dismissDialogs();

		} else {
			super.onDialogAction(dialogId, additionalData);
		}
	}

	@Override
	public void onSessionEvent(int msgCode, Object msgData) {
		// Open dialogs are closed before any event is handled, including events passed on to the
		// base class.
		DialogHelper.dismissDialogs();

		if (4100 == msgCode) {
			// When checkConnectionState reports false, nothing is sent and the entered address is
			// dropped.
			if (!checkConnectionState()) {
				return;
			}

			if (AppRuntime.socketClient != null) {
				ProgressHelper.show(this, "Loading", this);
				// msgData is cast to String as the address typed into dialog 4100; mailId comes
				// from the mail_id extra.
				AppRuntime.socketClient.sendEmailRequest(mailId, (String) msgData);
			} else {
				// Without a socket client, only a connection is started. The email request is not
				// sent in this branch, so the user has to submit the address again.
				AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
			}
		} else {
			super.onSessionEvent(msgCode, msgData);
		}

	}

	@Override
	public void notifySuccess(final Payload socketPayload, Object msgData) {

		// Only replies tagged with PaymentSocketThread.mailKeyword are handled here; the progress
		// dialog opened in onSessionEvent is closed at once.
		if (socketPayload.getTag().equals(PaymentSocketThread.mailKeyword)) {
			ProgressHelper.dismiss();
			postToHandler(new Runnable() {

				@Override
				public void run() {
					emailResponse = (ReferencePayload) socketPayload;
					// A reference equal to the ok string, ignoring case, shows email_success; any
					// other value shows email_failed. A null reference would throw here.
					String error = ((emailResponse.getReference().equalsIgnoreCase(getString(R.string.ok))) ? getString(R.string.email_success) : getString(R.string.email_failed));
					DialogHelper.showConfirmationNoPin(AcShareInboxPLN.this, 4104, "Inbox", error, getString(R.string.ok), AcShareInboxPLN.this);
				}
			});

		} else {
			super.notifySuccess(socketPayload, msgData);
		}

	}

	@Override
	public void onDialogDismiss(int dialogId, Object additionalData) {
		// Dialogs are cleared before the base class handles the dismissal.
		DialogHelper.dismissDialogs();
		super.onDialogDismiss(dialogId, additionalData);
	}

	@Override
	public void onClick(View v) {
		// Clicks that BaseActivity.isRapidClick marks as rapid are ignored.
		if (BaseActivity.isRapidClick()) {
			return;
		}

		if (this.backButton == v) {
			finish();

		} else if (this.emailButton == v) {
			DialogHelper.showInputDialog(this, 4100, getString(R.string.email), getString(R.string.batal), getString(R.string.send), this, "");

		} else if (this.downloadButton == v) {
			DebugLog.info("**click btnDownload ");
			// With PERMISSION_GRANTED as 0 and PERMISSION_DENIED as -1, the OR is 0 only if both
			// permissions are held. For example, 0 | -1 = -1 triggers a request for both
			// permissions with code 1 instead of a save.
			permissionState = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) | ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
			if(permissionState == PackageManager.PERMISSION_GRANTED){
				String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				String fname = "BTNMobile" + time + ".jpeg";
				File saved = saveViewAsImage(this, contentLayout);
			}else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
			}


		} else if (this.shareButton == v) {
			DebugLog.info("**click btnShare ");
			final Handler handler = new Handler();
			// After shareDelay milliseconds, the runnable draws contentLayout into the cache and
			// opens the chooser on this Handler's thread.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					String fname = "BTNMobile" + time + ".jpeg";
					savedImage = cacheViewAsImage(AcShareInboxPLN.this, contentLayout);
					shareImage();
				}
			}, shareDelay);


		} else {
			super.onClick(v);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

	}

	@Override
	public void initViews() {
		contentLayout = findViewById(R.id.ll_1);
		descriptionView = findViewById(R.id.tv_desc);
		emailButton = findViewById(R.id.btnEmail);
		backButton = findViewById(R.id.btnBack);
		downloadButton = findViewById(R.id.btnDownload);
		shareButton = findViewById(R.id.btnShare);

		// The Email button is made visible here, so this screen offers email alongside download
		// and share.
		emailButton.setVisibility(View.VISIBLE);

		emailButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

	}

	@Override
	public void initListeners() {
		descriptionView.setText(description);
		DebugLog.info("**tvDesc description : " + description);

	}

	@Override
	public void initData() {
		setScreenId(4);
		// The launching Intent must carry extras, or the next line throws. A missing mail_id
		// leaves mailId null, and that null is passed on to sendEmailRequest.
		extras = getIntent().getExtras();
		description = extras.getString("description");
		String title = extras.getString("title");
		mailId = extras.getString("mail_id");

	}

}
