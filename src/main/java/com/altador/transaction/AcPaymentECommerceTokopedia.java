/*
 * Runs the Tokopedia virtual-account payment screen. It builds source-account and saved
 * virtual-account lists from the AccountListResponse2 left in AppRuntime.cachedObjectA, lets the
 * user type a customer number or pick a saved one, and sends an inquiry with sendTokopediaAction2.
 * The inquiry reply (payload code 2) sets step to 2 and opens either a fixed-amount confirmation
 * (dialog 4103) or a ranged-amount one (4118), depending on whether getTotal() is "F". A dialog
 * action on either one requests an mToken, while the session event with the same id carries the
 * PIN and sends the payment through sendTokopediaAction3. The payment reply (code 3) sets step to
 * 3 and opens the receipt screen, and step lets the 4112 and 4105 events reopen the dialog that
 * matches the current stage.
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
import app.filter.input.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.AccountListResponse2;
import app.payment.response.EtopedResponse2;
import app.payment.response.EtopedResponse3;
import app.payment.response.MtkResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcPaymentECommerceTokopedia extends BaseNavActivity implements AdapterView.OnItemClickListener
{
    private Button sourceAccountButton;
    /**
     * Labels for the two input modes, read from ary_pilih_opsi_virtual_account; index 0 is manual
     * entry and index 1 the saved list, matching setInputMode.
     */
    private String optionLabels[];
    private Button optionButton;
    private LinearLayout optionLayout;
    private TextView custNoLabel;
    private EditText custNoInput;
    private Button merchantButton;

    private ToggleButton saveAliasToggle;
    private EditText aliasInput;
    private TextView noteLabel;

    private LinearLayout paymentListLayout;
    private Button paymentListButton;
    private TextView paymentListLabel;
    private Button nextButton;

    private AccountListResponse2 paymentInfo;
    private ArrayList<AccountListResponse2.VirtualAccount> vaList;
    private ArrayList<FromAccount> accountList;
    /**
     * Parallel lists built from accountList by loadAccounts; the same index refers to the same
     * account in each.
     */
    private ArrayList<String> accountNames;
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountBanks;

    /**
     * vaNames holds each virtual account's number and vaNumbers its name (see
     * loadVirtualAccounts); all three lists share indexes with vaList, so selectedIndex picks the
     * same entry in each.
     */
    private ArrayList<String> vaNumbers;
    private ArrayList<String> vaNames;
    private ArrayList<String> vaLabels;

    /**
     * Inquiry reply; its getTotal, getCurrency, getDueDate, getPayees and getReference drive the
     * confirmation dialogs and the payment request.
     */
    private EtopedResponse2 transactionResult;
    /**
     * Payment reply, also handed to the receipt screen through AppRuntime.cachedObjectA.
     */
    private EtopedResponse3 shareInfo;

    /**
     * 0 means the customer number is typed and 1 means it is picked from the saved virtual
     * accounts; only setInputMode changes it.
     */
    private int inputMode = 0;

    private String sourceAccount;
    private String custNo;
    private String aliasName;
    /**
     * Amount typed into the ranged confirmation; set only by session event 4118.
     */
    private String amount;
    private String saveFlag;
    /**
     * Taken from the cached reply's keyword in initData and passed to every request sent from this
     * screen.
     */
    private String sessionId;
    private String mtoken;
    /**
     * 1 before the inquiry, 2 after its reply, 3 after the payment reply; dialog 4112 and session
     * event 4105 switch on it.
     */
    private int step;
    /**
     * Index into the virtual-account lists chosen from dialog 0x1003; it starts at 0, the entry
     * that initListeners shows first.
     */
    private int selectedIndex = 0;
    private int saveAliasState = 0;

    // Tracks whether the alias should be saved
    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener()
    {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // A value of 1 turns on the alias check in validateInput and makes readFormValues send
            // saveFlag "1".
            saveAliasState = isChecked ? 1 : 0;
        }
    };


    /**
     * Retrieve user inputs from the ui
     */

    private void readFormValues()
    {
        // The button text is the chosen account name, because onItemClick and initListeners set it
        // from accountNames.
        sourceAccount = sourceAccountButton.getText().toString();

        if (inputMode == 0)
        {
            custNo = custNoInput.getText().toString();
            aliasName = aliasInput.getText().toString();

            if (saveAliasState == 1)
                saveFlag = "1";

            else
                saveFlag = "0";
        }

        else
        {
            // In list mode the number goes into custNo and the name into aliasName, because
            // vaNames holds numbers and vaNumbers names; an entry with name "Home" and number
            // "123" sends custNo "123" and alias "Home".
            custNo = vaNames.get(selectedIndex);
            aliasName = vaNumbers.get(selectedIndex);

            saveFlag = "0";
        }
    }


    /**
     * Setup source accounts
     */

    private void loadAccounts()
    {
        // A null getPayeeName() leaves accountNames null, so onClick and initListeners skip the
        // source-account picker and its default text.
        if ((accountList = paymentInfo.getPayeeName()) != null)
        {
            accountNames = new ArrayList<String>();
            accountNumbers = new ArrayList<String>();
            accountBanks = new ArrayList<String>();

            int accountCount = accountList.size();
            for (int index = 0; index < accountCount; index++)
            {
                FromAccount account = accountList.get(index);
                accountNames.add(account.getName());
                accountNumbers.add(account.getNumber());
                accountBanks.add(account.getBank());
            }
        }
    }


    /**
     * Setup virtual accounts list
     */

    private void loadVirtualAccounts()
    {
        // A null list leaves vaNames, vaNumbers and vaLabels null, and because onClick checks
        // vaList before opening the mode picker, the screen stays in manual mode.
        if ((vaList = paymentInfo.getVirtualAccounts()) != null)
        {
            vaNames = new ArrayList<String>();
            vaNumbers = new ArrayList<String>();
            vaLabels = new ArrayList<String>();

            for (AccountListResponse2.VirtualAccount vAccount : vaList)
            {
                vaNames.add(vAccount.getNumber());
                vaNumbers.add(vAccount.getName());
                // For name "Home" and number "123" the label reads "Home - 123".
                vaLabels.add(vAccount.getName() + " - " + vAccount.getNumber());
            }
        }
    }


    /**
     * Validate inputs.
     *
     * @return true if all valid
     */

    private boolean validateInput()
    {
        if (inputMode == 0)
        {
            // -1 means no error; otherwise it holds the string id of the first failed check, so an
            // empty customer number is reported before an empty alias.
            int signalNo = -1;
            if (custNoInput.getText().toString().equals("") || custNoInput.getText().toString().equals(null))
                signalNo = R.string.e_pay_va_accno_empty;

            else if (saveAliasState == 1)
            {
                if (aliasInput.getText().toString().equals(""))
                    signalNo = R.string.e_pay_va_alias_empty;
            }

            if (signalNo != -1)
            {
                // Dialog 4099 is only closed by onDialogAction, with no other effect.
                DialogHelper.showOneButtonDialog(AcPaymentECommerceTokopedia.this,
                    4099,
                    "Error",
                    getString(signalNo),
                    getString(R.string.back),
                    this);

                return false;
            }
        }

        // List mode is not checked; the selected saved entry is used as it is.
        return true;
    }


    /**
     * Toggle input mode
     */

    private void setInputMode(int position)
    {
        // Any position other than 0 selects list mode.
        if (position == 0)
        {
            inputMode = 0;

            optionButton.setText(optionLabels[0]);
            optionLayout.setVisibility(View.VISIBLE);
            paymentListLayout.setVisibility(View.GONE);
        }

        else
        {
            inputMode = 1;

            optionButton.setText(optionLabels[1]);
            optionLayout.setVisibility(View.GONE);
            paymentListLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDialogAction(int id, Object parameters)
    {
        if (id == 4099)
            DialogHelper.dismissDialogs();

        else if (id == 4104)
        {
            DialogHelper.dismissDialogs();

            // Closing the result dialog ends the payment flow.
            finishCurrentFlow();
        }

        else if ((id == 4102) || (id == 4117))
        {
            DialogHelper.dismissDialogs();

            // A total of "F" means a fixed amount, and dialog 4103 shows getCurrency() as its
            // message; otherwise dialog 4118 asks for an amount, with getDueDate() and getPayees()
            // parsed as longs and passed as the lower and upper limits, and a non-numeric value
            // throws NumberFormatException.
            if (transactionResult.getTotal().equals("F"))
            {
                DialogHelper.showConfirmation(AcPaymentECommerceTokopedia.this,
                    4103,
                    getString(R.string.title_pembayaran_ecommerce_tokopedia),
                    transactionResult.getCurrency(),
                    getString(R.string.batal),
                    getString(R.string.send),
                    this);
            }

            else
            {
                long lowerLimit = Long.parseLong(transactionResult.getDueDate());
                long upperLimit = Long.parseLong(transactionResult.getPayees());

                DialogHelper.showConfirmationAsuransiTimedRange(AcPaymentECommerceTokopedia.this,
                    4118,
                    getString(R.string.title_pembayaran_ecommerce_tokopedia),
                    transactionResult.getCurrency(),
                    getString(R.string.batal),
                    getString(R.string.send),
                    this,
                    lowerLimit,
                    upperLimit);
            }
        }

        else if (id == 4112)
        {
            // Reopens whatever the current step needs: the confirmation after the inquiry, or the
            // result dialog after the payment.
            switch (step)
            {
                case 2:
                    DialogHelper.dismissDialogs();

                    if (transactionResult.getTotal().equals("F"))
                    {
                        DialogHelper.showConfirmation(AcPaymentECommerceTokopedia.this,
                            4103,
                            getString(R.string.title_pembayaran_ecommerce_tokopedia),
                            transactionResult.getCurrency(),
                            getString(R.string.batal),
                            getString(R.string.send),
                            this);
                    }

                    else
                    {
                        long lowerLimit = Long.parseLong(transactionResult.getDueDate());
                        long upperLimit = Long.parseLong(transactionResult.getPayees());

                        DialogHelper.showConfirmationAsuransiTimedRange(AcPaymentECommerceTokopedia.this,
                            4118,
                            getString(R.string.title_pembayaran_ecommerce_tokopedia),
                            transactionResult.getCurrency(),
                            getString(R.string.batal),
                            getString(R.string.send),
                            this,
                            lowerLimit,
                            upperLimit);
                    }

                    break;

                case 3:
                    DialogHelper.dismissDialogs();

                    DialogHelper.showConfirmationNoPin(AcPaymentECommerceTokopedia.this,
                        4104,
                        getString(R.string.title_pembayaran_ecommerce_tokopedia),
                        shareInfo.getPayeeName(),
                        getString(R.string.send),
                        this);

                    break;

                default:
                    // At step 1 the base class handles the event.
                    super.onDialogAction(id, parameters);
                    break;
            }
        }

        // Request MToken
        else if ((id == 4103) || (id == 4118))
        {
            // The mToken reply arrives in notifySuccess under mtkAlias, which dismisses this
            // progress indicator.
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(sessionId);
        }

        else
        {
            super.onDialogAction(id, parameters);
        }
    }


    @Override
    public void onSessionEvent(int id, Object parameters)
    {
        if (id == 4105)
        {
            // Reconnects the socket with the session's PIN flag and last transaction id, then
            // reopens the dialog for the current step, the same way the 4112 case does.
            switch (step)
            {
                case 2:
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(AcPaymentECommerceTokopedia.this,
                        AppRuntime.userSession.getPinEnabledFlag(),
                        AppRuntime.userSession.getLastTransactionId(),
                        this,
                        this);

                    if (transactionResult.getTotal().equals("F"))
                    {
                        DialogHelper.showConfirmation(AcPaymentECommerceTokopedia.this,
                            4103,
                            getString(R.string.title_pembayaran_ecommerce_tokopedia),
                            transactionResult.getCurrency(),
                            getString(R.string.batal),
                            getString(R.string.send),
                            this);
                    }

                    else
                    {
                        long lowerLimit = Long.parseLong(transactionResult.getDueDate());
                        long upperLimit = Long.parseLong(transactionResult.getPayees());

                        DialogHelper.showConfirmationAsuransiTimedRange(AcPaymentECommerceTokopedia.this,
                            4118,
                            getString(R.string.title_pembayaran_ecommerce_tokopedia),
                            transactionResult.getCurrency(),
                            getString(R.string.batal),
                            getString(R.string.send),
                            this,
                            lowerLimit,
                            upperLimit);
                    }

                    break;

                case 3:
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(AcPaymentECommerceTokopedia.this,
                        AppRuntime.userSession.getPinEnabledFlag(),
                        AppRuntime.userSession.getLastTransactionId(),
                        this,
                        this);

                    DialogHelper.showConfirmationNoPin(AcPaymentECommerceTokopedia.this,
                        4104,
                        getString(R.string.title_pembayaran_ecommerce_tokopedia),
                        shareInfo.getPayeeName(),
                        getString(R.string.send),
                        this);

                    break;

                default:
                    super.onSessionEvent(id, parameters);
                    break;
            }
        }

        else if (id == 4103)
        {
            // Event 4103 carries either "pin" or "pin:!:token". Without the separator the token
            // is sent as an empty string.
            if (!checkConnectionState())
                return;

            else if (parameters == null)
                return;

            // A failed connection check and a null value both return before dismissDialogs, so the
            // dialog stays open.
            String pin = (String)parameters;
            String token = null;

            DialogHelper.dismissDialogs();
            ProgressHelper.show(AcPaymentECommerceTokopedia.this, "Loading", this);

            if (pin.contains(":!:"))
            {
                // For example "1234:!:5678" gives pin "1234" and token "5678".
                String[] inputDetails = CodeUtils.splitString(pin, ":!:");
                pin = inputDetails[0];
                token = inputDetails[1];
            }

            else
            {
                token = "";
            }

            // For a fixed amount the inquiry reply's getReference() goes into the slot that the
            // 4118 path fills with the entered amount.
            AppRuntime.socketClient.sendTokopediaAction3(sessionId,
                sourceAccount,
                custNo,
                transactionResult.getReference(),
                saveFlag,
                aliasName,
                pin,
                token);
        }

        else if (id == 4118)
        {
            // As with 4103, the dialog stays open if the connection check fails or no value came
            // back.
            if (!checkConnectionState())
                return;

            else if (parameters == null)
                return;

            // Event 4118 carries "pin:!:token:!:amount" (three parts) or "pin:!:amount"
            // (two parts). The amount is kept in the field rather than taken from
            // transactionResult.
            String[] inputDetails = CodeUtils.splitString((String)parameters, ":!:");
            String pin = null;
            String token = null;

            DialogHelper.dismissDialogs();
            ProgressHelper.show(AcPaymentECommerceTokopedia.this, "Loading", this);

            pin = inputDetails[0];

            // For example "1234:!:5678:!:150000" gives pin "1234", token "5678" and amount
            // "150000", while "1234:!:150000" gives the same pin and amount with an empty token.
            if (inputDetails.length == 3)
            {
                amount = inputDetails[2];
                token = inputDetails[1];
            }

            else
            {
                amount = inputDetails[1];
                token = "";
            }

            AppRuntime.socketClient.sendTokopediaAction3(sessionId,
                sourceAccount,
                custNo,
                amount,
                saveFlag,
                aliasName,
                pin,
                token);
        }

        else
        {
            super.onSessionEvent(id, parameters);
        }
    }


    @Override
    public void notifySuccess(final Payload payload, Object pData)
    {
        // The base class sees every payload first; the rest of the handling is deferred through
        // postToHandler.
        super.notifySuccess(payload, pData);

        postToHandler(new Runnable()
        {
            @Override
            public void run()
            {
                if (payload.getTag().equals(PaymentSocketThread.etopedAlias))
                {
                    ProgressHelper.dismiss();
                    // Code 2 is the inquiry reply and code 3 the payment reply; any other code
                    // only dismisses the progress indicator.
                    if (payload.getCode() == 2)
                    {
                        step = 2;
                        transactionResult = (EtopedResponse2)payload;
                        DebugLog.info(transactionResult.getTotal());
                        DebugLog.info(transactionResult.getCurrency());

                        if (transactionResult.getTotal().equals("F"))
                        {
                            DialogHelper.showConfirmation(AcPaymentECommerceTokopedia.this,
                                4103,
                                getString(R.string.title_pembayaran_ecommerce_tokopedia),
                                transactionResult.getCurrency(),
                                getString(R.string.batal),
                                getString(R.string.send),
                                AcPaymentECommerceTokopedia.this);
                        }

                        else
                        {
                            long lowerLimit = Long.parseLong(transactionResult.getDueDate());
                            long upperLimit = Long.parseLong(transactionResult.getPayees());

                            DialogHelper.showConfirmationAsuransiTimedRange(AcPaymentECommerceTokopedia.this,
                                4118,
                                getString(R.string.title_pembayaran_ecommerce_tokopedia),
                                transactionResult.getCurrency(),
                                getString(R.string.batal),
                                getString(R.string.send),
                                AcPaymentECommerceTokopedia.this,
                                lowerLimit,
                                upperLimit);
                        }
                    }

                    else if (payload.getCode() == 3)
                    {
                        step = 3;
                        shareInfo = (EtopedResponse3)payload;
                        // Stored for the receipt screen, replacing the AccountListResponse2 that
                        // initData read from the same field.
                        AppRuntime.cachedObjectA = shareInfo;
                        launchIntent = new Intent(AcPaymentECommerceTokopedia.this, AcShareResi.class);

                        // The payee name is passed as the receipt description.
                        launchIntent.putExtra("description", shareInfo.getPayeeName());

                        startActivity(launchIntent);
                    }
                }

                // Get mToken
                else if (payload.getTag().equals(PaymentSocketThread.mtkAlias))
                {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentECommerceTokopedia.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse m = (MtkResponse)payload;
                    // The PIN events take their token from the dialog's value, not from this
                    // field.
                    mtoken = m.getText();
                }
            }
        });
    }


    @Override
    public void onDialogDismiss(int id, Object parameters)
    {
        // Dismissing either confirmation cancels the payment flow.
        if ((id == 4103) || (id == 4118))
        {
            DialogHelper.dismissDialogs();

            finishCurrentFlow();
        }

        else
        {
            super.onDialogDismiss(id, parameters);
        }
    }


    @Override
    public void onClick(View view)
    {
        // Clicks that come too soon after the previous one are dropped.
        if (BaseActivity.isRapidClick())
            return;

        else if (sourceAccountButton == view)
        {
            // The picker opens only with two or more accounts; with one, the button keeps the name
            // set by initListeners.
            if (accountNames != null && accountNames.size() > 1)
                DialogHelper.showListDialog(this, "0x1001", accountNames, this);
        }

        else if (optionButton == view)
        {
            if (vaList != null)
                DialogHelper.showListDialog(this, "0x1002", optionLabels, this);
        }

        else if (paymentListButton == view)
        {
            // With a single saved entry there is nothing to choose, so the picker stays closed.
            if (vaList.size() > 1)
                DialogHelper.showListDialog(this, "0x1003", vaLabels, this);
        }

        else if (nextButton == view)
        {
            // Validation reads the widgets directly, before readFormValues copies them into
            // fields.
            if (validateInput())
            {
                readFormValues();

                if (!checkConnectionState())
                    return;

                // Without a socket client this click only connects, and no inquiry is sent.
                if (AppRuntime.socketClient != null)
                {
                    readFormValues();
                    ProgressHelper.show(this, "Loading", this);

                    this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            AppRuntime.socketClient
                                .sendTokopediaAction2(sessionId,
                                    sourceAccount,
                                    custNo,
                                    saveFlag,
                                    aliasName);
                        }
                    });
                }

                else
                {
                    AppRuntime.connectSocket(this,
                        AppRuntime.pinEnabledFlag,
                        AppRuntime.lastTransactionId,
                        this,
                        this);
                }
            }
        }

        else
        {
            super.onClick(view);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_form);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Each list dialog carries the tag given to showListDialog in onClick, which picks the
        // target here; untagged lists are ignored.
        if (parent.getTag() != null)
        {
            DialogHelper.dismissDialogs();
            String tag = (String)parent.getTag();

            if (tag.equals("0x1001"))
                sourceAccountButton.setText(accountNames.get(position));

            else if (tag.equals("0x1002"))
            {
                optionButton.setText(optionLabels[position]);
                // setInputMode also swaps which input layout is visible.
                setInputMode(position);
            }

            else if (tag.equals("0x1003"))
            {
                // readFormValues reads selectedIndex in list mode.
                selectedIndex = position;
                paymentListButton.setText(vaLabels.get(position));
            }
        }
    }


    @Override
    public void initViews()
    {
        sourceAccountButton = (Button)findViewById(R.id.btn_rek_sumber);
        optionButton = (Button)findViewById(R.id.btn_pilih_opsi);
        optionLayout = (LinearLayout)findViewById(R.id.ll_input_option);
        custNoLabel = (TextView)findViewById(R.id.tv_input_cust_no);
        custNoInput = (EditText)findViewById(R.id.et_input_cust_no);
        merchantButton = (Button)findViewById(R.id.btn_input_merchant);
        // The merchant button and the note label of l_pembayaran_form are hidden on this screen.
        merchantButton.setVisibility(View.GONE);

        saveAliasToggle = (ToggleButton)findViewById(R.id.save_alias);
        aliasInput = (EditText)findViewById(R.id.et_alias);
        TextView aliasLabel = (TextView)findViewById(R.id.tv_alias);
        noteLabel = (TextView)findViewById(R.id.tv_input_note);
        noteLabel.setVisibility(View.GONE);

        paymentListLayout = (LinearLayout)findViewById(R.id.ll_daftar_pembayaran);
        paymentListButton = (Button)findViewById(R.id.btn_daftar_pembayaran);
        paymentListLabel = (TextView)findViewById(R.id.tv_daftar_pembayaran);
        nextButton = (Button)findViewById(R.id.next);

        // Customer numbers accept only digits, up to 19 of them; aliases accept letters and
        // digits, up to 15.
        custNoInput.setKeyListener(InputFilters.getNumericKeyListener());
        InputFilters.setMaxLength(custNoInput, 19);

        InputFilters.setMaxLength(aliasInput, 15);
        aliasInput.setKeyListener(InputFilters.getAlphaNumericKeyListener());

        sourceAccountButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        // The toggle drives saveAliasState, which validateInput and readFormValues read.
        saveAliasToggle.setOnCheckedChangeListener(saveAliasListener);
        paymentListButton.setOnClickListener(this);

        nextButton.setOnClickListener(this);
    }


    @Override
    public void initListeners()
    {
        // The defaults below depend on the lists built in initData; a null list leaves its
        // button's text as laid out.
        custNoLabel.setText("Nomor virtual account:");
        paymentListLabel.setText("Favourite Virtual Account");

        if (accountNames != null)
            sourceAccountButton.setText(accountNames.get(0));

        if (optionLabels != null)
            optionButton.setText(optionLabels[0]);

        if (vaNames != null)
            paymentListButton.setText(vaLabels.get(0));
    }


    @Override
    public void initData()
    {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back),
            getString(R.string.title_pembayaran_ecommerce_tokopedia));

        // No inquiry has been answered yet.
        step = 1;

        optionLabels = getResources().getStringArray(R.array.ary_pilih_opsi_virtual_account);

        // AcPaymentEcommerceList leaves its account-list reply here; if the value is missing or of
        // another type, every list stays null and sessionId stays unset.
        Object cached = AppRuntime.cachedObjectA;

        if (cached != null)
        {
            if (cached instanceof AccountListResponse2)
            {
                paymentInfo = (AccountListResponse2)cached;
                sessionId = paymentInfo.getKeyword();
                Integer.parseInt(paymentInfo.getPayees());
                Integer.parseInt(paymentInfo.getCurrency());
                loadAccounts();
                loadVirtualAccounts();
            }
        }
    }
}
