package com.pk.bingwallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BingWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries may be of any type; only Labelinfo instances are shown as cards.
     */
    ArrayList<Object> labelinfos;
    Context context;
    DBWOptions options;
    private static final int LABEL = 0;
    private static final int NATIVE_AD = 1;

    public BingWallpaperAdapter(ArrayList<Object> labelinfos, Context context) {
        this.labelinfos = labelinfos;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LABEL){
            View itemView = inflater.inflate(R.layout.wall_card, parent, false);
            return new VHolder(itemView);
        } else if (viewType == NATIVE_AD) {
            View itemView = inflater.inflate(R.layout.fb_native_ad, parent, false);
            return new NativeAdViewHolder(itemView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A Labelinfo maps to LABEL, and any other object maps to -1.
        if (labelinfos.get(position) instanceof Labelinfo) {
            return LABEL;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every position whose type is not NATIVE_AD is cast to VHolder and Labelinfo, so entries
        // reaching this branch must be Labelinfo cards.
        if (getItemViewType(position) != NATIVE_AD) {
            VHolder vh = (VHolder) holder;
            Labelinfo l = (Labelinfo) labelinfos.get(position);
            final String info = l.copyright;
            final String url = l.url;

            vh.textView.setText(info);

            // The listener captures this bind's info and url; rebinding a reused holder replaces
            // the listener, so a tap always uses the card's current entry.
            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(vh.imageView.getContext(), MainActivity.class);
                    i.putExtra("tag", true);
                    i.putExtra("url", url);
                    String query = "https://www.bing.com/search?q=" + Uri.encode(info, " ");
                    // Spaces become "+". For example, "Lake Bled" becomes "q=Lake+Bled". Other
                    // characters that a URL reserves, such as "&" and "#", are percent-encoded.
                    i.putExtra("info", query.replace(" ", "+"));
                    vh.imageView.getContext().startActivity(i);
                }
            });
            // DBWOptions is read again on each bind, so the portraitmode setting at bind time
            // chooses the image URL passed to Glide.
            options = new DBWOptions(vh.imageView.getContext());
            String imageUrl = ImageURL_Manip.get_recycler_res(l.url,options.portraitmode());
            Glide.with(vh.textView.getContext()).load(imageUrl).into(vh.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return labelinfos.size();
    }

    /**
     * Finds the text and image views of one wall_card view once, so binding does not search the
     * view tree again.
     */
    public static class VHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        VHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.info_text);
            imageView = itemView.findViewById(R.id.wall_im);
        }

    }

    /**
     * Holds the views of one fb_native_ad layout, found once when the view is inflated.
     */
    static private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView tvAdTitle;
        TextView tvAdBody;
        Button btnCTA;
        LinearLayout adChoicesContainer;
        TextView sponsorLabel;

        NativeAdViewHolder(View view) {
            super(view);
            container = view;
            tvAdTitle = view.findViewById(R.id.tvAdTitle);
            tvAdBody = view.findViewById(R.id.tvAdBody);
            btnCTA = view.findViewById(R.id.btnCTA);
            adChoicesContainer = view.findViewById(R.id.adChoicesContainer);
            sponsorLabel = view.findViewById(R.id.sponsored_label);
        }
    }
}
