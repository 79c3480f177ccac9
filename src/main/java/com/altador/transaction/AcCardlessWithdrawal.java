/*
 * Runs a cardless cash withdrawal screen in three steps, tracked in step: the user picks a source
 * account and an amount, the server's offer is confirmed with a PIN, and the receipt is handed to
 * a share screen. initData reads a CwsTransferResponse from AppRuntime.cachedObjectA and fills the
 * account and nominal lists that initListeners, onClick and onItemClick later read. Requests go
 * out through AppRuntime.socketClient with the same referenceNumber each time. Replies arrive in
 * notifySuccess, tagged cwstt with code 2 for the offer or 3 for the receipt. Numeric dialog and
 * event ids route the user's answers through onDialogAction and onSessionEvent.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.InputFilterHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.model.Receipt;
import app.payment.response.CwsTransferDetailResponse;
import app.payment.response.CwsTransferInfoResponse;
import app.payment.response.CwsTransferResponse;
import app.payment.response.MtkResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

/**
 * Implements OnItemClickListener so that picks from both list dialogs come back to onItemClick,
 * where they are told apart by the list's tag.
 */
public class AcCardlessWithdrawal extends BaseNavActivity implements AdapterView.OnItemClickListener {

	private Button sourceAccountButton;
	private Button nominalButton;
	private EditText nominalAmountInput;
	private TextView nominalAmountLabel;
	private Button nextButton;
	private ArrayList<FromAccount> sourceAccountList;
	private ArrayList<String> sourceAccountNumbers;
	private ArrayList<String> sourceAccountNames;
	private ArrayList<String> sourceAccountTypes;
	private ArrayList<Receipt> nominalList;
	private ArrayList<String> nominalAmounts;
	private ArrayList<String> nominalDescriptions;
	private ArrayList<String> nominalDisplayList;
	private ArrayList<String> nominalDescriptionCache;
	private ArrayList<String> nominalAmountCache;
	private CwsTransferResponse cardlessInfo;
	private CwsTransferDetailResponse withdrawalResponse;
	private CwsTransferInfoResponse receiptResponse;
	private int step; // 1: input, 2: withdrawal offer, 3: receipt
	private int selectedNominalIndex; // 0: manual input, else: selection from list
	private String dialogTitle;
	private String accountNumber;
	private String referenceNumber;
	private String amount;
	private String token;

	/**
	 * Bounds for a typed amount. minAmount is also the required step: 250000 leaves a remainder of
	 * 50000 and is rejected, while 300000 passes.
	 */
	private int maxAmount = 1500000;
	private int minAmount = 100000;

	/**
	 * Reads the chosen account from the button text, then sets amount either from the typed field
	 * or from nominalAmounts. Each failure shows an error dialog with id 4099, which
	 * onDialogAction only dismisses, and returns false so that onClick sends nothing.
	 */
	private boolean validateAmount() {

		accountNumber = sourceAccountButton.getText().toString();

		String nominalAmount = nominalAmountInput.getText().toString();
		if (selectedNominalIndex == 0) {
			// Manual input
			if (nominalAmount.equals("") || nominalAmount == null) {
				DialogHelper.showOneButtonDialog(
						this,
						4099,
						"Error",
						getString(R.string.e_nominal_cwstt_empty),
						getString(R.string.back),
						this
				);

				return false;
			} else {
				// The upper bound is checked first. For example, 1600000 gets the over-limit
				// message, and 50000 gets the multiple-of-minimum message.
				if (Integer.parseInt(nominalAmount) > maxAmount) {
					DialogHelper.showOneButtonDialog(
							this,
							4099,
							"Error",
							getString(R.string.e_nominal_morethan_1500),
							getString(R.string.back),
							this
					);

					return false;
				} else if (Integer.parseInt(nominalAmount) < minAmount || Integer.parseInt(nominalAmount) % minAmount != 0) {
					DialogHelper.showOneButtonDialog(
							this,
							4099,
							"Error",
							getString(R.string.e_nominal_not_kelipatan100),
							getString(R.string.back),
							this
					);

					return false;
				} else {
					amount = nominalAmountInput.getText().toString();
				}
			}
		} else {
			// The index is offset by one because position 0 of nominalDisplayList is the
			// manual-entry row. For example, selectedNominalIndex 2 reads nominalAmounts.get(1).
			amount = nominalAmounts.get(selectedNominalIndex - 1);
		}

		return true;
	}

