/*
 * Base for fragments that place subclass content inside a shared RelativeLayout and add a progress
 * overlay, toasts, snackbars and info or error alert dialogs on top of it. onCreateView inflates
 * R.layout.base_fragment, keeps its root and its progress_layout overlay, and wires the overlay's
 * touch listener. addToContainer, called later, fills the root with content. Every show method
 * writes its message and duration into fields and posts a constructor-built Runnable through
 * getActivity().runOnUiThread, so the view work happens on the main thread using the field values
 * at run time. One AlertDialog field is shared by info and error dialogs, and onDetach dismisses
 * whichever is left.
 */
package com.torvozo.corelibrary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public abstract class SuperFragment extends Fragment {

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
    private boolean mProgressCancellable;
    /**
     * Root of the inflated base layout and the view returned by onCreateView. Content is added
     * here and the snackbar is made from it; null before the view exists.
     */
    RelativeLayout mRootLayout;
    private RelativeLayout mProgressLayout;

    /**toast*/
    protected Toast mToast;
    protected CharSequence mToastMessage;
    protected int mToastDuration;
    /**dialog*/
    private AlertDialog mAlert;
    /**snackbar*/
    String mSnackBarMessage;
    int mSnackBarDuration;

    /**
     * Holds the message for both info and error dialogs; it is read when the posted runnable runs.
     */
    private String mErrorDialogMessage;

    protected Runnable mShowProgressNonCancellableRunnable;
    protected Runnable mShowProgressCancellableRunnable;
    private Runnable mHideProgressRunnable;
    private Runnable mInfoRunnable;
    private Runnable mErrorRunnable;
    /**
     * Attached only to info dialogs, so their OK button calls onPositiveClick.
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
                // A single Toast is kept. It is created with empty text on first use, then updated
                // with the latest duration and message each time.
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

    public SuperFragment() {
        // Built once per instance, so repeated calls post the same runnables.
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
                // Without a view there is nothing to attach to, so the snackbar request is
                // ignored.
                if (mRootLayout == null) {
                    return;
                }
                if(mSnackbar == null) {
                    // Snackbar.make searches upward from mRootLayout for a parent to attach to.
                    mSnackbar = Snackbar.make(mRootLayout, mSnackBarMessage, mSnackBarDuration);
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
        // Inflated without a parent, so the XML root's layout_* attributes are ignored; the
        // fragment manager attaches the returned view.
        mRootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.base_fragment, null, false);
        // The previous snackbar belonged to the old view hierarchy, so a new one is made on next
        // use.
        mSnackbar = null;
        mProgressLayout = (RelativeLayout)mRootLayout.findViewById(R.id.progress_layout);
        // Without this listener, touches on the overlay could fall through to the content.
        mProgressLayout.setOnTouchListener(mProgressTouchListener);
        return mRootLayout;
    }

    protected void addToContainer(int resId) {
        View view = LayoutInflater.from(getContext()).inflate(resId, null, false);
        // Full width and height with no positioning rule, so the content covers the whole root.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 keeps the content beneath the progress overlay in drawing order. Before
        // onCreateView the view is dropped without notice.
        if(mRootLayout != null)
            mRootLayout.addView(view, 0, layoutParams);
    }


    public void showToast(String message, int toastLength) {
        try {
            // Toasts appear only when AppLog.isEnabled() is true.
            if (AppLog.isEnabled()) {
                mToastMessage = message;
                mToastDuration = toastLength;
                // When the fragment is detached, getActivity() is null; the exception is caught
                // and printed and no toast is shown.
                getActivity().runOnUiThread(mShowToast);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    public void showProgressBarNonCancellable(String message) {
        try {
            // Safe to call from any thread; if already on the UI thread, the runnable runs
            // immediately.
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
            // Moves the overlay after all its siblings so it draws on top and gets touches before
            // them.
            mProgressLayout.bringToFront();
            mProgressLayout.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    final void hide() {
        if(mProgressLayout != null) {
            // GONE removes the overlay from layout as well as from view.
            mProgressLayout.setVisibility(RelativeLayout.GONE);
        }
    }


    @Override
    public void onDetach() {
        // Keeps the dialog from remaining on screen after the fragment leaves its activity.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        super.onDetach();
    }

    abstract public void showFragmentData();

    final void showInfoDialog() {
        // At most one dialog is kept, so any earlier one is dismissed first.
        if(mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        try {
            // The OK button is wired to mPosListener, so pressing it runs onPositiveClick and
            // closes the dialog.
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
            // With "OK" as text and no listener, the button still appears and just closes the
            // dialog.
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
     * Builds a dialog from optional parts. Title and message are applied only when non-empty, and
     * a button appears when it has a listener or non-empty text. For example, null text with a
     * listener still adds the button, while null text with no listener adds nothing. Back and
     * outside taps never close the result.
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
        // The builder applies this at create(), so setting it first gives the same result as
        // setting it last.
        builder.setCancelable(false);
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
        return builder.create();
    }

    protected void showErrorDialog(String message) {
        // Shared with showInfoDialog. If calls with "A" and then "B" both come from a background
        // thread before the UI thread runs them, both dialogs show "B".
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
        // Snackbars, like toasts, are shown only while AppLog.isEnabled() is true.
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
     * Hook run by the OK button of info dialogs; empty unless a subclass overrides it.
     */
    protected void onPositiveClick() {

    }

    public abstract void onTabSelected();

    /**
     * Empty here; subclasses may override it.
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
