package com.brilalor.android.app.meeting;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.brilalor.android.app.BrilaLorApplication;

/**
 * Chrome client that shows page alerts as long toasts on the application context. It returns false
 * for console messages so they get default handling.
 */
final class MeetingEPAViewHolder$3 extends WebChromeClient {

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
