// Stand-in for the Tapjoy ad and offer-wall service (no service, offer wall or ad renderer here):
// keeps the points balance and the featured app that only a test's own call sets, and logs what it is given.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {
	private static TapjoyConnect instance;
	private static int points;
	private static TapjoyFeaturedAppObject featuredApp;

	public static void requestTapjoyConnect(Context context, String appID, String secretKey) {
		Log.i("Tapjoy", "requestTapjoyConnect " + appID);
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	/** A test's own call: the user earns points. */
	public static void earnTapPoints(int earned) {
		points += earned;
	}

	/** A test's own call: the featured app on offer, or null for none. */
	public static void setFeaturedApp(TapjoyFeaturedAppObject app) {
		featuredApp = app;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("points", points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > points) {
			notifier.getSpendPointsResponseFailed("balance " + points + " is short of " + amount);
			return;
		}
		points -= amount;
		notifier.getSpendPointsResponse("points", amount);
	}

	public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier) {
		if (featuredApp == null) {
			notifier.getFeaturedAppResponseFailed("no featured app");
		} else {
			notifier.getFeaturedAppResponse(featuredApp);
		}
	}

	public void initVideoAd(TapjoyVideoNotifier notifier) {
		notifier.videoError(0);
	}

	public void showOffers() {
		Log.i("Tapjoy", "showOffers");
	}

	public void showFeaturedAppFullScreenAd() {
		Log.i("Tapjoy", "showFeaturedAppFullScreenAd");
	}

	public void enablePaidAppWithActionID(String actionID) {
		Log.i("Tapjoy", "enablePaidAppWithActionID " + actionID);
	}

	public void actionComplete(String actionID) {
		Log.i("Tapjoy", "actionComplete " + actionID);
	}
}
