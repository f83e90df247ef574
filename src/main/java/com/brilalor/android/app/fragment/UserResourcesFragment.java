package com.brilalor.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilalor.android.app.util.AppConstants;
import com.zenry.android.app.R;

/**
 * Help screen: shows the server's user resources page (guides, answers to common questions) in a
 * WebView. Links open inside the view.
 */
public class UserResourcesFragment extends Fragment {

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_resources, container, false);
        mWebView = (WebView) view.findViewById(R.id.web_view);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(AppConstants.WEB_USER_RESOURCES_URL);
        return view;
    }
}
