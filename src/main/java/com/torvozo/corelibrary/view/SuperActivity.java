/*
 * Provides a base activity that inflates a shared layout with a toolbar, drawer, side bar, root
 * container, progress overlay and expandable floating action button, and gives subclasses helpers
 * to fill and style them. Toasts, snack bars, error dialogs and progress changes are handed off
 * through fields: the public methods store their arguments and post one of the fixed Runnable
 * instances with runOnUiThread, and that runnable reads the fields when it runs. The floating
 * button keeps its expanded or collapsed state as a Boolean tag on the button, which the shared
 * click listener, the backdrop, list clicks and back handling all change. A local kill_me
 * broadcast, registered on resume and unregistered on destroy, finishes every registered instance.
 */
package com.torvozo.corelibrary.view;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvozo.corelibrary.R;
import com.torvozo.corelibrary.core.commons.AppLog;
import com.torvozo.corelibrary.core.commons.AppUtil;

import java.util.ArrayList;

public class SuperActivity extends AppCompatActivity {
    /**
     * Click callback for the snack bar action, stored by the four-argument showSnackBar and read
     * by ShowSnackbarRunnable on the UI thread.
     */
    View.OnClickListener mSnackActionListener;

    // ////////////////////////////////////////////////////////////
    // STATIC
    // //////////////////////////////////////////////////////////
    private static final String TAG = "SuperActivity";
    private static final int CHECK_FROM_BACKGROUND = 1;

    // ////////////////////////////////////////////////////////////
    // UI ViewContainers
    // ////////////////////////////////////////////////////////////
    private RelativeLayout mRootLayout;
    /**
     * These views are looked up in onCreate from R.layout.superlayout and stay null until then,
     * which is why several setters check for null first.
     */
    private Toolbar mToolbar;
    private FloatingActionButton mFloatingButton;
    private DrawerLayout mDrawer;
    /**
     * Overlay holding the progress bar; its visibility is the progress state that show, hide and
     * onBackPressed test.
     */
    private RelativeLayout mProgressLayout;
    private RelativeLayout mFloatingLayout;

    protected ProgressBar mProgressBar = null;
    private ListView mFloatingList;
    private TextView mSnackBarView;

    // ////////////////////////////////////////////////////////////
    // UI Data Containers
    // ////////////////////////////////////////////////////////////
    private String mProgressMessage;
    /**
     * Set only by show; true lets a back press hide the overlay instead of being swallowed.
     */
    private boolean mProgressCancellable;
    /**
     * Message passed from showErrorDialog to showDialog through the posted
     * ShowErrorDialogRunnable.
     */
    private String mDialogMessage;
    /**
     * Receives the position of a chosen floating list item; while null, item clicks do nothing and
     * the list stays open.
     */
    IFloatingActionListener mFloatActionListener;
    private ArrayList<String> mNavItems;
    /**
     * Icons for both button states, set by enableFloatingActionButton; collapseFloatingButtons and
     * expandFloatingActions dereference it, so they rely on that call having happened.
     */
    private FloatingBarInfo mFabInfo;
    private boolean mBackgroundCheckenabled = true;

    // ////////////////////////////////////////////////////////////
    // Views Others
    // ////////////////////////////////////////////////////////////
    private AlertDialog mAlert;
    private FloatingAdapter mFloatingAdapter;
    protected RelativeLayout mSideBarContainer;

