/*
 * Turns a list of ChannelData into RecyclerView rows inflated from item_video. Each bind sets the
 * row title and hands the item's image URL to the shared Universal Image Loader. The constructor
 * prepares that loader before any row is bound. A tap goes from the row's Holder to the listener
 * given to setItemClickListener, with the row's position at tap time.
 */
package com.aditya.me.youtubesubscribers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

//shows each video's thumbnail and title; RVAdapter and RVAdapterMost show the same item
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.Holder> {

    public interface ClickListener {
        void itemclicked(View v, int pos);
    }

    private Context context;
    private ArrayList<ChannelData> list;
    private ClickListener clickListener;

    public ChannelAdapter(Context context, ArrayList<ChannelData> list) {
        this.context = context;
        // The caller's list is held by reference, so changes to it appear only after the
        // RecyclerView is notified.
        this.list = list;
        // Only the first adapter built applies the default configuration; later ones reuse the
        // loader as it stands.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public void setItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tvTitle.setText(list.get(position).getTitle());
        ImageLoader.getInstance().displayImage(list.get(position).getImageURL(), holder.ivThumb);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivThumb;
        TextView tvTitle;

        Holder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap before any listener is set is dropped. The position can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed, and it is passed on
            // unchecked.
            if (clickListener != null)
                clickListener.itemclicked(v, getAdapterPosition());
        }
    }
}
