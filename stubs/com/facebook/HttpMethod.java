// Stand-in for the Facebook SDK's HTTP methods (the Graph service is not here).
package com.facebook;

public enum HttpMethod {
	POST
}
