/*
 * Runs the first step of a BPJS Kesehatan payment. initData takes the PayeeInfo inquiry left in
 * AppRuntime.cachedObjectA, keeps its message code as the request reference, and copies its
 * accounts and payment options into parallel string lists. The user picks a source account and an
 * entry mode: either a typed VA number or one of the listed bills. The next button sends these
 * values with sendBpjsHAction2. A bpjshAlias reply with code 2 is cached for
 * AcPaymentBPJSKesehatanAction2, which is started with the form values as extras, and then this
 * screen finishes.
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

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.text.filter.InputFilterHelper;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.BpjsHealthInfo;
import app.payment.response.PayeeInfo;
import app.progress.ProgressHelper;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

public class AcPaymentBPJSKesehatanAction1 extends BaseNavActivity implements AdapterView.OnItemClickListener {
    /**
     * Entry mode: 0 means the VA number is typed into custNoInput, 1 means it comes from the bill
     * list. It starts at 0 and is changed only by setPaymentOption.
     */
    private int selectedOption;
    /**
     * Index shared by billCodes, billValues and billLabels. It starts at 0, which matches the
     * first label that initListeners puts on billButton.
     */
    private int selectedBillIndex;
    private int unused;

    /**
     * Message code of the inquiry, sent with the step-two request. The next screen does not get
     * this value: it receives the reply's note under the same extra name.
     */
    private String reference;
    private String accountNumber;
    private String vaNumber;
    private String saveToList;
    private String nickname;

    /**
     * Read from a string-array resource. Only indices 0 and 1 are used, by setPaymentOption.
     */
    private String[] paymentOptions;

    /**
     * accountNames, accountNumbers and accountTypes are filled in the same order as this list, so
     * one index addresses one account in all of them.
     */
    private ArrayList<FromAccount> accountItems;
    private ArrayList<String> accountNames;
    /**
     * billCodes holds each option's label and billValues its value. For a label "X" with value
     * "123", billLabels holds "123 - X".
     */
    private ArrayList<String> billCodes;
    private ArrayList<String> billValues;
    private ArrayList<String> billLabels;
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountTypes;
    private ArrayList<PayeeInfo.PaymentOption> billItems;

    private LinearLayout paymentListLayout;
    private Button sourceAccountButton;
    private Button optionButton;
    private LinearLayout vaInputLayout;
    private TextView custNoLabel;
    private EditText custNoInput;
    private TextView paymentListLabel;
    private Button billButton;
    private Button nextButton;

    private PayeeInfo paymentInquiry;
    private BpjsHealthInfo paymentResult;


    // Collects the request parameters from the form
    private void readFormValues() {
        String tmpNickname;
        accountNumber = this.sourceAccountButton.getText().toString();
        // In typed mode the VA is the raw input and the nickname is empty. In list mode the bill
        // "123 - X" gives vaNumber "123" and nickname "X".
        if (this.selectedOption == 0) {
            vaNumber = this.custNoInput.getText().toString();
            tmpNickname = "";
        } else {
            vaNumber = this.billValues.get(this.selectedBillIndex);
            tmpNickname = this.billCodes.get(this.selectedBillIndex);
        }

        nickname = tmpNickname;
        // Never saved at this step. The next screen sets saveToList again from its own alias
        // toggle.
        saveToList = "0";
    }

    private void loadAccounts() {
        this.accountItems = paymentInquiry.getFromAccounts();
        // When the inquiry has no accounts the lists stay null, and onClick and initListeners skip
        // the account button.
        if (this.accountItems != null) {
            this.accountNames = new ArrayList<>();
            this.accountNumbers = new ArrayList<>();
            this.accountTypes = new ArrayList<>();
            for (FromAccount accountItem : this.accountItems) {
                this.accountNames.add(accountItem.getName());
                this.accountNumbers.add(accountItem.getNumber());
                this.accountTypes.add(accountItem.getType());
            }
        }
    }

    private void loadBills() {
        this.billItems = paymentInquiry.getPaymentOptions();
        // With no payment options, billLabels stays null, so onClick never opens the mode dialog
        // and the screen stays in typed mode.
        if (this.billItems != null) {
            this.billCodes = new ArrayList<>();
            this.billValues = new ArrayList<>();
            this.billLabels = new ArrayList<>();

            for (PayeeInfo.PaymentOption billItem : this.billItems) {
                this.billCodes.add(billItem.getLabel());
                this.billValues.add(billItem.getValue());
                this.billLabels.add(billItem.getValue() + " - " + billItem.getLabel());
            }
        }
    }

    private boolean validateVaInput() {
        // Only typed mode is checked, and only for an exactly empty string, so spaces pass. List
        // mode always passes. Dialog 4099 is handled in onDialogAction, which just dismisses it.
        if (this.selectedOption == 0 && this.custNoInput.getText().toString().equals("")) {
            DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_paymentbpjskerkes4), getString(R.string.back), this);
            return false;
        } else {
            return true;
        }
    }

    private void setPaymentOption(int position) {
        // Any position other than 0 selects list mode. Exactly one of the two input layouts is
        // visible afterwards.
        if (position == 0) {
            this.selectedOption = 0;
            this.optionButton.setText(this.paymentOptions[0]);
            this.vaInputLayout.setVisibility(View.VISIBLE);
            this.paymentListLayout.setVisibility(View.GONE);
        } else {
            this.selectedOption = 1;
            this.optionButton.setText(this.paymentOptions[1]);
            this.vaInputLayout.setVisibility(View.GONE);
            this.paymentListLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDialogAction(int dialogId, Object value) {
        // Its only button closes the validation error dialog. Every other dialog id goes to the
        // base class.
        if (dialogId == 4099) {
            DialogHelper.dismissDialogs();
        } else {
            super.onDialogAction(dialogId, value);
        }
    }

    @Override
    public void onSessionEvent(int status, Object value) {
        super.onSessionEvent(status, value);
    }

    @Override
    public void notifySuccess(final Payload payload, Object value) {
        super.notifySuccess(payload, value);
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Only a bpjshAlias reply with code 2 moves the flow on. A bpjshAlias reply with
                // any other code just removes the progress dialog.
                if (payload.getTag().equals(PaymentSocketThread.bpjshAlias)) {
                    ProgressHelper.dismiss();
                    if (payload.getCode() == 2) {
                        unused = 2;
                        paymentResult = (BpjsHealthInfo)payload;
                        // AcPaymentBPJSKesehatanAction2.initData reads this cached object back as
                        // a BpjsHealthInfo.
                        AppRuntime.cachedObjectA = paymentResult;

                        launchIntent = new Intent(AcPaymentBPJSKesehatanAction1.this, com.altador.transaction.AcPaymentBPJSKesehatanAction2.class);
                        launchIntent.putExtra("reference", paymentResult.getNote());
                        launchIntent.putExtra("accnumfrom", accountNumber);
                        launchIntent.putExtra("vano", vaNumber);
                        launchIntent.putExtra("savetolist", saveToList);
                        launchIntent.putExtra("nickname", nickname);
                        // The next screen shows its alias input only when this value is 0.
                        launchIntent.putExtra("opsi", selectedOption);
                        startActivity(launchIntent);
                        // Ending this activity means back navigation from step two does not return
                        // to this form.
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int dialogId, Object value) {
        super.onDialogDismiss(dialogId, value);
    }

    @Override
    public void onClick(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }

        if (this.sourceAccountButton == view) {
            // The account picker opens only when there is more than one account. With one account
            // the name set in initListeners stays.
            if (this.accountNames != null && this.accountNames.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", this.accountNames, this);
            }
        } else if (optionButton == view) {
            if (this.billLabels != null) {
                DialogHelper.showListDialog(this, "0x1002", this.paymentOptions, this);
            }
        } else if (billButton == view) {
            // The bill picker opens only when there is more than one bill.
            if (this.billItems.size() > 1) {
                DialogHelper.showListDialog(this, "0x1003", this.billLabels, this);
            }
        } else if (nextButton == view) {
            if (this.validateVaInput()) {
                if (!checkConnectionState()) {
                    return;
                }
                // Without a socket client, this tap only starts a connection, and nothing is sent.
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    // BPJS Kesehatan Action 2
                    readFormValues();
                    AppRuntime.socketClient.sendBpjsHAction2(reference, accountNumber, vaNumber, saveToList, nickname);
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_bpjskes_action1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag of the list view's parent tells which picker was used: "0x1001" for accounts,
        // "0x1002" for the mode, "0x1003" for bills. The position indexes the list passed to that
        // picker.
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();
            String dialogId = (String) parent.getTag();
            if (dialogId.equals("0x1001")) {
                // readFormValues later reads accountNumber back from this button's text.
                this.sourceAccountButton.setText(this.accountNames.get(position));
            } else {
                if (dialogId.equals("0x1002")) {
                    this.optionButton.setText(this.paymentOptions[position]);
                    setPaymentOption(position);
                } else if (dialogId.equals("0x1003")) {
                    this.selectedBillIndex = position;
                    this.billButton.setText(this.billLabels.get(position));
                }
            }
        }
    }

    @Override
    public void initViews() {
        LinearLayout inputOptionLayout = (LinearLayout) this.findViewById(R.id.ll_input_option);
        this.paymentListLayout = (LinearLayout) this.findViewById(R.id.ll_daftar_pembayaran);
        this.sourceAccountButton = (Button) this.findViewById(R.id.btn_rek_sumber);
        this.optionButton = (Button) this.findViewById(R.id.btn_pilih_opsi);
        this.vaInputLayout = (LinearLayout) this.findViewById(R.id.ll_input_va);
        this.custNoLabel = (TextView) this.findViewById(R.id.tv_input_cust_no);
        this.custNoInput = (EditText) this.findViewById(R.id.et_input_cust_no);
        this.paymentListLabel = (TextView) this.findViewById(R.id.tv_daftar_pembayaran);
        this.billButton = (Button) this.findViewById(R.id.btn_daftar_pembayaran);
        this.nextButton = (Button) this.findViewById(R.id.next);
        this.sourceAccountButton.setOnClickListener(this);
        this.optionButton.setOnClickListener(this);
        this.billButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        // A customer number is limited to 20 characters.
        InputFilterHelper.setMaxLength(this.custNoInput, 20);
    }

    @Override
    public void initListeners() {
        this.custNoLabel.setText(R.string.bpjsautodebet_label7);
        this.paymentListLabel.setText(R.string.bpjsautodebet_label8);
        this.optionButton.setText("Masukkan No VA");
        // Preselects the first account and the first bill. selectedBillIndex already defaults to
        // 0, so the shown bill and the one sent match until the user picks another.
        if (this.accountNames != null) {
            this.sourceAccountButton.setText(this.accountNames.get(0));
        }
        if (this.billItems != null) {
            this.billButton.setText(this.billLabels.get(0));
        }
    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_bpjskesehatan));
        // The mode labels are loaded even when no inquiry is cached.
        this.paymentOptions = getResources().getStringArray(R.array.ary_pilihopsi_pembayaran_bpjskes);
        Object data = AppRuntime.cachedObjectA;
        // If the cached object is not a PayeeInfo, the reference and all lists stay null.
        if (data != null && data instanceof PayeeInfo) {
            paymentInquiry = (PayeeInfo) data;
            this.reference = this.paymentInquiry.getMessageCode();

            loadAccounts();
            loadBills();

        }
    }
}
