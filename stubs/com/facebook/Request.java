// Stand-in for the Facebook SDK's Graph request (the Graph service is not here): logs what it sends
// and answers later on the main looper, with an error while a test's own call asks requests to fail.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Request {
	private static int failing;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/** A test's own call: the next count requests fail. */
	public static void failNext(int count) {
		failing = count;
	}

	public void executeAsync() {
		Log.i("Facebook", httpMethod + " " + graphPath + " " + parameters);
		final FacebookException error = failing > 0 ? new FacebookException("request failed, " + failing-- + " to fail") : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onCompleted(new Response(Request.this, error));
			}
		});
	}
}
