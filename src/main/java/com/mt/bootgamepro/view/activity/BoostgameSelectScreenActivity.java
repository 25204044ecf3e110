/*
 * Runs a timed four-step boost sequence for one app passed in the launching intent, then launches
 * that app. onCreate binds the four step rows (a layout, text switcher, loader and tick each),
 * shows the app's icon, and posts delayed runnables on one main-thread Handler that reveal each
 * row and later swap its loader for a tick. The last tick starts LaunchAppTask, which reads memory
 * and sends an analytics event on a worker thread, then opens the app's launcher activity and
 * finishes this screen. onDestroy clears the Handler so no pending step or launch outlives the
 * screen.
 */
package com.mt.bootgamepro.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.Toast;

import com.mt.bootgamepro.model.AppInfo;
import com.mt.bootgamepro.utils.MemoryReader;
import com.mt.bootgamepro.utils.analytics.AnalyticsHelper;
import com.mtmobile.boostgamepro.R;
import com.wang.avi.AVLoadingIndicatorView;

public class BoostgameSelectScreenActivity extends AppCompatActivity {

    ImageView appIcon;
    private TextSwitcher textStep1, textStep2, textStep3, textStep4;
    private LinearLayout boostLayout1, boostLayout2, boostLayout3, boostLayout4;
    private MemoryReader memoryReader;
    private ImageView tickView1, tickView2, tickView3, tickView4, iconView;
    private AVLoadingIndicatorView loader1, loader2, loader3, loader4;
    /**
     * Created with the activity on the main thread, so it is bound to the main looper and every
     * posted runnable may touch views directly.
     */
    private Handler handler = new Handler();



    /**
     * Each switcher slides new text in from the left and the old text out to the right, so every
     * setText call below animates.
     */
    void setSlideAnimations(TextSwitcher textSwitcher) {
        Animation inAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        Animation outAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        textSwitcher.setInAnimation(inAnimation);
        textSwitcher.setOutAnimation(outAnimation);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_boostapp_app);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        appIcon = (ImageView) findViewById(R.id.img_app);
        memoryReader = new MemoryReader(BoostgameSelectScreenActivity.this);

        textStep1 = (TextSwitcher) findViewById(R.id.textView);
        textStep2 = (TextSwitcher) findViewById(R.id.textView_2);
        textStep3 = (TextSwitcher) findViewById(R.id.textView_3);
        textStep4 = (TextSwitcher) findViewById(R.id.textView_4);
        boostLayout1 = (LinearLayout) findViewById(R.id.boost1);
        boostLayout2 = (LinearLayout) findViewById(R.id.boost2);
        boostLayout3 = (LinearLayout) findViewById(R.id.boost3);
        boostLayout4 = (LinearLayout) findViewById(R.id.boost4);
        tickView1 = (ImageView) findViewById(R.id.img_tick_v1);
        tickView2 = (ImageView) findViewById(R.id.img_tick_v2);
        tickView3 = (ImageView) findViewById(R.id.img_tick_v3);
        tickView4 = (ImageView) findViewById(R.id.img_tick_v4);
        iconView = (ImageView) findViewById(R.id.img_icon);
        loader1 = (AVLoadingIndicatorView) findViewById(R.id.avi);
        loader2 = (AVLoadingIndicatorView) findViewById(R.id.avi_2);
        loader3 = (AVLoadingIndicatorView) findViewById(R.id.avi_3);
        loader4 = (AVLoadingIndicatorView) findViewById(R.id.avi_4);



        setSlideAnimations(textStep1);
        setSlideAnimations(textStep2);
        setSlideAnimations(textStep3);
        setSlideAnimations(textStep4);



