/*
 * Supplies the three pages of a tabbed ViewPager. Position 0 is a ScanFragment, created with index
 * 0 and the showAllApps flag from the constructor; position 1 is an AddGameFragment and position 2
 * a BoostModeFragment, both created with null.
 */
package com.mt.bootgamepro.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mt.bootgamepro.view.fragment.AddGameFragment;
import com.mt.bootgamepro.view.fragment.BoostModeFragment;
import com.mt.bootgamepro.view.fragment.ScanFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the cases in getItem(int), which cover positions 0 to 2.
     */
    private static int PAGE_COUNT = 3;
    private boolean showAllApps;

    public TabPagerAdapter(FragmentManager fm, boolean isShowApps) {
        super(fm);
        this.showAllApps = isShowApps;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when a page's fragment is not already held by the
        // FragmentManager.
        switch (position) {
            case 0:
                return ScanFragment.newInstance(0, showAllApps);
            case 1:
                return AddGameFragment.newInstance(null);
            case 2:
                return BoostModeFragment.newInstance(null);
        }
        return null;
    }
}
