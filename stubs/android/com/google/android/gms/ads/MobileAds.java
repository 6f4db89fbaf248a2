/*
 * Stand-in for the AdMob SDK's MobileAds (com.google.android.gms.ads), which no registry serves.
 * It holds only what the app calls; there is nothing to initialize.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
