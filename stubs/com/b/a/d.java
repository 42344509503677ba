// Stand-in for a crash-reporting SDK's start call (shrunk name com.b.a.d; SDK not served):
// only logs.
package com.b.a;

import android.content.Context;
import android.util.Log;

public final class d {
	private d() {}

	public static void a(Context context) {
		Log.d("CrashReporting", "start (stand-in) for " + context.getPackageName());
	}
}
