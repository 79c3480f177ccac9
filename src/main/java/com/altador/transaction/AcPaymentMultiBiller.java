/*
 * Runs one Android screen for a multi-biller payment, starting from a BillResponse that initData
 * takes from AppRuntime.cachedObjectA and splits into parallel string lists, which the click and
 * list-dialog handlers then index by position. In mode 0 the user picks an institution and types a
 * customer number and optional alias; in mode 1 the user picks a saved payment entry. Next
 * validates the input, fills the request fields and sends sendMultiBillAction2. A code-2 reply
 * leads to a confirmation and PIN entry, then to sendMultiBillAction3, and a code-3 reply opens
 * AcShareResi. The step field records how far this has gone, so dialog and session events can
 * re-show the right dialog.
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

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.ClickUtils;
import com.altador.R;
import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.InputFilterHelper.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.BillResponse;
import app.payment.response.BillResponse2;
import app.payment.response.BillResponse3;
import app.payment.response.MtkResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

/**
 * Also acts as the item-click listener for every list dialog it opens, and tells them apart by the
 * string tag set on the dialog's AdapterView.
 */
public class AcPaymentMultiBiller extends BaseNavActivity implements AdapterView.OnItemClickListener {
	/**
	 * 0 for institution entry, 1 for a saved payment entry; it starts at the int default 0 and
	 * only setPaymentMode changes it.
	 */
	private int mode;
	private Button fromAccountButton, optionButton, nextButton;
	private LinearLayout payeeLayout, paymentLayout;
	private EditText idInput, aliasInput;
	private TextView idLabel, aliasLabel, paymentLabelView;
	/**
	 * The payee lists hold one entry per FromAccount, in the same order, so one position selects
	 * the name, number and type of the same account.
	 */
	private ArrayList<FromAccount> payeeItems;
	private ArrayList<String> payeeNames, payeeNos, payeeTypes;
	/**
	 * Parallel lists built from getPayees(): index i in each list describes institution i.
	 */
	private ArrayList<MailMessage> institutionItems;
	private ArrayList<String> institutionNames, institutionCodes, institutionLimits, institutionLengths;
	private ArrayList<Payment> paymentItems;
	/**
	 * Parallel lists built from getPayments(); paymentLabels holds the text shown on the payment
	 * button and in its list dialog.
	 */
	private ArrayList<String> paymentCodes, paymentDescriptions, paymentIds, paymentProviders, paymentLabels;
	private RelativeLayout aliasLayout;
	private Button institutionButton, paymentButton;
	private ToggleButton saveAliasToggle;
	/**
	 * Request fields filled by buildPaymentParams and sent in both the inquiry and the final send;
	 * initData resets them to "", with saveAliasFlag set to "0".
	 */
	private String selectedAccount, targetCode, productCode, customerNumber, saveAliasFlag, alias;
	/**
	 * Holds the BillResponse keyword at first and is replaced by the reference number of the
	 * code-2 reply, so the final send and the mobile token request use that reference.
	 */
	private String billerCode;
	private BillResponse billerData;
	private BillResponse2 paymentResponse;
	private BillResponse3 receiptResponse;
	/**
	 * 1 after initData, 2 after the code-2 inquiry reply, 3 after the code-3 receipt; events 4112
	 * and 4105 use it to choose which dialog to show again.
	 */
	private int step;
	private String title;
	private String dialogTitle, responseInfo;
	private int optionIndex;
	private String token;

