/*
 * Checks that buyAmazonItem reports the store's answer to the object named in the call. While
 * PurchasingManager keeps its default FAILED answer, the call reports onPurchaseFailed; once the
 * answer is set to SUCCESSFUL, it reports onPurchaseSuccessful.
 */
package com.brivinex.unity.test;

import static org.junit.Assert.assertEquals;

import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchasingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonActivityTest {
	@Test
	public void buyAmazonItemFailsUnpaidAndSucceedsWhenStoreSaysSo() throws Exception {
		AmazonActivity activity = Game.launch().get();
		activity.buyAmazonItem("sku1", "Cb");
		PurchasingManager.setPurchaseRequestStatus(PurchaseRequestStatus.SUCCESSFUL);
		try {
			activity.buyAmazonItem("sku1", "Cb");
		} finally {
			// Restores the FAILED answer because static fields outlive this test.
			PurchasingManager.setPurchaseRequestStatus(PurchaseRequestStatus.FAILED);
		}
		assertEquals(List.of("Cb.onPurchaseFailed()", "Cb.onPurchaseSuccessful()"), Game.log("Unity"));
	}
}
