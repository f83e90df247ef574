package com.torvozo.corelibrary.view;

class SuperActivity$5 implements Runnable {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$5(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted through runOnUiThread, so the overlay changes on the UI thread.
        activity.show(true);
    }
}
