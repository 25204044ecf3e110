/*
 * Lists installed packages by name as icon rows and lets the user uninstall one. Tapping a row's
 * icon opens a confirmation dialog built with MaterialStyledDialog. Its positive button starts the
 * system uninstall activity for that package through an ACTION_UNINSTALL_PACKAGE intent with a
 * package: URI. The adapter holds only the package name list and a Context, used for the
 * PackageManager lookup, the inflater, the dialog and starting the activity.
 */
package com.mt.bootgamepro.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.mtmobile.boostgamepro.R;

import java.util.List;

public class InstalledAppsAdapter extends RecyclerView.Adapter {

    /**
     * Package names, one per row, in display order; the adapter only reads it.
     */
    private List<String> packageNames;
    private Context context;

    public InstalledAppsAdapter(List<String> packageNames, Context context) {
        this.packageNames = packageNames;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return packageNames.size();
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
        bindItem((UninstallViewHolder) viewHolder, i);
    }

    public void bindItem(UninstallViewHolder uninstallViewHolder, final int i) {
        // Final so the dialog callback below can read it after bindItem returns.
        final String packageName = packageNames.get(i);
        Drawable icon = null;
        try {
            // A missing package only logs the exception, leaving icon null for both the row and
            // the dialog header.
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        uninstallViewHolder.appIcon.setImageDrawable(icon);

        // Copied into a final local, since icon is reassigned in the try and an anonymous class
        // can only capture effectively final variables.
        final Drawable finalIcon = icon;
        uninstallViewHolder.appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ask before starting the system uninstaller
                new MaterialStyledDialog.Builder(context)
                        .setIcon(finalIcon)
                        .withDialogAnimation(true)
                        .setTitle(R.string.remove_title)
                        .setDescription(R.string.remove_des)
                        .setHeaderColor(R.color.colorPrimary)
                        .setPositiveText(R.string.uninstall)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction action) {
                                // For a package name p this builds the URI package:p, the form the
                                // uninstall intent takes as its data.
                                String uriString = "package:" + packageName;
                                Uri packageUri = Uri.parse(uriString);
                                Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE", packageUri);
                                context.startActivity(intent);
                            }
                        })
                        .setNegativeText(R.string.later).show();
            }
        });
    }

    public UninstallViewHolder buildViewHolder(ViewGroup viewGroup, int i) {
        // Reuses the item_app_main row layout that GameListAdapter inflates, so the holder finds
        // the same view ids.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_main, viewGroup, false);
        return new UninstallViewHolder(view);
    }

    class UninstallViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        CheckBox checkBox;
        RelativeLayout itemLayout;
        View view;

        UninstallViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            appIcon = (ImageView) itemView.findViewById(R.id.appImage);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.appItem);
            checkBox = (CheckBox) itemView.findViewById(R.id.ckDelete);
        }
    }
}
