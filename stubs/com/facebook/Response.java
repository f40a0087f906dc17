// Stand-in for the Facebook SDK's Graph response (the Graph service is not here).
package com.facebook;

public class Response {
	private final Request request;
	private final FacebookException error;

	Response(Request request, FacebookException error) {
		this.request = request;
		this.error = error;
	}

	public FacebookException getError() {
		return error;
	}

	public Request getRequest() {
		return request;
	}
}
