package br.com.jalmerix.cartoleiro.model.business.manager.ads;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.util.Utils;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Classe responsável por controlar o intervalo entre os anúncios intersticiais e o tipo de
 * anúncio pedido.
 * </p>
 * <p>
 * An interstitial is due when none was shown yet (last showed time 0) or when
 * {@link #INTERSTITIAL_INTERVAL_MILLIS} (5 minutes) have passed since the last one.
 * </p>
 */
public final class AdsManager {

    /**
     * Minimum time between two interstitials: 5 minutes.
     */
    private static final long INTERSTITIAL_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5);

    private static AdsManager sInstance;

    //Momento em que o último intersticial foi mostrado, 0 quando nenhum foi mostrado
    private long mLastShowedTime;
    /**
     * Guards mLastShowedTime.
     */
    private final Object mTimeLock;

    //Construtor privado
    private AdsManager() {
        mTimeLock = new Object();
    }

    /**
     * <p>
     * Recupera a instância deste manager.
     * </p>
     *
     * @return instância deste manager.
     */
    public static synchronized AdsManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdsManager();
        }
        return sInstance;
    }

    /**
     * <p>
     * Verifica se já passou o intervalo mínimo desde o último intersticial mostrado.
     * </p>
     *
     * @return true quando nenhum intersticial foi mostrado ou quando o intervalo já passou.
     */
    public boolean isTimeToShowInterstitial() {
        synchronized (mTimeLock) {
            return mLastShowedTime == 0 || System.currentTimeMillis() - mLastShowedTime >= INTERSTITIAL_INTERVAL_MILLIS;
        }
    }

    /**
     * <p>
     * Registra o momento em que o último intersticial foi mostrado. 0 reinicia o intervalo, e o
     * próximo intersticial já pode ser mostrado.
     * </p>
     *
     * @param lastShowedTime momento em milissegundos, ou 0.
     */
    public void setLastShowedTime(long lastShowedTime) {
        synchronized (mTimeLock) {
            mLastShowedTime = lastShowedTime;
        }
    }

    /**
     * <p>
     * Verifica se os anúncios devem ser pedidos como não personalizados.
     * </p>
     * <p>
     * The callers add {@code npa=1} (non-personalised ads) when this returns true, that is when
     * the user has NOT consented to personalised ads (CONSENT_ADS_KEY_2024 saved false).
     * </p>
     *
     * @return true quando o usuário não consentiu com anúncios personalizados.
     */
    public boolean isShowingNonPersonalAds() {
        return !Utils.isConsentAdsEnabled(CartoleiroApplication.getContext());
    }
}
