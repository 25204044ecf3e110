/*
 * Shows games as icon rows in a RecyclerView and routes row events to a GameSelectionListener.
 * bindItem shows the checkbox only for apps whose isEnabled is true. On every bind it attaches
 * fresh checkbox, click and long-click listeners that capture the bound position i. Checking a box
 * reports the game as pending with its position and unchecking reports it as selected. A tap on a
 * not-enabled row reports a click, and a long press hands over the whole list.
 */
package com.mt.bootgamepro.view.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mt.bootgamepro.model.AppInfo;
import com.mt.bootgamepro.view.listener.GameSelectionListener;
import com.mtmobile.boostgamepro.R;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter {

    private List<AppInfo> apps;
    GameSelectionListener listener;
    private Context context;

    public GameListAdapter(List<AppInfo> apps, Context context, GameSelectionListener listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    // each position gets its own view type
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return buildViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((CheckableViewHolder) viewHolder, i);
    }

    /**
     * Listeners are replaced on each bind rather than set once in the holder, so they point at the
     * position this holder was last bound to.
     */
    public void bindItem(CheckableViewHolder checkableViewHolder, final int i) {

        AppInfo currentApp = apps.get(i);
        Drawable icon = null;
        try {
            icon = context.getPackageManager().getApplicationIcon(currentApp.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checkableViewHolder.appIcon.setImageDrawable(icon);
        if (apps.get(i).isEnabled())
            checkableViewHolder.checkBox.setVisibility(View.VISIBLE);
        else checkableViewHolder.checkBox.setVisibility(View.GONE);
        checkableViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Logs the list size at error level on every check before notifying.
                    Log.e("adapter: ", apps.size() + "");
                    listener.onGamePending(apps.get(i), i);
                } else listener.onGameSelected(apps.get(i));
            }
        });
        checkableViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onListUpdated(apps);
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
        checkableViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows without the checkbox, where isEnabled is false, report a tap.
                if (!apps.get(i).isEnabled())
                    listener.onGameClicked(apps.get(i), i);
            }
        });
    }

    public CheckableViewHolder buildViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_main, viewGroup, false);
        return new CheckableViewHolder(view);
    }

    /**
     * Inner class; the holder only caches the row's views, and all behaviour is attached in
     * bindItem.
     */
    class CheckableViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        CheckBox checkBox;
        RelativeLayout itemLayout;
        View view;

        CheckableViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            appIcon = (ImageView) itemView.findViewById(R.id.appImage);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.appItem);
            checkBox = (CheckBox) itemView.findViewById(R.id.ckDelete);
        }
    }
}
