/*
 * Stand-in for the ad service's AdRequest, not the ad service itself: only what SmileyDIYActivity
 * uses, so the app builds and runs without the ad library.
 */
package com.google.android.gms.ads;

/**
 * A request for an ad; the stand-in asks for nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds ad requests.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
