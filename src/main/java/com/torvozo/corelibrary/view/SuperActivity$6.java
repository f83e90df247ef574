package com.torvozo.corelibrary.view;

class SuperActivity$6 implements Runnable {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$6(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the UI thread. It is a no-op before onCreate sets the overlay.
        activity.hide();
    }
}
