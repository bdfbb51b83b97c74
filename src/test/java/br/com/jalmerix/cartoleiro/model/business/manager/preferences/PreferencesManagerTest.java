/*
 * Checks the default values PreferencesManager returns for unset keys and how saving a null string
 * clears a key. The tests call the manager singleton directly with the application Context and
 * need no server or setup.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {

    /**
     * The Robolectric application stands in for the Context the app passes to every read and
     * write.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final PreferencesManager mPreferences = PreferencesManager.getInstance();

    @Test
    public void unsetKeysReadTrueZeroAndNull() {
        // The one-shot flags (tutorial, hints, clear checks) count on an unset boolean being true.
        assertTrue(mPreferences.getBoolean(mContext, "TUTORIAL_KEY_2024"));
        // An unset integer reads 0 and an unset string reads null; the boolean default is true,
        // not false.
        assertEquals(0, mPreferences.getInteger(mContext, "LANGUAGE_KEY"));
        assertNull(mPreferences.getString(mContext, "OPEN_URL_KEY"));
    }

    @Test
    public void savingANullStringMakesItReadNullAgain() {
        // MainActivity opens a notification's url once, then clears it this way.
        mPreferences.saveString(mContext, "OPEN_URL_KEY", "https://dicas.example/rodada-10");

        // Writing null removes the stored value, so a url read is seen only once.
        mPreferences.saveString(mContext, "OPEN_URL_KEY", null);

        assertNull(mPreferences.getString(mContext, "OPEN_URL_KEY"));
    }
}
