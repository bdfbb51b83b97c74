/*
 * Signs a user in through one of two remote flows and keeps the resulting UserBean in a
 * process-wide singleton. doLogin posts an empty body with the cookie stored by setCookie, and its
 * reply is parsed on an AsyncTask that uses the value from setGloboId as the token. doGoogleLogin
 * posts a body built by the caller and, on an authenticated reply, builds the UserBean from the
 * Google account. On a parsed user both paths set mSucceeded, and both end with
 * onLoginFinished(null) on the main thread, while network errors pass the error body text instead.
 * Three separate locks guard the user bean, the success flag and the stored credentials.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.login;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.login.LoginBean;
import br.com.jalmerix.cartoleiro.model.bean.user.GoogleUserBean;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public final class LoginManager {

    private static final String LOG_TAG = LoginManager.class.getSimpleName();
    private static final String REQUEST_TAG = "LOGIN_TAG";
    private static final String GOOGLE_REQUEST_TAG = "GOOGLE_LOGIN_TAG";

    private static LoginManager sInstance;

    /**
     * The latest task of each flow, kept so stopLogin can pause it; each response replaces it.
     */
    private LoginTask mLoginTask;
    private GoogleLoginTask mGoogleLoginTask;

    private LoginManagerListener mListener;
    private UserBean mUserBean;
    /**
     * Holds the cookie and the id string. Whichever setter runs first creates it, and
     * resetLoginBean clears it.
     */
    private LoginBean mLoginBean;
    /**
     * Becomes true only after a user is stored; failures never clear it, only resetManager does.
     */
    private boolean mSucceeded;

    /**
     * Each lock guards one field: mDataLock for mUserBean, mSucceededDataLock for mSucceeded and
     * mLoginDataLock for mLoginBean.
     */
    private final Object mDataLock = new Object();
    private final Object mSucceededDataLock = new Object();
    private final Object mLoginDataLock = new Object();

    private LoginManager() {
    }

    public synchronized static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }

        return sInstance;
    }

    public void setCookie(final String cookie) {
        synchronized (mLoginDataLock) {
            // Created on demand, so setCookie and setGloboId work in either order.
            if (mLoginBean == null) {
                mLoginBean = new LoginBean();
            }

            mLoginBean.setCookie(cookie);
        }
    }

    public void setGloboId(final String globoId) {
        synchronized (mLoginDataLock) {
            if (mLoginBean == null) {
                mLoginBean = new LoginBean();
            }

            mLoginBean.setGloboId(globoId);
        }
    }

    //API CALLS
    public void doLogin() {
        final String endpoint = "/v2/user/logged";
        final Uri uri = Uri.parse("https://cocoon.globo.com" + endpoint);
        final Uri.Builder uriBuilder = uri.buildUpon();

        // The body is empty; the session is identified by the cookie header alone.
        final JSONObject jObj = new JSONObject();

        final JsonObjectRequest requestObj = new JsonObjectRequest(Request.Method.POST,
                uriBuilder.build().toString(), jObj, new ResponseListener(),
                new ErrorResponseListener()) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built when the request is sent, so the cookie current at that moment
                // is used; with no login bean an empty cookie is passed.
                synchronized (mLoginDataLock) {
                    if (mLoginBean != null) {
                        return Utils.getUserDataRequestHeaders(mLoginBean.getCookie());
                    }

                    return Utils.getUserDataRequestHeaders("");
                }
            }
        };

        // 10-second timeout, one retry, default backoff multiplier.
        requestObj.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestObj.setTag(REQUEST_TAG);
        VolleyManager.getInstance().getRequestQueue().add(requestObj);
    }

    public boolean getSucceeded() {
        synchronized (mSucceededDataLock) {
            return mSucceeded;
        }
    }

    /**
     * jObj is sent unchanged as the body, and googleAccount travels to the response listener to
     * fill the profile.
     */
    public void doGoogleLogin(final JSONObject jObj, final GoogleSignInAccount googleAccount) {
        final String endpoint = "/api/auth/google/YOUR_SERVICE_ID";
        final Uri uri = Uri.parse("https://login.globo.com" + endpoint);
        final Uri.Builder uriBuilder = uri.buildUpon();

        // Shares ErrorResponseListener with doLogin, so both flows report failures the same way.
        final JsonObjectRequest requestObj = new JsonObjectRequest(Request.Method.POST,
                uriBuilder.build().toString(), jObj, new ResponseGoogleListener(googleAccount),
                new ErrorResponseListener()) {
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getRequestHeaders();
            }
        };

        requestObj.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestObj.setTag(GOOGLE_REQUEST_TAG);
        VolleyManager.getInstance().getRequestQueue().add(requestObj);
    }

    public UserBean getUserBean() {
        synchronized (mDataLock) {
            return mUserBean;
        }
    }

    //LISTENER
    public void removeListener() {
        mListener = null;
    }

    public void setListener(LoginManagerListener listener) {
        mListener = listener;
    }

    //LISTENER RESPONSE
    private class ResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            mLoginTask = new LoginTask(response);
            mLoginTask.execute();
        }
    }

    private class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Stays null when the error has no body, as on a timeout. The listener then gets null
            // just as on success, and only getSucceeded tells the two apart.
            String errorText = null;

            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {
                try {
                    // Decodes the raw error body as UTF-8 text for the listener.
                    errorText = new String(response.data, "UTF-8");
                } catch (final UnsupportedEncodingException e) {
                    // Nothing to do.
                }
            }

            // Called directly in the Volley callback and not gated by stopLogin, unlike the task
            // results.
            if (mListener != null) {
                mListener.onLoginFinished(errorText);
            }
        }
    }

    //ASYNC TASK
    @SuppressLint("StaticFieldLeak")
    private class LoginTask extends AsyncTask<Void, Void, Void> {

        /**
         * volatile because stopLogin writes it from another thread while doInBackground reads it.
         */
        private volatile boolean mPaused;

        private final JSONObject mResponse;

        LoginTask(final JSONObject response) {
            mResponse = response;
        }

        public void setPaused(final boolean value) {
            mPaused = value;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mResponse != null) {
                try {
                    final Gson gson = VolleyManager.getInstance().getGson();
                    final UserBean bean = gson.fromJson(mResponse.toString(), UserBean.class);

                    // A paused task discards the parsed user and leaves mUserBean and mSucceeded
                    // as they were.
                    if (!mPaused && (bean != null)) {
                        synchronized (mLoginDataLock) {
                            // The parsed token is replaced by the value from setGloboId when one
                            // is stored; otherwise the token from the reply is kept.
                            if (mLoginBean != null && mLoginBean.getGloboId() != null) {
                                bean.setToken(mLoginBean.getGloboId());
                            }
                        }

                        CartoleiroApplication.getInstance().logEvent("login", null);

                        synchronized (mDataLock) {
                            mUserBean = bean;
                        }

                        synchronized (mSucceededDataLock) {
                            mSucceeded = true;
                        }
                    }
                } catch (final JsonSyntaxException e) {
                    // Nothing to do.
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Also reports null when parsing failed or gave no bean; mSucceeded then keeps its
            // earlier value.
            if ((mListener != null) && !mPaused) {
                mListener.onLoginFinished(null);
            }
        }
    }

    /**
     * Only pauses tasks that already exist. Queued requests are not cancelled here, so a reply
     * that arrives later starts a new, unpaused task.
     */
    public void stopLogin() {
        if (mLoginTask != null) {
            mLoginTask.setPaused(true);
        }

        if (mGoogleLoginTask != null) {
            mGoogleLoginTask.setPaused(true);
        }
    }

    /**
     * Clears the user and the success flag but keeps the cookie and id; resetLoginBean clears
     * those.
     */
    public void resetManager() {
        synchronized (mDataLock) {
            mUserBean = null;
        }

        synchronized (mSucceededDataLock) {
            mSucceeded = false;
        }
    }

    private class ResponseGoogleListener implements Response.Listener<JSONObject> {

        private final GoogleSignInAccount mGoogleAccount;

        ResponseGoogleListener(final GoogleSignInAccount googleAccount) {
            mGoogleAccount = googleAccount;
        }

        @Override
        public void onResponse(JSONObject response) {
            // The account is passed to the task because the profile fields come from it, not from
            // the reply.
            mGoogleLoginTask = new GoogleLoginTask(response, mGoogleAccount);
            mGoogleLoginTask.execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GoogleLoginTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written into the built UserBean as its status, while the reply itself must carry
         * AUTHENTICATED_STATUS.
         */
        private static final String AUTHORIZED_STATUS = "authorized";
        private static final String AUTHENTICATED_STATUS = "Authenticated";
        private volatile boolean mPaused;

        private final JSONObject mResponse;
        private final GoogleSignInAccount mGoogleAccount;

        GoogleLoginTask(final JSONObject response, final GoogleSignInAccount googleAccount) {
            mResponse = response;
            mGoogleAccount = googleAccount;
        }

        public void setPaused(final boolean value) {
            mPaused = value;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mResponse != null) {
                try {
                    final Gson gson = VolleyManager.getInstance().getGson();
                    final GoogleUserBean bean = gson.fromJson(mResponse.toString(), GoogleUserBean.class);

                    // Exact, case-sensitive match; a reply with a null or different status stores
                    // nothing.
                    if (!mPaused && (bean != null) && (AUTHENTICATED_STATUS.equals(bean.getStatus()))) {
                        CartoleiroApplication.getInstance().logEvent("login", null);

                        synchronized (mDataLock) {
                            final UserBean userBean = new UserBean();
                            userBean.setStatus(AUTHORIZED_STATUS);
                            userBean.setName(mGoogleAccount.getDisplayName());
                            userBean.setEmail(mGoogleAccount.getEmail());
                            // The token comes from the reply's glb id field, not from the Google
                            // account.
                            userBean.setToken(bean.getGlbId());

                            // The photo URL is set only when the account has one, so the bean's
                            // photo field is otherwise left unset.
                            if (mGoogleAccount.getPhotoUrl() != null) {
                                userBean.setPhotoUrl(mGoogleAccount.getPhotoUrl().toString());
                            }

                            if (mGoogleAccount.getId() != null) {
                                // The id is the first seven characters of the account id parsed as
                                // a long; for example, an id starting "1234567" gives 1234567.
                                userBean.setId(Long.parseLong(mGoogleAccount.getId().substring(0, 7)));
                            }

                            mUserBean = userBean;
                        }

                        synchronized (mSucceededDataLock) {
                            mSucceeded = true;
                        }
                    }
                } catch (final JsonSyntaxException e) {
                    // Nothing to do.
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if ((mListener != null) && !mPaused) {
                mListener.onLoginFinished(null);
            }
        }
    }

    /**
     * Drops the stored cookie and id, so the next doLogin sends an empty cookie unless setCookie
     * runs again.
     */
    public void resetLoginBean() {
        synchronized (mLoginDataLock) {
            mLoginBean = null;
        }
    }

    public interface LoginManagerListener {
        /**
         * errorMessage is null on success and on errors without a body.
         */
        void onLoginFinished(final String errorMessage);
    }
}
