package com.obrafen.makemoneyfromfacebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.obrafen.makemoneyfromfacebook.Utils.GetData;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the host's answer for the advertising-id service the Facebook SDK binds,
 * the app's "MyPrefs" preferences, and a bounded wait for replies that arrive on the main looper.
 */
public abstract class AppTest {
    protected Application app;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /**
     * The Facebook SDK's worker threads outlive a test; one that binds a service after the next
     * test's host is set up would crash it, so each test waits for them to finish.
     */
    @After
    public void waitForAdSdkThreads() {
        settle(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith("com.facebook.ads")));
    }

    protected void store(String... keysAndValues) {
        android.content.SharedPreferences.Editor editor =
                app.getSharedPreferences(GetData.MyPREFERENCES, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        editor.commit();
    }

    protected String stored(String key) {
        return new GetData(app).getStoredData(key);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds; returns it. */
    public static boolean settle(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
