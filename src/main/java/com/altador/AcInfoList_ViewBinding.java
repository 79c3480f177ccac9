/*
 * Assigns the required rv_infopromo RecyclerView to AcInfoList.g_rvInfoPromo when constructed;
 * unbind leaves the field as it is.
 */
package com.altador;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

public class AcInfoList_ViewBinding implements Unbinder {
    public AcInfoList_ViewBinding(AcInfoList gActivity, View view) {
        gActivity.g_rvInfoPromo = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rv_infopromo, "field 'g_rvInfoPromo'", RecyclerView.class);
    }

    public void unbind() {
    }
}
