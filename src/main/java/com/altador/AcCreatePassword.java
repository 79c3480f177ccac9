/*
 * Collects a new eight-character password twice, checks it, and on a match stores the customer
 * profile and a PIN-derived key record before moving on to PIN authentication. initData takes the
 * profile from AppRuntime.cachedObjectA, initViews wires the two inputs and two buttons, and
 * onClick sends the second button to submit. submit writes the profile through saveProfile first
 * and calls saveBKey only if that succeeds. Either failure shows a toast, resets the session and
 * leaves the screen. On success the activity finishes, marks the session logged in and opens
 * AcPINAuthentication with stage "provision".
 */
package com.altador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.altador.transaction.AcTransactionList;

import app.database.DataStore;
import app.database.helper.BKeyDbHelper;
import app.database.helper.ProfileDbHelper;
import app.dialog.DialogHelper;
import app.input.InputFilterHelper;
import app.log.DebugLog;
import app.model.Payload;
import app.payment.response.CustomerDetail;
import app.progress.ProgressHelper;
import app.util.CodeUtils;
import app.util.Hasher;

public class AcCreatePassword extends BaseNavActivity {
	/**
	 * Required length of both entries; initViews also passes it to applyMaxLength for both input
	 * fields.
	 */
	private int pinLength = 8;
	private EditText pin1Input;
	private EditText pin2Input;
    private ImageButton firstButton;
    private ImageButton secondButton;

    /**
     * Set in initData only when the cached object is a CustomerDetail; saveProfile reads it before
     * its try block, so it must be non-null once submit reaches a match.
     */
    private CustomerDetail profile;

    /**
     * Goes through this class's onBackPressed, so the socket is closed before leaving.
     */
    void leaveScreen() {
        onBackPressed();
    }

