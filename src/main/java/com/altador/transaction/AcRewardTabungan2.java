/*
 * Shows one savings-reward record on the l_rewardtabungan2 layout and links two icons to the
 * free-quota and bonus-quota pages. initData copies the string getters of a RemittanceDetail held
 * in AppRuntime.cachedObjectA into fields. initListeners writes those fields into the text views
 * that initViews looks up. Each icon click starts its page through the inherited launchIntent
 * field.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.payment.response.RemittanceDetail;

public class AcRewardTabungan2 extends BaseNavActivity {

	private TextView accountNumberView;
	private TextView monthView;
	private TextView typeView;
	private TextView balanceView;
	private TextView interestView;
	private TextView startDateView;
	private TextView maturityDateView;
	private TextView statusView;
	private TextView expiredView;
	private ImageView freeQuotaIcon;
	private ImageView bonusQuotaIcon;
	private String accountNumber;
	private String month;
	private String type;
	private String balance;
	private String interest;
	private String startDate;
	private String maturityDate;
	private String status;
	private String expired;
	private RemittanceDetail tabunganData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.l_rewardtabungan2);
	}

	@Override
	public void initViews() {
		accountNumberView = findViewById(R.id.tv_accnum);
		monthView = findViewById(R.id.tv_month);
		typeView = findViewById(R.id.tv_type);
		balanceView = findViewById(R.id.tv_yy);
		interestView = findViewById(R.id.tv_zz);
		startDateView = findViewById(R.id.tv_xx);
		maturityDateView = findViewById(R.id.tv_pp);
		statusView = findViewById(R.id.tv_aa);
		expiredView = findViewById(R.id.tv_expired);
		freeQuotaIcon = findViewById(R.id.ic_kuota_gratis);
		bonusQuotaIcon = findViewById(R.id.iv_kuota_tambahan);

		// Each click builds a new Intent in the shared launchIntent field, so that field only
		// holds the most recent target.
		freeQuotaIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchIntent = new Intent(AcRewardTabungan2.this, AcPageKuotaGratis.class);
				startActivity(launchIntent);
			}
		});

		bonusQuotaIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchIntent = new Intent(AcRewardTabungan2.this, AcPageKuotaBonus.class);
				startActivity(launchIntent);
			}
		});
	}

	@Override
	public void initListeners() {
		// The fields set in initData are read here, so the labels show data only if initData has
		// already run. A null field turns a prefixed label into, for example, "No Rek null", while
		// setText(null) on the other views leaves them empty.
		accountNumberView.setText("No Rek " + accountNumber);
		monthView.setText("Bulan " + month);
		typeView.setText(type);
		balanceView.setText(balance);
		interestView.setText(interest);
		startDateView.setText(startDate);
		maturityDateView.setText(maturityDate);
		statusView.setText(status);
		expiredView.setText(expired);
	}

	@Override
	public void initData() {
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_reward_tabungan));

		// Only an object of type RemittanceDetail is copied; null or any other type leaves every
		// field null. Each getter feeds the field it is assigned to here, and initListeners
		// decides which view that field reaches.
		Object cachedObject = AppRuntime.cachedObjectA;
		if (cachedObject != null) {
			if (cachedObject instanceof RemittanceDetail) {
				tabunganData = (RemittanceDetail) cachedObject;
				tabunganData.getReferenceNo();
				accountNumber = tabunganData.getSenderName();
				month = tabunganData.getSenderAccount();
				type = tabunganData.getCurrency();
				expired = tabunganData.getExpiredDate();
				balance = tabunganData.getAmount();
				interest = tabunganData.getDescription();
				startDate = tabunganData.getFee();
				maturityDate = tabunganData.getStatus();
				status = tabunganData.getNote();
			}
		}
	}

}
