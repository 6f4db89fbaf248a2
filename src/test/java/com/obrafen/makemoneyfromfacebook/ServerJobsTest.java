/*
 * Tests of the splash check, the ad-unit refresh and the More Apps grid against the admin-server
 * replacement, which each test starts and stopServer() stops after it. Some tests start it on an
 * edited copy of its data, some on a missing file so that it fails, and some stay offline by
 * clearing the active network. Results are read from the stored preferences, the started intents,
 * toasts and the latest dialog, with settle() waiting for replies on the main looper.
 */
package com.obrafen.makemoneyfromfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.obrafen.makemoneyfromfacebook.Activity.MainScreen;
import com.obrafen.makemoneyfromfacebook.Activity.MoreAppsAdActivity;
import com.obrafen.makemoneyfromfacebook.Activity.SplashScreen;
import com.obrafen.makemoneyfromfacebook.Utils.GetData;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import adminserver.AdminServer;

/** The jobs that talk to the admin server, against its replacement in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends AppTest {
    /**
     * The app's package id, used to build the expected store link for this app.
     */
    private static final String PACKAGE = "com.obrafen.makemoneyfromfacebook";
    /**
     * Null in tests that never start a server, which is why stopServer() checks before stopping.
     */
    private AdminServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server on a copy of the shipped data with this app's entry changed, or removed when key is null. */
    private void startServerWithOwnApp(String key, String value) throws Exception {
        // The first entry of the data's "apps" array is treated as this app's own entry. Removing
        // it leaves the server without an entry for this package; otherwise one field of it, such
        // as "version", is overwritten. The edited data goes to a temporary file the server is
        // started on.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(AdminServer.DATA)), StandardCharsets.UTF_8));
        if (key == null) {
            data.getJSONArray("apps").remove(0);
        } else {
            data.getJSONArray("apps").getJSONObject(0).put(key, value);
        }
        Path file = Files.createTempFile("apps", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server = AdminServer.start(file);
    }

    private void goOffline() {
        // Clearing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String startedClass(Activity activity) {
        // peek leaves the intent in place, so the helper can be called repeatedly, as settle()
        // does while polling.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static NiftyDialogBuilder popup() {
        // The latest dialog is expected to be the app's popup; the cast fails for any other kind
        // of dialog.
        return (NiftyDialogBuilder) ShadowDialog.getLatestDialog();
    }

    private static String text(NiftyDialogBuilder dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOnlineStoresStatusTwoAndOpensTheList() throws Exception {
        server = AdminServer.start();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The check runs asynchronously; the splash finishing marks that its reply was handled.
        assertTrue(settle(splash::isFinishing));
        assertEquals(MainScreen.class.getName(), startedClass(splash));
        assertEquals("2", stored("status_code"));
    }

    @Test
    public void unitRefreshStoresTheServersUnitsInPlaceOfStaleOnes() throws Exception {
        server = AdminServer.start();
        // A stale unit and an update code of "1" are stored first; the refresh must replace the
        // units with the server's, drop the stale key and leave "3" as the update code.
        store("unit_stale", "old", "update_code", "1");
        new GetData(app).setNewUnit();
        assertTrue(settle(() -> stored("update_code").equals("3")));
        assertEquals("fb-banner-1001", stored("unit_fb_banner"));
        assertEquals("admob-banner-2001", stored("unit_admob_banner"));
        assertEquals("admob-interstitial-2002", stored("unit_admob_interstitial"));
        assertEquals("admob-app-2000", stored("unit_admob_appid"));
        assertFalse(new GetData(app).checkKey("unit_stale"));
    }

    @Test
    public void newerVersionShowsThePopupWhoseButtonsUpdateOrClose() throws Exception {
        // Raising this app's version on the server to "1.1" makes the check report an update,
        // stored as status "1".
        startServerWithOwnApp("version", "1.1");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null));
        NiftyDialogBuilder dialog = popup();
        assertEquals("1", stored("status_code"));
        assertEquals("Update available", text(dialog, com.gitonway.lee.niftymodaldialogeffects.lib.R.id.alertTitle));
        assertEquals("A new version with more ways to earn is ready.", text(dialog, com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message));

        dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
        // getNextStartedActivity consumes the store intent, so after the close button nothing is
        // left for startedClass() to report.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, store.getDataString());

        dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2).performClick();
        assertTrue(splash.isFinishing());
        assertNull(startedClass(splash));
    }

    @Test
    public void moreAppsShowsTheOtherAppsAndOpensATappedOne() throws Exception {
        server = AdminServer.start();
        MoreAppsAdActivity activity = Robolectric.buildActivity(MoreAppsAdActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gvMain);
        // The grid is shown once the reply arrives, and the progress bar is hidden by then.
        assertTrue(settle(() -> grid.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.pbMoreApps).getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        // The expected names are cut short with "...", as the grid's rows show them.
        String[] names = {"Daily Re...", "Notes...", "Unit Con..."};
        for (int i = 0; i < names.length; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        }

        // A click at position 1 with no row view must open the store page of the second listed
        // app.
        grid.performItemClick(null, 1, 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.appmaker.example.notes", view.getDataString());
    }

    // The error paths and other branches the jobs rest on.

    @Test
    public void unknownPackageGoesOnToTheListAndItsUnitRefreshClearsTheUnits() throws Exception {
        // With its entry removed the check stores status "0" but the splash still goes on to the
        // list. The refresh that follows then removes the stored unit while the update code stays
        // at "3".
        startServerWithOwnApp(null, null);
        store("unit_fb_banner", "old", "update_code", "3");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(settle(splash::isFinishing));
        assertEquals(MainScreen.class.getName(), startedClass(splash));
        assertEquals("0", stored("status_code"));

        new GetData(app).setNewUnit();
        assertTrue(settle(() -> !new GetData(app).checkKey("unit_fb_banner")));
        assertEquals("3", stored("update_code"));
    }

    @Test
    public void splashGoesOnToTheListWhenTheCheckFailsOrItsReplyCantBeRead() throws Exception {
        // Started on a missing data file, the server cannot give a proper reply, yet the splash
        // must still go on to the list.
        server = AdminServer.start(Paths.get("no-such-data.json"));
        SplashScreen failed = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(settle(failed::isFinishing));
        assertEquals(MainScreen.class.getName(), startedClass(failed));

        // A loopback server on a free port that answers every request with the two-byte body "{}",
        // which the check cannot use; the proxy port property is pointed at it so requests made
        // through the proxy reach it.
        HttpServer unreadable = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        unreadable.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        unreadable.start();
        System.setProperty("http.proxyPort", String.valueOf(unreadable.getAddress().getPort()));
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertTrue(settle(splash::isFinishing));
            assertEquals(MainScreen.class.getName(), startedClass(splash));
        } finally {
            unreadable.stop(0);
        }
    }

    @Test
    public void offlineWithAPendingUpdateShowsThePopup() {
        goOffline();
        // No network and a stored status of "1" make the splash show the stored popup at once,
        // without waiting.
        store("status_code", "1", "update_title", "Title", "update_text", "Text");
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals("Title", text(popup(), com.gitonway.lee.niftymodaldialogeffects.lib.R.id.alertTitle));
    }

    @Test
    public void offlineOtherwiseOpensTheListAfterTheWait() {
        goOffline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing is started right away; the list is opened only after the splash's wait, which
        // settle() lets run.
        assertNull(startedClass(splash));
        assertTrue(settle(() -> startedClass(splash) != null));
        assertEquals(MainScreen.class.getName(), startedClass(splash));
    }

    @Test
    public void moreAppsOfflineToastsAndCloses() {
        goOffline();
        MoreAppsAdActivity activity = Robolectric.buildActivity(MoreAppsAdActivity.class).setup().get();
        // Offline, the toast and the finish happen during setup, so no waiting is needed.
        assertEquals("kindly check your internet connection!!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsServerErrorToastsAndCloses() throws Exception {
        server = AdminServer.start(Paths.get("no-such-data.json"));
        MoreAppsAdActivity activity = Robolectric.buildActivity(MoreAppsAdActivity.class).setup().get();
        // The server error arrives asynchronously, so the finish is awaited before the toast is
        // checked.
        assertTrue(settle(activity::isFinishing));
        assertEquals("Oops! something went wrong!", ShadowToast.getTextOfLatestToast());
    }
}
