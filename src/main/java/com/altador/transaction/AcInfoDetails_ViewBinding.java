/*
 * ButterKnife binding that finds R.id.ll_details in the inflated view and stores it in
 * AcInfoDetails.ll_details; unbind leaves the field set.
 */
package com.altador.transaction;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altador.R;

public class AcInfoDetails_ViewBinding implements Unbinder {
    public AcInfoDetails_ViewBinding(AcInfoDetails target, View source) {
        target.ll_details = Utils.findRequiredViewAsType(source, R.id.ll_details, "field 'll_details'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
