/*
 * Shows the details of one time-deposit or loan account as a column of label/value rows. initData
 * reads the "type" extra and casts the response held in AppRuntime.cachedObjectB to the matching
 * type. initViews then fills two index-matched lists, labels from string resources and values from
 * that response, and inflates one row per pair into ll_details. initViews reads accountType, so
 * initData must have run first. A type other than "deposit" or "loan" leaves both lists empty, so
 * no rows appear.
 */
package com.altador.transaction;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.payment.response.BillInquiryResponse;
import app.payment.response.TimeDepositResponse;
import app.util.CodeUtils;
import app.util.StringList;

import java.text.DecimalFormat;

public class AcInfoDetails extends BaseNavActivity {

    /**
     * Receives one inflated row per label/value pair; assigned by AcInfoDetails_ViewBinding.
     */
    @BindView(R.id.ll_details)
    public LinearLayout ll_details;

    /**
     * initData sets only the field matching accountType; the other stays null and is not read in
     * that mode.
     */
    private BillInquiryResponse loanInfo;
    private TimeDepositResponse depositInfo;
    /**
     * Compared case-insensitively, so "Deposit" and "LOAN" also match.
     */
    private String accountType;

    @Override
    public synchronized void onBackPressed() {
        // Drops the shared response before leaving, so the cached object no longer points at this
        // account.
        AppRuntime.cachedObjectB = null;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_informasi_details);
    }

    @Override
    public void initViews() {

        StringList details = new StringList();
        StringList subDetails = new StringList();

        boolean isDeposit = accountType.equalsIgnoreCase("deposit");

        if (isDeposit) {

            // Balance must look like "<currency> <amount>" with one space. Without a space,
            // parts[1] is out of bounds, and a non-numeric amount throws NumberFormatException.
            String[] parts = this.depositInfo.getBalance().split(" ");
            double balanceAmount = Double.parseDouble(parts[1]);
            // Groups by thousands and always prints two decimals with the default locale's
            // symbols: 1234567.5 becomes 1,234,567.50 with English symbols, and 0.5 becomes .50
            // because the integer part uses # digits.
            DecimalFormat formatter = new DecimalFormat("#,###.00");
            String value = formatter.format(balanceAmount);

            details.add(getString(R.string.info_depo_label1));
            details.add(getString(R.string.info_depo_label2));
            details.add(getString(R.string.info_depo_label3));
            // Label 11 sits fourth so it lines up with the reformatted balance, the fourth value
            // below; rows pair by index, so both lists must keep the same order and length, 11
            // here.
            details.add(getString(R.string.info_depo_label11));
            details.add(getString(R.string.info_depo_label4));
            details.add(getString(R.string.info_depo_label5));
            details.add(getString(R.string.info_depo_label6));
            details.add(getString(R.string.info_depo_label7));
            details.add(getString(R.string.info_depo_label8));
            details.add(getString(R.string.info_depo_label9));
            details.add(getString(R.string.info_depo_label10));

            subDetails.add(this.depositInfo.getAccountNo());
            subDetails.add(this.depositInfo.getHolderName());
            // Keeps the currency prefix and reformats the amount with CodeUtils.formatThousands;
            // the amount must be a whole number, since Long.parseLong rejects "1500000.00" with
            // NumberFormatException, unlike the balance, which is parsed as a double.
            subDetails.add(depositInfo.getPrincipal().split(" ")[0] + " " + CodeUtils.formatThousands(Long.parseLong(depositInfo.getPrincipal().split(" ")[1])));
            subDetails.add(parts[0] + " " + value);
            subDetails.add(this.depositInfo.getType());
            subDetails.add(this.depositInfo.getTerm());
            subDetails.add(this.depositInfo.getInterestRate());
            subDetails.add(this.depositInfo.getStartDate());
            subDetails.add(this.depositInfo.getMaturityDate());
            subDetails.add(this.depositInfo.getPrincipalAccount());
            subDetails.add(this.depositInfo.getInterestAccount());
        } else if (accountType.equalsIgnoreCase("loan")) {
            // 18 labels here and 18 values below, matched by position.
            details.add(getString(R.string.info_loan_label1));
            details.add(getString(R.string.info_loan_label2));
            details.add(getString(R.string.info_loan_label3));
            details.add(getString(R.string.info_loan_label4));
            details.add(getString(R.string.info_loan_label5));
            details.add(getString(R.string.info_loan_label6));
            details.add(getString(R.string.info_loan_label7));
            details.add(getString(R.string.info_loan_label8));
            details.add(getString(R.string.info_loan_label9));
            details.add(getString(R.string.info_loan_label10));
            details.add(getString(R.string.info_loan_label11));
            details.add(getString(R.string.info_loan_label12));
            details.add(getString(R.string.info_loan_label13));
            details.add(getString(R.string.info_loan_label14));
            details.add(getString(R.string.info_loan_label15));
            details.add(getString(R.string.info_loan_label16));
            details.add(getString(R.string.info_loan_label17));
            details.add(getString(R.string.info_loan_label18));

            subDetails.add(this.loanInfo.getPayeeName());
            subDetails.add(this.loanInfo.getOwnerName());
            subDetails.add(this.loanInfo.getPayees());
            subDetails.add(this.loanInfo.getAccountType());
            subDetails.add(this.loanInfo.getLoanType());
            subDetails.add(this.loanInfo.getCurrency2());
            // Each amount field is expected as "<currency> <whole number>", and only the first two
            // space-separated parts are used; a value with no space throws
            // ArrayIndexOutOfBoundsException.
            subDetails.add(loanInfo.getLoanAmount().split(" ")[0] + " " + CodeUtils.formatThousands(Long.parseLong(loanInfo.getLoanAmount().split(" ")[1])));
            subDetails.add(loanInfo.getReleaseAmount().split(" ")[0] + " " + CodeUtils.formatThousands(Long.parseLong(loanInfo.getReleaseAmount().split(" ")[1])));
            subDetails.add(loanInfo.getCeiling().split(" ")[0] + " " + CodeUtils.formatThousands(Long.parseLong(loanInfo.getCeiling().split(" ")[1])));
            subDetails.add(loanInfo.getCurrency().split(" ")[0] + " " + CodeUtils.formatThousands(Long.parseLong(loanInfo.getCurrency().split(" ")[1])));
            subDetails.add(loanInfo.getOutstandingLoan().split(" ")[0] + " " + CodeUtils.formatThousands(Long.parseLong(loanInfo.getOutstandingLoan().split(" ")[1])));
            subDetails.add(loanInfo.getUnusedLoan().split(" ")[0] + " " + CodeUtils.formatThousands(Long.parseLong(loanInfo.getUnusedLoan().split(" ")[1])));
            subDetails.add(loanInfo.getPrincipalBill().split(" ")[0] + " " + CodeUtils.formatThousands(Long.parseLong(loanInfo.getPrincipalBill().split(" ")[1])));
            subDetails.add(loanInfo.getInterestBill().split(" ")[0] + " " + CodeUtils.formatThousands(Long.parseLong(loanInfo.getInterestBill().split(" ")[1])));
            subDetails.add(loanInfo.getPenaltyBill().split(" ")[0] + " " + CodeUtils.formatThousands(Long.parseLong(loanInfo.getPenaltyBill().split(" ")[1])));
            subDetails.add(this.loanInfo.getInterestRate());
            subDetails.add(this.loanInfo.getReleaseDate());
            subDetails.add(this.loanInfo.getDueDate());
        }


        // One row per label; the values list must have the same length for every label to get its
        // value.
        for (int i = 0; i < details.size(); i++) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.l_informasi_details_item1, null);

            TextView tv_label = (TextView) v.findViewById(R.id.tv_label);
            TextView tv_value = (TextView) v.findViewById(R.id.tv_value);
            tv_label.setText((CharSequence) details.get(i));
            tv_value.setText((CharSequence) subDetails.get(i));

            ll_details.addView(v);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_detail_rekening));

        // A missing "type" entry gives null, and the equalsIgnoreCase call below then throws
        // NullPointerException.
        accountType = extras.getString("type");

        if (accountType.equalsIgnoreCase("deposit")) {
            // cachedObjectB must hold the response type for this mode, or the cast throws
            // ClassCastException; a null value passes here but fails when initViews reads it.
            this.depositInfo = (TimeDepositResponse) AppRuntime.cachedObjectB;
        } else if (accountType.equalsIgnoreCase("loan")) {
            this.loanInfo = (BillInquiryResponse) AppRuntime.cachedObjectB;
        }

    }
}
