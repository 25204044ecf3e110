/*
 * Called by App when the interval started by startTimeout runs out.
 */
package com.mt.bootgamepro.view.listener;

public interface TimeoutListener {
    void onTimeout();
}
