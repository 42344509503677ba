// Stand-in for the New Relic mobile agent's NewRelic (not served): the
// withApplicationToken(..).start(..) chain only logs.
package com.newrelic.agent.android;

import android.content.Context;
import android.util.Log;

public final class NewRelic {
	private NewRelic() {}

	/**
	 * Token ignored here, unlike the agent.
	 */
	public static NewRelic withApplicationToken(String token) {
		return new NewRelic();
	}

	public void start(Context context) {
		Log.d("NewRelic", "start (stand-in)");
	}
}
