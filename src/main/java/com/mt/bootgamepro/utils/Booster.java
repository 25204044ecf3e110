package com.mt.bootgamepro.utils;

/**
 * Switches the boost mode; called off the main thread. ContextHolder must hold the context.
 */
public class Booster {
    /**
     * Passes the level through unchanged as the mode, so only levels 0, 1 and 2 change the stored
     * mode.
     */
    public void boost(int level) {
        applyMode(level);
    }

    /**
     * Makes mode the current one in ModePreferences.
     */
    public void applyMode(int mode) {
        new ModePreferences(ContextHolder.getInstance().getContext()).setMode(mode);
    }
}