	// Populate the source account lists
	void loadAccountLists() {
		sourceAccountList = cardlessInfo.getAccounts();
		// If the response has no account list, the three derived lists stay null, and onClick then
		// ignores the source account button.
		if (sourceAccountList != null) {
			sourceAccountNumbers = new ArrayList<>();
			sourceAccountNames = new ArrayList<>();
			sourceAccountTypes = new ArrayList<>();
			int size = sourceAccountList.size();

			for (int i = 0; i < size; i++) {
				FromAccount account = sourceAccountList.get(i);

				sourceAccountNumbers.add(account.getAccountNumber());
				sourceAccountNames.add(account.getAccountName());
				sourceAccountTypes.add(account.getAccountType());
			}
		}
	}

	/**
	 * Builds the dialog list with "Nominal Lain" at index 0, so that each list position equals
	 * selectedNominalIndex. Each offer is also copied into the two caches, which initData must
	 * create before this runs.
	 */
	void loadNominals() {
		nominalList = cardlessInfo.getNominees();
		nominalDisplayList = new ArrayList<>();
		nominalDisplayList.add("Nominal Lain");

		if (nominalList != null) {
			nominalAmounts = new ArrayList<>();
			nominalDescriptions = new ArrayList<>();
			int size = nominalList.size();
			for (int i = 0; i < size; i++) {
				Receipt receipt = nominalList.get(i);

				nominalAmounts.add(receipt.getAmount());
				nominalDescriptions.add(receipt.getDescription());
				nominalAmountCache.add(receipt.getAmount());
				nominalDescriptionCache.add(receipt.getDescription());
				// Each label is the description followed by the amount with thousands formatting.
				// Long.parseLong throws if an amount string is not a plain integer.
				nominalDisplayList.add(receipt.getDescription() + " " + CodeUtils.formatThousands(Long.parseLong(receipt.getAmount())));
			}
		}

	}

	@Override
	public void onDialogAction(int dialogID, Object object) {
		if (dialogID == 4099) {
			DialogHelper.dismissDialogs();
		} else if (dialogID == 4104) {
			DialogHelper.dismissDialogs();
			closeTransaction();
		} else if (dialogID == 4102) {
			DialogHelper.dismissDialogs();
			DialogHelper.showConfirmation(
					this,
					4103,
					dialogTitle,
					withdrawalResponse.getText(),
					getString(R.string.batal),
					getString(R.string.send),
					this
			);
		} else if (dialogID == 4112) {
			if (step == 2) {
				DialogHelper.dismissDialogs();
				DialogHelper.showConfirmation(
						this,
						4103,
						dialogTitle,
						withdrawalResponse.getText(),
						getString(R.string.batal),
						getString(R.string.send),
						this
				);
			} else if (step == 3) {
				DialogHelper.dismissDialogs();
				DialogHelper.showConfirmationNoPin(
						this,
						4104,
						dialogTitle,
						receiptResponse.getText(),
						getString(R.string.ok),
						this
				);
			} else {
				super.onDialogAction(dialogID, object);
			}
		} else if (dialogID == 4103) {
			ProgressHelper.show(this, "Loading", this);
			// The reply arrives in notifySuccess tagged mtkAlias, which stores its text in token
			// and shows a toast.
			AppRuntime.socketClient.sendMtkAction1(referenceNumber);
		} else {
			super.onDialogAction(dialogID, object);
		}
	}

