package br.com.jalmerix.cartoleiro.model.persistence.wrapper;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Wraps an activity's base context so its resources use the app locale. Used from
 * attachBaseContext on API 24 and later; older versions change the configuration in the activity
 * constructor instead (UtilsLocale.updateConfig).
 */
public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    /**
     * Returns base wrapped in a context whose configuration carries locale. With a null locale
     * (none chosen yet) base is wrapped unchanged, so the system locale stays in force.
     */
    public static ContextWrapper wrap(Context base, @Nullable Locale locale) {
        Context context = base;

        if (locale != null) {
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            configuration.setLocale(locale);

            context = base.createConfigurationContext(configuration);
        }

        return new ContextWrapper(context);
    }

}