    void submit(){
        String message = null;

        int pin1Count = pin1Input.length();
        String pin1PasswordStr = pin1Input.getText().toString();

        int pin2Count = pin2Input.length();
        String pin2PasswordStr = pin2Input.getText().toString();

        // Both message ids are keyed on the first field only: they pick the new-password text
        // while that field is empty or short, and the retype text otherwise. The retype checks
        // below run only after the first field has exactly pinLength characters, so they always
        // get the retype text; e.g. first "abcd1234" with an empty second field gives
        // e_crtpas_retype_password_empty.
        int emptyMessageId = (pin1Count == 0 ?
                R.string.e_crtpas_new_password_empty :
                R.string.e_crtpas_retype_password_empty);
        int incompleteMessageId = (pin1Count != pinLength ?
                R.string.e_crtpas_new_password_incomplete :
                R.string.e_crtpas_retype_password_incomplete);
        int charTypeErrorId = R.string.e_crtpas_new_password_nonalfanumerik;
        int notMatchMessageId = R.string.e_crtpas_password_notmatch;

        if (pin1Count == 0) {
            message = getString(emptyMessageId);
        } else
        if (pin1Count != pinLength) {
            message = getString(incompleteMessageId);
        } else
        if (!CodeUtils.isValidCode(pin1PasswordStr)) {
            message = getString(charTypeErrorId);
        } else
        if (pin2Count == 0) {
            message = getString(emptyMessageId); //retype
        } else
        if (pin2Count != pinLength) {
            message = getString(incompleteMessageId); //retype
        } else
        if (pin1PasswordStr.equals(pin2PasswordStr)) {
            String errorMessage = "";
            if( saveProfile(profile) ){
                if( saveBKey(AppRuntime.userSession, pin2PasswordStr) ){
                    // The activity finishes itself before the next screen starts, so going back
                    // from AcPINAuthentication does not return here.
                    finish();
                    AppRuntime.userSession.setLoggedIn(true);
                    ProgressHelper.show(this, getString(R.string.loading), this);
                    launchIntent = new Intent(this, AcPINAuthentication.class);
                    launchIntent.putExtra("stage", "provision");
                    startActivity(launchIntent);
                    return;
                } else {
                    errorMessage = "Save B key to DB Error";
                }
            } else {
                errorMessage = "Save Profile to DB Error";
            }
            // A failed save toasts the fixed error text, clears the session through PrefsHelper
            // and leaves through onBackPressed, which also closes the socket.
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            PrefsHelper.resetSession(this);
            onBackPressed();
            return;
        } else {
            message = getString(notMatchMessageId);
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Encrypts five of the profile fields one by one with profile.getLimit() as the key. It joins
	 * all eleven values with ":!:" in a fixed order, encrypts the joined string with the same key
	 * and writes it through ProfileDbHelper.update. A result of -1 counts as failure. Otherwise
	 * the same values are copied into the session setters, with five of them still in encrypted
	 * form. Exceptions are logged and give false, and the helper is closed in every case.
	 */
	boolean saveProfile(CustomerDetail profile) {
		String pin = profile.getLimit();

		String name = profile.getName();
		String accountNo = AppRuntime.userSession.encryptField(pin, profile.getAccountNo());
		String bankName = profile.getBankName();
		String branch = profile.getBranch();
		String currency = profile.getCurrency();
		String status = profile.getStatus();
		String createdDate = AppRuntime.userSession.encryptField(pin, profile.getCreatedDate());
		String expiryDate = AppRuntime.userSession.encryptField(pin, profile.getExpiryDate());
		String phone = AppRuntime.userSession.encryptField(pin, profile.getPhone());
		String email = AppRuntime.userSession.encryptField(pin, profile.getEmail());
		String note = profile.getNote();

		// The order of this concatenation defines the layout of the stored record; reordering or
		// adding fields changes that layout.
		String raw = AppRuntime.userSession.encryptData(pin,
				name + ":!:" + 
						accountNo + ":!:" + 
						bankName + ":!:" +
						branch + ":!:" +
						currency + ":!:" +
						status + ":!:" +
						createdDate + ":!:" +
						expiryDate + ":!:" +
						phone + ":!:" +
						email + ":!:" +
						note);

    	ProfileDbHelper dbSource = null;
		try {
			dbSource = new ProfileDbHelper(this);
			DebugLog.info("profileSaveToDb Profile");
	        if (dbSource.update(raw) != -1) {
	    		AppRuntime.userSession.setTransactionType(name);
	    		AppRuntime.userSession.setEmail(accountNo);
	    		AppRuntime.userSession.setSalt(bankName);
	    		AppRuntime.userSession.setNotes(branch);
	    		AppRuntime.userSession.setBankCode(currency);
	    		AppRuntime.userSession.setMerchantCode(status);
	    		AppRuntime.userSession.setUserName(pin);
	    		AppRuntime.userSession.setSecret(createdDate);
	    		AppRuntime.userSession.setAccountName(expiryDate);
	    		AppRuntime.userSession.setPhoneNumber(phone);
	    		AppRuntime.userSession.setReceiptNo(email);
	    		AppRuntime.userSession.setSessionId(note);
	            
	            return true;
	        } else {
	            return false;
	        }			
		} catch (Exception e) {
			DebugLog.error("profileSaveToDb Profile :"+e.toString());
		} finally {
			if(dbSource!=null)dbSource.close();
		}
		return false;
	}
	
    /**
     * Hashes the PIN bytes, encoded in the platform default charset, and Base64-encodes the
     * digest. That string goes in the same argument position that saveProfile uses for the key,
     * with the session's secret key as the data, and the result is written through BKeyDbHelper.
     * Only an exception makes this return false; the helper is closed either way.
     */
    boolean saveBKey(AppSettingsAccessor userSession, String pin) {
    	DataStore dataSource = null;
		try {
			Hasher hasherPass = new Hasher(pin.getBytes());
			byte[] temp = hasherPass.digest();
			
			String pin2HashBase64 = userSession.encryptData(Hasher.toBase64(temp), userSession.getSecretKey());
			dataSource = new BKeyDbHelper(this);
			DebugLog.info("saveBKey Bkey");
			dataSource.update(pin2HashBase64);

            return true;
		
		} catch (Exception e){
			DebugLog.error("saveBKey Bkey :"+e.toString());
		} finally {
			if(dataSource!=null)dataSource.close();
		}
        return false;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_activate);
	}
	
	@Override
	public synchronized void onBackPressed() {
		closeSocket();
		super.onBackPressed();
	}

	@Override
	public void initViews() {
        pin1Input = findViewById(R.id.input_pin1_et);
        pin2Input = findViewById(R.id.input_pin2_et);

        // Both fields get the same key listener and length cap, so the two entries accept the same
        // characters.
        pin1Input.setKeyListener(InputFilterHelper.InputFilters.createKeyListener());
        InputFilterHelper.InputFilters.applyMaxLength(pin1Input, pinLength);
        pin2Input.setKeyListener(InputFilterHelper.InputFilters.createKeyListener());
        InputFilterHelper.InputFilters.applyMaxLength(pin2Input, pinLength);

        firstButton = findViewById(R.id.btn_1st_ib);
        secondButton = findViewById(R.id.btn_2nd_ib);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
	}

	@Override
	public void initListeners() {}

	@Override
	public void initData() {
        setScreenId(2);
        
        if(AppRuntime.cachedObjectA!=null && AppRuntime.cachedObjectA instanceof CustomerDetail) {
        	profile = (CustomerDetail)AppRuntime.cachedObjectA;
        }
	}

	@Override
	public void notifySuccess(Payload payload, Object response) {}

	@Override
	public void onDialogAction(int dialogId, Object data) {
		super.onDialogAction(dialogId, data);
		// Dialog 4097 runs after the base handling: it ends this screen, marks the session logged
		// in and opens AcTransactionList.
		if (dialogId == 4097) {
			DialogHelper.dismissDialogs();
			finish();
			AppRuntime.userSession.setLoggedIn(true);
	        startActivity(launchIntent = new Intent(this, AcTransactionList.class));
		}
	}

	@Override
	public void onClick(View v) {
        // Clicks that BaseActivity.isRapidClick reports as rapid are ignored; any view other than
        // the two buttons goes to the base handler.
        if (!BaseActivity.isRapidClick()) {
    		if (v == firstButton) {
    			leaveScreen();
    		} else
    		if (v == secondButton) {
    			submit();
    		} else {
    			super.onClick(v);
    		}
        }
	}

}
