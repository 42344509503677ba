// Stand-in for the PushIO push SDK's constants (shrunk name com.pushio.manager.b; SDK not
// served): h is the result-extra key a push receiver writes, j and k the codes it writes there
// (j: the app in front took the push; k: a notification was posted).
package com.pushio.manager;

public final class b_2 {
	public static final String h = "pushio_result";
	public static final int j = 1;
	public static final int k = 2;

	private b_2() {}
}
