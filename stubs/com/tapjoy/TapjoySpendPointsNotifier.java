// Stand-in for a Tapjoy service answer (the service is not here).
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);
	void getSpendPointsResponseFailed(String error);
}
