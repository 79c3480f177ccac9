/*
 * Looks up an earlier tax payment by reference number and payment code. initData may preload a
 * ParsedPaymentResponse from AppRuntime.cachedObjectA. The next button validates both inputs,
 * reconnects if no socket client exists, and otherwise sends requestTaxAdvice. A papKeyword reply
 * with code 1 becomes adviceResponse and is shown in a dialog tagged 4104 whose button ends the
 * flow; 4112 and 4105 events show it again.
 */
package com.altador.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.altador.R;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.filter.InputFilters;
import app.model.Payload;
import app.payment.response.ParsedPaymentResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;

public class AcPaymentPajakMPNAdvice extends BaseNavActivity {
	
	private EditText refNumberInput;
	private EditText paymentCodeInput;
	private Button nextButton;
	
	private String customerNumber;
	private String refNumber;
	private String title;
	/**
	 * Set to 1 in initData and on each advice reply; the 4112 and 4105 handlers act only when it
	 * is 1, and both read adviceResponse.
	 */
	private int step;
	
	private ParsedPaymentResponse adviceResponse;
	
	private void readFormValues() {
		refNumber = refNumberInput.getText().toString();
		customerNumber = paymentCodeInput.getText().toString();
	}
	
	/**
	 * Checks the reference first, so when both fields are empty only the reference message appears
	 * in the 4099 dialog.
	 */
	private boolean validateInputs() {
		
		boolean validated = true;
		
		String strError = "";
		String strRef = refNumberInput.getText().toString();
		String strCust = paymentCodeInput.getText().toString();
		
		if (strRef.equals("") || strRef.equals(null)) {
			
			validated = false;
			strError = getString(R.string.e_pajak_advice_refno_empty);
		}
		else if (strCust.equals("") || strCust.equals(null)) {
			
			validated = false;
			strError = getString(R.string.e_pajak_advice_custno_empty);
		}
		if (!validated) {
			
			DialogHelper.showOneButtonDialog(this, 4099, "Error", strError, getString(R.string.back), this);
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
		else if (tag == 4112 && step == 1) {
			
			title = adviceResponse.getValue();
			DialogHelper.dismissDialogs();
			DialogHelper.showConfirmationNoPin(this, 4104, title, 
					adviceResponse.getText(), 
					getString(R.string.ok), this);
		}
		else 
			super.onDialogAction(tag, caller);
	}
	
	@Override
	public void onSessionEvent(int tag, Object data) {
		if (tag == 4105 && step == 1) {
			title = adviceResponse.getValue();
			DialogHelper.dismissDialogs();
			TimerManager.startIndicator();
			
			// Restarts the indicator and reconnects with the session's PIN flag and last
			// transaction id before showing the advice text again.
			AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
			DialogHelper.showConfirmationNoPin(this, 4104, title, 
					adviceResponse.getText(), 
					getString(R.string.ok), this);
		}
		else
			super.onSessionEvent(tag, data);
	}
	
	@Override
	public void notifySuccess(final Payload payload, Object tag) {
		
		super.notifySuccess(payload, tag);
		postToHandler(new Runnable() {

			@Override
			public void run() {
				
				if (payload.getTag().equals(PaymentSocketThread.papKeyword)) {
					
					ProgressHelper.dismiss();
					if (payload.getCode() == 1) {
						
						step = 1;
						adviceResponse = (ParsedPaymentResponse) payload;
						title = adviceResponse.getValue();
						DialogHelper.showConfirmationNoPin(AcPaymentPajakMPNAdvice.this, 4104, title, 
								adviceResponse.getText(), 
								getString(R.string.ok), AcPaymentPajakMPNAdvice.this);
					}
				}
				
			}
		});
		
	}

	@Override
	public void onDialogDismiss(int tag, Object caller) {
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
		} else if (nextButton == view) {
			if (validateInputs()) {
				DialogHelper.dismissDialogs();
				
				if (!checkConnectionState())
					return;
				// With no client this tap only reconnects, sends no request and shows no progress
				// dialog.
				if (AppRuntime.socketClient == null) {
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
					return;
				}
				ProgressHelper.show(this, "Loading", this);
				
				// The fields are read only after validation and the connection checks, just before
				// the request that uses them.
				readFormValues();
				AppRuntime.socketClient.requestTaxAdvice(refNumber, customerNumber);
				
			}
		} else
			super.onClick(view);
	}
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		
		super.setupActivity(savedInstance, R.layout.l_pajak_advice);
	}
	
	@Override
	public void initViews() {
		
		refNumberInput = (EditText) findViewById(R.id.et_input_no_ref);
		refNumberInput.setKeyListener(InputFilters.referenceKeyListener());
		paymentCodeInput = (EditText) findViewById(R.id.et_input_kode_bayar);
		paymentCodeInput.setKeyListener(InputFilters.codeKeyListener());
		// The payment code is capped at 20 characters and uses codeKeyListener, while the
		// reference uses referenceKeyListener.
		InputFilters.setMaxLength(paymentCodeInput, 20);
		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void initData() {
		
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_pajak_advice));
		step = 1;
		title = getString(R.string.title_pajak_advice);
		Object object = AppRuntime.cachedObjectA;
		if(object == null)
			return;
		
		// A cached object of any other type is ignored, leaving adviceResponse null until a reply
		// arrives.
		if(object instanceof ParsedPaymentResponse == false)
			return;
		
		adviceResponse = (ParsedPaymentResponse) object;
	
	}

}
