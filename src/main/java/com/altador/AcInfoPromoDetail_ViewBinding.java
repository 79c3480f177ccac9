/*
 * Binds the title and message text views of the promo-detail layout into AcInfoPromoDetail's
 * fields, failing at bind time if either id is missing from the layout.
 */
package com.altador;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AcInfoPromoDetail_ViewBinding implements Unbinder {
  public AcInfoPromoDetail_ViewBinding(AcInfoPromoDetail target, View source) {
    target.g_tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'g_tvTitle'", TextView.class);
    target.g_tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'g_tvMessage'", TextView.class);
  }


  @Override
  public void unbind() {
  }
}
