/*
 * Shows a list of apps in a RecyclerView, each row with the app's label, its icon looked up
 * through the PackageManager, and a like button. Toggling the button reports the row's AppInfo to
 * the AppSelectListener as selected or deselected. Rows are inflated from item_app, and
 * onCreateViewHolder and onBindViewHolder just forward to buildViewHolder and bindItem.
 */
package com.mt.bootgamepro.view.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.mt.bootgamepro.model.AppInfo;
import com.mt.bootgamepro.view.listener.AppSelectListener;
import com.mtmobile.boostgamepro.R;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    AppSelectListener listener;
    private Context context;
    private List<AppInfo> apps;

    public AppListAdapter(List<AppInfo> apps, Context context, AppSelectListener listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }
    /**
     * Overwritten by every bindItem call, so it only holds the app of the row bound most recently.
     */
    private AppInfo currentApp;

    @Override
    public int getItemCount() {
        return apps.size();
    }

    // each position gets its own view type
    @Override
    public int getItemViewType(int i) {
        // Since RecyclerView only recycles holders of the same view type, a holder is reused only
        // for the position it was created for.
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return buildViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because buildViewHolder is the only source of holders for this adapter.
        bindItem((LikeViewHolder) viewHolder, i);
    }

    public void bindItem(LikeViewHolder likeViewHolder, final int i) {
        currentApp = apps.get(i);
        likeViewHolder.appName.setText(currentApp.getLabel());
        Drawable icon = null;
        try {
            // If the package is not installed, the exception is only logged and icon stays null,
            // so the row's image is set to null.
            icon = context.getPackageManager().getApplicationIcon(currentApp.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        likeViewHolder.appIcon.setImageDrawable(icon);
    }

    public LikeViewHolder buildViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app, viewGroup, false);
        return new LikeViewHolder(view);
    }

/**
 * Non-static inner class, so its like listener can read the adapter's apps list and listener; the
 * listener is attached once per holder in the constructor rather than in bindItem.
 */
class LikeViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        ImageView appIcon;
        RelativeLayout itemLayout;
        View view;
        LikeButton likeButton;

        LikeViewHolder(final View itemView) {
            super(itemView);
            this.view = itemView;
            appIcon = (ImageView) itemView.findViewById(R.id.appImage);
            appName = (TextView) itemView.findViewById(R.id.appName);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.appItem);
            likeButton = (LikeButton) itemView.findViewById(R.id.heart_button);
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // The app is looked up through getAdapterPosition() when the button fires, not captured at bind
                    // time.
                    listener.onAppSelected(apps.get(getAdapterPosition()));
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    listener.onAppDeselected(apps.get(getAdapterPosition()));
                }
            });
        }
    }
}
