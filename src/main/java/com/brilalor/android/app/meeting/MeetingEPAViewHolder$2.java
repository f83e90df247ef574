package com.brilalor.android.app.meeting;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.brilalor.android.app.BrilaLorApplication;
import com.zenry.android.app.R;

/**
 * WebView client for one meeting. It shows progress when loading starts and draws that meeting's
 * graph when the page finishes.
 */
class MeetingEPAViewHolder$2 extends WebViewClient {
    final MeetingEPAViewHolder viewHolder;
    final Meeting meeting;

    MeetingEPAViewHolder$2(MeetingEPAViewHolder holder, Meeting meetingEntry) {
        this.viewHolder = holder;
        this.meeting = meetingEntry;
    }

    public void onPageFinished(WebView view, String url) {
        try {
            int width = (int)AppUtil.getWindowWidthInDP(BrilaLorApplication.getContext());
            // 16 + 4 + 12 takes 32 dp off, so a 360 dp window gives a graph 328 dp wide and 145
            // high.
            width = width - 16 - 4 - 12;
            this.viewHolder.callJavaScript(view, "renderEPAGraph", this.meeting.getCategories(), this.meeting.getSeries(), this.meeting.getUserIdTrends(), this.meeting.getOwnerIdTrends(), width, 145);
            // This is skipped if rendering throws, which leaves the progress bar visible.
            this.viewHolder.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The load waits until the dialog's continue or cancel button resolves the handler.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.viewHolder.getActivityContext());
        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
        builder.setPositiveButton("continue", new MeetingEPAViewHolder$2$1(this, handler));
        builder.setNegativeButton("cancel", new MeetingEPAViewHolder$2$2(this, handler));
        builder.create().show();
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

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
