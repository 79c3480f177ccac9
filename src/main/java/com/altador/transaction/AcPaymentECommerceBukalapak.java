/*
 * Runs a virtual-account payment in steps, starting from a cached VirtualAccountList: form,
 * inquiry, then payment with PIN. The cached reply supplies the reference sent with every request,
 * the source accounts and the saved entries. The user either types a customer number or picks a
 * saved entry, and Next sends the inquiry. A reply tagged ebklpkAlias with code 2 sets step to 2
 * and opens a confirmation, either plain or with an amount range, whose PIN result arrives in
 * onSessionEvent and sends the payment. Code 3 sets step to 3, caches the receipt and opens the
 * share screen; step decides which dialog retry and reconnect events show again.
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
import app.input.text.InputHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.EtopupReply;
import app.payment.response.MtkResponse;
import app.payment.response.ServiceDetail;
import app.payment.response.VirtualAccountList;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcPaymentECommerceBukalapak extends BaseNavActivity implements AdapterView.OnItemClickListener {

    /**
     * 1 after initData, 2 after the inquiry reply, 3 after the payment reply. onDialogAction and
     * onSessionEvent read it to re-show the right dialog.
     */
    private int step;

    /**
     * accountNames, accountNumbers and accountBanks are index-aligned with accounts.
     */
    private ArrayList<String> accountNames;
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountBanks;
    private ArrayList<FromAccount> accounts;
    private Button btnSourceAccount;
    private String[] optionLabels;
    /**
     * 0 while the typed-number input is shown, 1 while the saved-entry picker is shown. Only
     * selectOption changes it.
     */
    private int optionMode = 0;
    private Button btnOption;
    private LinearLayout llInputOption;
    private TextView tvInputCustNo;
    private EditText etInputCustNo;
    private Button btnInputMerchant;
    private ToggleButton saveAliasToggle;
    private EditText etAlias;
    private TextView tvInputNote;
    private LinearLayout llDaftarPembayaran;
    private Button btnDaftarPembayaran;
    private TextView tvDaftarPembayaran;
    private Button btnNext;
    private ArrayList<VirtualAccountList.VirtualAccount> vaOptions;
    /**
     * vaCodes holds each saved entry's number, vaNumbers its name, and vaLabels "name - number",
     * all in vaOptions order.
     */
    private ArrayList<String> vaNumbers;
    private ArrayList<String> vaCodes;
    private ArrayList<String> vaLabels;
    /**
     * Index into the vaCodes, vaNumbers and vaLabels lists. It stays 0 until the user picks from
     * the saved-entry list.
     */
    private int selectedIndex = 0;
    private int saveAliasState = 0;
    private String reference;
    private String sourceAccount;
    private String custNo;
    private String saveAliasFlag;
    private String alias;

    private EtopupReply receipt;
    private ServiceDetail paymentResult;
    private VirtualAccountList vaResponse;
    private String authToken;
    /**
     * Set from the PIN dialog before each payment send. It is left empty when the inquiry's
     * reference is sent instead.
     */
    private String amount;

    /**
     * Fills the request fields from the form. In mode 0 with the toggle on, typed number "8800123"
     * and alias "Mom" give custNo "8800123", alias "Mom" and saveAliasFlag "1". In mode 1 custNo
     * and alias come from the selected entry's number and name, and saveAliasFlag is always "0"
     * whatever the toggle shows.
     */
    private void readFormValues() {
        sourceAccount = btnSourceAccount.getText().toString();

        if (optionMode == 0) {
            custNo = etInputCustNo.getText().toString();
            alias = etAlias.getText().toString();
            if (saveAliasState == 1) {
                saveAliasFlag = "1";
                // Returning here keeps the flag at "1"; every other path falls through and sets
                // "0".
                return;
            }
        } else {
            custNo = vaCodes.get(selectedIndex);
            alias = vaNumbers.get(selectedIndex);
        }
        saveAliasFlag = "0";
    }

    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            saveAliasState = isChecked ? 1 : 0;
        }
    };

    /**
     * A null account list leaves the three lists null, so onClick skips the picker and
     * initListeners leaves the button text unchanged.
     */
    private void loadAccounts() {
        accounts = vaResponse.getAccounts();
        if (accounts != null) {
            accountNames = new ArrayList<>();
            accountNumbers = new ArrayList<>();
            accountBanks = new ArrayList<>();

            for (int i = 0; i < accounts.size(); i++) {
                FromAccount account = accounts.get(i);
                accountNames.add(account.getAccountName());
                accountNumbers.add(account.getAccountNumber());
                accountBanks.add(account.getBankName());
            }
        }
    }

    private void loadVaOptions() {
        vaOptions = vaResponse.getVirtualAccounts();

        if (vaOptions != null) {
            vaCodes = new ArrayList<>();
            vaNumbers = new ArrayList<>();
            vaLabels = new ArrayList<>();

            for (VirtualAccountList.VirtualAccount account : vaOptions) {
                vaCodes.add(account.getNumber());
                vaNumbers.add(account.getName());
                vaLabels.add(account.getName() + " - " + account.getNumber());
            }
        }
    }

    /**
     * Checks only typed-number mode: the number must be non-empty, and so must the alias when the
     * toggle is on. Saved-entry mode passes unchecked. A failure shows error dialog 4099, whose
     * action just dismisses it.
     */
    private boolean validateInput() {
        if (optionMode == 0) {
            int messageResId = 0;
            if (etInputCustNo.getText().toString().equals("") || etInputCustNo.getText().toString().equals(null)) {
                messageResId = R.string.e_pay_va_accno_empty;
            } else if (saveAliasState == 1 && etAlias.getText().toString().equals("")) {
                messageResId = R.string.e_pay_va_alias_empty;
            } else {
                return true;
            }
            DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(messageResId), getString(R.string.back), this);
            return false;
        }
        return true;
    }

    /**
     * Index 0 shows the typed-number input; any other index switches to saved-entry mode and shows
     * its picker instead.
     */
    private void selectOption(int optionIndex) {
        if (optionIndex == 0) {
            optionMode = 0;
            btnOption.setText(optionLabels[0]);
            llInputOption.setVisibility(View.VISIBLE);
            llDaftarPembayaran.setVisibility(View.GONE);
        } else {
            optionMode = 1;
            btnOption.setText(optionLabels[1]);
            llInputOption.setVisibility(View.GONE);
            llDaftarPembayaran.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDialogAction(int dialogId, Object data) {
        if (dialogId == 4099) {

            DialogHelper.dismissDialogs();
        } else if (dialogId == 4104) {

            DialogHelper.dismissDialogs();
            // 4104 is the receipt dialog's action; confirming it ends the flow.
            finishCurrentFlow();
        } else if (dialogId == 4102 || dialogId == 4117) {
            DialogHelper.dismissDialogs();

            if (paymentResult.getDetail().equals("F")) {
                DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_ecommerce_bukalapak),
                        paymentResult.getBody(), getString(R.string.batal), getString(R.string.send), this);
            } else {
                long lowerLimit = Long.parseLong(paymentResult.getStatus());
                long upperLimit = Long.parseLong(paymentResult.getAmount());
                DialogHelper.showConfirmationAsuransiTimedRange(this, 4118, getString(R.string.title_pembayaran_ecommerce_bukalapak),
                        paymentResult.getBody(), getString(R.string.batal), getString(R.string.send), this, lowerLimit, upperLimit);
            }
        } else if (dialogId == 4112) {
            // Re-shows the dialog for the current step: the confirmation at step 2, or at step 3
            // the receipt, whose action 4104 ends the flow.
            if (step == 2) {
                DialogHelper.dismissDialogs();

                if (paymentResult.getDetail().equals("F")) {
                    DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_ecommerce_bukalapak),
                            paymentResult.getBody(), getString(R.string.batal), getString(R.string.send), this);
                } else {
                    long lowerLimit = Long.parseLong(paymentResult.getStatus());
                    long upperLimit = Long.parseLong(paymentResult.getAmount());
                    DialogHelper.showConfirmationAsuransiTimedRange(this, 4118, getString(R.string.title_pembayaran_ecommerce_bukalapak),
                            paymentResult.getBody(), getString(R.string.batal), getString(R.string.send), this, lowerLimit, upperLimit);
                }
            } else if (step == 3) {
                DialogHelper.dismissDialogs();

                DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_ecommerce_bukalapak),
                        receipt.getBody(), getString(R.string.send), this);
            } else {
                super.onDialogAction(dialogId, data);
            }
        } else if (dialogId == 4103 || dialogId == 4118) {

            // A positive action on either confirmation only requests a token for the reference,
            // and the dialog is not dismissed here. The payment itself is sent from onSessionEvent
            // under the same ids.
            ProgressHelper.show(AcPaymentECommerceBukalapak.this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(reference);
        } else {
            super.onDialogAction(dialogId, data);
        }
    }

    @Override
    public void onSessionEvent(int dialogId, Object data) {
        if (dialogId == 4103) {
            if (!checkConnectionState()) {
                return;
            }
            if (data == null) {
                return;
            }
            // Cleared because this path sends the inquiry's reference in the amount position.
            amount = "";
            String pin = (String) data;

            DialogHelper.dismissDialogs();
            ProgressHelper.show(this, "Loading", this);

            // A value "a:!:b" sends "a" and "b" as the two credentials. A value without the
            // separator is sent whole as the first credential, with an empty second.
            if (pin.contains(":!:")) {
                String[] creds = CodeUtils.splitString(pin, ":!:");
                AppRuntime.socketClient.sendBukalapakAction3(reference, sourceAccount, custNo, paymentResult.getReference(),
                        saveAliasFlag, alias, creds[0], creds[1]);
            } else {
                AppRuntime.socketClient.sendBukalapakAction3(reference, sourceAccount, custNo, paymentResult.getReference(), saveAliasFlag, alias, pin, "");
            }
        } else if (dialogId == 4118) {
            if (!checkConnectionState()) {
                return;
            }
            if (data == null) {
                return;
            }
            // The data must hold two or three parts. "a:!:b:!:c" sends "a" and "b" as credentials
            // and "c" as the amount in place of the inquiry reference. With two parts, the
            // second becomes the amount and the second credential is empty. A single part
            // throws ArrayIndexOutOfBoundsException.
            String[] creds = CodeUtils.splitString((String) data, ":!:");

            DialogHelper.dismissDialogs();
            ProgressHelper.show(this, "Loading", this);

            if (creds.length == 3) {
                amount = creds[2];
                AppRuntime.socketClient.sendBukalapakAction3(reference, sourceAccount, custNo, amount, saveAliasFlag, alias, creds[0], creds[1]);
            } else {
                amount = creds[1];
                AppRuntime.socketClient.sendBukalapakAction3(reference, sourceAccount, custNo, amount, saveAliasFlag, alias, creds[0], "");
            }
        } else if (dialogId == 4105 && step == 2) {
            DialogHelper.dismissDialogs();
            TimerManager.startIndicator();
            AppRuntime.connectSocket(AcPaymentECommerceBukalapak.this, AppRuntime.userSession.getServerHost(), AppRuntime.userSession.getServerPort(), this, this);

            if (paymentResult.getDetail().equals("F")) {
                DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_ecommerce_bukalapak),
                        paymentResult.getBody(), getString(R.string.batal), getString(R.string.send), this);
            } else {
                long lowerLimit = Long.parseLong(paymentResult.getStatus());
                long upperLimit = Long.parseLong(paymentResult.getAmount());
                DialogHelper.showConfirmationAsuransiTimedRange(this, 4118, getString(R.string.title_pembayaran_ecommerce_bukalapak),
                        paymentResult.getBody(), getString(R.string.batal), getString(R.string.send), this, lowerLimit, upperLimit);
            }
        } else if (dialogId == 4105 && step == 3) {
            DialogHelper.dismissDialogs();
            TimerManager.startIndicator();
            AppRuntime.connectSocket(AcPaymentECommerceBukalapak.this, AppRuntime.userSession.getServerHost(), AppRuntime.userSession.getServerPort(), this, this);

            DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_ecommerce_bukalapak),
                    receipt.getBody(), getString(R.string.send), this);
        } else {
            super.onSessionEvent(dialogId, data);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object dialogId) {
        super.notifySuccess(payload, dialogId);
        postToHandler(new Runnable() {

            @Override
            public void run() {
                // Code 2 is the inquiry reply and code 3 the payment reply. For other codes only
                // the progress is dismissed; payloads with other tags get only super's handling.
                if (payload.getTag().equals(PaymentSocketThread.ebklpkAlias)) {
                    ProgressHelper.dismiss();
                    if (payload.getCode() == 2) {
                        step = 2;
                        paymentResult = (ServiceDetail) payload;

                        DebugLog.info(paymentResult.getDetail());
                        DebugLog.info(paymentResult.getBody());

                        // Detail "F" picks the plain confirmation 4103. Otherwise status and
                        // amount must be decimal numbers that fit a long, or parseLong throws. For
                        // example, "10000" and "500000" give dialog 4118 a range of 10000 to
                        // 500000.
                        if (paymentResult.getDetail().equals("F")) {
                            DialogHelper.showConfirmation(AcPaymentECommerceBukalapak.this, 4103, getString(R.string.title_pembayaran_ecommerce_bukalapak),
                                    paymentResult.getBody(), getString(R.string.batal), getString(R.string.send), AcPaymentECommerceBukalapak.this);
                        } else {
                            long lowerLimit = Long.parseLong(paymentResult.getStatus());
                            long upperLimit = Long.parseLong(paymentResult.getAmount());
                            DialogHelper.showConfirmationAsuransiTimedRange(AcPaymentECommerceBukalapak.this, 4118, getString(R.string.title_pembayaran_ecommerce_bukalapak),
                                    paymentResult.getBody(), getString(R.string.batal), getString(R.string.send), AcPaymentECommerceBukalapak.this, lowerLimit, upperLimit);
                        }
                    } else if (payload.getCode() == 3) {
                        step = 3;
                        receipt = (EtopupReply) payload;
                        // The receipt replaces the VirtualAccountList in AppRuntime.cachedObjectA,
                        // and its body goes to AcShareResi as the "description" extra.
                        AppRuntime.cachedObjectA = receipt;
                        launchIntent = new Intent(AcPaymentECommerceBukalapak.this, AcShareResi.class);
                        launchIntent.putExtra("description", receipt.getBody());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentECommerceBukalapak.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse response = (MtkResponse) payload;
                    // The token text is kept in authToken after a short toast.
                    authToken = response.getText();


                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int dialogId, Object data) {
        // Cancelling either confirmation ends the whole flow rather than returning to the form.
        if (dialogId == 4103 || dialogId == 4118) {

            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(dialogId, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        if (btnSourceAccount == v) {
            // The picker opens only with two or more accounts; with a single account,
            // initListeners has already set it.
            if (accountNames != null && accountNames.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", accountNames, this);
            }
        } else if (btnOption == v) {
            // The mode dialog opens only when saved entries were loaded; otherwise the screen
            // stays in typed-number mode.
            if (vaOptions != null) {
                DialogHelper.showOptionDialog(this, "0x1002", optionLabels, this);
            }
        } else if (btnDaftarPembayaran == v) {
            // With a single saved entry the picker is skipped, because initListeners already
            // preselected it.
            if (vaOptions.size() > 1) {
                DialogHelper.showListDialog(this, "0x1003", vaLabels, this);
            }
        } else if (btnNext == v) {
            // readFormValues runs after validation so the inquiry carries the current form values
            // with the shared reference. Without a socket client the code connects instead and
            // sends nothing, so Next must be pressed again.
            if (validateInput()) {
                readFormValues();
                if (!checkConnectionState()) {
                    return;
                }

                if (AppRuntime.socketClient != null) {
                    readFormValues();
                    ProgressHelper.show(this, "Loading", this);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            AppRuntime.socketClient.sendBukalapakAction2(reference, sourceAccount, custNo, saveAliasFlag, alias);
                        }
                    });
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_form);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list dialogs are told apart by the String tag that onClick gave them: "0x1001" for
        // accounts, "0x1002" for modes, "0x1003" for saved entries. Lists without a tag are
        // ignored.
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();
            String dialogId = (String) parent.getTag();
            if (dialogId.equals("0x1001")) {
                // Only the button text changes. readFormValues reads the source account back from
                // this text, so the shown value is what gets sent.
                btnSourceAccount.setText(accountNames.get(position));
            } else if (dialogId.equals("0x1002")) {
                btnOption.setText(optionLabels[position]);
                selectOption(position);
            } else if (dialogId.equals("0x1003")) {
                // readFormValues later uses selectedIndex to choose the saved entry.
                selectedIndex = position;
                btnDaftarPembayaran.setText(vaLabels.get(position));
            }
        }
    }

    @Override
    public void initViews() {
        btnSourceAccount = (Button) findViewById(R.id.btn_rek_sumber);
        btnOption = (Button) findViewById(R.id.btn_pilih_opsi);

        llInputOption = (LinearLayout) findViewById(R.id.ll_input_option);
        tvInputCustNo = (TextView) findViewById(R.id.tv_input_cust_no);
        etInputCustNo = (EditText) findViewById(R.id.et_input_cust_no);
        btnInputMerchant = (Button) findViewById(R.id.btn_input_merchant);
        // The merchant button and the input note stay hidden on this screen.
        btnInputMerchant.setVisibility(View.GONE);

        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        etAlias = (EditText) findViewById(R.id.et_alias);
        etAlias.setKeyListener(InputHelper.getAliasKeyListener());
        TextView tvAlias = (TextView) findViewById(R.id.tv_alias);
        tvInputNote = (TextView) findViewById(R.id.tv_input_note);
        tvInputNote.setVisibility(View.GONE);

        llDaftarPembayaran = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        btnDaftarPembayaran = (Button) findViewById(R.id.btn_daftar_pembayaran);
        tvDaftarPembayaran = (TextView) findViewById(R.id.tv_daftar_pembayaran);

        btnNext = (Button) findViewById(R.id.next);

        etInputCustNo.setKeyListener(InputHelper.getNumericKeyListener());
        // The customer number takes digits only, at most 19 of them; the alias takes at most 15
        // characters through the alias key listener.
        InputHelper.setMaxLength(etInputCustNo, 19);
        InputHelper.setMaxLength(etAlias, 15);

        btnSourceAccount.setOnClickListener(this);
        btnOption.setOnClickListener(this);
        saveAliasToggle.setOnCheckedChangeListener(saveAliasListener);
        btnDaftarPembayaran.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        tvInputCustNo.setText("Nomor virtual account:");
        tvDaftarPembayaran.setText("Favourite Virtual Account");

        // Preselects the first account, mode and saved entry, which matches optionMode 0 and
        // selectedIndex 0. Lists that were never loaded leave their buttons unchanged.
        if (accountNames != null) {
            btnSourceAccount.setText(accountNames.get(0));
        }

        if (optionLabels != null) {
            btnOption.setText(optionLabels[0]);
        }

        if (vaCodes != null) {
            btnDaftarPembayaran.setText(vaLabels.get(0));
        }
    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_ecommerce_bukalapak));
        // step starts at 1, so 4112 and 4105 fall through to the base class until an inquiry reply
        // arrives.
        step = 1;

        // Needs at least two entries, since selectOption reads indexes 0 and 1.
        optionLabels = getResources().getStringArray(R.array.ary_pilih_opsi_virtual_account);

        Object data = AppRuntime.cachedObjectA;
        // Without a cached VirtualAccountList, reference and all the lists stay null.
        if (data != null && data instanceof VirtualAccountList) {
            vaResponse = (VirtualAccountList) data;
            // This reference is sent with every request from this screen.
            reference = vaResponse.getMessageCode();
            // parsed, but the results are not kept
            Integer.parseInt(vaResponse.getLabel());
            Integer.parseInt(vaResponse.getTitle());

            loadAccounts();
            loadVaOptions();
        }
    }

}
