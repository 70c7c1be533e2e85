/*
 * Stand-in for Google Mobile Ads' AdRequest (the old API is not served by any registry): a plain
 * ad request.
 */
package com.google.android.gms.ads;

/**
 * A request for one ad, made with its Builder.
 */
public class AdRequest {

    /**
     * The error code the stand-in reports for every load: no ad to show.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
