// Stand-in for a Tapjoy service answer (the service is not here).
package com.tapjoy;

public interface TapjoyVideoNotifier {
	void videoReady();
	void videoError(int statusCode);
	void videoComplete();
}
