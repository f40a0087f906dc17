// Stand-in for the Facebook SDK's web dialog (the service is not here): a plain Dialog with the request's message.
// Cancelling it answers FacebookOperationCanceledException; a test's own call to complete plays the user's answer.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Context context, String message, OnCompleteListener listener) {
		super(context);
		this.listener = listener;
		setTitle(message);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				WebDialog.this.listener.onComplete(null, new FacebookOperationCanceledException("cancelled"));
			}
		});
	}

	/** A test's own call: the user sends (values with to[0], to[1], …) or the dialog fails (error). */
	public void complete(Bundle values, FacebookException error) {
		dismiss();
		listener.onComplete(values, error);
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, parameters.getString("message"), listener);
		}
	}
}
