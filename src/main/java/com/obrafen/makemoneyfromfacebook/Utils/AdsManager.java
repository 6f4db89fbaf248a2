/*
 * Chooses which ad network serves a banner and an interstitial, using unit ids that GetData reads
 * from shared preferences. A network is tried only when its "unit_" key is stored and a network
 * connection exists. The banner tries Facebook first and falls back to AdMob on error, with two
 * flags ending the chain. loadInterstitial must run before showInterstitial can show anything.
 * Dismissing an interstitial, or having none to show, ends in the context's handleAdClose, so the
 * context must implement ActivityComm.
 */
package com.obrafen.makemoneyfromfacebook.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {
    com.facebook.ads.AdView facebookBannerAd;
    com.google.android.gms.ads.AdView admobBannerAd;
    com.facebook.ads.InterstitialAd facebookInterstitialAd;
    com.google.android.gms.ads.InterstitialAd admobInterstitialAd;

    LinearLayout adContainer;
    Context context;
    GetData data;
    /**
     * Each flag stays true while that network's banner may still be tried; picking it clears it,
     * and any loaded banner clears both.
     */
    boolean admobBanner = true;
    boolean facebookBanner = true;
    /**
     * The cast in the constructor throws ClassCastException if the context doesn't implement
     * ActivityComm.
     */
    ActivityComm activityComm;

    public AdsManager(Context context, LinearLayout adContainer) {
        this.context = context;
        this.adContainer = adContainer;
        data = new GetData(context);
        activityComm = (ActivityComm) this.context;
        // Building the manager starts the banner at once; callers only construct it.
        showBannerAd();
    }

    public void showBannerAd() {
        // With no connection, or with neither banner key stored, the container is hidden instead
        // of left empty.
        if (isNetworkConnected(context)) {
            // Trace with both keys stored: the first call picks Facebook and clears
            // facebookBanner. If Facebook errors, its listener starts AdMob. If AdMob then fails,
            // facebookBanner is already false, so the chain ends.
            if (data.checkKey("unit_fb_banner") && facebookBanner) {
                facebookBanner = false;
                facebookBannerAds();
            } else if (data.checkKey("unit_admob_banner") && admobBanner) {
                admobBanner = false;
                admobBannerAds();
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void loadInterstitial() {
        if (isNetworkConnected(context)) {
            // Only one interstitial is requested. Facebook wins when both keys exist, and its
            // onError starts nothing else.
            if (data.checkKey("unit_fb_interstitial")) {
                loadFacebookInterstitialAds();
            } else if (data.checkKey("unit_admob_interstitial")) {
                loadAdmobInterstitialAds();
            }
        }
    }

    public void showInterstitial() {
        if (isNetworkConnected(context)) {
            // isAdLoaded and isLoaded skip an ad that is still loading. The caller then gets
            // handleAdClose at once, so it goes on either way.
            if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                facebookInterstitialAd.show();
            } else if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                admobInterstitialAd.show();
            } else {
                activityComm.handleAdClose();
            }
        } else {
            activityComm.handleAdClose();
        }
    }

    /**
     * Returns true whenever getActiveNetworkInfo returns an object, and false when it returns
     * null.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    public void facebookBannerAds() {
        // The view joins the container before it loads, and it stays there whatever the load
        // result is.
        facebookBannerAd = new com.facebook.ads.AdView(this.context, data.getStoredData("unit_fb_banner"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookBannerAd);
        facebookBannerAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // AdMob is started only while admobBanner is still true, that is, when
                // showBannerAd didn't pick it and no banner has loaded yet.
                if (admobBanner && data.checkKey("unit_admob_banner")) {
                    Log.d("Facebook", adError.getErrorMessage());
                    admobBannerAds();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // With both flags cleared, a later showBannerAd call takes the else branch and
                // hides the container instead of adding a second banner.
                facebookBanner = false;
                admobBanner = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookBannerAd.loadAd();
    }

    public void admobBannerAds() {
        admobBannerAd = new com.google.android.gms.ads.AdView(context);
        // The size and unit id are set before loadAd, as an AdMob AdView needs both before it
        // loads.
        admobBannerAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        admobBannerAd.setAdUnitId(data.getStoredData("unit_admob_banner"));
        adContainer.addView(admobBannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // This mirrors the Facebook fallback. showBannerAd picks AdMob only when Facebook
                // was already tried or has no key, so from that path this branch starts nothing.
                if (facebookBanner && data.checkKey("unit_fb_banner")) {
                    facebookBannerAds();
                }
            }

            @Override
            public void onAdLoaded() {
                facebookBanner = false;
                admobBanner = false;
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        admobBannerAd.loadAd(adRequest);
    }

    public void loadFacebookInterstitialAds() {
        // Each call builds a new ad and replaces the reference, so showInterstitial sees only the
        // latest one.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(context, data.getStoredData("unit_fb_interstitial"));
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal hands control back through the same callback used when nothing is
                // shown.
                activityComm.handleAdClose();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookInterstitialAd.loadAd();
    }

    public void loadAdmobInterstitialAds() {
        // Each call replaces the previous AdMob interstitial object.
        admobInterstitialAd = new InterstitialAd(context);
        admobInterstitialAd.setAdUnitId(data.getStoredData("unit_admob_interstitial"));
        admobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Closing the AdMob interstitial returns control the same way as a Facebook
                // dismissal.
                activityComm.handleAdClose();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitialAd.loadAd(adRequest);
    }

    /*Interface for Communication between AdsManager and Activity*/
    public interface ActivityComm {
        /**
         * Called after an interstitial closes, or at once when showInterstitial has nothing to
         * show.
         */
        void handleAdClose();
    }
}
