/*
 * Runs the gas bill payment form, building its choice lists from an account-and-payee inquiry
 * response cached in AppRuntime.cachedObjectA. The user either enters a biller and customer number
 * by hand (mode 0) or picks a saved payment (mode 1). The next button validates the form, gathers
 * the request fields and sends a gas inquiry over the socket client. The reply drives the step
 * field: code 2 shows a confirmation dialog whose confirm action requests an mToken, and the PIN
 * returned through onSessionEvent triggers payGas. Code 3 caches the receipt and opens
 * AcShareResi. Dialog, session and list callbacks all share the step, mode and selected-index
 * fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.AccountPayeePaymentResponse;
import app.payment.response.MtkResponse;
import app.payment.response.PgasDetailResponse;
import app.payment.response.PgasResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.text.filter.InputFilters;
import app.util.CodeUtils;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

/**
 * Also acts as the item listener for every list dialog it opens; each dialog carries a string tag
 * that onItemClick uses to route the chosen position.
 */
public class AcPaymentGas extends BaseNavActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Source of all choice lists; it stays null unless initData finds an
	 * AccountPayeePaymentResponse in the cache.
	 */
	private AccountPayeePaymentResponse gasInquiry;
	/**
	 * Set when a gas reply arrives with code 2; its text is shown again whenever the confirmation
	 * dialog is rebuilt.
	 */
	private PgasResponse payResponse;
	private PgasDetailResponse receiptResponse;

	/**
	 * The institution lists are parallel: index i in each refers to the same FromAccount.
	 */
	private ArrayList<FromAccount> institutionList;
	private ArrayList<String> institutionNames;
	private ArrayList<String> institutionCodes;
	private ArrayList<String> institutionValues;
	/**
	 * The biller lists are parallel and start with an empty entry at index 0, matching the
	 * placeholder at index 0 of payeeNames. This lets a list-dialog position be used directly as a
	 * biller index.
	 */
	private ArrayList<MailMessage> billerList;
	private ArrayList<String> billerNames;
	private ArrayList<String> billerCodes;
	private ArrayList<String> billerValues;
	private ArrayList<String> billerExtras;
	private ArrayList<String> payeeNames;
	/**
	 * The payee lists are parallel with no placeholder, so index i matches the label at position i
	 * in payeeLabels.
	 */
	private ArrayList<Payment> payeeList;
	private ArrayList<String> payeeIds;
	private ArrayList<String> payeeCustNos;
	private ArrayList<String> payeeTitles;
	private ArrayList<String> payeeTypes;
	private ArrayList<String> payeeLabels;

	private Button sourceAccountButton;
	private Button optionButton;
	private LinearLayout optionInputLayout;

	private LinearLayout payeeLayout;
	private TextView payeeLabelView;
	private Button choosePayeeButton;

	private TextView custNoLabel;
	private EditText custNoInput;

	private ToggleButton saveAliasToggle;

	private EditText aliasInput;

	private LinearLayout paymentListLayout;
	private TextView paymentListLabel;
	private Button paymentListButton;

	private Button nextButton;

	private LinearLayout merchantInputLayout;

	/**
	 * 1 on entry, 2 after a code-2 reply, 3 after a code-3 reply; the 4105 and 4112 handlers use
	 * it to pick which dialog to show again.
	 */
	private int step;
	/**
	 * 1 while the save-alias toggle is on, otherwise 0; it is read by validation and by
	 * collectInput.
	 */
	private int saveAlias;
	private int selectedPayeeIndex;
	private int selectedBillerIndex;
	/**
	 * 0 for manual entry and 1 for a saved payment; an int field starts at 0, so the form opens in
	 * manual mode.
	 */
	private int mode;

	private String[] options;

	private String inquiryId;
	private String sourceAccount;
	private String billerId;
	private String productCode;
	private String customerNo;
	private String saveAliasFlag;
	private String alias;
	private String mToken;

	public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only the flag is updated here; the alias text is read when the request is built.
			saveAlias = isChecked ? 1 : 0;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_pembayaran_form);
	}

	@Override
	public void initViews() {
		sourceAccountButton = (Button) this.findViewById(R.id.btn_rek_sumber);
		optionButton = (Button) this.findViewById(R.id.btn_pilih_opsi);
		optionInputLayout = (LinearLayout) this
				.findViewById(R.id.ll_input_option);
		payeeLayout = (LinearLayout) this.findViewById(R.id.ll_choose_payee);
		payeeLabelView = (TextView) this.findViewById(R.id.tv_choose_payee);
		choosePayeeButton = (Button) this.findViewById(R.id.btn_choose_payee);
		custNoLabel = (TextView) this.findViewById(R.id.tv_input_cust_no);
		custNoInput = (EditText) this.findViewById(R.id.et_input_cust_no);
		RelativeLayout aliasLayout = (RelativeLayout) this
				.findViewById(R.id.rl_simpan_alias);
		saveAliasToggle = (ToggleButton) this.findViewById(R.id.save_alias);
		aliasInput = (EditText) this.findViewById(R.id.et_alias);
		paymentListLayout = (LinearLayout) this
				.findViewById(R.id.ll_daftar_pembayaran);
		paymentListLabel = (TextView) this
				.findViewById(R.id.tv_daftar_pembayaran);
		paymentListButton = (Button) this.findViewById(R.id.btn_daftar_pembayaran);
		nextButton = (Button) this.findViewById(R.id.next);
		merchantInputLayout = (LinearLayout) this
				.findViewById(R.id.ll_merchant_input);
		
		payeeLayout.setVisibility(View.VISIBLE);
		merchantInputLayout.setVisibility(View.GONE);
		// Customer numbers are capped at 13 characters and aliases at 15.
		InputFilters.setMaxLength(custNoInput, 13);
		InputFilters.setMaxLength(aliasInput, 15);
		saveAliasToggle.setOnCheckedChangeListener(saveAliasListener);
		
		sourceAccountButton.setOnClickListener(this);
		optionButton.setOnClickListener(this);
		choosePayeeButton.setOnClickListener(this);
		paymentListButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		payeeLabelView.setText(R.string.institusi);
		custNoLabel.setText(R.string.label_pdam_1);
		paymentListLabel.setText(R.string.paymentgas_1);
		// Each button shows the first entry of its list, if that list was built, as its default
		// selection.
		if (institutionNames != null) {
			sourceAccountButton.setText(institutionNames.get(0));
		}
		if (options != null) {
			optionButton.setText(options[0]);
		}
		if (billerNames != null) {
			choosePayeeButton.setText(payeeNames.get(0));
		}
		if (payeeCustNos != null && !payeeLabels.isEmpty()) {
			paymentListButton.setText(payeeLabels.get(0));
		}
	}

	@Override
	public void initData() {
		this.setScreenId(4);
		this.setNavBarTitle(getString(R.string.back),
				getString(R.string.title_pembayaran_gas));
		step = 1;
		options = getResources().getStringArray(
				R.array.ary_pilih_opsi_pembayaran_gas);
		// Any other cached object, or none, leaves every list null, so the list-opening checks in
		// onClick do nothing.
		Object obj = AppRuntime.cachedObjectA;
		if (obj != null) {
			if (obj instanceof AccountPayeePaymentResponse) {
				gasInquiry = (AccountPayeePaymentResponse) obj;
				inquiryId = gasInquiry.getMessageCode();
				loadInstitutions();
				loadBillers();
				loadPayees();				
			}			
		}
	}

	/**
	 * Leaves the institution lists null when the response has no accounts, which keeps the
	 * source-account dialog from opening.
	 */
	private void loadInstitutions() {
		institutionList = gasInquiry.getAccounts();
		if (institutionList != null) {
			institutionNames = new ArrayList<String>();
			institutionCodes = new ArrayList<String>();
			institutionValues = new ArrayList<String>();
			int len = institutionList.size();
			FromAccount account;
			for (int i = 0; i < len; i++) {
				account = institutionList.get(i);
				institutionNames.add(account.getName());
				institutionCodes.add(account.getCode());
				institutionValues.add(account.getValue());
			}
		}
	}

	/**
	 * payeeNames is created even when there are no billers, so it then holds only the placeholder,
	 * and the biller dialog stays closed because onClick needs more than one entry. Example:
	 * billers A and B give payeeNames [placeholder, A, B] and billerNames ["", A, B]. Picking
	 * position 2 sets selectedBillerIndex to 2, and collectInput then sends B.
	 */
	private void loadBillers() {
		billerList = gasInquiry.getPayees();
		payeeNames = new ArrayList<String>();
		payeeNames.add("Pilih Salah Satu");
		if (billerList != null) {
			billerNames = new ArrayList<String>();
			billerCodes = new ArrayList<String>();
			billerValues = new ArrayList<String>();
			billerExtras = new ArrayList<String>();
			billerNames.add("");
			billerCodes.add("");
			billerValues.add("");
			billerExtras.add("");
			int len = billerList.size();
			MailMessage biller;
			for (int i = 0; i < len; i++) {
				biller = billerList.get(i);
				billerNames.add(biller.getMailId());
				billerCodes.add(biller.getSubject());
				billerValues.add(biller.getSender());
				billerExtras.add(biller.getReceiver());
				payeeNames.add(biller.getMailId());
			}
		}
	}

	/**
	 * Builds each display label as customer number, " - ", nickname; for example, customer 123
	 * with nickname Home becomes "123 - Home".
	 */
	private void loadPayees() {
		payeeList = gasInquiry.getPayments();
		payeeLabels = new ArrayList<String>();
		if (payeeList != null) {
			payeeCustNos = new ArrayList<String>();
			payeeIds = new ArrayList<String>();
			payeeTitles = new ArrayList<String>();
			payeeTypes = new ArrayList<String>();
			int len = payeeList.size();
			Payment payee;
			for (int i = 0; i < len; i++) {
				payee = payeeList.get(i);
				payeeTitles.add(payee.getServiceProviderName());
				payeeTypes.add(payee.getServiceProviderCode());
				payeeIds.add(payee.getNickName());
				payeeCustNos.add(payee.getCustNo());
				payeeLabels.add(payee.getCustNo() + " - " + payee.getNickName());
			}
		}
	}

	/**
	 * Only mode 0 is checked, so a saved payment always passes. The checks run in order: biller
	 * chosen, customer number non-empty, then alias non-empty only when saving is on. The first
	 * failure shows an error dialog with id 4099 and stops.
	 */
	private boolean validateInput() {
		if (mode == 0) {
			if (selectedBillerIndex == 0) {
				DialogHelper.showOneButtonDialog(AcPaymentGas.this,
						4099, "Error",
						getString(R.string.e_paygas1),
						getString(R.string.back), this);
				return false;
			}
			if (custNoInput.getText().toString().equals("")) {
				DialogHelper.showOneButtonDialog(AcPaymentGas.this,
						4099, "Error",
						getString(R.string.e_paygas2),
						getString(R.string.back), this);
				return false;
			}
			if (saveAlias == 1
					&& aliasInput.getText().toString().equals("")) {
				DialogHelper.showOneButtonDialog(AcPaymentGas.this,
						4099, "Error",
						getString(R.string.e_paytel_alias_empty),
						getString(R.string.back), this);
				return false;
			}
		}
		return true;
	}

	// Reads the request fields from the manual input or the selected saved payment
	private void collectInput() {
		// The source account sent is the button's display text, which is the chosen institution
		// name.
		sourceAccount = sourceAccountButton.getText().toString();
		if (mode == 0) {
			customerNo = custNoInput.getText().toString();
			alias = aliasInput.getText().toString();
			productCode = billerCodes.get(selectedBillerIndex);
			billerId = billerNames.get(selectedBillerIndex);
			saveAliasFlag = (saveAlias == 1) ? "1" : "0";
		} else {
			customerNo = payeeCustNos.get(selectedPayeeIndex);
			alias = payeeIds.get(selectedPayeeIndex);
			productCode = payeeTypes.get(selectedPayeeIndex);
			billerId = payeeTitles.get(selectedPayeeIndex);
			saveAliasFlag = "0";
		}
	}

	@Override
	public void onClick(View v) {
		// Ignores a click that comes too soon after the previous one, so a double tap cannot send
		// two inquiries.
		if (BaseActivity.isRapidClick()) {
			return;
		}

		if (sourceAccountButton == v) {
			// A dialog opens only when there is a real choice: more than one institution, or
			// billers beyond the placeholder.
			if (institutionNames != null && institutionNames.size() > 1) {
				DialogHelper.showListDialog(AcPaymentGas.this, "0x1001",
						institutionNames, this);
			}
		} else if (optionButton == v) {
			// Switching mode is offered only when saved payments exist.
			if (payeeList != null) {
				DialogHelper.showListDialog(AcPaymentGas.this, "0x1002",
						options, this);
			}
		} else if (choosePayeeButton == v) {
			if (payeeNames.size() > 1) {
				DialogHelper.showListDialog(AcPaymentGas.this, "0x1003",
						payeeNames, this);
			}
		} else if (paymentListButton == v) {
			if (payeeList.size() > 1) {
				DialogHelper.showListDialog(AcPaymentGas.this, "0x1004",
						payeeLabels, this);
			}
		} else if (nextButton == v) {
			if (validateInput()) {
				if (!this.checkConnectionState()) {
					return;
				}
				// With no socket client, this press only starts a connection, and no inquiry is
				// sent.
				if (AppRuntime.socketClient != null) {
					ProgressHelper.show(AcPaymentGas.this, "Loading", this);
					// The fields are fixed here, before sending; payGas later reuses exactly these
					// values.
					collectInput();
					AppRuntime.socketClient.inquiryGasPayment(inquiryId,
							sourceAccount, billerId, productCode, customerNo,
							saveAliasFlag, alias);
				} else {
					AppRuntime.connectSocket(AcPaymentGas.this,
							AppRuntime.pinEnabledFlag,
							AppRuntime.lastTransactionId, this, this);
				}
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onSessionEvent(int actionCode, Object object) {
		// The confirmation dialog returns the entered PIN as a string. If it contains ":!:", it is
		// split into two parts passed as the last two payGas arguments, so "a:!:b" becomes "a" and
		// "b"; otherwise the second part is empty.
		if (actionCode == 4103) {
			if (object != null) {
				String pin = (String) object;
				DialogHelper.dismissDialogs();
				if (!checkConnectionState()) {
					return;
				}
				ProgressHelper.show(AcPaymentGas.this, "Loading", this);
				if (pin.contains(":!:")) {
					String[] splitPin = CodeUtils.splitString(pin, ":!:");
					AppRuntime.socketClient.payGas(inquiryId, sourceAccount,
							billerId, productCode, customerNo, saveAliasFlag,
							alias, splitPin[0], splitPin[1]);
				} else {
					AppRuntime.socketClient.payGas(inquiryId, sourceAccount,
							billerId, productCode, customerNo, saveAliasFlag,
							alias, pin, "");
				}
			}
		} else if (actionCode == 4105 && step == 2) {
			DialogHelper.dismissDialogs();
			TimerManager.startIndicator();
			AppRuntime.connectSocket(AcPaymentGas.this,
					AppRuntime.userSession.getPinEnabledFlag(),
					AppRuntime.userSession.getLastTransactionId(),
					AcPaymentGas.this, this);
			DialogHelper.showConfirmation(
					AcPaymentGas.this,
					4103,
					getString(R.string.title_pembayaran_gas),
					payResponse.getText(),
					getString(R.string.batal),
					getString(R.string.send),
					AcPaymentGas.this);
		} else if (actionCode == 4105 && step == 3) {
			DialogHelper.dismissDialogs();
			TimerManager.startIndicator();
			AppRuntime.connectSocket(AcPaymentGas.this,
					AppRuntime.userSession.getPinEnabledFlag(),
					AppRuntime.userSession.getLastTransactionId(),
					AcPaymentGas.this, this);
			DialogHelper.showConfirmationNoPin(
					AcPaymentGas.this,
					4104,
					getString(R.string.title_pembayaran_gas),
					receiptResponse.getText(), 
					getString(R.string.ok),
					this);
		} else {
			super.onSessionEvent(actionCode, object);
		}
	}

	@Override
	public void onDialogAction(int actionCode, Object object) {
		// 4099 is the validation error dialog, which only needs closing.
		if (actionCode == 4099) {
			DialogHelper.dismissDialogs();
		} else if (actionCode == 4104) {
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		} else if (actionCode == 4102) {
			DialogHelper.dismissDialogs();
			DialogHelper.showConfirmation(AcPaymentGas.this,
					4103,
					getString(R.string.title_pembayaran_gas),
					payResponse.getText(), getString(R.string.batal),
					getString(R.string.send), this);
		} else if (actionCode == 4112 && step == 2) {
			DialogHelper.dismissDialogs();
			DialogHelper.showConfirmation(AcPaymentGas.this,
					4103,
					getString(R.string.title_pembayaran_gas),
					payResponse.getText(), getString(R.string.batal),
					getString(R.string.send), this);
		} else if (actionCode == 4112 && step == 3) {
			DialogHelper.dismissDialogs();
			DialogHelper.showConfirmationNoPin(AcPaymentGas.this,
					4104, 
					getString(R.string.title_pembayaran_gas),
					receiptResponse.getText(), getString(R.string.ok),
					this);
		} else if (actionCode == 4103) {
			ProgressHelper.show(AcPaymentGas.this, "Loading", this);
			AppRuntime.socketClient.requestMToken(inquiryId);
		} else {
			super.onDialogAction(actionCode, object);
		}
	}

	@Override
	public void onDialogDismiss(int actionCode, Object object) {
		// Dismissing the payment confirmation abandons the whole flow instead of returning to the
		// form.
		if (actionCode == 4103) {
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		} else {
			super.onDialogDismiss(actionCode, object);
		}
	}

	@Override
	public void notifySuccess(final Payload payload, final Object object) {
		super.notifySuccess(payload, object);
		// The base class handles the payload first; this screen's UI changes are wrapped in a
		// Runnable passed to postToHandler.
		this.postToHandler(new Runnable() {

			@Override
			public void run() {
				if (payload.getTag().equals(PaymentSocketThread.TAG_PAYMENT_GAS)) {
					ProgressHelper.dismiss();
					// A gas reply with any code other than 2 or 3 only hides the progress
					// indicator.
					if (payload.getCode() == 2) {
						step = 2;
						payResponse = (PgasResponse) payload;
						DebugLog.info(payResponse.getText());
						DialogHelper.showConfirmation(AcPaymentGas.this,
								4103,
								getString(R.string.title_pembayaran_gas),
								payResponse.getText(),
								getString(R.string.batal),
								getString(R.string.send), AcPaymentGas.this);
					} else if (payload.getCode() == 3) {
						step = 3;
						receiptResponse = (PgasDetailResponse) payload;
						// The receipt is placed in the shared cache before AcShareResi starts, and
						// its text is also passed as the "description" extra.
						AppRuntime.cachedObjectA = receiptResponse;
						launchIntent = new Intent(AcPaymentGas.this, AcShareResi.class);
						launchIntent.putExtra("description", receiptResponse.getText());
						startActivity(launchIntent);
					}
				}else if(payload.getTag().equals(PaymentSocketThread.TAG_MTOKEN)){
					ProgressHelper.dismiss();
					Toast.makeText(AcPaymentGas.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
					MtkResponse mTokenResponse = (MtkResponse) payload;
					// Keeps the token text from the reply; the user sees only the success toast.
					mToken = mTokenResponse.getText();
				}
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// Clicks from a list with no tag are ignored; the tag strings match those set in onClick.
		if (parent.getTag() != null) {
			DialogHelper.dismissDialogs();
			String tag = (String) parent.getTag();
			if (tag.equals("0x1001")) {
				// Only the label changes here; collectInput later reads this label as the source
				// account.
				sourceAccountButton.setText(institutionNames.get(position));
			} else if (tag.equals("0x1002")) {
				optionButton.setText(options[position]);
				// Position 0 of the options array selects manual entry, and any other position
				// selects saved payments.
				setOptionMode(position);
			} else if (tag.equals("0x1003")) {
				selectedBillerIndex = position;
				choosePayeeButton.setText(payeeNames.get(position));
			} else if (tag.equals("0x1004")) {
				selectedPayeeIndex = position;
				paymentListButton.setText(payeeLabels.get(position));
			}
		}
	}
	
	private void setOptionMode(int index) {
		// Any index other than 0 switches to mode 1, which hides the manual biller and input
		// sections and shows the saved-payment list.
		if (index == 0) {
			mode = 0;
			optionButton.setText(options[0]);
			optionInputLayout.setVisibility(View.VISIBLE);
			payeeLayout.setVisibility(View.VISIBLE);
			paymentListLayout.setVisibility(View.GONE);
		} else {
			mode = 1;
			optionButton.setText(options[1]);
			optionInputLayout.setVisibility(View.GONE);
			payeeLayout.setVisibility(View.GONE);
			paymentListLayout.setVisibility(View.VISIBLE);
		}
	}
}
