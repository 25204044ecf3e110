/*
 * Three switches for modes 0, 1 and 2 whose on state is stored under the keys "checked0" to
 * "checked2". Turning a switch on shows a non-cancelable loading dialog that a timer thread
 * dismisses after about 1.5 s, and runs a BoostTask. That task starts BoosterService and calls
 * Booster.boost(mode) in the background, then shows the result and stores the flag on the main
 * thread. Turning a switch off clears its flag, and for modes 1 and 2 it also toasts and calls
 * notificationHelper.showMode(0).
 */
package com.mt.bootgamepro.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mt.bootgamepro.dialog.GifLoadingDialog;
import com.mt.bootgamepro.model.AppInfo;
import com.mt.bootgamepro.utils.Booster;
import com.mt.bootgamepro.notification.NotificationHelper;
import com.mt.bootgamepro.rootbooster.BoosterService;
import com.suke.widget.SwitchButton;
import com.mtmobile.boostgamepro.R;

public class BoostModeFragment extends Fragment {

    private CardView proCard;
    private CardView proCard2;
    private SwitchButton rootModeSwitch, highModeSwitch, aiModeSwitch;
    private GifLoadingDialog loadingDialog;
    private Context context;
    /**
     * Hold the flags read from preferences in onCreateView and are rewritten by each switch
     * change.
     */
    private boolean rootChecked, highChecked, aiChecked;
    private NotificationHelper notificationHelper;
    SharedPreferences prefs;

    /**
     * One Booster instance is shared by every BoostTask this fragment starts.
     */
    private Booster booster = new Booster();
    boolean boostRunning = false;

    public static BoostModeFragment newInstance(AppInfo appInfo) {
        BoostModeFragment fragment = new BoostModeFragment();
        Bundle args = new Bundle();
        args.putSerializable("appInfo", appInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from BoostTask on its background thread. It needs context from onAttach, so the
     * fragment must be attached.
     */
    private void startBoost(int mode) {
        Intent intent = new Intent(this.context.getApplicationContext(), BoosterService.class);
        this.context.startService(intent);
        this.booster.boost(mode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabpro, container, false);
        rootModeSwitch = (SwitchButton) rootView.findViewById(R.id.rootModeSwitch);
        highModeSwitch = (SwitchButton) rootView.findViewById(R.id.rootModeSwitch2);
        aiModeSwitch = (SwitchButton) rootView.findViewById(R.id.rootModeSwitch3);
        notificationHelper = new NotificationHelper(getContext());
        proCard = (CardView) rootView.findViewById(R.id.versionPro);
        proCard2 = (CardView) rootView.findViewById(R.id.versionPro2);
        loadingDialog = new GifLoadingDialog();
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The key is "checked" plus the mode index, here "checked0", and it defaults to false when
        // nothing has been saved.
        rootChecked = prefs.getBoolean("checked" + 0, false);
        highChecked = prefs.getBoolean("checked" + 1, false);
        aiChecked = prefs.getBoolean("checked" + 2, false);
        // The states are restored before any listener is attached, so restoring a checked switch
        // does not start a boost.
        rootModeSwitch.setChecked(rootChecked);
        highModeSwitch.setChecked(highChecked);
        aiModeSwitch.setChecked(aiChecked);
        rootModeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton sb, boolean state) {
                if (state) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The loop runs for i from 0 to 9, which is 10 sleeps of 150 ms, so
                            // the dismiss comes after about 1500 ms whether or not the boost has
                            // finished.
                            int delay = 9;

                            for (int i = 0; i <= delay; i++)
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            dismissLoading();
                        }
                    }).start();
                    // The dialog is shown after the timer thread starts; the dismiss the thread
                    // posts to the main thread runs after it.
                    loadingDialog.show(getActivity().getFragmentManager(), "");
                    loadingDialog.setCancelable(false);
                    // Mode 0. The empty Void array is the parameter list handed to doInBackground.
                    new BoostTask(0).execute(new Void[0]);
                } else {
                    // commit() returns whether the write succeeded, so the flag stays on only if
                    // the save fails.
                    rootChecked = !prefs.edit().putBoolean("checked" + 0, false).commit();
                }
            }
        });
        highModeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton sb, boolean state) {
                if (state) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int delay = 9;
                            for (int i = 0; i <= delay; i++)
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            dismissLoading();
                        }
                    }).start();
                    loadingDialog.show(getActivity().getFragmentManager(), "");
                    loadingDialog.setCancelable(false);
                    new BoostTask(1).execute(new Void[0]);
                } else {
                    highChecked = !prefs.edit().putBoolean("checked" + 1, false).commit();
                    Toast.makeText(getContext(), "turned off high mode!", Toast.LENGTH_SHORT).show();
                    // The off path for root mode shows neither a toast nor a notification. The off
                    // paths for high and AI mode both pass 0 here.
                    notificationHelper.showMode(0);
                }
            }
        });
        aiModeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton sb, boolean state) {
                if (state) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int delay = 9;

                            for (int i = 0; i <= delay; i++)
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            dismissLoading();
                        }
                    }).start();
                    loadingDialog.show(getActivity().getFragmentManager(), "");
                    loadingDialog.setCancelable(false);
                    new BoostTask(2).execute(new Void[0]);
                } else {
                    aiChecked = !prefs.edit().putBoolean("checked" + 2, false).commit();
                    Toast.makeText(getContext(), "turned off AI mode!", Toast.LENGTH_SHORT).show();
                    notificationHelper.showMode(0);
                }
            }
        });
        // Only this switch is explicitly enabled; the other two keep their layout state.
        highModeSwitch.setEnabled(true);
        return rootView;
    }

    /**
     * Dismisses the loading dialog on the main thread, also after the activity saved its state.
     */
    private void dismissLoading() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Turns each switch that is on off through its own off path, which clears its flag.
     */
    public void turnOffModes() {
        for (SwitchButton modeSwitch : new SwitchButton[]{rootModeSwitch, highModeSwitch, aiModeSwitch}) {
            // toggle() fires the listener with state false. The switch fields are set in
            // onCreateView, so this must not be called before the view exists.
            if (modeSwitch.isChecked()) modeSwitch.toggle();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for startBoost, which uses it to start the service.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * doInBackground delegates to runBoost on a worker thread, and onPostExecute delegates to
     * showResult on the main thread.
     */
    public class BoostTask extends AsyncTask {
        private int mode;

        public BoostTask(int mode) {
            this.mode = mode;
        }

        protected String runBoost(Void... params) {
            BoostModeFragment.this.startBoost(mode);
            return null;
        }

        protected void showResult(String result) {
            super.onPostExecute(result);
            // Mode 1 passes 1 to showMode and mode 2 passes 3. Mode 0 shows no toast and no
            // notification.
            if (mode == 1) {
                Toast.makeText(getContext(), "turned on high mode!", Toast.LENGTH_SHORT).show();
                notificationHelper.showMode(1);
            } else if (mode == 2) {
                Toast.makeText(getContext(), "turned on AI mode!", Toast.LENGTH_SHORT).show();
                notificationHelper.showMode(3);
            }

            // Stores the on flag for this task's mode. For example, mode 2 writes "checked2" as
            // true, which onCreateView later reads to restore aiModeSwitch.
            rootChecked = prefs.edit().putBoolean("checked" + mode, true).commit();
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            // execute(new Void[0]) passes a Void[] as the Object[] varargs, so this cast succeeds.
            return this.runBoost((Void[]) arg0);
        }

        @Override
        protected void onPostExecute(Object arg0) {
            // runBoost always returns null, so the result passed on is null.
            this.showResult((String) arg0);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

}
