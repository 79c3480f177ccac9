/*
 * Binds the promo list screen's RecyclerView, page arrows and page-number labels into an
 * AcPromoList instance. It also sends the previous and next arrow clicks through debounced
 * listeners to the target's previous and next methods.
 */
package com.altador;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AcPromoList_ViewBinding implements Unbinder {

  /**
   * All five fields are required. A missing id or a wrong widget type throws here, before the
   * target's initViews can use them.
   */
  public AcPromoList_ViewBinding(final AcPromoList target, View source) {
    target.g_rvInfoPromo = Utils.findRequiredViewAsType(source, R.id.rv_infopromo, "field 'g_rvInfoPromo'", RecyclerView.class);
    // Each arrow is stored as an ImageView field and also given a listener, so its page change
    // comes from this binding rather than from the @OnClick annotation at runtime.
    View view_previous = Utils.findRequiredView(source, R.id.previous, "field 'g_ivPrev' and method 'previous'");
    target.g_ivPrev = Utils.castView(view_previous, R.id.previous, "field 'g_ivPrev'", ImageView.class);
    view_previous.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.previous(view);
      }
    });
    View view_next = Utils.findRequiredView(source, R.id.next, "field 'g_ivNext' and method 'next'");
    target.g_ivNext = Utils.castView(view_next, R.id.next, "field 'g_ivNext'", ImageView.class);
    view_next.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.next(view);
      }
    });
    target.g_tvCurPage = Utils.findRequiredViewAsType(source, R.id.tv_cur_page, "field 'g_tvCurPage'", TextView.class);
    target.g_tvTotalPage = Utils.findRequiredViewAsType(source, R.id.tv_total_page, "field 'g_tvTotalPage'", TextView.class);
  }

  /**
   * unbind leaves all fields and listeners set.
   */
  @Override
  public void unbind() {

  }

}
