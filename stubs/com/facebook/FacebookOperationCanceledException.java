// Stand-in for the Facebook SDK's answer to a cancelled dialog (the service is not here).
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
