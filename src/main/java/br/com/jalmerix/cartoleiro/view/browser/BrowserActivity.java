package br.com.jalmerix.cartoleiro.view.browser;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseActivity;

/**
 * In-app browser: shows the page of "URL_EXTRA" in a WebView under a toolbar titled with the
 * optional "URL_TITLE_EXTRA" (without it the toolbar keeps the activity label). A URL whose scheme
 * is not http or https (for example the market:// link of the update notification) is handed to
 * ACTION_VIEW and the activity closes; links of that kind met while browsing go the same way.
 */
public class BrowserActivity extends BaseActivity {

    private static final String URL_EXTRA = "URL_EXTRA";
    private static final String URL_TITLE_EXTRA = "URL_TITLE_EXTRA";

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String url = getIntent().getStringExtra(URL_EXTRA);

        // Nothing to show: a push may come without its url.
        if (url == null) {
            finish();
            return;
        }

        if (!isWebUrl(url)) {
            openExternally(url);
            finish();
            return;
        }

        setContentView(R.layout.browser_activity);
        initBaseUI(findViewById(R.id.base_view));
        configToolbar();

        final String title = getIntent().getStringExtra(URL_TITLE_EXTRA);
        if (title != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }

        mWebView = findViewById(R.id.browser_activity_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUserAgentString(Utils.getBrowserUserAgent());
        mWebView.setWebViewClient(new BrowserWebViewClient());
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Stops sound and video of the page while the screen is away.
        if (mWebView != null) {
            mWebView.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the pages opened inside the browser before closing it.
        if (mWebView != null && !isShowingDialog() && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True for http and https URLs (any case), the only ones the WebView loads.
     */
    static boolean isWebUrl(String url) {
        final String scheme = Uri.parse(url).getScheme();

        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Hands url to whichever app handles it. Without one nothing happens.
     */
    private void openExternally(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException exception) {
            // Do nothing
        }
    }

    private class BrowserWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(request.getUrl().toString());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(url);
        }

        /**
         * Web links stay in the WebView (false); any other scheme leaves for ACTION_VIEW (true).
         */
        private boolean handleUrl(String url) {
            if (isWebUrl(url)) {
                return false;
            }

            openExternally(url);
            return true;
        }
    }
}
