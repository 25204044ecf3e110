/*
 * Home screen with a three-tab bar over a ViewPager, a circular progress view and a settings
 * button. setupTabs builds the pager and the bar, which shows each tab's badge in turn and hides a
 * tab's badge when its page is selected. A background thread drives the progress view from 0 to
 * 100, posting each value to the UI thread. While the activity exists, a broadcast receiver for
 * the action "com.mtmobile.boostgamepro" tells each BoostModeFragment held by the fragment manager
 * to turn its modes off.
 */
package com.mt.bootgamepro.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mt.bootgamepro.AnimatedCircleLoadingView;
import com.mt.bootgamepro.ntb.NavigationTabBar;
import com.mt.bootgamepro.view.adapter.TabPagerAdapter;
import com.mt.bootgamepro.view.base.ConnectivityActivity;
import com.mt.bootgamepro.view.fragment.BoostModeFragment;
import com.mtmobile.boostgamepro.R;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeActivity extends ConnectivityActivity implements Serializable {

    private TextView titleText;
    private LinearLayout settingsLayout;
    private AnimatedCircleLoadingView loadingView;
    boolean  tabsReady = false;
    ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;

    /**
     * Called from the loading thread; the view is changed only on the UI thread, so the value is
     * handed over with runOnUiThread.
     */
    private void updateProgress(final int number) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setPercent(number);
            }
        });
    }

    private void setupTabs() {
        viewPager = (ViewPager) findViewById(R.id.vp_horizontal_ntb);
        settingsLayout = (LinearLayout) findViewById(R.id.llDeleteIcon);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getString(R.string.app_name));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabsReady);
        viewPager.setAdapter(pagerAdapter);
        getResources().getStringArray(R.array.default_preview);

        final NavigationTabBar navigationTabBar = (NavigationTabBar) findViewById(R.id.ntb_horizontal);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        // Three models in tab order; only the first and third get a separate selected icon, only
        // the third a badge title, and the second and third titles are literal strings rather than
        // resources.
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_first),
                        getResources().getColor(R.color.rippelColor))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_sixth))
                        .title(getString(R.string.title1))
                        .build()

        );

        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_second),
                getResources().getColor(R.color.rippelColor))
                .title("Boost")
                .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_third),
                        getResources().getColor(R.color.rippelColor))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_seventh))
                        .title("Pro")
                        .badgeTitle("Ai")
                        .build()
        );


        navigationTabBar.setModels(models);
        // Binds the bar to the pager with tab 0 selected at start.
        navigationTabBar.setViewPager(viewPager, 0);
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                final NavigationTabBar.Model model = navigationTabBar.getModels().get(position);
                model.hideBadge();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each tab runs showBadge() in turn, 100 ms apart: at 100, 200 and 300 ms for the three tabs. The
        // outer delay gives the bar time to lay out first.
        navigationTabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < navigationTabBar.getModels().size(); i++) {
                    // The model is taken into a final local so each delayed runnable shows the
                    // badge of its own tab, not of the last index.
                    final NavigationTabBar.Model model = navigationTabBar.getModels().get(i);
                    navigationTabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            model.showBadge();
                        }
                    }, i * 100);
                }
            }
        }, 100);
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens as a new activity on top, leaving this screen in the back stack.
                Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Any fragment of type BoostModeFragment turns its mode switches off.
     */
    private BroadcastReceiver modeOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only fragments currently added to the support fragment manager are reached; others
            // are skipped by the type check.
            for(Fragment fragment : getSupportFragmentManager().getFragments()) {
                if(fragment instanceof BoostModeFragment) {
                    ((BoostModeFragment) fragment).turnOffModes();
                }
            }
        }
    };


    private void startLoadingAnimation() {
        loadingView.startDeterminate();
    }

    /**
     * After a 1500 ms pause the thread sends 101 values, 0 through 100, one every 65 ms: 101 × 65
     * = 6565 ms, so the view reaches 100 about 8.1 s after start. An interrupt ends the loop and
     * leaves the view at the last value sent.
     */
    private void simulateLoading() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                    for(int i=0;i<=100;i++){
                        Thread.sleep(65);
                        updateProgress(i);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        new Thread(r).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horizontal_ntb);

        setupTabs();
        // loadingView is found before the thread starts, so updateProgress never reads it unset,
        // and startDeterminate is called before any percent is sent.
        loadingView = (AnimatedCircleLoadingView) findViewById(R.id.circle_loading_view);
        startLoadingAnimation();
        simulateLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered on every onStart and stays registered while stopped, so the
        // notification's stop action still turns the switches off; it is unregistered at destroy.
        registerReceiver(modeOffReceiver,new IntentFilter("com.mtmobile.boostgamepro"));
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(modeOffReceiver);
    }
}
