/*
 * Wires the login layout to AcLogin: the PIN field is bound first, then the password-visibility
 * toggle, the cancel button and the login button each forward their clicks to the matching AcLogin
 * method.
 */
package com.altador;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AcLogin_ViewBinding implements Unbinder {
  public AcLogin_ViewBinding(final AcLogin acLogin, View source) {
    acLogin.g_etLoginPw = Utils.findRequiredViewAsType(source, R.id.input_pin1_et, "field 'g_etLoginPw'", EditText.class);

    // These three views are looked up only for their click handlers, so one local variable is
    // reused; each target method also runs its own ClickGuard rapid-click check on top of this
    // debouncing.
    View
      view = Utils.findRequiredView(source, R.id.visiblePassword, "method 'togglePassword'");
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        acLogin.togglePassword(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dlg_btn_left, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        acLogin.cancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dlg_btn_right, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View v) {
        acLogin.login(v);
      }
    });
  }


  @Override
  public void unbind() {
  }
}
