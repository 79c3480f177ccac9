/*
 * Shows a scanned QR payment for confirmation and sends it over the payment socket. initData takes
 * the QrPaymentResponse handed over in AppRuntime.cachedObjectA, builds the parallel account lists
 * from it and turns the intent's qrdata JSON into description HTML. initListeners then shows that
 * HTML and the first account, and it closes the screen when there is no account, so it depends on
 * what initData produced. The next button runs validateInputs, then readInputs, then
 * sendQrPayment, and the OTP button requests an mToken. Socket replies come back through
 * notifySuccess, which shows the receipt dialog; its action 4104 closes the screen.
 */
package com.altador.transaction;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.filter.InputFilters;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.MtkResponse;
import app.payment.response.QrPaymentResponse;
import app.payment.response.ReceiptResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AcQRPayActivity2 extends BaseNavActivity implements AdapterView.OnItemClickListener {
	// session data
	private int stage = 0;

	// cached data
	private String selectedAccount;
	/**
	 * Source accounts from the payment response; the three lists below are filled from it in the
	 * same order, so one index picks the same account in each.
	 */
	private ArrayList<FromAccount> fromAccounts = null;
	private ArrayList<String> accountNames = null;
	private ArrayList<String> accountCodes = null;
	private ArrayList<String> accountIds = null;
	
	// cached responses
	private QrPaymentResponse qrPayment = null;
	private ReceiptResponse receipt = null;
	
	// ui state
	private Bundle intentExtras = null;
	private String title;
	private String descHtml;

	// ui widgets
	private TextView descView;
	private Button accountButton;
	private Button otpButton;
	private EditText pinInput;
	private EditText otpInput;
	private Button nextButton;
	private LinearLayout optionThreeLayout; // shown only on Android Q or later
	
	// user data
	private String reference;
	private Long expiryTime;
	private String qrData;
	private String merchant;
	private String description;
	private String reserved1;
	private String reserved2;
	private String qrId;
	/**
	 * The currency actually sent: the QR's ccy value, or the selected account's currency when the
	 * QR gives none.
	 */
	private String currency = "";
	/**
	 * Keeps the QR's own ccy value, empty when the key is absent, so readInputs can tell whether
	 * to fall back.
	 */
	private String qrCurrency = "";
	private String netAmount;
	private String pin;
	/**
	 * Set from the mToken reply in notifySuccess, then replaced by the typed OTP in readInputs
	 * before sending.
	 */
	private String otp = "";
	
	/**
	 * List indexes
	 */
	private int selectedIndex = 0;
	
	/**
	 * Copies each FromAccount's name, currency and id into the parallel lists. When the response
	 * has no list, all three stay null, and initListeners treats that as having no account.
	 */
	private void populateFromAccounts() {
		fromAccounts = qrPayment.getFromAccountList();
		if (fromAccounts != null) {
			accountNames = new ArrayList<String>();
			accountCodes = new ArrayList<String>();
			accountIds = new ArrayList<String>();
			FromAccount fa = null;
			int len = fromAccounts.size();
			for (int idx = 0; idx < len; ++idx) {
				fa = fromAccounts.get(idx);
				accountNames.add(fa.getName());
				accountCodes.add(fa.getCurrency());
				accountIds.add(fa.getAccountId());
			}
		}
	}

	/**
	 * Reads input values from ui fields
	 */
	private void readInputs() {
		// The account sent is the button text, that is, the entry of accountNames set by
		// initListeners or onItemClick.
		selectedAccount = accountButton.getText().toString();
		accountIds.get(selectedIndex);
		// fall back to the account's currency when the qr has none
		if (qrCurrency == null || qrCurrency.equals("")) {
			currency = accountCodes.get(selectedIndex);
		}
		pin = pinInput.getText().toString();
		otp = otpInput.getText().toString();
	}
	
	/**
	 * validator
	 */
	private boolean validateInputs() {
		// Checks run in order and stop at the first failure, each showing a one-button dialog with
		// action 4102 that onDialogAction only dismisses; for example, PIN "12345" passes the
		// empty check and fails the six-digit check.
		String pinValue = pinInput.getText().toString();
		String otpValue = otpInput.getText().toString();
		
		int pinLen = pinValue.length();
		int otpLen = otpValue.length();
		
		if (pinLen == 0) {
			DialogHelper.dismissDialogs();
			DialogHelper.showOneButtonDialog(this
					, 4102
					, null
					, "PIN can't be empty."
					, "OK"
					, this);
			return false;
		} else if (pinLen != 6) {
			// applies to both !Q and Q
			DialogHelper.dismissDialogs();
			DialogHelper.showOneButtonDialog(this, 4102, null, "PIN must be 6 number.", "OK", this);
			return false;
		}
		
		// android Q
		if (CodeUtils.isAndroidQOrLater() && otpLen == 0) {
			// validate otp if otp shown
			DialogHelper.dismissDialogs();
			DialogHelper.showOneButtonDialog(this
					, 4102
					, null
					, "OTP can't be empty."
					, "OK"
					, this);
			return false;
		} else if (CodeUtils.isAndroidQOrLater() && otpLen != 3) {
			DialogHelper.dismissDialogs();
			DialogHelper.showOneButtonDialog(this
					, 4102
					, null
					, "OTP must be 3 number."
					, "OK"
					, this);
			return false;
		}
		
		return true;
	}
	
	@SuppressWarnings("deprecation")
	void setDescriptionHeight(int targetId) {
		// Reads the default display's height in pixels through the deprecated getHeight, hence the
		// warning suppression.
		Display display = getWindowManager().getDefaultDisplay();
		int h = display.getHeight();
		LinearLayout ll = (LinearLayout)findViewById(targetId);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ll.getLayoutParams();
		// Multiplying before the integer division keeps precision: h = 1999 gives 89955 / 100 =
		// 899, whereas 1999 / 100 * 45 would give 855.
		layoutParams.height = 45 * h / 100; // 45% of the screen height
		ll.setLayoutParams(layoutParams);		
	}
	
	/**
	 * Parses the qr json and builds the description html from it
	 */
	private String parseQrJson(String jsonContent) throws JSONException {
		// getString and getLong throw JSONException for a missing key, so merchant, desc,
		// reserved1, qrId, reserved2, netAmount, trxTime and expiry are all required; initData
		// catches the exception and closes the screen.
		JSONObject jsonObj = new JSONObject(jsonContent);
		String qrPayDescString = getString(R.string.qrpay_desc_1) + getString(R.string.qrpay_desc_2); 
		merchant = jsonObj.getString("merchant"); 
		description = jsonObj.getString("desc");
		reserved1 = jsonObj.getString("reserved1");
		qrId = jsonObj.getString("qrId");
		// split takes a regular expression, so the bar is escaped to match it literally instead of
		// acting as alternation.
		String[] qrIds = qrId.split("\\|");
		// qrId must contain a "|", and only its second segment is kept, e.g. "A|B|C" gives "B".
		// Without a second segment a JSONException is thrown.
		if (qrIds.length < 2) throw new JSONException("qrId has no second segment");
		qrId = qrIds[1];
		reserved2 = jsonObj.getString("reserved2");
		netAmount = jsonObj.getString("netAmount");
		Long trxTime = jsonObj.getLong("trxTime");
		Long expiry = jsonObj.getLong("expiry");
		// The expiry moment is the transaction time plus the expiry offset, for example 1000 + 300
		// = 1300, in whatever unit the QR uses; it is sent unchanged with the payment.
		expiryTime = trxTime + expiry;
		
		// optional key value: currency
		try {
			// ccy is the only optional key: any exception while reading it leaves currency empty.
			currency = jsonObj.getString("ccy");
		} catch (Exception e) {
			currency = "";
		}
		qrCurrency = currency;
		
		// Each value is HTML-escaped before it replaces its placeholder in the joined description
		// strings, so a merchant named A&B shows as text after Html.fromHtml instead of being read
		// as markup.
		String _html = qrPayDescString
				.replace("#MERCHANT#", TextUtils.htmlEncode(merchant))
				.replace("#DESC#", TextUtils.htmlEncode(description))
				.replace("#REF#", TextUtils.htmlEncode(reserved1))
				.replace("#QRID#", TextUtils.htmlEncode(qrId))
				.replace("#CCY#", TextUtils.htmlEncode(currency))
				.replace("#AMOUNT#", TextUtils.htmlEncode(netAmount));
		return _html;
	}

	/**
	 * UI Event handlers
	 */
	@Override
	public void onClick(View v) {
		if (BaseActivity.isRapidClick())
			return;

		if (accountButton == v) {
			// The account chooser opens only when there are at least two accounts; its tag 0x1001
			// is matched in onItemClick.
			if (accountNames.size() > 1) {
				DialogHelper.showListDialog(this, "0x1001", accountNames, this);
			}
		} else if (otpButton == v) {
			ProgressHelper.show(this, "Loading", this);
			// The mToken reply arrives in notifySuccess under mtkAlias, which dismisses this
			// progress indicator.
			AppRuntime.socketClient.requestMtoken(reference);
		} else if (nextButton == v) {
			if (validateInputs()) {
				DialogHelper.dismissDialogs();
				// If checkConnectionState fails, nothing is sent and no progress indicator is
				// shown.
				if (!checkConnectionState()) return;
				ProgressHelper.show(this, "Loading", this);
				// readInputs has to run after validation and before sending, because it fills
				// selectedAccount, currency, pin and otp, which are passed below.
				readInputs();

				AppRuntime.socketClient.sendQrPayment(
						reference,
						selectedAccount,
						qrId,
						reserved1,
						merchant,
						description,
						reserved2,
						currency,
						netAmount,
						expiryTime,
						pin,
						otp);
			}
		} else {
			// Any other view is left to BaseNavActivity.
			super.onClick(v);
		}
	}
	
	@Override
	public void onDialogAction(int action, Object payload) {
		switch (action) {
		case 4102:
			DialogHelper.dismissDialogs();
			break;
		case 4112:
			// initData sets stage to 2, so after setup this branch only dismisses the dialog; the
			// base handling applies only before initData has run.
			if (stage == 2) {
				DialogHelper.dismissDialogs();
			} else {
				super.onDialogAction(action, payload);
			}
			break;
		case 4099:
			DialogHelper.dismissDialogs();
			break;
		case 4104:
			DialogHelper.dismissDialogs();
			// 4104 is the action of the receipt dialog from notifySuccess; confirming it ends the
			// screen.
			closeScreen();
			break;
		default:
			super.onDialogAction(action, payload);
			break;
		}
	}
	
	/**
	 * Session event handler
	 */
	@Override
	public void onSessionEvent(int action, Object payload) {
		switch (action) {
		case 4105:
			if (stage == 2) {
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				// On 4105 at stage 2 the socket is reopened to the session's host and port.
				AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag
					, AppRuntime.lastTransactionId, this, this);
			} else {
				// default session behavior
				super.onSessionEvent(action, payload);
			}
			break;
		default:
			super.onSessionEvent(action, payload);
			break;
		}
	}

	/**
	 * Socket event handler
	 */
	@Override
	public void notifySuccess(final Payload payload, Object extras) {
		super.notifySuccess(payload, extras);
        postToHandler(new Runnable() {
            @Override
            public void run() {
            	// Only replies tagged with the QR payment keyword or mtkAlias are handled here;
            	// any other reply gets only the base notifySuccess handling.
            	if (payload.getTag().equals(PaymentSocketThread.qrpKeyword)) {
					ProgressHelper.dismiss();
	                // Only code 2 counts as success; any other code just removes the progress
	                // indicator.
	                if (payload.getCode() == 2) {
	                	// success transaction then set stage 
	                	stage = 2;
	                	// A code-2 QR payment reply is cast to ReceiptResponse, and its text
	                	// becomes the body of the confirmation dialog.
	                	receipt = (ReceiptResponse)payload;
	                	DialogHelper.showConfirmationNoPin(AcQRPayActivity2.this
	                			, 4104
	                			, title
	                			, receipt.getText()
	                			, getString(R.string.ok)
	                			, AcQRPayActivity2.this);
	                }
            	} else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
					// mtoken
					ProgressHelper.dismiss();
					Toast.makeText(AcQRPayActivity2.this,getString(R.string.mtoken_sucess),Toast.LENGTH_SHORT).show();
					MtkResponse mtkResponse = (MtkResponse) payload;
					otp = mtkResponse.getText();
            	}
            	
            }
		});		
	}
	

	@Override
	public void onDialogDismiss(int action, Object payload) {
		switch (action) {
			case 4103:
				// Dismissing the 4103 dialog also closes the screen.
				DialogHelper.dismissDialogs();
				closeScreen();
				break;
	
			default:
				super.onDialogDismiss(action, payload);
				break;
		}
	}
	
	// ### listeners ###
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses the same l_qr_pay layout as AcQrisActivity2.
		super.setupActivity(savedInstanceState, R.layout.l_qr_pay);
	}

	@Override
	public void onItemClick(AdapterView<?> lv, View v, int position, long id) {
		// parse list tag
		if (lv.getTag() != null) {
			DialogHelper.dismissDialogs();
			// 0x1001 is the tag the account button passes to showListDialog; position indexes
			// accountNames, and storing it lets readInputs pick the matching currency from
			// accountCodes.
			if (((String)lv.getTag()).equals("0x1001")) {
				// item click param zero based
				selectedIndex = position;
				accountButton.setText(accountNames.get(position));
			}
		}
	}

	/**
	 * Finds the views and binds the click listeners
	 */
	@Override
	public void initViews() {
		// search for all view on layout and populate to host class
		descView = (TextView)findViewById(R.id.tv_desc);
		accountButton = (Button)findViewById(R.id.btn_rek_sumber);
		pinInput = (EditText)findViewById(R.id.et_pin);
		nextButton = (Button)findViewById(R.id.next);

		String pinHint = getString(R.string.pin_hint);
		pinInput.setHint(pinHint);

		optionThreeLayout = (LinearLayout) findViewById(R.id.ll_input_option3);
		otpInput = (EditText)findViewById(R.id.et_otp);
		otpButton = (Button)findViewById(R.id.btn_otp);
		
		// PIN and OTP are capped at 6 and 3 characters, the same lengths validateInputs requires.
		InputFilters.setMaxLength(pinInput, 6);
		pinInput.setKeyListener(InputFilters.getKeyListener());

		InputFilters.setMaxLength(otpInput, 3);
		otpInput.setKeyListener(InputFilters.getKeyListener());

		accountButton.setOnClickListener(this);
		otpButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	/**
	 * Defines interactions with views on user interface
	 */
	@Override
	public void initListeners() {
		// A missing description is shown as empty text rather than passing null to Html.fromHtml.
		if (descHtml == null) descHtml = "";
		descView.setText(Html.fromHtml(descHtml));
		// Without at least one source account the screen is closed.
		if (accountNames == null || accountNames.isEmpty()) {
			Toast.makeText(this, "No source account available.", Toast.LENGTH_SHORT).show();
			closeScreen();
			return;
		}
		// The first account is preselected, which matches selectedIndex starting at 0.
		accountButton.setText(accountNames.get(0));
		
		// otp input only on Android Q or later
		if (CodeUtils.isAndroidQOrLater()) {
			optionThreeLayout.setVisibility(View.VISIBLE);
		} else {
			optionThreeLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Initiates and processes cached data here
	 */
	@Override
	public void initData() {
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_qrpay));
		
		setDescriptionHeight(R.id.ll_description_area); // defines using display factor
		
		intentExtras = getIntent().getExtras();
		// stage becomes 2 here, before any payment is made, so the stage-2 branches in
		// onDialogAction and onSessionEvent apply from setup onward.
		stage = 2;
		title = getString(R.string.title_qrpay);
		// The raw QR JSON comes from the launching intent's qrdata extra.
		qrData = intentExtras.getString("qrdata");
		
		// use object passed through AppRuntime.cachedObjectA
		Object cached = AppRuntime.cachedObjectA;
		// If the cached object is missing or of another type, nothing is parsed, accountNames
		// stays null and initListeners closes the screen.
		if (cached != null && cached instanceof QrPaymentResponse) {
			qrPayment = (QrPaymentResponse)cached;
			reference = qrPayment.getReference();
			populateFromAccounts();
			
			// process json content
			try {
				descHtml = parseQrJson(qrData);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "Invalid QR data.", Toast.LENGTH_SHORT).show();
				closeScreen();
			}
		}
	}
}
