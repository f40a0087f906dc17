// Stand-in for the Amazon store's purchasing service (billing is not here): every purchase is unpaid (FAILED)
// unless a test's own call sets another answer.
package com.amazon.inapp.purchasing;

import android.util.Log;

public class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static PurchaseResponse.PurchaseRequestStatus answer = PurchaseResponse.PurchaseRequestStatus.FAILED;

	/** A test's own call: the store's answer to the next purchases. */
	public static void setPurchaseRequestStatus(PurchaseResponse.PurchaseRequestStatus status) {
		answer = status;
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	public static String initiatePurchaseRequest(String sku) {
		Log.i("Amazon", "initiatePurchaseRequest " + sku);
		observer.onPurchaseResponse(new PurchaseResponse(answer));
		return sku;
	}
}
