/*
 * Runs the screen that pays a virtual account. The user picks a source account and either types an
 * account number or picks a saved favourite. Next validates the entry, fills shared fields and
 * sends a first request over the shared socket client. A code 2 reply shows a confirmation, and
 * accepting it requests a token. The session event that follows sends a second request reusing the
 * same fields plus data from the first reply. A code 3 reply opens the receipt screen. The `flow`
 * field records which reply arrived last, so dialog and reconnect events can re-show the matching
 * dialog.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.filter.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.MtkResponse;
import app.payment.response.PvaThreeResponse;
import app.payment.response.PvaTwoResponse;
import app.payment.response.VirtualAccountDetails;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

/**
 * Acts as its own click, list-item, dialog and session callback. The dialog result ids switched on
 * below decide which step runs next.
 */
public class AcPaymentVirtualAccount extends BaseNavActivity implements AdapterView.OnItemClickListener {

	private Button btnSourceAccount;
	/**
	 * Labels for the two entry modes, loaded from a resource array; index 0 is typed entry and
	 * index 1 is the favourite list, matching the values of `inputType`.
	 */
	private String[] aryInputOption;
	private Button btnOption;
	private LinearLayout llInput;
	private TextView tvInputCustno;
	private EditText etInputCustno;
	private Button btnInputMerchant;
	private ToggleButton tbSaveAlias;
	private EditText etAlias;
	private TextView tvInputNote;
	private LinearLayout llPayList;
	private Button btnPayList;
	private TextView tvPayList;
	private Button btnNext;

	/**
	 * Configuration read in `initData` from the runtime cache; when the cache holds another type,
	 * this stays null and so do every list built from it.
	 */
	private VirtualAccountDetails vaConfig;
	private String productCode;
	/**
	 * Parallel lists filled by `getAccount`; index i in each describes the same entry of
	 * `aryFromAccounts`.
	 */
	private ArrayList<String> aryAccountNo;
	private ArrayList<String> aryAccountName;
	private ArrayList<String> aryAccountType;

	/**
	 * Favourite entries and four parallel lists derived from them by `getPayListVA`;
	 * `passedPayListIndex` indexes all of them.
	 */
	private ArrayList<VirtualAccountDetails.VirtualAccount> aryPayListData;
	private ArrayList<String> aryPayListDesc;
	private ArrayList<String> aryPayListNo;
	private ArrayList<String> aryPayListName;
	private ArrayList<String> aryPayListCode;

	private int inputType = 0; // 0:input, 1:pay list
	/**
	 * Starts at 0 so it matches the first favourite that `initListeners` shows before any
	 * selection is made.
	 */
	private int passedPayListIndex = 0;
	/**
	 * 1 while the save-alias toggle is on; `getCheckIncomplete` turns it into the "1"/"0" string
	 * sent to the server.
	 */
	private int saveAlias = 0;

	/**
	 * Allowed length range for a typed number, parsed in `initData`; when both are 0 every
	 * non-empty entry fails the range check.
	 */
	private int minLength = 0;
	private int maxLength = 0;

	private ArrayList<FromAccount> aryFromAccounts;

	/**
	 * Values collected by `getCheckIncomplete` for the first request and reused unchanged by the
	 * second, so they must not change between the two.
	 */
	private String sourceAcct;
	private String custNo;
	private String aliasFlag;
	private String alias;
	private String tokenResponseCode;
	/**
	 * 1 after `initData`, 2 once a code 2 reply is stored, 3 once a code 3 reply is stored; dialog
	 * ids 4112 and 4105 depend on it.
	 */
	private int flow;
	/**
	 * Reset for each second request and filled only on the 4118 path from the dialog's result
	 * string.
	 */
	private String authentication;
	private PvaTwoResponse payResponseTwo;
	private PvaThreeResponse payResponseThree;

