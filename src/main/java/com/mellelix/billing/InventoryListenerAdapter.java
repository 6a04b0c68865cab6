/*
 * Handles the inventory query started after setup. On success it enables every owned SKU in the
 * activity and, if any was enabled, schedules one delayed UI refresh; on failure it only logs and
 * changes nothing.
 */
package com.mellelix.billing;

import android.util.Log;

import com.mellelix.util.BillingResult;
import com.mellelix.util.Inventory;
import com.mellelix.util.OnInventoryFinishedListener;

import java.util.List;

class InventoryListenerAdapter implements OnInventoryFinishedListener{

	
    final BillingManager owner;
	InventoryListenerAdapter(BillingManager manager){
		owner = manager;
	}
	
	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Log.d(BillingManager.tag, "Query inventory finished.");

        // Is it a failure?
        if (result.isFailure()) {
            Log.d(BillingManager.tag, "Failed to query inventory: " + result);
            return;
        }

        Log.d(BillingManager.tag, "Query inventory was successful.");

        boolean refreshUI = false;
        List<String> owned = inventory.getOwnedSkus();

         for(String sku : owned)
         {
        	 // Null or empty SKUs are skipped and do not count toward the refresh.
        	 if(sku != null && sku.length() > 0)
        	 {
        		 owner.enableProduct(sku, true);
        		 refreshUI = true;
        	 }
        		 
         }
            
        // An empty owned list leaves refreshUI false, so no refresh is posted.
        if(refreshUI)
        	owner.scheduleUiRefresh();
	}

}
