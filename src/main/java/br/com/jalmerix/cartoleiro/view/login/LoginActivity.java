/*
 * Signs in with a Google account and turns it into a logged app user. onCreate starts Google
 * Sign-In at once. onActivityResult takes the id token, shows a loading dialog and hands a JSON
 * body with the token, together with the account, to LoginManager. The manager reports back
 * through onLoginFinished. LoginManager is a shared instance, so onDestroy stops and detaches it
 * before the screen goes. Any failure, from Google or from the manager, ends in the same error
 * dialog, whose only button closes the screen.
 */
package br.com.jalmerix.cartoleiro.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.login.LoginManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google login: Google Sign-In gives the account and its id token, which LoginManager trades at the
 * login host for the user's Globo id. On success the user is stored, made active and the screen
 * closes; an error shows in BaseActivity's dialog.
 */
public class LoginActivity extends BaseActivity implements LoginManager.LoginManagerListener {

    /**
     * Request code that lets onActivityResult pick out the sign-in result.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initBaseUI(findViewById(R.id.base_view));
        configToolbar();

        // requestIdToken with the web client id makes the account carry an id token, which the
        // login request sends; without it getIdToken returns null.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();

        // The sign-in screen opens straight away; this activity has no other control that starts
        // the login.
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), GOOGLE_SIGN_IN_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GOOGLE_SIGN_IN_REQUEST) {
            try {
                // getResult throws ApiException when the user cancels or sign-in fails, which
                // lands in the catch below and shows the error.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);

                JSONObject body = new JSONObject();
                // The body's only field is the id token, under the key token.
                body.put("token", account.getIdToken());

                showDialogView(getString(R.string.full_login_activity_title), View.VISIBLE,
                        getString(R.string.full_login_activity_loading_message), null, null, null, null);

                // The listener is set before doGoogleLogin so the result callback reaches this
                // activity.
                LoginManager.getInstance().setListener(this);
                LoginManager.getInstance().doGoogleLogin(body, account);
            } catch (ApiException | JSONException | RuntimeException e) {
                showError();
            }
        }
    }

    @Override
    protected void onDestroy() {
        LoginManager loginManager = LoginManager.getInstance();
        // The shared manager is asked to stop, drop its listener and reset, so it is left without
        // this activity once the screen is gone.
        loginManager.stopLogin();
        loginManager.removeListener();
        loginManager.resetManager();
        super.onDestroy();
    }

    @Override
    public void onLoginFinished(String errorMessage) {
        LoginManager loginManager = LoginManager.getInstance();
        UserBean user = loginManager.getUserBean();

        // Success needs both the manager's flag and a non-null user; if either is missing, the
        // error shows.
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
            showError();
        }
    }

    /**
     * Used by both failure paths; the dialog has no retry, only close, which finishes the
     * activity.
     */
    private void showError() {
        showDialogView(getString(R.string.full_login_activity_title), View.GONE,
                getString(R.string.full_login_activity_error_message), null, null,
                getString(R.string.full_login_activity_close), v -> finish());
    }
}
