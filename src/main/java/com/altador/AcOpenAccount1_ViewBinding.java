/*
 * Binds AcOpenAccount1's WebView field and attaches debouncing click listeners that call its
 * cancel and accept methods. All lookups are required, so a layout without any of these ids fails
 * here. unbind does nothing, so the bound references stay set.
 */
package com.altador;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AcOpenAccount1_ViewBinding implements Unbinder {
  public AcOpenAccount1_ViewBinding(final AcOpenAccount1 target, View source) {
    target.wvTncMsg = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'wvTncMsg'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlt_btn_1st, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_btn_2nd, "method 'accept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.accept(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