	@Override
	public void onSessionEvent(int eventId, Object data) {
		if (eventId == 4103) {
			if (data != null) {
				String pin = (String) data;

				DialogHelper.dismissDialogs();
				// The dialog is already dismissed, so a failed connection check leaves the screen
				// with no confirmation open and no request sent.
				if (!checkConnectionState()) {
					return;
				}

				ProgressHelper.show(this, "Loading", this);

				// A PIN string holding the ":!:" separator is split into two values sent as
				// separate arguments. For example, "123456:!:654321" sends "123456" and "654321";
				// otherwise the second value is empty.
				if (pin.contains(":!:")) {
					String[] pins = CodeUtils.splitString(pin, ":!:");
					AppRuntime.socketClient.sendCardlessWithdrawalAction3(referenceNumber, accountNumber, amount, pins[0], pins[1]);
				} else {
					AppRuntime.socketClient.sendCardlessWithdrawalAction3(referenceNumber, accountNumber, amount, pin, "");
				}
			}
		} else if (eventId == 4105) {
			if (step == 2) {
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(this, AppRuntime.userSession.getLoginId(), AppRuntime.userSession.getLoginKey(), this, this);
				DialogHelper.showConfirmation(
						this,
						4103,
						dialogTitle,
						withdrawalResponse.getText(),
						getString(R.string.batal),
						getString(R.string.send),
						this
				);
			} else if (step == 3) {
				DialogHelper.dismissDialogs();
				TimerManager.startIndicator();
				AppRuntime.connectSocket(this, AppRuntime.userSession.getLoginId(), AppRuntime.userSession.getLoginKey(), this, this);
				DialogHelper.showConfirmationNoPin(
						this,
						4104,
						dialogTitle,
						receiptResponse.getText(),
						getString(R.string.ok),
						this
				);
			} else {
				super.onSessionEvent(eventId, data);
			}
		} else {
			super.onSessionEvent(eventId, data);
		}
	}

