package com.torvozo.corelibrary.view;

class SuperActivity$4 implements Runnable {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$4(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted through runOnUiThread, so show runs on the UI thread.
        activity.show(false);
    }
}
