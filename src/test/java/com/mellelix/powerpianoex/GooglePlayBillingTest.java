/*
 * Runs the Google Play billing path against the test's billing service, which sells nothing. Each
 * test checks the logged setup steps and what canMakePurchaseJNI and purchaseProductJNI do. No
 * case may mark the product purchased or send lines to the game.
 */
package com.mellelix.powerpianoex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mellelix.util.AppPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class GooglePlayBillingTest extends AppTestBase {

    @Test
    public void purchaseIsRefusedAndEnablesNothing() {
        PowerPianoEx app = startApp().get();
        assertTrue(logged("Setup successful. Querying inventory."));
        assertTrue(logged("Query inventory was successful."));
        assertTrue(PowerPianoEx.canMakePurchaseJNI());
        // The service answers every buy request with response code 1 and no intent, so the
        // purchase must fail and log an error.
        PowerPianoEx.purchaseProductJNI("unlock_all");
        settle();
        assertTrue(logged("Error purchasing"));
        assertFalse(AppPrefs.isProductPurchased(app));
        assertEquals("", gameLines());
    }

    @Test
    public void withoutBillingServiceNoPurchaseIsPossible() {
        // A null component and service for the billing bind intent make the bind fail, so setup
        // reports a problem.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                null, null);
        startApp();
        assertTrue(logged("Problem setting up in-app billing"));
        assertFalse(PowerPianoEx.canMakePurchaseJNI());
        PowerPianoEx.purchaseProductJNI("unlock_all");
        settle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("can't pruchase"));
    }

    @Test
    public void ownedProductWithoutValidSignatureIsNotEnabled() {
        // The product is reported owned, but with a signature the app's check must reject, so
        // inventory succeeds yet nothing unlocks.
        billingService.addOwnedProduct("unlock_all", "c2lnbmF0dXJl");
        PowerPianoEx app = startApp().get();
        assertTrue(logged("Query inventory was successful."));
        assertFalse(AppPrefs.isProductPurchased(app));
        assertEquals("", gameLines());
    }

    @Test
    public void destroyDisposesTheHelper() {
        ActivityController<PowerPianoEx> controller = startApp();
        controller.pause().stop().destroy();
        // Destroy must drop the helper and unbind exactly one service connection.
        assertNull(controller.get().googlePlayPurchaseObserver.helper);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
