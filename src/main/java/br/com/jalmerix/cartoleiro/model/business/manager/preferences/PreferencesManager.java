package br.com.jalmerix.cartoleiro.model.business.manager.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * <p>
 * Classe responsável pelo acesso às preferências salvas da aplicação. Todas as chaves ficam em um
 * único arquivo de {@link SharedPreferences}.
 * </p>
 */
public final class PreferencesManager {

    private static final String PREFERENCES_NAME = "CARTOLEIRO_PREFERENCES";
    private static PreferencesManager sInstance;

    //Construtor privado
    private PreferencesManager() {
    }

    /**
     * <p>
     * Recupera a instância deste manager.
     * </p>
     *
     * @return instância deste manager.
     */
    public static synchronized PreferencesManager getInstance() {
        if (sInstance == null) {
            sInstance = new PreferencesManager();
        }
        return sInstance;
    }

    /**
     * <p>
     * Recupera o valor booleano salvo para a chave.
     * </p>
     * <p>
     * An unset key reads TRUE. The one-shot flags (hints, clear and remove checks) and the rate
     * dialog flag rely on it: they do their work while the flag is true and save false afterwards.
     * </p>
     *
     * @param context contexto para acesso às preferências.
     * @param key     chave da preferência.
     * @return valor salvo, ou true quando a chave não foi salva.
     */
    public boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, true);
    }

    /**
     * <p>
     * Recupera o valor booleano salvo para a chave.
     * </p>
     *
     * @param context  contexto para acesso às preferências.
     * @param key      chave da preferência.
     * @param defValue valor devolvido quando a chave não foi salva.
     * @return valor salvo, ou defValue.
     */
    public boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * <p>
     * Recupera o valor inteiro salvo para a chave.
     * </p>
     *
     * @param context contexto para acesso às preferências.
     * @param key     chave da preferência.
     * @return valor salvo, ou 0 quando a chave não foi salva.
     */
    public int getInteger(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    /**
     * <p>
     * Recupera o texto salvo para a chave.
     * </p>
     *
     * @param context contexto para acesso às preferências.
     * @param key     chave da preferência.
     * @return valor salvo, ou null quando a chave não foi salva.
     */
    @Nullable
    public String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    /**
     * <p>
     * Salva o valor booleano para a chave.
     * </p>
     *
     * @param context contexto para acesso às preferências.
     * @param key     chave da preferência.
     * @param value   valor a ser salvo.
     */
    public void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * <p>
     * Salva o valor inteiro para a chave.
     * </p>
     *
     * @param context contexto para acesso às preferências.
     * @param key     chave da preferência.
     * @param value   valor a ser salvo.
     */
    public void saveInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * <p>
     * Salva o texto para a chave. Salvar null remove a chave, que volta a ser lida como null.
     * </p>
     *
     * @param context contexto para acesso às preferências.
     * @param key     chave da preferência.
     * @param value   valor a ser salvo, pode ser null.
     */
    public void saveString(Context context, String key, @Nullable String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    // apply() updates the in-memory copy at once, so a read right after a save sees the new value.
    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
