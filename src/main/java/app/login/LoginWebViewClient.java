package app.login;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnolor.firestream.BuildConfig;
import com.melnolor.firestream.network.ServerOverride;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The sign-in web view's client. It shows the platform's login page (BuildConfig.AUTH with the
 * provider, through the host setting) and catches the sign-in's last redirect, whose "token" query
 * parameter is the backend token: it hands that to the platform manager's loadUserInfo. The page
 * must be loaded again after a caught token or a failed load.
 */
public class LoginWebViewClient extends WebViewClient {
    private final LoginFragmentCallbacks callbacks;
    private final String loginUrl;
    private final Function1<? super String, Unit> onToken;
    private boolean reloadRequired = false;

    public LoginWebViewClient(LoginFragmentCallbacks callbacks, String provider, Function1<? super String, Unit> onToken) {
        this.callbacks = callbacks;
        this.loginUrl = ServerOverride.rewrite(String.format(BuildConfig.AUTH, provider));
        this.onToken = onToken;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public boolean getReloadRequired() {
        return reloadRequired;
    }

    public boolean needsReload() {
        return reloadRequired;
    }

    public void setLoading(boolean loading) {
        callbacks.setLoading(loading);
    }

    /** True when the URL carries the token: the web view does not load it. */
    private boolean catchToken(Uri uri) {
        String token = uri.isHierarchical() ? uri.getQueryParameter("token") : null;
        if (token == null || token.isEmpty()) {
            return false;
        }
        reloadRequired = true;
        setLoading(true);
        onToken.invoke(token);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return catchToken(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return catchToken(Uri.parse(url));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        setLoading(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        setLoading(false);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            reloadRequired = true;
            setLoading(false);
            callbacks.showError(String.valueOf(error.getDescription()));
        }
    }
}
