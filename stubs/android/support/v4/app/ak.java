// Stand-in for the shrunk name "ak" of support-v4's NotificationCompat.Builder: hands each call on
// to the served support-v4 r7 NotificationCompat.Builder. r7 has no priority setter, so b(int) is
// taken as setDefaults(int) (1 = Notification.DEFAULT_SOUND).
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class ak {
	private final NotificationCompat.Builder builder;

	public ak(Context context) {
		builder = new NotificationCompat.Builder(context);
	}

	/** setSmallIcon */
	public ak a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** setContentTitle */
	public ak a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** setDefaults */
	public ak b(int defaults) {
		builder.setDefaults(defaults);
		return this;
	}

	/** setContentText */
	public ak b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** setTicker */
	public ak c(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	/** setContentIntent */
	public ak a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** getNotification */
	public Notification a() {
		return builder.getNotification();
	}
}
