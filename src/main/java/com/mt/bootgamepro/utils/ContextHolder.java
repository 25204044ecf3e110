/*
 * Keeps one application context for the whole process in an eagerly built singleton; getContext
 * returns null until init has run, and a later init replaces it.
 */
package com.mt.bootgamepro.utils;

import android.content.Context;

/**
 * Process-wide holder of the application context.
 */
public class ContextHolder {
    private static final ContextHolder instance = new ContextHolder();
    private Context context;

    public static ContextHolder getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
