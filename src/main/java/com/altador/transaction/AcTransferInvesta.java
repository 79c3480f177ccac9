/*
 * Runs a transfer form where the user picks a source account and a currency, enters an amount and
 * sends it over the shared socket client. initData reads a cached AccountsResponse to get the
 * account id, the amount bounds, and the parallel lists that initViews and initListeners then show
 * on the widgets. Pressing next validates the amount and sends an inquiry. A reply with code 2
 * opens a confirmation dialog, and confirming it requests a token whose session event submits the
 * transfer. A reply with code 3 opens the receipt screen, and `step` records which of these
 * replies came last so that dialog and session events can show the right dialog again.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;
import app.dialog.DialogHelper;
import core.input.keys.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.AccountsResponse;
import app.payment.response.MtkResponse;
import app.payment.response.TextMessageResponse;
import app.payment.response.TextResponse2;
import app.core.PaymentSocketThread;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcTransferInvesta extends BaseNavActivity implements AdapterView.OnItemClickListener {

	private Button sourceButton, destButton, currencyButton, nextButton;
	private EditText amountField;

	private LinearLayout destInputLayout, aliasLayout;

	private TextView headerText, destLabel;
	/**
	 * selectedIndex is a position in the parallel source lists and starts at 0. step is 1 before
	 * any reply, then 2 after a confirmation reply and 3 after a completion reply.
	 */
	private int selectedIndex, step;

	/**
	 * Inclusive amount bounds, parsed in initData from the cached config.
	 */
	private long minAmount, maxAmount;
	private String currency, amount, accountId, sourceName, sourceNumber, mtokenValue;

	private AccountsResponse transferConfig;
	private ArrayList<FromAccount> sourceAccounts;
	/**
	 * Parallel lists: index i in each of them describes sourceAccounts.get(i).
	 */
	private ArrayList<String> sourceLabels, sourceNames, sourceSubtitles, sourceNumbers, sourceTypes, sourceCurrencies;
	private ArrayList<AccountsResponse.CurrencyEntry> currencyItems;
	private ArrayList<String> currencyNames;
	private TextMessageResponse shareData;
	private TextResponse2 confirmData;

	/**
	 * Takes the text of the source label before the first " - ", so "Savings - Main" gives
	 * "Savings". The account number comes from selectedIndex, so it is the first account until the
	 * user picks another one.
	 */
	private void readFormValues() {
		sourceName = sourceButton.getText().toString().split(" - ")[0];
		currency = currencyButton.getText().toString();
		amount = amountField.getText().toString();
		sourceNumber = sourceNumbers.get(selectedIndex);
	}

	/**
	 * If the config has no currency list, currencyNames stays unset, and onClick then refuses to
	 * open the currency picker.
	 */
	private void loadCurrencies() {
		currencyItems = transferConfig.getCurrencies();
		if (currencyItems != null) {
			currencyNames = new ArrayList<String>();
			for (int i = 0, count = currencyItems.size(); i < count; i++) {
				AccountsResponse.CurrencyEntry cur = currencyItems.get(i);
				currencyNames.add(cur.getCode());
			}
		}
	}

	/**
	 * Fills every list in the same loop, which keeps their indexes aligned with sourceAccounts.
	 */
	private void loadAccounts() {
		sourceAccounts = transferConfig.getAccounts();
		if (sourceAccounts != null) {
			sourceNames = new ArrayList<String>();
			sourceSubtitles = new ArrayList<String>();
			sourceNumbers = new ArrayList<String>();
			sourceTypes = new ArrayList<String>();
			sourceCurrencies = new ArrayList<String>();
			sourceLabels = new ArrayList<String>();
			for (int i = 0, count = sourceAccounts.size(); i < count; i++) {
				FromAccount f = sourceAccounts.get(i);
				sourceNames.add(f.getName());
				sourceSubtitles.add(f.getSubtitle());
				sourceNumbers.add(f.getNumber());
				sourceTypes.add(f.getType());
				sourceCurrencies.add(f.getCurrency());
				// readFormValues splits this " - " joined label to get the name back.
				sourceLabels.add(f.getName() + " - " + f.getSubtitle());
			}
		}
	}

	/**
	 * Returns true only for an amount inside [minAmount, maxAmount]. An empty field counts as "0"
	 * and gets the empty-amount message. Any other out-of-range value gets the boundary message.
	 * For example, with bounds 10000 and 5000000, an entry of 9999 fails and 10000 passes.
	 */
	private boolean validateAmount() {
		amount = amountField.getText().toString();
		if (amount.isEmpty()) {
			amount = "0";
		}
		long amt = Long.parseLong(amount);
		String minAmt = CodeUtils.formatThousands(minAmount);
		String maxAmt = CodeUtils.formatThousands(maxAmount);
		// Fills the two placeholders with thousand-separated bounds so the message states the
		// allowed range.
		String msg = getString(R.string.e_trf_amount_out_boundary).replace("#MINAMOUNT#", minAmt).replace("#MAXAMOUNT#", maxAmt);
		String okLabel = getString(R.string.back);
		if (amount.equals("0")) {
			msg = getString(R.string.e_trf_amount_empty2);
		} else if (amt >= minAmount && amt <= maxAmount) {
			return true;
		}
		// Dialog id 4099 is only dismissed in onDialogAction, which leaves the form open for
		// another try.
		DialogHelper.showAlert(this, 4099, "Error", msg, okLabel, this);
		return false;
	}

	/**
	 * Routes dialog button presses by id. 4103 is the confirmation "send", which requests a token.
	 * 4104 is the final notice, whose button ends the flow. 4102 and 4112 show the confirmation or
	 * the final notice again.
	 */
	@Override
	public void onDialogAction(int id, Object value) {
		switch (id) {
		case 4099: {
			DialogHelper.dismiss();
			break;
		}
		case 4104: {
			DialogHelper.dismiss();
			finishCurrentFlow();
			break;
		}
		case 4102: {
			DialogHelper.dismiss();
			String msg = confirmData.getText();
			String title = getString(R.string.title_transfer_investa);
			String cancelLabel = getString(R.string.batal);
			String sendLabel = getString(R.string.send);
			DialogHelper.showConfirm(this, 4103, title, msg, cancelLabel, sendLabel, this);
			break;
		}
		case 4112: {
			if (step == 2) {
				DialogHelper.dismiss();
				String msg = confirmData.getText();
				String title = getString(R.string.title_transfer_investa);
				String cancelLabel = getString(R.string.batal);
				String sendLabel = getString(R.string.send);
				DialogHelper.showConfirm(this, 4103, title, msg, cancelLabel, sendLabel, this);
				return;
			}

			// At step 1 there is no reply to show again, so the base class handles the event.
			if (step != 3) {
				super.onDialogAction(id, value);
				break;
			}
			DialogHelper.dismiss();
			String msg = shareData.getMessage();
			String title = getString(R.string.title_transfer_investa);
			String okLabel = getString(R.string.ok);
			DialogHelper.showNotice(this, 4104, title, msg, okLabel, this);
			break;
		}
		case 4103: {
			ProgressHelper.show(this, "Loading", this);
			// accountId comes from the cached config read in initData.
			AppRuntime.socketClient.requestMtoken(accountId);
			break;
		}
		default: {
			super.onDialogAction(id, value);
			break;
		}
		}
	}

	/**
	 * Session event 4103 delivers the token string that completes the transfer. Event 4105
	 * reconnects the socket and then shows again the dialog for the current step.
	 */
	@Override
	public void onSessionEvent(int id, Object data) {
		switch (id) {
		case 4103: {
			if (data != null) {
				String token = (String) data;
				DialogHelper.dismiss();
				// If the connection check fails, the dialog is already gone and nothing is
				// submitted.
				if (!checkConnectionState()) {
					return;
				}
				ProgressHelper.show(this, "Loading", this);
				// the token may carry a second part separated by ":!:"
				if (token.contains(":!:")) {
					// For example, "abc:!:def" is passed as the two values "abc" and "def"; a
					// token without the separator is sent with an empty second value.
					String[] parts = CodeUtils.splitString(token, ":!:");
					AppRuntime.socketClient.submitTransfer(accountId, sourceName, sourceNumber, currency, amount, parts[0], parts[1]);
				} else {
					AppRuntime.socketClient.submitTransfer(accountId, sourceName, sourceNumber, currency, amount, token, "");
				}
			}
			break;
		}
		case 4105: {
			if (step == 2) {
				DialogHelper.dismiss();
				TimerManager.startIndicator();
				// Reconnects using the pin flag and last transaction id kept in the user session
				// before it shows the confirmation dialog again.
				AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
				String msg = confirmData.getText();
				String title = getString(R.string.title_transfer_investa);
				String cancelLabel = getString(R.string.batal);
				String sendLabel = getString(R.string.send);
				DialogHelper.showConfirm(this, 4103, title, msg, cancelLabel, sendLabel, this);
				return;
			}

			if (step != 3) {
				super.onSessionEvent(id, data);
				return;
			}
			DialogHelper.dismiss();
			TimerManager.startIndicator();
			AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
			String msg = shareData.getMessage();
			String title = getString(R.string.title_transfer_investa);
			String okLabel = getString(R.string.ok);
			DialogHelper.showNotice(this, 4104, title, msg, okLabel, this);
			break;
		}
		default: {
			super.onSessionEvent(id, data);
			break;
		}
		}
	}

	/**
	 * Lets the base class handle the payload first, then does its own UI work inside a Runnable
	 * given to postToHandler.
	 */
	@Override
	public void notifySuccess(final Payload payload, Object data) {
		super.notifySuccess(payload, data);
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (payload.getTag().equals(PaymentSocketThread.tinvKeyword)) {
					ProgressHelper.hide();
					// Only transfer replies with code 2 or 3 change step. Any other code only
					// hides the progress indicator.
					if (payload.getCode() == 2) {
						step = 2;
						confirmData = (TextResponse2) payload;
						DebugLog.info(confirmData.getText());
						String title = getString(R.string.title_transfer_investa);
						String msg = confirmData.getText();
						String cancelLabel = getString(R.string.batal);
						String sendLabel = getString(R.string.send);
						DialogHelper.showConfirm(AcTransferInvesta.this, 4103, title, msg, cancelLabel, sendLabel, AcTransferInvesta.this);
					} else if (payload.getCode() == 3) {
						step = 3;
						shareData = (TextMessageResponse) payload;
						// Replaces the cached AccountsResponse, so a later initData would fail the
						// instanceof check and load no accounts.
						AppRuntime.cachedObjectA = shareData;
						launchIntent = new Intent(AcTransferInvesta.this, AcShareResi.class);
						launchIntent.putExtra("description", shareData.getMessage());
						startActivity(launchIntent);
					}
				} else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
					ProgressHelper.hide();
					String msg = getString(R.string.mtoken_sucess);
					Toast.makeText(AcTransferInvesta.this, msg, Toast.LENGTH_SHORT).show();
					MtkResponse mtk = (MtkResponse) payload;
					// The token from this reply is only stored in mtokenValue, while submission
					// uses the token from session event 4103.
					mtokenValue = mtk.getToken();
				}
			}
		});
	}

	/**
	 * Dismissing the confirmation dialog without pressing send ends the whole flow, not just the
	 * dialog.
	 */
	@Override
	public void onDialogDismiss(int id, Object value) {
		if (id == 4103) {
			DialogHelper.dismiss();
			finishCurrentFlow();
		} else {
			super.onDialogDismiss(id, value);
		}
	}

	@Override
	public void onClick(View v) {
		if (BaseActivity.isRapidClick()) {
			return;
		}

		if (sourceButton == v) {
			// With one account or none there is nothing to choose, since initListeners already
			// shows the first entry.
			if (sourceAccounts.size() <= 1) {
				return;
			}
			// The string tag identifies this list when onItemClick receives the selection.
			DialogHelper.showList(this, "0x1001", sourceLabels, this);
		} else if (currencyButton == v) {
			if (currencyItems == null) {
				return;
			}
			DialogHelper.showList(this, "0x1004", currencyNames, this);
		} else if (nextButton == v) {
			if (validateAmount()) {
				if (!checkConnectionState()) {
					return;
				}
				// Without a socket client this click only connects, and no inquiry is sent.
				if (AppRuntime.socketClient == null) {
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				} else {
					// Reads the form right before sending so the inquiry uses the current
					// selection and amount.
					readFormValues();
					ProgressHelper.show(this, "Loading", this);
					AppRuntime.socketClient.inquireTransfer(accountId, sourceName, sourceNumber, currency, amount);
				}
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.l_transfer_form);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the two tagged lists are handled; any other tag returns without change.
		Object tag = parent.getTag();
		if (tag == null) {
			return;
		}
		DialogHelper.dismiss();
		String strTag = (String) tag;
		if (strTag.equals("0x1001")) {
			selectedIndex = position;
			sourceButton.setText(sourceLabels.get(position));
			// The destination button is disabled and only shows the selected account's number and
			// currency.
			destButton.setText(sourceNumbers.get(selectedIndex) + " - " + sourceCurrencies.get(selectedIndex));
		} else {
			if (!strTag.equals("0x1004")) {
				return;
			}
			String name = currencyNames.get(position);
			currencyButton.setText(name);
		}
	}

	@Override
	public void initViews() {
		sourceButton = (Button) findViewById(R.id.btn_rek_sumber);
		destLabel = (TextView) findViewById(R.id.tv_rek_tujuan);
		destButton = (Button) findViewById(R.id.btn_rek_tujuan);
		destInputLayout = (LinearLayout) findViewById(R.id.ll_input_rek_tujuan);
		aliasLayout = (LinearLayout) findViewById(R.id.ll_simpan_alias);
		headerText = (TextView) findViewById(R.id.tv_header);
		currencyButton = (Button) findViewById(R.id.btn_currency);
		amountField = (EditText) findViewById(R.id.et_amount);
		nextButton = (Button) findViewById(R.id.next);
		// This screen has no typed destination, no alias option and no header, so those parts of
		// the shared layout are hidden.
		destInputLayout.setVisibility(View.GONE);
		aliasLayout.setVisibility(View.GONE);
		headerText.setVisibility(View.GONE);
		destButton.setEnabled(false);
		// Restricts the amount field to numeric keys, which validateAmount parses as a long.
		amountField.setKeyListener(InputFilters.getNumericKeyListener());
		sourceButton.setOnClickListener(this);
		destButton.setOnClickListener(this);
		currencyButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		// Shows the first account and currency, so this code relies on initData having filled
		// non-empty lists.
		sourceButton.setText(sourceLabels.get(0));
		destLabel.setText("Rekening Tabungan");
		destButton.setText(sourceNumbers.get(0) + " - " + sourceCurrencies.get(0));
		currencyButton.setText(currencyNames.get(0));
	}

	@Override
	public void initData() {
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_transfer_investa));
		step = 1;
		getResources().getStringArray(R.array.ary_pilih_rek_tujuan);
		Object cached = AppRuntime.cachedObjectA;
		// If the cache holds anything else, no fields or lists are set.
		if (cached != null && cached instanceof AccountsResponse) {
			transferConfig = (AccountsResponse) cached;
			// Reuses config fields: the bank name supplies the account id, the branch name the
			// minimum and the currency text the maximum.
			accountId = transferConfig.getBankName();
			minAmount = Long.parseLong(transferConfig.getBranchName());
			maxAmount = Long.parseLong(transferConfig.getCurrencyText());
			loadAccounts();
			loadCurrencies();
		}
	}
}
