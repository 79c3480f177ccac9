/*
 * Binds the info and promo image views into AcInfoPromo and routes clicks on each one to openInfo
 * or openPromo through ButterKnife's debouncing click listener.
 */
package com.altador;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AcInfoPromo_ViewBinding implements Unbinder {
  public AcInfoPromo_ViewBinding(final AcInfoPromo target, View source) {
    View view;
    // One lookup serves both the field and the click handler, so the listener goes on the same
    // view instance that castView assigns to the field.
    view = Utils.findRequiredView(source, R.id.iv_info, "field 'iv_Info' and method 'openInfo'");
    target.iv_Info = Utils.castView(view, R.id.iv_info, "field 'iv_Info'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        target.openInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_promo, "field 'iv_Promo' and method 'openPromo'");
    target.iv_Promo = Utils.castView(view, R.id.iv_promo, "field 'iv_Promo'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        target.openPromo(v);
      }
    });
  }


  @Override
  public void unbind() {
  }
}
