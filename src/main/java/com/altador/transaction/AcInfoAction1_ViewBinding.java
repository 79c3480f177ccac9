/*
 * Connects AcInfoAction1's five annotated view fields to views in source by their ids, then wires
 * rl_setting to OnSetting. Utils.findRequiredViewAsType and findRequiredView throw if a view is
 * missing or has another type. unbind is empty, so the target keeps its view references.
 */
package com.altador.transaction;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altador.R;

public class AcInfoAction1_ViewBinding implements Unbinder {

	public AcInfoAction1_ViewBinding(final AcInfoAction1 target, View source) {
		target.rlCertDepo = Utils.findRequiredViewAsType(source, R.id.rl_cert_depo, "field 'rlCertDepo'", RelativeLayout.class);
		target.rlLoan = Utils.findRequiredViewAsType(source, R.id.rl_loan, "field 'rlLoan'", RelativeLayout.class);
		target.g_rvDemandDepoInfo = Utils.findRequiredViewAsType(source, R.id.rv_demandDepo, "field 'g_rvDemandDepoInfo'", RecyclerView.class);
		target.g_rvCertDepo = Utils.findRequiredViewAsType(source, R.id.rv_certDepo, "field 'g_rvCertDepo'", RecyclerView.class);
		target.g_rvLoan = Utils.findRequiredViewAsType(source, R.id.rv_loan, "field 'g_rvLoan'", RecyclerView.class);

		// The debouncing listener drops clicks that come too close together, before OnSetting
		// applies its own rapid-click check.
		Utils.findRequiredView(source, R.id.rl_setting, "method 'OnSetting'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.OnSetting(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
	}
}
