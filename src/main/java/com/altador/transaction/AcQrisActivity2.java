/*
 * Confirms and sends a QRIS payment over the payment socket. initData takes the QrisResponse
 * handed over in AppRuntime.cachedObjectA and builds parallel account lists from it. initListeners
 * then shows the description and reveals the nominal and tip fields only for values the QR leaves
 * empty. The next button runs validateInputs, readInputs and sendQrisPayment, sending an empty OTP
 * below Android Q. On a successful reply, notifySuccess puts the QrisInfoResponse into
 * AppRuntime.cachedObjectA and opens AcShareResi, so that shared slot holds a different type
 * before and after payment.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.MtkResponse;
import app.payment.response.QrisInfoResponse;
import app.payment.response.QrisResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

public class AcQrisActivity2 extends BaseNavActivity implements AdapterView.OnItemClickListener {
	// session data
	private int stage = 0;

	// cached data
	private String selectedAccount;
	private ArrayList<FromAccount> fromAccounts = null;
	private ArrayList<String> accountNames = null;
	private ArrayList<String> accountCodes = null;
	private ArrayList<String> accountIds = null;
	
	/**
	 * The request data read by readInputs and initListeners; it stays null when initData finds no
	 * QrisResponse.
	 */
	private QrisResponse qrisResponse = null;
	/**
	 * The success reply, handed on to AcShareResi through AppRuntime.cachedObjectA.
	 */
	private QrisInfoResponse qrisInfo = null;
	
	private String descHtml;

	// ui widgets
	private TextView descView;
	private Button accountButton;
	private Button otpButton;
	private EditText pinInput;
	private EditText otpInput;
	private Button nextButton;
	private LinearLayout optionThreeLayout; // shown only on Android Q or later
	private LinearLayout nominalLayout;
	private EditText nominalInput;
	private LinearLayout tipLayout;
	private EditText tipInput;

	// user data
	private String reference;
	/**
	 * First set from the QR in initListeners to choose which fields show, then overwritten in
	 * readInputs with the amount to send.
	 */
	private String nominal;
	private String paymentTo;
	private String terminalId;
	private String currency;
	private String acquirer;
	private String tip;
	private String qrType;
	private String pin;
	private String otp;

	/**
	 * List indexes
	 */
	private int selectedIndex = 0;
	
	/**
	 * Fills the parallel name, currency and id lists in the same order from the response; they
	 * stay null when the response has no account list.
	 */
	private void populateFromAccounts() {
		fromAccounts = qrisResponse.getFromAccountList();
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
		// Apart from the account, PIN, OTP and possibly the nominal and tip, every value sent
		// comes from the QrisResponse rather than from the screen.
		selectedAccount = accountButton.getText().toString();
		paymentTo = qrisResponse.getPaymentTo();
		terminalId = qrisResponse.getTerminalId();
		currency = qrisResponse.getCurrency();
		acquirer = qrisResponse.getAcquirer();
		pin = pinInput.getText().toString();
		qrType = qrisResponse.getQrType();
		otp = otpInput.getText().toString();
		// The QR's own nominal and tip decide, not the values last sent. A QR nominal of "", "0" or
		// "0.00" means the typed value is used, e.g. "0.00" with "15000" typed sends "15000";
		// otherwise the QR's nominal is kept. The non-short-circuit | evaluates all three equals
		// calls.
		nominal = qrisResponse.getNominal().equals("")|qrisResponse.getNominal().equals("0")|qrisResponse.getNominal().equals("0.00") ? nominalInput.getText().toString() : qrisResponse.getNominal();
		// The tip follows the same rule, but only "" counts as missing: QR tips "" with "2000"
		// typed sends "2000", while QR tips "500" sends "500" whatever was typed.
		tip = qrisResponse.getTips().equals("") ? tipInput.getText().toString() : qrisResponse.getTips();
	}
	
	/**
	 * validator
	 */
	private boolean validateInputs() {
		String pinValue = pinInput.getText().toString();
		String otpValue = otpInput.getText().toString();

		// The nominal is required only while its field is visible, that is, when initListeners
		// found no amount in the QR; its dialog uses action 4099, which onDialogAction only
		// dismisses. The tip field is not checked, so an empty typed tip is sent as "".
		if (nominalLayout.getVisibility() == View.VISIBLE && nominalInput.getText().toString().equals("")) {
			DialogHelper.dismissDialogs();
			DialogHelper.showOneButtonDialog(this
					, 4099
					, null
					, getString(R.string.e_purgopay_nominal_empty)
					, "OK"
					, this);
			return false;
		} else if (pinValue.length() == 0) {
			DialogHelper.dismissDialogs();
			DialogHelper.showOneButtonDialog(this
					, 4102
					, null
					, getString(R.string.e_pin)
					, "OK"
					, this);
			return false;
		} else if (pinValue.length() != 6) {
			DialogHelper.dismissDialogs();
			DialogHelper.showOneButtonDialog(this
					, 4102
					, null
					, getString(R.string.e_not_six)
					, "OK"
					, this);
			return false;
		}
		
		// OTP checks apply only on Android Q or later, where initListeners shows the OTP row; for
		// example, "12" there fails the three-character check.
		if (CodeUtils.isAndroidQOrLater() && otpValue.length() == 0) {
			DialogHelper.dismissDialogs();
			DialogHelper.showOneButtonDialog(this
					, 4102
					, null
					, getString(R.string.e_mtoken_empty)
					, "OK"
					, this);
			return false;
		} else if (CodeUtils.isAndroidQOrLater() && otpValue.length() != 3) {
			DialogHelper.dismissDialogs();
			DialogHelper.showOneButtonDialog(this
					, 4102
					, null
					, getString(R.string.e_mtoken_length)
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
		// Multiplying first keeps integer precision, for example h = 2400 gives 108000 / 100 =
		// 1080.
		layoutParams.height = 45 * h / 100; // 45% of the screen height
		ll.setLayoutParams(layoutParams);		
	}

	/**
	 * UI Event handlers
	 */
	@Override
	public void onClick(View v) {
		if (BaseActivity.isRapidClick())
			return;
		
		if (accountButton == v) {
			// The chooser opens only when an account list exists with at least two entries; its
			// tag 0x1001 is matched in onItemClick.
			if (accountNames != null && accountNames.size() > 1) {
				DialogHelper.showListDialog(this, "0x1001", accountNames, this);
			}
		} else if (otpButton == v) {
			ProgressHelper.show(this, "Loading", this);
			// The reply arrives in notifySuccess under mtkAlias, which dismisses this progress
			// indicator.
			AppRuntime.socketClient.requestMtoken(reference);
		} else if (nextButton == v) {
			if (validateInputs()) {
				DialogHelper.dismissDialogs();
				if (!checkConnectionState()) return;
				ProgressHelper.show(this, "Loading", this);
				// readInputs runs after validation and connection checks, because it fills every
				// value passed below.
				readInputs();
				
				// On Android Q or later the typed OTP is sent; below that, the final argument is
				// an empty string regardless of otpInput.
				if (CodeUtils.isAndroidQOrLater()) {
					AppRuntime.socketClient.sendQrisPayment(
							reference,
							selectedAccount,
							paymentTo,
							terminalId,
							currency,
							nominal,
							qrType,
							acquirer,
							tip,
							pin,
							otp);	
				} else {
					AppRuntime.socketClient.sendQrisPayment(
						      reference,
						      selectedAccount,
						      paymentTo, 
						      terminalId, 
						      currency,
						      nominal,
						      qrType,
						      acquirer,
						      tip,
						      pin,
						      "");				
				}
			}
		} else {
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
			// Unlike the QR pay screen, a 4112 action at stage 2 also closes this screen; stage is
			// 2 from initData onward.
			if (stage == 2) {
				DialogHelper.dismissDialogs();
				closeScreen();
			} else {
				super.onDialogAction(action, payload);
			}
			break;
		case 4099:
			DialogHelper.dismissDialogs();
			break;
		case 4104:
			DialogHelper.dismissDialogs();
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
				// At stage 2 a 4105 event reconnects the socket with the runtime's PIN flag and
				// last transaction id instead of using the base session handling.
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
				// Only a QRIS reply with code 2 counts as success; other codes just remove the
				// progress indicator.
				if (payload.getTag().equals(PaymentSocketThread.qrisKeyword)) {
					ProgressHelper.dismiss();
	                if (payload.getCode() == 2) {
	                	// success transaction then set stage 
	                	stage = 2;
	                	// hand the info over to the receipt screen
	                	qrisInfo = (QrisInfoResponse)payload;
	                	// Replaces the QrisResponse held in the shared slot, so AcShareResi
	                	// receives the info reply, and its description goes along as an intent
	                	// extra.
	                	AppRuntime.cachedObjectA = qrisInfo;
	                	launchIntent = new Intent(AcQrisActivity2.this, AcShareResi.class);
	                	launchIntent.putExtra("description", qrisInfo.getDescription());
	                	startActivity(launchIntent);
	                }
            	} else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
					ProgressHelper.dismiss();
					Toast.makeText(AcQrisActivity2.this,getString(R.string.mtoken_sucess),Toast.LENGTH_SHORT).show();
					MtkResponse mtkResponse = (MtkResponse) payload;
					// Later replaced by the typed value in readInputs before any send.
					otp = mtkResponse.getText();
            	}
            }
		});		
	}

	@Override
	public void onDialogDismiss(int action, Object payload) {
		switch (action) {
			case 4103:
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
		// Shares the l_qr_pay layout with AcQRPayActivity2; the nominal and tip rows are used only
		// here.
		super.setupActivity(savedInstanceState, R.layout.l_qr_pay);
	}

	@Override
	public void onItemClick(AdapterView<?> lv, View v, int position, long id) {
		// parse list tag
		if (lv.getTag() == null) 
			return;
		DialogHelper.dismissDialogs();
		String tag = (String)lv.getTag();
		// 0x1001 is the tag the account button passes to showListDialog; position is a zero-based
		// index into accountNames.
		if (tag.equals("0x1001")) {
			// item click param zero based
			selectedIndex = position;
			accountButton.setText(accountNames.get(position));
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
		nominalLayout = (LinearLayout) findViewById(R.id.ll_input_nominal);
		nominalInput = (EditText)findViewById(R.id.et_nominal);
		tipLayout = (LinearLayout) findViewById(R.id.ll_input_tip);
		tipInput = (EditText)findViewById(R.id.et_tip);
		
		optionThreeLayout = (LinearLayout) findViewById(R.id.ll_input_option3);
		otpInput = (EditText)findViewById(R.id.et_otp);
		otpButton = (Button)findViewById(R.id.btn_otp);
		
		// The OTP row starts hidden; initListeners shows it again on Android Q or later.
		optionThreeLayout.setVisibility(View.GONE);

		String pinHint = getString(R.string.pin_hint);
		pinInput.setHint(pinHint);

		pinInput.setKeyListener(InputFilters.getKeyListener());
		nominalInput.setKeyListener(InputFilters.getKeyListener());
		otpInput.setKeyListener(InputFilters.getKeyListener());
		
		InputFilters.setMaxLength(pinInput, 6);
		// The nominal is capped at 12 characters; the tip gets neither a key listener nor a length
		// cap here.
		InputFilters.setMaxLength(nominalInput, 12);
		InputFilters.setMaxLength(otpInput, 3);

		accountButton.setOnClickListener(this);
		otpButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * Defines interactions with views on user interface
	 */
	@Override
	public void initListeners() {
		// Expects initData to have stored qrisResponse; nominal and tip are read here only to
		// decide which input fields show.
		nominal = qrisResponse.getNominal();
		tip = qrisResponse.getTips();
		descHtml = qrisResponse.getDescription();
		// With a null or empty description none of the branches run, so the description and the
		// nominal and tip fields keep their layout state.
		if (descHtml != null && !descHtml.equals("")) {
			// show nominal and tip inputs only for values the qr does not carry
			if (nominal.equals("")|nominal.equals("0")|nominal.equals("0.00") && tip.equals("")) {
				descView.setText(Html.fromHtml(descHtml));
				nominalLayout.setVisibility(View.VISIBLE);
				tipLayout.setVisibility(View.VISIBLE);
			} else if (nominal.equals("")|nominal.equals("0")|nominal.equals("0.00") && !tip.equals("")) {
				descView.setText(Html.fromHtml(descHtml));
				nominalLayout.setVisibility(View.VISIBLE);
				tipLayout.setVisibility(View.GONE);
			} else if (!(nominal.equals("")|nominal.equals("0")|nominal.equals("0.00")) && tip.equals("")) {
				descView.setText(Html.fromHtml(descHtml));
				nominalLayout.setVisibility(View.GONE);
				tipLayout.setVisibility(View.VISIBLE);
			} else {
				descView.setText(Html.fromHtml(descHtml));
				nominalLayout.setVisibility(View.GONE);
				tipLayout.setVisibility(View.GONE);
			}
		}	
		
		if (accountNames != null) {
			// Preselects the first account, which matches selectedIndex starting at 0.
			accountButton.setText(accountNames.get(0));
		}
				
		if (CodeUtils.isAndroidQOrLater()) {
			// Shows the OTP row that initViews hid, which matches the OTP checks in
			// validateInputs.
			optionThreeLayout.setVisibility(View.VISIBLE);
			DebugLog.info("Android Q");
		} else {
			optionThreeLayout.setVisibility(View.GONE);
			DebugLog.info("Not Android Q");
		}
		
	}
	
	/**
	 * Initiates and processes cached data here
	 */
	@Override
	public void initData() {
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_qris));
		
		setDescriptionHeight(R.id.ll_description_area); // defines using display factor

		// stage becomes 2 before any payment, so the stage-2 branches apply from setup onward.
		stage = 2;
		getString(R.string.title_qris);

		// use object passed through AppRuntime.cachedObjectA
		Object cached = AppRuntime.cachedObjectA;
		// When no QrisResponse is cached, qrisResponse and the account lists stay null.
		if (cached != null && cached instanceof QrisResponse) {
			qrisResponse = (QrisResponse)cached;
			reference = qrisResponse.getReference();
			descHtml = qrisResponse.getDescription();
			populateFromAccounts();
		}
	}
}
