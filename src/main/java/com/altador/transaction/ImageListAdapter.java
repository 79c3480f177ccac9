/*
 * Adapter that turns an array of drawable resource ids into image views, one per id, and reports
 * taps through a single OnItemClickListener. Each holder's image view forwards its click along
 * with the holder's adapter position, so a position matches an index in the array.
 */
package com.altador.transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.altador.R;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    /**
     * Each adapter instance has its own listener; setOnItemClickListener applies only to
     * this adapter.
     */
    private OnItemClickListener listener;

    /**
     * The array reference is kept as passed; getItemCount and onBindViewHolder index it directly,
     * so position n shows imageResIds[n].
     */
    private int[] imageResIds;

    private LayoutInflater inflater;

    public ImageListAdapter(Context context, int[] imageResIds){
        inflater = LayoutInflater.from(context);
        this.imageResIds = imageResIds;
    }


    // Number of items
    @Override
    public int getItemCount() {
        return imageResIds.length;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // Other names the menus use for notifyDataSetChanged.
    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    // Binds the image for the given position
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.imageView.setImageResource(imageResIds[position]);
    }

    // Creates a holder from the item layout
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)

    {
        View view = inflater.inflate(R.layout.l_list_root_item_image, viewGroup, false);
        return new ImageViewHolder(view);
    }

    /**
     * Not static, so each holder reads the adapter's current listener at click time.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.list_item);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is called with no null check, so setOnItemClickListener must be called
            // before any image can be clicked.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
