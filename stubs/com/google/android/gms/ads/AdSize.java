/*
 * Stand-in for the ad service's AdSize, not the ad service itself: only what SmileyDIYActivity
 * uses, so the app builds and runs without the ad library.
 */
package com.google.android.gms.ads;

/**
 * The size of an ad in dp.
 */
public final class AdSize {

    /**
     * The 320 x 50 dp banner.
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
