// Stand-in for a Tapjoy service answer (the service is not here).
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);
	void getUpdatePointsFailed(String error);
}
