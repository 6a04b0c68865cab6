/*
 * Posted by BillingManager.scheduleUiRefresh; when run it asks PowerPianoEx to refresh its native
 * UI.
 */
package com.mellelix.billing;

import com.mellelix.powerpianoex.PowerPianoEx;

class UiRefreshRunnable implements Runnable {
	final BillingManager owner;
	UiRefreshRunnable(BillingManager manager){
		owner = manager;
	}
	@Override
	public void run() {
		PowerPianoEx.updateNativeUI();
	}

}
