package com.pk.bingwallpaper.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pk.bingwallpaper.BingImage;
import com.pk.bingwallpaper.DBWOptions;
import com.pk.bingwallpaper.ImageURL_Manip;
import com.pk.bingwallpaper.R;

import java.util.ArrayList;

/**
 * Lists archive entries, each with its image, copyright and date.
 */
public class BingImageAdapter extends RecyclerView.Adapter<BingImageAdapter.Holder> {
    /**
     * The adapter uses this list as given, and getItemCount reads its size on every call.
     */
    ArrayList<BingImage> bingImages;

    public BingImageAdapter(ArrayList<BingImage> bingImages) {
        this.bingImages = bingImages;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params resolve.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.archive_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BingImage bingImage = bingImages.get(position);
        holder.copyright.setText(bingImage.getCopyright());
        holder.date.setText(bingImage.getDate());
        // The setting is read on every bind, so a change to portrait mode reaches rows bound
        // afterwards, not rows already on screen.
        boolean portrait = new DBWOptions(holder.image.getContext()).portraitmode();
        Glide.with(holder.image.getContext()).load(ImageURL_Manip.get_recycler_res(bingImage.getUrlbase(), portrait)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return bingImages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView copyright, date;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.archive_image);
            copyright = itemView.findViewById(R.id.archive_copyright);
            date = itemView.findViewById(R.id.archive_date);
        }
    }
}
