/*
 * Lets the user switch accounts on or off in three lists (demand deposit, certificate deposit and
 * loan) and sends the new settings to the server. initData takes the AccountListResponse4 held in
 * AppRuntime.cachedObjectB. initListeners then binds each list to its RecyclerView and builds maps
 * from account number to flag; this must follow the binding because the maps are built from the
 * lists it sets. Switch callbacks edit those maps in place, and onConfirm compares them with the
 * original snapshot, validates them and sends them. notifySuccess closes the screen with RESULT_OK
 * when the reply arrives.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.Payload;
import app.payment.response.AccountListResponse4;
import app.progress.ProgressHelper;
import app.util.ViewEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AcInfoSetting extends BaseNavActivity {

    public AccountAdapters.SwitchListAdapter loanAdapter;
    public ArrayList<AccountListResponse4.AccountInformation> loanAccounts;
    public AccountAdapters.SwitchListAdapter certDepoAdapter;
    public ArrayList<AccountListResponse4.AccountInformation> certDepoAccounts;
    public AccountAdapters.SwitchListAdapter demandDepoAdapter;
    public ArrayList<AccountListResponse4.AccountInformation> demandDepoAccounts;
    @BindView(R.id.rl_cert_depo)
    public RelativeLayout rlCertDepo;
    @BindView(R.id.rl_loan)
    public RelativeLayout rlLoan;
    @BindView(R.id.rv_demandDepo)
    public RecyclerView g_rvDemandDepoInfo;
    @BindView(R.id.rv_certDepo)
    public RecyclerView g_rvCertDepo;
    @BindView(R.id.rv_loan)
    public RecyclerView g_rvLoan;
    private AccountListResponse4 accountInfo;
    /**
     * Keyed by the account number parsed to Long, so "00123" and "123" share one entry; the switch
     * callbacks write 1 for on and 0 for off.
     */
    private HashMap<Long, Integer> demandDepoEnabled;
    private HashMap<Long, Integer> certDepoEnabled;
    private HashMap<Long, Integer> loanEnabled;
    /**
     * sof and inquiry flags of each demand-deposit account; onConfirm's validity check reads them
     * and this screen never changes them.
     */
    private HashMap<Long, Integer> demandDepoSecondary;
    private HashMap<Long, Integer> demandDepoTertiary;
    /**
     * Snapshot of every account's enable flag at load time; onConfirm compares the edited maps
     * against it to detect changes. If one number appears in more than one list, the value from
     * the later loop wins.
     */
    private HashMap<Long, Integer> allEnabled;
    /**
     * The switch tag carries the row index into demandDepoAccounts, and a switch without a tag is
     * ignored. Only the enable flag changes, so turning a switch off and back on restores the
     * original value and counts as no change.
     */
    public ViewEventListener demandDepoListener = new ViewEventListener() {
        @Override
        public void onViewEvent(View v, int position) {
        }

        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            if (v.getTag() == null) {
                return;
            }
            int index = ((Integer) v.getTag()).intValue();
            Long key = Long.parseLong(demandDepoAccounts.get(index).getAccount());
            demandDepoEnabled.put(key, isChecked ? 1 : 0);
        }
    };
    /**
     * Works like the demand-deposit listener but indexes certDepoAccounts and writes
     * certDepoEnabled.
     */
    public ViewEventListener certDepoListener = new ViewEventListener() {
        @Override
        public void onViewEvent(View v, int position) {
        }

        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            if (v.getTag() == null) {
                return;
            }
            int index = ((Integer) v.getTag()).intValue();
            Long key = Long.parseLong(certDepoAccounts.get(index).getAccount());
            certDepoEnabled.put(key, Integer.valueOf(isChecked ? 1 : 0));
        }
    };
    /**
     * Works like the demand-deposit listener but indexes loanAccounts and writes loanEnabled.
     */
    public ViewEventListener loanListener = new ViewEventListener() {
        @Override
        public void onViewEvent(View v, int position) {
        }

        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            if (v.getTag() == null) {
                return;
            }
            int index = ((Integer) v.getTag()).intValue();
            Long key = Long.parseLong(loanAccounts.get(index).getAccount());
            loanEnabled.put(key, isChecked ? 1 : 0);
        }
    };

    /**
     * Debit accounts fill the demand-deposit list and credit accounts fill the certificate-deposit
     * list. The certificate and loan sections are hidden when their list is empty; the
     * demand-deposit section has no such check.
     */
    private void bindAccounts() {
        demandDepoAccounts = accountInfo.getDebitAccounts();
        certDepoAccounts = accountInfo.getCreditAccounts();
        loanAccounts = accountInfo.getLoanAccounts();

        setupDemandDepoList();
        setupCertDepoList();
        setupLoanList();

        if (certDepoAccounts.isEmpty()) {
            this.rlCertDepo.setVisibility(View.GONE);
        } else {
            this.rlCertDepo.setVisibility(View.VISIBLE);
        }

        if (loanAccounts.isEmpty()) {
            this.rlLoan.setVisibility(View.GONE);
        } else {
            this.rlLoan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds every map from scratch, so calling it again discards unsaved switch changes; it
     * expects bindAccounts to have set the three lists.
     */
    private void buildEnabledMaps() {
        demandDepoEnabled = new HashMap<>();
        certDepoEnabled = new HashMap<>();
        loanEnabled = new HashMap<>();
        demandDepoSecondary = new HashMap<>();
        demandDepoTertiary = new HashMap<>();
        allEnabled = new HashMap<>();

        for (AccountListResponse4.AccountInformation acc : demandDepoAccounts) {
            Long accNo = Long.parseLong(acc.getAccount());
            demandDepoEnabled.put(accNo, acc.getEnable());
            demandDepoSecondary.put(accNo, acc.getSof());
            demandDepoTertiary.put(accNo, acc.getInquiry());
            allEnabled.put(accNo, acc.getEnable());
        }

        for (AccountListResponse4.AccountInformation acc : certDepoAccounts) {
            Long accNo = Long.parseLong(acc.getAccount());
            certDepoEnabled.put(accNo, acc.getEnable());
            allEnabled.put(accNo, acc.getEnable());
        }

        for (AccountListResponse4.AccountInformation acc : loanAccounts) {
            Long accNo = Long.parseLong(acc.getAccount());
            loanEnabled.put(accNo, acc.getEnable());
            allEnabled.put(accNo, acc.getEnable());
        }
    }   //TODO maybe we can join all three hashmaps?

    /**
     * Each setup gives a new SwitchListAdapter the list and listener for one type; the listener
     * resolves the switch tag against that same list, so the two must stay paired.
     */
    public void setupCertDepoList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.g_rvCertDepo.setLayoutManager(layoutManager);
        this.certDepoAdapter = new AccountAdapters().new SwitchListAdapter(certDepoAccounts, certDepoListener);
        this.g_rvCertDepo.setAdapter(certDepoAdapter);
        certDepoAdapter.notifyDataSetChanged();
    }

    public void setupDemandDepoList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.g_rvDemandDepoInfo.setLayoutManager(layoutManager);
        this.demandDepoAdapter = new AccountAdapters().new SwitchListAdapter(demandDepoAccounts, demandDepoListener);
        this.g_rvDemandDepoInfo.setAdapter(demandDepoAdapter);
        demandDepoAdapter.notifyDataSetChanged();
    }

    public void setupLoanList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.g_rvLoan.setLayoutManager(layoutManager);
        this.loanAdapter = new AccountAdapters().new SwitchListAdapter(loanAccounts, loanListener);
        this.g_rvLoan.setAdapter(loanAdapter);
        loanAdapter.notifyDataSetChanged();
    }

    /**
     * Ids 4097 and 4101 are dismissed with no further action; 4097 is the id onConfirm uses for
     * its validation errors.
     */
    @Override
    public void onDialogAction(int dialogId, Object reply) {
        switch (dialogId) {
            case 4097:
            case 4101:
                DialogHelper.dismissDialogs();
                break;
            default:
                super.onDialogAction(dialogId, reply);
                break;
        }

    }

    @Override
    public void notifySuccess(final Payload payload, Object argument) {
        super.notifySuccess(payload, argument);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.pacKeyword)) {
                    ProgressHelper.dismiss();
                    Intent intent = getIntent();
                    // Returns the launching intent as result data with RESULT_OK, then leaves
                    // through onBackPressed, which also clears the cached response.
                    AcInfoSetting.this.setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public synchronized void onBackPressed() {
        AppRuntime.cachedObjectB = null;
        super.onBackPressed();
    }

    @OnClick(R.id.ok)
    public void onConfirm(View v) {
        if (BaseActivity.isRapidClick()) {
            return;
        }

        // Entries look like "12345:#:1"; they follow HashMap iteration order, not the order shown
        // on screen.
        ArrayList<String> indexes = new ArrayList<>();

        boolean noChange = true;    // no change detected
        boolean noOption = true;    // no id 1 detected at all
        boolean invalidOption = true;   //enabled demand depo but not secondary and tertiary
        //setting has atleast 1 current account with all features enabled

        for (Long accNo : this.demandDepoEnabled.keySet()) {
            int status = demandDepoEnabled.get(accNo);

            DebugLog.info("hmAccNoToEnabledDD - Key: " + accNo + ", Value: " + status);

            indexes.add(accNo + ":#:" + status);

            if (status == 1) {

                if (demandDepoSecondary.get(accNo) == 1 && demandDepoTertiary.get(accNo) == 1) {
                    invalidOption = false;
                }
                noOption = false;
            }

            if (allEnabled.get(accNo) != status) noChange = false;
        }

        for (Long accNo : this.certDepoEnabled.keySet()) {

            DebugLog.info("hmAccNoToEnabledCD - Key: " + accNo + ", Value: " + String.valueOf(certDepoEnabled.get(accNo)));
            indexes.add(accNo + ":#:" + String.valueOf(certDepoEnabled.get(accNo)));

            if (allEnabled.get(accNo) != certDepoEnabled.get(accNo)) noChange = false;
        }

        for (Long accNo : this.loanEnabled.keySet()) {

            DebugLog.info("hmAccNoToEnabledLN - Key: " + accNo + ", Value: " + String.valueOf(loanEnabled.get(accNo)));
            indexes.add(accNo + ":#:" + String.valueOf(loanEnabled.get(accNo)));

            if (allEnabled.get(accNo) != loanEnabled.get(accNo)) noChange = false;
        }


        // Checks run in this order: unchanged settings just leave without a request, then the
        // no-enabled-demand-account error, then the sof/inquiry error. Example: demand account 111
        // is enabled with sof 1 and inquiry 0, and the user turns certificate account 222 from 0
        // to 1. noChange and noOption become false, invalidOption stays true, so error2 shows and
        // nothing is sent.
        if (noChange) {
            this.onBackPressed();
            return;
        } else if (noOption) {
            DialogHelper.showOneButtonDialog(this, 4097, getString(R.string.app_name),
                    getString(R.string.info_setting_error1), getString(R.string.ok), this);
            return;
        } else if (invalidOption) {
            DialogHelper.showOneButtonDialog(this, 4097, getString(R.string.app_name),
                    getString(R.string.info_setting_error2), getString(R.string.ok), this);
            return;
        }

        // The progress dialog stays up until notifySuccess handles the pacKeyword reply.
        ProgressHelper.show(this, getString(R.string.loading), this);
        AppRuntime.socketClient.sendAccountSettingAction2(this.accountInfo.getRefNo(), indexes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_informasi);
    }

    @Override
    public void initViews() {
        RelativeLayout footer = findViewById(R.id.footer);
        footer.setVisibility(View.VISIBLE);

        TextView tvHeader = findViewById(R.id.tv_header);
        tvHeader.setText(getString(R.string.info_setting_header));

        RelativeLayout rlSetting = findViewById(R.id.rl_setting);
        rlSetting.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        bindAccounts();
        buildEnabledMaps();
    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarNoIndicator(getString(R.string.back), getString(R.string.title_setting_rekening));
        // cachedObjectB must hold an AccountListResponse4; a null value passes the cast but makes
        // bindAccounts throw when it reads the account lists.
        this.accountInfo = (AccountListResponse4) AppRuntime.cachedObjectB;
    }
}
