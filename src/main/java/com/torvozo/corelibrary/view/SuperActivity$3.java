package com.torvozo.corelibrary.view;

class SuperActivity$3 implements Runnable {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$3(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Null if no showSnackBar call has run yet.
        if (activity.mSnackbar != null) {
            activity.mSnackbar.setText(activity.mSnackBarMessage);
            // Text, action and duration are reapplied each run, so the reused Snackbar shows the
            // latest call's values.
            activity.mSnackbar.setAction(activity.mSnackActionText,
                    activity.mSnackActionListener);
            activity.mSnackbar.setDuration(activity.mSnackBarDuration);
            activity.mSnackbar.setText(activity.mSnackBarMessage);
            activity.mSnackbar.show();
        }
    }
}
