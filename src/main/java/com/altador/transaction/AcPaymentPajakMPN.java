/*
 * Runs a tax payment in three steps over the shared socket client. initData takes the
 * AccountPayeeResponse from AppRuntime.cachedObjectA and copies its accounts and payees into
 * parallel lists, which initListeners uses to preselect entry 0. The next button validates the
 * form and sends inquireTaxPayment. A ppjKeyword reply with code 2 sets step 2 and shows a
 * confirmation tagged 4103, whose confirm requests an mToken, and onSessionEvent then sends payTax
 * with the entered value. A code 3 reply sets step 3, caches the receipt and opens AcShareResi,
 * while step picks which dialog 4105 and 4112 events show again.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.filter.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.payment.response.AccountPayeeResponse;
import app.payment.response.MtkResponse;
import app.payment.response.PpjDetailResponse;
import app.payment.response.PpjResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcPaymentPajakMPN extends BaseNavActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Inquiry result read from AppRuntime.cachedObjectA in initData; its message code seeds
	 * requestId and its accounts and payees feed the lists below.
	 */
	private AccountPayeeResponse pajakInquiry;
	private ArrayList<FromAccount> sourceAccounts;
	/**
	 * accountNames, accountNumbers and accountTypes share indexes with sourceAccounts, one entry
	 * per FromAccount.
	 */
	private ArrayList<String> accountNames;
	private ArrayList<String> accountNumbers;
	private ArrayList<String> accountTypes;
	private ArrayList<MailMessage> billings;
	/**
	 * The four billing lists are parallel to billings: entry i of each comes from payee i, so
	 * selectedBilling indexes all of them at once.
	 */
	private ArrayList<String> billingNames;
	private ArrayList<String> billingCodes;
	private ArrayList<String> billingIds;
	private ArrayList<String> billingAmounts;
	
	private EditText billingCodeInput;
	private Button sourceButton;
	private Button billingButton;
	private Button nextButton; 
	
	private String fromAccount;
	private String serviceName;
	private String serviceCode;
	private String customerNumber;
	private String requestId;
	private String mtokenResponse;
	private String title;
	
	/**
	 * Parsed from billingAmounts for the chosen payee and applied as the maximum length of
	 * billingCodeInput.
	 */
	private int amount = 0;
	/**
	 * Index into the billing lists; it starts at 0, matching the entry initListeners puts on
	 * billingButton.
	 */
	private int selectedBilling;
	/**
	 * 1 before the inquiry, 2 once an inquiry reply with code 2 arrives, 3 once a payment reply
	 * with code 3 arrives; the dialog and session handlers branch on it.
	 */
	private int step;
	
	private PpjResponse paymentResponse;
	private PpjDetailResponse receiptResponse;
	
	/**
	 * When the inquiry has no accounts the three lists stay null, so onClick ignores the source
	 * button and initListeners leaves its text alone.
	 */
	private void loadAccountLists() {
		sourceAccounts = pajakInquiry.getAccounts();
		if (sourceAccounts != null) {
			accountNames = new ArrayList<>();
			accountNumbers = new ArrayList<>();
			accountTypes = new ArrayList<>();
			
			int count = sourceAccounts.size();
			
			for (int i= 0; i<count; i++) {
				FromAccount info = sourceAccounts.get(i);
				accountNames.add(info.getName());
				accountNumbers.add(info.getNumber());
				accountTypes.add(info.getType());
			}
		}
	}
	
	/**
	 * Each payee maps getMailId to the name, getSubject to the code, getSender to the id and
	 * getReceiver to the amount string; onItemClick and initListeners later parse the id and
	 * amount with Integer.parseInt, so non-numeric text there throws NumberFormatException.
	 */
	private void loadBillings() {
		
		billings = pajakInquiry.getPayees();
		if (billings != null) {
			billingNames = new ArrayList<>();
			billingCodes = new ArrayList<>();
			billingIds = new ArrayList<>();
			billingAmounts = new ArrayList<>();
			
			int count = billings.size();
			
			for (int i=0; i<count; i++) {
				MailMessage info = billings.get(i);
				billingNames.add(info.getMailId());
				billingCodes.add(info.getSubject());
				billingIds.add(info.getSender());
				billingAmounts.add(info.getReceiver());
			}
		}
	}
	
	/**
	 * Copies the form into the fields that inquireTaxPayment and payTax use, even when validation
	 * fails, and needs billingCodes to be non-null. Only an empty billing code fails, showing an
	 * error dialog tagged 4099 that onDialogAction just dismisses.
	 */
	private boolean validateInput() {
		
		boolean validated = true;
		String errorMessage = "";
		fromAccount = sourceButton.getText().toString();
		serviceName = billingButton.getText().toString();
		serviceCode = billingCodes.get(selectedBilling);
		customerNumber = billingCodeInput.getText().toString();
		
		if(billingCodeInput.getText().toString().equals("") || billingCodeInput.getText().toString() == null){
			errorMessage = getString(R.string.e_pay_pajak_kodebilling_empty);
			validated = false;
			
			if (!validated) {
				
				DialogHelper.showOneButtonDialog(this, 4099, "Error", errorMessage, getString(R.string.back), this);
			}
		}
		
		return validated;
	}
	
	@Override
	public void onDialogAction(int tag, Object caller) {
		if (tag == 4099) {
			DialogHelper.dismissDialogs();
		}
		else if (tag == 4104) {
			
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		}
		else if (tag == 4102) {
			
			DialogHelper.dismissDialogs();
			DialogHelper.showConfirmation(this,
					4103, 
					title, paymentResponse.getText(), 
					getString(R.string.batal), 
					getString(R.string.send), this);
			
		}
		else if (tag == 4112) {
			
			// Tags 4112 and 4105 re-show the dialog for the current step: with step 2 the
			// confirmation of paymentResponse, with step 3 the receipt text in a dialog tagged
			// 4104, whose button ends the flow.
			if (step == 2) {
				DialogHelper.dismissDialogs();
				DialogHelper.showConfirmation(this, 
						4103, 
						title, paymentResponse.getText(), 
						getString(R.string.batal), 
						getString(R.string.send), this);
			}
			else if (step == 3) {
				
				DialogHelper.dismissDialogs();
				DialogHelper.showConfirmationNoPin(this, 4104, 
						title, 
						receiptResponse.getText(), 
						getString(R.string.ok), this);
			}
			else
				super.onDialogAction(tag, caller);
		}
		else if (tag == 4103) {
			
			// Confirming asks the server for an mToken under the current requestId; onSessionEvent
			// then handles tag 4103 with the entered value as a String.
			ProgressHelper.show(this, "Loading", this);
			AppRuntime.socketClient.requestMToken(requestId);
		}
		else 
			super.onDialogAction(tag, caller);
	}
	
	@Override
	public void onSessionEvent(int tag, Object data) {
		if (tag == 4103) {
			
			if (data != null) {
				// data must be a String; the reference and amount come from the step-2
				// paymentResponse, so this path needs an inquiry reply first.
				String dataPin = (String) data;
				
	  		    DialogHelper.dismissDialogs();
	  		    
				// If the connection check fails the dialog is already gone and no payment is sent.
				if (!checkConnectionState())
					return;
				
				ProgressHelper.show(this, "Loading", this);
				
				// the entered value may carry two parts joined by ":!:"
	  		    if (dataPin.contains(":!:")) {
	  		    	// Example: "abc:!:xyz" passes abc and xyz as the last two arguments; a value
	  		    	// without the separator goes whole into the first of them and the second is
	  		    	// empty.
	  		    	String[] temp = CodeUtils.splitString(dataPin, ":!:");
	  		    	
	  		    	AppRuntime.socketClient.payTax(requestId, fromAccount, serviceName, serviceCode, customerNumber, paymentResponse.getReference(), paymentResponse.getAmount(), temp[0], temp[1]);
	  		    }
	  		    else
	  		    	AppRuntime.socketClient.payTax(requestId, fromAccount, serviceName, serviceCode, customerNumber, paymentResponse.getReference(), paymentResponse.getAmount(), dataPin, "");
			}
		}
		else if (tag == 4105) {
			// Restarts the indicator, reconnects with the session's PIN flag and last transaction
			// id, then shows the current step's dialog again.
			if (step == 2) {
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				
				AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
				DialogHelper.showConfirmation(this, 
						4103, 
						getString(R.string.title_pembayaran_pajak), paymentResponse.getText(), 
						getString(R.string.batal), 
						getString(R.string.send), this);
			}
			else if (step == 3) {
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				
				AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
				DialogHelper.showConfirmationNoPin(this, 4104, 
						getString(R.string.title_pembayaran_pajak), 
						receiptResponse.getText(), 
						getString(R.string.ok), this);
			}
			else
				super.onSessionEvent(tag, data);
		}
		else
			super.onSessionEvent(tag, data);
		
	}
	
	@Override
	public void notifySuccess(final Payload payload, Object tag) {
		
		super.notifySuccess(payload, tag);
		// The base class sees the payload first, then the handling is posted through
		// postToHandler; the payload tag selects the branch and getCode the step.
		postToHandler(new Runnable() {

			@Override
			public void run() {
				
				if (payload.getTag().equals(PaymentSocketThread.ppjKeyword)) {
					
					ProgressHelper.dismiss();
					if (payload.getCode() == 2) {
						
						// This local only titles the confirmation with the billing name; the
						// serviceCode field set in validateInput is left as it was.
						String serviceCode = billingNames.get(selectedBilling);
						step = 2;
						paymentResponse = (PpjResponse) payload;
						DebugLog.info(paymentResponse.getTitle());
						DebugLog.info(paymentResponse.getText());
						// The reply's title replaces requestId, so the mToken request and payTax
						// use the id from this inquiry rather than the one taken in initData.
						requestId = paymentResponse.getTitle();
						
						DialogHelper.showConfirmation(AcPaymentPajakMPN.this, 
								4103, 
								serviceCode, 
								paymentResponse.getText(), 
								getString(R.string.batal), 
								getString(R.string.send), AcPaymentPajakMPN.this);
					}
					else if (payload.getCode() == 3) {
						String serviceName = billingNames.get(selectedBilling);
						step = 3;
						receiptResponse = (PpjDetailResponse) payload;
						// AcShareResi gets the receipt both through AppRuntime.cachedObjectA and
						// through the description extra.
						AppRuntime.cachedObjectA = receiptResponse;
						launchIntent = new Intent(AcPaymentPajakMPN.this, AcShareResi.class);
						launchIntent.putExtra("description", receiptResponse.getText());
						startActivity(launchIntent);
					}
				}
				else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
					ProgressHelper.dismiss();
					Toast.makeText(AcPaymentPajakMPN.this, 
							getString(R.string.mtoken_sucess), 
							Toast.LENGTH_SHORT).show();
					MtkResponse response = (MtkResponse) payload;
					mtokenResponse = response.getText();
				}
			}
		});
		
	}

	@Override
	public void onDialogDismiss(int tag, Object caller) {
		// Dismissing the payment confirmation ends the whole flow rather than returning to the
		// form.
		if (tag == 4103) {
			
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		}
		else
			super.onDialogDismiss(tag, caller);
	}
	
	@Override
	public void onClick(View view) {
		if (BaseActivity.isRapidClick()) {
			return;
		}
		else if (sourceButton == view) {
			// A picker opens only with two or more entries; with one, the preselected entry stays.
			if (accountNames == null) return;
			if (accountNames.size() <= 1) return;
			// onItemClick matches this string against parent.getTag() to tell the two pickers
			// apart.
			DialogHelper.showListDialog(this, "0x1001", accountNames, this);
		}
		else if (billingButton == view) {
			if (billingNames == null) return;
			if (billingNames.size() <= 1) return;
			DialogHelper.showListDialog(this, "0x1002", billingNames, this);
		}
		else if (nextButton == view) {
			if (validateInput()) {
				if (!checkConnectionState())
					return;
				// Without a socket client this tap only reconnects, using AppRuntime's own flags
				// rather than userSession, and sends no inquiry.
				if (AppRuntime.socketClient != null) {
					
					ProgressHelper.show(this, "Loading", this);
					AppRuntime.socketClient.inquireTaxPayment(requestId, fromAccount, serviceName, serviceCode, customerNumber);
					DebugLog.info("g_strFromAcc      : "+fromAccount);
					DebugLog.info("g_strServiceName      : "+serviceName);
					DebugLog.info("g_strServiceCode      : "+serviceCode);
					DebugLog.info("g_strCustomerNum      : "+customerNumber);
				}
				else {
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				}
			}
		}
		else
			super.onClick(view);
	}
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		
		super.setupActivity(savedInstance, R.layout.l_pembayaran_pajakmpn_form);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Taps from lists that carry no tag are ignored.
		if (parent.getTag() == null)
			return;

		DialogHelper.dismissDialogs();

		String tag = (String) parent.getTag();
		if (tag.equals("0x1001")) {
			
			sourceButton.setText(accountNames.get(position));
		}
		else if (tag.equals("0x1002")) {
			// Changing the payee also resets the input's maximum length to that payee's parsed
			// amount; an amount string "15" limits the billing code to 15 characters.
			selectedBilling = position;
			
			int value = Integer.parseInt(billingIds.get(position));
			amount = Integer.parseInt(billingAmounts.get(selectedBilling));
			InputFilters.setMaxLength(billingCodeInput, amount);
			billingButton.setText(billingNames.get(selectedBilling));
		}
	}

	@Override
	public void initViews() {
		
		sourceButton = (Button) findViewById(R.id.btn_rek_sumber);
		billingButton = (Button) findViewById(R.id.btn_pilih_billing);
		billingCodeInput = (EditText) findViewById(R.id.et_input_kode_billing);
		nextButton = (Button) findViewById(R.id.next);
		
		sourceButton.setOnClickListener(this);
		billingButton.setOnClickListener(this);
		
		billingCodeInput.setKeyListener(InputFilters.codeKeyListener());
		
		nextButton.setOnClickListener(this);
		
	}

	@Override
	public void initListeners() {
		
		// Has an effect only once initData has filled the lists, and each filled list must hold at
		// least one entry or get(0) throws.
		if (accountNames != null)
			sourceButton.setText(accountNames.get(0));
		
		if (billingNames != null) {
			int value = Integer.parseInt(billingIds.get(0));
			amount = Integer.parseInt(billingAmounts.get(0));
			InputFilters.setMaxLength(billingCodeInput, amount);
			billingButton.setText(billingNames.get(0));
		}
	}

	@Override
	public void initData() {
		
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_pajak));
		title = getString(R.string.title_pajak);
		// step is reset to 1 before the cache check, so it is set even when nothing usable is
		// cached and every list stays null.
		step = 1;
		Object object = AppRuntime.cachedObjectA;
		if(object == null)
			return;
		
		// Any other object in the cache leaves pajakInquiry null and the form empty.
		if(object instanceof AccountPayeeResponse == false)
			return;
		
		pajakInquiry = (AccountPayeeResponse) object;
		if (pajakInquiry != null) {
			requestId = pajakInquiry.getMessageCode();
			loadAccountLists();
			loadBillings();
		}
	}

}
