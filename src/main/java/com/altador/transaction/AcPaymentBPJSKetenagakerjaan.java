/*
 * Drives the BPJS Ketenagakerjaan payment screen: initData takes the TextListResponse left in
 * AppRuntime.cachedObjectA, keeps its message code as the session key and builds the account,
 * month and saved-payment lists, which initViews and initListeners then bind to buttons. The user
 * either types a customer number with an optional alias (inputMode 0) or picks a saved payment
 * (inputMode 1). Next validates the form, snapshots it and sends the inquiry. The stage field
 * moves from 1 to 2 when the inquiry reply arrives and a confirmation dialog opens, then to 3 when
 * the payment reply arrives and the receipt screen opens. Dialog and session callbacks read stage
 * to reopen the matching dialog, and the PIN that session event 4103 delivers triggers the payment
 * request built from the snapshot taken at Next.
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

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.InputFilterHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.model.Token;
import app.payment.response.BpjsKResponse;
import app.payment.response.BpjsResponse;
import app.payment.response.MtkResponse;
import app.payment.response.TextListResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.ClickGuard;
import com.altador.R;

import java.util.ArrayList;

public class AcPaymentBPJSKetenagakerjaan extends BaseNavActivity implements AdapterView.OnItemClickListener {
    /**
     * Set from the list reply that AcPaymentBPJSList caches before opening this screen; it is the
     * source of the accounts, months, saved payments and session key.
     */
    private TextListResponse inquiry;     // 인쿼리 메세지

    // 계좌정보
    private ArrayList<FromAccount> accountList;
    /**
     * These lists run parallel to accountList, so index i in each comes from the same FromAccount;
     * accountIds feeds both the source-account dialog and its button.
     */
    private ArrayList<String> accountIds;
    private ArrayList<String> accountNames;
    private ArrayList<String> accountDetails;

    // 지불 리스트
    private ArrayList<Token> monthList; // 정보
    /**
     * Index 0 holds an empty value that matches the prompt label at index 0 of monthLabels, so
     * dialog positions line up with both lists.
     */
    private ArrayList<String> monthValues;  // 값 목록
    private ArrayList<String> monthLabels;  // 화면 표시용 목록

    // 고객정보 리스트
    private ArrayList<TextListResponse.PaymentEntry> paymentItems;
    /**
     * These lists run parallel to paymentItems and are indexed by paymentIndex; readFormValues
     * takes the number and nickname at the position the user picked from paymentLabels.
     */
    private ArrayList<String> paymentNumbers;
    private ArrayList<String> paymentNicknames;
    private ArrayList<String> paymentLabels;
    

    // 데이터
    private BpjsKResponse inquiryResponse;
    /**
     * Set when the payment reply (code 3) arrives; its description is shown again when the flow
     * resumes at stage 3.
     */
    private BpjsResponse confirmResponse;
    private String[] paymentOptions; // 두 가지 옵션 배열
    private int inputMode; // 0=직접, 1=시스템으로

    /**
     * Both default to 0. For paymentIndex that is the first saved payment, which initListeners
     * shows on the button; for monthIndex it is the prompt entry, which validateInput rejects.
     */
    private int paymentIndex;
    private int monthIndex;
    private String sessionKey;
    /**
     * Filled from the text of the MTK reply in notifySuccess.
     */
    private String mtoken;

    // UI
    private Button sourceButton;    // 출금계좌
    private Button optionButton;    // 지불선택 Button
    private LinearLayout optionLayout; // 확장가능항목

    // 직접입력
    private LinearLayout monthLayout;
    private TextView monthLabel;
    private Button monthButton;

    private TextView custNoLabel;
    private EditText custNoInput;

    private RelativeLayout aliasLayout;
    private ToggleButton saveAliasToggle;
    private TextView aliasLabel;
    private EditText aliasInput;

    // 시스템
    private LinearLayout paymentListLayout;
    private TextView paymentListLabel;
    private Button paymentListButton;

    private Button nextButton;  // 메시지 발송일때 누름

    // 데이터 임배드
    private String accountNumber;
    /**
     * These are a snapshot that readFormValues takes when Next is pressed; the PIN step later
     * sends these same values, so edits made after Next do not reach the payment request.
     */
    private String monthPeriod;
    private String custNo;
    private String saveAlias;
    private int aliasChecked;
    private String aliasName;

    /**
     * The stage is 1 after initData, 2 once the inquiry reply arrives and 3 once the payment reply
     * arrives; onDialogAction and onSessionEvent branch on it.
     */
    private int stage; // 프로세스 단계 

    public CompoundButton.OnCheckedChangeListener aliasCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton embeddedButton, boolean isChecked) {
            // Kept in a field so validateInput and readFormValues see the toggle state at the moment
            // Next is pressed.
            aliasChecked = isChecked ? 1 : 0;
        }
    };

    // 입력값 수집
    private void readFormValues() {
        // 출금계좌
        accountNumber = sourceButton.getText().toString();

        // The month comes from the button text, which is the chosen label, not from monthValues;
        // before a choice this is the prompt text, and validateInput blocks that case through
        // monthIndex.
        monthPeriod  = (monthButton.getText()).toString();

        //  직접입력시
        if (inputMode == 0) {
            custNo = custNoInput.getText().toString();

            aliasName = aliasInput.getText().toString();

            // The toggle state becomes the "1" or "0" string that the request carries.
            if (aliasChecked == 1) {
                saveAlias = "1";
            } else {
                saveAlias = "0";
            }
        } else {
            // In list mode the customer number and nickname come from the saved entry at
            // paymentIndex, and saveAlias is always "0" whatever the toggle shows.
            custNo = paymentNumbers.get(paymentIndex);

            aliasName = paymentNicknames.get(paymentIndex);

            DebugLog.info("**** g_strNIK " + custNo);
            DebugLog.info("**** g_strNickName " + aliasName);

            saveAlias = "0";
        }
    }

    private void loadAccounts() {
        // 전송계좌 리스트 작업
        accountList = inquiry.getAccounts();

        // 배열 할당
        if (accountList != null) {
            accountIds = new ArrayList<>();
            accountNames = new ArrayList<>();
            accountDetails = new ArrayList<>();

            // 루프형태의 get
            for (int i = 0, count = accountList.size(); i < count; i++) {
                FromAccount account = accountList.get(i);

                accountIds.add(account.getId());
                accountNames.add(account.getName());
                accountDetails.add(account.getDetail());
            }
        }
    }

    private void loadPaymentItems() {
        paymentItems = inquiry.getPayments();
        if (paymentItems != null) {
            paymentNicknames = new ArrayList<>();// 닉넴
            paymentNumbers = new ArrayList<>();  // 담당자번호
            
            // 닉넴+담당자번호
            paymentLabels = new ArrayList<>();
            
            // 루프형태의 get
            for (TextListResponse.PaymentEntry entry : paymentItems) {
                paymentNicknames.add(entry.getNickname());
                paymentNumbers.add(entry.getNumber());
                // For example, nickname "Home" with number "123" gives the label "Home - 123".
                paymentLabels.add(entry.getNickname() + " - " + entry.getNumber());
            }
        }
    }

    private void loadMonths() {
        // 지불 리스트 작업
        monthList = inquiry.getQtyMonths();
        // The prompt label is added even when the reply has no months, so initListeners can read
        // index 0. In that case monthValues stays null and the month dialog never opens. Months
        // "1" and "3" give labels [prompt, "1", "3"] and values ["", "1", "3"].
        monthLabels = new ArrayList<>();
        monthLabels.add("Pilih Salah Satu"); // 선택해 주세요
        if (monthList != null) {
            monthValues = new ArrayList<>();
            monthValues.add("");
            // 루프형태의 get
            for (int i = 0, count = monthList.size(); i < count; i++) {
                Token token = monthList.get(i);
                monthValues.add(token.getValue());
                monthLabels.add(token.getValue());
            }
        }
    }

    // 유효성검증
    private boolean validateInput() {
        // 지불선택
        if(monthIndex == 0){
            // The month check applies in both modes and comes first; each failure shows one error,
            // and its dialog code 4099 only closes it in onDialogAction.
            DialogHelper.showOneButtonDialog(
                    this, 
                    4099, 
                    "Error",
                    getString(R.string.e_paymentbpjskerkes2), 
                    getString(R.string.back),
                    this
            );
            return false;
        }
        // 직접과 시스템 선택
        if (inputMode == 0) {
            // 담담자전호검증
            if (custNoInput.getText().toString().equals("")){
                DialogHelper.showOneButtonDialog(
                        this, 
                        4099, 
                        "Error",
                        getString(R.string.e_paymentbpjskerkes1), 
                        getString(R.string.back),
                        this
                );
                return false;
            }
            // Alias
            if ((aliasChecked == 1) && (aliasInput.getText().toString().equals(""))){
                // An alias is required only when the save toggle is on. List mode skips both
                // checks because its values come from the saved entry.
                DialogHelper.showOneButtonDialog(
                        this, 
                        4099, 
                        "Error",
                        getString(R.string.e_pay_va_alias_empty), 
                        getString(R.string.back),
                        this
                );
                return false;
            }
        }
        return true;
    }

    // 입출력 선택 처리
    // 0=직접, 1=시스템으로
    private void setInputMode(int mode) {
        // Switching mode resets the month choice to the prompt, so the user must pick a month
        // again before validateInput passes.
        monthIndex = 0;
        if (mode == 0) {
            inputMode = 0;
            optionButton.setText(paymentOptions[0]);

            monthButton.setText(getString(R.string.pilih_salah_satu));
            //
            optionLayout.setVisibility(View.VISIBLE);   // Option선택 시작
            custNoLabel.setVisibility(View.VISIBLE);    // 담당자이름
            custNoInput.setVisibility(View.VISIBLE);    // 담당자전호
            monthLayout.setVisibility(View.VISIBLE);    // 납부년월
            aliasLayout.setVisibility(View.VISIBLE);    // 별칭성
            aliasLabel.setVisibility(View.VISIBLE);     // alias정의
            aliasInput.setVisibility(View.VISIBLE);     // alias작성
            //
            paymentListLayout.setVisibility(View.GONE); // 시스템으로 부분들
        } else {
            inputMode = 1;
            optionButton.setText(paymentOptions[1]);

            monthButton.setText(getString(R.string.pilih_salah_satu));
            //
            optionLayout.setVisibility(View.VISIBLE);   // Option선택 시작
            // List mode hides the customer-number and alias fields and shows the saved-payment
            // picker; the month picker stays visible in both modes.
            custNoLabel.setVisibility(View.GONE);       // 담당자이름
            custNoInput.setVisibility(View.GONE);       // 담당자전호
            monthLayout.setVisibility(View.VISIBLE);    // 납부년월
            aliasLayout.setVisibility(View.GONE);       // 별칭성
            aliasLabel.setVisibility(View.GONE);        // alias정의
            aliasInput.setVisibility(View.GONE);        // alias작성
            //
            paymentListLayout.setVisibility(View.VISIBLE); // 시스템으로 부분들
        }
    }

    @Override
    public void onDialogAction(int actionType, Object data) {
        // Code 4099 closes a validation error. Code 4104 comes from the single-button receipt
        // dialog and ends the flow.
        if (actionType == 4099) {  // 닫기
            DialogHelper.dismissDialogs();
        } 
        else if (actionType == 4104) { // 마치기
            DialogHelper.dismissDialogs();

            finishCurrentFlow();
        }
        else if (actionType == 4102) {
            // Code 4102 reopens the stage-2 confirmation with the stored inquiry text.
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, 4103,
                    getString(R.string.title_pembayaran_bpjstenagakerja),
                    inquiryResponse.getText(),
                    getString(R.string.batal),
                    getString(R.string.send),
                    this);
        }
        else if (actionType == 4112) {
            // Code 4112 reopens whichever dialog matches stage; at stage 1 it falls through to the
            // base class.
            if (stage == 2) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 4103,
                        getString(R.string.title_pembayaran_bpjstenagakerja),
                        inquiryResponse.getText(),
                        getString(R.string.batal),
                        getString(R.string.send),
                        this);
                return;
            } else if (stage == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(
                        this,
                        4104,
                        getString(R.string.title_pembayaran_bpjstenagakerja),
                        confirmResponse.getDescription(),
                        getString(R.string.ok),
                        this);
                return;
            }
            super.onDialogAction(actionType, data);
        }
        else if (actionType == 4103) {
            // Code 4103 as a dialog action asks the server for an MTK token with the session key,
            // and the reply is handled in notifySuccess under mtkAlias.
            ProgressHelper.show(this, "Loading", this);

            AppRuntime.socketClient.sendMtkAction1(sessionKey);
        }
        else {
            super.onDialogAction(actionType, data);
        }
    }

    @Override
    public void onSessionEvent(int eventType, Object data) {
        // Session event 4103 carries the entered value as a String, and null data is ignored. The
        // dialog is dismissed before the connection check, so it is already closed if the check
        // fails.
        if (eventType == 4103) {
            if (data != null) {
                String pin = (String) data;

                DialogHelper.dismissDialogs();

                if (checkConnectionState() == false)
                    return;

                ProgressHelper.show(this, "Loading", this);
                // A value containing ":!:" is split and its two parts go in separate fields; for
                // example, "a:!:b" sends "a" and "b". Otherwise the whole value goes first and the
                // second field is empty.
                if (pin.contains(":!:")) {
                    String[] pins = CodeUtils.splitString(pin, ":!:");

                    // 발송처리
                    AppRuntime.socketClient.sendBpjsKAction3(sessionKey, accountNumber,
                            monthPeriod, custNo, saveAlias, aliasName, pins[0], pins[1]);
                } else {
                    // 발송처리
                    AppRuntime.socketClient.sendBpjsKAction3(sessionKey, accountNumber,
                            monthPeriod, custNo, saveAlias, aliasName, pin, "");
                }
            }
        }
        else if (eventType == 4105) {
            // Event 4105 restores the dialog for the current stage after reconnecting; at stage 1
            // it defers to the base class.
            if (stage == 2 ){
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();

                // Reconnects to the session's host and port before reopening the dialog that
                // matches the current stage.
                AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
                        AppRuntime.lastTransactionId, this, this);
                DialogHelper.showConfirmation(this, 4103,
                        getString(R.string.title_pembayaran_bpjstenagakerja),
                        inquiryResponse.getText(),
                        getString(R.string.batal),
                        getString(R.string.send),
                        this);
                return;
            }
            else if (stage == 3){
                // Stage 3 shows the receipt text again with one OK button, whose action 4104 ends
                // the flow.
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();

                AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
                        AppRuntime.lastTransactionId, this, this);
                DialogHelper.showConfirmationNoPin(
                        this,
                        4104,
                        getString(R.string.title_pembayaran_bpjstenagakerja),
                        confirmResponse.getDescription(),
                        getString(R.string.ok),
                        this
                );
                return;
            }
            super.onSessionEvent(eventType, data);
        }
        else {
            super.onSessionEvent(eventType, data);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object data) {
        super.notifySuccess(payload, data);

        // After the base class has seen the payload, handling is wrapped in a Runnable given to
        // postToHandler rather than run inline; only the bpjsk and mtk tags are handled here.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // One bpjsk tag carries both replies. Code 2 is the inquiry reply and code 3 is
                // the payment reply, and stage is set to match.
                if (payload.getTag().equals(PaymentSocketThread.bpjskAlias)) {
                    ProgressHelper.dismiss();
                    // 두 정상 수신반응
                    if (payload.getCode() == 2) {
                        stage = 2;

                        // BpjsKResponse 선언
                        inquiryResponse = (BpjsKResponse) payload;
                        DebugLog.info(inquiryResponse.getText()); // 로그 표시
                        DialogHelper.showConfirmation(
                                AcPaymentBPJSKetenagakerjaan.this,
                                4103,
                                getString(R.string.title_pembayaran_bpjstenagakerja),
                                inquiryResponse.getText(),
                                getString(R.string.batal),
                                getString(R.string.send),
                                AcPaymentBPJSKetenagakerjaan.this
                        );
                    }
                    // 세번째 케이스
                    else if (payload.getCode() == 3) {
                        stage = 3;

                        confirmResponse = (BpjsResponse) payload; 
                        // Published through AppRuntime.cachedObjectA for the receipt screen,
                        // replacing the list reply this screen was opened with.
                        AppRuntime.cachedObjectA = confirmResponse;

                        launchIntent = new Intent(AcPaymentBPJSKetenagakerjaan.this,
                                AcShareResi.class); 
                        launchIntent.putExtra("description",
                                confirmResponse.getDescription());
                        startActivity(launchIntent);
                    }
                }
                else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();

                    Toast.makeText(
                            AcPaymentBPJSKetenagakerjaan.this,
                            getString(R.string.mtoken_sucess),
                            Toast.LENGTH_SHORT
                    ).show();
                    MtkResponse response = (MtkResponse) payload;
                    mtoken = response.getText();
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int dialogId, Object data) {
        // Dismissing the confirmation dialog abandons the payment and ends the flow.
        if (dialogId == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(dialogId, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as rapid are dropped before any branch runs.
        if (ClickGuard.isRapidClick())
            return;

        if (sourceButton == v) {
            // The account picker opens only when there is more than one account; with exactly one,
            // the button keeps the first id set by initListeners.
            if(accountIds != null && accountIds.size() > 1){
                DialogHelper.showListDialog(this, "0x1001", accountIds,
                        this);
            }
        } else if (optionButton == v) { // 선택 시작. Click list 호출 (지불선택)
            // The mode picker is offered only when the reply held a saved-payment list, so without
            // one inputMode stays 0 (direct entry).
            if (paymentItems != null) {
                DialogHelper.showListDialog(this, "0x1002",
                paymentOptions, this);
            }
        } else if (monthButton == v) {
            // The month dialog needs at least one real month beyond the prompt entry.
            if(monthValues != null && monthValues.size() > 1){
                DialogHelper.showListDialog(this, "0x1003",
                monthLabels, this);
            }
        }
        else if (paymentListButton == v) {
            if(paymentItems.size() > 1){
                DialogHelper.showListDialog(this, "0x1004",
                paymentLabels, this);
            }
        } 
        else if (nextButton == v) {
            if (validateInput()) {
                if (checkConnectionState() == false) {
                    return;
                }

                // With no socket client, this tap only requests a connection and sends nothing.
                if (AppRuntime.socketClient == null) {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
                    AppRuntime.lastTransactionId, this, this);
                }

                else {
                    ProgressHelper.show(this, "Loading", this);

                    // readFormValues is called only here, just before the inquiry, so the snapshot
                    // matches the form that was validated.
                    readFormValues();

                    AppRuntime.socketClient.sendBpjsKAction2(sessionKey,
                    accountNumber, monthPeriod, custNo, saveAlias, aliasName);
                }
            }
        }
        else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_bpjsker);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is compared with the string codes passed to showListDialog in onClick. Each
        // position indexes the same list that the dialog showed.
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();

            String clickType = (String) parent.getTag();
            // 선택
            if (clickType.equals("0x1001")) { 
                // 전송계좌 선택
                sourceButton.setText(accountIds.get(position));
            }
            else if (clickType.equals("0x1002")) { // 입력 방식 선택
                // Position 0 selects direct entry and position 1 selects the saved-payment list,
                // matching the order in paymentOptions.
                optionButton.setText(paymentOptions[position]);
                setInputMode(position);
            }
            else if (clickType.equals("0x1003")) { // 납부년월 선택
                // Position 0 is the prompt, and choosing it keeps validateInput failing.
                monthIndex = position;
                monthButton.setText(monthLabels.get(position));
            }
            else if (clickType.equals("0x1004")) { 
                paymentIndex = position;
                
                paymentListButton.setText(paymentLabels.get(position));
                DebugLog.info("***** g_3aryLstPaymentListItem.get(g_intPayment) " + paymentLabels.get(paymentIndex));
            }
        }
    }

    @Override
    public void initViews() {
        sourceButton = (Button) findViewById(R.id.btn_rek_sumber); // 전송계좌

        // 1. 선택
        optionButton = (Button) findViewById(R.id.btn_pilih_opsi); // 지불선택
        optionLayout = (LinearLayout) findViewById(R.id.ll_input_option); // 확장가능항목

        // 1.1 직접선택
        // 지불년월
        monthLayout = (LinearLayout) findViewById(R.id.ll_bulanbayar);
        monthLabel = (TextView) findViewById(R.id.tv_bulanbayar);
        monthButton = (Button) findViewById(R.id.btn_bulanbayar);

        // 담당자
        custNoLabel = (TextView) findViewById(R.id.tv_input_cust_no);       // 담당자전호
        custNoInput = (EditText) findViewById(R.id.et_input_cust_no);       // 담당자입력

        // 별칭설정, 별칭 작성
        aliasLayout = (RelativeLayout) findViewById(R.id.rl_simpan_alias);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);

        aliasLabel = (TextView) findViewById(R.id.tv_alias);
        aliasInput = (EditText) findViewById(R.id.et_alias);

        // 1.2 시스템선택
        paymentListLayout = (LinearLayout) 
                findViewById(R.id.ll_daftar_pembayaran);

        paymentListLabel = (TextView) findViewById(R.id.tv_daftar_pembayaran);
        paymentListButton = (Button) findViewById(R.id.btn_daftar_pembayaran);

        // Next
        nextButton = (Button) findViewById(R.id.next);


        // 입력 길이 제한
        InputFilterHelper.InputFilters.applyMaxLength(custNoInput, 20);
        InputFilterHelper.InputFilters.applyMaxLength(aliasInput, 15);

        // EventTrigger
        sourceButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        // The toggle has its own listener that updates aliasChecked; the buttons all route to
        // onClick.
        saveAliasToggle.setOnCheckedChangeListener(aliasCheckedListener);
        paymentListButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Fills the initial button texts from lists built in initData, so this must run after
     * initData. The month button starts on the prompt, and the account and saved-payment buttons
     * start on their first entries, matching paymentIndex 0.
     */
    @Override
    public void initListeners() {
        // 초기값 설정
        monthLabel.setText(R.string.bpjskerja_label1);
        custNoLabel.setText(R.string.bpjskerja_label2);
        paymentListLabel.setText(R.string.bpjskerja_label3);

        // 지불년월
        monthButton.setText(monthLabels.get(0));

        // 전송계좌
        if (accountIds != null) {
            sourceButton.setText(accountIds.get(0));
        }

        // 지불선택
        if (paymentOptions != null){   // 직접, 시스템
            optionButton.setText(paymentOptions[0]);    
        }

        // 시스템선택
        if (paymentItems != null){
            paymentListButton.setText(paymentLabels.get(0));
        } 
    }

    /**
     * Sets stage to 1 and loads the two mode names. The lists are built only when cachedObjectA
     * holds a TextListResponse, and that reply's message code becomes the session key sent with
     * every request.
     */
    @Override
    public void initData() {
        // Title Bar 생성
        setScreenId(4);
        setNavBarTitle(getString(R.string.back),
                getString(R.string.title_pembayaran_bpjstenagakerja)); // 납부

        stage = 1;
        paymentOptions = getResources()
                .getStringArray(R.array.ary_pilihopsi_pembayaran_bpjsker); // 직접과 시스템 데이터배열

        if (((AppRuntime.cachedObjectA != null)
                && (AppRuntime.cachedObjectA instanceof TextListResponse))) {
            inquiry = (TextListResponse) AppRuntime.cachedObjectA;

            // 키값 정의
            this.sessionKey = this.inquiry.getMessageCode();

            // 계좌정보 목록
            loadAccounts();
            // 지불년월
            loadMonths();
            // 시스템리스트
            loadPaymentItems();
        }
    }
}
