/*
 * Collects a six-digit PIN, sends it to the server for activation, and then runs a follow-up step
 * chosen by the "stage" extra of the launching intent. A tap on the second button validates the
 * input locally, sends it with sendVpnRequest and shows a progress dialog. When the VPN-ok reply
 * arrives, the class records a "pin_auth" preference and shows dialog 4097. Confirming that dialog
 * triggers either the provisioning request or the login command. The provisioning-ok reply then
 * closes this screen and opens the transaction list if it is not already on the back stack.
 */
package com.altador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.altador.transaction.AcTransactionList;

import app.core.PaymentSocketThread;
import app.core.Refreshable;
import app.dialog.DialogHelper;
import app.input.filter.InputFilters;
import app.model.Payload;
import app.payment.response.SimpleResponse2;
import app.progress.ProgressHelper;
import app.service.TimerManager;

public class AcPINAuthentication extends BaseNavActivity {

	/**
	 * Also used as the input's maximum length, so the field can never hold more than this many
	 * characters.
	 */
	private int pinLength = 6;
	/**
	 * Read only when dialog 4097 is confirmed; it must hold a "stage" string by then.
	 */
	private Bundle extras2;
	
	private EditText pinInput;
	private ImageButton firstButton;
	private TextView titleText;
	private ImageButton secondButton;

	public AcPINAuthentication() {
	}
	
	void leaveScreen() {
		onBackPressed();
	}
	
	void validatePin() {
		
		// Because the field is capped at pinLength, a wrong length can only mean a short PIN. For
		// example, "123" has length 3 and shows e_not_six.
		int length = pinInput.length();
		String pin = pinInput.getText().toString();
		int msgid = R.string.e_auth_pin_empty;
		
		if (length == 0) {
			msgid = R.string.e_auth_pin_empty;
		} else if (length != pinLength) {
			msgid = R.string.e_not_six;
		} else {
			AppRuntime.socketClient.sendVpnRequest(pin);
			ProgressHelper.show(this, getString(R.string.loading), this);
			// Returning here skips the toast, so only invalid input produces a message.
			return;
		}
		
		String message = getString(msgid);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDialogAction(int dialogId, Object data) {
		
		// Dialog 4101 clears the typed PIN so the user can enter it again. 4097 is the success
		// dialog shown after the VPN-ok reply.
		if (dialogId == 4101) {
			pinInput.setText("");
			DialogHelper.dismissDialogs();
		} else if (dialogId == 4097) {
			DialogHelper.dismissDialogs();
			
			ProgressHelper.show(this, getString(R.string.loading), this);
			String stage = extras2.getString("stage");

			// The stage comparison ignores case. A stage other than "provision" or "login" leaves
			// only the progress dialog shown.
			if (stage.equalsIgnoreCase("provision")) {
				AppRuntime.socketClient.sendLgProvisRequest();
			} else if (stage.equalsIgnoreCase("login")) {
				AppRuntime.socketClient.handleServerCommand(PaymentSocketThread.lgiaKeyword);
			}
		} else {
			super.onDialogAction(dialogId, data);
		}
	}

	@Override
	public void notifySuccess(Payload payload, Object tag) {
		
		if (payload.getTag().equals(PaymentSocketThread.vpnOkKeyword)) {
			SimpleResponse2 data = (SimpleResponse2) payload;
			
			// The flag is written before the dialog is posted, so it is set even if the user never
			// confirms.
			PrefsHelper.writeString("pin_auth", "1");
			Runnable task = new Runnable() {
				public void run() {
					ProgressHelper.dismiss();
					DialogHelper.showOneButtonDialog(AcPINAuthentication.this, 4097, getString(R.string.app_name), getString(R.string.aktivasi_success), "OK", AcPINAuthentication.this);
				}
			};
			postToHandler(task);
		} else if (payload.getTag().equals(PaymentSocketThread.lgProvisOkKeyword)) {
			// Unlike the VPN-ok branch, this branch runs its UI calls directly rather than through
			// postToHandler.
			TimerManager.startDelayedTask((Refreshable) this);
			ProgressHelper.dismiss();
			finish();
			
			// Checking the static back stack keeps a second AcTransactionList from being pushed
			// when one is already open.
			if (!hasInstanceOf(BaseActivity.backStack, AcTransactionList.class)) {
				this.launchIntent = new Intent(this, AcTransactionList.class);
				startActivity(this.launchIntent);
			}
		} else {
			super.notifySuccess(payload, tag);
		}
	}

	public synchronized void onBackPressed() {
		// The socket is closed before the normal back handling, so leaving through the first
		// button also drops the connection.
		closeSocket();
		super.onBackPressed();
	}
	
	public void onClick(View view) {
		
		// Rapid repeat taps are ignored before any button is matched.
		if (BaseActivity.isRapidClick()) {
			return;
		}
		if (view == firstButton) {
			leaveScreen();
		} else if (view == secondButton) {
			validatePin();
		} else {
			super.onClick(view);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_activate);

		Intent intent = getIntent();
		// The extras are kept for the dialog handler; getExtras returns null when the intent
		// carried none.
		extras2 = intent.getExtras();
	}

	@Override
	public void initViews() {
		
		pinInput = (EditText) findViewById(R.id.input_pin1_et);
		// The PIN key listener and the length cap restrict what can be typed, so validatePin
		// checks only emptiness and length.
		pinInput.setKeyListener(InputFilters.pinKeyListener());
		
		InputFilters.setMaxLength(pinInput, pinLength);
		firstButton = (ImageButton) findViewById(R.id.btn_1st_ib);
		secondButton = (ImageButton) findViewById(R.id.btn_2nd_ib);
		
		titleText = (TextView) findViewById(R.id.textSetting);
		titleText.setText(getString(R.string.aktivasi));
		
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		
		TextView tnc = (TextView) findViewById(R.id.tnc);
		tnc.setText(getString(R.string.pin_auth_header));
		
		TextView pin1Label = (TextView) findViewById(R.id.textView1);
		pin1Label.setText(getString(R.string.pin));
		
		TextView pin2Label = (TextView) findViewById(R.id.textView2);
		// The l_activate layout offers a second PIN row; this screen hides it and uses only the
		// first.
		pin2Label.setVisibility(View.GONE);
		
		EditText pin2Input = (EditText) findViewById(R.id.input_pin2_et);
		pin2Input.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void initData() {
		setScreenId(2);
	}
	
}
