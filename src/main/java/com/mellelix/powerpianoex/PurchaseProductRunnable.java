/*
 * Starts a purchase of whatever product id app.currentProductId holds when run, not when
 * constructed.
 */
package com.mellelix.powerpianoex;

class PurchaseProductRunnable implements Runnable {

    final PowerPianoEx app;

    PurchaseProductRunnable(PowerPianoEx app) {
        this.app = app;
    }


    @Override
    public void run() {
        app.purchaseProduct(app.currentProductId);
    }
}
