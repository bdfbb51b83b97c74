package br.com.jalmerix.cartoleiro.model.business.manager.volley;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

/**
 * <p>
 * Classe responsável por manter a única fila de requisições do Volley e a instância do Gson usada
 * no parsing das respostas.
 * </p>
 * <p>
 * When the Java system property {@value #SERVER_PROPERTY} holds a base address (for example
 * "http://localhost:8080"), every request {@code scheme://host/path?query} is sent to
 * {@code <base>/host/path?query} instead. Unset, requests go to the address the code gives.
 * </p>
 */
public final class VolleyManager {

    /**
     * Name of the system property with the base address that replaces the scheme of every request.
     */
    public static final String SERVER_PROPERTY = "cartoleiro.server";

    private static VolleyManager sInstance;

    private RequestQueue mRequestQueue;
    /**
     * Guards the lazy creation of mRequestQueue, which is asked for from the main thread and from
     * executor threads.
     */
    private final Object mQueueLock;

    private final Gson mGson;

    //Construtor privado
    private VolleyManager() {
        mQueueLock = new Object();
        mGson = new Gson();
    }

    /**
     * <p>
     * Recupera a instância deste manager.
     * </p>
     *
     * @return instância deste manager.
     */
    public static synchronized VolleyManager getInstance() {
        if (sInstance == null) {
            sInstance = new VolleyManager();
        }
        return sInstance;
    }

    /**
     * <p>
     * Recupera o {@link Gson} compartilhado para o parsing das respostas.
     * </p>
     *
     * @return instância do {@link Gson}.
     */
    public Gson getGson() {
        return mGson;
    }

    /**
     * <p>
     * Recupera a fila de requisições da aplicação, criando-a no primeiro uso.
     * </p>
     *
     * @return {@link RequestQueue} da aplicação.
     */
    public RequestQueue getRequestQueue() {
        synchronized (mQueueLock) {
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(CartoleiroApplication.getContext(),
                        new HurlStack(new ServerUrlRewriter()));
            }
            return mRequestQueue;
        }
    }

    /**
     * <p>
     * Reescreve a url de acordo com a propriedade {@value #SERVER_PROPERTY}.
     * </p>
     *
     * @param url  url da requisição.
     * @param base endereço base, ou null para manter a url.
     * @return a url recebida quando não há base ou a url não tem esquema; senão
     * {@code <base>/host/path?query}.
     */
    static String rewriteUrl(String url, String base) {
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }

        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }

        // A trailing slash on the base is dropped so the result has exactly one slash before the
        // host.
        String trimmedBase = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;

        return trimmedBase + "/" + url.substring(schemeEnd + 3);
    }

    /**
     * The property is read for each request, so it can be set or cleared after the queue exists.
     */
    private static final class ServerUrlRewriter implements HurlStack.UrlRewriter {

        @Override
        public String rewriteUrl(String originalUrl) {
            return VolleyManager.rewriteUrl(originalUrl, System.getProperty(SERVER_PROPERTY));
        }
    }
}
