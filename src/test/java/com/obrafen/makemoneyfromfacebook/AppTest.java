package com.obrafen.makemoneyfromfacebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.obrafen.makemoneyfromfacebook.Utils.GetData;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the app's "MyPrefs" preferences, and a bounded wait for replies that
 * arrive on the main looper.
 */
public abstract class AppTest {
    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
    }

    protected void store(String... keysAndValues) {
        SharedPreferences.Editor editor =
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
