/*
 * Runs an SMS notification request form: the user picks a source account and an amount, may enter
 * an email, and the request goes out over AppRuntime.socketClient in two round trips. initData
 * reads the NtifResponse cached by the previous screen. Next sends inquirySmsNotif with values
 * from collectFormData. A code 2 reply opens confirmation dialog 4103, whose action requests an
 * mToken. Session event 4103 then delivers the PIN or token that confirmSmsNotif sends with those
 * same values. A code 3 reply caches the AlertText and opens AcShareResi.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.filter.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.AlertText;
import app.payment.response.MtkResponse;
import app.payment.response.NtifDetailResponse;
import app.payment.response.NtifResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.ClickGuard;
import com.altador.R;

import java.util.ArrayList;

public class AcRequestSMSNotif extends BaseNavActivity implements AdapterView.OnItemClickListener {
	private ArrayList<String> accountNumbers, accountTypes, accountNames;
	private ArrayList<FromAccount> accountList;

	private NtifResponse requestInfo;
	private NtifDetailResponse responseInfo;
	private AlertText shareInfo;
	/**
	 * sourceNumber, selectedAccount, emailValue, amount and flag are filled by collectFormData at
	 * the Next press and reused unchanged in confirmSmsNotif.
	 */
	private String sourceNumber, selectedAccount, flag, amount, emailValue, amountLabel, title, token;
	private Button accountButton, amountButton, nextButton;
	private EditText emailField, creditField;
	/**
	 * stage is 1 from initData, 2 after the code 2 reply and 3 after the code 3 reply. Only stage
	 * 2 changes how dialog 4112 and session event 4105 are handled.
	 */
	private int stage, selectedAmountIndex;
	/**
	 * These are the labels from the ary_nominal_req_notif resource, shown in the amount dialog and
	 * on the amount button.
	 */
	private String[] amountOptions;

	protected void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.l_request_sms_notif);
	}

	
	public void initViews() {
		accountButton=(Button) findViewById(R.id.btn_rek_sumber);
		emailField=(EditText) findViewById(R.id.et_email);
		amountButton=(Button) findViewById(R.id.btn_nominal_transaksi);
		creditField=(EditText) findViewById(R.id.et_kredit);
		nextButton = (Button) findViewById(R.id.next);

		accountButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		amountButton.setOnClickListener(this);
        creditField.setKeyListener(InputFilters.numericKeyListener());
        InputFilters.setMaxLength(emailField, 30);
	}

	/**
	 * Reads the form as it stands at the Next press. The amount keeps only the digits of the
	 * button label, so "Rp 50.000" becomes "50000". The flag is always "0".
	 */
	private void collectFormData()
	{
        this.sourceNumber     = requestInfo.getMessageCode();
        this.selectedAccount = accountButton.getText().toString();
        this.emailValue      = emailField.getText().toString();
        this.amountLabel     = amountButton.getText().toString();
        this.amount          = this.amountLabel.replaceAll("[^0-9]", "");
        this.flag            = "0";
	}

	/**
	 * An empty email passes. A non-empty one must satisfy CodeUtils.isValidEmail, or dialog 4099
	 * is shown and Next stops.
	 */
	private boolean validateEmail() {
		String email = emailField.getText().toString();
		if (!emailField.getText().toString().equals("")  && !CodeUtils.isValidEmail(email)) {
			DialogHelper.showOneButtonDialog(this, 4099,
					"Error", getString(R.string.e_req_smsnotif_invalid_email), getString(R.string.back), this);
			return false;
		}
		return true;
	}
	
	/**
	 * Fills three lists in which index i of each belongs to account i. A null account list leaves
	 * all three null.
	 */
	void loadAccountLists() {
		accountList = requestInfo.getAccounts();
		if (accountList!=null) {
			accountNames       = new ArrayList<String>();
			accountNumbers   = new ArrayList<String>();
	        accountTypes       = new ArrayList<String>();
	        
	        int    i         = 0;
	        int    listSize  = accountList.size();
	        FromAccount entry = null;
	        
	        for(i=0; i < listSize; i++)
	        {
	            entry = accountList.get(i);
	            accountNames.add(entry.getName());
	            accountNumbers.add(entry.getNumber());
	            accountTypes.add(entry.getType());
	        }
        }
		
	}

	/**
	 * The unlisted codes and 4112 outside stage 2 break out to super, while handled codes return.
	 */
	public void onDialogAction(final int requestCode, Object obj) {
        switch (requestCode) {
            default:
                break;
            case 4099:
                DialogHelper.dismissDialogs();
                return;
            case 4102:
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this,
                        4103, this.title,
                        this.responseInfo.getText(),
                        getString(R.string.batal),
                        getString(R.string.send), this);
                return;
            case 4112:
                if (this.stage == 2) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmation(this, 4103,
                            this.title, this.responseInfo.getText(),
                            getString(R.string.batal),
                            getString(R.string.send), this);
                    return;
                }
                break;
            // Requests an mToken for sourceNumber. Its reply is handled under mtkAlias in
            // notifySuccess.
            case 4103:
                ProgressHelper.show(this, "Loading", this);
                AppRuntime.socketClient.requestMToken(this.sourceNumber);
                return;
        }
        super.onDialogAction(requestCode, obj);
	}

	/**
	 * Event 4105 at stage 2 restarts the indicator, reconnects and shows the confirmation again.
	 * Event 4103 carries the PIN or token for the final request.
	 */
	public void onSessionEvent(final int sessionEvent, Object data) {
        switch (sessionEvent) {
            default:
                break;
            case 4105:
                if (stage == 2) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmation(this,
                            4103, this.title, this.responseInfo.getText(),
                            getString(R.string.batal),
                            getString(R.string.send), this);
                    return;
                }
                break;
            case 4103:
                if (data != null) {
                    String pinOrToken = (String) data;
                    DialogHelper.dismissDialogs();
                    if (!checkConnectionState())
                        return;
                    ProgressHelper.show(this, "Loading", this);
                    // When the value contains ":!:", CodeUtils.splitString divides it and its
                    // first two pieces fill the last two arguments. Otherwise the whole value goes
                    // with an empty second argument.
                    if (pinOrToken.contains(":!:")) {
                        String[] parts = CodeUtils.splitString(pinOrToken, ":!:");
                        AppRuntime.socketClient.confirmSmsNotif(this.sourceNumber, this.selectedAccount, this.emailValue,
                                this.amount, this.flag, parts[0], parts[1]);
                    } else {
                        AppRuntime.socketClient.confirmSmsNotif(this.sourceNumber, this.selectedAccount, this.emailValue,
                                this.amount, this.flag, pinOrToken, "");
                    }
                }
                return;
        }

	    super.onSessionEvent(sessionEvent, data);
	}

    public void initListeners() {
        // Preselects the first account, when there is one, and the first amount. Needs initData
        // to have loaded amountOptions.
        if (this.accountNames != null && !this.accountNames.isEmpty()) {
            this.selectedAccount = this.accountNames.get(0);
            this.accountButton.setText(this.selectedAccount);
        }
        this.amountButton.setText(this.amountOptions[0]);
    }

	/**
	 * Loads the amount labels before anything else, because initListeners reads amountOptions[0].
	 * Accounts are loaded only when the cached object is an NtifResponse.
	 */
	public void initData() {
        setScreenId(4);
        setNavBarNoFaq(getString(R.string.back), getString(R.string.title_notifikasi_btn));
        this.title = getString(R.string.title_notifikasi_btn);
        this.stage = 1;
        this.amountOptions = getResources().getStringArray(R.array.ary_nominal_req_notif);
        Object object = AppRuntime.cachedObjectA;

        if ((object != null) && ((object instanceof NtifResponse))) {
            this.requestInfo = ((NtifResponse)object);
            this.sourceNumber = this.requestInfo.getMessageCode();

            loadAccountLists();
        }
	}

	/**
	 * The account dialog opens only when there are two or more accounts. With one account, the one
	 * preselected by initListeners stays. Next checks the email first, then the connection, then
	 * the client.
	 */
	public void onClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }

        if (this.accountButton == v) {
            if (this.accountNames != null && this.accountNames.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", this.accountNames, this);
                return;
            }
        } else if (this.amountButton == v) {
            DialogHelper.showOptionsDialog(this, "0x1002", this.amountOptions, this);
        } else if (this.nextButton == v) {
            if (!validateEmail())
                return;
            if (!checkConnectionState())
                return;
            if(AppRuntime.socketClient != null) {
	            ProgressHelper.show(this, "Loading", this);
	            collectFormData();
	            // collectFormData runs just before this call, so the inquiry and the later
	            // confirmation carry identical values.
	            AppRuntime.socketClient.inquirySmsNotif(sourceNumber, selectedAccount,emailValue, amount, flag);
            } else {
            	// With no socket client, this only connects, so Next has to be pressed again.
            	AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
            }
        } else super.onClick(v);
	}


    /**
     * The tag set when the dialog opened decides whether pos indexes accountNames or
     * amountOptions.
     */
    public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
        String tag = (String)adapter.getTag();

        if (tag != null) {
            DialogHelper.dismissDialogs();

            if (tag.equals("0x1001")) {
                this.selectedAccount = this.accountNames.get(pos);

                this.accountButton.setText(this.selectedAccount);
            } else if (tag.equals("0x1002")) {
                this.selectedAmountIndex = pos;

                this.amountButton.setText(this.amountOptions[pos]);
                return;
            }
        }
    }


    /**
     * super runs first, and the payload is handled on the UI thread. Tags other than ntifAlias and
     * mtkAlias are ignored.
     */
    public void notifySuccess(Payload payload, Object data) {
        super.notifySuccess(payload, data);
        
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if(payload.getTag().equals(PaymentSocketThread.ntifAlias)) {
                    ProgressHelper.dismiss();

                    if(payload.getCode() == 2) {
                        stage = 2;
                        responseInfo = (NtifDetailResponse)payload;
                        DebugLog.info(responseInfo.getText());

                        DialogHelper.showConfirmation(AcRequestSMSNotif.this, 4103, title, responseInfo.getText(), getString(R.string.batal), getString(R.string.send), AcRequestSMSNotif.this);
                    }
                    else if(payload.getCode() == 3) {
                        stage = 3;
                        shareInfo = (AlertText)payload;
                        // The AlertText replaces the NtifResponse in AppRuntime.cachedObjectA
                        // before AcShareResi starts, and its text is also passed as the
                        // "description" extra.
                        AppRuntime.cachedObjectA = shareInfo;
                        launchIntent = new Intent(AcRequestSMSNotif.this, AcShareResi.class);
                        launchIntent.putExtra("description", shareInfo.getText());
                        AcRequestSMSNotif.this.startActivity(launchIntent);
                    }
                }
                else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcRequestSMSNotif.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse mtkResponse = (MtkResponse) payload;
                    token = mtkResponse.getText();
                }
            }
        });
    }

    /**
     * Dismissing confirmation 4103 ends the whole transaction. Every other code goes to super.
     */
    @Override
    public void onDialogDismiss(int requestCode, Object data) {
        switch (requestCode) {
            default:
                super.onDialogDismiss(requestCode, data);
                break;
            case 4103:
                DialogHelper.dismissDialogs();
                finishTransaction();
                break;
        }
    }
}
