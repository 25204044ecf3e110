/*
 * Runs a timed scan screen: a ripple animation plays while five icons, each picked at random from
 * installed non-system packages, pop in one per second from 3 s to 7 s as the status text changes,
 * and at 9 s the ripple gives way to a success layout. In parallel, a background task deletes the
 * app's own cache directory. When that task reports true, it writes "success" under the key
 * "ScanActivity" in the default shared preferences. All delayed steps go through one Handler,
 * whose queue is emptied in onDestroy, and each back control finishes the activity with result
 * code 3.
 */
package com.mt.bootgamepro;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mtmobile.boostgamepro.R;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScanActivity extends AppCompatActivity {
    private ImageView deviceIcon1,deviceIcon2,deviceIcon3,deviceIcon4,deviceIcon5;
    private TextView statusText;
    /**
     * Shared generator for picking icon packages; each pick is independent, so the same package
     * may appear on several icons.
     */
    Random random = new Random();
    private TextView titleText;
    private TextView backText;
    private ImageView backIcon;
    private RippleBackground rippleBackground;
    private RelativeLayout successLayout;
    /**
     * Created in onCreate on the main thread, so every posted step runs on the UI thread; kept as
     * a field so onDestroy can cancel the steps still pending.
     */
    private Handler handler;

    /**
     * Stores the given status under the key "ScanActivity"; it is called from
     * ClearCacheTask.onPostExecute, which runs on the main thread.
     */
    private void saveStatus(String str){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString("ScanActivity",str);
        // commit writes synchronously and returns whether the write succeeded; that result is not
        // used here.
        editor.commit();
    }
    /**
     * Deletes a file or a whole directory tree depth-first, returning false for null or for a path
     * that is neither a file nor a directory, such as one that does not exist. Children go first
     * because File.delete fails on a non-empty directory. The first child that cannot be deleted
     * stops the walk with false, leaving the remaining children and the directory itself in place.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            Log.e("ScanActivity: ", "list  " + children.length);
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }
    /**
     * Pops the first icon in: both scale axes go 0 → 1.2 → 1 together over 400 ms, overshooting by
     * 20% before settling. The four methods that follow do the same for icons 2 to 5.
     */
    private void animateDeviceIcon1() {
        AnimatorSet iconAnimator = new AnimatorSet();
        iconAnimator.setDuration(400);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        List<Animator> animatorList = new ArrayList<Animator>();
        animatorList.add(ObjectAnimator.ofFloat(deviceIcon1, "ScaleX", 0f, 1.2f, 1f));
        animatorList.add(ObjectAnimator.ofFloat(deviceIcon1, "ScaleY", 0f, 1.2f, 1f));
        iconAnimator.playTogether(animatorList);
        // The icon is shown only as its pop-in starts, so it grows from scale 0.
        deviceIcon1.setVisibility(View.VISIBLE);
        iconAnimator.start();
    }
    private void animateDeviceIcon2() {
        AnimatorSet iconAnimator = new AnimatorSet();
        iconAnimator.setDuration(400);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        List<Animator> animatorList = new ArrayList<Animator>();
        animatorList.add(ObjectAnimator.ofFloat(deviceIcon2, "ScaleX", 0f, 1.2f, 1f));
        animatorList.add(ObjectAnimator.ofFloat(deviceIcon2, "ScaleY", 0f, 1.2f, 1f));
        iconAnimator.playTogether(animatorList);
        deviceIcon2.setVisibility(View.VISIBLE);
        iconAnimator.start();
    }
    private void animateDeviceIcon3() {
        AnimatorSet iconAnimator = new AnimatorSet();
        iconAnimator.setDuration(400);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        List<Animator> animatorList = new ArrayList<Animator>();
        animatorList.add(ObjectAnimator.ofFloat(deviceIcon3, "ScaleX", 0f, 1.2f, 1f));
        animatorList.add(ObjectAnimator.ofFloat(deviceIcon3, "ScaleY", 0f, 1.2f, 1f));
        iconAnimator.playTogether(animatorList);
        deviceIcon3.setVisibility(View.VISIBLE);
        iconAnimator.start();
    }
    private void animateDeviceIcon4() {
        AnimatorSet iconAnimator = new AnimatorSet();
        iconAnimator.setDuration(400);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        List<Animator> animatorList = new ArrayList<Animator>();
        animatorList.add(ObjectAnimator.ofFloat(deviceIcon4, "ScaleX", 0f, 1.2f, 1f));
        animatorList.add(ObjectAnimator.ofFloat(deviceIcon4, "ScaleY", 0f, 1.2f, 1f));
        iconAnimator.playTogether(animatorList);
        deviceIcon4.setVisibility(View.VISIBLE);
        iconAnimator.start();
    }
    private void animateDeviceIcon5() {
        AnimatorSet iconAnimator = new AnimatorSet();
        iconAnimator.setDuration(400);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        List<Animator> animatorList = new ArrayList<Animator>();
        animatorList.add(ObjectAnimator.ofFloat(deviceIcon5, "ScaleX", 0f, 1.2f, 1f));
        animatorList.add(ObjectAnimator.ofFloat(deviceIcon5, "ScaleY", 0f, 1.2f, 1f));
        iconAnimator.playTogether(animatorList);
        deviceIcon5.setVisibility(View.VISIBLE);
        iconAnimator.start();
    }

    /**
     * Puts the icon of one randomly chosen package from apps onto imageView. apps must be
     * non-empty, because Random.nextInt rejects a bound of 0. If the package cannot be found when
     * its icon is looked up, icon stays null and the view's image is cleared.
     */
    public void setRandomAppIcon(List<String> apps, ImageView imageView) {
        int found = random.nextInt(apps.size());
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(apps.get(found));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        imageView.setImageDrawable(icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        handler = new Handler();
        deviceIcon1 = (ImageView) findViewById(R.id.foundDevice);
        deviceIcon2 = (ImageView) findViewById(R.id.foundDevice2);
        deviceIcon3 = (ImageView) findViewById(R.id.foundDevice3);
        deviceIcon4 = (ImageView) findViewById(R.id.foundDevice4);
        deviceIcon5 = (ImageView) findViewById(R.id.foundDevice5);
        statusText = (TextView) findViewById(R.id.tv_tangtoc);
        backText = (TextView) findViewById(R.id.tv_back);
        backIcon = (ImageView) findViewById(R.id.imgBackIcon);
        rippleBackground = (RippleBackground) findViewById(R.id.content);
        successLayout= (RelativeLayout) findViewById(R.id.success_rlt);
        ImageView imageView = (ImageView) findViewById(R.id.centerImage);
        titleText = (TextView) findViewById(R.id.title_text);
        // The center image fades from 20% to full opacity over 1 s after a 5 s offset, that is
        // from 5 s to 6 s into the scan; fillAfter keeps it opaque afterwards.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(5000);
        alphaAnimation.setFillAfter(true);
        imageView.startAnimation(alphaAnimation);
        // Flags 0 asks for basic ApplicationInfo only, which is enough to read packageName and the
        // system flag below.
        final List<ApplicationInfo> installedApps = getPackageManager().getInstalledApplications(0);
        // Only non-system apps are used for the icons shown during the scan
        List<String> userApps = new ArrayList<String>();
        for (ApplicationInfo app : installedApps) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                userApps.add(app.packageName);
            }
        }
        // The title, the back icon and the back text each end the screen the same way, returning
        // result code 3 with an empty Intent to the caller.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(3,intent);
                finish();
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(3,intent);
                finish();
            }
        });
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(3,intent);
                finish();
            }
        });

        // Every icon gets its picture up front, so each already shows an app icon when its timed
        // pop-in runs.
        setRandomAppIcon(userApps, deviceIcon1);
        setRandomAppIcon(userApps, deviceIcon2);
        setRandomAppIcon(userApps, deviceIcon3);
        setRandomAppIcon(userApps, deviceIcon4);
        setRandomAppIcon(userApps, deviceIcon5);

        // Runs independently of the timed steps; its outcome only decides whether a status is
        // stored and never alters the animation.
        new ClearCacheTask(getApplication()).execute();

        rippleBackground.startRippleAnimation();

        // Timeline measured from onCreate: one icon per second at 3, 4, 5, 6 and 7 s, with the
        // status text changed at 3, 4, 6 and 7 s; the 5 s step only animates.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    animateDeviceIcon1();
                statusText.setText(getString(R.string.prepare_scan));
            }
        }, 3000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                        animateDeviceIcon2();
                statusText.setText(getString(R.string.tang_toc));
            }
        }, 4000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    animateDeviceIcon3();
            }
        }, 5000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                        animateDeviceIcon4();
                statusText.setText(getString(R.string.remove_tit));
            }
        }, 6000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                        animateDeviceIcon5();
                statusText.setText(getString(R.string.done_thread));
            }
        }, 7000);
        // At 9 s, 2 s after the last icon, the ripple view is removed and the success layout, back
        // text and back arrow are shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rippleBackground.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                backText.setVisibility(View.VISIBLE);
                backIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_back));
            }
        }, 9000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, so no delayed step touches the views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    // Deletes the application's cache directory in the background
    public class ClearCacheTask extends AsyncTask<Void, Void, Boolean>  {
        /**
         * Supplies the cache directory to the worker thread.
         */
        private Application application;

        public ClearCacheTask(Application application) {
            this.application = application;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a worker thread; its return value reaches onPostExecute on the main thread.
            return clearCache(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            notifySuccess(result);
        }

        /**
         * Yields false only when an exception escapes the deletion; otherwise it yields true.
         */
        protected Boolean clearCache(Void... params) {
            try {
                deleteRecursively(application.getCacheDir());
                return true;
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }

        protected void notifySuccess(Boolean result) {
            // Nothing is written on false, so any status stored earlier stays as it was.
            if (result == true) {
                saveStatus("success");
            }
        }


    }

}