	/**
	 * Mirrors the toggle state into `saveAlias` so validation and field collection can read it
	 * without touching the view.
	 */
	public CompoundButton.OnCheckedChangeListener checkAddFav = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				saveAlias = 1;
			} else {
				saveAlias = 0;
			}
		}
	};

	/**
	 * Skips building the lists when the config has no accounts, leaving them null.
	 */
	private void getAccount() {
		aryFromAccounts = vaConfig.getAccounts();
		if (aryFromAccounts != null) {
			aryAccountNo = new ArrayList<String>();
			aryAccountName = new ArrayList<String>();
			aryAccountType = new ArrayList<String>();
			int size = aryFromAccounts.size();
			for(int i = 0; i < size; i++) {
				FromAccount temp = aryFromAccounts.get(i);
				aryAccountNo.add(temp.getAccountNo());
				aryAccountName.add(temp.getAccountName());
				aryAccountType.add(temp.getAccountType());
			}
		}
	}

	/**
	 * For a sort key A and number 123, the description list gets "A - 123". The name list holds
	 * the sort key and the code list holds `getName`.
	 */
	private void getPayListVA() {
		aryPayListData = vaConfig
		.getVirtualAccounts();
		if (aryPayListData != null) {
			aryPayListNo = new ArrayList<String>();
			aryPayListName = new ArrayList<String>();
			aryPayListDesc = new ArrayList<String>();
			aryPayListCode = new ArrayList<String>();

			for (VirtualAccountDetails.VirtualAccount va : aryPayListData) {
				aryPayListName.add(va.getSortKey());
				aryPayListNo.add(va.getNumber());
				aryPayListCode.add(va.getName());
				aryPayListDesc.add(va.getSortKey() + " - " + va.getNumber());
			}
		}
	}
	
	/**
	 * Shows an error dialog with id 4099 and returns false on the first failed check; the
	 * favourite-list mode always passes.
	 */
	private boolean doCheckInfo() {
		String format = "";
		// if tab 0
		if (inputType == 0) {
			// For a range of 10 to 16, this prepares the message with 10 and 16 substituted; it is
			// shown only if the length check fails.
			format = getString(R.string.e_pay_va_accno_out_boundary)
					.replace("#MINLEN#", minLength + "")
					.replace("#MAXLEN#", maxLength + "");
			
			if (etInputCustno.getText().toString().equals("")
					|| etInputCustno.getText().toString().equals(null)) {
				format = getString(R.string.e_pay_va_accno_empty);
				DialogHelper.showOneButtonDialog(AcPaymentVirtualAccount.this,
						4099, "Error",
						format,getString(R.string.back),
						AcPaymentVirtualAccount.this);
				return false;
			} else {
				// When both bounds are equal, for example 16 and 16, a single-length message
				// naming only 16 replaces the range message.
				if (minLength == maxLength) {
					format = getString(R.string.e_pay_va_accno_out_boundary_1)
							.replace("#MAXLEN#", maxLength + "");
				}
				// Lengths equal to either bound are accepted, so with 10 to 16 both 10 and 16 pass
				// while 9 and 17 fail.
				if (etInputCustno.getText().length() < minLength
						|| etInputCustno.getText().length() > maxLength) {
					DialogHelper.showOneButtonDialog(AcPaymentVirtualAccount.this,
							4099, "Error",
							format, getString(R.string.back),
							AcPaymentVirtualAccount.this);
					return false;
				}
				// Only a saved alias must be non-empty; with the toggle off, an empty alias is
				// allowed.
				if (saveAlias == 1 && etAlias.getText().toString().equals("")) {
					DialogHelper.showOneButtonDialog(AcPaymentVirtualAccount.this,
							4099, "Error",
							getString(R.string.e_pay_va_alias_empty),getString(R.string.back),
							AcPaymentVirtualAccount.this);
					return false;
				}
				else{
					return true;
				}
			}
		} else {
			return true;
		}
	}
	
	/**
	 * Position 0 shows the typed-entry panel and hides the list; any other position does the
	 * reverse and sets `inputType` to 1.
	 */
	private void setTab(int pos) {
		if (pos == 0) {
			inputType = 0;
			btnOption.setText(aryInputOption[0]);
			llInput.setVisibility(View.VISIBLE);
			llPayList.setVisibility(View.GONE);

		} else {
			inputType = 1;
			btnOption.setText(aryInputOption[1]);
			llInput.setVisibility(View.GONE);
			llPayList.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The source account is taken from the button label, so it is whatever `onItemClick` or
	 * `initListeners` last wrote there.
	 */
	private void getCheckIncomplete() {
		sourceAcct = btnSourceAccount.getText().toString();
		if (inputType == 0) {
			custNo = etInputCustno.getText().toString();
			alias = etAlias.getText().toString();
			if (saveAlias == 1) {
				aliasFlag = "1";
			} else {
				aliasFlag = "0";
			}
		} else {
			// In list mode the number and alias come from the chosen favourite, and the alias is
			// never flagged for saving.
			custNo = aryPayListNo.get(passedPayListIndex);
			alias = aryPayListName.get(passedPayListIndex);
			aliasFlag = "0";
		}
	}
	
	@Override
	public void initData() {
		// The screen id and navigation title are set before any configuration is read.
		setScreenId(4);
		setNavBarTitle(getString(R.string.back),
				getString(R.string.title_pembayaran_virtual_account));
		
		flow = 1;

		aryInputOption = getResources().getStringArray(
				R.array.ary_pilih_opsi_virtual_account);
		Object config = AppRuntime.cachedObjectA;
		if (config != null && config instanceof VirtualAccountDetails) {
			vaConfig = (VirtualAccountDetails) config;
			productCode = vaConfig.getMessageCode();
			// Both bounds are parsed with `Integer.parseInt`, which throws `NumberFormatException`
			// on an empty or non-numeric value.
			minLength = Integer.parseInt(vaConfig.getDate());
			maxLength = Integer.parseInt(vaConfig.getTotal());

			getAccount();
			getPayListVA();
		}
	}

	@Override
	public void initListeners() {
		// Default labels and the first account, option and favourite are shown here, so a list
		// with no entries would throw on `get(0)`.
		tvInputCustno.setText("Nomor virtual account:");
		tvPayList.setText("Favourite Virtual Account");
		if (aryAccountNo != null) {
			btnSourceAccount.setText(aryAccountNo.get(0));
		}
		if (aryInputOption != null) {
			btnOption.setText(aryInputOption[0]);
		}
		if (aryPayListNo != null) {
			btnPayList.setText(aryPayListDesc.get(0));
		}
	}

	@Override
	public void initViews() {
		btnSourceAccount = (Button) findViewById(R.id.btn_rek_sumber);

		btnOption = (Button) findViewById(R.id.btn_pilih_opsi);

		llInput = (LinearLayout) findViewById(R.id.ll_input_option);
		tvInputCustno = (TextView) findViewById(R.id.tv_input_cust_no);
		etInputCustno = (EditText) findViewById(R.id.et_input_cust_no);
		btnInputMerchant = (Button) findViewById(R.id.btn_input_merchant);
		btnInputMerchant.setVisibility(View.GONE);
		tbSaveAlias = (ToggleButton) findViewById(R.id.save_alias);
		etAlias = (EditText) findViewById(R.id.et_alias);
		TextView tvSaveAlias = (TextView) findViewById(R.id.tv_alias);
		tvInputNote = (TextView) findViewById(R.id.tv_input_note);
		tvInputNote.setVisibility(View.GONE);

		llPayList = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
		btnPayList = (Button) findViewById(R.id.btn_daftar_pembayaran);
		tvPayList = (TextView) findViewById(R.id.tv_daftar_pembayaran);

		btnNext = (Button) findViewById(R.id.next);

		// Typed numbers are limited to digits and to `maxLength` characters, and aliases to
		// letters and digits.
		etInputCustno.setKeyListener(InputFilters.digitsOnlyKeyListener());
		// Uses whatever maxLength holds at this point, so initData must have read it first.
		InputFilters.setMaxLength(etInputCustno, maxLength);
		etAlias.setKeyListener(InputFilters.alphanumericKeyListener());

		btnSourceAccount.setOnClickListener(this);
		btnOption.setOnClickListener(this);
		tbSaveAlias.setOnCheckedChangeListener(checkAddFav);
		btnPayList.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Fast repeated taps are dropped before any button is handled.
		if(BaseActivity.isRapidClick()){
			return;
		}
		if (btnSourceAccount == v) {
			// The picker opens only when there is more than one account; with exactly one, the
			// label set in `initListeners` stays.
			if (aryAccountNo.size() > 1) {
				DialogHelper
						.showListDialog(AcPaymentVirtualAccount.this,
								"0x1001",
								aryAccountNo,
								AcPaymentVirtualAccount.this);
			}
		} else if (btnOption == v) {
			// The mode picker opens only when favourites were loaded, so without them the screen
			// stays in typed entry.
			if (aryPayListData != null) {
				DialogHelper
						.showListDialog(AcPaymentVirtualAccount.this,
								"0x1002",
								aryInputOption,
								AcPaymentVirtualAccount.this);
			}
		} else if (btnPayList == v) {
			if (aryPayListData.size() > 1) {
				DialogHelper
						.showListDialog(AcPaymentVirtualAccount.this,
								"0x1003",
								aryPayListDesc,
								AcPaymentVirtualAccount.this);
			}
		}
		else if (btnNext == v){
			// Validation has to pass before the fields are collected and anything is sent.
			boolean canContinue = doCheckInfo();
			if (canContinue) {
				getCheckIncomplete();
			}else
				return;

			if(checkConnectionState() == false){
				return;
			}
			// With an existing socket client, the first request is sent behind a progress dialog,
			// and its reply arrives in `notifySuccess`.
			if(AppRuntime.socketClient != null){
				getCheckIncomplete();
				ProgressHelper.show(AcPaymentVirtualAccount.this,
						"Loading",
						AcPaymentVirtualAccount.this);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AppRuntime.socketClient.sendVirtualAccountAction2(productCode, sourceAcct, custNo, aliasFlag, alias);
					}
				});

			} else {
				// With no client yet, this connects instead and returns without sending the
				// request in this call.
				String sn = AppRuntime.pinEnabledFlag;
				String userName = AppRuntime.lastTransactionId;
				AppRuntime.connectSocket(AcPaymentVirtualAccount.this, sn,
						userName, AcPaymentVirtualAccount.this, this);
				return;
			}

		}

		else {
			super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag set when the list dialog was opened tells which list was tapped; all dialogs are
		// dismissed before applying the choice.
		if (parent.getTag() != null) {
			DialogHelper.dismissDialogs();
			String tag = (String)parent.getTag();
			if(tag.equals("0x1001")){
				
				btnSourceAccount.setText(aryAccountNo.get(position));
				
			} else if(tag.equals("0x1002")){
				
				btnOption.setText(aryInputOption[position]);
				setTab(position);
				
			} else if (tag.equals(("0x1003"))){

				passedPayListIndex = position;
				btnPayList.setText(aryPayListDesc.get(position));
			}
				
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.l_pembayaran_form);
	}

	@Override
	public void onDialogAction(int resultId, Object action) {
		// Dialog id 4104 follows the final confirmation and closes the whole flow, while 4099 only
		// closes the error dialog.
		if (resultId == 4099) {
			DialogHelper.dismissDialogs();
		} else if (resultId == 4104){
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		} else if(resultId == 4112) {

			// Id 4112 re-shows the dialog that fits the last stored reply. Flow 2 repeats the
			// step-two confirmation, flow 3 shows the result text, and flow 1 defers to the base
			// class.
			switch (flow) {
				case 2:
					DialogHelper.dismissDialogs();
					// A first field of "F" selects the plain confirmation with id 4103; any other
					// value selects the range confirmation with id 4118.
					if (payResponseTwo.getField1().equals("F")) {
						DialogHelper.showConfirmation(AcPaymentVirtualAccount.this,
								4103,
								getString(R.string.title_pembayaran_virtual_account),
								payResponseTwo.getText(),
								getString(R.string.batal),
								getString(R.string.send),
								AcPaymentVirtualAccount.this);
					}else {
						// Both limits are parsed with `Long.parseLong`, so a non-numeric fifth or
						// sixth field throws before the dialog appears.
						long lowerLimit = Long.parseLong(payResponseTwo.getField5());
						long upperLimit = Long.parseLong(payResponseTwo.getField6());
						DialogHelper.showConfirmationAsuransiTimedRange(AcPaymentVirtualAccount.this,
								4118, getString(R.string.title_pembayaran_virtual_account),
								payResponseTwo.getText(), getString(R.string.batal),
								getString(R.string.send), AcPaymentVirtualAccount.this, lowerLimit, upperLimit);
					}
					break;
				case 3:
					DialogHelper.dismissDialogs();
					DialogHelper.showConfirmationNoPin(AcPaymentVirtualAccount.this, 4104, getString(R.string.title_pembayaran_virtual_account),
							payResponseThree.getText(), getString(R.string.ok),
							AcPaymentVirtualAccount.this);
					break;
				default:
					super.onDialogAction(resultId, action);
					break;
			}
		}else if(resultId == 4102 || resultId == 4117){
			DialogHelper.dismissDialogs();
			if (payResponseTwo.getField1().equals("F")){
				DialogHelper.showConfirmation(AcPaymentVirtualAccount.this,
						4103,
						getString(R.string.title_pembayaran_virtual_account),
						payResponseTwo.getText(),
						getString(R.string.batal),
						getString(R.string.send),
						AcPaymentVirtualAccount.this);
				return;
			}else{
				long lowerLimit = Long.parseLong(payResponseTwo.getField5());
				long upperLimit = Long.parseLong(payResponseTwo.getField6());
				DialogHelper.showConfirmationAsuransiTimedRange(AcPaymentVirtualAccount.this,
						4118, getString(R.string.title_pembayaran_virtual_account),
						payResponseTwo.getText(), getString(R.string.batal),
						getString(R.string.send), AcPaymentVirtualAccount.this, lowerLimit, upperLimit);
			}
		} else if (resultId == 4103 || resultId == 4118) {
			// Accepting either confirmation requests a token for the product code; the token reply
			// and the session event that follows continue the payment.
			ProgressHelper.show(AcPaymentVirtualAccount.this,
					"Loading",
					AcPaymentVirtualAccount.this);
			AppRuntime.socketClient.requestMtoken(productCode);
		} else {

			super.onDialogAction(resultId, action);
		}
	}

	@Override
	public void onSessionEvent(int resultId, Object action) {
		PaymentSocketThread interConnection = null;
		// Id 4103 passes the first two parts of a ":!:"-joined string as the last two arguments. A
		// string without the separator is passed whole, with an empty last argument. In both cases
		// `authentication` stays empty.
		if(resultId == 4103){
			if(checkConnectionState() == false){
				return;
			}
			if(action == null){
				return;
			}
			authentication = "";
			if(((String) action).contains(":!:")){
				// The result is read by index 0 and 1, so the split must yield at least two parts.
				String[] split = CodeUtils.splitString((String) action, ":!:");
				DialogHelper.dismissDialogs();
				ProgressHelper.show(AcPaymentVirtualAccount.this,
						"Loading",
						AcPaymentVirtualAccount.this);
				interConnection = AppRuntime.socketClient;
				interConnection.sendVirtualAccountAction3(productCode, sourceAcct, payResponseTwo.getField3(),
						payResponseTwo.getField1(), custNo, payResponseTwo.getField2(), payResponseTwo.getField4(),
						payResponseTwo.getField7(), authentication, aliasFlag, alias, split[0], split[1]);


			}else{
				DialogHelper.dismissDialogs();
				ProgressHelper.show(AcPaymentVirtualAccount.this,
						"Loading",
						AcPaymentVirtualAccount.this);
				interConnection = AppRuntime.socketClient;
				interConnection.sendVirtualAccountAction3(productCode, sourceAcct, payResponseTwo.getField3(),
						payResponseTwo.getField1(), custNo, payResponseTwo.getField2(), payResponseTwo.getField4(),
						payResponseTwo.getField7(), authentication, aliasFlag, alias, (String) action, "");

			}
		}else if(resultId == 4118){
			if(checkConnectionState() == false){
				return;
			}
			if(action == null){
				return;
			}
			// On the 4118 path, a three-part result uses its third part as `authentication`.
			// Otherwise the second part becomes `authentication`, and only the first part is
			// passed with an empty last argument.
			String[] split = CodeUtils.splitString((String) action, ":!:");
			DialogHelper.dismissDialogs();
			ProgressHelper.show(AcPaymentVirtualAccount.this,
					"Loading",
					AcPaymentVirtualAccount.this);
			if(split.length == 3){
				authentication = split[2];
				interConnection = AppRuntime.socketClient;
				interConnection.sendVirtualAccountAction3(productCode, sourceAcct, payResponseTwo.getField3(),
						payResponseTwo.getField1(), custNo, payResponseTwo.getField2(), payResponseTwo.getField4(),
						payResponseTwo.getField7(), authentication, aliasFlag, alias, split[0], split[1]);

			}else{
				authentication = split[1];
				interConnection = AppRuntime.socketClient;
				interConnection.sendVirtualAccountAction3(productCode, sourceAcct, payResponseTwo.getField3(),
						payResponseTwo.getField1(), custNo, payResponseTwo.getField2(), payResponseTwo.getField4(),
						payResponseTwo.getField7(), authentication, aliasFlag, alias, split[0], "");

			}
		}else if (resultId == 4105) {
			// Id 4105 reconnects with the stored session's serial number and user name, then
			// re-shows the dialog for the current flow; flow 1 goes to the base class.
			if(flow == 2){
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(
						AcPaymentVirtualAccount.this,
						AppRuntime.userSession.getSerialNumber(),
						AppRuntime.userSession.getUserName(),
						AcPaymentVirtualAccount.this, this);
				if (payResponseTwo.getField1().equals("F")) {
					DialogHelper.showConfirmation(AcPaymentVirtualAccount.this,
							4103,
							getString(R.string.title_pembayaran_virtual_account),
							payResponseTwo.getText(),
							getString(R.string.batal),
							getString(R.string.send),
							AcPaymentVirtualAccount.this);
				}else {
					long lowerLimit = Long.parseLong(payResponseTwo.getField5());
					long upperLimit = Long.parseLong(payResponseTwo.getField6());
					DialogHelper.showConfirmationAsuransiTimedRange(AcPaymentVirtualAccount.this,
							4118, getString(R.string.title_pembayaran_virtual_account),
							payResponseTwo.getText(), getString(R.string.batal),
							getString(R.string.send), AcPaymentVirtualAccount.this, lowerLimit, upperLimit);
				}
			}else if(flow == 3){
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(
						AcPaymentVirtualAccount.this,
						AppRuntime.userSession.getSerialNumber(),
						AppRuntime.userSession.getUserName(),
						AcPaymentVirtualAccount.this, this);
				DialogHelper.showConfirmationNoPin(AcPaymentVirtualAccount.this, 4104, getString(R.string.title_pembayaran_virtual_account),
						payResponseThree.getText(), getString(R.string.ok),
						AcPaymentVirtualAccount.this);
			}else{
				super.onSessionEvent(resultId, action);
			}
		}else{
			super.onSessionEvent(resultId, action);
		}
	}

	@Override
	public void notifySuccess(final Payload instance, Object resultId) {
		// The base class handles the reply first; the work below is posted to the handler so the
		// dialogs and navigation run there.
		super.notifySuccess(instance, resultId);

		postToHandler(new Runnable() {

			@Override
			public void run() {
				// Only virtual-account replies and token replies are handled here; other tags do
				// nothing beyond the base class call.
				if(instance.getTag().equals(PaymentSocketThread.vaTag)){
					ProgressHelper.dismiss();
					if (instance.getCode() == 2) {
						// Setting `flow` and storing the reply before showing the dialog lets
						// later dialog and session events rebuild the same dialog.
						flow = 2;
						payResponseTwo = (PvaTwoResponse) instance;
						DebugLog
								.info(payResponseTwo.getField1());

						DebugLog.info(payResponseTwo.getText());

						if (payResponseTwo.getField1().equals("F")) {
							DialogHelper.showConfirmation(AcPaymentVirtualAccount.this,
									4103,
									getString(R.string.title_pembayaran_virtual_account),
									payResponseTwo.getText(),
									getString(R.string.batal),
									getString(R.string.send),
									AcPaymentVirtualAccount.this);
						}else{
							long lowerLimit = Long.parseLong(payResponseTwo.getField5());
							long upperLimit = Long.parseLong(payResponseTwo.getField6());
							DialogHelper.showConfirmationAsuransiTimedRange(AcPaymentVirtualAccount.this,
									4118,
									getString(R.string.title_pembayaran_virtual_account),
									payResponseTwo.getText(),
									getString(R.string.batal),
									getString(R.string.send),
									AcPaymentVirtualAccount.this,lowerLimit, upperLimit);

						}
					}
					else if (instance.getCode() == 3) {
						flow = 3;
						payResponseThree = (PvaThreeResponse) instance;
						// The final reply is placed in the shared runtime cache before the receipt
						// screen starts, and its text is also passed as the "description" extra.
						AppRuntime.cachedObjectA = payResponseThree;
						launchIntent = new Intent(AcPaymentVirtualAccount.this,
								AcShareResi.class);
						launchIntent.putExtra("description", payResponseThree.getText());

						startActivity(launchIntent);

					}

				}else if(instance.getTag().equals(PaymentSocketThread.mtkAlias)) {
					ProgressHelper.dismiss();
					Toast.makeText(AcPaymentVirtualAccount.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
					MtkResponse res = (MtkResponse) instance;
					// The token reply's text is kept in `tokenResponseCode`; nothing else in this
					// class reads it.
					tokenResponseCode = res.getText();
				}
			}
		});
	}

	@Override
	public void onDialogDismiss(int resultId, Object action){
		// Dismissing either step-two confirmation without accepting it closes the whole flow.
		if(resultId == 4103 ||resultId == 4118){
			DialogHelper.dismissDialogs();
			finishCurrentFlow();

		}else{
			super.onDialogDismiss(resultId, action);
		}
	}

}
