/*
 * Runs a multi-step payment form. initData takes an InstitutionListResponse left in
 * AppRuntime.cachedObjectA and builds parallel lists of source accounts, payees and saved bills,
 * which initViews and initListeners then bind to the widgets; initListeners relies on those lists
 * already being filled. The Next button validates the form, copies it into the request fields and
 * calls sendPbbAction2. A success payload with code 2 shows a confirmation, and a later session
 * event 4103 carrying a string result sends sendPbbAction3 with the same fields. Code 3 stores the
 * receipt and opens AcShareResi. paymentStep (1, 2, 3) records how far the flow has got, so
 * reconnect and retry events can re-show the right dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.filter.InputFilterHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.model.PaymentInstitution;
import app.payment.response.InstitutionListResponse;
import app.payment.response.MtkResponse;
import app.payment.response.PpbbDetail;
import app.payment.response.PpbbInfo;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcPaymentPBB extends BaseNavActivity implements AdapterView.OnItemClickListener {

	private Button sourceAccountButton;
	private Button optionButton;
	private LinearLayout payeeLayout;
	private TextView payeeLabel;
	private Button payeeButton;
	private TextView custNoLabel;
	private EditText custNoInput;
	private TextView periodLabel;
	private EditText periodInput;
	private LinearLayout merchantLayout;
	private ToggleButton saveAliasToggle;
	private EditText aliasInput;
	private LinearLayout favoritesLayout;
	private TextView favoritesLabel;
	private Button favoritesButton;
	private Button nextButton;

	/**
	 * Filled from a resource array in initData; setMode and onItemClick read index 0 as manual
	 * entry and index 1 as favorites.
	 */
	private String[] optionLabels;

	/**
	 * paymentStep starts at 1, becomes 2 once the payment info arrives and 3 once the receipt
	 * arrives; events 4112 and 4105 branch on it.
	 */
	private int paymentStep, saveAliasChecked;
	/**
	 * mode 0 means manual entry and 1 means a saved favorite. payeeIndex indexes payeeIds and
	 * payeeChoices, where slot 0 is a placeholder. billIndex indexes the bill lists.
	 */
	private int mode, payeeIndex, billIndex;

	/**
	 * Set by readFormValues and sent unchanged in both sendPbbAction2 and sendPbbAction3, so
	 * readFormValues must run before the second request.
	 */
	private String inquiryId, sourceAccount, payee, payeeId, custNo, period, saveAliasFlag, alias;
	private String token;

	private InstitutionListResponse inquiry;
	private ArrayList<FromAccount> sourceAccounts;
	/**
	 * Kept in the same order as sourceAccounts; only the names are shown in the picker.
	 */
	private ArrayList<String> sourceAccountNames, sourceAccountNumbers, sourceAccountSubtitles;
	private ArrayList<PaymentInstitution> payees;
	/**
	 * Both lists start with a blank entry, so payees.get(i) sits at index i + 1. For example, the
	 * first institution is at payeeIds.get(1).
	 */
	private ArrayList<String> payeeNames, payeeIds;
	/**
	 * Index 0 holds the "choose one" prompt, so the payee button text for payeeIndex 0 is the
	 * prompt itself.
	 */
	private ArrayList<String> payeeChoices;
	private ArrayList<InstitutionListResponse.PaymentItem> bills;
	/**
	 * Parallel to bills. billPeriods holds each item's getPayeeId value, and billLabels holds the
	 * text shown in the favorites picker.
	 */
	private ArrayList<String> billNames, billTypes, billIds, billPeriods, billLabels;

	private PpbbInfo paymentInfo;
	private PpbbDetail receipt;

	public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// This is an int mirror of the toggle, read by validateInput and readFormValues.
			saveAliasChecked = isChecked ? 1 : 0;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.l_pembayaran_form);
	}

	// Copies the form input, or the selected favorite, into the request fields
	private void readFormValues() {
		sourceAccount 	= sourceAccountButton.getText().toString();
		period 			= periodInput.getText().toString();

		// In manual mode payeeIndex 0 would give the blank payeeId, but validateInput rejects that
		// case before this runs. Picking search position 2 gives payeeIndex 3, so payeeIds.get(3)
		// is payees.get(2).getId().
		if(mode == 0) {
			custNo 		= custNoInput.getText().toString();
			alias 		= aliasInput.getText().toString();
			payee 		= payeeButton.getText().toString();
			payeeId 	= payeeIds.get(payeeIndex);
			// The early return keeps the flag at "1". Every other path falls through and sets it
			// to "0", including favorites mode, where saving is never requested.
			if (saveAliasChecked == 1) {
				saveAliasFlag = "1";
				return;
			}
		} else {
			// A favorite reuses its stored customer number, alias, payee name and payee id instead
			// of the hidden manual fields.
			custNo 		= billIds.get(billIndex);
			alias 		= billNames.get(billIndex);
			payee 		= billTypes.get(billIndex);
			payeeId 	= billPeriods.get(billIndex);
		}
		saveAliasFlag = "0";
	}

	private void loadSourceAccounts() {
		sourceAccounts = inquiry.getFromAccounts();
		// If the response has no accounts, the name lists stay null; initListeners and onClick
		// check sourceAccounts before using them.
		if(sourceAccounts != null) {
			sourceAccountNames = new ArrayList<String>();
			sourceAccountNumbers = new ArrayList<String>();
			sourceAccountSubtitles = new ArrayList<String>();

			for(int i = 0; i < sourceAccounts.size(); i++){
				FromAccount account = sourceAccounts.get(i);
				sourceAccountNames.add(account.getName());
				sourceAccountNumbers.add(account.getNumber());
				sourceAccountSubtitles.add(account.getSubtitle());
			}
		}
	}

	private void loadPayees() {
		payees = inquiry.getInstitutions();
		// payeeChoices is created even when there are no institutions, so it always holds at least
		// the prompt entry.
		payeeChoices = new ArrayList<String>();
		payeeChoices.add(getString(R.string.pilih_salah_satu));
		if(payees != null) {
			payeeNames = new ArrayList<String>();
			payeeIds = new ArrayList<String>();
			payeeNames.add("");
			payeeIds.add("");

			for(int i = 0; i < payees.size(); i++) {
				PaymentInstitution aktif = payees.get(i);
				payeeNames.add(aktif.getName());
				payeeIds.add(aktif.getId());
				payeeChoices.add(aktif.getName());
			}
		}
	}

	private void loadBills() {
		bills = inquiry.getPayments();
		// billLabels is always created, possibly empty, so onClick can test its size to decide
		// whether the favorites option is offered.
		billLabels = new ArrayList<String>();
		if(bills != null) {
			billNames = new ArrayList<String>();
			billIds = new ArrayList<String>();
			billTypes = new ArrayList<String>();
			billPeriods = new ArrayList<String>();
			for(int i = 0; i < bills.size(); i++) {
				InstitutionListResponse.PaymentItem aktif = bills.get(i);
				billNames.add(aktif.getAlias());
				billIds.add(aktif.getCustomerNumber());
				billTypes.add(aktif.getPayeeName());
				billPeriods.add(aktif.getPayeeId());
				// Labels read "payee - customer number - alias". For example, payee "A", number
				// "123" and alias "Home" give "A - 123 - Home".
				billLabels.add(aktif.getPayeeName()+" - "+aktif.getCustomerNumber()+" - "+aktif.getAlias());
			}
		}
	}

	/**
	 * Checks stop at the first failure, in this order: period, then, in manual mode only, payee,
	 * customer number, and alias when saving is on. Each failure shows a one-button dialog with
	 * request 4099, which onDialogAction simply dismisses. Favorites mode checks only the period.
	 */
	private boolean validateInput() {
		String month = periodInput.getText().toString();
		if (month.equals("")) {
			DialogHelper.showOneButtonDialog(AcPaymentPBB.this, 4099,
					"Error", getString(R.string.e_pembayaran_pbb_2),
					getString(R.string.back), this);
			return false;
		} else {
			if (mode == 0) {
				if (payeeIndex == 0) {
					DialogHelper.showOneButtonDialog(AcPaymentPBB.this, 4099,
							"Error", getString(R.string.e_pembayaran_pbb_3),
							getString(R.string.back), this);
					return false;
				} else if(custNoInput.getText().toString().equals("")) {
					DialogHelper.showOneButtonDialog(AcPaymentPBB.this, 4099,
							"Error", getString(R.string.e_pembayaran_pbb_1),
							getString(R.string.back), this);
					return false;
				} else if(saveAliasChecked == 1 && aliasInput.getText().toString().equals("")) {
					DialogHelper.showOneButtonDialog(AcPaymentPBB.this, 4099,
							"Error", getString(R.string.e_pembayaran_pbb_4),
							getString(R.string.back), this);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Any value other than 0 selects favorites mode. The alias row is looked up by id on each call
	 * because no field holds its container.
	 */
	private void setMode(int opsi) {
		if(opsi == 0) {
			mode = 0;
			optionButton.setText(optionLabels[0]);
			payeeLayout.setVisibility(View.VISIBLE);
			custNoLabel.setVisibility(View.VISIBLE);
			custNoInput.setVisibility(View.VISIBLE);
			favoritesLayout.setVisibility(View.GONE);

			((RelativeLayout) findViewById(R.id.rl_simpan_alias)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_alias)).setVisibility(View.VISIBLE);
			((EditText) findViewById(R.id.et_alias)).setVisibility(View.VISIBLE);
		} else {
			mode = 1;
			optionButton.setText(optionLabels[1]);
			payeeLayout.setVisibility(View.GONE);
			custNoLabel.setVisibility(View.GONE);
			custNoInput.setVisibility(View.GONE);
			favoritesLayout.setVisibility(View.VISIBLE);

			((RelativeLayout) findViewById(R.id.rl_simpan_alias)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_alias)).setVisibility(View.GONE);
			((EditText) findViewById(R.id.et_alias)).setVisibility(View.GONE);
		}
	}

	/**
	 * 4104 follows the receipt dialog and ends the flow. 4102 and 4112 at step 2 re-show the
	 * confirmation built from paymentInfo. 4103 is the confirmation's send button and calls
	 * sendMtkAction1 with the inquiry reference.
	 */
	@Override
	public void onDialogAction(int request, Object object) {
		if(request == 4099) {
			DialogHelper.dismissDialogs();
		} else if(request == 4104) {
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		} else if(request == 4102) {
			DialogHelper.dismissDialogs();
			DialogHelper.showConfirmation(AcPaymentPBB.this,
					4103, getString(R.string.title_pembayaran_pbb),
					paymentInfo.getDescription(), getString(R.string.batal),
					getString(R.string.send), this);
		} else if(request == 4112) {
			if (paymentStep == 2) {
				DialogHelper.dismissDialogs();
				DialogHelper.showConfirmation(AcPaymentPBB.this, 4103,
						getString(R.string.title_pembayaran_pbb), paymentInfo.getDescription(),
						getString(R.string.batal), getString(R.string.send),
						this);
			} else if (paymentStep == 3) {
				DialogHelper.dismissDialogs();
				DialogHelper.showMessageDialog(AcPaymentPBB.this,
						4104,
						getString(R.string.title_pembayaran_pbb), receipt.getDescription(),
						getString(R.string.ok), this
				);
			} else {
				super.onDialogAction(request, object);
			}
		} else if(request == 4103) {
			ProgressHelper.show(this, "Loading", this);
			AppRuntime.socketClient.sendMtkAction1(inquiryId);
		} else {
			super.onDialogAction(request, object);
		}
	}

	@Override
	public void onSessionEvent(int request, Object object) {
		// A non-null string result triggers the final request. If checkConnectionState fails, it
		// returns before the progress indicator appears.
		if(request == 4103) {
			if(object != null) {
				String result = (String) object;
				DialogHelper.dismissDialogs();

				if (!checkConnectionState()) return;

				ProgressHelper.show(this, "Loading", this);
				// The result may carry a second value after ":!:"
				if(result.contains(":!:")) {
					String[] token = CodeUtils.splitString(result, ":!:");
					AppRuntime.socketClient.sendPbbAction3(inquiryId, sourceAccount, payee, payeeId, custNo, period, saveAliasFlag, alias, token[0], token[1]);
				} else {
					AppRuntime.socketClient.sendPbbAction3(inquiryId, sourceAccount, payee, payeeId, custNo, period, saveAliasFlag, alias, result, "");
				}
			}
		} else if (request == 4105) {
			// After a reconnect, the socket is reopened and the dialog matching paymentStep is
			// shown again: the confirmation at step 2, the receipt at step 3.
			if (paymentStep == 2) {
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(AcPaymentPBB.this, AppRuntime.pinEnabledFlag,
						AppRuntime.lastTransactionId, this, this);
				DialogHelper.showConfirmation(AcPaymentPBB.this, 4103,
						getString(R.string.title_pembayaran_pbb), paymentInfo.getDescription(),
						getString(R.string.batal), getString(R.string.send),
						AcPaymentPBB.this);
			} else if (paymentStep == 3) {
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(AcPaymentPBB.this, AppRuntime.pinEnabledFlag,
						AppRuntime.lastTransactionId, this, this);
				DialogHelper.showMessageDialog(AcPaymentPBB.this,
						4104,
						getString(R.string.title_pembayaran_pbb), receipt.getDescription(),
						getString(R.string.ok), this);
			} else {
				super.onSessionEvent(request, object);
			}
		} else if(request == 4129) {
			// The search picker was given payeeNames without its blank first entry, so adding 1
			// maps its position back onto payeeChoices and payeeIds. Position 0 becomes payeeIndex
			// 1.
			payeeIndex = ((Integer) object) + 1;
			payeeButton.setText(payeeChoices.get(payeeIndex));
			DialogHelper.dismissDialogs();
		} else {
			super.onSessionEvent(request, object);
		}
	}

	@Override
	public void notifySuccess(final Payload payload, Object cachedObject) {
		super.notifySuccess(payload, cachedObject);

		// Responses are handled on the main thread because they update dialogs and start an
		// activity. Payloads are told apart by tag, then by code.
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(payload.getTag().equals(PaymentSocketThread.ppbbAlias)) {
					ProgressHelper.dismiss();

					if(payload.getCode() == 2) {
						paymentStep = 2;

						paymentInfo = (PpbbInfo) payload;

						DebugLog.info(paymentInfo.getDescription());

						DialogHelper.showConfirmation(AcPaymentPBB.this, 4103,
							getString(R.string.title_pembayaran_pbb), paymentInfo.getDescription(),
							getString(R.string.batal), getString(R.string.send),
							AcPaymentPBB.this);
					} else if(payload.getCode() == 3) {
						paymentStep = 3;

						receipt = (PpbbDetail) payload;

						// The receipt is handed to the next screen through the shared cache, and
						// its description also goes in the intent extra.
						AppRuntime.cachedObjectA = receipt;

						launchIntent = new Intent(AcPaymentPBB.this, AcShareResi.class);
						launchIntent.putExtra("description", receipt.getDescription());

						startActivity(launchIntent);
					}
				} else if(payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
					ProgressHelper.dismiss();
					Toast.makeText(AcPaymentPBB.this, getString(R.string.mtoken_sucess),
							Toast.LENGTH_SHORT).show();
					MtkResponse mtkResponse = (MtkResponse)payload;
					token = mtkResponse.getText();
				}
			}
		});
	}

	@Override
	public void onDialogDismiss(int request, Object object) {
		// Dismissing the payment confirmation instead of sending abandons the whole flow.
		if (request == 4103) {
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		} else {
			super.onDialogDismiss(request, object);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that come too quickly after the previous one are ignored.
		if(BaseActivity.isRapidClick()){
			return;
		}
		if (sourceAccountButton == v) {
			// The account picker opens only when there is more than one account to choose from.
			if (sourceAccounts != null && sourceAccounts.size() > 1) {
				DialogHelper.showListPicker(AcPaymentPBB.this, "0x1001",
						sourceAccountNames, this);
			}
		} else if (optionButton == v) {
			// The mode picker opens only when at least one favorite exists, so without favorites
			// the form stays in manual mode.
			if (billLabels != null && billLabels.size() != 0) {
				DialogHelper.showArrayPicker(
						AcPaymentPBB.this,
						"0x1002",
						optionLabels, this);
			}
		} else if (payeeButton == v) {
			if (payees != null) {
				// The blank first entry is removed from a copy so that picker positions match the
				// payees list. The chosen position comes back as session event 4129.
				ArrayList<String> temp = (ArrayList<String>) payeeNames.clone();
				temp.remove(0);
				DialogHelper.showSearchPicker(AcPaymentPBB.this,
						R.style.DialogAnimasiBawahAtas,
						4129,
						this, getString(R.string.payment_pbb_search_hint), temp);
			}
		} else if (favoritesButton == v) {
			if (bills != null) {
				DialogHelper
						.showListPicker(AcPaymentPBB.this,
								"0x1004",
								billLabels, this);
			}
		} else if (nextButton == v) {
			if (validateInput()) {

				if (!checkConnectionState()) return;

				// Without a socket client, this click only starts a connection, and nothing is
				// sent; the user has to press Next again.
				if(AppRuntime.socketClient != null) {
					readFormValues();

					ProgressHelper.show(this, "Loading", this);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppRuntime.socketClient.sendPbbAction2(inquiryId, sourceAccount, payee, payeeId, custNo, period, saveAliasFlag, alias);
						}
					});
				} else {
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
							AppRuntime.lastTransactionId, this, this);
				}

			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getTag() != null) {

			DialogHelper.dismissDialogs();
			String identifier = (String) parent.getTag();
			// The picker's tag tells which list was used. Choosing an account changes only the
			// button text, and readFormValues later reads the account from that text.
			if (identifier.equals("0x1001")) {
				sourceAccountButton.setText(sourceAccountNames.get(position));
			} else if (identifier.equals("0x1002")) {
				optionButton.setText(optionLabels[position]);
				setMode(position);
			} else if (identifier.equals("0x1004")) {
                // billIndex is read later by readFormValues in favorites mode.
                billIndex = position;
				favoritesButton.setText(billLabels.get(position));
			}
		}
	}

	@Override
	public void initViews() {
		sourceAccountButton = (Button) findViewById(R.id.btn_rek_sumber);
		optionButton = (Button) findViewById(R.id.btn_pilih_opsi);

		payeeLayout = (LinearLayout) findViewById(R.id.ll_choose_payee);
		payeeLabel = (TextView) findViewById(R.id.tv_choose_payee);
		payeeButton = (Button) findViewById(R.id.btn_choose_payee);

		custNoLabel = (TextView) findViewById(R.id.tv_input_cust_no);
		custNoInput = (EditText) findViewById(R.id.et_input_cust_no);

		periodLabel = (TextView) findViewById(R.id.tv_periode);
		periodInput = (EditText) findViewById(R.id.et_periode);

		merchantLayout = (LinearLayout) findViewById(R.id.ll_merchant_input);

		RelativeLayout aliasMethodLayout = (RelativeLayout) findViewById(R.id.rl_simpan_alias);
		saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
		aliasInput = (EditText) findViewById(R.id.et_alias);

		favoritesLayout = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran_pbb);
		favoritesLabel = (TextView) findViewById(R.id.tv_daftar_pembayaran_pbb);
		favoritesButton = (Button) findViewById(R.id.btn_daftar_pembayaran_pbb);

		nextButton = (Button) findViewById(R.id.next);

		((TextView) findViewById(R.id.tv_savealias)).setText(R.string.tambah_ke_daftar_favorit);

		payeeLayout.setVisibility(View.VISIBLE);
		periodLabel.setVisibility(View.VISIBLE);
		periodInput.setVisibility(View.VISIBLE);
		// The merchant input section of the shared layout is not used by this form.
		merchantLayout.setVisibility(View.GONE);

		sourceAccountButton.setOnClickListener(this);
		optionButton.setOnClickListener(this);
		payeeButton.setOnClickListener(this);
		favoritesButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		saveAliasToggle.setOnCheckedChangeListener(saveAliasListener);

		// Limits: customer number 20 characters, period 4, alias 15. The customer number and
		// period also accept digits only.
		InputFilterHelper.setMaxLength(custNoInput,20);
		InputFilterHelper.setMaxLength(periodInput,4);
		InputFilterHelper.setMaxLength(aliasInput,15);

		custNoInput.setKeyListener(InputFilterHelper.digitsKeyListener());
		periodInput.setKeyListener(InputFilterHelper.digitsKeyListener());
	}

	@Override
	public void initListeners() {

		payeeLabel.setText(getString(R.string.payment_pbb_label1));
		custNoLabel.setText(getString(R.string.payment_pbb_label2));
		periodLabel.setText(getString(R.string.payment_pbb_label3));
		favoritesLabel.setText(getString(R.string.payment_pbb_label4));
		// Each default is guarded because the lists stay null when initData found no matching
		// cached response or the response had no entries.
		if (sourceAccounts != null) {
			sourceAccountButton.setText(sourceAccountNames.get(0));
		}

		if (optionLabels != null) {
			optionButton.setText(optionLabels[0]);
		}

		if (payees != null) {
			payeeButton.setText(payeeChoices.get(0));
		}

		if (bills != null && billLabels.size() != 0) {
			favoritesButton.setText(billLabels.get(0));
		}
	}

	@Override
	public void initData() {
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_pbb));

		// Every new form starts at step 1, before any payment info has been received.
		paymentStep = 1;
		optionLabels = getResources().getStringArray(R.array.ary_pembayaran_pbb);

		Object temp = AppRuntime.cachedObjectA;
		if (temp != null) {
			// Any other cached object is ignored, leaving inquiry, inquiryId and all lists null.
			if (temp instanceof InstitutionListResponse) {
				inquiry = (InstitutionListResponse) temp;
				inquiryId = inquiry.getReference();

				loadSourceAccounts();
				loadPayees();
				loadBills();
			}
		}
	}
}
