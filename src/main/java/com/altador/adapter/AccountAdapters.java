/*
 * Two RecyclerView adapters for account lists, each copying its rows into its own list and drawing
 * each row from one account record. AccountListAdapter shows account, product, balance and either
 * a hold amount or a maturity date, styled by group code, and sends row taps to a
 * ViewEventListener. SwitchListAdapter shows account and product beside a switch, colours the row
 * by the switch state and forwards every switch change to the same kind of listener. Both are
 * inner, non-static classes, so each needs an AccountAdapters instance to be created, e.g. new
 * AccountAdapters().new AccountListAdapter(list, listener).
 */
package com.altador.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.response.AccountListResponse;
import app.payment.response.AccountListResponse4;
import app.util.ViewEventListener;

import com.altador.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AccountAdapters {

    public class AccountListAdapter extends
            RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {

        /**
         * The adapter's own copy of the rows; the caller's list is copied in, so later edits to
         * that list are not seen until setItems and refresh are called.
         */
        public ArrayList<AccountListResponse.AccountInfo> items;
        private ViewEventListener clickListener;

        /**
         * Only itemLayout is wired for clicks, so a tap anywhere else in the row does not reach
         * the listener.
         */
        public class AccountViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            public LinearLayout itemLayout;

            public LinearLayout valueLayout4;
            public TextView label1;
            public TextView label2;
            public TextView label3;
            public TextView label4;

            public AccountViewHolder(View v) {
                super(v);

                itemLayout = (LinearLayout) v.findViewById(R.id.ll_listitem);
                valueLayout4 = (LinearLayout) v.findViewById(R.id.ll_value4);
                label1 = (TextView) v.findViewById(R.id.tv_value1);
                label2 = (TextView) v.findViewById(R.id.tv_value2);
                label3 = (TextView) v.findViewById(R.id.tv_value3);
                label4 = (TextView) v.findViewById(R.id.tv_value4);

                itemLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an adapter change
                // is still pending layout, so the listener can receive -1.
                clickListener.onViewEvent(view, getAdapterPosition());
            }

        }

        public AccountListAdapter(
                ArrayList<AccountListResponse.AccountInfo> myDataset,
                ViewEventListener pClickListener) {

            items = new ArrayList<AccountListResponse.AccountInfo>();
            items.addAll(myDataset);
            this.clickListener = pClickListener;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }


        /**
         * Builds one of three row looks from the record: group code "1" with balance "inactive"
         * gives a grey, disabled row without the fourth line; group code "1" otherwise gives a
         * blue row with available balance and hold amount; any other group code gives a blue row
         * with balance and maturity date.
         */
        @Override
        public void onBindViewHolder(AccountViewHolder holder, int position) {

            String label1 = items.get(position).getAccount();
            String label2 = items.get(position).getProductName();
            String label3 = items.get(position).getBalance();
            String label6 = items.get(position).getGroupCode();
            String label7 = items.get(position).getHoldBalance();
            String label4 = items.get(position).getMaturityDate();
            String label5 = items.get(position).getCurrency();

            Date date;
            try {
                // Turns a six-digit day-month-year date into a readable one, e.g. "150324" becomes
                // "15 Mar 2024" (month name depends on the default locale); if parsing fails the
                // raw text is left in label4 and shown as is.
                date = new SimpleDateFormat("ddMMyy").parse(label4);
                label4 = new SimpleDateFormat("dd MMM yyyy").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // keep the padding across background changes
            int padLeft = holder.itemLayout.getPaddingLeft();
            int padTop = holder.itemLayout.getPaddingTop();
            int padRight = holder.itemLayout.getPaddingRight();
            int padBottom = holder.itemLayout.getPaddingBottom();

            // The group code is compared as text, so only the exact string "1" picks the first
            // layout.
            if (label6.equals("1")) {
                // The balance field itself carries the word "inactive" for such accounts, matched
                // regardless of case.
                if (label3.equalsIgnoreCase("inactive")) {
                    holder.itemLayout.setBackgroundResource(R.drawable.btn_gray);
                    holder.itemLayout.setPadding(padLeft, padTop, padRight, padBottom);
                    // Clickable and enabled are set in every branch because holders are recycled;
                    // a holder reused from an inactive row would otherwise stay disabled and
                    // ignore taps.
                    holder.itemLayout.setClickable(false);
                    holder.itemLayout.setEnabled(false);
                    holder.label1.setText(label1);
                    holder.label2.setText(label2);
                    holder.label3.setText(label3);
                    holder.valueLayout4.setVisibility(View.GONE);
                } else {
                    // Prefixes the currency, e.g. currency "IDR" and balance "1.000" give "IDR
                    // 1.000" before the label text is added.
                    label3 = items.get(position).getCurrency() + " " + label3;

                    holder.itemLayout.setBackgroundResource(R.drawable.btn_blue_round);
                    holder.itemLayout.setPadding(padLeft, padTop, padRight, padBottom);
                    holder.itemLayout.setClickable(true);
                    holder.itemLayout.setEnabled(true);
                    holder.label1.setText(label1);
                    holder.label2.setText(label2);
                    holder.label3.setText("Saldo Tersedia : " + label3);
                    holder.valueLayout4.setVisibility(View.VISIBLE);
                    holder.label4.setText("Hold Amount : " + label5 + " " + label7);
                }
            } else
            {
                holder.itemLayout.setBackgroundResource(R.drawable.btn_blue_round);
                holder.itemLayout.setPadding(padLeft, padTop, padRight, padBottom);
                holder.itemLayout.setClickable(true);
                holder.itemLayout.setEnabled(true);
                holder.label1.setText(label1);
                holder.label2.setText(label2);
                holder.label3.setText("Saldo : " + label5 + " " + label3);
                holder.valueLayout4.setVisibility(View.VISIBLE);
                holder.label4.setText("Jatuh Tempo : " + label4);
            }
        }

        /**
         * Replaces the rows without notifying RecyclerView; call refresh afterwards or the list
         * keeps showing the old rows.
         */
        public void setItems(
                ArrayList<AccountListResponse.AccountInfo> accountlist) {

            items.clear();
            items.addAll(accountlist);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public AccountListAdapter.AccountViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the row view itself once the holder
            // is returned.
            View l_vListItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.l_accinfo_list_item1, parent, false);
            AccountListAdapter.AccountViewHolder vh = new AccountListAdapter.AccountViewHolder(
                    l_vListItem);
            return vh;
        }
    }

    /**
     * Lists accounts with an on/off switch per row; the row colour follows the switch, and each
     * switch change is passed to clickListener.onCheckedChanged.
     */
    public class SwitchListAdapter extends
            RecyclerView.Adapter<SwitchListAdapter.SwitchViewHolder> {

        public ArrayList<AccountListResponse4.AccountInformation> items;
        private ViewEventListener clickListener;

        public class SwitchViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                CompoundButton.OnCheckedChangeListener {

            public LinearLayout itemLayout;

            public TextView label1;
            public TextView label2;

            public SwitchCompat toggle;

            public SwitchViewHolder(View v) {
                super(v);

                itemLayout = (LinearLayout) v.findViewById(R.id.ll_listitem);
                label1 = (TextView) v.findViewById(R.id.tv_value1);
                label2 = (TextView) v.findViewById(R.id.tv_value2);
                toggle = (SwitchCompat) v.findViewById(R.id.sw_enabled);

                // Only the switch gets a listener here; itemLayout is not registered for clicks.
                toggle.setOnCheckedChangeListener(this);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Padding is read before and re-applied after setBackgroundResource, because the
                // new background drawable can replace the view's padding.
                int padLeft = itemLayout.getPaddingLeft();
                int padTop = itemLayout.getPaddingTop();
                int padRight = itemLayout.getPaddingRight();
                int padBottom = itemLayout.getPaddingBottom();

                if (isChecked) {
                    itemLayout.setBackgroundResource(R.drawable.btn_blue_round);
                    itemLayout.setPadding(padLeft, padTop, padRight, padBottom);
                } else {
                    itemLayout.setBackgroundResource(R.drawable.btn_grey_round_normal);
                    itemLayout.setPadding(padLeft, padTop, padRight, padBottom);
                }
                buttonView.setChecked(isChecked);
                // Forwarded for every real change, including changes made by setChecked during
                // binding, so the listener also hears about state set from data, not only from the
                // user.
                clickListener.onCheckedChanged(buttonView, isChecked);
            }

            @Override
            public void onClick(View view) {
                clickListener.onViewEvent(view, getAdapterPosition());
            }

        }

        public SwitchListAdapter(
                ArrayList<AccountListResponse4.AccountInformation> myDataset,
                ViewEventListener pClickListener) {

            items = new ArrayList<AccountListResponse4.AccountInformation>();
            items.addAll(myDataset);
            this.clickListener = pClickListener;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(SwitchViewHolder holder, int position) {

            String label1 = items.get(position).getAccount();
            String label2 = items.get(position).getProductName();
            // Only an enable value of exactly 1 counts as on; 0 or any other number shows the row
            // as off.
            boolean enabled = (items.get(position).getEnable() == 1);

            // keep the padding across background changes
            int padLeft = holder.itemLayout.getPaddingLeft();
            int padTop = holder.itemLayout.getPaddingTop();
            int padRight = holder.itemLayout.getPaddingRight();
            int padBottom = holder.itemLayout.getPaddingBottom();

            // Stores the row position as an Integer so the listener can look the row up in items. It
            // is set before setChecked, whose change callback must name this row.
            holder.toggle.setTag(Integer.valueOf(position));

            if (enabled) {
                holder.itemLayout.setBackgroundResource(R.drawable.btn_blue_round);
                holder.itemLayout.setPadding(padLeft, padTop, padRight, padBottom);
                // setChecked calls onCheckedChanged only when the state actually changes; on a
                // recycled holder whose switch flips, the handler runs here, repaints the row and
                // notifies clickListener.
                holder.toggle.setChecked(true);
            } else {
                // A row bound as off uses btn_white, but if binding flips the switch from on to
                // off the change handler then paints btn_grey_round_normal over it.
                holder.itemLayout.setBackgroundResource(R.drawable.btn_white);
                holder.itemLayout.setPadding(padLeft, padTop, padRight, padBottom);
                holder.toggle.setChecked(false);
            }

            holder.label1.setText(label1);
            holder.label2.setText(label2);
        }

        @Override
        public SwitchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View l_vListItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.l_accinfo_list_item2, parent, false);
            SwitchViewHolder vh = new SwitchViewHolder(l_vListItem);
            return vh;
        }
    }
}
