/*
 * Changes the user's six-digit PIN. onClick checks the three fields in a fixed order, converts
 * each PIN to uppercase hex through Hasher and sends the three values with sendChangePinAction1.
 * The cpn-tagged reply shows a success dialog with id 4100, whose button closes the screen; other
 * replies go to the base class.
 */
package com.altador.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.InputFilterHelper;
import app.model.Payload;
import app.payment.response.CouponResponse;
import app.progress.ProgressHelper;
import app.util.Hasher;

public class AcChangePin extends BaseNavActivity {

	private TextView titleLabel;
	private TextView oldPinLabel;
	private TextView newPinLabel;
	private TextView retypePinLabel;
	private EditText oldPinInput;
	private EditText newPinInput;
	private EditText retypePinInput;
	private Button confirmButton;
	/**
	 * Sets both the maximum length of each field and the exact length onClick requires.
	 */
	private int pinLength = 6;

	@Override
	public void onDialogAction(int dialogID, Object object) {
		// 4097 only closes the dialog, while 4100, from the success dialog, also finishes the
		// activity.
		if (dialogID == 4097) {
			DialogHelper.dismissDialogs();
		} else if (dialogID == 4100) {
			DialogHelper.dismissDialogs();
			finish();
		} else {
			super.onDialogAction(dialogID, object);
		}
	}

	@Override
	public void notifySuccess(final Payload notif, Object param) {
		// The progress indicator is dismissed right away, but the dialog is shown through
		// postToHandler. The server's coupon text is used as the message.
		if (notif.getTag().equals(PaymentSocketThread.cpnKeyword)) {
			ProgressHelper.dismiss();
			final CouponResponse res = (CouponResponse) notif;

			Runnable callback = new Runnable() {
				@Override
				public void run() {
					DialogHelper.showOneButtonDialog(
							AcChangePin.this,
							4100,
							"Successful",
							res.getCoupon(),
							getString(R.string.ok),
							AcChangePin.this
					);
				}
			};
			postToHandler(callback);
		} else {
			super.notifySuccess(notif, param);
		}
	}

	@Override
	public void onClick(View v) {
		if (BaseActivity.isRapidClick()) {
			return;
		}

		if (v == confirmButton) {
			int oldLen = oldPinInput.length();
			int newLen = newPinInput.length();

			String oldPin = oldPinInput.getText().toString();
			String newPin = newPinInput.getText().toString();
			String retype = retypePinInput.getText().toString();

			String errorString = "";

			// Only the first failing check is reported. For example, old 123456, new 654321 and
			// retype 654320 pass both length checks and stop at the mismatch message.
			if (oldLen != pinLength) {
				// old PIN does not have pinLength digits
				errorString = getString(R.string.e_chgpin_old_pin_incomplete);
			} else if (newLen != pinLength) {
				// new PIN does not have pinLength digits
				errorString = getString(R.string.e_chgpin_new_pin_incomplete);
			} else if (!newPin.equals(retype)) {
				// new PIN and retyped PIN differ
				errorString = getString(R.string.e_chgpin_new_and_retype_pin_notsame);
			} else if (oldPin.equals(newPin)) {
				// old PIN and new PIN are the same
				errorString = getString(R.string.e_chgpin_old_and_new_pin_same);
			} else if (AppRuntime.socketClient != null) {
				ProgressHelper.show(this, "Loading", this);
				// Each PIN goes to the server as the uppercase hex of Hasher's digest over the
				// string's default-charset bytes, not as typed.
				String oldPinH = Hasher.toHex(new Hasher(oldPin.getBytes()).digest()).toUpperCase();
				String newPinH = Hasher.toHex(new Hasher(newPin.getBytes()).digest()).toUpperCase();
				String retypeH = Hasher.toHex(new Hasher(retype.getBytes()).digest()).toUpperCase();

				AppRuntime.socketClient.sendChangePinAction1(oldPinH, newPinH, retypeH);
			} else {
				// With no socket client, this only connects; errorString stays empty, so neither a
				// request nor a toast follows this click.
				AppRuntime.connectSocket(this, AppRuntime.userSession.getLoginId(), AppRuntime.userSession.getLoginKey(), this, this);
			}

			// A toast appears only when a validation branch set a message.
			if (!errorString.equals("")) {
				Toast.makeText(this, errorString, Toast.LENGTH_LONG).show();
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_change_pin);
	}

	// This method is used to retrieve views from layout and initialize them.
	@Override
	public void initViews() {
		titleLabel = findViewById(R.id.title);
		oldPinLabel = findViewById(R.id.tv_change_pin_old);
		newPinLabel = findViewById(R.id.tv_change_pin_new);
		retypePinLabel = findViewById(R.id.tv_change_pin_retype);
		confirmButton = findViewById(R.id.btn_change_pin_confirm);
		oldPinLabel.setText(getString(R.string.pin_lama));
		newPinLabel.setText(getString(R.string.pin_baru));
		retypePinLabel.setText(getString(R.string.Konfirmasi_pin_baru));

		oldPinInput = findViewById(R.id.et_change_pin_old);
		newPinInput = findViewById(R.id.et_change_pin_new);
		retypePinInput = findViewById(R.id.et_change_pin_retype);
		// The length caps match pinLength, so a field can never be longer than required, only
		// shorter.
		InputFilterHelper.InputFilters.setMaxLength(oldPinInput, pinLength);
		InputFilterHelper.InputFilters.setMaxLength(newPinInput, pinLength);
		InputFilterHelper.InputFilters.setMaxLength(retypePinInput, pinLength);

		oldPinInput.setKeyListener(InputFilterHelper.InputFilters.numericKeyListener());
		newPinInput.setKeyListener(InputFilterHelper.InputFilters.numericKeyListener());
		retypePinInput.setKeyListener(InputFilterHelper.InputFilters.numericKeyListener());

		getString(R.string.pin_hint);

		confirmButton.setOnClickListener(this);
	}

	// Sets the screen title.
	@Override
	public void initListeners() {
		titleLabel.setText(getString(R.string.title_ubah_pin));
	}

	// This method is used to initialize the data which can/might be used cross the activity.
	@Override
	public void initData() {
		setupNavBar(R.drawable.back, getString(R.string.back), getString(R.string.title_ubah_pin), true);
		setScreenId(4);
	}

}
