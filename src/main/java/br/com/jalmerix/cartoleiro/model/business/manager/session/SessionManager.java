package br.com.jalmerix.cartoleiro.model.business.manager.session;

/**
 * <p>
 * Classe responsável por indicar se a aplicação foi iniciada pelo fluxo de lançamento neste
 * processo.
 * </p>
 * <p>
 * The flag lives only in memory, so it is false again after the process is restarted. Screens use
 * that to detect a process restart and go back to the launch screen.
 * </p>
 */
public final class SessionManager {

    private static SessionManager sInstance;

    private volatile boolean mInitialized;

    //Construtor privado
    private SessionManager() {
    }

    /**
     * <p>
     * Recupera a instância deste manager.
     * </p>
     *
     * @return instância deste manager.
     */
    public static synchronized SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    /**
     * @return true quando o fluxo de lançamento já marcou a sessão como iniciada neste processo.
     */
    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * @param initialized true quando o fluxo de lançamento terminou e a sessão está iniciada.
     */
    public void setInitialized(boolean initialized) {
        mInitialized = initialized;
    }
}
