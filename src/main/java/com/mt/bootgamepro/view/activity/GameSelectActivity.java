/*
 * Lists installed non-system apps in a RecyclerView and returns the user's picks to the caller.
 * AppListAdapter reports toggles through onAppSelected and onAppDeselected, which keep
 * selectedApps in step; tapping the floating layout puts that list under "GAME_APP_SELECT", sets
 * result code 2 and closes the screen.
 */
package com.mt.bootgamepro.view.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.mt.bootgamepro.model.AppInfo;
import com.mt.bootgamepro.view.adapter.AppListAdapter;
import com.mt.bootgamepro.view.base.ConnectivityActivity;
import com.mt.bootgamepro.view.listener.AppSelectListener;
import com.mtmobile.boostgamepro.R;

import java.util.ArrayList;
import java.util.List;

public class GameSelectActivity extends ConnectivityActivity implements AppSelectListener{

    RecyclerView recyclerView;
    LinearLayout floatLayout;
    /**
     * Picks in the order they were made; a repeated select adds the same app again, and a deselect
     * removes only the first entry that AppInfo.equals matches.
     */
    ArrayList<AppInfo> selectedApps = new ArrayList<>();
    @Override
    public void onAppSelected(AppInfo appInfo) {
        Log.e("gameactivity: ", appInfo.getLabel());
        selectedApps.add(appInfo);

    }

    @Override
    public void onAppDeselected(AppInfo appInfo) {
        selectedApps.remove(appInfo);
    }

    public void loadInstalledApps(){
        final PackageManager pm = getPackageManager();
//get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        List<AppInfo> installedApps = new ArrayList<>();


        for (ApplicationInfo packageInfo : packages) {
            // The FLAG_SYSTEM bit test keeps only apps that are not part of the system image;
            // updated system apps still carry that flag and are left out too.
            if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                AppInfo appInfo = new AppInfo();
                appInfo.setLabel(pm.getApplicationLabel(packageInfo).toString());
                appInfo.setPackageName(packageInfo.packageName);
                installedApps.add(appInfo);
            }
        }
        // The activity is passed twice, as the context and as the AppSelectListener that receives
        // each toggle.
        AppListAdapter listAdapter = new AppListAdapter(installedApps,this,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(listAdapter);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_app);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        floatLayout = (LinearLayout) findViewById(R.id.lntFloat);
        // The list is built once, synchronously on the main thread, after the RecyclerView has
        // been found.
        loadInstalledApps();
        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (AppInfo appInfo : selectedApps) {
                    Log.e("gameactivity : appInfo",appInfo.getLabel());
                }
                Intent intent = new Intent();
                intent.putExtra("GAME_APP_SELECT",selectedApps);
                // The caller sees result code 2 rather than RESULT_OK and must test for that value
                // to read the list.
                setResult(2,intent);
                finish();


            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
