// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an ad request carries no targeting here.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code a load reports when the device has no connected network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
