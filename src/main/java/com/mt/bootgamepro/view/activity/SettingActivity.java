/*
 * Settings screen with about, rate, pro, feedback and back actions and one switch stored under the
 * key "checked1" in the default SharedPreferences. Turning the switch on shows a non-cancelable
 * loading dialog that a timer thread dismisses after about 1.5 s, and at the same time runs
 * EnableRootTask. That task starts BoosterService and calls Booster.boost on a worker thread, then
 * on the main thread saves the key as true and shows a success toast. Turning it off only saves
 * false.
 */
package com.mt.bootgamepro.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.mt.bootgamepro.dialog.GifLoadingDialog;
import com.mt.bootgamepro.utils.Booster;
import com.mt.bootgamepro.rootbooster.BoosterService;
import com.mtmobile.boostgamepro.R;
import com.suke.widget.SwitchButton;

public class SettingActivity extends AppCompatActivity {

    private TextView aboutText, rateText , proText, feedbackText, titleText;
    private LinearLayout backLayout;
    private SwitchButton rootModeSwitch;
    /**
     * Mirrors the saved "checked1" value: read in onCreate and reassigned from each commit result.
     */
    private boolean rootEnabled;
    private Booster rootController = new Booster();
    MaterialStyledDialog aboutDialog ;
    SharedPreferences prefs;
    /**
     * One dialog instance is reused for every switch-on; it is shown with the framework fragment
     * manager, not the support one.
     */
    private GifLoadingDialog progressDialog;


    /**
     * level is passed unchanged to startBooster; the only caller here uses 1.
     */
    public class EnableRootTask extends AsyncTask<Void, Void, String> {
        private int level;
        public EnableRootTask(int level){
            this.level = level;
        }

        @Override
        protected void onPreExecute (){
            super.onPreExecute();
        }

        protected String enableRootInBackground(Void... arg0) {
            startBooster(level);

            return null;
        }

        protected void onRootEnabled(String args) {
            super.onPostExecute(args);
            // commit writes synchronously and returns true on success, so rootEnabled becomes true
            // only when the write succeeded; this runs after startBooster has returned.
            rootEnabled = prefs.edit().putBoolean("checked1",true).commit();
            Toast.makeText(getApplicationContext(), getString(R.string.enable_utra_success),Toast.LENGTH_SHORT).show();

        }

        @Override
        protected String doInBackground(Void... voids) {
            return enableRootInBackground(voids);
        }

        @Override
        protected void onPostExecute(String s) {
            onRootEnabled(s);
        }
    }


    /**
     * Called from doInBackground, so the service start and Booster.boost both run on the worker
     * thread, in that order.
     */
    private void startBooster(int level) {
        Intent serviceIntent = new Intent(getApplicationContext(), BoosterService.class);
        startService(serviceIntent);
        rootController.boost(level);
    }

    public void showAboutDialog(){
        aboutDialog = new MaterialStyledDialog.Builder(this)
                .setIcon(getResources().getDrawable(R.drawable.rocket))
                .withDialogAnimation(true)
                .setTitle(R.string.about_me)
                .setDescription(R.string.version)
                .setHeaderColor(R.color.colorPrimary)
                .setPositiveText(R.string.uninstall)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }).show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        aboutText = (TextView) findViewById(R.id.tvAbout);
        rateText = (TextView) findViewById(R.id.rateMe);
        proText = (TextView) findViewById(R.id.proVersion);
        feedbackText = (TextView) findViewById(R.id.phanhoi);
        backLayout = (LinearLayout) findViewById(R.id.llBackIcon);
        titleText = (TextView) findViewById(R.id.title_text);
        rootModeSwitch = (SwitchButton) findViewById(R.id.rootModeSwitch);

        titleText.setText(getString(R.string.settings));

        progressDialog = new GifLoadingDialog();

        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutDialog();
            }
        });

        rateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        proText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),getString(R.string.comming_soon),Toast.LENGTH_SHORT).show();
            }
        });
        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare mailto: URI matches only mail apps, and the chooser
                // lets the user pick one with the subject preset to the app name.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(intent, getString(R.string.feedback)));
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false when the key was never written.
        rootEnabled = prefs.getBoolean("checked1",false);
        // The saved state is applied before the listener is attached, so restoring it does not run
        // the enable path again.
        rootModeSwitch.setChecked(rootEnabled);
        rootModeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton sb, boolean check) {
                // Every switch-on runs the whole path, dialog and task, again; rootEnabled is not
                // checked first.
                if (check) {


                    // Ten 150 ms sleeps give about 1.5 s before the dialog is dismissed. The
                    // dismiss is posted to the main thread, and allowed after the state is saved.
                    final Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // keep the loading dialog up for about 1.5 seconds
                            for (int i = 0; i <= 9; i++) {
                                try {
                                    Thread.sleep(150);
                                } catch (final InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismissAllowingStateLoss();
                                }
                            });
                        }
                    });
                    thread.start();
                    // The dialog is shown after the timer thread has started; the posted dismiss
                    // runs after it on the main thread.
                    progressDialog.show(getFragmentManager(),"");
                    // Set after show so back presses and outside taps cannot close the dialog;
                    // only the timer thread's posted dismiss does.
                    progressDialog.setCancelable(false);
                    // The task runs alongside the 1.5 s timer, so the success toast can appear
                    // before or after the dialog closes.
                    new EnableRootTask(1).execute();


                } else {
                    // commit returns true on success, and the negation stores false in
                    // rootEnabled; a failed write leaves it true.
                    rootEnabled = !prefs.edit().putBoolean("checked1",false).commit();
                }
            }
        });

    }
}
