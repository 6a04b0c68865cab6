/*
 * Shows ads for the given ad unit only when the store is Google Play and showAds is true; for
 * Amazon or any other store it does nothing.
 */
package com.mellelix.powerpianoex;

final class ShowAdsRunnable implements Runnable {

    final boolean showAds;
    final String adUnit;

    ShowAdsRunnable(boolean showAds, String adUnit) {
        this.showAds = showAds;
        this.adUnit = adUnit;
    }

    @Override
    public void run() {
        if (PowerPianoEx.thisActivity.store == PowerPianoEx.STORE_GOOGLEPLAY) {
            if (showAds) {
                PowerPianoEx.thisActivity.showAds(adUnit);
            }
        } else if (PowerPianoEx.thisActivity.store == PowerPianoEx.STORE_AMAZON) {

        }
    }
}
