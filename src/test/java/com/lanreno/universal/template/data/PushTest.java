/*
 * Exercises the app's handling of push broadcasts. push() sends an ordered broadcast whose action
 * is the package name plus ".PUSH", carrying an "alert" text and an optional "item_id" string, and
 * returns the int found under b_2.h in the final result extras. Most tests then take the single
 * posted notification from Robolectric's notification-manager shadow and follow the last intent
 * saved in its content intent to see which activity a tap starts. One test shows a resumed
 * ParentActivity taking the push itself, and another that PushActivity only logs the extras it was
 * started with.
 */
package com.lanreno.universal.template.data;

import static com.lanreno.universal.template.activities.AppScreens.idle;
import static com.lanreno.universal.template.activities.AppScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanreno.universal.template.activities.AppScreens;
import com.lanreno.universal.template.activities.ItemDetailActivity;
import com.lanreno.universal.template.activities.ParentActivity;
import com.lanreno.universal.template.activities.PushActivity;
import com.pushio.manager.b_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Push messages, as the push service broadcasts them to the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Robolectric's application, used by every helper as the broadcast sender and the context for
	 * system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void sync() {
		AppScreens.sync();
	}

	@Test
	public void pushForAnItemPostsANotificationWhoseTapOpensThatItem() {
		// Two ids are sent, and the tap below leads to a detail that shows "Nutrition Talk".
		assertEquals(b_2.k, push("A talk is starting", "[\"item-event-talk\",\"item-event-demo\"]"));

		Notification notification = onlyNotification();
		assertEquals("A talk is starting", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Tap to view!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("A talk is starting", notification.tickerText.toString());

		Intent tap = tapIntent(notification);
		assertEquals(ItemDetailActivity.class.getName(), tap.getComponent().getClassName());
		// Starting the detail from the tap intent alone proves the intent carries everything
		// needed to find the item.
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, tap).setup().get();
		assertTrue(texts(detail.getWindow().getDecorView()).contains("Nutrition Talk"));
	}

	@Test
	public void pushWithoutAUsableItemOpensTheApp() {
		// Each of the three values must fall back to opening ParentActivity.
		String[] itemIds = { null, "[]", "item-event-talk" }; // none, an empty list, not a list
		for (String ids : itemIds) {
			// Clears the previous round's notification so onlyNotification sees only this one.
			notificationManager().cancelAll();
			assertEquals(b_2.k, push("News", ids));
			Notification notification = onlyNotification();
			assertEquals(ParentActivity.class.getName(), tapIntent(notification).getComponent().getClassName());
			// Without a usable item the notification carries no "Tap to view!" text.
			assertEquals(null, notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}

	@Test
	public void whileParentActivityIsInFrontItTakesThePushInstead() {
		// setup() takes the activity to resumed, so its push receiver is registered before the
		// broadcast.
		ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class).setup();

		// The activity's receiver takes the push and aborts it, so the app's manifest receiver posts
		// nothing. (Robolectric then skips the final result receiver too, so push() can't read it.)
		push("Seen in the app", "[\"item-event-talk\"]");
		assertEquals("Got Push! Seen in the app", ShadowLog.getLogsForTag("PAB").get(0).msg);
		assertEquals(0, shadowOf(notificationManager()).getAllNotifications().size());

		// Once paused, the activity no longer takes the push, so the manifest receiver posts and
		// the result code can be read again.
		controller.pause();
		assertEquals(b_2.k, push("Seen as a notification", null));
		assertEquals("Seen as a notification",
				onlyNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void pushActivityOnlyLogsTheTappedPush() {
		// Builds the intent a tapped push would deliver, with only the "alert" extra.
		Intent tapped = new Intent(app, PushActivity.class).putExtra("alert", "Hello");
		Activity activity = Robolectric.buildActivity(PushActivity.class, tapped).setup().get();

		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PushActivity.class.getName())) {
			logged.add(item.msg);
		}
		assertTrue(logged.contains("Got Push here! Hello"));
		assertTrue(logged.contains("have extra key: alert"));
		// No activity is started from PushActivity, so it navigates nowhere.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	// --- helpers ---

	/** Broadcasts a push as the push service does (ordered); returns the result code the receiver wrote. */
	private int push(String alert, String itemIds) {
		// The action comes from the package name: a package "a.b" listens for "a.b.PUSH".
		Intent push = new Intent(app.getPackageName() + ".PUSH").putExtra("alert", alert);
		if (itemIds != null) {
			push.putExtra("item_id", itemIds);
		}
		// An array lets the anonymous receiver write the value; -1 stays when the final receiver
		// never runs, as in the aborted case.
		final int[] result = { -1 };
		app.sendOrderedBroadcast(push, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// getResultExtras(true) creates an empty bundle when none was set, so a missing
				// value reads as -1 instead of failing.
				result[0] = getResultExtras(true).getInt(b_2.h, -1);
			}
		}, null, Activity.RESULT_OK, null, null);
		// Lets the queued broadcast reach the receivers before the result is read.
		idle();
		return result[0];
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification onlyNotification() {
		List<Notification> notifications = shadowOf(notificationManager()).getAllNotifications();
		// Exactly one notification is expected; more would mean an earlier push leaked in.
		assertEquals(1, notifications.size());
		return notifications.get(0);
	}

	/** The intent the notification's tap starts: the last of its task stack. */
	private static Intent tapIntent(Notification notification) {
		// The content intent holds a task stack; only the last intent opens the screen, the
		// earlier ones form its back stack.
		Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
		return stack[stack.length - 1];
	}
}
