/*
 * Wires the main menu layout to AcMain, binding the open-account row, the login label and the
 * alert icon into fields and attaching debounced click listeners to five views. Views that are
 * both a field and a click target are looked up once with findRequiredView and then cast, so the
 * same instance gets the listener. The findRequired lookups fail at bind time when an id is
 * missing from the layout.
 */
package com.altador;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AcMain_ViewBinding implements Unbinder {
  public AcMain_ViewBinding(final AcMain acMain, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.rlt_btn_3rd, "field 'rlOpenAccount' and method 'openAccount'");
    acMain.rlOpenAccount = Utils.castView(view, R.id.rlt_btn_3rd, "field 'rlOpenAccount'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        acMain.openAccount(v);
      }
    });
    acMain.g_comTv_Login = Utils.findRequiredViewAsType(source, R.id.tv_label1, "field 'g_comTv_Login'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_info, "field 'iv_infoPromoAlert' and method 'openInfoPromo'");
    acMain.iv_infoPromoAlert = Utils.castView(view, R.id.iv_info, "field 'iv_infoPromoAlert'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        acMain.openInfoPromo(v);
      }
    });
    // The remaining three views are bound only for clicks: the first and second rows route to
    // provisionLogin and setting, and the floating button opens the side menu.
    view = Utils.findRequiredView(source, R.id.rlt_btn_1st, "method 'provisionLogin'");
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        acMain.provisionLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_btn_2nd, "method 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        acMain.setting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_sidemenu, "method 'openFloatingSideMenu'");
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        acMain.openFloatingSideMenu(v);
      }
    });
  }


  @Override
  public void unbind() {
  }
}
