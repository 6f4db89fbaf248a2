/*
 * Stand-in for the AdMob SDK's MobileAds (com.google.android.gms.ads), which no registry serves.
 * It holds only what the app calls; initializing keeps the app id and does nothing else.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
