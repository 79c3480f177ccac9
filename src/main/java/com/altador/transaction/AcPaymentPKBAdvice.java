/*
 * Android screen that collects a payee choice, a reference number and a customer number, checks
 * them, and sends an advice request through the app's socket client. initData takes a
 * PayeeDataResponse cached in AppRuntime, keeps its keyword as the session token, and splits its
 * payees into parallel lists, whose length strings later set the customer-number bounds. onClick
 * validates and sends. notifySuccess handles the reply by setting stage to 2 and showing the reply
 * text in a dialog. Dialog and session callbacks branch on numeric tags and on the stage field,
 * and pass any other tag up to the base activity.
 */
package com.altador.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.InputFilterHelper;
import app.model.MailMessage;
import app.model.Payload;
import app.payment.response.PayeeDataResponse;
import app.payment.response.ReportResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.ClickGuard;
import com.altador.R;

import java.util.ArrayList;

public class AcPaymentPKBAdvice extends BaseNavActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Set to 1 in initData and to 2 once a reply with code 2 arrives; the tag 4112 and event 4105
	 * branches act only at stage 2.
	 */
	private int stage;
	private PayeeDataResponse adviceSession;
	private ReportResponse adviceResponse;
	private LinearLayout targetLayout;
	private ArrayList<MailMessage> payeeList;
	/**
	 * Parallel lists: one index refers to the same payee in each, and the length bounds stay as
	 * strings until a payee is picked.
	 */
	private ArrayList<String> payeeNames, payeeCodes, minLengths, maxLengths;
	private EditText refNoInput, custNoInput;
	private Button targetButton, nextButton;
	private TextView custNoLabel;
	private String refNo, custNo, sessionToken;
	private String selectedCode, selectedName;
	private int selectedIndex = 0;
	/**
	 * Allowed customer-number length range; both stay 0 until a payee's bounds are parsed.
	 */
	private int minLength = 0, maxLength = 0;
	
	/**
	 * Copies the field texts and the code and name at selectedIndex into the fields passed to
	 * sendPkbAdviceAction2.
	 */
	private void readFormValues(){
		refNo = refNoInput.getText().toString();
		custNo = custNoInput.getText().toString();
		
		selectedCode = payeeCodes.get(selectedIndex);
		selectedName = payeeNames.get(selectedIndex);
	}
	
	/**
	 * Maps each entry as mailId to name, subject to code, sender to minimum length and receiver to
	 * maximum length; if getPayees returns null, the lists are left unset.
	 */
	private void loadPayeeList(){
		payeeList = adviceSession.getPayees();
		if(payeeList != null){
			payeeNames = new ArrayList<String>();
			payeeCodes = new ArrayList<String>();
			minLengths = new ArrayList<String>();
			maxLengths = new ArrayList<String>();
			for(MailMessage message : payeeList){
				payeeNames.add(message.getMailId());
				payeeCodes.add(message.getSubject());
				minLengths.add(message.getSender());
				maxLengths.add(message.getReceiver());
			}
		}
	}
	
	/**
	 * Checks run in order (payee picked, reference filled, customer number filled and within
	 * bounds); only the first failure shows a tag 4099 dialog, which onDialogAction simply
	 * dismisses.
	 */
	private boolean validateInputs(){
		boolean valid = true;
		String seperator = getString(R.string.e_paypkb_advice_custno_out_boundary);
		// With bounds 5 and 10, the placeholders become "5" and "10" in the range message.
		String custNoMessage = seperator.replace("#MINLEN#", minLength+"").replace("#MAXLEN#", maxLength+"");
		// When both bounds are equal, for example 8, a single-length message that fills only
		// #MAXLEN# is used.
		if(minLength == maxLength){
			custNoMessage = getString(R.string.e_paypkb_advice_custno_out_boundary_1).replace("#MAXLEN#", maxLength+"");
		}
		// The button still showing the placeholder text means no payee was chosen from the list.
		if(targetButton.getText().toString().equals(getString(R.string.pilih_salah_satu))){ // empty
			DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_paypkb_payee_empty), getString(R.string.back), this);
			valid = false;
		}else{
			if(refNoInput.getText().toString().equals("") || refNoInput.getText().toString() == null){ // empty
				DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_paypkb_advice_refno_empty), getString(R.string.back), this);
				valid = false;
			}else{
				if(custNoInput.getText().toString().equals("") || custNoInput.getText().toString() == null){ // empty
					DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_paypkb_advice_custno_empty), getString(R.string.back), this);
					valid = false;
				}else if(custNoInput.getText().length() < minLength || custNoInput.getText().length() > maxLength){
					DialogHelper.showOneButtonDialog(this, 4099, "Error", custNoMessage, getString(R.string.back), this);
					valid = false;
				}
			}
		}
		return valid;
	}

	@Override
	public void onDialogAction(int tag, Object item){
		if(tag == 4099){
			DialogHelper.dismissDialogs();
		}else if(tag == 4104){
			DialogHelper.dismissDialogs();
			exitScreen();
		}else if(tag == 4102){
			DialogHelper.dismissDialogs();
			// Tag 4103 on the new confirmation leads to onDialogDismiss, which closes the screen.
			DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_pkb), adviceResponse.getText(), getString(R.string.batal), getString(R.string.send), this);
		}else if(tag == 4112 && stage == 2){
			DialogHelper.dismissDialogs();
			DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_pkb), adviceResponse.getText(), getString(R.string.ok), this);
		}else{
			super.onDialogAction(tag, item);
		}
	}
	
	@Override
	public void onSessionEvent(int what, Object data){
		// Reconnects with the session's PIN flag and last transaction id, then shows the result
		// dialog again with tag 4104, whose action exits.
		if(what == 4105 && stage == 2){
			DialogHelper.dismissDialogs();
			TimerManager.startIndicator();
			AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
			DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_pkb), adviceResponse.getText(), getString(R.string.ok), this);
		}else{
			super.onSessionEvent(what, data);
		}
	}
	
	@Override
	public void notifySuccess(final Payload payload, Object data){
		super.notifySuccess(payload, data);
		postToHandler(new Runnable(){
			@Override
			public void run(){
				// Only replies tagged with padKeyword are handled here, and only code 2 stores the
				// ReportResponse and moves to stage 2.
				if(payload.getTag().equals(PaymentSocketThread.padKeyword)){
					ProgressHelper.dismiss();
					if(payload.getCode() == 2){
						stage = 2;
						adviceResponse = (ReportResponse) payload;
						DialogHelper.showConfirmationNoPin(AcPaymentPKBAdvice.this, 4104, getString(R.string.title_pembayaran_pkb), adviceResponse.getText(), getString(R.string.ok), AcPaymentPKBAdvice.this);
					}
				}
			}
		});
	}
	
	@Override
	public void onDialogDismiss(int tag, Object item){
		if(tag == 4103){
			DialogHelper.dismissDialogs();
			exitScreen();
		}else{
			super.onDialogDismiss(tag, item);
		}
	}

	@Override
	public void onClick(View clicked){
		// Repeated rapid taps are ignored.
		if(ClickGuard.isRapidClick()){
			return;
		}
		if(targetButton == clicked){
			// The list dialog is tagged "0x1001" so that onItemClick can recognise the selection,
			// and it opens only when payees exist.
			if(payeeList != null && payeeList.size() >= 1){
				DialogHelper.showListDialog(this, "0x1001", payeeNames, this);
			}
		}else if(nextButton == clicked){
			if(validateInputs()){
				if(checkConnectionState() == false){
					return;
				}
				// Without a socket client this tap only connects, so the request is not sent until
				// the next tap.
				if(AppRuntime.socketClient != null){
					ProgressHelper.show(this, "Loading", this);
					readFormValues();
					AppRuntime.socketClient.sendPkbAdviceAction2(sessionToken, selectedName, selectedCode, refNo, custNo);
				}else{
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				}
			}
		}else{
			super.onClick(clicked);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.setupActivity(savedInstanceState, R.layout.l_advice);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View viewClicked, int position, long itemId){
		if(adapter.getTag() != null){
			DialogHelper.dismissDialogs();
			// The picked position becomes selectedIndex, and its bounds are parsed with
			// Integer.parseInt, which throws NumberFormatException on non-numeric text.
			if(((String)adapter.getTag()).equals("0x1001")){
				selectedIndex = position;
				
				minLength = Integer.parseInt(minLengths.get(position));
				maxLength = Integer.parseInt(maxLengths.get(selectedIndex));
				// Caps the customer-number field at the payee's maximum length as well as checking
				// it in validateInputs.
				InputFilterHelper.InputFilters.setMaxLength(custNoInput, maxLength);
				targetButton.setText(payeeNames.get(selectedIndex));
			}
		}
	}

	@Override
	public void initViews() {
		targetLayout = (LinearLayout) findViewById(R.id.ll_pilih_tujuan);
		targetLayout.setVisibility(View.VISIBLE);
		targetButton = (Button) findViewById(R.id.btn_pilih_tujuan);
		refNoInput = (EditText) findViewById(R.id.et_input_no_ref);
		custNoInput = (EditText) findViewById(R.id.et_input_kode_bayar);
		custNoLabel = (TextView) findViewById(R.id.tv_input_kode_bayar);
		nextButton = (Button) findViewById(R.id.next);
		
		refNoInput.setKeyListener(InputFilterHelper.InputFilters.getKeyListener());
		custNoInput.setKeyListener(InputFilterHelper.InputFilters.getKeyListener());
		
		targetButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		custNoLabel.setText(getString(R.string.no_pol));
		// Reference numbers are capped at 16 characters.
		InputFilterHelper.InputFilters.setMaxLength(refNoInput, 16);
		if(payeeNames != null){
			// The first payee's bounds serve as initial ones while the button shows the
			// placeholder, so validation still requires a pick.
			if(!minLengths.isEmpty()){
				minLength = Integer.parseInt(minLengths.get(0));
				maxLength = Integer.parseInt(maxLengths.get(0));
				InputFilterHelper.InputFilters.setMaxLength(custNoInput, maxLength);
			}
			targetButton.setText(getString(R.string.pilih_salah_satu));
		}
	}

	@Override
	public void initData() {
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_pkb_advice));
		stage = 1;
		// Only a cached PayeeDataResponse is used; otherwise the payee lists stay null and the
		// payee button opens nothing.
		if(AppRuntime.cachedObjectA != null && AppRuntime.cachedObjectA instanceof PayeeDataResponse){
			adviceSession = (PayeeDataResponse) AppRuntime.cachedObjectA;
			sessionToken = adviceSession.getKeyword();
			loadPayeeList();
		}
	}
}
