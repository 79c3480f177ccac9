/*
 * Connects the btn_qris and btn_cws views to qrClicked and cwsClicked through debouncing click
 * listeners; findRequiredView throws when either id is missing from the layout.
 */
package com.altador.transaction;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altador.R;

public class AcTransactionList_ViewBinding implements Unbinder {
    public AcTransactionList_ViewBinding(final AcTransactionList target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.btn_qris, "method 'qrClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.qrClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cws, "method 'cwsClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.cwsClicked(p0);
            }
        });
    }

    /**
     * Releases nothing, so both listeners stay attached after unbind.
     */
    @Override
    public void unbind() {
    }
}
