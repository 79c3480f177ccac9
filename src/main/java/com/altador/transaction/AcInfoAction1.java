/*
 * Shows the user's demand deposit, certificate deposit and loan accounts from an
 * AccountListResponse that initData takes from AppRuntime.cachedObjectA. initListeners then builds
 * one RecyclerView adapter per list through populateViews. Tapping a deposit or loan row sends a
 * detail request; the reply opens AcInfoDetails, with the response passed through
 * AppRuntime.cachedObjectB. The settings row fetches account settings and opens AcInfoSetting for
 * a result; a RESULT_OK sends a fresh list request, whose bi2 reply updates the existing adapters
 * through populateSummary.
 */
package com.altador.transaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;
import com.altador.adapter.AccountAdapters;

import app.core.PaymentSocketThread;
import app.log.DebugLog;
import app.model.Payload;
import app.payment.response.AccountListResponse;
import app.payment.response.AccountListResponse4;
import app.payment.response.BillInquiryResponse;
import app.payment.response.InfoResponse;
import app.payment.response.TimeDepositResponse;
import app.progress.ProgressHelper;
import app.util.ViewEventListener;

import java.util.ArrayList;

public class AcInfoAction1 extends BaseNavActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled by AcInfoAction1_ViewBinding, as are the other annotated views.
     */
    @BindView(R.id.rv_demandDepo)
    public RecyclerView g_rvDemandDepoInfo;
    @BindView(R.id.rl_cert_depo)
    public RelativeLayout rlCertDepo;
    @BindView(R.id.rl_loan)
    public RelativeLayout rlLoan;
    /**
     * Demand deposit rows open AcInfoAction2 right away with the account number, without any
     * request. Rows whose balance text is "inactive", in any case, do nothing.
     */
    public ViewEventListener demandDepoListener = new ViewEventListener() {
        @Override
        public void onViewEvent(View view, int position) {
            AccountListResponse.AccountInfo res = demandDepoList.get(position);
            if (!res.getBalance().equalsIgnoreCase("inactive")) {
                launchIntent = new Intent(AcInfoAction1.this, AcInfoAction2.class);
                launchIntent.putExtra("accno", res.getAccount());
                startActivity(launchIntent);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };
    @BindView(R.id.rv_certDepo)
    public RecyclerView g_rvCertDepo;
    /**
     * Shows progress and requests the deposit's details. The reply comes back tagged bicd in
     * notifySuccess.
     */
    public ViewEventListener certDepoListener = new ViewEventListener() {
        @Override
        public void onViewEvent(View view, int position) {
            ProgressHelper.show(view.getContext(), getString(R.string.loading), AcInfoAction1.this);
            AccountListResponse.AccountInfo res = certDepoList.get(position);
            AppRuntime.socketClient.requestCertDepositDetail(res.getAccount());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };
    /**
     * Shows progress and requests the loan's details. The reply comes back tagged biln.
     */
    public ViewEventListener loanListener = new ViewEventListener() {
        @Override
        public void onViewEvent(View view, int position) {
            ProgressHelper.show(view.getContext(), getString(R.string.loading), AcInfoAction1.this);
            AccountListResponse.AccountInfo res = loanList.get(position);
            AppRuntime.socketClient.sendLoanDetailRequest(res.getAccount());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };
    public ArrayList<AccountListResponse.AccountInfo> certDepoList;
    public ArrayList<AccountListResponse.AccountInfo> loanList;
    public ArrayList<AccountListResponse.AccountInfo> demandDepoList;
    public AccountAdapters.AccountListAdapter demandDepoAdapter;
    public AccountAdapters.AccountListAdapter certDepoAdapter;
    @BindView(R.id.rv_loan)
    public RecyclerView g_rvLoan;
    public AccountAdapters.AccountListAdapter loanAdapter;
    private AccountListResponse accountSummary;
    /**
     * Matched in onActivityResult to tell the settings screen's result apart.
     */
    public static int REQUEST_CODE_SETTING = 188;

    /**
     * Reuses the adapter that setupCertDepoList created, so populateViews must have run before any
     * refresh method.
     */
    public void refreshCertDepo() {
        certDepoAdapter.setItems(certDepoList);
        certDepoAdapter.refresh();
    }

    public void refreshDemandDepo() {
        demandDepoAdapter.setItems(demandDepoList);
        demandDepoAdapter.refresh();
    }

    /**
     * Applies the same section visibility rules as populateViews but feeds the new lists to the
     * existing adapters. The demand deposit list has no section toggle here.
     */
    public void populateSummary() {
        demandDepoList = accountSummary.getDebitAccounts();
        certDepoList = accountSummary.getCreditAccounts();
        loanList = accountSummary.getLoanAccounts();

        refreshDemandDepo();
        refreshCertDepo();
        refreshLoan();

        // An empty list hides the whole certificate deposit section, header included.
        if (certDepoList.isEmpty()) {
            rlCertDepo.setVisibility(View.GONE);
        } else {
            rlCertDepo.setVisibility(View.VISIBLE);
        }

        if (loanList.isEmpty()) {
            rlLoan.setVisibility(View.GONE);
        } else {
            rlLoan.setVisibility(View.VISIBLE);
        }
    }

    public void refreshLoan() {
        loanAdapter.setItems(loanList);
        loanAdapter.refresh();
    }

    public void setupCertDepoList() {
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        g_rvCertDepo.setLayoutManager(mLayoutManager);
        // AccountListAdapter is an inner class, so it is created through a new AccountAdapters
        // instance.
        certDepoAdapter = (new AccountAdapters()).new AccountListAdapter(certDepoList, certDepoListener);
        g_rvCertDepo.setAdapter(certDepoAdapter);
        certDepoAdapter.refresh();
    }

    public void setupDemandDepoList() {
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        g_rvDemandDepoInfo.setLayoutManager(mLayoutManager);
        demandDepoAdapter = (new AccountAdapters()).new AccountListAdapter(demandDepoList, demandDepoListener);
        g_rvDemandDepoInfo.setAdapter(demandDepoAdapter);
        demandDepoAdapter.refresh();
    }

    /**
     * Runs once from initListeners, reading the three lists from accountSummary and creating all
     * three adapters.
     */
    public void populateViews() {
        demandDepoList = accountSummary.getDebitAccounts();
        certDepoList = accountSummary.getCreditAccounts();
        loanList = accountSummary.getLoanAccounts();

        setupDemandDepoList();
        setupCertDepoList();
        setupLoanList();

        if (certDepoList.isEmpty()) {
            rlCertDepo.setVisibility(View.GONE);
        } else {
            rlCertDepo.setVisibility(View.VISIBLE);
        }

        if (loanList.isEmpty()) {
            rlLoan.setVisibility(View.GONE);
        } else {
            rlLoan.setVisibility(View.VISIBLE);
        }
    }

    public void setupLoanList() {
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        g_rvLoan.setLayoutManager(mLayoutManager);
        loanAdapter = (new AccountAdapters()).new AccountListAdapter(loanList, loanListener);
        g_rvLoan.setAdapter(loanAdapter);
        loanAdapter.refresh();
    }

    /**
     * Bound through the generated binding class. The reply arrives tagged pac and opens the
     * settings screen.
     */
    @OnClick(R.id.rl_setting)
    public void OnSetting(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        ProgressHelper.show(this, getString(R.string.loading), this);
        AppRuntime.socketClient.sendAccountSettingAction1();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_informasi);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!checkConnectionState()) {
            return;
        }
    }

    @Override
    public void initViews() {
    }

    // Fills the account lists from the cached account summary.
    @Override
    public void initListeners() {
        populateViews();
    }

    // This method is used to initialize the data which can/might be used cross the activity.
    @Override
    public void initData() {
        setScreenId(4);
        setNavBarNoFaq(getString(R.string.back), getString(R.string.title_informasi));
        // Later methods read this summary without a null check, so the calling screen must leave
        // an AccountListResponse in the cache.
        accountSummary = (AccountListResponse) AppRuntime.cachedObjectA;
    }

    @Override
    public void notifySuccess(final Payload notif, Object param) {
        // Runs its work through runOnUiThread. The aif, bicd and biln branches only prepare
        // launchIntent and fall through to the shared startActivity. The bi2, pac and unknown tags
        // return first.
        super.notifySuccess(notif, param);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (notif.getTag().equals(PaymentSocketThread.aifKeyword)) {
                    ProgressHelper.dismiss();
                    final InfoResponse res = (InfoResponse) notif;
                    launchIntent = new Intent(AcInfoAction1.this, AcInfoAction2.class);
                    // For aif replies, the text goes to AcInfoAction2 in the "data" extra.
                    launchIntent.putExtra("data", res.getText());
                } else if (notif.getTag().equals(PaymentSocketThread.bi2Keyword)) {
                    ProgressHelper.dismiss();
                    accountSummary = (AccountListResponse) notif;
                    populateSummary();
                    return;
                } else if (notif.getTag().equals(PaymentSocketThread.bicdKeyword)) {
                    ProgressHelper.dismiss();
                    final TimeDepositResponse res = (TimeDepositResponse) notif;
                    launchIntent = new Intent(AcInfoAction1.this, AcInfoDetails.class);
                    launchIntent.putExtra("type", "deposit");
                    // The detail response travels in cachedObjectB, while the "type" extra, here
                    // "deposit", tells the two kinds apart.
                    AppRuntime.cachedObjectB = res;
                } else if (notif.getTag().equals(PaymentSocketThread.bilnKeyword)) {
                    ProgressHelper.dismiss();
                    final BillInquiryResponse res = (BillInquiryResponse) notif;
                    launchIntent = new Intent(AcInfoAction1.this, AcInfoDetails.class);
                    launchIntent.putExtra("type", "loan");
                    AppRuntime.cachedObjectB = res;
                } else if (notif.getTag().equals(PaymentSocketThread.pacKeyword)) {
                    ProgressHelper.dismiss();
                    final AccountListResponse4 response = (AccountListResponse4) notif;
                    launchIntent = new Intent(AcInfoAction1.this, AcInfoSetting.class);
                    AppRuntime.cachedObjectB = response;
                    // Started for a result so that onActivityResult can reload the list when
                    // settings finish with RESULT_OK.
                    startActivityForResult(launchIntent, REQUEST_CODE_SETTING);
                    return;
                } else {
                    return;
                }
                startActivity(launchIntent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // After settings returns RESULT_OK, the account list is requested again. Any exception
            // is logged and the progress dialog dismissed.
            if (requestCode == REQUEST_CODE_SETTING && resultCode == Activity.RESULT_OK) {
                ProgressHelper.show(this, getString(R.string.loading), this);
                // The reply comes back tagged bi2 and redraws the lists through populateSummary.
                AppRuntime.socketClient.sendAccountInfoList();
            }
        } catch (Exception ex) {
            DebugLog.info("onActivityResult Exception: " + ex.toString());
            ProgressHelper.dismiss();
        }
    }

    @Override
    public synchronized void onBackPressed() {
        AppRuntime.cachedObjectA = null;
        AppRuntime.cachedObjectB = null;
        super.onBackPressed();
    }

}
