/*
 * Runs a form in which the user picks a proxy type and a source account, enters an identifier, and
 * then registers it in two round trips over AppRuntime.socketClient. initData reads the
 * RbfResponse that the previous screen left in AppRuntime.cachedObjectA and fills parallel label
 * and code lists. A valid Next press sends inquiryRegBiFast. A code 2 reply opens confirmation
 * dialog 4103, and that dialog's action requests an mToken. Session event 4103 then carries the
 * PIN or token that confirmRegBiFast sends together with the fields captured at inquiry time. The
 * stage field (1, 2 or 3) tells the dialog and session handlers which dialog to show again.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
import app.model.ProxyEntry;
import app.payment.response.Description;
import app.payment.response.MtkResponse;
import app.payment.response.RbfDescResponse;
import app.payment.response.RbfResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.ClickGuard;
import com.altador.R;

import java.util.ArrayList;

public class AcRegBiFast extends BaseNavActivity implements AdapterView.OnItemClickListener {
	private ArrayList<FromAccount> accountList;
	private ArrayList<String> accountNames, accountNumbers, accountTypes;
	private Button accountButton, typeButton, nextButton;
	/**
	 * stage is 1 after initData, 2 after the code 2 reply and 3 after the code 3 reply.
	 * selectedTypeIndex is a position in typeLabels and typeCodes, starts at 0 and is set by the
	 * type list dialog.
	 */
	private int stage, selectedTypeIndex;
	String title;
	/**
	 * requestId, sourceAccount, typeLabel, typeCode and targetId are set before the inquiry and
	 * sent again unchanged with confirmRegBiFast, so both requests describe the same registration.
	 */
	private String token, typeLabel, targetId, typeCode, sourceAccount, requestId;
	private EditText accountIdInput;
	RbfResponse requestInfo;
	RbfDescResponse responsePcs;
	Description shareResponse;
	ArrayList<ProxyEntry> typeList;
	private ArrayList<String> typeLabels, typeCodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.l_reg_bifast);
	}

	@Override
	public void initViews() {
		typeButton=(Button) findViewById(R.id.btn_type_bifast);
		accountButton=(Button) findViewById(R.id.btn_rek_sumber);
		nextButton = (Button) findViewById(R.id.next);
		accountIdInput = (EditText) findViewById(R.id.et_id_bifast);
		getString(R.string.pin_hint);
		accountButton.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	/**
	 * Builds three lists whose index i all describe account i. When getAccounts returns null the
	 * lists stay null, and the account button then returns without opening a dialog.
	 */
	private void loadAccountLists() {
		accountList = requestInfo.getAccounts();
		if (accountList!=null) {
			accountNames       = new ArrayList<String>();
			accountNumbers     = new ArrayList<String>();
	        accountTypes       = new ArrayList<String>();

	        int    i         = 0;
	        int    listSize  = accountList.size();
	        FromAccount entry = null;

	        for(i=0; i < listSize; i++) {
	            entry = accountList.get(i);
	            accountNames.add(entry.getName());
	            accountNumbers.add(entry.getNumber());
	            accountTypes.add(entry.getType());
	        }
        }

	}

	/**
	 * Appends onto typeLabels and typeCodes, so initData must create them first. Position i in
	 * both lists is the position that the type dialog reports and that onClick reads through
	 * selectedTypeIndex.
	 */
	private void loadTypeList() {
		typeList = requestInfo.getProxies();
		if (typeList != null) {
			for (int i = 0; i < typeList.size(); i++) {
				typeLabels.add(typeList.get(i).getLabel());
				typeCodes.add(typeList.get(i).getCode());
			}
		}
	}

	/**
	 * Checks in order: a type has been chosen (the button no longer shows its placeholder), the
	 * identifier is not empty, and an account has been chosen. Only the first failure is shown, in
	 * dialog 4099, which onDialogAction just dismisses.
	 */
	private boolean validateInput() {
		String message;
		if (typeButton.getText().toString().equalsIgnoreCase(getString(R.string.label_pilih_type_bifast)))
			message = getString(R.string.e_rbf_1);
		else if (accountIdInput.getText().toString().isEmpty())
			message = getString(R.string.e_rbf_2);
		else if (accountButton.getText().toString().equalsIgnoreCase(getString(R.string.label_pilih_no_account)))
			message = getString(R.string.e_rbf_3);
		else
			return true;
		DialogHelper.showOneButtonDialog(this, 4099,
				"Error", message, getString(R.string.back), this);
		return false;
	}

	/**
	 * Codes that end in return are fully handled here. Code 4097 uses break, so it also reaches
	 * super, as does 4112 at stage 1 and any unlisted code.
	 */
	public void onDialogAction(final int requestCode, Object obj) {
		switch (requestCode) {
			case 4097:
				DialogHelper.dismissDialogs();
				break;
			case 4099:
				DialogHelper.dismissDialogs();
				return;
			case 4100:
				DialogHelper.dismissDialogs();
				this.finish();
				return;
			case 4104:
				DialogHelper.dismissDialogs();
				finishTransaction();
				return;
			case 4102:
				DialogHelper.dismissDialogs();
				// Shows the stage 2 confirmation again, which needs responsePcs from the code 2
				// reply.
				DialogHelper.showConfirmation(this,
						4103, this.title,
						this.responsePcs.getDescription(),
						getString(R.string.batal),
						getString(R.string.send), this);
				return;
			case 4112:
				// At stage 2 this reopens the send confirmation. At stage 3 it shows the final
				// description with only OK, and OK leads to finishTransaction through 4104.
				if(this.stage == 2) {
					DialogHelper.dismissDialogs();
					DialogHelper.showConfirmation(this, 4103, this.title,
							this.responsePcs.getDescription(), getString(R.string.batal), getString(R.string.send), this);
					return;
				} else if(this.stage == 3) {
	                DialogHelper.dismissDialogs();
	                DialogHelper.showConfirmationNoPin(this, 4104, this.title,
	                		this.shareResponse.getDescription(), getString(R.string.ok), this);
	                return;
				}
				break;
			case 4103:
				ProgressHelper.show(this, "Loading", this);
				// Requests an mToken for this requestId. Its reply comes back through
				// notifySuccess under mtkAlias.
				AppRuntime.socketClient.requestMToken(this.requestId);
				return;
		}
		super.onDialogAction(requestCode, obj);
	}

	/**
	 * Event 4105 reconnects the socket with the session's PIN flag and last transaction id, then
	 * shows again the dialog that belongs to the current stage. Event 4103 carries the entered PIN
	 * or token.
	 */
	public void onSessionEvent(final int sessionEvent, Object data) {
		switch (sessionEvent) {
			case 4105:
				if(stage == 2) {
					DialogHelper.dismissDialogs();
					TimerManager.startIndicator();
					AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
	                DialogHelper.showConfirmation(this, 4103,
	                		this.title, this.responsePcs.getDescription(), getString(R.string.batal), getString(R.string.send), this);
	                return;
				} else if(stage == 3) {
	                DialogHelper.dismissDialogs();
	                TimerManager.startIndicator();
					AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
					DialogHelper.showConfirmationNoPin(this, 4104, this.title,
							this.shareResponse.getDescription(), getString(R.string.ok), this);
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
					// A value containing ":!:" is split by CodeUtils.splitString, and its first
					// two pieces fill the last two arguments. Otherwise the whole value is sent
					// with an empty second argument.
					if (pinOrToken.contains(":!:")) {
						String[] parts = CodeUtils.splitString(pinOrToken, ":!:");
						AppRuntime.socketClient.confirmRegBiFast(this.requestId, this.sourceAccount, this.typeLabel, this.typeCode,
								this.targetId, parts[0], parts[1]);
					} else {
						AppRuntime.socketClient.confirmRegBiFast(this.requestId, this.sourceAccount, this.typeLabel, this.typeCode,
								this.targetId, pinOrToken, "");
					}
				}
				return;
		}
		super.onSessionEvent(sessionEvent, data);
	}

	/**
	 * These placeholder texts are the exact strings that validateInput compares against to detect
	 * "nothing chosen yet".
	 */
	public void initListeners() {
		this.typeButton.setText(R.string.label_pilih_type_bifast);
		this.accountButton.setText(R.string.label_pilih_no_account);
	}

	/**
	 * Resets every captured field to empty and stage to 1. The lists are created only when the
	 * cached object is an RbfResponse. Otherwise typeLabels stays null and the type button returns
	 * early.
	 */
	public void initData() {
		this.title = getString(R.string.title_reg_bifast);
		setupNavBar(R.drawable.back, getString(R.string.back), this.title,
				true);
		setScreenId(4);
		this.stage = 1;
		this.requestId = "";
		this.typeLabel = "";
		this.targetId = "";
		this.typeCode = "";
		this.sourceAccount = "";

        Object sharedObject = AppRuntime.cachedObjectA;
        if (sharedObject != null && sharedObject instanceof RbfResponse) {
			requestInfo = (RbfResponse) sharedObject;
			this.requestId = requestInfo.getMessageCode();
			typeList = new ArrayList<>();
			typeLabels = new ArrayList<>();
			typeCodes = new ArrayList<>();
			loadAccountLists();
			loadTypeList();
        }
	}

	public void onClick(View v) {
		ArrayList<String> list;
		String tag;
		if (ClickGuard.isRapidClick()) {
			return;
		}
		// validateInput runs only for the Next button and shows its own error dialog. After this
		// block, a Next press still reaches the final else and calls super.onClick.
		if (v == this.nextButton && validateInput()) {
			if (!checkConnectionState())
				return;
			if(AppRuntime.socketClient != null) {
				this.targetId = accountIdInput.getText().toString();

				// Only positions 0 and 1 are rewritten. For example, "08123" at position 0 becomes
				// "628123", and text at position 1 is upper-cased. Any other position is sent as
				// typed.
				if (selectedTypeIndex == 0) {
					// Local phone number: replace the leading 0 with the 62 country code
					if(targetId.startsWith("0"))
						targetId = "62"+targetId.substring(1);
				} else if (selectedTypeIndex == 1)
					targetId = targetId.toUpperCase();
				// The button text is the account name chosen from accountNames, because
				// validateInput rejects the placeholder.
				sourceAccount = accountButton.getText().toString();
				typeLabel = typeLabels.get(selectedTypeIndex);
				typeCode = typeCodes.get(selectedTypeIndex);
				DebugLog.info("XXXXXXXXX: " + requestId + " " + sourceAccount + " " + typeLabel + " " + typeCode + " " + targetId);
				// The reply arrives in notifySuccess under regfastAlias.
				AppRuntime.socketClient.inquiryRegBiFast(this.requestId, this.sourceAccount, this.typeLabel,
						this.typeCode, this.targetId);
			} else {
				// With no socket client, this only starts a connection, so the user must press
				// Next again.
				AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
			}

		}
		// The tag given to showListDialog comes back as the parent's tag in onItemClick and tells
		// the two lists apart.
		if (this.accountButton == v) {
			if(this.accountNames == null || this.accountNames.size() <= 0) 
				return; 
			list = this.accountNames;
			tag = "0x1001";
        } else if (this.typeButton == v) {
			list = this.typeLabels;
			if (list == null)
				return;
			tag = "0x1002";
		} else {
			super.onClick(v);
			return;
		}
		DialogHelper.showListDialog(this, tag, list, this);
	}

	/**
	 * pos indexes the list that was shown: accountNames for tag "0x1001" and typeLabels for tag
	 * "0x1002".
	 */
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		String tag = (String) parent.getTag();
		if (tag != null) {
			DialogHelper.dismissDialogs();
			if (tag.equals("0x1001")) {
				accountButton.setText(this.accountNames.get(pos));
			}
			if (tag.equals("0x1002")) {
				selectedTypeIndex = pos;
				// Changing the type clears the identifier so that text in the old format is not
				// kept. Position 0 takes digits only and position 1 uses an email-style keyboard.
				if (pos == 0) {
					accountIdInput.setText("");
					accountIdInput.setKeyListener(InputFilters.numericKeyListener());
				}
				else if (pos == 1) {
					accountIdInput.setText("");
					accountIdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}
				typeButton.setText(this.typeLabels.get(pos));
			}
		}
	}

	/**
	 * super runs first, and the handling below is posted to the UI thread.
	 */
	@Override
	public void notifySuccess(Payload payload, Object data) {
		super.notifySuccess(payload, data);

		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (payload.getTag().equals(PaymentSocketThread.regfastAlias)) {
					ProgressHelper.dismiss();

					// A code 2 payload is cast to RbfDescResponse, and its description feeds every
					// later re-display of dialog 4103.
					if (payload.getCode() == 2) {
						stage = 2;
						responsePcs = (RbfDescResponse) payload;
						DebugLog.info("RBF2_Pcs:: " + responsePcs.getDescription());

						DialogHelper.showConfirmation(AcRegBiFast.this, 4103, title, responsePcs.getDescription(),
								getString(R.string.batal), getString(R.string.send), AcRegBiFast.this);
					}
					// A code 3 payload ends the flow by opening AcShareResi with the description
					// as the "description" extra.
					if (payload.getCode() == 3) {
						stage = 3;
						shareResponse = (Description) payload;
						launchIntent = new Intent(AcRegBiFast.this, AcShareResi.class);
						launchIntent.putExtra("description", shareResponse.getDescription());
						AcRegBiFast.this.startActivity(launchIntent);
					}
				} else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
					ProgressHelper.dismiss();
					Toast.makeText(AcRegBiFast.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
					MtkResponse mtkResponse = (MtkResponse) payload;
					token = mtkResponse.getText();
				}
			}
		});
	}

	/**
	 * Dismissing confirmation 4103 ends the whole transaction rather than returning to the form.
	 */
	@Override
	public void onDialogDismiss(int requestCode, Object data) {
		if (requestCode == 4103) {
			DialogHelper.dismissDialogs();
			finishTransaction();
		} else {
			super.onDialogDismiss(requestCode, data);
		}
	}

}
