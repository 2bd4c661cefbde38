/*
 * Stand-in for the ad service's AdView, not the ad service itself: it fetches no ad. Once loadAd is
 * called it shows a plain grey bar of the ad size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.galtanix.commons.util.DisplayUtils;

/**
 * A banner ad.
 */
public class AdView extends View {

    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        // the stand-in serves no ad unit
    }

    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.GRAY);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) DisplayUtils.dipToPixels(getContext(), adSize.width),
                (int) DisplayUtils.dipToPixels(getContext(), adSize.height));
    }
}
