/*
 * ButterKnife binding for AcInfoSetting: assigns the two section layouts and three RecyclerViews
 * to the activity's public fields and routes taps on R.id.ok to onConfirm. Each lookup throws if
 * the layout lacks the id.
 */
package com.altador.transaction;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altador.R;

public class AcInfoSetting_ViewBinding implements Unbinder {

    public AcInfoSetting_ViewBinding(final AcInfoSetting target, View source) {
        target.rlCertDepo = Utils.findRequiredViewAsType(source, R.id.rl_cert_depo, "field 'rlCertDepo'", RelativeLayout.class);
        target.rlLoan = Utils.findRequiredViewAsType(source, R.id.rl_loan, "field 'rlLoan'", RelativeLayout.class);
        target.g_rvDemandDepoInfo = Utils.findRequiredViewAsType(source, R.id.rv_demandDepo, "field 'g_rvDemandDepoInfo'", RecyclerView.class);
        target.g_rvCertDepo = Utils.findRequiredViewAsType(source, R.id.rv_certDepo, "field 'g_rvCertDepo'", RecyclerView.class);
        target.g_rvLoan = Utils.findRequiredViewAsType(source, R.id.rv_loan, "field 'g_rvLoan'", RecyclerView.class);

        // DebouncingOnClickListener ignores further debounced clicks until the main thread has
        // handled the current one; onConfirm adds its own isRapidClick guard on top.
        Utils.findRequiredView(source, R.id.ok, "method 'onConfirm'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirm(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
