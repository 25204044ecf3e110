package com.mt.bootgamepro.view.listener;

import com.mt.bootgamepro.model.AppInfo;

/**
 * Told when an app of the picker list is liked or unliked.
 */
public interface AppSelectListener {
    void onAppSelected(AppInfo appInfo);

    /**
     * Called for an app that was liked and is now unliked.
     */
    void onAppDeselected(AppInfo appInfo);
}
