// Stand-in for the Amazon store's answer to a purchase (billing is not here).
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
	public enum PurchaseRequestStatus { SUCCESSFUL, FAILED }

	private final PurchaseRequestStatus status;

	PurchaseResponse(PurchaseRequestStatus status) {
		this.status = status;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return status;
	}
}
