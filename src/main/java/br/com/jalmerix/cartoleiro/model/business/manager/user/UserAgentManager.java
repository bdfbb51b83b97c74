package br.com.jalmerix.cartoleiro.model.business.manager.user;

import android.webkit.WebSettings;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;

/**
 * <p>
 * Classe responsável por fornecer o user agent do navegador do aparelho, usado nas requisições
 * quando o remote config pede o user agent do aparelho no lugar do padrão da aplicação.
 * </p>
 */
public final class UserAgentManager {

    private static UserAgentManager sInstance;

    //User agent do aparelho, lido no primeiro uso
    private String mUserAgent;
    /**
     * Guards mUserAgent, read from the request threads.
     */
    private final Object mDataLock;

    //Construtor privado
    private UserAgentManager() {
        mDataLock = new Object();
    }

    /**
     * <p>
     * Recupera a instância deste manager.
     * </p>
     *
     * @return instância deste manager.
     */
    public static synchronized UserAgentManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserAgentManager();
        }
        return sInstance;
    }

    /**
     * <p>
     * Recupera o user agent do aparelho.
     * </p>
     * <p>
     * It is the default user agent of the device's WebView. When the WebView cannot be reached
     * (missing or being updated), the system HTTP agent is used instead.
     * </p>
     *
     * @return user agent do aparelho.
     */
    public String getUserAgent() {
        synchronized (mDataLock) {
            if (mUserAgent == null) {
                try {
                    mUserAgent = WebSettings.getDefaultUserAgent(CartoleiroApplication.getContext());
                } catch (RuntimeException exception) {
                    mUserAgent = System.getProperty("http.agent", "");
                }
            }
            return mUserAgent;
        }
    }
}
