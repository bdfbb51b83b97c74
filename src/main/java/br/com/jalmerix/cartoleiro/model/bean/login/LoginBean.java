package br.com.jalmerix.cartoleiro.model.bean.login;

/**
 * Login data kept in memory by LoginManager: the session cookie sent to the user endpoint and the
 * Globo id that becomes the user token.
 */
public class LoginBean {

    private String mCookie;
    private String mGloboId;

    public String getCookie() {
        return mCookie;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }

    public String getGloboId() {
        return mGloboId;
    }

    public void setGloboId(String globoId) {
        mGloboId = globoId;
    }
}
