/*
 * Runs a fund-transfer form. initData reads the limits and a session reference from a cached list
 * response, initViews binds the widgets and input filters, and initListeners fills the pickers and
 * starts in manual-entry mode. Pressing next validates the form, copies its values into fields and
 * sends a first request. The socket reply arrives in notifySuccess: code 2 shows a PIN
 * confirmation with the server text, and code 3 opens the receipt screen. The confirmed PIN
 * returns through onSessionEvent and triggers the final request with the same stored values, while
 * stage records the last reply so dialog and reconnect callbacks reopen the matching dialog.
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
import app.model.Payload;
import app.payment.response.FtwbsListResponse;
import app.payment.response.FtwbsResponse;
import app.payment.response.FundTransferResponse;
import app.payment.response.MtkResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;
import java.util.List;

public class AcTransferBTNSyariah extends BaseNavActivity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener
{
	private Button sourceAccountButton;
	private Button destAccountButton;
	private Button destListButton;
	private Button currencyButton;
	private EditText destAccountInput;
	private EditText amountInput;
	private EditText aliasInput;
	private ToggleButton saveAliasToggle; 
	
	private LinearLayout destListLayout;
	private LinearLayout destInputLayout;
	private LinearLayout aliasLayout; //layout simpan sebagai alias
	
	private TextView headerText;
	private Button nextButton;
	
	private List<String> sourceAccounts;
	private List<String> destOptions;
	private List<String> destAccounts;
	private List<String> currencies;
	
	private String screenTitle;
	private String noAccountLabel;
	private String accountListLabel;
	private int amountMaxLength;
	
	/**
	 * Default length limit for the manual destination account input; initData replaces it with a
	 * server value before initListeners applies it.
	 */
	private int maxAccountLength = 16;
	private long minAmount;
	private long maxAmount;
	/**
	 * Decides which destination widgets are visible and which checks validateInput runs; only
	 * switchMode changes it.
	 */
	private int inputMode = 0; /* 0= no daftar, 1= daftar tujuan */

	/**
	 * 1 until a code-2 reply, 2 after it, 3 after the code-3 receipt; onDialogAction and
	 * onSessionEvent read it to pick the dialog to restore.
	 */
	private int stage;
	/**
	 * Reference taken from the cached list response and passed to every socket request sent from
	 * this screen.
	 */
	private String sessionId;
	private String sourceAccountNo;
	private String destAccountNo;
	private String currencyCode;
	private String amountText;
	private String saveAliasFlag;
	private String aliasName;
	private String mtokenMessage;
	
	/**
	 * Response cached by the previous screen; it supplies the picker lists, the limits and the
	 * session reference.
	 */
	private FtwbsListResponse transferData;
	private FtwbsResponse syariahResponse;
	private FundTransferResponse receiptResponse;
	
	// Collects the form values used by the transfer request.
	private void readFormValues()
	{
		// The source button shows "account - ..."; only the part before the first " - " is sent.
		sourceAccountNo = ((String)sourceAccountButton.getText()).split(" - ")[0];
		currencyCode = (String)currencyButton.getText();
		
		amountText = amountInput.getText().toString();
		
		// An empty amount is sent as "0" rather than as an empty string.
		if (amountText.equals(""))
			amountText = "0";
		
		saveAliasFlag = "0";
		
		// The first destination option means manual entry: account and alias come from the text
		// fields, and the toggle sets the save flag to "1". Otherwise the selected saved entry is
		// parsed.
		if (destAccountButton.getText().equals(destOptions.get(0))){
			
			destAccountNo = destAccountInput.getText().toString();
			aliasName = aliasInput.getText().toString();		
			
			if (saveAliasToggle.isChecked())
				saveAliasFlag = "1";
		}
		else{
			String destListText = ((String)destListButton.getText());
			// Saved entries must have at least three " - " separated parts: part 0 is the account
			// and part 2 the alias.
			destAccountNo = destListText.split(" - ")[0];
			aliasName = destListText.split(" - ")[2];
		}
	}
	
	/**
	 * On the first failed check it shows an error dialog with caller id 4099, which onDialogAction
	 * only dismisses, and returns false. List mode checks only the amount range. Manual mode
	 * checks, in order, an empty account, an empty alias while saving is on, then the range.
	 * Example: with a minimum of 10000 and a maximum of 25000000, an amount of 5000 shows the
	 * out-of-range message.
	 */
	private boolean validateInput()
	{
		long amount;
		String minAmountStr = CodeUtils.formatThousands(minAmount);
		String maxAmountStr = CodeUtils.formatThousands(maxAmount);

		// The range message is built first so both range branches can use it unchanged; the
		// placeholders get thousand-separated limits.
		String message = getString(R.string.e_trf_amount_out_boundary)
				.replace("#MINAMOUNT#", minAmountStr)
				.replace("#MAXAMOUNT#", maxAmountStr);
		
		// Empty text counts as 0, so with a positive minimum an empty field fails the range check.
		if (amountInput.getText().toString().equals(""))
			amount = 0;
		else
			amount = Long.parseLong(amountInput.getText().toString());	

		if (inputMode != 0){ //daftar tujuan
			if (amount < minAmount || amount > maxAmount){
				DialogHelper.showOneButtonDialog(AcTransferBTNSyariah.this,
					4099,
					"Error", message, getString(R.string.back), this);
				return false;
			}
		}
		else  //no daftar
		{
			if (destAccountInput.getText().toString().equals(""))
				message = getString(R.string.e_trf_bank_acc_no_empty);
			else if (aliasInput.getText().toString().equals("") && 
						saveAliasToggle.isChecked() == true)
				message = getString(R.string.e_trf_alias_empty);
			else if (amount < minAmount || amount > maxAmount){
				// keeps the out-of-range message
			}
			else
				return true;
			
			DialogHelper.showOneButtonDialog(AcTransferBTNSyariah.this,
					4099,
					"Error", message, getString(R.string.back), this);
			return false;
		}	
		
		return true;
	}
	
	/**
	 * Routes dialog results by caller id. 4104 ends the flow after the receipt message. 4102
	 * reopens the PIN confirmation with the stored server text, and so does 4112 in stage 2, while
	 * 4112 in stage 3 reopens the receipt message. 4103 shows progress and sends an mtoken request
	 * with the session id.
	 */
	@Override
	public void onDialogAction(int id, Object response)
	{
		if (id == 4099)
		{
			DialogHelper.dismissDialogs();
		}
		else if (id == 4104)
		{
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		}
		else if (id == 4102)
		{
			DialogHelper.dismissDialogs();
			DialogHelper.showConfirmation(AcTransferBTNSyariah.this,
					4103,
					this.screenTitle,
					this.syariahResponse.getText(),
					getString(R.string.batal),
					getString(R.string.send), this);
		}
		else if (id == 4112)
		{
			// In stage 1 there is no stored server response to show, so the base class handles the
			// id.
			if (stage == 2)
			{
				DialogHelper.dismissDialogs();
				DialogHelper.showConfirmation(
						AcTransferBTNSyariah.this, 
						4103,
						this.screenTitle,
						this.syariahResponse.getText(),
						getString(R.string.batal),
						getString(R.string.send), this);
			}
			else if (stage == 3)
			{
				DialogHelper.dismissDialogs();
				DialogHelper.showConfirmationNoPin(
						AcTransferBTNSyariah.this, 
						4104,
						this.screenTitle,
						this.receiptResponse.getDescription(),
						getString(R.string.ok), this);
			}
			else
				super.onDialogAction(id, response);
		}		
		else if (id == 4103)
		{
			ProgressHelper.show(AcTransferBTNSyariah.this, "Loading",this);
			AppRuntime.socketClient.sendMtkAction1(sessionId);
		}
		else
			super.onDialogAction(id, response);
	}
	
	/**
	 * The PIN from the 4103 confirmation arrives here. A value containing ":!:" is split, and its
	 * two parts go as the last two arguments; otherwise the whole value goes first with an empty
	 * second. 4105 in stage 2 or 3 restarts the indicator, reconnects the socket and shows the
	 * dialog for that stage again.
	 */
	@Override
	public void onSessionEvent(int callerId, Object response)
	{
		if (callerId == 4103)
		{
			// A null response sends nothing and leaves the dialog open.
			if (response != null)
			{
				// send connection
				String pin = (String)response;
				DialogHelper.dismissDialogs();
				
				// The dialogs are already dismissed, so a failed connection check returns with
				// nothing on screen.
				if (checkConnectionState() == false)
					return;
				
				ProgressHelper.show(AcTransferBTNSyariah.this, "Loading",this);
				
				if (pin.contains(":!:"))
				{
					String[] data = CodeUtils.splitString(pin, ":!:");
					AppRuntime.socketClient.sendBtnSyariahAction3(sessionId, sourceAccountNo, destAccountNo, currencyCode, amountText, saveAliasFlag, aliasName, data[0], data[1]);
				}
				else
				{
					AppRuntime.socketClient.sendBtnSyariahAction3(sessionId, sourceAccountNo, destAccountNo, currencyCode, amountText, saveAliasFlag, aliasName, pin, "");
				}
			}
		} 
		else if (callerId == 4105){
			if (stage == 2)
			{
				DialogHelper.dismissDialogs();
				// start indicator
				TimerManager.startIndicator();
				AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
				DialogHelper.showConfirmation(AcTransferBTNSyariah.this, 4103,
						this.screenTitle,  this.syariahResponse.getText(),
						getString(R.string.batal),
						getString(R.string.send), this);
			}
			else if (stage == 3)
			{
				DialogHelper.dismissDialogs();
				// start indicator
				TimerManager.startIndicator();
				AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
				DialogHelper.showConfirmationNoPin(AcTransferBTNSyariah.this, 4104,
						this.screenTitle, this.receiptResponse.getDescription(),
						getString(R.string.ok), this);
			}
			else
				super.onSessionEvent(callerId, response);
		}
		else
			super.onSessionEvent(callerId, response);
	}
	
	@Override
	public void notifySuccess(Payload payload, Object response){
		super.notifySuccess(payload, response);
		
		// The Runnable passed to postToHandler does all dialog and view work for the reply.
		postToHandler(new Runnable() {
			
			@Override
			public void run() {
				if (payload.getTag().equals(PaymentSocketThread.ftwbsKeyword))
				{
					ProgressHelper.dismiss();
					// Code 2 is the confirmation step; the response is kept so later callbacks can
					// show its text again.
					if (payload.getCode() == 2)
					{
						stage = 2;
						syariahResponse = (FtwbsResponse)payload;
						DebugLog.info(syariahResponse.getText());
						DialogHelper.showConfirmation(AcTransferBTNSyariah.this, 4103,	
								screenTitle, syariahResponse.getText(),
								getString(R.string.batal),
								getString(R.string.send), AcTransferBTNSyariah.this);
					}
					else if (payload.getCode() == 3)
					{
						stage = 3;
						receiptResponse = (FundTransferResponse)payload;
						// The receipt is left in the shared cache, and its description is also
						// passed to AcShareResi as the "description" extra.
						AppRuntime.cachedObjectA = receiptResponse;
						launchIntent = new Intent(AcTransferBTNSyariah.this, AcShareResi.class);
						launchIntent.putExtra("description", receiptResponse.getDescription());
						startActivity(launchIntent);
					}
				}
				else if (payload.getTag().equals(PaymentSocketThread.mtkAlias))
				{
					ProgressHelper.dismiss();
					Toast.makeText(AcTransferBTNSyariah.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
					MtkResponse mtk = (MtkResponse) payload;
					mtokenMessage = mtk.getText();
				}
			}
		});
	}
	
	@Override
	public void onDialogDismiss(int callerId, Object response)
	{
		 // Dismissing the PIN confirmation ends the whole flow instead of going back to the form.
		 if (callerId == 4103){		
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		}
		else
			super.onDialogDismiss(callerId, response);
	}
	
	/**
	 * Type 0 shows the manual account and alias inputs; type 1 shows the saved-destination picker
	 * and hides the alias row. Other values change nothing. onItemClick passes the picked index of
	 * destOptions, whose two entries line up with these two types.
	 */
	public void switchMode(int type){ /* 0= no daftar, 1= daftar tujuan */
		switch(type){
		case 0:
			inputMode = 0;
			headerText.setText(noAccountLabel);
			destInputLayout.setVisibility(View.VISIBLE);
			destListLayout.setVisibility(View.GONE);
			aliasLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			inputMode = 1;
			headerText.setText(accountListLabel);
			destInputLayout.setVisibility(View.GONE);
			destListLayout.setVisibility(View.VISIBLE);
			aliasLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton toggle, boolean checked) {
		// Only logs; readFormValues reads isChecked directly when building the request.
		if (saveAliasToggle == toggle){
			DebugLog.info("Switch : "+checked);
		}
	}
	
	/**
	 * Picker buttons open a list dialog tagged with a string id that onItemClick matches; a picker
	 * with one entry or fewer stays closed. Next validates, checks the connection and sends the
	 * first request, or connects the socket when there is no client.
	 */
	@Override
	public void onClick(View v)
	{
		if (BaseActivity.isRapidClick())
			return;
		
		List<String> data = null;
		
		String callerId = null;
		
		if (this.sourceAccountButton == v)
		{
			if (this.sourceAccounts.size() <= 1)
				return;
			
			data = this.sourceAccounts;
			callerId = "0x1001";
		}
		else if (this.destAccountButton == v)
		{
			// The destination-option picker opens only when saved destinations exist and the first
			// one is not empty.
			if (this.destAccounts == null || this.destAccounts.get(0).equals(""))
				return;
			
			data = this.destOptions;
			callerId = "0x1002";
		}
		else if (this.destListButton == v)
		{
			if (this.destAccounts.size() <= 1)
				return;
			
			data = this.destAccounts;
			callerId = "0x1003";
		}
		else if (this.currencyButton == v)
		{
			if (this.currencies.size() <= 1)
				return;
			
			data = this.currencies;
			callerId = "0x1004";
		}
		else if (this.nextButton == v)
		{
			if (validateInput() == true)
			{
				if (this.checkConnectionState() == false)
					return;
				
				// send transaction
				if (AppRuntime.socketClient != null)
				{
					ProgressHelper.show(AcTransferBTNSyariah.this, "Loading", this);
					
					// Values are read only after validation and kept in fields that the PIN step
					// reuses, so the final request carries the form as it was at this click.
					readFormValues();
					AppRuntime.socketClient.sendBtnSyariahAction2(sessionId, sourceAccountNo, destAccountNo, currencyCode, amountText, saveAliasFlag, aliasName);
				}
				else
					AppRuntime
							.connectSocket(this,
									AppRuntime.pinEnabledFlag,
									AppRuntime.lastTransactionId, this, this);
			}
			
			return;
		}
		else
		{
			super.onClick(v);
			return;
		}
		
		// Only the four picker branches get here; every other branch has already returned.
		DialogHelper.showListDialog(this, callerId, data, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.setupActivity(savedInstanceState, R.layout.l_transfer_form);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{	
		if (parent.getTag() != null)
		{
			DialogHelper.dismissDialogs();
			String tag = (String)parent.getTag();
			if (tag.equals("0x1001"))
			{
				sourceAccountButton.setText(sourceAccounts.get(position));
			}
			else if (tag.equals("0x1002"))
			{
				destAccountButton.setText(destOptions.get(position));
				// Picking a destination option also switches the visible input mode.
				switchMode(position);
			}	
			else if (tag.equals("0x1003"))
			{
				destListButton.setText(destAccounts.get(position));	
			}	
			else if (tag.equals("0x1004"))
			{
				currencyButton.setText(currencies.get(position));
			}	
		}
		
	}
	
	/**
	 * Needs initData to have run first, because amountMaxLength comes from there. initListeners in
	 * turn needs the buttons bound here.
	 */
	@Override
	public void initViews()
	{
		this.sourceAccountButton = (Button) this.findViewById(R.id.btn_rek_sumber);
		this.destAccountButton = (Button) this.findViewById(R.id.btn_rek_tujuan);
		this.saveAliasToggle = (ToggleButton) this.findViewById(R.id.save_alias);
		this.headerText = (TextView) this.findViewById(R.id.tv_header);
		this.destInputLayout = (LinearLayout) this.findViewById(R.id.ll_input_rek_tujuan);
		this.destAccountInput = (EditText) this.findViewById(R.id.et_input_rek_tujuan);
		this.destListLayout = (LinearLayout) this.findViewById(R.id.ll_daftar_rek_tujuan);
		this.destListButton = (Button) this.findViewById(R.id.btn_daftar_rek_tujuan);
		this.currencyButton = (Button) this.findViewById(R.id.btn_currency);
		this.aliasLayout = (LinearLayout) this.findViewById(R.id.ll_simpan_alias);
		this.amountInput = (EditText) this.findViewById(R.id.et_amount);
		this.aliasInput = (EditText) this.findViewById(R.id.et_alias);
		this.nextButton = (Button) this.findViewById(R.id.next);
		
		amountInput.setKeyListener(InputFilterHelper.InputFilters.numericKeyListener());
		InputFilterHelper.InputFilters.addAmountFormatter(amountInput);
		// amountMaxLength is the digit count of the server's maximum amount; for example a maximum
		// of "25000000" allows 8 characters.
		InputFilterHelper.InputFilters.setMaxLength(amountInput, amountMaxLength);
		
		destAccountInput.setKeyListener(InputFilterHelper.InputFilters.numericKeyListener());
		aliasInput.setKeyListener(InputFilterHelper.InputFilters.alphanumericKeyListener());
		
		sourceAccountButton.setOnClickListener(this);
		destAccountButton.setOnClickListener(this);
		destListButton.setOnClickListener(this);
		currencyButton.setOnClickListener(this);
		
		nextButton.setOnClickListener(this);
		saveAliasToggle.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void initListeners() 
	{
		// Every list must be non-empty, since get(0) sets each button's first text.
		this.sourceAccounts = this.transferData.getLabels();
		this.destOptions = new ArrayList<String>();
		this.destAccounts = transferData.getSortedEntries();
		this.currencies = transferData.getNames();
		
		// Order matters: index 0 is manual entry, which readFormValues compares against, and index
		// 1 is the saved list, matching the switchMode types.
		this.destOptions.add(this.getString(R.string.no_rek_tujuan));
		this.destOptions.add(this.getString(R.string.daftar_tujuan_transfer));
		
		this.sourceAccountButton.setText(this.sourceAccounts.get(0));
		this.destAccountButton.setText(this.destOptions.get(0));
		this.destListButton.setText(this.destAccounts.get(0));
		this.currencyButton.setText(this.currencies.get(0));
		
		
		InputFilterHelper.InputFilters.setMaxLength(this.destAccountInput, this.maxAccountLength);
		// Aliases are capped at 15 characters.
		InputFilterHelper.InputFilters.setMaxLength(this.aliasInput, 15);
		
		// Starts in manual mode, matching the destination button text set above.
		switchMode(0);
	}

	@Override
	public void initData() 
	{
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_transferBTNSyariah));
		this.screenTitle = getString(R.string.title_transferBTNSyariah);
		this.noAccountLabel = getString(R.string.no_rek_tujuan);
		this.accountListLabel = getString(R.string.daftar_tujuan_transfer_syariah);
		this.stage = 1;
		
		// The previous screen must have cached an FtwbsListResponse; any other object fails this
		// cast.
		this.transferData = (FtwbsListResponse) AppRuntime.cachedObjectA;
		this.sessionId = transferData.getReference();
		
		Integer.parseInt(transferData.getField1());
		// Fields 2 to 4 hold the account length limit and the amount range as numeric strings; a
		// non-numeric value throws NumberFormatException.
		maxAccountLength = Integer.parseInt(transferData.getField2());
		minAmount = Long.parseLong(transferData.getField3());
		maxAmount = Long.parseLong(transferData.getField4()); 
		amountMaxLength = transferData.getField4().length();
	}
}
