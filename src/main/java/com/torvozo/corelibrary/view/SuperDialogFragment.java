/*
 * Base for fragments that wrap subclass content in a shared layout and offer a progress overlay,
 * toasts, snackbars and info or error alert dialogs. onCreateView inflates R.layout.base_fragment
 * and keeps three views: its CoordinatorLayout root, the inner sub_root_layout and the
 * progress_layout overlay. addToContainer only works after that. Each show method stores its
 * message and duration in fields, then posts a Runnable built once in the constructor through
 * getActivity().runOnUiThread. The UI work therefore runs on the main thread and reads whatever
 * the fields hold at that moment. Info and error dialogs share one AlertDialog field, so a new
 * dialog dismisses the previous one, and onDetach dismisses the last.
 */
package com.torvozo.corelibrary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvozo.corelibrary.R;
import com.torvozo.corelibrary.core.commons.AppLog;

public abstract class SuperDialogFragment extends Fragment {

    // Consumes every touch so the views below the progress overlay can't be used; a tap hides
    // an overlay shown cancellable
    private final ProgressTouchListener mProgressTouchListener = new ProgressTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mProgressCancellable && event.getAction() == MotionEvent.ACTION_UP) {
                hide();
            }
            return true;
        }
    };
    /**
     * Set by show() on each display and read by the touch listener, so it only matters while the
     * overlay is visible.
     */
    private boolean mProgressCancellable;
    /**
     * Root view returned by onCreateView and the view the snackbar is made from; null until the
     * view is created.
     */
    CoordinatorLayout mCoordLayout;
    private RelativeLayout mRootLayout;
    private RelativeLayout mProgressLayout;

    protected Toast mToast;
    protected CharSequence mToastMessage;
    protected int mToastDuration;
    /**
     * Message for both the info and the error dialog.
     */
    private String mErrorDialogMessage;
    /**
     * The one dialog the fragment owns at a time; replaced by each info or error dialog and
     * dismissed in onDetach.
     */
    private AlertDialog mAlert;

    String mSnackBarMessage;
    int mSnackBarDuration;

    protected Runnable mShowProgressNonCancellableRunnable;
    protected Runnable mShowProgressCancellableRunnable;
    private Runnable mHideProgressRunnable;
    private Runnable mInfoRunnable;
    private Runnable mErrorRunnable;
    /**
     * Used only by info dialogs, so their OK button forwards to onPositiveClick, which subclasses
     * can override.
     */
    private DialogInterface.OnClickListener mPosListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            onPositiveClick();
        }
    };



    Snackbar mSnackbar = null;
    private Runnable mShowSnackbar;
    private Runnable mShowToast = new Runnable() {
            @Override
            public void run() {
                // One Toast object is reused: it is created on first run with empty text, then
                // given the latest duration and message on every run.
                try {
                    if (mToast == null)
                        mToast = Toast.makeText(getActivity(), "", mToastDuration);
                    mToast.setDuration(mToastDuration);
                    mToast.setText(mToastMessage);
                    mToast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    };

    public SuperDialogFragment() {
        // The runnables are built once and the same objects are posted by every call, so each one
        // reads the shared fields only when it runs.
        mShowProgressNonCancellableRunnable = new Runnable() {
            @Override
            public void run() {
                show(false);
            }
        };
        mShowProgressCancellableRunnable = new Runnable() {
            @Override
            public void run() {
                show(true);
            }
        };
        mHideProgressRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
        mInfoRunnable = new Runnable() {
            @Override
            public void run() {
                showInfoDialog();
            }
        };
        mErrorRunnable = new Runnable() {
            @Override
            public void run() {
                showErrorDialog();
            }
        };
        mShowSnackbar = new Runnable() {
            @Override
            public void run() {
                // Before onCreateView there is no layout to attach to, so the request is dropped.
                if (mCoordLayout == null) {
                    return;
                }
                // The snackbar is created on first use for each view and reused after that, so the
                // centered text gravity set here stays in place.
                if(mSnackbar == null) {
                    mSnackbar = Snackbar.make(mCoordLayout, mSnackBarMessage, mSnackBarDuration);
                    TextView tv = (TextView) mSnackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                    if (tv != null) {
                        tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                } else {
                    mSnackbar.setText(mSnackBarMessage);
                    mSnackbar.setDuration(mSnackBarDuration);
                }
                mSnackbar.show();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the XML root's layout_* attributes are not applied
        // here; the fragment manager attaches the returned view.
        mCoordLayout = (CoordinatorLayout) LayoutInflater.from(getContext()).inflate(R.layout.base_fragment, null, false);
        // A new view hierarchy needs a new snackbar, because the old one was made against the
        // previous layout.
        mSnackbar = null;
        mRootLayout = (RelativeLayout) mCoordLayout.findViewById(R.id.sub_root_layout);
        mProgressLayout = (RelativeLayout)mRootLayout.findViewById(R.id.progress_layout);
        // Without this listener, touches on the overlay could reach the content below it.
        mProgressLayout.setOnTouchListener(mProgressTouchListener);
        return mCoordLayout;
    }

    protected void addToContainer(int resId) {
        // Inflated without a parent, so its size comes from the params below: full width and
        // height, placed below the view with id toolbar.
        View view = LayoutInflater.from(getContext()).inflate(resId, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        // Index 0 puts the content first in drawing order, beneath the progress overlay. If called
        // before onCreateView, mRootLayout is null and the view is silently dropped.
        if(mRootLayout != null)
            mRootLayout.addView(view, 0, layoutParams);
    }


    protected void showToast(String message, int toastLength) {
        try {
            // Toasts are shown only when AppLog.isEnabled() returns true; otherwise the call does
            // nothing.
            if (AppLog.isEnabled()) {
                mToastMessage = message;
                mToastDuration = toastLength;
                // If the fragment has no activity, getActivity() returns null and the resulting
                // exception is caught and printed, so the toast is skipped.
                getActivity().runOnUiThread(mShowToast);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    public void showProgressBarNonCancellable(String message) {
        try {
            // runOnUiThread lets background threads call this method; on the UI thread the
            // runnable runs at once.
            getActivity().runOnUiThread(mShowProgressNonCancellableRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressBarCancellable(String message) {
        try {
            getActivity().runOnUiThread(mShowProgressCancellableRunnable);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressBar() {
        try {
            if(mHideProgressRunnable != null)
                getActivity().runOnUiThread(mHideProgressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final void show(boolean cancellable) {
        hide();
        mProgressCancellable = cancellable;
        if(mProgressLayout != null) {
            // Moving the overlay to the end of its parent's children makes it draw above every
            // sibling and receive touches first.
            mProgressLayout.bringToFront();
            mProgressLayout.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    final void hide() {
        if(mProgressLayout != null) {
            // GONE also takes the overlay out of layout, not just out of sight.
            mProgressLayout.setVisibility(RelativeLayout.GONE);
        }
    }


    @Override
    public void onDetach() {
        // Keeps the dialog from staying on screen after the fragment leaves its activity.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        super.onDetach();
    }

    abstract public void showFragmentData();

    final void showInfoDialog() {
        // Any earlier info or error dialog is closed before the new one is built, so at most one
        // is kept.
        if(mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        try {
            // The OK button carries mPosListener, so pressing it calls onPositiveClick and closes
            // the dialog.
            mAlert = getAlertDialog(getActivity(),
                    "Information",
                    mErrorDialogMessage,
                    "OK", mPosListener, null, null, null, null);
            mAlert.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    final void showErrorDialog() {
        if(mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        try {
            // The OK button has text but no listener. It still appears because the text alone
            // meets the button rule in getAlertDialog, and pressing it only closes the dialog.
            mAlert = getAlertDialog(getActivity(),
                    "Error",
                    mErrorDialogMessage,
                    "OK", null, null, null, null, null);
            mAlert.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each part is optional: title and message are set only when non-empty, and a button is added
     * when it has a listener or non-empty text. For example, "OK" with a null listener gives an OK
     * button, while null text with a null listener gives none. The dialog is made non-cancellable,
     * so the back key and outside taps do not close it.
     */
    protected AlertDialog getAlertDialog(
            Context context,
            String title,
            String message,
            String positiveText,
            DialogInterface.OnClickListener positiveListener,
            String negativeText,
            DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnCancelListener cancelListener,
            View view) {
        AlertDialog.Builder  builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (positiveListener != null || !TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeListener != null || !TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        if (view != null) {
            builder.setView(view);
        }
        builder.setCancelable(false);
        return builder.create();
    }

    protected void showErrorDialog(String message) {
        // The runnable reads this field when it runs. If two calls with "A" then "B" both come
        // from a background thread before the UI thread gets to them, both dialogs show "B".
        mErrorDialogMessage = message;
        try {
            getActivity().runOnUiThread(mErrorRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showInfoDialog(String message) {
        mErrorDialogMessage = message;
        try {
            getActivity().runOnUiThread(mInfoRunnable);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected void showSnackBar(String message, int duration) {
        // Like toasts, snackbars are shown only when AppLog.isEnabled() is true.
        if(AppLog.isEnabled()) {
            try {
                mSnackBarMessage = message;
                mSnackBarDuration = duration;
                getActivity().runOnUiThread( mShowSnackbar );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hook for the OK button of info dialogs; does nothing unless overridden.
     */
    protected void onPositiveClick() {

    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void reset() {

    }

    // Touch listener for the progress overlay; lets touches through by default
    static class ProgressTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }
}
