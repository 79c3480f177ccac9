package com.altador.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.model.Notification;
import app.log.DebugLog;
import app.util.ViewEventListener;

import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

/**
 * Lists info notifications. Each row shows the title, the message with its markers turned into
 * spaces, and a dot while the notification is unread.
 */
public class InfoListAdapter extends RecyclerView.Adapter<InfoListAdapter.InfoViewHolder> {

    public ArrayList<Notification> items = new ArrayList<Notification>();
    /**
     * Static, so all InfoListAdapter instances share one listener, and the most recently
     * constructed adapter's listener gets clicks from every one of them.
     */
    private static ViewEventListener clickListener;

    public class InfoViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public final LinearLayout itemLayout;
        public final ImageView unreadIcon;
        public final TextView label1;
        public final TextView label2;

        public InfoViewHolder(View p_vItem) {
            super(p_vItem);

            itemLayout = (LinearLayout) p_vItem.findViewById(R.id.ll_listitem);
            unreadIcon = (ImageView) p_vItem.findViewById(R.id.iv_unread);
            label1 = (TextView) p_vItem.findViewById(R.id.tv_label1);
            label2 = (TextView) p_vItem.findViewById(R.id.tv_label2);

            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() returns NO_POSITION (-1) when a row is clicked while its
            // position is waiting for a layout update.
            clickListener.onViewEvent(view, getAdapterPosition());
        }

    }

    public InfoListAdapter(ArrayList<Notification> p_aryLstItem,
                           ViewEventListener p_vLstener) {
        // The list must not be null. Its elements are copied into items, so later changes to the
        // caller's list do not show here.
        DebugLog.info("InfoListAdapter p_aryLstItem:" + p_aryLstItem.toString());
        items.addAll(p_aryLstItem);
        InfoListAdapter.clickListener = p_vLstener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        String l_sTitle = items.get(position).getTitle();
        String l_sMessage = items.get(position).getMessage();

        holder.label1.setText(l_sTitle);
        // Matches "error" in any case. Such messages need at least three ":!:"-separated parts;
        // the first part is dropped and ":@:" becomes a space. For example, "x:!:a:@:b:!:c" shows
        // "a b c".
        if (l_sMessage.toLowerCase().contains("error") && l_sMessage.split(":!:").length >= 3) {
            String[] errorMessage = l_sMessage.split(":!:");
            String errorText = errorMessage[1].replaceAll(":@:"," ")+" "+errorMessage[2].replaceAll(":@:"," ");
            holder.label2.setText(errorText);
        } else{
            holder.label2.setText(l_sMessage.replaceAll(":@:"," ").replaceAll(":!:"," "));
        }

        // The dot hides once the notification code is in infoReadFlags. The set is read on each
        // bind, so a change only shows after the row is rebound.
        int unread = BaseNavActivity.infoReadFlags
                .contains(items.get(position).getNotifCode()) ? View.GONE
                : View.VISIBLE;
        holder.unreadIcon.setVisibility(unread);

    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                             int viewType) {
        View l_vListItem = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.l_list_item_info, viewGroup, false);

        InfoViewHolder l_vTmpVwHldr = new InfoViewHolder(l_vListItem);
        return l_vTmpVwHldr;
    }
}
