// Stand-in for the shrunk name "bw" of support-v4's TaskStackBuilder: hands each call on to the
// served support-v4 r7 TaskStackBuilder.
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class bw {
	private final TaskStackBuilder builder;

	private bw(TaskStackBuilder builder) {
		this.builder = builder;
	}

	/** TaskStackBuilder.from */
	public static bw b(Context context) {
		return new bw(TaskStackBuilder.from(context));
	}

	/** addParentStack */
	public bw a(Class<?> sourceActivityClass) {
		builder.addParentStack(sourceActivityClass);
		return this;
	}

	/** addNextIntent */
	public bw a(Intent nextIntent) {
		builder.addNextIntent(nextIntent);
		return this;
	}

	/** getPendingIntent */
	public PendingIntent a(int requestCode, int flags) {
		return builder.getPendingIntent(requestCode, flags);
	}
}
