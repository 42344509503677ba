/*
 * Routes WebView console messages to Log under the "IDF" tag, with their line number and source.
 */
package com.lanreno.universal.template.activities.detail;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Sends the console output of the detail web views (the bundled jQuery, bootstrap and script.js)
 * to the error log.
 */
class ItemWebChromeClient extends WebChromeClient {

	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		Log.e("IDF", cm.message() + " -- From line "
				+ cm.lineNumber() + " of "
				+ cm.sourceId());
		// Returning true marks the message as handled, so WebView adds no log entry of its own.
		return true;
	}
}