    /**
     * To disable any touch events during progressbar
     */
    private final ProgressTouchListener mProgressTouchListener = new BlockingProgressTouchListener(this);

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawer;
    }

    /**
     * @param mode Toast.LENGTH_LONG or Toast.LENGTH_SHORT
     */
    public void showToast(String message, int mode) {
        // Nothing is shown unless AppLog.isEnabled() returns true. The message is kept in fields
        // that the runnable reads later, so two calls made before it runs both show the second
        // message.
        if (AppLog.isEnabled()) {
            mToastMessage = message;
            mToastDuration = mode;
            runOnUiThread(mShowToast);
        }
    }

    protected int mToastDuration;
    protected CharSequence mToastMessage;
    /**
     * One Toast is reused, so a new message replaces the text of the toast on screen rather than
     * queuing another.
     */
    protected Toast mToast;

    private Runnable mShowToast = new ShowToastRunnable(this);

    String mSnackActionText;

    protected void showSnackBar(String message, int mode) {
        // Shown only while AppLog.isEnabled() is true. The Snackbar is built once against
        // mRootLayout; the LENGTH_LONG given here is replaced by mode when the runnable calls
        // setDuration.
        if (AppLog.isEnabled()) {
            mSnackBarMessage = message;
            mSnackBarDuration = mode;
            if (mSnackbar == null) {
                mSnackbar = Snackbar
                        .make(mRootLayout, mSnackBarMessage,
                                Snackbar.LENGTH_LONG);
            }
            runOnUiThread(mShowSnackbar);
        }
    }

    protected void showSnackBar(String message, int mode, String actionText,
                                View.OnClickListener listener) {
        if (AppLog.isEnabled()) {
            mSnackBarMessage = message;
            mSnackBarDuration = mode;
            mSnackActionText = actionText;
            mSnackActionListener = listener;
            // If an earlier call already built the Snackbar this LENGTH_INDEFINITE never applies;
            // the shown duration is always the mode argument.
            if (mSnackbar == null) {
                mSnackbar = Snackbar
                        .make(mRootLayout, mSnackBarMessage,
                                Snackbar.LENGTH_INDEFINITE);
            }
            runOnUiThread(mShowSnackbar);
        }
    }

    String mSnackBarMessage;
    int mSnackBarDuration;
    Snackbar mSnackbar = null;

    private Runnable mShowSnackbar = new ShowSnackbarRunnable(this);

    /**
     * Unlike the cancellable variant this calls show directly on the caller's thread, so it must
     * be called on the UI thread.
     */
    public void showProgressBarNonCancellable(String message) {
        mProgressMessage = message;
        show(false);
    }

    protected Runnable mShowProgressNonCancellableRunnable = new ShowProgressNonCancellableRunnable(this);

    protected Runnable mShowProgressCancellableRunnable = new ShowProgressCancellableRunnable(this);

    /**
     * Shows the progress overlay on the UI thread
     */
    public void showProgressBarCancellable(String message) {
        mProgressMessage = message;
        // May be called from any thread; because the overlay is shown with the cancellable flag, a
        // back press hides it.
        runOnUiThread(mShowProgressCancellableRunnable);
    }

    public void hideProgressBar() {
        // Posts hide to the UI thread, so background work can end the overlay.
        if (mHideProgressRunnable != null) {
            runOnUiThread(mHideProgressRunnable);
        }
    }

    /**
     * Shows the progress overlay
     */
    protected void show(boolean canBeCancelled) {
        // Hiding first resets the overlay; bringToFront then lifts it above its sibling views so
        // it covers them and its touch listener catches every touch.
        hide();
        mProgressCancellable = canBeCancelled;
        if (mProgressLayout != null) {
            mProgressLayout.bringToFront();
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hide() {
        if (mProgressLayout != null) {
            mProgressLayout.bringToFront();
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    private Runnable mHideProgressRunnable = new HideProgressRunnable(this);

    private Runnable mErrorRunnable = new ShowErrorDialogRunnable(this);

    /**
     * Called on the UI thread by ShowErrorDialogRunnable. Any previous dialog is dismissed first
     * so error dialogs never stack, and exceptions from show are printed and swallowed, leaving
     * mAlert set but not on screen.
     */
    final void showDialog() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        mAlert = getAlertDialog(this, "Error", mDialogMessage, "OK", null,
                null, null, null, null);
        try {
            mAlert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Helper to create a non-cancelable AlertDialog for various purposes
     *
     * @param okText         label for positive button
     * @param posiButtonList callback of the positive button, may be null
     * @param cancelText     label for negative button
     * @param cancelListener callback of the negative button, may be null
     * @param view           custom view
     * @return AlertDialog
     */
    protected AlertDialog getAlertDialog(final Context context,
                                         String title, String msg, String okText,
                                         DialogInterface.OnClickListener posiButtonList,
                                         String cancelText,
                                         DialogInterface.OnClickListener cancelListener,
                                         DialogInterface.OnCancelListener cancelCallback, View view) {
        // Each part is set only when given: title and message when non-empty, a button when its
        // label is non-empty or its listener non-null. For example showDialog passes "OK" with a
        // null listener and nothing for the negative side, giving one positive button that just
        // dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }

        if (posiButtonList != null || !TextUtils.isEmpty(okText)) {
            builder.setPositiveButton(okText, posiButtonList);
        }

        if (cancelListener != null || !TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, cancelListener);
        }

        if (cancelCallback != null) {
            builder.setOnCancelListener(cancelCallback);
        }

        if (view != null) {
            builder.setView(view);
        }

        // Non-cancelable, so the back key and outside touches leave the dialog open and a button
        // must be pressed.
        builder.setCancelable(false);

        return builder.create();
    }

    public void showErrorDialog(String message) {
        mDialogMessage = message;
        // Callable from any thread; the dialog is built and shown on the UI thread.
        runOnUiThread(mErrorRunnable);
    }

    protected void hideStatusBar(boolean hideActionBar) {
        // Acts only on API 21 and above. With hideActionBar false the mask stays 0, which clears
        // all system UI flags and shows the status bar again; with true the status bar is hidden
        // and the support action bar too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View window = getWindow().getDecorView();
            int mask = 0;
            if (hideActionBar) {
                mask = View.SYSTEM_UI_FLAG_FULLSCREEN;
                android.support.v7.app.ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            }
            window.setSystemUiVisibility(mask);

        }
    }

    protected void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int visibility;

            // Hides the navigation and status bars while laying content out behind them;
            // LAYOUT_STABLE keeps the insets steady so content does not jump as the bars come and
            // go.
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            View window = getWindow().getDecorView();
            window.setSystemUiVisibility(visibility);
        }
    }

    protected void setMaterialColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar color only takes effect when the window draws system bar backgrounds,
            // so that flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    protected void showSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps the layout flags of hideSystemUI but drops HIDE_NAVIGATION and FULLSCREEN, so
            // the bars reappear over content that stays laid out full screen.
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            View window = getWindow().getDecorView();
            window.setSystemUiVisibility(visibility);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superlayout);
        // The keyboard starts hidden and the window resizes when it opens, so content stays above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mFloatingButton = (FloatingActionButton) findViewById(R.id.fab);
        mFloatingList = (ListView) findViewById(R.id.fab_list);
        mFloatingLayout = (RelativeLayout) findViewById(R.id.floatListLayout);
        // The toolbar becomes the support action bar, which the title, back and status bar helpers
        // reach through getSupportActionBar.
        setSupportActionBar(mToolbar);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mSideBarContainer = (RelativeLayout) findViewById(R.id.sideBarLayout);
        mRootLayout = (RelativeLayout) findViewById(R.id.root);
        mProgressBar = (ProgressBar) findViewById(R.id.superprogressbar);
        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);

        // Start with the progress overlay gone and the floating button invisible until a subclass
        // enables them.
        hide();
        disableFloatingActionButton();

        // While visible the overlay consumes all touches, so taps never reach views behind it.
        mProgressLayout.setOnTouchListener(mProgressTouchListener);

        // Locks the activity to portrait, either way up as the sensor reports.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /**
     * Shows a floating actions popup
     */
    protected void enableFloatingActionButton(FloatingBarInfo info, IFloatingActionListener listener) {
        // Does nothing when the button is missing or info is null; otherwise the button starts
        // collapsed with the collapsed icon.
        if (mFloatingButton != null && info != null) {
            mFabInfo = info;
            mFloatingButton.setVisibility(View.VISIBLE);
            mFloatingButton.setImageResource(info.getCollapsedResId());
            setupFloatingBar(listener);
        }
    }

    private void setupFloatingBar(IFloatingActionListener listener) {
        // The Boolean tag records the expanded state read by FloatingActionClickListener; false
        // means collapsed.
        mFloatingButton.setTag(Boolean.valueOf(false));
        mFloatingButton.setOnClickListener(mFloatingListener);

        // The adapter gets the same click listener, so item views route through it, where their
        // Integer tag is taken as the position.
        mFloatingAdapter = new FloatingAdapter(mFabInfo, mFloatingListener);
        mFloatActionListener = listener;
        mFloatingList.setAdapter(mFloatingAdapter);
        mFloatingList.setVisibility(View.GONE);
        mFloatingLayout.setVisibility(View.GONE);
        // Touching the layout around the list collapses it, and the touch is consumed so nothing
        // beneath reacts.
        mFloatingLayout.setOnTouchListener(new FloatingBackdropTouchListener(this));
        mFloatingList.setOnItemClickListener(new FloatingListItemClickListener(this));
    }

    /**
     * Resets tag, icon and both views to the collapsed state; reached from back, backdrop touches,
     * item clicks and the button itself.
     */
    final void collapseFloatingButtons() {
        mFloatingButton.setTag(Boolean.valueOf(false));
        mFloatingButton.setImageResource(mFabInfo.getCollapsedResId());
        mFloatingList.setVisibility(View.GONE);
        mFloatingLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the tag true so the next button click collapses instead of expanding again.
     */
    final void expandFloatingActions() {
        mFloatingButton.setTag(Boolean.valueOf(true));
        mFloatingButton.setImageResource(mFabInfo.getExpandedResId());
        mFloatingList.setVisibility(View.VISIBLE);
        mFloatingLayout.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener mFloatingListener = new FloatingActionClickListener(this);

    protected void disableFloatingActionButton() {
        if (mFloatingButton != null) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            mFloatingButton.setVisibility(View.INVISIBLE);
        }
    }

    protected void enableNavigation(SuperFragment fragment) {
        // Shows the drawer and the side bar container that addToSideBarContainer fills.
        mDrawer.setVisibility(View.VISIBLE);
        mSideBarContainer.setVisibility(View.VISIBLE);
    }

    protected int getSideBarLayoutId() {
        return R.id.sideBarLayout;
    }

    protected void disableNavigationDrawer() {
        // Locked closed, so the drawer cannot be opened by swiping.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    protected void setRootBackground(Drawable drawable) {
        if (mRootLayout != null) {
            // setBackground exists from API 16; on older versions the background is left
            // unchanged.
            if (Build.VERSION.SDK_INT >= 16) {
                mRootLayout.setBackground(drawable);
            }
        }
    }

    protected void addToContainer(int resId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the XML root's layout params are dropped and replaced
        // below. Index 0 places the view under the root's other children, so the toolbar and
        // overlays draw above it.
        View view = inflater.inflate(resId, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.toolbar);
        mRootLayout.addView(view, 0, params);
    }

    protected void addToSideBarContainer(int resId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(resId, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Unlike addToContainer there is no rule to sit below the toolbar; the view fills the side
        // bar beneath its existing children.
        mSideBarContainer.addView(view, 0, params);
    }

    /**
     * Same placement as the resource overload, for a view that is already built; its params are
     * replaced.
     */
    protected void addToContainer(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.toolbar);
        mRootLayout.addView(view, 0, params);
    }

    protected void enableToolBar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    protected void disableToolbar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    protected void setToolbarColor(int color) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
    }

    protected void setToolbarNavigationIcon(int resourceId) {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(resourceId);
            // The navigation icon acts like the back key, so an open floating list or the progress
            // overlay is handled first.
            mToolbar.setNavigationOnClickListener(new NavigationIconClickListener(this));
        }
    }

    protected void setBackEnabled(boolean enabled) {
        // Passing false changes nothing; it does not turn the home button off.
        if (enabled) {
            android.support.v7.app.ActionBar aBar = getSupportActionBar();
            if (aBar != null) {
                aBar.setHomeButtonEnabled(true);
                aBar.setDisplayHomeAsUpEnabled(true);
                // Home-as-up clicks go through onBackPressed rather than the activity's up
                // navigation.
                mToolbar.setNavigationOnClickListener(new HomeAsUpClickListener(this));
            }
        }
    }

    protected void setToolbarTitleTextColor(int color) {
        if (mToolbar != null) {
            mToolbar.setTitleTextColor(color);
        }
    }

    public void setToolbarTitleText(String title) {
        if (mToolbar != null) {
            // The title is set through the support action bar, which is the toolbar since
            // onCreate.
            android.support.v7.app.ActionBar aBar = getSupportActionBar();
            if (aBar != null) {
                aBar.setTitle(title);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases drawables in the root tree, stops kill broadcasts and dismisses the dialog
        // before super, so no dialog outlives the window.
        AppUtil.unbindDrawables(mRootLayout);
        unregisterKillReceiver();
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        super.onDestroy();
    }

    // ////////////////////////////////////////////////////////////
    // OnBackPress - Back button handling
    // ////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {
        // The first back press collapses an open floating list. While the progress overlay is
        // visible, back is swallowed, or hides the overlay when it was shown cancellable.
        if (mFloatingLayout.getVisibility() == View.VISIBLE) {
            collapseFloatingButtons();
        } else if (mProgressLayout.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else if (mProgressCancellable) {
            hide();
        }
    }

    protected boolean isFloatingBarVisible() {
        // True only between expandFloatingActions and the next collapse.
        return mFloatingLayout.getVisibility() == View.VISIBLE;
    }

    private BroadcastReceiver mKillActivityReceiver = new KillActivityReceiver(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and unregistered only in onDestroy, so a paused activity still
        // receives kill events.
        registerKillReceiver();
        new StringBuilder("onResume of ").append(getClass().getSimpleName());
    }

    private void registerKillReceiver() {
        try {
            IntentFilter killFilter = new IntentFilter();
            // Only the action is matched; LocalBroadcastManager delivers within this app's
            // process.
            killFilter.addAction("kill_me");
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(mKillActivityReceiver, killFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterKillReceiver() {
        try {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(mKillActivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendKillEvent() {
        // Send message to subscribers
        Intent killIntent = new Intent("kill_me");
        // Every registered SuperActivity, this one included, receives it and finishes; delivery is
        // posted to the main thread rather than made during this call.
        LocalBroadcastManager.getInstance(this).sendBroadcast(killIntent);

    }

    /**
     * To disable any touch events during progressbar
     */
    static class BlockingProgressTouchListener extends ProgressTouchListener {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        BlockingProgressTouchListener(com.torvozo.corelibrary.view.SuperActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every event, so touches stop at the overlay.
            return true;
        }
    }

    /**
     * Runs on the UI thread and reads the toast fields as they are when it runs.
     */
    static class ShowToastRunnable implements Runnable {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        ShowToastRunnable(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.mToast == null) {
                // The duration given here counts only at creation; setDuration below applies the
                // current value on every show.
                activity.mToast = Toast.makeText(activity, "", activity.mToastDuration);
            }
            activity.mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            activity.mToast.setDuration(activity.mToastDuration);

            activity.mToast.setText(activity.mToastMessage);
            activity.mToast.show();
        }
    }

    static class ShowSnackbarRunnable implements Runnable {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        ShowSnackbarRunnable(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.mSnackbar != null) {
                activity.mSnackbar.setText(activity.mSnackBarMessage);
                // Action text and listener are applied on every show, so the values last stored by
                // the four-argument call stay in place for later calls.
                activity.mSnackbar.setAction(activity.mSnackActionText,
                        activity.mSnackActionListener);
                activity.mSnackbar.setDuration(activity.mSnackBarDuration);
                activity.mSnackbar.setText(activity.mSnackBarMessage);
                activity.mSnackbar.show();
            }
        }
    }

    /**
     * Each progress runnable forwards to show or hide with the matching flag, letting callers on
     * other threads change the overlay.
     */
    static class ShowProgressNonCancellableRunnable implements Runnable {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        ShowProgressNonCancellableRunnable(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.show(false);
        }
    }

    static class ShowProgressCancellableRunnable implements Runnable {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        ShowProgressCancellableRunnable(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.show(true);
        }
    }

    static class HideProgressRunnable implements Runnable {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        HideProgressRunnable(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.hide();
        }
    }

    static class ShowErrorDialogRunnable implements Runnable {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        ShowErrorDialogRunnable(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.showDialog();
        }
    }

    static class FloatingBackdropTouchListener implements View.OnTouchListener {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        FloatingBackdropTouchListener(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Collapses on the first ACTION_DOWN; returning true also consumes the rest of the
            // gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.collapseFloatingButtons();
            }
            return true;
        }
    }

    static class FloatingListItemClickListener implements AdapterView.OnItemClickListener {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        FloatingListItemClickListener(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Collapses on any item tap; this listener does not call mFloatActionListener.
            activity.collapseFloatingButtons();
        }
    }

    static class FloatingActionClickListener implements View.OnClickListener {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        FloatingActionClickListener(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The button toggles by its Boolean tag; any other view is taken as a list item whose
            // tag must be an Integer position. For example an item tagged 2 calls
            // onActionSelected(2) and then collapses.
            if (v.getId() == R.id.fab) {
                if (!(Boolean) v.getTag()) {
                    activity.expandFloatingActions();
                } else {
                    activity.collapseFloatingButtons();
                }
            } else {
                if (activity.mFloatActionListener != null) {
                    int pos = (Integer) v.getTag();
                    activity.mFloatActionListener.onActionSelected(pos);
                    activity.collapseFloatingButtons();
                }
            }
        }
    }

    static class NavigationIconClickListener implements View.OnClickListener {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        NavigationIconClickListener(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Sends the toolbar icon through the same back handling as the hardware key.
            activity.onBackPressed();
        }
    }

    static class HomeAsUpClickListener implements View.OnClickListener {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        HomeAsUpClickListener(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    static class KillActivityReceiver extends BroadcastReceiver {
        final com.torvozo.corelibrary.view.SuperActivity activity;

        KillActivityReceiver(com.torvozo.corelibrary.view.SuperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's content is ignored; any kill_me broadcast ends the activity.
            activity.finish();
        }
    }

    static class ProgressTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consumes nothing; BlockingProgressTouchListener overrides it to consume everything.
            return false;
        }
    }

    public interface AddSideMenuListener {
        public void addSideBar();

    }
}
