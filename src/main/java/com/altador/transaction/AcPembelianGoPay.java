/*
 * Runs a GoPay purchase screen: the user picks a source account, chooses between manual top-up
 * entry and a saved favourite, enters an amount, and the purchase goes to the server in two
 * requests. initData takes the catalog cached in AppRuntime.cachedObjectA and splits it into
 * parallel lists. initListeners, onItemClick and applyLimits read those lists to set defaults,
 * selections and amount bounds. Next validates the form and sends action 2; a reply with code 2
 * stores the request fields and asks for the PIN, onSessionEvent sends action 3 with them, and a
 * code-3 reply opens AcShareResi. The step field records how far the exchange has got, so re-shown
 * dialogs match it.
 */
package com.altador.transaction;

import android.app.Activity;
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

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.ClickGuard;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.text.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.GopResponse;
import app.payment.response.GopayPurchaseResponse;
import app.payment.response.ListingResponse;
import app.payment.response.MtkResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class AcPembelianGoPay extends BaseNavActivity implements AdapterView.OnItemClickListener{

	/**
	 * Progress of the exchange: 1 after initData, 2 once a code-2 reply arrives, 3 once a code-3
	 * reply arrives; onDialogAction and onSessionEvent pick which dialog to re-show from it.
	 */
	private int step;
	private String transactionId;
	private String dialogTitle;
	/**
	 * 0 means manual top-up entry (phone, alias, top-up type); 1 means a saved favourite. It
	 * doubles as the position in the options array, and collectFormData, validateForm and
	 * applyLimits branch on it.
	 */
	private int sourceMode;
	/**
	 * reference, invoiceId and merchantCode are filled only from the code-2 reply and sent back
	 * unchanged with action 3.
	 */
	private String reference;
	private String invoiceId;
	private String merchantCode;
	private String saveAlias;
	private String aliasName;
	private String [] options;
	//screen views go here
	private Button sourceButton;
	private Button optionButton;
	private LinearLayout inputOptionLayout;
	private Button topupButton;
	private EditText phoneInput;
	private LinearLayout inputOption2Layout;
	private ToggleButton saveAliasToggle;
	private EditText aliasInput;
	private LinearLayout purchaseListLayout;
	private Button purchaseListButton;
	private TextView purchaseListText;
	private EditText amountInput;
	private Button nextButton;

	/**
	 * Set from the text of the reply tagged mtkAlias after the 4103 action sends sendMtkAction1.
	 */
	private String tokenValue;

	//misc data goes here
	private GopayPurchaseResponse productCatalog;
	private ListingResponse paymentRequest;
	private GopResponse paymentReceipt;
	private ArrayList<FromAccount> accounts;
	private ArrayList<String> accountNumbers;
	private ArrayList<String> accountNames;
	private ArrayList<String> accountLabels;
	/**
	 * The topup* lists are parallel, one entry per MailMessage in the catalog's payee list, so one
	 * index selects the name, id, length bounds and amount bounds of the same item.
	 */
	private ArrayList<MailMessage> topupItems;
	private ArrayList<String> topupNames;
	private ArrayList<String> topupIds;
	private ArrayList<String> topupMinLengths;
	private ArrayList<String> topupMaxLengths;
	private ArrayList<String> topupMinAmounts;
	private ArrayList<String> topupMaxAmounts;
	private ArrayList<String> topupHeaders;
	/**
	 * The bundle* lists are parallel in the same way, one entry per Payment in the catalog's
	 * purchase list, all indexed by selectedBundleIndex.
	 */
	private ArrayList<Payment> bundleItems;
	private ArrayList<String> bundleIds;
	private ArrayList<String> bundleLabels;
	private ArrayList<String> bundlePrices;
	private ArrayList<String> bundleMinAmounts;
	private ArrayList<String> bundleMaxAmounts;
	private ArrayList<String> bundleCategories;
	private ArrayList<String> bundleCodes;
	private ArrayList<String> bundleDisplayNames;
	private int selectedTopupIndex;
	private int selectedBundleIndex;
	private String sourceNumber;
	private String productName;
	private String productCode;
	private String destinationNumber;
	private String amount;

	/**
	 * Phone-number length bounds for the selected top-up, parsed from its min and max length
	 * strings.
	 */
	private int minLength;
	private int maxLength;
	private long minAmount;
	private long maxAmount;
	/**
	 * Digit count of the current max amount string, used as the amount field's length cap.
	 */
	private int amountLength;

	public AcPembelianGoPay(){
		super();
		selectedTopupIndex = 0;
		selectedBundleIndex = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.setupActivity(savedInstanceState, R.layout.l_pembelian_gopay);
	}

	@Override
	public void initViews()
	{
		sourceButton = (Button) this.findViewById(R.id.btn_rek_sumber);
		optionButton = (Button) this.findViewById(R.id.btn_pilih_opsi);
		inputOptionLayout = (LinearLayout) this.findViewById(R.id.ll_input_option);
		topupButton = (Button) this.findViewById(R.id.btn_pilih_topup);
		phoneInput = (EditText) this.findViewById(R.id.et_input_hp_no);
		inputOption2Layout = (LinearLayout) this.findViewById(R.id.ll_input_option2);
		saveAliasToggle = (ToggleButton) this.findViewById(R.id.save_alias);
		aliasInput = (EditText) this.findViewById(R.id.et_alias);
		purchaseListLayout = (LinearLayout) this.findViewById(R.id.ll_daftar_pembelian);
		purchaseListButton = (Button) this.findViewById(R.id.btn_daftar_pembelian);
		purchaseListText = (TextView) this.findViewById(R.id.tv_daftar_pembelian);
		amountInput = (EditText) this.findViewById(R.id.et_nominal);
		nextButton = (Button) this.findViewById(R.id.next);

		//Set necessary filter for each inputfields
		phoneInput.setKeyListener(InputFilters.digitsKeyListener());
		// Digits only, no paste, plus the cap from applyLimits: together they keep the amount to
		// digits that Long.parseLong in validateForm can read.
		amountInput.setKeyListener(InputFilters.digitsKeyListener());
		InputFilters.blockPaste(amountInput);
		aliasInput.setKeyListener(InputFilters.alphanumericKeyListener());

		//assign listeners here
		sourceButton.setOnClickListener(this);
		optionButton.setOnClickListener(this);
		topupButton.setOnClickListener(this);
		saveAliasToggle.setOnCheckedChangeListener(saveAliasListener);
		purchaseListButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// Sets the starting layout for whatever sourceMode holds at this point.
		updateInputVisibility();
	}

	/**
	 * Keeps saveAlias in step with the toggle whenever the toggle changes.
	 */
	public CompoundButton.OnCheckedChangeListener saveAliasListener =
			new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked)
				{
					// Stored as the string "1" or "0" because that string is what goes into the
					// purchase requests.
					saveAlias = isChecked ? "1" : "0";
				}
			};

	//shows the manual input fields or the favourite list, depending on the selected option
	private void updateInputVisibility(){
		// With an empty options array nothing here changes. Otherwise the manual fields show and
		// the favourite list hides. The two swap only when there is a second option and mode 1 is
		// selected.
		if(options.length >=1){
			inputOptionLayout.setVisibility(View.VISIBLE);
			inputOption2Layout.setVisibility(View.VISIBLE);
			purchaseListLayout.setVisibility(View.GONE);
			if(options.length > 1 && sourceMode == 1){
				purchaseListLayout.setVisibility(View.VISIBLE);
				inputOptionLayout.setVisibility(View.GONE);
				inputOption2Layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Copies the form into the fields the requests send. In mode 0 the values come from the inputs
	 * and the selected top-up. In mode 1 the destination is the favourite's customer number and
	 * the alias is its nickname. productCode comes from bundlePrices, which holds the
	 * service-provider code, and saveAlias is always "0".
	 */
	private void collectFormData(){
		sourceNumber = sourceButton.getText().toString();
		if(sourceMode == 0){
			destinationNumber = phoneInput.getText().toString();
			aliasName = aliasInput.getText().toString();
			saveAlias = saveAliasToggle.isChecked() ? "1" : "0";
			productCode = topupIds.get(selectedTopupIndex);
			productName = topupNames.get(selectedTopupIndex);
		}else{
			destinationNumber = bundleIds.get(selectedBundleIndex);
			aliasName = bundleCodes.get(selectedBundleIndex);
			productCode = bundlePrices.get(selectedBundleIndex);
			productName = bundleLabels.get(selectedBundleIndex);
			saveAlias = "0";
		}
		amount = amountInput.getText().toString();
		// Later confirmation dialogs use the product name as their title.
		dialogTitle = productName;
	}

	private void loadAccounts(){
		// The three account lists are rebuilt only when the catalog has an account list; otherwise
		// they stay null, and onClick then ignores the source button.
		accounts = productCatalog.getFromAccountList();
		if(accounts != null){
			accountNumbers = new ArrayList<String>();
			accountNames = new ArrayList<String>();
			accountLabels = new ArrayList<String>();
			int size = accounts.size();
			FromAccount acc;
			for(int i=0; i<size; i++){
				acc = accounts.get(i);
				accountNumbers.add(acc.getAccountNumber());
				accountNames.add(acc.getAccountName());
				accountLabels.add(acc.getAccountLabel());
			}
		}
	}

	private void loadBundles(){
		bundleItems = productCatalog.getPurchaseList();
		if(bundleItems != null){
			bundleIds = new ArrayList<String>();
			bundleLabels = new ArrayList<String>();
			bundlePrices = new ArrayList<String>();
			bundleMinAmounts = new ArrayList<String>();
			bundleMaxAmounts = new ArrayList<String>();
			bundleCategories = new ArrayList<String>();
			bundleCodes = new ArrayList<String>();
			bundleDisplayNames = new ArrayList<String>();
			Iterator<Payment> bi = bundleItems.iterator();
			Payment b;
			while(bi.hasNext()){
				b = bi.next();
				bundleCodes.add(b.getNickName());
				bundleIds.add(b.getCustNo());
				bundleLabels.add(b.getServiceProviderName());
				bundlePrices.add(b.getServiceProviderCode());
				bundleMinAmounts.add(b.getMinAmount());
				bundleMaxAmounts.add(b.getMaxAmount());
				bundleCategories.add(b.getHostToHost());
				// Label shown on the favourite button, customer number then nickname, e.g.
				// "0812... - Mom".
				bundleDisplayNames.add(b.getCustNo()+ " - "+b.getNickName());
			}
		}
	}

	private void loadTopups(){
		// If the payee list is null, the topup lists stay null; initListeners skips its top-up
		// setup, but applyLimits(0, ...) still reads topupMinAmounts.
		topupItems = productCatalog.getPayeeList();
		if(topupItems != null){
			topupNames = new ArrayList<String>();
			topupIds = new ArrayList<String>();
			topupMinLengths = new ArrayList<String>();
			topupMaxLengths = new ArrayList<String>();
			topupMinAmounts = new ArrayList<String>();
			topupMaxAmounts = new ArrayList<String>();
			topupHeaders = new ArrayList<String>();

			Iterator<MailMessage> ti = topupItems.iterator();
			MailMessage t;
			while(ti.hasNext()){
				t = ti.next();
				topupNames.add(t.getMailId());
				topupIds.add(t.getSubject());
				topupMinLengths.add(t.getSender());
				topupMaxLengths.add(t.getReceiver());
				topupMinAmounts.add(t.getSentAt());
				topupMaxAmounts.add(t.getFooter());
				topupHeaders.add(t.getHeader());
			}
		}
	}

	/**
	 * Shows the first failing rule in a 4099 dialog and returns false; returns true only when all
	 * checks pass. Phone and alias checks apply only in mode 0; the amount check applies in both
	 * modes.
	 */
	private boolean validateForm(){
		if(sourceMode == 0){
			String hpError = getString(R.string.e_purgopay_hpno_out_boundary);
			// With minLength 10 and maxLength 13, both placeholders are filled, giving a range
			// message.
			hpError = hpError.replace("#MINLEN#", ""+minLength);
			hpError = hpError.replace("#MAXLEN#", ""+maxLength);

			// When the bounds are equal, e.g. 12 and 12, a single-length message is used instead.
			if(minLength == maxLength){
				hpError = getString(R.string.e_purgopay_hpno_out_boundary_1);
				hpError = hpError.replace("#MAXLEN#", ""+maxLength);
			}

			if(phoneInput.getText().toString().equals("") || phoneInput.getText().toString() == null){
				DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_purgopay_hpno_empty), getString(R.string.back), this);
				return false;
			}
			// Both bounds are inclusive: with 10..13, lengths 10 through 13 pass.
			if(phoneInput.getText().length() < minLength || phoneInput.getText().length() > maxLength){
				DialogHelper.showOneButtonDialog(this, 4099, "Error", hpError, getString(R.string.back), this);
				return false;
			}
			if(saveAliasToggle.isChecked() && aliasInput.getText().toString().equals("")){
				DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_purgopay_alias_empty), getString(R.string.back), this);
				return false;
			}
		}
		String nominalStr = amountInput.getText().toString();
		if(nominalStr.equals("") || nominalStr == null){
			DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_purgopay_nominal_empty), getString(R.string.back), this);
			return false;
		}

		// Bounds are inclusive here too: with min 10000 and max 1000000, 5000 gets the min
		// message, 10000 passes, and 2000000 gets the max message.
		long nominalInt = Long.parseLong(nominalStr);
		if(nominalInt < minAmount){
			String nominalErr = getString(R.string.e_purgopay_nominal_out_boundary_min);
			nominalErr = nominalErr.replace("#MINAMOUNT#", ""+minAmount);
			DialogHelper.showOneButtonDialog(this, 4099, "Error", nominalErr, getString(R.string.back), this);
			return false;
		}
		if(nominalInt > maxAmount){
			String nominalErr = getString(R.string.e_purgopay_nominal_out_boundary_max);
			nominalErr = nominalErr.replace("#MAXAMOUNT#", ""+maxAmount);
			DialogHelper.showOneButtonDialog(this, 4099, "Error", nominalErr, getString(R.string.back), this);
			return false;
		}
		return true;
	}

	@Override
	public void initData()
	{
		// Resets every request field to empty and saveAlias to "0", so a purchase starts with no
		// data left from earlier screens.
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_pembelian_gopay));
		step = 1;
		dialogTitle = this.getString(R.string.title_pembelian_gopay);
		// options must be loaded before updateInputVisibility or the option dialog reads it.
		options = getResources().getStringArray(R.array.ary_pilih_opsi_gopay);
		transactionId = "";
		sourceNumber = "";
		productName = "";
		productCode = "";
		destinationNumber = "";
		amount = "";
		saveAlias = "0";
		aliasName = "";

		Object cachedA = AppRuntime.cachedObjectA;
		// Only a GopayPurchaseResponse is used; any other cached object leaves the catalog and all
		// lists null. The catalog's message code becomes the first transactionId, which the code-2
		// reply later replaces.
		if(cachedA != null && cachedA instanceof GopayPurchaseResponse){
			productCatalog = (GopayPurchaseResponse) cachedA;
			transactionId = productCatalog.getMessageCode();
			loadAccounts();
			loadTopups();
			loadBundles();
		}
	}

	@Override
	public void initListeners()
	{
		purchaseListText.setText("Favourite Go-Pay");
		//initialize selection buttons with default values
		sourceNumber = accountNumbers.get(0);
		sourceButton.setText(sourceNumber);
		optionButton.setText(options[0]);
		// Each screen starts in manual mode with the first top-up and the first favourite
		// selected.
		sourceMode = 0;
		selectedTopupIndex = 0;
		selectedBundleIndex = 0;
		if(topupNames != null){
			// Index 0 and selectedTopupIndex are the same here, as both are 0.
			minLength = Integer.parseInt(String.valueOf(topupMinLengths.get(0)));
			maxLength = Integer.parseInt(String.valueOf(topupMaxLengths.get(selectedTopupIndex)));
			InputFilters.setMaxLength(phoneInput, maxLength);
			topupButton.setText(topupNames.get(selectedTopupIndex));
		}
		// Amount bounds for the first top-up; this runs even when topupNames is null.
		applyLimits(0, selectedTopupIndex);
		InputFilters.setMaxLength(amountInput, amountLength);
		if(bundleIds != null){
			purchaseListButton.setText(bundleDisplayNames.get(selectedBundleIndex));
		}
	}

	@Override 
	public void onDialogAction(int dialogId, Object data) 
	{
		// Cases that finish handling return; 4112 falls through to super when step is neither 2
		// nor 3, and unlisted ids go to super as well.
		switch (dialogId) {
			case 4099:
				DialogHelper.dismissDialogs();
				return;
			case 4104:
				DialogHelper.dismissDialogs();
				// Ends the flow after the final receipt dialog.
				finishCurrentFlow();
				return;
			case 4102:
				DialogHelper.dismissDialogs();
				// Re-opens the PIN confirmation with the stored request description; this needs
				// paymentRequest, which is set only by a code-2 reply.
				DialogHelper.showConfirmation(this, 4103, dialogTitle, paymentRequest.getDescription(), getString(R.string.batal), getString(R.string.send), this);
				return;
			case 4112:
				// Re-shows the dialog that matches the current step: the PIN confirmation after
				// the request, the receipt after the purchase.
				if(step == 2){
					DialogHelper.dismissDialogs();
					DialogHelper.showConfirmation(this, 4103, dialogTitle, paymentRequest.getDescription(), getString(R.string.batal), getString(R.string.send), this);
					return;
				}else if(step == 3){
					DialogHelper.dismissDialogs();
					DialogHelper.showConfirmationNoPin(this, 4104, dialogTitle, paymentReceipt.getText(), getString(R.string.ok), this);
					return;
				}
				break;
			case 4103:
				ProgressHelper.show(this, "Loading", this); 
				// The reply arrives in notifySuccess under the mtkAlias tag, which stores
				// tokenValue.
				AppRuntime.socketClient.sendMtkAction1(transactionId);
				return;
		}
		super.onDialogAction(dialogId, data);
	}

	@Override
	public void notifySuccess(final Payload payload, Object obj){
		super.notifySuccess(payload, obj);
		postToHandler(new Runnable() {

			@Override
			public void run() {
				if (payload.getTag().equals(PaymentSocketThread.goPayKeyword)) { 
					ProgressHelper.dismiss();
					// Code 2 is the server's request reply: its title, status, reference and
					// amount fields become transactionId, reference, invoiceId and merchantCode
					// for action 3, and the PIN confirmation opens.
					if(payload.getCode() == 2){
						step = 2;
						paymentRequest = (ListingResponse) payload;
						transactionId = paymentRequest.getTitle();
						reference = paymentRequest.getStatus();
						invoiceId = paymentRequest.getReference();
						merchantCode = paymentRequest.getAmount();
						DebugLog.info(paymentRequest.getTitle());
						DebugLog.info(paymentRequest.getDescription());
						DebugLog.info(paymentRequest.getStatus());
						DebugLog.info(paymentRequest.getReference());
						DebugLog.info(paymentRequest.getAmount());
						DialogHelper.showConfirmation(AcPembelianGoPay.this, 4103, dialogTitle, paymentRequest.getDescription(), getString(R.string.batal), getString(R.string.send), AcPembelianGoPay.this);
					}else if(payload.getCode() == 3){
						// Code 3 is the purchase result: the receipt replaces the cached catalog
						// in AppRuntime.cachedObjectA and its text goes to AcShareResi as the
						// description extra.
						step = 3;
						paymentReceipt = (GopResponse) payload;
						AppRuntime.cachedObjectA = paymentReceipt;
						launchIntent = new Intent(AcPembelianGoPay.this, AcShareResi.class);
						launchIntent.putExtra("description", paymentReceipt.getText());
						startActivity(launchIntent);
					}
				}else if(payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
					ProgressHelper.dismiss();
					Activity activity = AcPembelianGoPay.this;
					Toast.makeText(activity, activity.getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
					MtkResponse mtkResponse = (MtkResponse) payload;
					tokenValue = mtkResponse.getText();
				}
			}
		});
	}

	@Override 
	public void onSessionEvent(int dialogId, Object data)
	{
		// The PIN dialog returns its input here; a null value sends nothing. Progress is shown
		// only after the connection check passes.
		if(dialogId == 4103){
			//send PIN to server
			if(data != null){
				String pinHolder = (String) data;
				DialogHelper.dismissDialogs();
				if(!checkConnectionState())
					return;
				ProgressHelper.show(this, "Loading", this);	
				String [] pinData = null;
				// Input holding the ":!:" separator is split: the first part is sent as the PIN
				// and the second as the last argument. Input without it sends the whole string as
				// the PIN and "" as the last argument.
				if(pinHolder.contains(":!:")){
					pinData = CodeUtils.splitString(pinHolder, ":!:");
					pinHolder = pinData[0];
					AppRuntime.socketClient.sendGoPayPurchaseAction3(transactionId, sourceNumber, productName, productCode, destinationNumber, reference, amount, invoiceId, merchantCode, saveAlias, aliasName, pinHolder, pinData[1]);
				}else{
					AppRuntime.socketClient.sendGoPayPurchaseAction3(transactionId, sourceNumber, productName, productCode, destinationNumber, reference, amount, invoiceId, merchantCode, saveAlias, aliasName, pinHolder, "");
				}
			}
		}else if(dialogId == 4105){
			// On 4105 the socket is reconnected and the dialog for the current step is shown
			// again. At step 1 the event goes to super.
			if(step == 2){
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				DialogHelper.showConfirmation(this, 4103, dialogTitle, paymentRequest.getDescription(), getString(R.string.batal), getString(R.string.send), this);
			}else if(step == 3){
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				DialogHelper.showConfirmationNoPin(this, 4104, dialogTitle, paymentReceipt.getText(), getString(R.string.ok), this);
			}else
				super.onSessionEvent(dialogId, data);
		} else
			super.onSessionEvent(dialogId, data); 
	}

	@Override
	public void onDialogDismiss(int dialogId, Object data)
	{
		// Dismissing the PIN confirmation ends the flow, just as the 4104 action does.
		if(dialogId == 4103){
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		}else
			super.onDialogDismiss(dialogId, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// List dialogs carry their string tag on the parent view; an item click from a view
		// without a tag is ignored and no dialog is dismissed.
		Object obj = parent.getTag();
		if(obj != null){
			DialogHelper.dismissDialogs();
			String tag = (String) obj;
			if(tag.equals("0x1001")){
				sourceNumber = accountNumbers.get(position);
				sourceButton.setText(sourceNumber);
			}else if(tag.equals("0x1002")){
				// The option position is used directly as sourceMode, so options[0] must be manual
				// entry and options[1] the favourite list. Amount limits are reloaded for that
				// mode's current selection.
				sourceMode = position;
				if(position == 0){
					applyLimits(sourceMode, selectedTopupIndex);
				}else if(position == 1){
					applyLimits(sourceMode, selectedBundleIndex);
				}
				InputFilters.setMaxLength(amountInput, amountLength);
				optionButton.setText(options[position]);
				updateInputVisibility();
			}else if(tag.equals("0x1003")){
				selectedTopupIndex = position;
				// Selecting a top-up resets the phone length bounds and cap as well as the amount
				// bounds.
				minLength = Integer.parseInt(String.valueOf(topupMinLengths.get(position)));
				maxLength = Integer.parseInt(String.valueOf(topupMaxLengths.get(selectedTopupIndex)));
				InputFilters.setMaxLength(phoneInput, maxLength);
				topupButton.setText(topupNames.get(selectedTopupIndex));
				applyLimits(sourceMode, selectedTopupIndex);
				InputFilters.setMaxLength(amountInput, amountLength);
			}else if(tag.equals("0x1004")){
				selectedBundleIndex = position;
				purchaseListButton.setText(bundleDisplayNames.get(selectedBundleIndex));
				applyLimits(sourceMode, selectedBundleIndex);
				InputFilters.setMaxLength(amountInput, amountLength);
			}
		}
	}

	/**
	 * Sets minAmount, maxAmount and amountLength from the selected item's strings. Any src other
	 * than 0 or 1 leaves them unchanged. Example: a max of "1000000" gives maxAmount 1000000 and
	 * amountLength 7.
	 */
	private void applyLimits(int src, int idx){
		switch (src) {
		case 0:
			minAmount = Long.parseLong(topupMinAmounts.get(idx));
			maxAmount = Long.parseLong(topupMaxAmounts.get(idx));
			amountLength = topupMaxAmounts.get(idx).length();
			break;
		case 1:
			minAmount = Long.parseLong(bundleMinAmounts.get(idx));
			maxAmount = Long.parseLong(bundleMaxAmounts.get(idx));
			amountLength = bundleMaxAmounts.get(idx).length();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// ClickGuard drops repeated taps before any dialog or request can start.
		if(ClickGuard.isRapidClick())
			return;
		if(sourceButton == v){
			// Each list dialog opens only when there is something to choose, meaning more than one
			// entry. The option list also needs the favourites to have loaded.
			if(accountNumbers == null || accountNumbers.size() <= 1)
				return;
			DialogHelper.showListDialog(this, "0x1001", accountNumbers, this);
		}else if(optionButton == v){
			if(options.length <= 1 || bundleDisplayNames == null)
				return;
			DialogHelper.showListDialog(this, "0x1002", options, this);
		}else if(topupButton == v){
			if(topupNames.size() <= 1)
				return;
			DialogHelper.showListDialog(this, "0x1003", topupNames, this);
		}else if(purchaseListButton == v){
			if(bundleDisplayNames.size() <=1)
				return;
			DialogHelper.showListDialog(this, "0x1004", bundleDisplayNames, this);
		}else if(nextButton == v){
			if(validateForm()){
				if(!checkConnectionState())
					return;
				// Form data is collected only once a socket client exists. Without one, the code
				// only connects, and the user must press Next again to send action 2.
				if(AppRuntime.socketClient != null){
					ProgressHelper.show(this, "Loading", this);
					collectFormData();
					AppRuntime.socketClient.sendGoPayPurchaseAction2(transactionId, sourceNumber, productName, productCode, destinationNumber, amount, saveAlias, aliasName);
				}else
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
			}
		}else{
			super.onClick(v); 
		}
	}
}
