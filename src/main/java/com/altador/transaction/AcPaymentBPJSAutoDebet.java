/*
 * Runs a BPJS auto-debit registration form: a source account taken from the cached inquiry, an ID
 * number, a debit day, an email and a terms checkbox. Next validates the form, snapshots it and
 * sends it. A code-2 reply opens an m-token dialog, and the token entered there is sent with the
 * same snapshot. A code-3 reply caches the receipt and opens AcShareResi. `step` records which
 * reply came last, so dialog action 4112 and session event 4105 can show the matching dialog
 * again.
 */
package com.altador.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.InputFilterHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.BpjsaResponse;
import app.payment.response.DescriptionInfo;
import app.payment.response.MtkResponse;
import app.payment.response.ReferenceDescription;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcPaymentBPJSAutoDebet extends BaseNavActivity implements
		android.widget.AdapterView.OnItemClickListener {

	/**
	 * Cached inquiry; when it is present, it supplies `bpjsId` and the source accounts.
	 */
	private BpjsaResponse bpjsInquiry;
	private ReferenceDescription receiptData;
	private DescriptionInfo paymentData;

	/**
	 * accountNames, accountIds and accountTypes are filled in the same loop, so equal indexes
	 * describe the same account; only the names are shown and sent.
	 */
	private ArrayList<String> accountNames;
	private ArrayList<String> accountIds;
	private ArrayList<String> accountTypes;
	private ArrayList<FromAccount> accounts;
	private ArrayList<String> dayList;

	private Button sourceAccountButton;
	private EditText idNumberField;
	private Button debitDateButton;
	private EditText emailField;
	private CheckBox iosCheckBox;
	private TextView tncText;
	private Button nextButton;

	/**
	 * Taken from the inquiry's getCurrency and passed with every request for this flow.
	 */
	private String bpjsId;
	/**
	 * Snapshot filled by readFormValues when the form is sent. The confirmation reuses it, so
	 * edits made while the token dialog is open are not sent.
	 */
	private String sourceAccount;
	private String idNumber;
	private String debitDate;
	private String email;
	private String mtokenResult;

	/**
	 * Kept in a field so the day list's item click can dismiss it.
	 */
	private Dialog dateDialog;

	/**
	 * Set to 1 in initData, to 2 after a code-2 reply and to 3 after a code-3 reply.
	 */
	private int step;

	private void readFormValues() {
		// The account is sent as its displayed name text, not its id.
		sourceAccount = sourceAccountButton.getText().toString();
		idNumber = idNumberField.getText().toString();
		debitDate = debitDateButton.getText().toString();
		email = emailField.getText().toString();
	}

	private void loadAccounts() {
		// When the payee list is null, the name lists stay null; initListeners and the account
		// picker both check for that.
		accounts = bpjsInquiry.getPayeeName();

		if (accounts != null) {
			accountNames = new ArrayList<String>();
			accountIds = new ArrayList<String>();
			accountTypes = new ArrayList<String>();

			for (int i = 0, accountsSize = accounts.size(); i < accountsSize; i++) {
				FromAccount account = accounts.get(i);
				accountNames.add(account.getName());
				accountIds.add(account.getId());
				accountTypes.add(account.getType());
			}
		}
	}

	private void resetDebitDate() {
		debitDateButton.setText("1");
	}

	private boolean validateForm() {
		// Checks run in order and only the first failure is shown, each in dialog 4099, which
		// onDialogAction just closes.
		int messageId = 0;
		String emailText = emailField.getText().toString();

		if (idNumberField.getText().toString().equals("")) {
			messageId = R.string.e_paymentbpjsautodebit1;
			DialogHelper.showOneButtonDialog(this, 4099,
					"Error", getString(messageId), getString(R.string.back),
					this);
			return false;
		} else if (emailField.getText().toString().equals("")) {
			messageId = R.string.e_paymentbpjsautodebit2;
			DialogHelper.showOneButtonDialog(this, 4099,
					"Error", getString(messageId), getString(R.string.back),
					this);
			return false;
		} else if (!emailField.getText().toString().equals("")
				&& !CodeUtils.isValidEmail(emailText)) {
			messageId = R.string.e_paymentbpjsautodebit3;
			DialogHelper.showOneButtonDialog(this, 4099,
					"Error", getString(messageId), getString(R.string.back),
					this);
			return false;
		}

		// The terms checkbox must be ticked even when every field is valid.
		if (!iosCheckBox.isChecked()) {
			messageId = R.string.e_paymentbpjdautodebit4;
			DialogHelper.showOneButtonDialog(this, 4099,
					"Error", getString(messageId), getString(R.string.back),
					this);
			return false;
		}

		return true;
	}

	@Override
	public void onDialogAction(int action, Object data) {
		if (action == 4099) {
			DialogHelper.dismissDialogs();
		} else if (action == 4104) {
			// 4104 is the success dialog; its button ends the whole flow.
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		} else if (action == 4102) {
			DialogHelper.dismissDialogs();

			DialogHelper.showMTokenDialog(
					this,
					4103, // input m-token
					getString(R.string.title_pembayaran_bpjsautodebit),
					paymentData.getDescription(), getString(R.string.batal),
					getString(R.string.send), this);

		} else if (action == 4112) {
			// After a code-2 reply the token dialog is shown again; after code 3 the success
			// dialog is shown. Any other step is passed to the base class.
			if (step == 2) {
				DialogHelper.dismissDialogs();

				DialogHelper.showMTokenDialog(
						this,
						4103, // input
														// m-token
						getString(R.string.title_pembayaran_bpjsautodebit),
						paymentData.getDescription(), getString(R.string.batal),
						getString(R.string.send), this);

				return;

			} else if (step == 3) {
				DialogHelper.dismissDialogs();

				DialogHelper.showConfirmationNoPin(
						this,
						4104, // success
						getString(R.string.title_pembayaran_bpjsautodebit),
						receiptData.getDescription(), getString(R.string.ok),
						this);

				return;
			}
			super.onDialogAction(action, data);
		} else if (action == 4103) {
			// Action 4103 requests a token for `bpjsId`; the reply is handled in the mtkAlias
			// branch of notifySuccess.
			ProgressHelper.show(AcPaymentBPJSAutoDebet.this,
					"Loading", this);
			AppRuntime.socketClient.sendMtkAction1(bpjsId);
			return;
		} else {
			super.onDialogAction(action, data);
		}
	}

	@Override
	public void onSessionEvent(int which, Object data) {
		// 4103 with data carries the token typed into the token dialog.
		if (which == 4103) {
			if (data != null) {
				String token = (String) data;
				DialogHelper.dismissDialogs();

				if (!checkConnectionState()) {
					return;
				}

				ProgressHelper.show(AcPaymentBPJSAutoDebet.this,
						"Loading", this);

				// A value like "123456:!:789" is split into "123456" and "789" for the last two
				// arguments; without the separator the second argument is empty.
				if (token.contains(":!:")) {
					String mTokenSplit[] = CodeUtils.splitString(token, ":!:");
					// Reuses the form values captured by readFormValues when the form was sent.
					AppRuntime.socketClient.sendBpjsAutoDebetAction3(bpjsId,
							sourceAccount, idNumber, debitDate, email,
							mTokenSplit[0], mTokenSplit[1]);
				} else {
					AppRuntime.socketClient.sendBpjsAutoDebetAction3(bpjsId,
							sourceAccount, idNumber, debitDate, email, token, "");
				}

			}
		} else if (which == 4105) {
			// 4105 reconnects with the user session's pin flag and transaction id, then shows the
			// dialog that matches `step` again.
			if (step == 2) {
				DialogHelper.dismissDialogs();

				TimerManager.startIndicator();

				AppRuntime.connectSocket(this,
						AppRuntime.userSession.getPinFlag(),
						AppRuntime.userSession.getTransactionId(), this, this);

				DialogHelper.showMTokenDialog(
						this,
						4103, // input
														// m-token
						getString(R.string.title_pembayaran_bpjsautodebit),
						paymentData.getDescription(), getString(R.string.batal),
						getString(R.string.send), this);

				return;

			} else if (step == 3) {
				DialogHelper.dismissDialogs();

				TimerManager.startIndicator();

				AppRuntime.connectSocket(this,
						AppRuntime.userSession.getPinFlag(),
						AppRuntime.userSession.getTransactionId(), this, this);

				DialogHelper.showConfirmationNoPin(
						this,
						4104, // success
						getString(R.string.title_pembayaran_bpjsautodebit),
						receiptData.getDescription(), getString(R.string.ok),
						this);

				return;
			}
			super.onSessionEvent(which, data);

		} else {
			super.onSessionEvent(which, data);
		}
	}

	@Override
	public void notifySuccess(final Payload payload, Object tag) {
		// The base class sees every payload first; this override then handles only BPJS and token
		// replies, on the handler.
		super.notifySuccess(payload, tag);

		postToHandler(new Runnable() {

			@Override
			public void run() {

				if (payload.getTag().equals(PaymentSocketThread.bpjsaAlias)) {

					ProgressHelper.dismiss();

					if (payload.getCode() == 2) {
						step = 2;

						// A code-2 reply carries the text shown in the token dialog, which is kept
						// for redisplay.
						paymentData = DescriptionInfo.class
								.cast(payload);

						DebugLog.info(paymentData.getDescription());

						DialogHelper.showMTokenDialog(
								AcPaymentBPJSAutoDebet.this,
								4103, // input m-token
								getString(R.string.title_pembayaran_bpjsautodebit),
								paymentData.getDescription(),
								getString(R.string.batal),
								getString(R.string.send),
								AcPaymentBPJSAutoDebet.this);
						

					} else if (payload.getCode() == 3) {
						step = 3;

						receiptData = ReferenceDescription.class
								.cast(payload);

						// The receipt is cached for the next screen and kept for the step-3
						// success dialog.
						AppRuntime.cachedObjectA = receiptData;
						
				        launchIntent = new Intent(AcPaymentBPJSAutoDebet.this,
				                AcShareResi.class);
				        launchIntent.putExtra("description", receiptData.getDescription());	
						startActivity(launchIntent);

						return;

					} else {
						return;
					}

				} else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {

					ProgressHelper.dismiss();
					Toast.makeText(AcPaymentBPJSAutoDebet.this,
							getString(R.string.mtoken_sucess),
							Toast.LENGTH_SHORT).show();

					// The token text is only stored in `mtokenResult`; it is not used in this
					// class.
					MtkResponse mTokenResp = (MtkResponse) payload;
					mtokenResult = mTokenResp.getText();

				}
			}
		});
	}

	@Override
	public void onDialogDismiss(int action, Object data) {
		// Dismissing the token dialog abandons the whole flow instead of returning to the form.
		if (action == 4103) {
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		} else {
			super.onDialogDismiss(action, data);
		}
	}

	@Override
	public void onClick(View v) {
		// Repeated taps within the base class's rapid-click window are ignored.
		if (BaseActivity.isRapidClick()) {
			return;
		}

		if (sourceAccountButton == v) {
			String title = "0x1001";
			// The picker opens only when there is more than one account; with a single account the
			// button keeps the name set in initListeners.
			if (accountNames != null && accountNames.size() > 1) {
				DialogHelper.showListDialog(this, title, accountNames, this);	
			}

		} else if (debitDateButton == v) {
			// A new dialog is built on every tap, so the search text starts empty each time.
			dateDialog = new Dialog(AcPaymentBPJSAutoDebet.this);
			dateDialog.setContentView(R.layout.l_dialog_search);
			dateDialog.show();

			ListView lvList = (ListView) dateDialog
					.findViewById(R.id.dlg_list_lv);

			final EditText etSearch = (EditText) dateDialog
					.findViewById(R.id.et_search);

			etSearch.setHint("Search Date");

			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					AcPaymentBPJSAutoDebet.this, R.layout.l_list_item_1,
					dayList);

			lvList.setAdapter(adapter);

			etSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence c, int start, int before,
										  int count) {
					String searchText = c.toString();
					// Filtering narrows the adapter, and the item click reads adapter.getItem, so
					// a tap on a filtered row gives the right day.
					adapter.getFilter().filter(searchText);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					debitDateButton.setText(adapter.getItem(position));
					dateDialog.dismiss();
				}
			});
		} else if (nextButton == v) {
			if (validateForm()) {
				if (!checkConnectionState()) {
					return;
				}
				
				if (AppRuntime.socketClient != null) {
					ProgressHelper.show(AcPaymentBPJSAutoDebet.this,
							"Loading", this);
					// The snapshot is taken right before sending, after validation has passed.
					readFormValues();
					AppRuntime.socketClient.sendBpjsAutoDebetAction2(bpjsId,
							sourceAccount, idNumber, debitDate, email);
				} else {
					// Without a socket client only a reconnect is started; the form is not sent.
					AppRuntime.connectSocket(this,
							AppRuntime.pinEnabledFlag,
							AppRuntime.lastTransactionId, this, this);
				}
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_bpjskes_autodebet);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only tagged list dialogs are handled. The account list dialog is tagged with the same
		// string used as its title.
		if (arg0.getTag() != null) {
			DialogHelper.dismissDialogs();

			String tag = (String) arg0.getTag();
			String title = "0x1001";
			if (tag.equals(title)) {
				// The position indexes accountNames because the list dialog was built from that
				// list.
				sourceAccountButton.setText(accountNames.get(arg2));
			}
		}
	}

	@Override
	public void initViews() {
		sourceAccountButton = (Button) findViewById(R.id.btn_rek_sumber);
		idNumberField = (EditText) findViewById(R.id.et_no_id);
		debitDateButton = (Button) findViewById(R.id.btn_tanggal_debet);
		emailField = (EditText) findViewById(R.id.et_email);
		iosCheckBox = (CheckBox) findViewById(R.id.chkIos);
		tncText = (TextView) findViewById(R.id.tv_tncbpjsautodebet);
		nextButton = (Button) findViewById(R.id.next);
		sourceAccountButton.setOnClickListener(this);
		debitDateButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// limit
		InputFilterHelper.InputFilters.setMaxLength(idNumberField, 13);		
		InputFilterHelper.InputFilters.setMaxLength(emailField, 50);		
		
		tncText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchIntent = new Intent(AcPaymentBPJSAutoDebet.this,
						AcPaymentBPJSAutoDebetTnc.class);
				startActivity(launchIntent);
			}
		});
	}

	@Override
	public void initListeners() {
		resetDebitDate();
		debitDateButton.setText("1");

		if (accountNames != null) {
			// The first account is preselected; with no inquiry the button keeps its layout text.
			sourceAccountButton.setText(accountNames.get(0));
		}
	}

	@Override
	public void initData() {
		setScreenId(4);
		setNavBarTitle(getString(R.string.back),
				getString(R.string.title_pembayaran_bpjsautodebit));

		step = 1;

		// Debit days are 1 to 28, as strings in order; the first one matches the default "1".
		dayList = new ArrayList<String>();
		dayList.add("1");
		dayList.add("2");
		dayList.add("3");
		dayList.add("4");
		dayList.add("5");
		dayList.add("6");
		dayList.add("7");
		dayList.add("8");
		dayList.add("9");
		dayList.add("10");
		dayList.add("11");
		dayList.add("12");
		dayList.add("13");
		dayList.add("14");
		dayList.add("15");
		dayList.add("16");
		dayList.add("17");
		dayList.add("18");
		dayList.add("19");
		dayList.add("20");
		dayList.add("21");
		dayList.add("22");
		dayList.add("23");
		dayList.add("24");
		dayList.add("25");
		dayList.add("26");
		dayList.add("27");
		dayList.add("28");

		new ArrayList<String>();
		// Only a cached BpjsaResponse is used; otherwise `bpjsInquiry`, `bpjsId` and the account
		// lists stay null.
		Object a = AppRuntime.cachedObjectA;

		if (a != null) {
			if (a instanceof BpjsaResponse) {
				bpjsInquiry = (BpjsaResponse) a;
				bpjsId = bpjsInquiry.getCurrency();
				loadAccounts();
			}
		}
	}
}