	@Override
	public void notifySuccess(final Payload notif, Object param) {
		super.notifySuccess(notif, param);
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				if (notif.getTag().equals(PaymentSocketThread.cwsttKeyword)) {
					ProgressHelper.dismiss();

					if (notif.getCode() == 2) {
						// withdrawal offer
						step = 2;
						// The offer is kept so that the 4102, 4112 and 4105 paths can show its
						// text again.
						withdrawalResponse = (CwsTransferDetailResponse) notif;
						DebugLog.info(withdrawalResponse.getText());
						DialogHelper.showConfirmation(
								AcCardlessWithdrawal.this,
								4103,
								dialogTitle,
								withdrawalResponse.getText(),
								getString(R.string.batal),
								getString(R.string.send),
								AcCardlessWithdrawal.this
						);
					} else if (notif.getCode() == 3) {
						// receipt
						step = 3;
						receiptResponse = (CwsTransferInfoResponse) notif;
						// This replaces the CwsTransferResponse that initData read from the same
						// slot, so that AcShareResi can take the receipt from there.
						AppRuntime.cachedObjectA = receiptResponse;
						launchIntent = new Intent(AcCardlessWithdrawal.this, AcShareResi.class);
						launchIntent.putExtra("description", receiptResponse.getText());
						startActivity(launchIntent);
					}
				} else if (notif.getTag().equals(PaymentSocketThread.mtkAlias)) {
					ProgressHelper.dismiss();
					Toast.makeText(AcCardlessWithdrawal.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
					MtkResponse res = (MtkResponse) notif;
					token = res.getText();
				}
			}
		};
		postToHandler(callback);
	}

	@Override
	public void onDialogDismiss(int dialogID, Object object) {
		if (dialogID == 4103) {
			DialogHelper.dismissDialogs();
			closeTransaction();
		} else {
			super.onDialogDismiss(dialogID, object);
		}
	}

	@Override
	public void onClick(View v) {
		if (BaseActivity.isRapidClick()) {
			return;
		}

		if (sourceAccountButton == v) {
			if (sourceAccountNumbers == null || sourceAccountNumbers.size() <= 1) {
				return;
			}

			DialogHelper.showListDialog(this, "0x1001", sourceAccountNumbers, this);
		} else if (nominalButton == v) {

			if (nominalDisplayList.size() <= 1) {
				return;
			}
			DialogHelper.showListDialog(this, "0x1002", nominalDisplayList, this);
		} else if (nextButton == v) {
			if (validateAmount()) {
				if (!checkConnectionState()) {
					return;
				}

				if (AppRuntime.socketClient != null) {
					ProgressHelper.show(this, "Loading", this);
					AppRuntime.socketClient.sendCardlessWithdrawalAction2(referenceNumber, accountNumber, amount);
				} else {
					// With no socket client, this click only starts a connection, and no
					// withdrawal request is sent.
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				}
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_cardless);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getTag() != null) {
			DialogHelper.dismissDialogs();
			String tag = (String) parent.getTag();
			if (tag.equals("0x1001")) {
				sourceAccountButton.setText(sourceAccountNumbers.get(position));
			} else if (tag.equals("0x1002")) {
				selectedNominalIndex = position;

				if (position == 0) {
					nominalAmountLabel.setVisibility(View.VISIBLE);
					nominalAmountInput.setVisibility(View.VISIBLE);

					nominalButton.setText("Nominal Lain");
					nominalAmountInput.setText("");
				} else {
					nominalButton.setText(nominalDisplayList.get(selectedNominalIndex));
					nominalAmountLabel.setVisibility(View.GONE);
					nominalAmountInput.setVisibility(View.GONE);
				}
			}
		}
	}

	// This method is used to retrieve views from layout and initialize them.
	@Override
	public void initViews() {
		sourceAccountButton = findViewById(R.id.btn_rek_sumber);
		nominalButton = findViewById(R.id.btn_pilih_nominal);
		nominalAmountLabel = findViewById(R.id.tv_nominal_amount);
		nominalAmountInput = findViewById(R.id.et_nominal_amount);
		nextButton = findViewById(R.id.next);
		// Both calls restrict the amount field's input, since validateAmount passes its text
		// straight to Integer.parseInt.
		nominalAmountInput.setKeyListener(InputFilterHelper.InputFilters.numericKeyListener());
		InputFilterHelper.InputFilters.applyNumberFilter(this.nominalAmountInput);
		sourceAccountButton.setOnClickListener(this);
		nominalButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	// Shows the default source account and nominal text.
	@Override
	public void initListeners() {
		// loadAccountLists fills sourceAccountList and sourceAccountNumbers together, so testing
		// one guards reading the other.
		if (sourceAccountList != null) {
			sourceAccountButton.setText(sourceAccountNumbers.get(0));
		}

		if (nominalAmounts != null) {
			nominalButton.setText("Nominal Lain");
		}
	}

	// This method is used to initialize the data which can/might be used cross the activity.
	@Override
	public void initData() {
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_cardless_withdrawal));

		step = 1;
		dialogTitle = getString(R.string.title_cardless_withdrawal);

		// Init source account and other field for this activity
		Object obj = AppRuntime.cachedObjectA;
		// Only a CwsTransferResponse in the cache fills the screen. Otherwise every list stays
		// null, and the account and nominal buttons keep their layout text.
		if (obj != null && obj instanceof CwsTransferResponse) {
			cardlessInfo = (CwsTransferResponse) obj;
			// This code becomes referenceNumber, which is sent with the offer, PIN and mToken
			// requests.
			referenceNumber = cardlessInfo.getMessageCode();
			nominalDisplayList = new ArrayList<>();
			nominalDescriptionCache = new ArrayList<>();
			nominalAmountCache = new ArrayList<>();
			cardlessInfo.getTotal();

			loadAccountLists();
			loadNominals();
		}
	}

}
