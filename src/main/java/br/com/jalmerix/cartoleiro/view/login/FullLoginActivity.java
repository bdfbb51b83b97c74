package br.com.jalmerix.cartoleiro.view.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.login.LoginManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseActivity;

/**
 * Web login: the login page of the login host in a WebView. Once the page has set the Globo id
 * cookie, the cookie header and the id go to LoginManager, which asks for the logged user. On
 * success the user is stored, made active and the screen closes; an error shows in BaseActivity's
 * dialog with a retry.
 */
public class FullLoginActivity extends BaseActivity implements LoginManager.LoginManagerListener {

    static final String LOGIN_URL = "https://login.globo.com/login";

    static final String GLOBO_ID_COOKIE = "GLBID";

    private WebView mWebView;

    private boolean mLoggingIn;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_login_activity);
        initBaseUI(findViewById(R.id.base_view));
        configToolbar();

        findViewById(R.id.full_login_activity_google_button).setOnClickListener(
                v -> startActivity(new Intent(this, LoginActivity.class)));

        mWebView = findViewById(R.id.full_login_activity_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUserAgentString(Utils.getLoginUserAgent());
        mWebView.setWebViewClient(new LoginWebViewClient());
        mWebView.loadUrl(LOGIN_URL);
    }

    @Override
    protected void onDestroy() {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.stopLogin();
        loginManager.removeListener();
        loginManager.resetManager();
        loginManager.resetLoginBean();
        super.onDestroy();
    }

    /**
     * Starts the login once the cookies of url hold the Globo id; later pages do nothing while a
     * login is running.
     */
    void checkLoginCookie(String url) {
        String cookies = CookieManager.getInstance().getCookie(url);
        String globoId = getCookieValue(cookies, GLOBO_ID_COOKIE);

        if (globoId != null && !mLoggingIn) {
            mLoggingIn = true;

            showDialogView(getString(R.string.full_login_activity_title), View.VISIBLE,
                    getString(R.string.full_login_activity_loading_message), null, null, null, null);

            LoginManager loginManager = LoginManager.getInstance();
            loginManager.setCookie(cookies);
            loginManager.setGloboId(globoId);
            loginManager.setListener(this);
            loginManager.doLogin();
        }
    }

    static String getCookieValue(String cookies, String name) {
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);

                if (pair.length == 2 && pair[0].equals(name) && !pair[1].isEmpty()) {
                    return pair[1];
                }
            }
        }

        return null;
    }

    @Override
    public void onLoginFinished(String errorMessage) {
        LoginManager loginManager = LoginManager.getInstance();
        UserBean user = loginManager.getUserBean();

        if (loginManager.getSucceeded() && user != null) {
            Utils.addLoggedUser(user);
            Utils.changeActiveUser(user);

            // Home finds a logged user's team among the favourites by the user's team id; a user
            // without one (a Google login) stores none.
            if (user.getTeamId() > 0) {
                TeamBaseBean team = new TeamBaseBean();
                team.setId(user.getTeamId());
                Utils.addFavoriteTeam(team);
            }

            hideDialogView();
            finish();
        } else {
            showDialogView(getString(R.string.full_login_activity_title), View.GONE,
                    getString(R.string.full_login_activity_error_message),
                    getString(R.string.full_login_activity_retry), v -> {
                        hideDialogView();
                        mLoggingIn = false;
                        checkLoginCookie(mWebView.getUrl() != null ? mWebView.getUrl() : LOGIN_URL);
                    }, getString(R.string.full_login_activity_close), v -> finish());
        }
    }

    private class LoginWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            checkLoginCookie(url);
        }
    }
}
