/*
 * Binds the required tv_title and tv_message TextViews from the given view into the g_tvTitle and
 * g_tvMessage fields of AcInfoPromoDetailPushNotif when constructed; unbind does nothing, so the
 * fields keep their views.
 */
package com.altador;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

public class AcInfoPromoDetailPushNotif_ViewBinding implements Unbinder {
    public AcInfoPromoDetailPushNotif_ViewBinding(AcInfoPromoDetailPushNotif gActivity, View view) {
        gActivity.g_tvTitle = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'g_tvTitle'", TextView.class);
        gActivity.g_tvMessage = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_message, "field 'g_tvMessage'", TextView.class);
    }

    public void unbind() {
    }
}