	private String[] optionNames;
	private int defaultInstitutionIndex = 0;
	private int selectedInstitutionIndex = defaultInstitutionIndex;
	private int selectedPaymentIndex = 0;
	/**
	 * Maximum customer-number length for the selected institution; it is parsed from that
	 * institution's length string and applied to idInput.
	 */
	private int inputLength;
	private int aliasMaxLength = 15;
	/**
	 * Mirrors the toggle into saveAlias as 1 or 0; buildPaymentParams reads this int, while
	 * validateInput reads the toggle itself.
	 */
	public CompoundButton.OnCheckedChangeListener saveAliasCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			saveAlias = isChecked ? 1 : 0;
		}
	};
	private int saveAlias;

	/**
	 * Reads every FromAccount into the three payee lists; when getFromAccounts() returns null, the
	 * lists are left unassigned.
	 */
	void loadAccountLists() {
		this.payeeItems = this.billerData.getFromAccounts();
		if (this.payeeItems != null) {
			this.payeeNames = new ArrayList();
			this.payeeNos = new ArrayList();
			this.payeeTypes = new ArrayList();
			int len = this.payeeItems.size();
			for (int i = 0; i < len; ++i) {
				FromAccount from = this.payeeItems.get(i);
				this.payeeNames.add(from.getName());
				this.payeeNos.add(from.getNumber());
				this.payeeTypes.add(from.getType());
			}
		}
	}

	/**
	 * Fills the four institution lists, then reads entry 0, so a non-null but empty payee list
	 * throws IndexOutOfBoundsException, and a non-numeric limit or length throws
	 * NumberFormatException.
	 */
	void loadInstitutions() {
		this.institutionItems = this.billerData.getPayees();
		if (this.institutionItems != null) {
			this.institutionNames = new ArrayList();
			this.institutionCodes = new ArrayList();
			this.institutionLimits = new ArrayList();
			this.institutionLengths = new ArrayList();
			int len = this.institutionItems.size();
			for (int i = 0; i < len; ++i) {
				MailMessage message = this.institutionItems.get(i);
				this.institutionNames.add(message.getName());
				this.institutionCodes.add(message.getCode());
				this.institutionLimits.add(message.getLimit());
				this.institutionLengths.add(message.getLength());
			}
			// parsed only as a format check; the value is not used
			Integer.parseInt(this.institutionLimits.get(this.defaultInstitutionIndex));

			// A length string of "16", for example, gives 16, which initListeners later sets as
			// the maximum length of idInput.
			this.inputLength = Integer.parseInt(this.institutionLengths.get(this.defaultInstitutionIndex));
		}
	}

	/**
	 * paymentLabels is created before the null check, so it exists even with no payments; onClick
	 * and initListeners then see size 0 instead of null.
	 */
	void loadPayments() {
		this.paymentItems = this.billerData.getPayments();
		this.paymentLabels = new ArrayList();
		if (this.paymentItems != null) {
			this.paymentCodes = new ArrayList();
			this.paymentDescriptions = new ArrayList();
			this.paymentIds = new ArrayList();
			this.paymentProviders = new ArrayList();
			int len = this.paymentItems.size();
			for (int i = 0; i < len; ++i) {
				Payment payment = this.paymentItems.get(i);
				this.paymentIds.add(payment.getId());
				this.paymentProviders.add(payment.getProvider());
				this.paymentDescriptions.add(payment.getDescription());
				this.paymentCodes.add(payment.getCode());
				// Code "123" with description "Tuition", for example, gives the label "123 -
				// Tuition".
				this.paymentLabels.add(payment.getCode() + " - " + payment.getDescription());
			}
		}
	}

	/**
	 * A value of 0 shows the payee, customer number and alias views and hides the payment list.
	 * Any other value selects mode 1 and does the reverse.
	 */
	private void setPaymentMode(int selectedMode) {
		if (selectedMode == 0) {
			this.mode = 0;
			this.optionButton.setText(this.optionNames[0]);
			this.payeeLayout.setVisibility(View.VISIBLE);
			this.idLabel.setVisibility(View.VISIBLE);
			this.idInput.setVisibility(View.VISIBLE);
			this.aliasLayout.setVisibility(View.VISIBLE);
			this.aliasLabel.setVisibility(View.VISIBLE);
			this.aliasInput.setVisibility(View.VISIBLE);
			this.paymentLayout.setVisibility(View.GONE);
		} else {
			this.mode = 1;
			this.optionButton.setText(this.optionNames[1]);
			this.payeeLayout.setVisibility(View.GONE);
			this.idLabel.setVisibility(View.GONE);
			this.idInput.setVisibility(View.GONE);
			this.aliasLayout.setVisibility(View.GONE);
			this.aliasLabel.setVisibility(View.GONE);
			this.aliasInput.setVisibility(View.GONE);
			this.paymentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the current selection into the request fields: mode 0 reads the institution at
	 * selectedInstitutionIndex and the two text inputs, and mode 1 reads the saved payment at
	 * selectedPaymentIndex, with its id as the target, its provider as the product, its code as
	 * the customer number and its description as the alias.
	 */
	private void buildPaymentParams() {
		this.selectedAccount = this.fromAccountButton.getText().toString();
		if (this.mode == 0) {
			this.productCode = this.institutionCodes.get(this.selectedInstitutionIndex);
			this.targetCode = this.institutionNames.get(this.selectedInstitutionIndex);
			this.customerNumber = this.idInput.getText().toString();
			this.alias = this.aliasInput.getText().toString();
			if (this.saveAlias == 1) {
				this.saveAliasFlag = "1";
				// Returning here keeps the "1"; every other path reaches the final line, so mode 1
				// always sends "0".
				return;
			}
		} else {
			this.targetCode = this.paymentIds.get(this.selectedPaymentIndex);
			this.productCode = this.paymentProviders.get(this.selectedPaymentIndex);
			this.customerNumber = this.paymentCodes.get(this.selectedPaymentIndex);
			this.alias = this.paymentDescriptions.get(this.selectedPaymentIndex);
		}
		this.saveAliasFlag = "0";
	}

	/**
	 * Checks only mode 0, so mode 1 always passes. An empty customer number, or an empty alias
	 * while the save toggle is on, shows a 4099 error dialog and stops the Next action.
	 */
	private boolean validateInput() {
		if (this.mode == 0) {
			if ((this.idInput.getText().toString().equals("")) || (this.idInput.getText().toString().equals(null))) {
				DialogHelper.showOneButtonDialog(this, 4099, "Error",
						getString(R.string.e_payment_multibiller1), getString(R.string.back), this);
				return false;
			}
			if ((this.saveAliasToggle.isChecked()) && (this.aliasInput.getText().toString().equals(""))) {
				DialogHelper.showOneButtonDialog(this, 4099, "Error",
						getString(R.string.e_pay_va_alias_empty), getString(R.string.back), this);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onDialogAction(int dialogType, Object obj) {
		// 4099 is the error dialog from validateInput; confirming it only closes it.
		if (dialogType == 4099) {
			DialogHelper.dismissDialogs();
		} else if (dialogType == 4104) {
			DialogHelper.dismissDialogs();
			refresh();
		} else if (dialogType == 4102 || dialogType == 4120) {
			DialogHelper.dismissDialogs();
			if (this.paymentResponse.getPayees().equals("F")) {
				DialogHelper.showConfirmation(this, 4103,
						getString(R.string.title_pembayaran_multibiller),
						this.paymentResponse.getPayeeName(),
						getString(R.string.batal), getString(R.string.send), this);
			} else {
				long lowerLimit = Long.parseLong(this.paymentResponse.getCurrency());
				String period = this.paymentResponse.getPeriod();
				if (period == null) {
					period = "0";
				}
				// Removes dots and a ",00" suffix before parsing: "1.500.000,00" becomes
				// "1500000,00", then "1500000", then 1500000; a null period gives 0.
				long upperLimit = Long.parseLong(period.replace(".", "").replace(",00", ""));
				DialogHelper.showConfirmationTimedRange(this, 4119,
						getString(R.string.title_pembayaran_multibiller),
						this.paymentResponse.getPayeeName(),
						getString(R.string.batal),
						getString(R.string.send), this, lowerLimit, upperLimit);
			}
		} else if (dialogType == 4112) {
			// For 4112, step decides which dialog to restore: the confirmation after the inquiry,
			// the receipt after payment, or the superclass handling before either.
			if (this.step == 2) {
				DialogHelper.dismissDialogs();
				if (this.paymentResponse.getPayees().equals("F")) {
					DialogHelper.showConfirmation(this, 4103,
							getString(R.string.title_pembayaran_multibiller),
							this.paymentResponse.getPayeeName(),
							getString(R.string.batal), getString(R.string.send), this);
					return;
				}
				long lowerLimit = Long.parseLong(this.paymentResponse.getCurrency());
				String period = this.paymentResponse.getPeriod();
				if (period == null) {
					period = "0";
				}
				long upperLimit = Long.parseLong(period.replace(".", "").replace(",00", ""));
				DialogHelper.showConfirmationTimedRange(this, 4119,
						getString(R.string.title_pembayaran_multibiller),
						this.paymentResponse.getPayeeName(),
						getString(R.string.batal), getString(R.string.send),
						this, lowerLimit, upperLimit);
			} else if (this.step == 3) {
				DialogHelper.dismissDialogs();
				DialogHelper.showConfirmationNoPin(this, 4104,
						getString(R.string.title_pembayaran_multibiller), this.receiptResponse.getPayeeName(),
						getString(R.string.ok), this);
			} else {
				super.onDialogAction(dialogType, obj);
			}

		} else if (dialogType == 4103 || dialogType == 4119) {
			ProgressHelper.show(this, "Loading", this);
			AppRuntime.socketClient.requestMobileToken(this.billerCode);
		} else {
			super.onDialogAction(dialogType, obj);
		}
	}

	/**
	 * Receives the PIN text from confirmation 4103 or 4119 and sends the final request; 4105
	 * re-creates the socket connection and shows again the dialog that fits the current step.
	 */
	@Override
	public void onSessionEvent(int eventType, Object data) {
		String[] ary;
		String pinAndAmount;
		if (eventType == 4103) {
			if (!checkConnectionState()) {
				return;
			}
			if (data != null) {
				// For the plain confirmation the period from the inquiry reply is sent as
				// responseInfo; the 4119 branch sends the amount chosen in the dialog instead.
				this.responseInfo = this.paymentResponse.getPeriod();
				String pinData = (String) data;
				DialogHelper.dismissDialogs();
				ProgressHelper.show(this, "Loading", this);
				// Text that contains ":!:" carries a second value after the PIN, which is sent as
				// the last argument; otherwise the whole text is the PIN and the last argument is
				// empty.
				if (pinData.contains(":!:")) {
					ary = CodeUtils.splitString(pinData, ":!:");
					AppRuntime.socketClient.sendMultiBillAction3(this.billerCode, this.selectedAccount, this.targetCode,
							this.productCode, this.customerNumber, this.responseInfo, this.saveAliasFlag, this.alias, ary[0], ary[1]);
				} else {
					AppRuntime.socketClient.sendMultiBillAction3(this.billerCode, this.selectedAccount, this.targetCode,
							this.productCode, this.customerNumber, this.responseInfo, this.saveAliasFlag, this.alias, pinData, "");
				}
			}
		}
		// This is a separate if, not an else-if, so a 4103 event, after the block above, also
		// reaches the final else and goes to super.onSessionEvent.
		if (eventType == 4119) {
			if (!checkConnectionState()) {
				return;
			}
			if (data != null) {
				pinAndAmount = (String) data;
				// The 4119 dialog adds the chosen amount after ":%:", so the PIN part, and any
				// second value after ":!:", must have that suffix cut off before sending.
				this.responseInfo = CodeUtils.splitString(pinAndAmount, ":%:")[1];
				DialogHelper.dismissDialogs();
				ProgressHelper.show(this, "Loading", this);
				if (pinAndAmount.contains(":!:")) {
					ary = CodeUtils.splitString(pinAndAmount, ":!:");
					String otp = CodeUtils.splitString(ary[1], ":%:")[0];
					AppRuntime.socketClient.sendMultiBillAction3(this.billerCode, this.selectedAccount, this.targetCode,
							this.productCode, this.customerNumber, this.responseInfo, this.saveAliasFlag, this.alias, ary[0], otp);
				} else {
					String pin = CodeUtils.splitString(pinAndAmount, ":%:")[0];
					AppRuntime.socketClient.sendMultiBillAction3(this.billerCode, this.selectedAccount, this.targetCode,
							this.productCode, this.customerNumber, this.responseInfo, this.saveAliasFlag, this.alias, pin, "");
				}
			}
		} else if (eventType == 4105) {
			// After reconnecting, step 2 restores the confirmation with the same "F" test and
			// amount range as onDialogAction, and step 3 restores the receipt dialog.
			if (this.step == 2) {
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
				if (this.paymentResponse.getPayees().equals("F")) {
					DialogHelper.showConfirmation(this, 4103,
							this.dialogTitle, this.paymentResponse.getPayeeName(),
							getString(R.string.batal), getString(R.string.send), this);
					return;
				}
				long lowerLimit = Long.parseLong(this.paymentResponse.getCurrency());
				String period = this.paymentResponse.getPeriod();
				if (period == null) {
					period = "0";
				}
				long upperLimit = Long.parseLong(period.replace(".", "").replace(",00", ""));
				DialogHelper.showConfirmationTimedRange(this, 4119,
						this.dialogTitle, this.paymentResponse.getPayeeName(),
						getString(R.string.batal), getString(R.string.send),
						this, lowerLimit, upperLimit);
			} else if (this.step == 3) {
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
				DialogHelper.showConfirmationNoPin(this, 4104,
						this.dialogTitle, this.receiptResponse.getPayeeName(),
						getString(R.string.ok), this);
			} else {
				super.onSessionEvent(eventType, data);
			}
		} else {
			super.onSessionEvent(eventType, data);
		}
	}

	/**
	 * The reply is handled inside a Runnable given to postToHandler, after the superclass has seen
	 * it; the payload tag tells the payment reply from the mobile-token reply.
	 */
	@Override
	public void notifySuccess(final Payload payload, Object object) {
		super.notifySuccess(payload, object);
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (payload.getTag().equals(PaymentSocketThread.multiBillAlias)) {
					ProgressHelper.dismiss();
					// Code 2 is the inquiry reply: it moves to step 2, switches billerCode to the
					// reference number and opens the matching confirmation dialog.
					if (payload.getCode() == 2) {
						AcPaymentMultiBiller.this.step = 2;
						AcPaymentMultiBiller.this.paymentResponse = ((BillResponse2) payload);
						DebugLog.info(AcPaymentMultiBiller.this.paymentResponse.getReferenceNo());
						DebugLog.info(AcPaymentMultiBiller.this.paymentResponse.getPayeeName());
						AcPaymentMultiBiller.this.billerCode = AcPaymentMultiBiller.this.paymentResponse.getReferenceNo();
						if (AcPaymentMultiBiller.this.paymentResponse.getPayees().equals("F")) {
							DialogHelper.showConfirmation(AcPaymentMultiBiller.this, 4103,
									AcPaymentMultiBiller.this.title,
									AcPaymentMultiBiller.this.paymentResponse.getPayeeName(),
									AcPaymentMultiBiller.this.getString(R.string.batal),
									AcPaymentMultiBiller.this.getString(R.string.send),
									AcPaymentMultiBiller.this);
							return;
						}
						String currency = AcPaymentMultiBiller.this.paymentResponse.getCurrency();
						long lowerLimit = Long.parseLong(currency);
						String period = AcPaymentMultiBiller.this.paymentResponse.getPeriod();
						if (period == null) {
							period = "0";
						}
						long upperLimit = Long.parseLong(period.replace(".", "").replace(",00", ""));
						DialogHelper.showConfirmationTimedRange(AcPaymentMultiBiller.this, 4119,
								AcPaymentMultiBiller.this.title,
								AcPaymentMultiBiller.this.paymentResponse.getPayeeName(),
								AcPaymentMultiBiller.this.getString(R.string.batal),
								AcPaymentMultiBiller.this.getString(R.string.send),
								AcPaymentMultiBiller.this, lowerLimit, upperLimit);
						DebugLog.info(AcPaymentMultiBiller.this.paymentResponse.getPeriod());
					} else if (payload.getCode() == 3) {
						AcPaymentMultiBiller.this.step = 3;
						AcPaymentMultiBiller.this.receiptResponse = ((BillResponse3) payload);
						AppRuntime.cachedObjectA = AcPaymentMultiBiller.this.receiptResponse;
						AcPaymentMultiBiller.this.launchIntent = new Intent(AcPaymentMultiBiller.this, AcShareResi.class);
						AcPaymentMultiBiller.this.launchIntent.putExtra("description",
								AcPaymentMultiBiller.this.receiptResponse.getPayeeName());
						AcPaymentMultiBiller.this.startActivity(AcPaymentMultiBiller.this.launchIntent);
					}
				} else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
					ProgressHelper.dismiss();
					Toast.makeText(AcPaymentMultiBiller.this, AcPaymentMultiBiller.this.getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
					MtkResponse response = (MtkResponse) payload;
					// The token text is only stored here; the payment request is sent later, from
					// the PIN session event.
					AcPaymentMultiBiller.this.token = response.getText();
				}
			}
		});
	}

	@Override
	public void onDialogDismiss(int dialogId, Object object) {
		// Dismissing either confirmation without confirming resets the screen through refresh().
		if ((dialogId == 4103) || (dialogId == 4119)) {
			DialogHelper.dismissDialogs();
			refresh();
		} else {
			super.onDialogDismiss(dialogId, object);
		}
	}

	@Override
	public void onClick(View v) {
		// Ignores taps that ClickUtils counts as too close together, so one double tap cannot send
		// two requests.
		if (ClickUtils.isRapidClick()) {
			return;
		}
		if (this.fromAccountButton == v) {
			// A list dialog opens only when there is more than one choice; with exactly one,
			// initListeners has already put it on the button.
			if (this.payeeNames.size() > 1) {
				DialogHelper.showListDialog(this, "0x1001", this.payeeNames, this);
			}
		} else if (this.optionButton == v) {
			// The mode choice is only offered when at least one saved payment entry exists.
			if (this.paymentLabels.size() > 0) {
				DialogHelper.showListDialog(this, "0x1002", this.optionNames, this);
			}
		} else if (this.institutionButton == v) {
			if (this.institutionNames.size() > 1) {
				DialogHelper.showListDialog(this, "0x1003", this.institutionNames, this);
			}
		} else if (this.paymentButton == v) {
			if (this.paymentLabels.size() > 1) {
				DialogHelper.showListDialog(this, "0x1004", this.paymentLabels, this);
			}
		} else if (this.nextButton == v) {
			// Validation comes before the connection check, so an input error shows even when
			// offline.
			if (!validateInput()) return;

			if (!checkConnectionState()) {
				return;
			}
			// With no socket client, this tap only starts a connection and sends nothing, so the
			// request is sent on a later tap.
			if (AppRuntime.socketClient != null) {
				ProgressHelper.show(this, "Loading", this);
				buildPaymentParams();
				AppRuntime.socketClient.sendMultiBillAction2(this.billerCode, this.selectedAccount,
						this.targetCode, this.productCode, this.customerNumber,
						this.saveAliasFlag, this.alias);
			} else {
				AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_pembayaran_multibiller);
	}

	/**
	 * Closes the list dialog and applies the chosen position to the list that its tag names; the
	 * position indexes the parallel lists for that tag.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		if (parent.getTag() != null) {
			DialogHelper.dismissDialogs();
			String tag = (String) parent.getTag();
			if (tag.equals("0x1001")) {
				this.selectedAccount = this.payeeNames.get(position);
				this.fromAccountButton.setText(this.selectedAccount);

			} else if (tag.equals("0x1002")) {
				this.optionIndex = position;
				setPaymentMode(position);

			} else if (tag.equals("0x1003")) {
				this.selectedInstitutionIndex = position;
				// parsed only as a format check; the value is not used
				Integer.parseInt(this.institutionLimits.get(position));
				// Choosing another institution changes the customer-number length limit to that
				// institution's value.
				this.inputLength = Integer.parseInt(this.institutionLengths.get(this.selectedInstitutionIndex));
				this.institutionButton.setText(this.institutionNames.get(this.selectedInstitutionIndex));
				InputFilters.setMaxLength(this.idInput, this.inputLength);
			} else if (tag.equals("0x1004")) {
				this.selectedPaymentIndex = position;
				this.paymentButton.setText(this.paymentLabels.get(position));
			}
		}
	}

	/**
	 * Looks up the layout's views and sets the listeners; the maximum length of 20 set here is
	 * replaced by initListeners and by institution choices.
	 */
	@Override
	public void initViews() {
		this.fromAccountButton = ((Button) findViewById(R.id.btn_from_acc));
		this.optionButton = ((Button) findViewById(R.id.btn_pilih_opsi));
		this.payeeLayout = ((LinearLayout) findViewById(R.id.ll_choose_payee));
		this.institutionButton = ((Button) findViewById(R.id.btn_choose_institution));
		this.idLabel = ((TextView) findViewById(R.id.tv_nim));
		this.idInput = ((EditText) findViewById(R.id.et_nim));
		this.aliasLayout = ((RelativeLayout) findViewById(R.id.rl_simpan_alias));
		this.saveAliasToggle = ((ToggleButton) findViewById(R.id.save_alias));
		this.aliasLabel = ((TextView) findViewById(R.id.tv_alias));
		this.aliasInput = ((EditText) findViewById(R.id.et_alias));
		this.paymentLayout = ((LinearLayout) findViewById(R.id.ll_daftar_pembayaran));
		this.paymentButton = ((Button) findViewById(R.id.btn_daftar_pembayaran));
		this.paymentLabelView = ((TextView) findViewById(R.id.tv_daftar_pembayaran));
		this.nextButton = ((Button) findViewById(R.id.next));
		this.fromAccountButton.setOnClickListener(this);
		this.optionButton.setOnClickListener(this);
		this.institutionButton.setOnClickListener(this);
		this.idInput.setKeyListener(InputFilters.idKeyListener());
		InputFilters.setMaxLength(this.idInput, 20);
		this.aliasInput.setKeyListener(InputFilters.aliasKeyListener());
		this.saveAliasToggle.setOnCheckedChangeListener(this.saveAliasCheckListener);
		this.paymentButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
	}

	/**
	 * Shows the default choices on the buttons, using lists and option names that initData must
	 * already have filled: payeeNames and institutionNames must be non-null and non-empty, and
	 * optionNames must not be empty.
	 */
	@Override
	public void initListeners() {
		this.selectedAccount = this.payeeNames.get(0);
		this.fromAccountButton.setText(this.selectedAccount);
		this.paymentLabelView.setText(R.string.payment_multibiller_label2);
		this.optionButton.setText(this.optionNames[0]);
		if (this.paymentLabels.size() > 0) {
			this.paymentButton.setText(this.paymentLabels.get(this.selectedPaymentIndex));
		}
		this.institutionButton.setText(this.institutionNames.get(this.defaultInstitutionIndex));
		this.idInput.setKeyListener(InputFilters.idKeyListener());
		InputFilters.setMaxLength(this.idInput, this.inputLength);
		InputFilters.setMaxLength(this.aliasInput, this.aliasMaxLength);
	}

	/**
	 * Starts at step 1 with empty request fields, and builds the lists only when the cached object
	 * is a BillResponse; otherwise they stay null.
	 */
	@Override
	public void initData() {
		setNavigationMode(4);
		setNavBarTitle(getString(R.string.back),
				getString(R.string.title_pembayaran_multibiller));
		this.step = 1;
		this.title = getString(R.string.title_pembayaran_multibiller);
		this.optionNames = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_multibiller);
		this.billerCode = "";
		this.selectedAccount = "";
		this.targetCode = "";
		this.productCode = "";
		this.customerNumber = "";
		this.saveAliasFlag = "0";
		this.alias = "";
		if ((AppRuntime.cachedObjectA != null) && ((AppRuntime.cachedObjectA instanceof BillResponse))) {
			this.billerData = ((BillResponse) AppRuntime.cachedObjectA);
			this.billerCode = this.billerData.getKeyword();
			loadAccountLists();
			loadInstitutions();
			loadPayments();
		}
	}
}
