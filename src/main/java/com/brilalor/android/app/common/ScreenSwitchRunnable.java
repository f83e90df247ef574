/*
 * Runs on the UI thread after DelayedScreenSwitchThread's pause and opens the screen for that
 * thread's stored menu index.
 */
package com.brilalor.android.app.common;

class ScreenSwitchRunnable implements Runnable {

    final DelayedScreenSwitchThread thread;

    ScreenSwitchRunnable(DelayedScreenSwitchThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.openSelectedScreen(thread.index);
    }
}
