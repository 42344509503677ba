// Stand-in for the Flurry analytics SDK's FlurryAgent (not served): only logs sessions.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private FlurryAgent() {}

	/**
	 * Only logs; Flurry starts a session here.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d("FlurryAgent", "onStartSession (stand-in)");
	}

	public static void onEndSession(Context context) {
		Log.d("FlurryAgent", "onEndSession (stand-in)");
	}
}
