/*
 * Stand-in for the AdMob SDK's AdRequest: an empty request, built by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a load of a unit without an id fails with. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
