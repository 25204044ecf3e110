/*
 * Stores the current boost mode as an int under CURRENT_MODE in the default shared preferences; it
 * reads as 0 when unset.
 */
package com.mt.bootgamepro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ModePreferences {
    private SharedPreferences        prefs;
    /**
     * One editor is made per instance and reused by every setMode call.
     */
    private SharedPreferences.Editor editor;


    public ModePreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    public int getMode() {
        return prefs.getInt("CURRENT_MODE", 0);
    }

    public void setMode(int mod) {
        // Only 0, 1 and 2 are written; any other value leaves the stored mode unchanged, though
        // apply still runs.
        switch (mod) {
            case 0:
                editor.putInt("CURRENT_MODE", 0);
                break;
            case 1:
                editor.putInt("CURRENT_MODE", 1);
                break;
            case 2:
                editor.putInt("CURRENT_MODE", 2);
                break;
        }
        editor.apply();
    }
}
