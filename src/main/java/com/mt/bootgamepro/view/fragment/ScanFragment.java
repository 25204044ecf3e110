/*
 * Counts the installed non-system apps and lists them in a horizontal row. The scan button is
 * revealed after a one-second timer. The success layout replaces the list when the saved
 * "ScanActivity" value is non-empty, or when ScanActivity returns a result other than cancelled
 * for request 3. ConnectivityActivity clears that saved value on pause and on timeout.
 */
package com.mt.bootgamepro.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mt.bootgamepro.ScanActivity;
import com.mt.bootgamepro.circlebutotn.CircularButton;
import com.mt.bootgamepro.view.adapter.InstalledAppsAdapter;
import com.mtmobile.boostgamepro.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ScanFragment extends Fragment {

    private int value;


    TextView countText;
    RecyclerView appList;
    InstalledAppsAdapter appAdapter;
    CircularButton scanButton;
    TextView scanText;
    RelativeLayout successLayout;

    AVLoadingIndicatorView loadingView;
    /**
     * Taken from the "isShow" argument and set to true after a successful scan. It gates the
     * "already Boosted" toast.
     */
    private boolean shown = false;

    /**
     * An instance field, so if the view is rebuilt in the same fragment, the check after the timer
     * starts shows the button at once.
     */
    private boolean scanFinished = false;

    public static ScanFragment newInstance(int value, boolean isShow) {
        ScanFragment fragment = new ScanFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", value);
        args.putBoolean("isShow", isShow);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadUserApps() {
        PackageManager packageManager = getActivity().getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
        List<String> apps = new ArrayList<>();
        for (ApplicationInfo packageInfo : packages) {
            // An app whose FLAG_SYSTEM bit is clear counts as a user app and is added by its
            // package name.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(packageInfo.packageName);
            }
        }
        final int count = apps.size();
        countText.setTextColor(getResources().getColor(R.color.colorPrimary));
        countText.setText(getString(R.string.caculate));

        // Shows the "calculating" text for 2 s before the count; the delayed call does nothing if
        // the fragment has detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if (!isAdded()) return;
                countText.setTextColor(getActivity().getResources().getColor(R.color.md_grey900));
                countText.setText(count + " " + getString(R.string.slow_app));
            }
        }, 2000);

        appAdapter = new InstalledAppsAdapter(apps, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        appList.setLayoutManager(layoutManager);
        appList.setAdapter(appAdapter);
    }

    /**
     * Returns "" when nothing is stored, which the callers treat the same as no scan.
     */
    private String getSavedScan() {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
        return shared.getString("ScanActivity", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        value = getArguments().getInt("someInt", 0);
        shown = getArguments().getBoolean("isShow");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_first, container, false);
        scanButton = (CircularButton) rootView.findViewById(R.id.scan_button);
        countText = (TextView) rootView.findViewById(R.id.txt_count);
        appList = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        loadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
        scanText = (TextView) rootView.findViewById(R.id.tv_scan);
        successLayout = (RelativeLayout) rootView.findViewById(R.id.tv_scan_success);
        loadUserApps();
        // A non-empty saved state hides the list and the count and shows the success layout
        // instead.
        if (getSavedScan() != null && getSavedScan().length() > 0) {
            appList.setVisibility(View.INVISIBLE);
            successLayout.setVisibility(View.VISIBLE);
            countText.setVisibility(View.INVISIBLE);
        }
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The toast needs both a non-empty saved state and shown. Otherwise ScanActivity
                // opens with request code 3 again, even when the saved state says the device is
                // boosted.
                if (getSavedScan() != null && getSavedScan().length() > 0 && shown) {
                    Toast.makeText(getActivity().getApplicationContext(), "Device is already Boosted", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), ScanActivity.class);
                    startActivityForResult(intent, 3);
                }
            }
        });



        // With a 1000 ms total and a 1000 ms interval, onFinish runs after about one second and
        // the empty onTick adds nothing.
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            @Override public void onTick(long millisUntilFinished) {

            }

            @Override public void onFinish() {
                scanFinished = true;
                scanText.setVisibility(View.VISIBLE);
                scanButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        };

        countDownTimer.start();

        if (scanFinished) {
            scanText.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled for request 3 counts as success. Setting shown makes the
        // next click show the toast while the saved state is non-empty.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 3:
                shown = true;
                appList.setVisibility(View.INVISIBLE);
                successLayout.setVisibility(View.VISIBLE);
                countText.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
