/*
 * Processes a purchase-updates response from PurchasingManager on a background thread. It drops
 * responses for any user other than billing.currentUserId and disables revoked SKUs. On success it
 * enables entitled SKUs, hands every receipt to billing.handleReceipt and saves the paging offset
 * in shared preferences. When more updates exist it requests the next page with that offset, and a
 * true result makes onPostExecute call billing.onPurchaseUpdatesFinished on the UI thread.
 */
package com.mellelix.billing;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

class RestorePurchaseTask extends AsyncTask<PurchaseUpdatesResponse, Void, Boolean> {
	final AmazonPurchaseObserver billing;
	
	RestorePurchaseTask(AmazonPurchaseObserver observer){
		billing = observer;
	}

	@Override
	protected Boolean doInBackground(PurchaseUpdatesResponse... results) {
		PurchaseUpdatesResponse response = results[0];
		SharedPreferences.Editor editor = billing.getSharedPreferencesEditor();
		// A mismatched user returns false before anything is changed, so no product state or
		// offset is written.
		if (!response.getUserId().equals(billing.currentUserId)) {
			return false;
		}
		// Process receipts
		SubscriptionPeriod lastPeriod = null;
		Set<Receipt> receipts;
		// Holds every subscription period that shares the latest start time seen so far.
		LinkedList<SubscriptionPeriod> lastPeriodGroup = new LinkedList<SubscriptionPeriod>();
		// Revoked SKUs are disabled before the status is checked, so this also happens for FAILED
		// and NOT_SUPPORTED responses.
		for (String sku : response.getRevokedSkus()) {
			Log.v(AmazonPurchaseObserver.TAG, "Revoked Sku:" + sku);
			billing.enableProduct(sku, false);
		}

		switch (response.getPurchaseUpdatesRequestStatus()) {
		case FAILED:

			break;
		case NOT_SUPPORTED:

			break;
		case SUCCESSFUL:
			receipts = response.getReceipts();

			for (Receipt receipt : receipts) {
				String rcptSku = receipt.getSku();

				switch (receipt.getItemType()) {
				/*
				 * handle subscriptions.
				 */
				case SUBSCRIPTION:
					// Example: periods starting at times t1, t3, t3 in that order leave lastPeriod
					// at the first t3 period and lastPeriodGroup holding both t3 periods; a later
					// receipt with an earlier start is ignored.
					SubscriptionPeriod curPeriod = receipt
							.getSubscriptionPeriod();
					Date curBegin = curPeriod.getStartDate();
					/*
					 * if there are no subscriptions yet, then take it
					 */
					if (lastPeriod == null) {
						lastPeriod = curPeriod;
						lastPeriodGroup.clear();
						lastPeriodGroup.add(curPeriod);
					}
					else {
						/*
						 * if the current receipt has a start date which after
						 * the last saved, then take it
						 */
						if (curBegin.after(lastPeriod.getStartDate())) {
							lastPeriod = curPeriod;
							lastPeriodGroup.clear();
							lastPeriodGroup.add(curPeriod);
						}
						/*
						 * if the current receipt has a start date that is equal
						 * to the last saved then take both
						 */
						else if (curBegin.equals(lastPeriod.getStartDate()))
							lastPeriodGroup.add(receipt.getSubscriptionPeriod());
					}
					break;
				case ENTITLED:
					billing.enableProduct(rcptSku, true);
					break;
				/*
				 * handle consumables.
				 */
				case CONSUMABLE:
					break;
				default:
					break;
				}
				// Runs for every receipt whatever its type, consumables and subscriptions
				// included.
				billing.handleReceipt(receipt);
			}
			if (lastPeriod != null) {
				// walks the latest subscription periods until one has an end date
				Iterator<SubscriptionPeriod> iterator = lastPeriodGroup.iterator();
				while (iterator.hasNext() && iterator.next().getEndDate() == null) {
				}
				editor.commit();
			}
			Offset newOffset = response.getOffset();
			// Stored under the key offset on every successful page, even one with no receipts.
			editor.putString("offset", newOffset.toString());
			editor.commit();
			if (response.isMore()) {
				Log.v(AmazonPurchaseObserver.TAG,
						"Initiating Another Purchase Updates with offset: "
								+ newOffset.toString());
				PurchasingManager.initiatePurchaseUpdatesRequest(newOffset);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(result){
			billing.onPurchaseUpdatesFinished();
		}
	}	
	
}
