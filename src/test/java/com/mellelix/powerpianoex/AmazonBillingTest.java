/*
 * Runs the Amazon purchase path end to end, using PurchasingManager's reset, entitle and revoke
 * controls. Each test checks the outcome through the AmazonPurchases preferences, logcat, AppPrefs
 * and the game log.
 */
package com.mellelix.powerpianoex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.mellelix.util.AppPrefs;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AmazonBillingTest extends AppTestBase {

    @Before
    public void useAmazon() {
        // Clears entitlements left by earlier tests before the Amazon store is selected.
        PurchasingManager.reset();
        useStore(PowerPianoEx.STORE_AMAZON);
    }

    /**
     * Becomes true once the offset key exists, which shows that the startup round of user ID and
     * updates has been handled.
     */
    static boolean offsetSaved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AmazonPurchases", Context.MODE_PRIVATE)
                .contains("offset");
    }

    @Test
    public void purchaseRequestFailsAndEnablesNothing() {
        PowerPianoEx app = startApp().get();
        // Waits for the startup updates, so their effects cannot mix with the purchase response.
        waitFor(AmazonBillingTest::offsetSaved);
        assertTrue(PowerPianoEx.canMakePurchaseJNI());
        PowerPianoEx.purchaseProductJNI("unlock_all");
        settle();
        assertTrue(logged("onPurchaseResponse unlock_all: FAILED"));
        assertFalse(AppPrefs.isProductPurchased(app));
        assertFalse(gameLines().contains("nativeEnableProduct"));
    }

    @Test
    public void entitledProductIsEnabledUntilRevoked() {
        // The entitlement is granted before launch, so the startup updates request sees it.
        PurchasingManager.entitle("unlock_all");
        ActivityController<PowerPianoEx> controller = startApp();
        waitFor(() -> AppPrefs.isProductPurchased(controller.get()));
        waitFor(() -> gameLines().contains("nativeEnableProduct unlock_all true\n"));
        PurchasingManager.revoke("unlock_all");
        // Stopping and starting again must pick up the revocation and disable the product.
        controller.stop().start();
        waitFor(() -> gameLines().contains("nativeEnableProduct unlock_all false\n"));
    }

    @Test
    public void updatesForAnotherUserAreIgnored() throws Exception {
        PowerPianoEx app = startApp().get();
        waitFor(AmazonBillingTest::offsetSaved);
        // The field is package-private in another package, so reflection is needed to change it.
        Field userId = app.amazonPurchaseObserver.getClass().getDeclaredField("currentUserId");
        userId.setAccessible(true);
        userId.set(app.amazonPurchaseObserver, "another-user");
        PurchasingManager.entitle("unlock_all");
        // Updates now arrive while the observer holds a different user ID, so the entitlement must
        // not enable anything.
        PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
        settle();
        assertFalse(AppPrefs.isProductPurchased(app));
        assertFalse(gameLines().contains("nativeEnableProduct"));
    }
}
