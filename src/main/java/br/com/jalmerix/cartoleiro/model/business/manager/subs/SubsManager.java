package br.com.jalmerix.cartoleiro.model.business.manager.subs;

import br.com.jalmerix.cartoleiro.model.bean.subs.SubsTeamBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Classe responsável por guardar as substituições de cada time e controlar quando as
 * substituições de um grupo de times ou de uma liga devem ser baixadas de novo.
 * </p>
 * <p>
 * Substitutions are stored by TEAM id. The update clock is kept per OWNER id, which is a team
 * group id or a league id (both share one key space). An owner is due when it has no stamp yet or
 * when {@link #UPDATE_INTERVAL_MILLIS} (5 minutes) have passed since its last stamp.
 * </p>
 */
public final class SubsManager {

    /**
     * Time between two downloads of the substitutions of the same owner: 5 minutes.
     */
    private static final long UPDATE_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5);

    private static SubsManager sInstance;

    //Substituições por id do time
    private final Map<Integer, List<SubsTeamBean>> mSubsMap;
    /**
     * Guards mSubsMap, written from parsing tasks and read from executors and the main thread.
     */
    private final Object mDataLock;

    //Momento da última atualização por id do grupo de times ou da liga
    private final Map<Integer, Long> mUpdateTimeMap;
    /**
     * Guards mUpdateTimeMap.
     */
    private final Object mTimeLock;

    //Construtor privado
    private SubsManager() {
        mSubsMap = new HashMap<>();
        mDataLock = new Object();
        mUpdateTimeMap = new HashMap<>();
        mTimeLock = new Object();
    }

    /**
     * <p>
     * Recupera a instância deste manager.
     * </p>
     *
     * @return instância deste manager.
     */
    public static synchronized SubsManager getInstance() {
        if (sInstance == null) {
            sInstance = new SubsManager();
        }
        return sInstance;
    }

    /**
     * <p>
     * Guarda as substituições do time, substituindo as que estavam guardadas.
     * </p>
     * <p>
     * A download returns the full list of the team, so the list replaces the stored one. An empty
     * list is stored too (the team has no substitutions); null is ignored.
     * </p>
     *
     * @param teamId id do time.
     * @param subs   lista com as substituições do time.
     */
    public void add(int teamId, List<SubsTeamBean> subs) {
        if (subs != null) {
            synchronized (mDataLock) {
                mSubsMap.put(teamId, new ArrayList<>(subs));
            }
        }
    }

    /**
     * <p>
     * Recupera as substituições do time.
     * </p>
     *
     * @param teamId id do time.
     * @return cópia da lista de substituições do time, vazia quando não há nenhuma guardada. Nunca
     * null.
     */
    public List<SubsTeamBean> get(int teamId) {
        synchronized (mDataLock) {
            List<SubsTeamBean> subs = mSubsMap.get(teamId);
            return subs != null ? new ArrayList<>(subs) : new ArrayList<SubsTeamBean>();
        }
    }

    /**
     * <p>
     * Verifica se as substituições do grupo de times ou da liga devem ser baixadas de novo.
     * </p>
     *
     * @param ownerId id do grupo de times ou da liga.
     * @return true quando não há registro de atualização ou quando o intervalo de 5 minutos já
     * passou.
     */
    public boolean isTimeToUpdate(int ownerId) {
        synchronized (mTimeLock) {
            Long lastUpdateTime = mUpdateTimeMap.get(ownerId);
            return lastUpdateTime == null || System.currentTimeMillis() - lastUpdateTime >= UPDATE_INTERVAL_MILLIS;
        }
    }

    /**
     * <p>
     * Registra agora como o momento da última atualização das substituições do grupo de times ou
     * da liga.
     * </p>
     *
     * @param ownerId id do grupo de times ou da liga.
     */
    public void updateTimeToUpdate(int ownerId) {
        synchronized (mTimeLock) {
            mUpdateTimeMap.put(ownerId, System.currentTimeMillis());
        }
    }

    /**
     * <p>
     * Limpa as substituições e os registros de atualização para reutilização deste manager.
     * </p>
     */
    public void resetManager() {
        synchronized (mDataLock) {
            mSubsMap.clear();
        }
        synchronized (mTimeLock) {
            mUpdateTimeMap.clear();
        }
    }
}
