// Stand-in for the Facebook SDK's session states (the sign-in service is not here).
package com.facebook;

public enum SessionState {
	OPENING, OPENED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
