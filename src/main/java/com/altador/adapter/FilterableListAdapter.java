/*
 * RecyclerView adapter for a list of strings that filters by hiding rows instead of removing them.
 * Every item stays in items and a parallel list of 1/0 flags marks which rows are shown; getFilter
 * recomputes the flags with a case-insensitive substring match and then redraws. Hidden rows
 * collapse to zero size, so taps and positions always refer to the full, unfiltered list.
 */
package com.altador.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewEventListener;

import com.altador.R;

import java.util.ArrayList;

public class FilterableListAdapter extends RecyclerView.Adapter<FilterableListAdapter.ItemViewHolder>
        implements Filterable {

    public ArrayList<String> items;
    /**
     * One flag per entry of items, 1 for shown and 0 for hidden; it must stay the same length as
     * items, since onBindViewHolder reads it by the same position.
     */
    public ArrayList<Integer> filteredFlags;
    private ViewEventListener clickListener;

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final RelativeLayout itemLayout;
        public final TextView textView;

        public ItemViewHolder(View p_vItem) {
            super(p_vItem);
            itemLayout = (RelativeLayout) p_vItem.findViewById(R.id.rl_listitem);
            textView = (TextView) p_vItem.findViewById(R.id.tv_item1);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is in the full items list, so the listener can index items directly
            // even while a filter is active.
            clickListener.onViewEvent(view, getAdapterPosition());
        }

    }

    public FilterableListAdapter(ArrayList<String> p_aryLstItem, ViewEventListener p_vListener) {
        SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();
        items = new ArrayList<>();
        items.addAll(p_aryLstItem);

        filteredFlags = new ArrayList<>();
        for (String item : items) {
            // Every row starts visible until a filter is applied.
            filteredFlags.add(1);
        }

        this.clickListener = p_vListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        String item = items.get(position);

        holder.textView.setText(item);

        // A hidden row gets GONE plus 0x0 layout params so it takes no space; a shown row has full
        // width and wrap height restored, because a recycled holder may arrive still sized 0x0.
        if (filteredFlags.get(position) == 1) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            ));
        } else {
            holder.itemLayout.setVisibility(View.GONE);
            holder.itemLayout.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View l_vListItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.l_list_item_type4, viewGroup, false);

        ItemViewHolder l_vTmpVwHldr = new ItemViewHolder(l_vListItem);
        return l_vTmpVwHldr;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<Integer> flags = new ArrayList<>();
                if (charString.isEmpty()) {
                    for (String item : items) {
                        flags.add(1);
                    }
                } else {
                    String item;
                    // Adds one entry per item, in item order.
                    for (int i = 0; i < items.size(); i++) {
                        item = items.get(i);
                        if (item.toLowerCase().contains(charString.toLowerCase())) {
                            flags.add(1);
                        } else {
                            flags.add(0);
                        }
                    }
                }

                // The new flags are carried in the returned FilterResults, and publishResults
                // installs them as filteredFlags and redraws every row.
                FilterResults filterResults = new FilterResults();
                filterResults.values = flags;
                filterResults.count = flags.size();

                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the whole flag list at once and redraws every row, since any row may
                // have turned visible or hidden.
                filteredFlags = (ArrayList<Integer>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
