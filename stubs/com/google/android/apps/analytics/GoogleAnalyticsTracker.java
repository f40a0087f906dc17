// Stand-in for the analytics service's tracker (the service is not here): logs the session and each page view.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private String accountId;

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		this.accountId = accountId;
		Log.i("Analytics", "startNewSession " + accountId);
	}

	public void trackPageView(String page) {
		Log.i("Analytics", "trackPageView " + accountId + " " + page);
	}

	public void stopSession() {
		Log.i("Analytics", "stopSession " + accountId);
	}
}
