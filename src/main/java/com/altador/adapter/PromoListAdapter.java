package com.altador.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.model.Notification;
import app.log.DebugLog;
import app.util.DateFormats;
import app.util.ViewEventListener;

import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

/**
 * Lists promotion notifications. Each row shows the title, the creation time or an error text, and
 * a dot while the promotion is unread.
 */
public class PromoListAdapter extends
        RecyclerView.Adapter<PromoListAdapter.PromoViewHolder> {

    public ArrayList<Notification> items = new ArrayList<Notification>();
    /**
     * Static, so all PromoListAdapter instances share one listener, and the most recently
     * constructed adapter's listener gets clicks from all of them.
     */
    private static ViewEventListener clickListener;

    public class PromoViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public final ImageView unreadIcon;
        public final RelativeLayout itemLayout;
        public final TextView label1;
        public final TextView label2;

        public PromoViewHolder(View p_vItem) {
            super(p_vItem);

            unreadIcon = (ImageView) p_vItem.findViewById(R.id.iv_unread);
            itemLayout = (RelativeLayout) p_vItem.findViewById(R.id.rl_item2);
            label1 = (TextView) p_vItem.findViewById(R.id.tv_label1);
            label2 = (TextView) p_vItem.findViewById(R.id.tv_label2);

            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            clickListener.onViewEvent(view, getAdapterPosition());
        }

    }

    public PromoListAdapter(ArrayList<Notification> p_aryLstItem,
                            ViewEventListener p_vListener) {
        // The list must not be null. Its elements are copied, so later changes to the caller's
        // list do not show here.
        DebugLog.info("PromoListAdapter p_aryLstItem:" + p_aryLstItem.toString());
        items.addAll(p_aryLstItem);
        PromoListAdapter.clickListener = p_vListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        String l_sTitle = items.get(position).getTitle();
        String l_sMessage = items.get(position).getMessage();
        String l_sDate = DateFormats.formatTime(items.get(position)
                .getCreated());

        holder.label1.setText(l_sTitle);

        // Uses the same error format as the info list: at least three ":!:" parts, the first one
        // dropped, and ":@:" shown as a space. Other rows show the formatted creation time and
        // never the message text.
        if (l_sMessage.toLowerCase().contains("error") && l_sMessage.split(":!:").length >= 3) {
            String[] errorMessage = l_sMessage.split(":!:");
            String errorText = errorMessage[1].replaceAll(":@:"," ")+" "+errorMessage[2].replaceAll(":@:"," ");
            holder.label2.setText(errorText);
        } else{
            holder.label2.setText(l_sDate);
        }

        // Stays empty for unread rows, so an empty string is logged for them.
        String Message = "";
        // The dot is hidden for codes already in promotionReadFlags.
        int l_iRead = BaseNavActivity.promotionReadFlags
                .contains(items.get(position).getNotifCode()) ? View.GONE
                : View.VISIBLE;
        holder.unreadIcon.setVisibility(l_iRead);
        if (l_iRead == View.GONE) {
            Message = "l_aryLstPromoList.get(position).getNotifCode()" +
                    items.get(position).getNotifCode();
            DebugLog.info("BaseActivity.g_hsPromoReadFlags.contains(l_aryLstPromoList.get(position).getNotifCode())" +
                    BaseNavActivity.promotionReadFlags
                    .contains(items.get(position).getNotifCode()));
        }
        DebugLog.info(Message);
    }

    /**
     * Replaces items with a new list holding a copy of the elements. Code still holding the old
     * items reference keeps the old list.
     */
    public void setItems(ArrayList<Notification> p_aryLstPromoList) {
        items = new ArrayList<Notification>();
        items.addAll(p_aryLstPromoList);
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                              int viewType) {
        View l_vListItem = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.l_list_item_promo, viewGroup, false);

        PromoViewHolder l_vTmpVwHldr = new PromoViewHolder(l_vListItem);
        return l_vTmpVwHldr;
    }
}