        // Without extras nothing is scheduled: the rows stay as the layout defines them and no app
        // is launched.
        if (getIntent() != null && getIntent().getExtras()!= null) {
            // The extra is read as one serialized AppInfo; its package name drives both the icon
            // shown here and the final launch.
            final AppInfo appInfo = (AppInfo) getIntent().getExtras().getSerializable("GAME_APP_SELECT");


            Drawable appIconImage = null;
            // If the package is not installed, the icon stays null and setImageDrawable(null)
            // leaves the image empty; the step sequence still runs.
            try {
                appIconImage = getPackageManager().getApplicationIcon(appInfo.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appIcon.setImageDrawable(appIconImage);


            // With an 8000 ms start offset and a 1000 ms duration, the icon fades from 20% to full
            // opacity between 8 s and 9 s after onCreate, while the fourth step is running.
            AlphaAnimation alpha = new AlphaAnimation(0.2F, 1.0F);
            alpha.setDuration(1000);
            alpha.setStartOffset(8000);
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            iconView.startAnimation(alpha);



            // Step timeline in ms from onCreate: row 1 appears at 2000 and its tick at 3000, row 2
            // at 4000 and 6000, row 3 at 6000 and 8000, row 4 at 8000 and 11000. Each tick delay
            // counts from when its row appears, so the inner and outer delays add up.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    boostLayout1.setVisibility(View.VISIBLE);
                    textStep1.setText(getText(R.string.boost1));
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tickView1.setVisibility(View.VISIBLE);
                            loader1.setVisibility(View.INVISIBLE);
                        }
                    }, 1000);

                }
            }, 2000);




            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    boostLayout2.setVisibility(View.VISIBLE);
                    textStep2.setText(getText(R.string.boost2));
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tickView2.setVisibility(View.VISIBLE);
                            loader2.setVisibility(View.INVISIBLE);
                        }
                    }, 2000);

                }
            }, 4000);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    boostLayout3.setVisibility(View.VISIBLE);
                    textStep3.setText(getText(R.string.boost3));
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tickView3.setVisibility(View.VISIBLE);
                            loader3.setVisibility(View.INVISIBLE);
                        }
                    }, 2000);

                }
            }, 6000);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    boostLayout4.setVisibility(View.VISIBLE);
                    textStep4.setText(getText(R.string.boost4));
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tickView4.setVisibility(View.VISIBLE);
                            loader4.setVisibility(View.INVISIBLE);
                            // The launch runs only after the last tick is shown. The posted
                            // runnables are removed when the screen is destroyed, so nothing
                            // launches if it is closed earlier.
                            new LaunchAppTask(appInfo).execute();
                        }
                    }, 3000);

                }
            }, 8000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message on this Handler, including nested
        // runnables that were posted only after their outer runnable ran.
        handler.removeCallbacksAndMessages(null);
    }

    public class LaunchAppTask extends AsyncTask<String, Void, Void> {

        private AppInfo selectedApp;

        public LaunchAppTask(AppInfo appInfo){
            selectedApp = appInfo;
        }

        @Override
        protected void onPreExecute (){
            super.onPreExecute();
        }

        /**
         * Runs on the worker thread through doInBackground; the arguments are ignored and the null
         * result is handed to onPostExecute.
         */
        protected Void boostInBackground(String... arg0) {
            memoryReader.getMemory();
            AnalyticsHelper.sendEvent("CLICK", "Click App Booster", "Rootsuz app boostlama tıklandı");
            return null;
        }

        /**
         * Runs on the main thread through onPostExecute, only after the background work has
         * returned.
         */
        protected void launchBoostedApp(Void args) {
            super.onPostExecute(args);

            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage(selectedApp.getPackageName());
                // The launcher category is added to the package's launch intent, then the app
                // starts, a toast confirms it, and finish removes this screen so back does not
                // return to it.
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), R.string.app_boosted,Toast.LENGTH_SHORT).show();
                finish();
            } catch(Exception e) {

            }
        }

        /**
         * Both lifecycle overrides only forward to the named methods above, keeping the
         * worker-thread and main-thread steps apart.
         */
        @Override
        protected Void doInBackground(String... strings) {
            return boostInBackground(strings);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            launchBoostedApp(aVoid);
        }
    }

}
