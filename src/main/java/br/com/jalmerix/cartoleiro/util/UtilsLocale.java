package br.com.jalmerix.cartoleiro.util;

import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * <p>
 * Guarda o idioma escolhido para a aplicação e o aplica às activities.
 * </p>
 * <p>
 * The locale is set at start by CartoleiroApplication from the saved LANGUAGE_KEY and again when
 * the user changes the language. Activities apply it in their constructor below API 24
 * ({@link #updateConfig(ContextThemeWrapper)}) or by wrapping their base context from API 24 on
 * ({@link #getLocale()}).
 * </p>
 */
public final class UtilsLocale {

    private static volatile Locale sLocale;

    private UtilsLocale() {
    }

    /**
     * @return idioma escolhido, ou null enquanto nenhum foi definido.
     */
    @Nullable
    public static Locale getLocale() {
        return sLocale;
    }

    /**
     * <p>
     * Define o idioma da aplicação, que também passa a ser o idioma padrão da JVM.
     * </p>
     *
     * @param locale idioma escolhido.
     */
    public static void setLocale(Locale locale) {
        sLocale = locale;
        if (locale != null) {
            Locale.setDefault(locale);
        }
    }

    /**
     * <p>
     * Aplica o idioma escolhido como configuração sobreposta da activity. Deve ser chamado no
     * construtor, antes de a activity usar os seus recursos.
     * </p>
     *
     * @param wrapper activity que está sendo criada.
     */
    public static void updateConfig(ContextThemeWrapper wrapper) {
        Locale locale = sLocale;
        if (locale != null) {
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            wrapper.applyOverrideConfiguration(configuration);
        }
    }
}
