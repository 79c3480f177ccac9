/*
 * Runs a mobile-credit purchase form built from a GsmResponse that the previous screen left in
 * AppRuntime.cachedObjectA. initData turns its accounts, vouchers and saved purchases into
 * parallel string lists, and initListeners fills the buttons from those lists. The user either
 * types a number that must fit a voucher's length limits (mode 0) or picks a saved purchase (mode
 * 1); list dialogs tagged 0x1001 to 0x1005 return each choice through onItemClick. Next validates,
 * gathers the fields and calls sendGsmAction2; a code 2 reply opens a confirmation, and a session
 * event 4103 carrying a string sends the final sendGsmAction3. A code 3 reply opens AcShareResi,
 * and flowState (1, 2, 3) decides whether later dialogs and reconnects show the confirmation
 * again.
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

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.InputFilterHelper;
import app.log.DebugLog;
import app.model.AccountOptionList;
import app.model.CardDetail;
import app.model.FromAccount;
import app.model.Payload;
import app.model.PurchaseRequest;
import app.payment.response.GsmDetailResponse;
import app.payment.response.GsmResponse;
import app.payment.response.MessageText;
import app.payment.response.MtkResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcPembelianHP_GSM extends BaseNavActivity implements AdapterView.OnItemClickListener {

	private String dialogTitle;
	/**
	 * Message code of the cached GsmResponse, passed first to every socket request here; it stays
	 * empty when no GsmResponse was cached.
	 */
	private String sessionKey;
	private String sourceAccount, selectedProductId, selectedProductCode, customerNo, selectedSubCode, selectedSubName, saveAliasFlag, aliasValue, tokenValue;
	/**
	 * inputMode 0 means a typed number checked against minLength..maxLength; 1 means a saved
	 * purchase chosen by productIndex. Both limits come from the selected voucher entry.
	 */
	private int inputMode = 0, minLength, maxLength;

	private GsmResponse purchaseSession;
	private ArrayList<FromAccount> operatorList;
	private ArrayList<String> operatorNames, operatorCodes, operatorInfos;
	private ArrayList<PurchaseRequest> productList;
	private ArrayList<String> productDisplayNames, productCodes, productLabels, productAliases;
	/**
	 * Voucher entries from the session: their getBranch and getCurrency strings serve as the
	 * minimum and maximum number lengths, and in mode 0 they also fill the denomination lists.
	 */
	private ArrayList<AccountOptionList> lengthRules;
	private ArrayList<String> minLengths, maxLengths;

	/**
	 * Option labels from the ary_pilih_opsi resource; position 0 selects typed entry and position
	 * 1 selects saved purchases.
	 */
	private String[] options;
	/**
	 * The denomination lists are shared by both modes: loadManualEntryLists fills them from
	 * vouchers and loadProductOptions from saved purchases, so an index into them means whichever
	 * source filled them last.
	 */
	private ArrayList<String> denominationNames, denominationIds, subTypeNames, subTypeCodes, selectedItemLabels;
	private ArrayList<ArrayList<CardDetail>> denominationItems;
	private ArrayList<CardDetail> selectedItems;
	/**
	 * flowState is 1 on entry, 2 once a detail reply has arrived and its confirmation is open, and
	 * 3 once the receipt has arrived.
	 */
	private int defaultIndex = 0, productIndex = 0, voucherIndex = 0, flowState;

	private MessageText receiptData;
	private GsmDetailResponse transactionResult;

	private Button sourceButton, optionButton, voucherTypeButton, purchaseListButton, quantityButton, nextButton;
	private LinearLayout inputOptionLayout, inputOption2Layout, purchaseListLayout;
	private EditText customerNoInput, aliasInput;
	private ToggleButton saveAliasToggle;
	private TextView purchaseListText;

	/**
	 * Keeps saveAliasFlag in step with the toggle as "1" or "0"; in mode 1, collectInputs forces
	 * it back to "0".
	 */
	public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			saveAliasFlag = isChecked ? "1" : "0";
		}
	};

	/**
	 * The number typed, with a leading 62 country prefix rewritten to 0, as it is sent.
	 */
	private String typedCustomerNo()
	{
		String typed = customerNoInput.getText().toString();
		return typed.startsWith("62") ? typed.replaceFirst("62", "0") : typed;
	}

	/**
	 * Copies the form into the fields that sendGsmAction2, and later sendGsmAction3, send. In mode
	 * 1 the number and alias come from the saved purchase at productIndex: productCodes holds its
	 * customer number and productAliases its provider code.
	 */
	private void collectInputs()
	{
		sourceAccount = this.sourceButton.getText().toString();

		if (this.inputMode == 0) {
			// Numbers entered with the 62 country prefix are sent with a leading 0
			customerNo = typedCustomerNo();
			aliasValue = this.aliasInput.getText().toString();
			return;
		}

		saveAliasFlag = "0";
		customerNo = productCodes.get(productIndex);
		aliasValue = productAliases.get(productIndex);
		return;
	}

	/**
	 * Only mode 0 is checked; mode 1 values come from saved entries. The length is measured on the
	 * number as it will be sent, with a leading 62 rewritten to 0, so "62812345" counts as the 7
	 * characters "0812345".
	 */
	private boolean validateInput()
	{
		String description;
		if ((inputMode == 0))
		{
			customerNo = typedCustomerNo();

			// The template carries #MINLEN# and #MAXLEN# placeholders. With limits 10 and 13 both
			// are filled in; when the limits are equal, a message with the single length is used
			// instead.
			description = getString(R.string.e_prchisiulang_telpno_out_boundary).replace("#MINLEN#", "" + minLength).replace("#MAXLEN#", "" + maxLength);

			if (minLength == maxLength) {
				description = getString(R.string.e_prchisiulang_telpno_out_boundary_1).replace("#MAXLEN#", "" + maxLength);
			}

			// Example: with limits 10 to 13, "6281234567" becomes "081234567", which has 9
			// characters and is rejected.
			if ((customerNo.length() < minLength) || (customerNo.length() > maxLength)) {
				DialogHelper.showOneButtonDialog(this, 4099, "Error", description, getString(R.string.back), this);
				return false;
			}

			// An alias is required only when the save toggle is on.
			if ((this.saveAliasToggle.isChecked()) && (this.aliasInput.getText().toString().equals(""))) {
				DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_prchisiulang_alias_empty), getString(R.string.back), this);
				return false;
			}
		}
		return true;
	}

	/**
	 * Switches the shared denomination lists to the voucher entries and sets mode 0. When there
	 * are no vouchers it changes nothing, so the lists and the mode stay as they were.
	 */
	void loadManualEntryLists() {
		int i;
		AccountOptionList accountOptionList;
	    if (this.lengthRules != null) {
			denominationNames.clear();
			denominationIds.clear();
			denominationItems.clear();
			for (i = 0; i < this.lengthRules.size(); i++) {
				accountOptionList = lengthRules.get(i);
				denominationNames.add(accountOptionList.getName());
				denominationIds.add(accountOptionList.getNumber());
				denominationItems.add(accountOptionList.getOptions());
			}
	        this.inputMode = 0;

			if (this.productList == null) {
				// With no saved purchases, options is cut to its first entry, so the option picker
				// never opens and updateInputVisibility keeps the typed-number rows shown.
				options = new String[]{options[0]};
			}
	        return;
	    }
	}

	/**
	 * Refills the denomination lists from the saved purchases (provider name, nickname, account
	 * options). It sets mode 1 even when there are none, and in that case the lists keep their
	 * previous contents.
	 */
	void loadProductOptions()
	{
		int i;
		PurchaseRequest purchaseRequest;
		if ((this.productList = this.purchaseSession.getPurchases()) != null)
		{
			denominationNames.clear();
			denominationIds.clear();
			denominationItems.clear();
			for (i = 0; i < this.productList.size(); i++) {
				purchaseRequest = productList.get(i);
				denominationNames.add(purchaseRequest.getProviderName());
				denominationIds.add(purchaseRequest.getNickName());
				denominationItems.add(purchaseRequest.getAccountOptions());
			}
		}
		this.inputMode = 1;
	}

	void updateInputVisibility()
	{
		// The typed-number and alias rows are shown by default; only with more than one option and
		// mode 1 is the saved-purchase row shown instead. With an empty options array, visibility
		// is left untouched.
		if (options.length >= 1)
		{
			this.inputOptionLayout.setVisibility(View.VISIBLE);
			this.inputOption2Layout.setVisibility(View.VISIBLE);
			this.purchaseListLayout.setVisibility(View.GONE);

			if ((options.length > 1) && (this.inputMode == 1)) {
				this.purchaseListLayout.setVisibility(View.VISIBLE);
				this.inputOptionLayout.setVisibility(View.GONE);
				this.inputOption2Layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds three parallel lists from the session's accounts. operatorNames, which holds the
	 * account numbers, drives the source picker, and its first entry is the default source.
	 * Without accounts the lists stay null.
	 */
	void loadOperatorLists()
	{
		if ((this.operatorList = this.purchaseSession.getAccounts()) != null)
		{
			operatorNames = new ArrayList();
			operatorCodes = new ArrayList();
			operatorInfos = new ArrayList();
			for (int i = 0; i < this.operatorList.size(); i++) {
				FromAccount fromAccount = operatorList.get(i);
				operatorNames.add(fromAccount.getAccountNo());
				operatorCodes.add(fromAccount.getAccountCode());
				operatorInfos.add(fromAccount.getAccountInfo());
			}
		}
	}

	/**
	 * productDisplayNames is always created, so it is empty rather than null when there are no
	 * saved purchases. Each entry reads "provider name - customer number - provider code", and the
	 * other three lists match it index for index.
	 */
	void loadProductLists()
	{
		int i;
		PurchaseRequest purchaseRequest;

		this.productList = purchaseSession.getPurchases();
		this.productDisplayNames = new ArrayList();
		if (this.productList != null)
		{
			productLabels = new ArrayList();
			productAliases = new ArrayList();
			productCodes = new ArrayList();
			for (i = 0; i < this.productList.size(); i++) {
				purchaseRequest = productList.get(i);
				productLabels.add(purchaseRequest.getProviderName());
				productAliases.add(purchaseRequest.getProviderCode());
				productCodes.add(purchaseRequest.getCustomerNo());
				productDisplayNames.add(purchaseRequest.getProviderName() + " - " + purchaseRequest.getCustomerNo() + " - " + purchaseRequest.getProviderCode());
			}
		}
	}

	/**
	 * Collects min and max length strings for each voucher, then parses the pair at defaultIndex
	 * (0) into minLength and maxLength, so those strings must be decimal integers. Without
	 * vouchers both limits keep their default of 0.
	 */
	void loadLengthRules()
	{
		if ((this.lengthRules = purchaseSession.getVouchers()) != null)
		{
			minLengths = new ArrayList();
			maxLengths = new ArrayList();
			for (int i = 0; i < this.lengthRules.size(); i++) {
				AccountOptionList accountOptionList = lengthRules.get(i);
				minLengths.add(accountOptionList.getBranch());
				maxLengths.add(accountOptionList.getCurrency());
			}

			minLength = Integer.parseInt(minLengths.get(defaultIndex));
			maxLength = Integer.parseInt(maxLengths.get(defaultIndex));
		}
	}

	@Override
	public void onDialogAction(int actionFlag, Object eventData)
	{
		// Action 4102, and action 4112 while flowState is 2, reopen the confirmation built from
		// transactionResult. Action 4103 from that confirmation shows progress and calls
		// sendMtkAction1; its reply arrives in notifySuccess under mtkAlias.
		if (actionFlag == 4099) {
			DialogHelper.dismissDialogs();
		} else if (actionFlag == 4102) {
			DialogHelper.dismissDialogs();
			DialogHelper.showConfirmation(this, 4103, dialogTitle, transactionResult.getText(), getString(R.string.batal), getString(R.string.send), this);
		} else if (actionFlag == 4112) {
			if (flowState == 2) {
				DialogHelper.dismissDialogs();
				DialogHelper.showConfirmation(this, 4103, dialogTitle, transactionResult.getText(), getString(R.string.batal), getString(R.string.send), this);
				return;
			}
			super.onDialogAction(actionFlag, eventData);
		} else if (actionFlag == 4103) {
			ProgressHelper.show(this, "Loading", this);
			AppRuntime.socketClient.sendMtkAction1(this.sessionKey);
		}else {
			super.onDialogAction(actionFlag, eventData);
		}
		return;
	}

	@Override
	public void onSessionEvent(int eventId, Object data)
	{
		String responseData;
		// Event 4103 with a string payload sends the final sendGsmAction3 with every collected
		// field. A payload containing ":!:" is split, and its first two parts fill the last two
		// arguments; otherwise the whole string fills the first of them and the last is empty. A
		// null payload does nothing.
		if (eventId == 4103) {
			if (data != null) {
				responseData = (String) data;
				DialogHelper.dismissDialogs();

				// When the connection check fails, the method stops here with the dialogs already
				// dismissed and no request sent.
				if (!checkConnectionState()) {
					return;
				}
				ProgressHelper.show(this, "Loading", this);
				if ((responseData != null) && (responseData.contains(":!:"))) {
					String[] pinParts = CodeUtils.splitString(responseData, ":!:");
					AppRuntime.socketClient.sendGsmAction3(this.sessionKey, this.sourceAccount, this.selectedProductId, this.selectedProductCode, this.customerNo, this.selectedSubName, this.selectedSubCode, this.saveAliasFlag, this.aliasValue, pinParts[0], pinParts[1]);
				} else {
					AppRuntime.socketClient.sendGsmAction3(this.sessionKey, this.sourceAccount, this.selectedProductId, this.selectedProductCode, this.customerNo, this.selectedSubName, this.selectedSubCode, this.saveAliasFlag, this.aliasValue, responseData, "");
				}
			} else {
				return;
			}
		} else if (eventId == 4105 && flowState == 2) {
			DialogHelper.dismissDialogs();
			TimerManager.startIndicator();
			AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
			DialogHelper.showConfirmation(this, 4103, dialogTitle, transactionResult.getText(), getString(R.string.batal), getString(R.string.send), this);
			return;
		}
		else {
			super.onSessionEvent(eventId, data);
		}
	}

	@Override
	public void notifySuccess(final Payload payload, Object data)
	{
		// The base class handles the payload first, and the UI work below then runs through
		// postToHandler. Only the gsmKeyword and mtkAlias tags are handled here.
		super.notifySuccess(payload, data);

		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (payload.getTag().equals(PaymentSocketThread.gsmKeyword)) {
					ProgressHelper.dismiss();
					// Code 2 carries the GsmDetailResponse whose text becomes the confirmation
					// body; onDialogAction and onSessionEvent reuse the same object each time they
					// show the confirmation again.
					if (payload.getCode() == 2) {
						AcPembelianHP_GSM.this.flowState = 2;
						transactionResult = (GsmDetailResponse) payload;
						DebugLog.info(transactionResult.getText());
						DialogHelper.showConfirmation(AcPembelianHP_GSM.this, 4103, dialogTitle, transactionResult.getText(), getString(R.string.batal), getString(R.string.send), AcPembelianHP_GSM.this);
					} else if (payload.getCode() == 3) {
						AcPembelianHP_GSM.this.flowState = 3;
						// The receipt reaches AcShareResi both through AppRuntime.cachedObjectA,
						// replacing the GsmResponse this screen was built from, and through the
						// description extra.
						receiptData = ((MessageText) payload);
						AppRuntime.cachedObjectA = receiptData;
						launchIntent = new Intent(AcPembelianHP_GSM.this, AcShareResi.class);
						launchIntent.putExtra("description", receiptData.getText());
						startActivity(launchIntent);
					}

				} else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
					ProgressHelper.dismiss();
					Toast.makeText(AcPembelianHP_GSM.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
					MtkResponse mtkResponse = (MtkResponse) payload;
					tokenValue = mtkResponse.getText();
				}
			}
		});
	}

	@Override
	public void onDialogDismiss(int actionFlag, Object eventData)
	{
		// Dismissing the confirmation (4103) ends the whole flow through finishCurrentFlow instead
		// of returning to the form.
		if (actionFlag == 4103) {
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		} else {
			super.onDialogDismiss(actionFlag, eventData);
		}
	}

	/**
	 * Stores the chosen entry's name and id as selectedProductId and selectedProductCode, rebuilds
	 * the sub-type lists from its options with labels of the form "name code", and selects option
	 * 0. The entry therefore needs at least one option, and whether the index points at a voucher
	 * or a saved purchase depends on which source last filled the lists.
	 */
	void selectDenomination(int index)
	{
		selectedProductId = denominationNames.get(index);
		selectedProductCode = denominationIds.get(index);
		selectedItems = denominationItems.get(index);
		int quantityOptions = selectedItems.size();
		subTypeNames.clear();
		subTypeCodes.clear();
		selectedItemLabels.clear();
		for (int i = 0; i < quantityOptions; i++) {
			subTypeNames.add(selectedItems.get(i).getName());
			subTypeCodes.add(selectedItems.get(i).getCode());
			selectedItemLabels.add(subTypeNames.get(i) + " " + subTypeCodes.get(i));
		}

		selectSubType(0);
	}

	/**
	 * Shows the chosen label on the quantity button and keeps its code and name for both send
	 * calls.
	 */
	void selectSubType(int index)
	{
		this.quantityButton.setText(selectedItemLabels.get(index));
		selectedSubCode = subTypeCodes.get(index);
		selectedSubName = subTypeNames.get(index);
	}

	@Override
	public void onClick(View view)
	{
		// Taps that come too quickly after the last one are ignored, as BaseActivity.isRapidClick
		// decides.
		if (BaseActivity.isRapidClick()) {
			return;
		}

		// Each picker opens a list dialog only when it has more than one choice; the string tag
		// identifies that dialog in onItemClick.
		if (this.sourceButton == view) {
			if (operatorNames.size() > 1) {
				DialogHelper.showListDialog(this, "0x1001", this.operatorNames, this);
			}
		} else if (this.optionButton == view) {
			if (options.length > 1) {
				DialogHelper.showListDialog(this, "0x1002", this.options, this);
			}
		} else if (this.voucherTypeButton == view) {
			if (denominationNames.size() > 1) {
				DialogHelper.showListDialog(this, "0x1003", this.denominationNames, this);
			}
		} else if (this.quantityButton == view) {
			if (selectedItemLabels.size() > 1) {
				DialogHelper.showListDialog(this, "0x1004", this.selectedItemLabels, this);
			}
		} else if (this.purchaseListButton == view) {
			// Switches the shared lists to saved purchases and mode 1 before the dialog opens, so
			// the index picked under tag 0x1005 matches productDisplayNames.
			loadProductOptions();
			if (productDisplayNames.size() > 1) {
				DialogHelper.showListDialog(this, "0x1005", this.productDisplayNames, this);
			}
		} else if (this.nextButton == view) {
			if (validateInput()) {

				if (!checkConnectionState()) {
					return;
				}

				// Without a socket client this only starts a connection and sends no request, so
				// Next must be pressed again.
				if (AppRuntime.socketClient != null) {

					ProgressHelper.show(this, "Loading", this);
					// collectInputs runs after validation, which has already measured a number
					// starting with 62 in its rewritten form.
					collectInputs();
					AppRuntime.socketClient.sendGsmAction2(sessionKey, sourceAccount, selectedProductId, selectedProductCode, customerNo, selectedSubName, selectedSubCode, saveAliasFlag, aliasValue);
				} else {
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				}
			}
		} else {
			super.onClick(view);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.setupActivity(savedInstanceState, R.layout.l_pembelian_form);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Handles picks from the list dialogs opened in onClick, routed by the string tag set on
		// the list.
		if (parent.getTag() != null) {
			DialogHelper.dismissDialogs();
			int index;
			String dialogTag = (String)parent.getTag();
			if (dialogTag.equals("0x1001")) {
				this.sourceButton.setText(this.operatorNames.get(position));
			} else if (dialogTag.equals("0x1002")) {
				// The assignment is overwritten right away, because loadManualEntryLists and
				// loadProductOptions each set the mode themselves.
				this.inputMode = position;

				// Option 0 selects the last-picked voucher again, and option 1 the last-picked
				// saved purchase, using their stored indexes.
				if (position == 0) {
					loadManualEntryLists();
					index = this.voucherIndex;
					selectDenomination(index);
				} else if (position == 1) {
					loadProductOptions();
					index = this.productIndex;
					selectDenomination(index);
				}
				this.optionButton.setText(options[position]);
				updateInputVisibility();
			} else if (dialogTag.equals("0x1003")) {
				// Picking a voucher also brings in its length limits and caps the number field at
				// the new maximum; minLengths and maxLengths share indexes with the voucher list.
				this.voucherIndex = position;
				this.minLength = Integer.parseInt(this.minLengths.get(position));
				this.maxLength = Integer.parseInt(this.maxLengths.get(this.voucherIndex));
				index = this.voucherIndex;
				selectDenomination(index);
				this.voucherTypeButton.setText(this.denominationNames.get(this.voucherIndex));
				InputFilterHelper.InputFilters.setMaxLength(this.customerNoInput, this.maxLength);
			} else if (dialogTag.equals("0x1004")) {
				selectSubType(position);
			} else if (dialogTag.equals("0x1005")) {
				// productIndex also decides which saved number and alias collectInputs uses in
				// mode 1.
				this.productIndex = position;
				selectDenomination(position);
				this.purchaseListButton.setText(this.productDisplayNames.get(this.productIndex));
			}
		}
    }	
	
	@Override
	public void initViews()
	{
		// Binds the form widgets, registers this activity for clicks and sets the first row
		// visibility for mode 0.
		this.sourceButton = ((Button)findViewById(R.id.btn_rek_sumber));
		this.optionButton = ((Button)findViewById(R.id.btn_pilih_opsi));
		this.inputOptionLayout = ((LinearLayout)findViewById(R.id.ll_input_option));
		this.customerNoInput = ((EditText)findViewById(R.id.et_input_cust_no));
		this.voucherTypeButton = ((Button)findViewById(R.id.btn_voucher_type));
		this.inputOption2Layout = ((LinearLayout)findViewById(R.id.ll_input_option2));
		this.saveAliasToggle = ((ToggleButton)findViewById(R.id.save_alias));
		this.aliasInput = ((EditText)findViewById(R.id.et_alias));
		this.aliasInput.setKeyListener(InputFilterHelper.InputFilters.getAliasKeyListener());
		// The alias field accepts only the alias key set and at most 15 characters.
		InputFilterHelper.InputFilters.setMaxLength(this.aliasInput, 15);
		this.purchaseListLayout = ((LinearLayout)findViewById(R.id.ll_daftar_pembelian));
		this.purchaseListButton = ((Button)findViewById(R.id.btn_daftar_pembelian));
		this.purchaseListText = ((TextView)findViewById(R.id.tv_daftar_pembelian));
		this.quantityButton = ((Button)findViewById(R.id.btn_jumlah_voucher));
		this.nextButton = ((Button)findViewById(R.id.next));

		this.sourceButton.setOnClickListener(this);
		this.optionButton.setOnClickListener(this);
		this.voucherTypeButton.setOnClickListener(this);
		this.saveAliasToggle.setOnCheckedChangeListener(this.checkedChangeListener);
		this.quantityButton.setOnClickListener(this);
		this.purchaseListButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);

		updateInputVisibility();
	}

	@Override
	public void initListeners()
	{
		// Reads the lists built by initData, so operatorNames and denominationNames each need an
		// entry at index 0.
		this.sourceAccount = operatorNames.get(0);
		this.sourceButton.setText(this.sourceAccount);
		this.purchaseListText.setText("Favourite Pulsa");
		this.optionButton.setText(options[0]);

		// loadProductOptions runs before loadManualEntryLists. When vouchers exist, this leaves the voucher
		// lists active and the mode at 0, while productDisplayNames is ready for the purchase list
		// button.
		loadProductOptions();
		if (this.productDisplayNames.size() > 0) {
			this.purchaseListButton.setText(this.productDisplayNames.get(this.productIndex));
		}
		loadManualEntryLists();

		this.voucherTypeButton.setText(this.denominationNames.get(this.defaultIndex));
		// Fills the selected product and sub-type fields from the first entry, so Next has values
		// even if the user picks nothing.
		selectDenomination(this.defaultIndex);

		this.customerNoInput.setKeyListener(InputFilterHelper.InputFilters.getNumberKeyListener());
		// The number field is capped at the default voucher's maximum; picking another voucher
		// resets this cap in onItemClick.
		InputFilterHelper.InputFilters.setMaxLength(this.customerNoInput, this.maxLength);
	}
    
	@Override
	public void initData()
    {	
        // Resets every field to a known empty value, then builds all the lists from the
        // GsmResponse in AppRuntime.cachedObjectA. If anything else is cached, the lists stay null
        // and sessionKey stays empty.
        setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_hp_gsm));
		this.flowState = 1;
		this.dialogTitle = getString(R.string.title_hp_gsm);
		this.options = getResources().getStringArray(R.array.ary_pilih_opsi);
		this.sessionKey = "";
		this.sourceAccount = "";
		this.selectedProductId = "";
		this.selectedProductCode = "";
		this.customerNo = "";
		this.selectedSubName = "";
		this.selectedSubCode = "";
		this.saveAliasFlag = "0";
		this.aliasValue = "";

		if ((AppRuntime.cachedObjectA != null) && ((AppRuntime.cachedObjectA instanceof GsmResponse)))
		{
			this.purchaseSession = ((GsmResponse)AppRuntime.cachedObjectA);
			this.selectedItems = new ArrayList();
			this.selectedItemLabels = new ArrayList();
			this.denominationNames = new ArrayList();
			this.denominationIds = new ArrayList();
			this.denominationItems = new ArrayList();
			this.subTypeNames = new ArrayList();
			this.subTypeCodes = new ArrayList();
			this.sessionKey = this.purchaseSession.getMessageCode();

			// Accounts, length rules and saved purchases are loaded in that order, each from the
			// same session object.
			loadOperatorLists();

			loadLengthRules();

			loadProductLists();
		}
    }
}
