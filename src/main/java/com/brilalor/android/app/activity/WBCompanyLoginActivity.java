/*
 * Hosts a company single sign-on page in a WebView and turns a finished web login into an app
 * session. onCreate reads the start URL and the deep-link extras from the intent, clears WebView
 * cookies, configures the WebView and loads the URL. The WebViewClient checks each navigation, and
 * when a post-login page is reached readCookies pulls the access_token cookie, saves it in shared
 * preferences and starts the work stream and profile tasks. Results come back through the two
 * setters and the handler, which records each one on the application object and, once both are
 * marked fetched, opens the action item or home screen.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.aware.ProfileAware;
import com.brilalor.android.app.aware.WorkStreamMemberDataAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.model.Profile;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.task.ProfileTask;
import com.brilalor.android.app.task.WorkStreamAndMemberTask;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

public class WBCompanyLoginActivity extends WBSuperActivity implements ProfileAware, WorkStreamMemberDataAware {

    static final String TAG = WBCompanyLoginActivity.class.getSimpleName();
    WebView mWebView;
    /**
     * Overwritten in onCreate from the sso_url extra, so it becomes null if the intent carries no
     * such extra.
     */
    private String mUrl = "";
    /**
     * Set once a token has been saved, so later post-login navigations neither store it again nor
     * start the fetch tasks a second time.
     */
    private boolean mAssignedAccessToken;
    BrilaLorApplication application;
    /**
     * Filled through setProfile and setWorkStreamMemberData; the handler copies whatever is held
     * here into the application when 510 or 520 arrives.
     */
    Profile profile;
    WorkStreamMemberData workStreamMemberData;
    /**
     * Created in readCookies once a token is found, and null before that; the handler reads it
     * directly and also hands it to BrilaLorHandler through getProgressDialog.
     */
    ProgressDialog progressDialog;

    /**
     * Deep-link context from the intent: when true, a finished login opens
     * ActionItemDetailsActivity for actionItemId instead of TodayActivity; the id defaults to 0
     * and is passed on as a string.
     */
    boolean isFromUriToApp;
    int actionItemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_wbcompanylogin);
        setUpToolbar();
        application = (BrilaLorApplication) getApplication();
        mWebView = (WebView) findViewById(R.id.web_view);

        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("sso_url");
            isFromUriToApp = getIntent().getBooleanExtra("is_for_uri_to_app_notification", false);
            actionItemId = getIntent().getIntExtra("action_item_id", 0);
        }

        // Cookies are cleared before the first load, so the access_token found later is one set
        // during this sign-in.
        clearCookies();

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setSupportZoom(false);
        // mWebChromeClient is a field initialiser, so it already exists when onCreate attaches it
        // here.
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Each URL the page tries to open decides whether the screen closes, a token is taken, or
        // this WebView loads the URL itself.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressBar();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reaching the web login URL closes the screen. The WebView is destroyed and
                // nulled before finish, which is why the later branch, onBackPressed and onDestroy
                // all check mWebView for null.
                if (url.equals(AppConstants.WEB_LOGIN_URL)) {
                    mWebView.destroy();
                    mWebView = null;
                    finish();
                    return false;
                } else if (url.contains(AppConstants.WEB_MY_WORK_URL) || url.contains(AppConstants.WEB_RBR_URL) || url.contains(AppConstants.WEB_GOAL_INDEX_URL) || url.contains(AppConstants.WEB_GOAL_SUMMARY_URL) || url.contains(AppConstants.WEB_GOAL_TIMELINE_URL)) {
                    // Logged in: take the access token from the cookies and cancel the navigation
                    readCookies(url);
                    return true;
                } else if (mWebView != null) {
                    mWebView.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The load stops here, so the spinner started in onPageStarted is hidden before
                // the dialog appears.
                hideProgressBar();
                AlertDialog.Builder builder = new AlertDialog.Builder(WBCompanyLoginActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start shows a non-cancellable spinner that onPageFinished hides, so
                // the user can't interact while a redirect chain runs.
                showProgressBarNonCancellable("");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            }
        });
        mWebView.loadUrl(mUrl);
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            request.grant(request.getResources());
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning false leaves console messages to the WebView's default handling.
            return false;
        }
    };

    /**
     * Removes every WebView cookie. On Lollipop and later it uses the asynchronous call with an
     * empty callback, and below that the older method, so callers never wait for the removal to
     * finish.
     */
    final void clearCookies() {
        CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Looks for the first ';'-separated cookie that contains access_token= and takes everything
     * after the marker as the token. It returns early when a token was already assigned, when the
     * URL has no cookies, or when no value follows the marker, so each later post-login navigation
     * simply tries again.
     */
    final void readCookies(String url) {
        if (mAssignedAccessToken) {
            return;
        }
        CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        String cookieString = cookieManager.getCookie(url);
        if (cookieString == null) {
            return;
        }
        String[] cookies = cookieString.split(";");
        String accesstoken = "";
        for (int index = 0; index < cookies.length; index++) {
            String str = cookies[index];
            if (str.contains("access_token=")) {
                // Example: for "sid=1; access_token=abc" the split gives " access_token=abc", and
                // the substring after the marker is "abc". A cookie ending right after the marker
                // yields "" and counts as missing.
                accesstoken = str.substring(str.indexOf("access_token=") + "access_token=".length());
                break;
            }
        }
        if (accesstoken.isEmpty()) {
            return;
        }
        //Save access token on shared preference
        SharedPreferences settings = getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("logged_in", true);

        // Cookies are dropped once the token has been copied out; the handler clears them again
        // when both fetches succeed.
        clearCookies();

        // The flag is set before the tasks start, so any further post-login navigation returns at
        // the top of this method.
        mAssignedAccessToken = true;
        editor.putString("auth_token", accesstoken);
        // commit writes synchronously, so the token and flag are stored before the tasks below are
        // started.
        editor.commit();

        progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));
        // Both fetches run side by side and report through handler; the order in which they finish
        // doesn't matter, because each success case checks both fetched flags.
        new WorkStreamAndMemberTask(this, handler).execute();
        new ProfileTask(this, null, handler).execute();
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("Company Login");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onDestroy() {
        // mWebView is already null when the web login URL branch destroyed it, so cleanup runs
        // only for a live view.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
        }
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when there is no earlier
        // page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // mProgressBar comes from WBSuperActivity and is used here only as a view from which
            // to hide the keyboard.
            AppUtil.hideKeyboard(mProgressBar);
            super.onBackPressed();
        }
    }


    @Override
    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void setWorkStreamMemberData(WorkStreamMemberData workStreamMemberData) {
        this.workStreamMemberData = workStreamMemberData;
    }

    /**
     * Handles results from both tasks; codes not listed go to BrilaLorHandler, which gets this
     * activity and the progress dialog through the two getters.
     */
    private Handler handler = new BrilaLorHandler() {
        public Activity getCurrentActivity() {
            return WBCompanyLoginActivity.this;
        }

        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {

                // profile fetched
                case 510:
                    application.setProfile(profile);
                    application.setProfileFetched(true);
                    // Whichever of 510 and 520 arrives second finds both flags true and completes
                    // the login, while the first only records its result. For example, if 520
                    // comes first it sees the profile not yet fetched and waits, and the later 510
                    // proceeds.
                    if (application.isProfileFetched() && application.isWorkStreamMemberDataFetched()) {
                        clearCookies();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A login started from a deep link goes to that action item in update
                        // mode, and the return skips the TodayActivity launch below.
                        if (isFromUriToApp) {
                            setResult(RESULT_OK);
                            Intent intent = new Intent(WBCompanyLoginActivity.this, ActionItemDetailsActivity.class);
                            intent.putExtra("is_for_uri_to_app_notification", true);
                            intent.putExtra("action_item_id", String.valueOf(actionItemId));
                            intent.putExtra("mode", "update_mode");
                            startActivity(intent);
                            finish();
                            return;
                        }

                        // The result is set before finish, so an activity that started this one
                        // for a result receives RESULT_OK.
                        setResult(RESULT_OK);
                        Intent intent = new Intent(WBCompanyLoginActivity.this, TodayActivity.class);
                        intent.putExtra("from_index", 1);
                        startActivity(intent);
                        finish();
                    }

                    break;

                // profile fetch failed
                case 511:
                    // A failed profile fetch only dismisses the spinner and shows the message; the
                    // screen stays on the web page afterwards.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new WBDialog(WBCompanyLoginActivity.this)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_login_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;

                // work streams and members fetched
                case 520:
                    // Mirrors 510 for the work stream data; the completion block is the same, so
                    // any change to post-login navigation must be made in both cases.
                    application.setWorkStreamMemberData(workStreamMemberData);
                    application.setWorkStreamMemberDataFetched(true);
                    if (application.isProfileFetched() && application.isWorkStreamMemberDataFetched()) {
                        clearCookies();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (isFromUriToApp) {
                            setResult(RESULT_OK);
                            Intent intent = new Intent(WBCompanyLoginActivity.this, ActionItemDetailsActivity.class);
                            intent.putExtra("is_for_uri_to_app_notification", true);
                            intent.putExtra("action_item_id", String.valueOf(actionItemId));
                            intent.putExtra("mode", "update_mode");
                            startActivity(intent);
                            finish();
                            return;
                        }

                        setResult(RESULT_OK);
                        Intent intent = new Intent(WBCompanyLoginActivity.this, TodayActivity.class);
                        intent.putExtra("from_index", 1);
                        startActivity(intent);
                        finish();
                    }
                    break;

                // work streams and members fetch failed
                case 521:
                    // A failed work stream fetch behaves like 511: the spinner closes, the message
                    // shows, and the screen stays open.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new WBDialog(WBCompanyLoginActivity.this)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_login_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

}
