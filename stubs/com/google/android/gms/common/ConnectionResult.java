// Stand-in for Play services' ConnectionResult (not served): the result code the code compares.
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;

	private ConnectionResult() {}
}
