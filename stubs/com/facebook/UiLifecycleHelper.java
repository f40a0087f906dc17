// Stand-in for the Facebook SDK's lifecycle helper (the sign-in service is not here):
// while its activity is resumed, it hands the active session's state changes to its callback.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class UiLifecycleHelper {
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		Session.lifecycleCallback = callback;
	}

	public void onPause() {
		Session.lifecycleCallback = null;
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
