// Stand-in for the Amazon store's answer to an item data request (billing is not here).
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
	public enum ItemDataRequestStatus { SUCCESSFUL, FAILED }

	private final ItemDataRequestStatus status;

	ItemDataResponse(ItemDataRequestStatus status) {
		this.status = status;
	}

	public ItemDataRequestStatus getItemDataRequestStatus() {
		return status;
	}
}
