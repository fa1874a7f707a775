package com.zallanor.edu.utils;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web links inside the WebView that shows them (instead of handing them to a browser).
 * Links of other schemes (tel:, mailto:, app links...) go to whatever app on the device handles
 * them; one that no app handles is ignored.
 */
public class LocalWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A URL with no scheme is also left to the WebView.
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme)) {
            // false: the WebView loads the page itself.
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The view's context need not be an activity; NEW_TASK lets startActivity work from
            // any context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.log("LocalWebViewClient", "no app for " + url);
        }
        // True even when no app was found, so the WebView never tries to load the non-web link
        // itself.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // API 24+ form; both forms go through the same rule.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
