// Stand-in for the Amazon store's purchase observer (billing is not here).
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver {
	public BasePurchasingObserver(Context context) {
	}

	public void onItemDataResponse(ItemDataResponse itemDataResponse) {
	}

	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
	}
}
