package com.mt.bootgamepro.view.listener;

import com.mt.bootgamepro.model.AppInfo;

import java.util.List;

/**
 * Told about long presses, checkbox changes and taps in the game grid.
 */
public interface GameSelectionListener {
    void onListUpdated(List<AppInfo> list);

    void onGamePending(AppInfo appInfo, int pos);

    void onGameSelected(AppInfo appInfo);

    /**
     * Plain tap on a grid item; pos gives its place.
     */
    void onGameClicked(AppInfo appInfo, int pos);
}
