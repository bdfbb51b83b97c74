package br.com.jalmerix.cartoleiro.view.browser;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseActivity;

/**
 * In-app browser: shows the page of "URL_EXTRA" in a WebView under a toolbar titled with the
 * optional "URL_TITLE_EXTRA" (without it the toolbar keeps the activity label). A URL whose scheme
 * is not http or https (for example the market:// link of the update notification) is handed to
 * ACTION_VIEW and the activity closes.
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
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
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
}
