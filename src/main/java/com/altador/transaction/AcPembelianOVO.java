/*
 * Runs a top-up screen that sends a purchase to a payment server through the socket client held in
 * AppRuntime. initData reads a cached PurchaseAccountList into parallel lists of source accounts
 * and saved purchases, and initListeners uses the optionNames array that initData loads. List
 * dialogs tagged "0x1001" to "0x1003" change the selected indices. The Next button validates the
 * form, copies it into fields and sends an inquiry. A reply with code 2 shows a confirmation whose
 * entered PIN triggers the real top-up, and code 3 opens a receipt screen; pendingStep remembers
 * which reply came last so its dialog can be shown again after a reconnect.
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
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.model.PurchaseRequest;
import app.payment.response.AlertPayload;
import app.payment.response.MessagePayload;
import app.payment.response.MtkResponse;
import app.payment.response.PurchaseAccountList;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import app.input.InputFilterHelper;

import java.util.ArrayList;

public class AcPembelianOVO extends BaseNavActivity implements AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	private ArrayList<FromAccount> sourceItems;
	private ArrayList<PurchaseRequest> purchaseProducts;
	private PurchaseAccountList topupSession;
	private MessagePayload topupRequest;
	private AlertPayload topupResult;
	/**
	 * sourceNames, sourceCodes and sourceExtras are filled in one loop, so index i in each refers
	 * to the same account, and sourceIndex picks from all three.
	 */
	private ArrayList<String> sourceNames;
	private ArrayList<String> sourceCodes;
	private ArrayList<String> sourceExtras;
	/**
	 * productCodes holds each saved purchase's customer number and productNominals its provider
	 * code; buildRequestFields sends them as target number and alias, and productLabels joins both
	 * as "customer - provider" for display.
	 */
	private ArrayList<String> productCodes;
    private ArrayList<String> productNominals;
    private ArrayList<String> productLabels;
	private String topupTitle;
	private String[] optionNames;

	private String sessionId;
	private String sourceAccount;// No rek sumber dana

	private String targetNumber;
	/**
	 * Holds "1" or "0"; the toggle sets it, and choosing a saved purchase forces it back to "0".
	 */
	private String saveAliasFlag;
	private String sourceCode;// code rek sumber dana
	private String nominalValue;
	private String aliasValue;
	private String authToken;// mToken result

    /**
     * Starts at 1 in initData, becomes 2 after an inquiry reply with code 2 and 3 after a reply
     * with code 3; dialog ids 4112 and 4105 use it to pick which dialog to show again.
     */
    private int pendingStep;
    private int sourceIndex;
    private int optionIndex;
    private int productIndex;
	/**
	 * Used as the starting index for both the source button and the purchase button text, matching
	 * the default 0 of sourceIndex and productIndex.
	 */
	private int defaultSourceIndex = 0;

	private Button sourceButton;
	private Button optionButton;
	private Button purchaseButton;
	private Button topupButton;
	private Button nextButton;

    private EditText nominalInput;
	private EditText aliasInput;
	private EditText phoneInput;
	private ToggleButton saveAliasToggle;

	private LinearLayout optionLayout;
	private LinearLayout optionLayout2;
	private LinearLayout purchaseLayout;
	private TextView purchaseLabel;
	private TextView topupLabel;

	@Override
	protected void onCreate(Bundle inState) {
		super.setupActivity(inState, R.layout.l_pembelian_gopay);
	}

	@Override
	public void initViews() {
		this.sourceButton = (Button) this.findViewById(R.id.btn_rek_sumber);
		this.optionButton = (Button) this.findViewById(R.id.btn_pilih_opsi);
		this.optionLayout = (LinearLayout) this.findViewById(R.id.ll_input_option);
		this.topupLabel = (TextView) this.findViewById(R.id.tv_pilih_topup);
		this.topupButton = (Button) this.findViewById(R.id.btn_pilih_topup);
		this.phoneInput = (EditText) this.findViewById(R.id.et_input_hp_no);
		this.purchaseLayout = (LinearLayout) this.findViewById(R.id.ll_daftar_pembelian);
		this.purchaseLabel = (TextView) this.findViewById(R.id.tv_daftar_pembelian);
		this.purchaseButton = (Button) this.findViewById(R.id.btn_daftar_pembelian);
		this.nominalInput = (EditText) this.findViewById(R.id.et_nominal);
		this.optionLayout2 = (LinearLayout) this.findViewById(R.id.ll_input_option2);
		this.saveAliasToggle = (ToggleButton) this.findViewById(R.id.save_alias);
		this.aliasInput = (EditText) this.findViewById(R.id.et_alias);
		this.nextButton = (Button) this.findViewById(R.id.next);

		// The top-up chooser is never shown by this screen.
		this.topupLabel.setVisibility(View.GONE);
		this.topupButton.setVisibility(View.GONE);

		this.sourceButton.setOnClickListener(this);
		this.optionButton.setOnClickListener(this);
		this.purchaseButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		this.saveAliasToggle.setOnCheckedChangeListener(this);

		this.phoneInput.setKeyListener(InputFilterHelper.InputFilters.numericKeyListener());
		this.nominalInput.setKeyListener(InputFilterHelper.InputFilters.numericKeyListener());
		InputFilterHelper.InputFilters.setMaxLength(this.phoneInput, 20);
		// Nine digits caps the amount at 999999999, which stays well inside the long range used by
		// Long.parseLong in validateInput.
		InputFilterHelper.InputFilters.setMaxLength(this.nominalInput, 9);
		InputFilterHelper.InputFilters.setMaxLength(this.aliasInput, 15);
	}

	@Override
	public void initListeners() {
		// The lists stay null when no cached session was found, so the button keeps its layout
		// text.
		if (this.sourceNames != null) {
			this.sourceButton.setText(this.sourceNames.get(this.defaultSourceIndex));
		}
		// Expects the option array resource to have at least one entry, and expects initData to
		// have already loaded it.
		this.optionButton.setText(this.optionNames[0]);
		if (this.productLabels != null) {
			this.purchaseLabel.setText(R.string.favorit_ovo);
			this.purchaseButton.setText(this.productLabels.get(this.defaultSourceIndex));
		}
	}

	@Override
	public void initData() {
		this.setScreenId(4);
        this.pendingStep = 1;
		this.topupTitle = this.getString(R.string.title_topup_ovo);
		this.optionNames = this.getResources().getStringArray(R.array.ary_pilih_opsi_topup_ovo);

		this.setNavBarTitle(this.getString(R.string.back), this.topupTitle);
		this.saveAliasFlag = "0";

		Object cached = AppRuntime.cachedObjectA;
		// instanceof is already false for null, so the cast only happens for a real
		// PurchaseAccountList.
		if (cached != null && cached instanceof PurchaseAccountList) {
            this.topupSession = (PurchaseAccountList) cached;
			this.sessionId = this.topupSession.getSessionId();
			this.loadSources();
			this.loadPurchaseItems();
		}
	}

	/**
	 * Every option change clears all three inputs. With option 0 the manual phone and alias inputs
	 * are shown and the saved list is hidden; with option 1 the saved list is shown and both input
	 * layouts are hidden.
	 */
	private void updateInputVisibility() {
		if (this.optionNames.length >= 1) {
			this.optionLayout.setVisibility(View.VISIBLE);
			this.optionLayout2.setVisibility(View.VISIBLE);
			this.purchaseLayout.setVisibility(View.GONE);
			this.phoneInput.getText().clear();
			this.nominalInput.getText().clear();
			this.aliasInput.getText().clear();

			if (this.optionNames.length > 1) {
				if (this.optionIndex == 1) {
					this.purchaseLayout.setVisibility(View.VISIBLE);
					this.optionLayout2.setVisibility(View.GONE);
					this.optionLayout.setVisibility(View.GONE);
					this.nominalInput.getText().clear();
				}
			}
		}
	}

	private void loadSources() {
		// If the session has no accounts, the three lists stay null and the source picker never
		// opens.
		this.sourceItems = this.topupSession.getAccounts();
		if (this.sourceItems != null) {
			this.sourceNames = new ArrayList<String>();
			this.sourceCodes = new ArrayList<String>();
			this.sourceExtras = new ArrayList<String>();
			for (int i = 0, len = this.sourceItems.size(); i < len; i++) {
				FromAccount acc = this.sourceItems.get(i);
				this.sourceNames.add(acc.getAccountNumber());
				this.sourceCodes.add(acc.getAccountCode());
				this.sourceExtras.add(acc.getExtra());
			}
		}
	}

	private void loadPurchaseItems() {

        this.purchaseProducts = this.topupSession.getPurchases();
        if (this.purchaseProducts != null) {
            this.productCodes = new ArrayList<String>();
            this.productNominals = new ArrayList<String>();
            this.productLabels = new ArrayList<String>();
            for (int i = 0, len = this.purchaseProducts.size(); i < len; i++) {
                PurchaseRequest item = this.purchaseProducts.get(i);
                this.productCodes.add(item.getCustomerNo());
                this.productNominals.add(item.getProviderCode());
                this.productLabels.add(item.getCustomerNo() + " - " + item.getProviderCode());
            }
        }

        // When there are no saved purchases, productLabels is null and the log shows "null".
        DebugLog.info("** g_2aryLstStrPurchaseItem : " + this.productLabels);
    }

	private void buildRequestFields() {
		// Reads the button text rather than sourceNames; onItemClick keeps both in step with
		// sourceIndex.
		this.sourceAccount = this.sourceButton.getText().toString();
		// Needs the lists filled by loadSources; it cannot run without a cached session.
		this.sourceCode = this.sourceCodes.get(this.sourceIndex);
		this.nominalValue = this.nominalInput.getText().toString();
		if (this.optionIndex == 0) {
			this.targetNumber = this.phoneInput.getText().toString();
			this.aliasValue = this.aliasInput.getText().toString();
		} else {
            // A saved purchase is always sent with the save flag off, even if the toggle was
            // checked earlier.
            this.saveAliasFlag = "0";
			this.targetNumber = this.productCodes.get(this.productIndex);
			this.aliasValue = this.productNominals.get(this.productIndex);
		}
	}

	/**
	 * Checks run in order and the first failure shows error dialog 4099 and returns false. The
	 * minimum amount is 10000, so "9500" is rejected and "10000" passes. Option 1 skips the phone
	 * and alias checks because those values come from the saved purchase.
	 */
	private boolean validateInput() {
		boolean valid = false;
		if (this.optionIndex == 0) {
			if (this.phoneInput.getText().toString().equals("") || this.phoneInput.getText().toString() == null) {
				DialogHelper.showOneButtonDialog(this, 4099, "Error", this
						.getString(R.string.e_purgopay_hpno_empty), this.getString(R.string.back), this);
				valid = false;
			} else if (this.nominalInput.getText().toString().equals("")
					|| this.nominalInput.getText().toString() == null) {
				DialogHelper.showOneButtonDialog(this, 4099, "Error", this
						.getString(R.string.e_purgopay_nominal_empty), this.getString(R.string.back), this);
				valid = false;
			} else if (Long.parseLong(this.nominalInput.getText().toString()) < 10000) {
				DialogHelper.showOneButtonDialog(this, 4099, "Error", this
						.getString(R.string.e_purchase_ovo1), this.getString(R.string.back), this);
				valid = false;
			} else if (this.saveAliasToggle.isChecked() && this.aliasInput.getText().toString().equals("")) {
				DialogHelper.showOneButtonDialog(this, 4099, "Error", this
						.getString(R.string.e_purgopay_alias_empty), this.getString(R.string.back), this);
				valid = false;
			} else {
				valid = true;
			}
		} else {
			if (this.nominalInput.getText().toString().equals("")
					|| this.nominalInput.getText().toString() == null) {
				DialogHelper.showOneButtonDialog(this, 4099, "Error", this
						.getString(R.string.e_purgopay_nominal_empty), this.getString(R.string.back), this);
				valid = false;
			} else if (Long.parseLong(this.nominalInput.getText().toString()) < 10000) {
				DialogHelper.showOneButtonDialog(this, 4099, "Error", this
						.getString(R.string.e_purchase_ovo1), this.getString(R.string.back), this);
				valid = false;
			} else {
				valid = true;
			}
		}

		return valid;
	}

	@Override
	public void onDialogAction(int dialogId, Object obj) {

		// 4099 closes an error dialog; 4104 is the OK on the result dialog and ends the flow.
		if (dialogId == 4099) {
			DialogHelper.dismissDialogs();
		} else if (dialogId == 4104) {
			DialogHelper.dismissDialogs();
			this.finishCurrentFlow();
		} else if (dialogId == 4102) {

			DialogHelper.dismissDialogs();
			DialogHelper.showConfirmation(this, 4103, this.topupTitle, this.topupRequest
					.getMessage(), this.getString(R.string.batal), this.getString(R.string.send), this);
		} else if (dialogId == 4112) {

			// Shows again the dialog for the last server reply: the confirmation after step 2, the
			// result after step 3.
			if (this.pendingStep == 2) {
				DialogHelper.dismissDialogs();
				DialogHelper.showConfirmation(this, 4103, this.topupTitle, this.topupRequest
						.getMessage(), this.getString(R.string.batal), this.getString(R.string.send), this);
			} else if (this.pendingStep == 3) {
				DialogHelper.dismissDialogs();
				DialogHelper.showConfirmationNoPin(this, 4104, this.topupTitle, this.topupResult
						.getMessage(), this.getString(R.string.ok), this);
			} else {
				super.onDialogAction(dialogId, obj);
			}
		} else if (dialogId == 4103) {
			ProgressHelper.show(this, "Loading", this);
			AppRuntime.socketClient.requestMtoken(this.sessionId);
		} else {
			super.onDialogAction(dialogId, obj);
		}
	}

	@Override
	public void onSessionEvent(int dialogId, Object obj) {

		// Here obj carries the value entered in confirmation 4103; a null value sends nothing.
		if (dialogId == 4103) {

			DebugLog.info(this.topupRequest.getMessage());
			if (obj != null) {

				String pin = (String) obj;
				DialogHelper.dismissDialogs();

				// If the connection check fails, the dialog is already closed and no request is
				// sent.
				if (!this.checkConnectionState()) {
					return;
				}

				ProgressHelper.show(this, "Loading", this);

				// Stays empty when the entered value has no ":!:" separator.
				String mtkSession = "";

				// the entered value may carry an mToken part after the separator
				if (pin.contains(":!:")) {

					// For "123456:!:987", element 0 is sent as the PIN and element 1 as the mToken
					// session.
					String[] pinParts = CodeUtils.splitString(pin, ":!:");
					pin = pinParts[0];

					mtkSession = pinParts[1];

				}
				AppRuntime.socketClient.sendOvoTopup(this.sessionId, this.sourceAccount, this.targetNumber,
						this.sourceCode, this.nominalValue, this.saveAliasFlag, this.aliasValue,
						pin, mtkSession);

			}

		} else if (dialogId == 4105) {

			// After a session event, reconnects to the host and port from userSession, then shows
			// again the dialog matching pendingStep.
			if (this.pendingStep == 2) {
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(this, AppRuntime.userSession.getServerHost(), AppRuntime.userSession.getServerPort(), this, this);
				DialogHelper.showConfirmation(this, 4103, this.topupTitle, this.topupRequest
						.getMessage(), this.getString(R.string.batal), this.getString(R.string.send), this);
			} else if (this.pendingStep == 3) {
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(this, AppRuntime.userSession.getServerHost(), AppRuntime.userSession.getServerPort(), this, this);
				DialogHelper.showConfirmationNoPin(this, 4104, this.topupTitle, this.topupResult
						.getMessage(), this.getString(R.string.ok), this);
			} else {
				super.onSessionEvent(dialogId, obj);
			}
		} else {
			super.onSessionEvent(dialogId, obj);
		}
	}

	@Override
	public void notifySuccess(final Payload payload, Object obj) {
		// The base class handles the payload first; this screen's own handling is posted through
		// postToHandler.
		super.notifySuccess(payload, obj);

		this.postToHandler(new Runnable() {
			public void run() {

				if (payload.getTag().equals(PaymentSocketThread.ovoKeyword)) {

					ProgressHelper.dismiss();

					// Each cast assumes the server uses code 2 only for MessagePayload and code 3
					// only for AlertPayload; any other code only closes the progress dialog.
					if (payload.getCode() == 2) {

                        AcPembelianOVO.this.pendingStep = 2;
                        AcPembelianOVO.this.topupRequest = (MessagePayload) payload;
                        DebugLog.info(AcPembelianOVO.this.topupRequest.getMessage());
                        DialogHelper.showConfirmation(AcPembelianOVO.this, 4103, AcPembelianOVO.this.topupTitle,
                                AcPembelianOVO.this.topupRequest.getMessage(), AcPembelianOVO.this.getString(R.string.batal), AcPembelianOVO.this
                                        .getString(R.string.send), AcPembelianOVO.this);
                    } else if (payload.getCode() == 3) {

                        AcPembelianOVO.this.pendingStep = 3;
                        AcPembelianOVO.this.topupResult = (AlertPayload) payload;
						// The receipt screen gets the result through AppRuntime.cachedObjectA and
						// gets the message text through the "description" extra.
						AppRuntime.cachedObjectA = AcPembelianOVO.this.topupResult;
						AcPembelianOVO.this.launchIntent = new Intent(AcPembelianOVO.this, AcShareResi.class);
						AcPembelianOVO.this.launchIntent.putExtra("description", AcPembelianOVO.this.topupResult
                                .getMessage());
						AcPembelianOVO.this.startActivity(AcPembelianOVO.this.launchIntent);
					}
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {

                    ProgressHelper.dismiss();
                    Toast.makeText(AcPembelianOVO.this, AcPembelianOVO.this.getString(R.string.mtoken_sucess),
                            Toast.LENGTH_SHORT).show();
                    MtkResponse mtkPayload = (MtkResponse) payload;
                    AcPembelianOVO.this.authToken = mtkPayload.getText();
                }
			}
		});
	}

	@Override
	public void onDialogDismiss(int dialogId, Object obj) {
		// Dismissing the send confirmation cancels the whole flow instead of returning to the
		// form.
		if (dialogId == 4103) {
			DialogHelper.dismissDialogs();
			this.finishCurrentFlow();
		} else {
			super.onDialogDismiss(dialogId, obj);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.saveAliasFlag = isChecked ? "1" : "0";
	}

	@Override
	public void onClick(View v) {
		// Repeated taps within the rapid-click window are ignored, which keeps Next from sending
		// the same inquiry twice.
		if (BaseActivity.isRapidClick()) {
			return;
		}

		if (this.sourceButton == v) {
			// Pickers open only when there is more than one choice, so a single account or
			// purchase stays at its default index.
			if (this.sourceNames != null && this.sourceNames.size() > 1) {
				DialogHelper.showListDialog(this, "0x1001", this.sourceNames, this);
			}
		} else if (this.optionButton == v) {
			// Without saved purchases the option picker stays closed and optionIndex remains 0,
			// the manual entry mode.
			if (this.productLabels != null) {
				if (this.optionNames.length > 1) {
					DialogHelper.showListDialog(this, "0x1002", this.optionNames, this);
				}
			}
		} else if (this.purchaseButton == v) {
			if (this.productLabels != null) {
				if (this.productLabels.size() > 1) {
					DialogHelper.showListDialog(this, "0x1003", this.productLabels, this);
				}
			}
		} else if (this.nextButton == v) {
			if (this.validateInput()) {
				if (!this.checkConnectionState()) {
					return;
				}
				if (AppRuntime.socketClient != null) {

					ProgressHelper.show(this, "Loading", this);
					// Fields are copied from the form only after validation, so the inquiry and
					// the later top-up send the same values even if the form changes while dialogs
					// are open.
					this.buildRequestFields();

					AppRuntime.socketClient.inquireOvoTopup(this.sessionId,
							this.sourceAccount, this.targetNumber, this.sourceCode, this.nominalValue,
							this.saveAliasFlag, this.aliasValue);
				} else {
					// Without a socket client this only reconnects; the user has to press Next
					// again to send the inquiry.
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				}
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list dialog's tag tells which picker was used, and position indexes the matching
		// list.
		Object handlerId = parent.getTag();
		if (handlerId != null) {
			DialogHelper.dismissDialogs();

			String tag = (String) handlerId;
			if (tag.equals("0x1001")) {
				this.sourceIndex = position;
				this.sourceButton.setText(this.sourceNames.get(position));
			} else if (tag.equals("0x1002")) {
				this.optionIndex = position;
				this.optionButton.setText(this.optionNames[position]);
                // Switching the option clears the inputs, so text typed for the other mode is
                // discarded.
                this.updateInputVisibility();
			} else if (tag.equals("0x1003")) {
				this.productIndex = position;
				this.purchaseButton.setText(this.productLabels.get(position));
			}
		}
	}

}
