/*
 * Stand-in for Google's mobile ads AdView: a plain grey placeholder of the ad size that names its
 * ad unit and loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        setText("Ad " + adUnitId);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * This may be called again here, while the real AdView throws IllegalStateException once a
     * size is set.
     */
    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    public void loadAd(AdRequest request) {
    }
}
