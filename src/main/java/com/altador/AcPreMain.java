/*
 * Shows a splash progress bar for three seconds, then makes sure READ_PHONE_STATE is granted
 * before moving on. The bar fills from a CountDownTimer that ticks every 200 ms. Either the timer
 * finishing or a tap on next calls checkPhonePermission. If the permission is granted,
 * openMainScreen starts AcMain, or a push-notification detail screen when the intent carries a
 * title, and then finishes this activity. A denial shows dialog 4099, whose action closes the app
 * screen.
 */
package com.altador;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dialog.DialogCallback;
import app.dialog.DialogHelper;
import app.log.DebugLog;

public class AcPreMain extends AppCompatActivity implements DialogCallback, View.OnClickListener {
	
	Button nextButton;
	CountDownTimer countDownTimer;
	ProgressBar progressBar;
	/**
	 * Milliseconds elapsed on the splash timer, kept on the same 0..3000 scale as the progress
	 * bar's max.
	 */
	int progress = 0;

	/**
	 * Filled from the intent extras in openMainScreen and passed on to the push-notification
	 * screen.
	 */
	String title, body, notifCode, type;

	@Override
	public void onDialogAction(int dialogId, Object data) {
		if (dialogId == 4099) {
			DialogHelper.dismissDialogs();
			finish();
		}

		// Any dialog that reports the string "close" also finishes this activity, whatever its id.
		if (data != null && data instanceof String) {
			String reason = (String) data;
			if (reason.equalsIgnoreCase("close")) finish();
		}
	}

	@Override
	public void onDialogDismiss(int dialogId, Object data) {

	}

	@Override
	public void onSessionEvent(int eventId, Object data) {

	}

	@Override
	public void onBackPressed() {
		// Cancelling and nulling the timer stops onFinish from requesting the permission after the
		// user has left.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		if (view == nextButton) {
			// The timer is cancelled first so its onFinish cannot call checkPhonePermission a
			// second time.
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			checkPhonePermission();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_pre_main);

		DebugLog.info("AcPreMain onCreate");

		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.loadingSplash);
		progressBar.setMax(3000);
		progressBar.setProgress(progress);

		countDownTimer = new CountDownTimer(3000, 200) {
			public void onTick(long millisUntilFinished) {
				// For example, with 2400 ms left the progress is 600 of 3000, about one fifth
				// full.
				progress = 3000 - (int) millisUntilFinished;
				progressBar.setProgress(progress);
			}
			public void onFinish() {
				checkPhonePermission();
			}
		}.start();
	}

	//NOTE : Intent baru yg masuk saat handling push notif
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes openMainScreen read the new notification extras, and this path skips the
		// timer and the permission check.
		setIntent(intent);
		DebugLog.info("onNewIntent - starting");
		openMainScreen();
	}

	@Override
	protected void onPause() {
		// No other method here creates a new timer, so after a pause the splash continues only
		// through next or onNewIntent.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
	        case 3: {
				// An empty grantResults array, as when the request is interrupted, is treated the
				// same as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openMainScreen();
				} else {
					DialogHelper.showOneButtonDialog(this, 4099, getString(R.string.app_name), getString(R.string.general_permission), getString(R.string.close), this);
				}
				break;
	        }
	    }
	}

	private void openMainScreen() {
		Intent mainIntent;
		Bundle intentParam = getIntent().getExtras();

		if (intentParam != null) {
			for (String key : intentParam.keySet()) {
				DebugLog.info("AcPreMain Extras received Key: " + key + " Value: " + intentParam.get(key));
			}

			title = intentParam.getString("title");
			body = intentParam.getString("body");
			notifCode = intentParam.getString("notifCode");
			type = intentParam.getString("type");

			mainIntent = new Intent(this, AcMain.class);

			// A non-null title is what marks the intent as a push notification. Its extras are
			// removed from this intent and copied onto the detail screen's intent.
			if(title != null) {
				getIntent().removeExtra("title");
				getIntent().removeExtra("body");
				getIntent().removeExtra("notif_code");
				getIntent().removeExtra("type");
				mainIntent = new Intent(this, AcInfoPromoDetailPushNotif.class);
				mainIntent.putExtra("pushnotification", "yes");
				mainIntent.putExtra("title", title);
				mainIntent.putExtra("body", body);
				mainIntent.putExtra("notif_code", notifCode);
				mainIntent.putExtra("type", type);
			}

			// These flags are added only when extras exist; the plain path at the else branch
			// starts AcMain without them.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		} else {
			mainIntent = new Intent(this, AcMain.class);
		}
		startActivity(mainIntent);
		finish();
	}

	private void checkPhonePermission() {
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Request code 3 must match the case handled in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_PHONE_STATE},
					3);
		} else {
			openMainScreen();
		}
	}
}
