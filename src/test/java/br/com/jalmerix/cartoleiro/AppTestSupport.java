package br.com.jalmerix.cartoleiro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import standin.StandInServer;

/**
 * What the tests share: the stand-in server with the app pointed at it, waiting for background work
 * while the main looper runs, and clearing the app's singletons between tests (Robolectric keeps
 * static fields across the tests of one class loader).
 */
public final class AppTestSupport {

    private static StandInServer sServer;

    private AppTestSupport() {
    }

    /** Starts the stand-in server once, points VolleyManager at it and resets its state. */
    public static StandInServer server() {
        if (sServer == null) {
            try {
                sServer = StandInServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(VolleyManager.SERVER_PROPERTY, sServer.baseUrl());
        sServer.reset();
        return sServer;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clears the static instance of each given singleton class. */
    public static void resetSingletons(Class<?>... classes) {
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
