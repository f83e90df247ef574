package com.torvozo.corelibrary.view;

class SuperActivity$7 implements Runnable {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$7(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the UI thread with the message stored by showErrorDialog.
        activity.showDialog();
    }
}
