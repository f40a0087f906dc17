// Stand-in for the Facebook SDK's session (the sign-in service is not here): opening the active session
// reports OPENED later on the main looper, as a finished login does.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Session {
	private static Session activeSession;
	static StatusCallback lifecycleCallback;
	private SessionState state = SessionState.OPENING;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		Log.i("Facebook", "openActiveSession");
		final Session session = activeSession = new Session();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				session.state = SessionState.OPENED;
				callback.call(session, session.state, null);
				if (lifecycleCallback != null) {
					lifecycleCallback.call(session, session.state, null);
				}
			}
		});
		return session;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		Log.i("Facebook", "onActivityResult " + requestCode + " " + resultCode);
		return true;
	}
}
