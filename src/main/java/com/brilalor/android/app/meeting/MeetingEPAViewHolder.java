/*
 * Displays one meeting row in a list: either a trend graph drawn by a bundled web page, or a promo
 * panel, plus buttons that open the update and compare screens. bind chooses between the two
 * panels from the meeting's trends flag; on the graph path populateWebView loads the local HTML
 * page, shows the progress bar when loading starts and, when loading finishes, calls the page's
 * renderEPAGraph function with the meeting's data and a width taken from the window, then hides
 * the bar. callJavaScript and escapeJavaScript turn Java arguments into a javascript: URL. The
 * header toggles an expandable pace section, and bind reads that section's visibility back to pick
 * the arrow icon. The static nested classes are named forms of the listeners and clients that bind
 * and populateWebView build inline.
 */
package com.brilalor.android.app.meeting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBButton;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class MeetingEPAViewHolder extends GenericViewHolder implements
        View.OnClickListener {
    private final WebView mWebView;
    private final WBTextView mCompare, mUpdate;
    private final ProgressBar mProgressLayout;
    private final LinearLayout mPromoLayout, mFooterLayout;
    private final WBButton mSetPACE;
    static final String TAG = MeetingEPAViewHolder.class.getSimpleName();
    private final View mPaceLayout, mParentHeaderLayout;
    private final ImageView expandArrow;
    private View mFooterDivider;

    /**
     * Looks up every child view once, so later binds of this recycled holder only change
     * visibility and listeners. show and hide check mProgressLayout for null; the other methods
     * use their views without a check.
     */
    public MeetingEPAViewHolder(Activity mContext,
                                 View mItemView) {
        super(mContext, mItemView);
        this.mWebView = mItemView.findViewById(R.id.epa_web_view);
        this.mCompare = mItemView.findViewById(R.id.compare);
        this.mUpdate = mItemView.findViewById(R.id.update);
        this.mProgressLayout = mItemView.findViewById(R.id.progress_layout);
        this.mPromoLayout = mItemView.findViewById(R.id.epa_promo_layout);
        this.mSetPACE = mItemView.findViewById(R.id.set_pace);
        this.mFooterLayout = mItemView.findViewById(R.id.footerLayout);
        this.mFooterDivider = mItemView.findViewById(R.id.footer_divider);
        this.mPaceLayout = mItemView.findViewById(R.id.pace_layout);
        expandArrow = mItemView.findViewById(R.id.image_view_expandable_icon);
        mParentHeaderLayout = mItemView.findViewById(R.id.parentHeaderLayout);
    }

    /**
     * Runs on every bind with trends enabled, so the page is reloaded each time the holder is
     * bound. JavaScript must be on because the graph is drawn by calling renderEPAGraph in the
     * page once it has loaded.
     */
    private void populateWebView(Meeting mMeeting) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(mWebChromeClient);
        if (Build.VERSION.SDK_INT >= 16) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        mWebView.loadUrl("file:///android_asset/index_meeting.html");
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //consume move events so the web view does not scroll
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            // The page must finish loading before renderEPAGraph exists, so the call is made here.
            // Width is the window width in dp minus 32 (16 + 4 + 12); a 360 dp window gives 328.
            // If anything throws before hide(), the progress bar stays visible.
            public void onPageFinished(WebView view, String url) {
                try {
                    int mAppWidth = (int) AppUtil.getWindowWidthInDP(BrilaLorApplication.getContext());
                    mAppWidth = mAppWidth - 16 - 4 - 12;

                    int height = 145;
                    callJavaScript(view, "renderEPAGraph", mMeeting.getCategories(), mMeeting.getSeries(), mMeeting.getUserIdTrends(), mMeeting.getOwnerIdTrends(), mAppWidth, height);
                    hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The pending load waits on the handler until one of the dialog buttons cancels it.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Delegating to the default means no request is replaced and the web view loads
                // every resource itself.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                show(false);
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }
        });
    }

    /**
     * Builds "javascript:name(arg1,arg2,...)" and loads it, which runs the call in the current
     * page. Strings are wrapped in single quotes after escaping; any other value is appended
     * through its string form, so it must already read as valid JavaScript. For example,
     * callJavaScript(v, "f", "it's", 3) loads javascript:f('it\'s',3). A null argument is not a
     * String and is written as null.
     */
    public void callJavaScript(WebView webView, String methodName, Object... params) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:").append(methodName).append("(");
        String delim = "";
        for (Object p : params) {
            builder.append(delim);
            // The delimiter is empty before the first argument and a comma after it, so no leading
            // or trailing comma is produced.
            delim = ",";
            boolean quote = p instanceof String;
            if (quote) builder.append("'");
            builder.append(quote ? escapeJavaScript((String) p) : p);
            if (quote) builder.append("'");
        }
        builder.append(")");
        webView.loadUrl(builder.toString());
    }

    // Escapes a value so it stays inside a single-quoted JavaScript string
    private static String escapeJavaScript(String value) {
        // Backslashes are doubled first; if quotes were escaped first, their added backslashes
        // would be doubled too. Example: a'b\ becomes a\'b\\.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }


    /**
     * Static, so one instance is shared by every holder and keeps no row state. An alert from the
     * page is shown as a long toast using the application object, and result.confirm() lets the
     * page's script continue.
     */
    private static WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public final boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            Toast.makeText(BrilaLorApplication.getApp(), message,
                    Toast.LENGTH_LONG).show();
            result.confirm();
            return true;
        }

        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning false leaves console messages to the web view's default handling.
            return false;
        }

        @Override
        public final void onPermissionRequest(PermissionRequest request) {
        }
    };

    @Override
    public void bind(int groupPosition, WBBaseEntry item, RecyclerAdapter.ItemClickListener mListener) {
        // A null entry leaves the holder exactly as its last bind left it.
        if (item == null) return;
        mParentHeaderLayout.setOnClickListener(this);
        // Holders are reused, so the arrow is reset from the pace section's current visibility
        // instead of assuming it is collapsed.
        if (mPaceLayout.getVisibility() == View.VISIBLE) {
            expandArrow.setImageResource(R.drawable.arrow_up);
        } else {
            expandArrow.setImageResource(R.drawable.arrow_down);
        }
        // The cast throws ClassCastException if an entry of another type reaches this holder.
        Meeting mMeeting = (Meeting) item;
        if (mMeeting.isShowMeetingTrends()) {
            mPromoLayout.setVisibility(View.GONE);
            // The progress bar is made visible up front; onPageStarted and onPageFinished then
            // drive it during the load.
            mProgressLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            mFooterLayout.setVisibility(View.VISIBLE);
            mFooterDivider.setVisibility(View.VISIBLE);
            populateWebView(mMeeting);
        } else {
            mPromoLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            mFooterLayout.setVisibility(View.GONE);
            mFooterDivider.setVisibility(View.GONE);
        }

        // The button opens the update screen only when the meeting day is set and is not "0" or
        // the text "null", and the meeting is not in read mode. Otherwise the listener is cleared
        // so a recycled holder does not keep one from an earlier row.
        if (!TextUtils.isEmpty(mMeeting.getMeetingDay()) && !"0".equals(mMeeting.getMeetingDay()) && !"null".equals(mMeeting.getMeetingDay()) && !mMeeting.isReadMode()) {
            mSetPACE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mActivityContext, UpdateEPAActivity.class);
                    // The result comes back to the activity's onActivityResult with request code
                    // 16, the same code used by the update button.
                    mActivityContext.startActivityForResult(i, 16);
                }
            });
        } else {
            mSetPACE.setOnClickListener(null);
        }

        mCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivityContext != null) {
                    Intent i = new Intent(mActivityContext, Compare1On1Activity.class);
                    i.putExtra("mode", mMeeting.isReadMode());
                    // The cast requires the hosting activity to be a WBSuperActivity; getIndex()
                    // is passed on as "from_index" along with the read-mode flag.
                    i.putExtra("from_index", ((WBSuperActivity) mActivityContext).getIndex());
                    mActivityContext.startActivityForResult(i, 15);
                }
            }
        });

        // In read mode the update listener is removed, for the same reuse reason as the set-pace
        // button.
        if (!mMeeting.isReadMode()) {
            mUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivityContext != null) {
                        Intent i = new Intent(mActivityContext, UpdateEPAActivity.class);
                        i.putExtra("from_index", ((WBSuperActivity) mActivityContext).getIndex());
                        mActivityContext.startActivityForResult(i, 16);
                    }
                }
            });
        } else {
            mUpdate.setOnClickListener(null);
        }
    }

    /**
     * Calls hide() first, then brings the bar to the front and makes it visible.
     */
    final void show(boolean light) {
        hide();
        if (mProgressLayout != null) {
            mProgressLayout.bringToFront();
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * bringToFront() runs even when hiding, so the bar keeps the top position inside its parent.
     */
    protected void hide() {
        if (mProgressLayout != null) {
            mProgressLayout.bringToFront();
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header is registered with this listener in bind; clicks from any other view are
        // ignored.
        int id = v.getId();
        if (id == R.id.parentHeaderLayout) {
            // The arrow is updated together with the pace section so that the check in bind reads
            // the same state on the next bind.
            if (mPaceLayout.getVisibility() == View.VISIBLE) {
                mPaceLayout.setVisibility(View.GONE);
                expandArrow.setImageResource(R.drawable.arrow_down);
            } else {
                mPaceLayout.setVisibility(View.VISIBLE);
                expandArrow.setImageResource(R.drawable.arrow_up);
            }
        }
    }

    /**
     * Same rule as the inline touch listener in populateWebView: action 2 is
     * MotionEvent.ACTION_MOVE, so only drag events are consumed.
     */
    static class MoveConsumingTouchListener implements View.OnTouchListener {
        final MeetingEPAViewHolder viewHolder;

        MoveConsumingTouchListener(MeetingEPAViewHolder holder) {
            this.viewHolder = holder;
        }

        public boolean onTouch(View view, MotionEvent event) {
            return event.getAction() == 2;
        }
    }

    /**
     * Does the same work as the anonymous client in populateWebView, but holds the holder and
     * meeting in fields instead of capturing them.
     */
    static class GraphWebViewClient extends WebViewClient {
        final MeetingEPAViewHolder viewHolder;
        final Meeting meeting;

        GraphWebViewClient(MeetingEPAViewHolder holder, Meeting meetingEntry) {
            this.viewHolder = holder;
            this.meeting = meetingEntry;
        }

        /**
         * Same width calculation and graph call as the inline onPageFinished, with the height 145
         * passed directly.
         */
        public void onPageFinished(WebView view, String url) {
            try {
                int width = (int)AppUtil.getWindowWidthInDP(BrilaLorApplication.getContext());
                width = width - 16 - 4 - 12;
                this.viewHolder.callJavaScript(view, "renderEPAGraph", this.meeting.getCategories(), this.meeting.getSeries(), this.meeting.getUserIdTrends(), this.meeting.getOwnerIdTrends(), width, 145);
                this.viewHolder.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Builds the certificate dialog with the named listener classes in place of inline ones;
         * both receive this client and the pending handler.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.viewHolder.getActivityContext());
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("continue", new SslContinueClickListener(this, handler));
            builder.setNegativeButton("cancel", new SslCancelClickListener(this, handler));
            builder.create().show();
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Shows the progress bar through the holder before the page loads.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            this.viewHolder.show(false);
        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        }
    }

    /**
     * Continue button of the certificate dialog; it cancels the load the handler holds.
     */
    static class SslContinueClickListener implements DialogInterface.OnClickListener {
        final GraphWebViewClient parent;
        final SslErrorHandler handler;

        SslContinueClickListener(GraphWebViewClient client, SslErrorHandler errorHandler) {
            this.parent = client;
            this.handler = errorHandler;
        }

        public void onClick(DialogInterface dialog, int which) {
            this.handler.cancel();
        }
    }

    /**
     * Cancel button of the certificate dialog; it cancels the load held by the handler.
     */
    static class SslCancelClickListener implements DialogInterface.OnClickListener {
        final GraphWebViewClient parent;
        final SslErrorHandler handler;

        SslCancelClickListener(GraphWebViewClient client, SslErrorHandler errorHandler) {
            this.parent = client;
            this.handler = errorHandler;
        }

        public void onClick(DialogInterface dialog, int which) {
            this.handler.cancel();
        }
    }

    /**
     * Same alert, console and permission behavior as the static mWebChromeClient, as its own
     * class.
     */
    static final class AlertToastChromeClient extends WebChromeClient {

        @Override
        public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Toast.makeText(BrilaLorApplication.getApp(), message,
                    Toast.LENGTH_LONG).show();
            result.confirm();
            return true;
        }

        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }

        @Override
        public final void onPermissionRequest(PermissionRequest request) {
        }
    }

    /**
     * Opens the update screen with request code 16 and, unlike the update button, passes no
     * "from_index" extra.
     */
    static class SetPaceClickListener implements View.OnClickListener {
        final MeetingEPAViewHolder viewHolder;

        SetPaceClickListener(MeetingEPAViewHolder holder) {
            this.viewHolder = holder;
        }

        public void onClick(View view) {
            Intent intent = new Intent(this.viewHolder.mActivityContext, UpdateEPAActivity.class);
            this.viewHolder.mActivityContext.startActivityForResult(intent, 16);
        }
    }

    /**
     * Keeps the meeting so that read mode can be passed as "mode" when the compare screen is
     * opened with request code 15.
     */
    static class CompareClickListener implements View.OnClickListener {
        final MeetingEPAViewHolder viewHolder;
        final Meeting meeting;

        CompareClickListener(MeetingEPAViewHolder holder, Meeting meetingEntry) {
            this.viewHolder = holder;
            this.meeting = meetingEntry;
        }

        public void onClick(View view) {
            if(this.viewHolder.mActivityContext != null) {
                Intent intent = new Intent(this.viewHolder.mActivityContext, Compare1On1Activity.class);
                intent.putExtra("mode", this.meeting.isReadMode());
                intent.putExtra("from_index", ((WBSuperActivity)this.viewHolder.mActivityContext).getIndex());
                this.viewHolder.mActivityContext.startActivityForResult(intent, 15);
            }

        }
    }

    /**
     * Opens the update screen with request code 16 and the host activity's index as "from_index";
     * nothing happens if the holder has no activity context.
     */
    static class UpdateClickListener implements View.OnClickListener {
        final MeetingEPAViewHolder viewHolder;

        UpdateClickListener(MeetingEPAViewHolder holder) {
            this.viewHolder = holder;
        }

        public void onClick(View view) {
            if(this.viewHolder.mActivityContext != null) {
                Intent intent = new Intent(this.viewHolder.mActivityContext, UpdateEPAActivity.class);
                intent.putExtra("from_index", ((WBSuperActivity)this.viewHolder.mActivityContext).getIndex());
                this.viewHolder.mActivityContext.startActivityForResult(intent, 16);
            }

        }
    }
}
