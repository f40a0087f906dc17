/*
 * Lets game scripts buy an item through the Amazon in-app purchasing API. Each call registers a
 * new observer and then starts the purchase request. The observer logs item-data replies and
 * reports the purchase result back to the named game object.
 */
package com.brivinex.unity.test;

import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.unity3d.player.UnityPlayer;

public class AmazonActivity extends CustomUnityActivity {
	public void buyAmazonItem(String amazonId, final String unityCallbackObjectName) {
		PurchasingManager.registerObserver(new BasePurchasingObserver(AmazonActivity.this) {
			@Override
			public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
				super.onItemDataResponse(itemDataResponse);
				Log.i("edz", "onItemDataResponse: " + itemDataResponse.getItemDataRequestStatus().name());
			}
	
			@Override
			public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
				super.onPurchaseResponse(purchaseResponse);
				Log.i("edz", "onPurchaseResponse: " + purchaseResponse.getPurchaseRequestStatus().name());
				// Only SUCCESSFUL counts as a purchase. Every other status goes to
				// onPurchaseFailed, and both messages carry an empty argument.
				if (purchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
					UnityPlayer.UnitySendMessage(unityCallbackObjectName, "onPurchaseSuccessful", "");
				} else {
					UnityPlayer.UnitySendMessage(unityCallbackObjectName, "onPurchaseFailed", "");
				}
			}			
		});
		PurchasingManager.initiatePurchaseRequest(amazonId);
	}
}
