// Stand-in for a Tapjoy service answer (the service is not here).
package com.tapjoy;

public interface TapjoyFeaturedAppNotifier {
	void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApp);
	void getFeaturedAppResponseFailed(String error);
}
