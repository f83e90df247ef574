/*
 * Waits 200 ms off the UI thread, then posts a ScreenSwitchRunnable so the activity opens the
 * screen for the stored menu index on the UI thread.
 */
package com.brilalor.android.app.common;

class DelayedScreenSwitchThread extends Thread {

    final WBSuperActivity activity;
    final int index;

    DelayedScreenSwitchThread(WBSuperActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // An interrupt only cuts the pause short; the screen switch is still posted.
            sleep(200);
        } catch (InterruptedException e) {
        }
        activity.runOnUiThread(new ScreenSwitchRunnable(this));
    }

}
