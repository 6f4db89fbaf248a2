/*
 * Robolectric tests of the list, detail and menu screens and of how the banner and interstitial
 * behave for the ad units found in the stored preferences. Each test stores its units before
 * building MainScreen with setup(), then reads views, menu results and the intents the activity
 * started. Ad internals are reached by reading private fields through reflection, and asynchronous
 * loads are awaited with settle().
 */
package com.obrafen.makemoneyfromfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrafen.makemoneyfromfacebook.Activity.MainScreen;
import com.obrafen.makemoneyfromfacebook.Activity.MoreAppsAdActivity;
import com.obrafen.makemoneyfromfacebook.Activity.SecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    private MainScreen mainScreen() {
        // setup() takes the activity through create, start and resume, so its list, menu and
        // banner exist before any test looks at them.
        return Robolectric.buildActivity(MainScreen.class).setup().get();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself and throws NoSuchFieldException
        // when the field is renamed or lives in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private Intent tapRow(MainScreen activity, int position) {
        ListView list = activity.findViewById(R.id.lvMain);
        // Position counts from 0. The looper is idled so that work the click posts runs before the
        // started activity is read; the result is null when nothing was started.
        shadowOf(list).performItemClick(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listShowsTheSevenWaysAndARowOpensItsDetail() {
        MainScreen activity = mainScreen();
        ListView list = activity.findViewById(R.id.lvMain);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("1. Facebook Marketplace", list.getAdapter().getItem(0));
        assertEquals("7. Selling Likes", list.getAdapter().getItem(6));

        // The third row carries its position, 2, as the "position" extra of the detail intent.
        Intent next = tapRow(activity, 2);
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("position", -1));
    }

    @Test
    public void detailShowsTitleAndArticleAndUpCloses() {
        // Position 1 selects the second way, so the title starts with "2.".
        Intent intent = new Intent(app, SecondActivity.class).putExtra("position", 1);
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        assertEquals("2. Affiliate Marketing on Facebook", ((TextView) activity.findViewById(R.id.tvMainTitle)).getText().toString());
        assertEquals(app.getString(R.string.two), ((TextView) activity.findViewById(R.id.tvDesc)).getText().toString());

        // Up arrives as the home menu item and must finish the detail screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensMoreAppsAndThePrivacyPolicy() {
        MainScreen activity = mainScreen();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.apps));
        assertEquals(MoreAppsAdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.policy));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://appmaker.example/p/privacy-policy.html", view.getDataString());
    }

    @Test
    public void bannerIsHiddenWithoutAUnit() {
        // No unit is stored in this test, so the container is hidden and gets no ad view.
        LinearLayout adView = mainScreen().findViewById(R.id.adView);
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void admobBannerShowsWithItsUnit() {
        store("unit_admob_banner", "admob-banner");
        LinearLayout adView = mainScreen().findViewById(R.id.adView);
        // The ad view is added and shown asynchronously, so the state is polled with settle()
        // before the type is checked.
        assertTrue(settle(() -> adView.getChildCount() == 1 && adView.getChildAt(0).getVisibility() == View.VISIBLE));
        assertTrue(adView.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.VISIBLE, adView.getVisibility());
    }

    @Test
    public void facebookBannerErrorFallsBackToAdmob() {
        // Both units are stored: the Facebook banner is added first as child 0, and only after its
        // load fails does an AdMob banner appear as child 1.
        store("unit_fb_banner", "fb-banner", "unit_admob_banner", "admob-banner");
        LinearLayout adView = mainScreen().findViewById(R.id.adView);
        assertTrue(adView.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(settle(() -> adView.getChildCount() == 2));
        assertTrue(adView.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void admobInterstitialShowsOnARowTapAndItsCloseOpensTheDetail() throws Exception {
        store("unit_admob_interstitial", "admob-interstitial");
        MainScreen activity = mainScreen();
        Object adsManager = field(activity, "adsManager");
        // The interstitial is read out of the private ad manager so the test can wait for it to
        // load and later see it replaced.
        com.google.android.gms.ads.InterstitialAd shown = (com.google.android.gms.ads.InterstitialAd) field(adsManager, "admobInterstitialAd");
        assertTrue(settle(shown::isLoaded));

        Intent next = tapRow(activity, 0);
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("position", -1));
        // Once shown, the old ad is no longer loaded and the manager holds a new instance, while
        // the detail still opens for row 0.
        assertFalse(shown.isLoaded());
        assertNotSame(shown, field(adsManager, "admobInterstitialAd"));
    }

    @Test
    public void unloadedFacebookInterstitialOpensTheDetailAtOnce() throws Exception {
        store("unit_fb_interstitial", "fb-interstitial");
        MainScreen activity = mainScreen();
        // The Facebook interstitial object exists but is never loaded here, so the tap must not
        // wait for an ad and opens row 4 at once.
        assertNotNull(field(field(activity, "adsManager"), "facebookInterstitialAd"));
        Intent next = tapRow(activity, 4);
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("position", -1));
    }
}
