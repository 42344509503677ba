/*
 * Tests the FooterBar laid under ParentActivity's screens, built from the sample app data. Each
 * test first resets FooterBar's static configs field by reflection, so statuses fetched in an
 * earlier test don't leak in. Taps go through tap(), which sends a touch down and up, and their
 * effects are read as weight-1 layout params (expanded) or as a chooser wrapping a VIEW intent
 * (opened). A fetched status arrives off the UI thread, so awaitText polls while idling the
 * looper. One test seeds the "-footer" preferences to show that a status cached a minute earlier
 * is used without fetching.
 */
package com.lanreno.universal.template.views;

import static com.lanreno.universal.template.activities.AppScreens.findText;
import static com.lanreno.universal.template.activities.AppScreens.idle;
import static com.lanreno.universal.template.activities.AppScreens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreno.universal.template.activities.AppScreens;
import com.lanreno.universal.template.activities.ParentActivity;
import com.lanreno.universal.template.models.raw.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The footer bar under the screens of ParentActivity. */
@RunWith(RobolectricTestRunner.class)
public class FooterBarTest {

	/**
	 * The status text the sample feed is expected to return as the newest.
	 */
	private static final String NEWEST = "New: calculate your daily nutrient needs on the go.";

	@Before
	public void startTheAppAfresh() throws Exception {
		AppScreens.sync();
		// The button configs (with any fetched status) are kept once per process: start a new one.
		java.lang.reflect.Field configs = FooterBar.class.getDeclaredField("configs");
		configs.setAccessible(true);
		// A static field is set through a null instance; null makes the next bar build its configs
		// again.
		configs.set(null, null);
	}

	@Test
	public void footerShowsTheNewestStatusAndExpandsOneButtonAtATime() throws Exception {
		ParentActivity activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
		FooterBar bar = views(activity.getWindow().getDecorView(), FooterBar.class).get(0);
		// The bar's three buttons, in config order.
		View text = bar.getChildAt(0), image = bar.getChildAt(1), twitter = bar.getChildAt(2);
		assertEquals("USDA", ((TextView) ((ViewGroup) text).getChildAt(0)).getText().toString());
		// At start only the first button is expanded.
		assertEquals(Arrays.asList(true, false, false), expanded(bar));
		TextView status = awaitText(twitter, 4);
		assertEquals(NEWEST, status.getText().toString());

		View twitterIcon = ((ViewGroup) twitter).getChildAt(0);
		// A tap on a collapsed button only expands it and collapses the others; nothing is opened.
		tap(twitterIcon);
		assertEquals(Arrays.asList(false, false, true), expanded(bar));
		assertNull(shadowOf(activity).getNextStartedActivity());

		tap(twitterIcon); // already expanded: the account
		assertEquals(Uri.parse("https://twitter.com/usda_dri"), opened(activity));
		tap(status); // the status itself
		assertEquals(Uri.parse("https://twitter.com/usda_dri/status/1002"), opened(activity));
	}

	@Test
	public void aButtonWithoutHeadingOpensItsUrlAsDoesAHeadingWithoutFetchedStatus() {
		ParentActivity activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
		FooterBar bar = views(activity.getWindow().getDecorView(), FooterBar.class).get(0);

		tap(findText(bar, "USDA"));
		assertEquals(Uri.parse("https://www.usda.gov/"), opened(activity));
		tap(((ViewGroup) bar.getChildAt(1)).getChildAt(0)); // the image: shows its heading
		// With no status fetched for this button, tapping its heading opens the button's URL.
		tap(findText(bar, "Nutrient recommendations"));
		assertEquals(Uri.parse("https://ods.od.nih.gov/HealthInformation/nutrientrecommendations.aspx"), opened(activity));
	}

	@Test
	public void aStatusFetchedWithinTenMinutesIsShownWithoutFetching() throws Exception {
		// The twitter button is the bar's third: its status is cached under "-footer-2".
		Context app = RuntimeEnvironment.getApplication();
		// Keys follow the bar's layout: file name package plus "-footer", key prefix "-footer-2".
		// "loaded" is in seconds, here 60 s ago, inside the ten-minute window.
		app.getSharedPreferences(app.getPackageName() + "-footer", Context.MODE_PRIVATE).edit()
				.putLong("-footer-2-loaded", System.currentTimeMillis() / 1000 - 60)
				.putString("-footer-2-text", "Fetched a minute ago")
				.putString("-footer-2-expanded_url", "https://twitter.com/usda_dri/status/1001")
				.commit();

		ParentActivity activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
		View twitter = views(activity.getWindow().getDecorView(), FooterBar.class).get(0).getChildAt(2);
		TextView status = awaitText(twitter, 4);
		assertEquals("Fetched a minute ago", status.getText().toString());
		tap(status);
		assertEquals(Uri.parse("https://twitter.com/usda_dri/status/1001"), opened(activity));
	}

	@Test
	public void aBarMadeBeforeAnyAppDataIsEmpty() {
		Context app = RuntimeEnvironment.getApplication();
		// Emptying the list that getApps returns makes the bar see no app data.
		App.getApps(app).clear(); // nothing synced yet

		// With no app there are no configs, so no buttons are added.
		assertEquals(0, new FooterBar(app).getChildCount());
	}

	// --- helpers ---

	private static List<Boolean> expanded(FooterBar bar) {
		List<Boolean> expanded = new ArrayList<Boolean>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			// A button counts as expanded exactly when its layout weight is 1.
			expanded.add(((LinearLayout.LayoutParams) bar.getChildAt(i).getLayoutParams()).weight == 1);
		}
		return expanded;
	}

	/** The URL of the chooser the tap started. */
	private static Uri opened(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call reads the start that
		// the most recent tap caused.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real VIEW intent as its EXTRA_INTENT.
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getData();
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same instant and point (1,1), inside the view, make a tap as the
		// view's touch handling sees it.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs whatever the tap queued before the caller checks the result.
		idle();
	}

	/** The button's view with this id once ReadAPITask has set its text (it reads off the UI thread). */
	private static TextView awaitText(View button, int id) throws InterruptedException {
		TextView view = (TextView) button.findViewById(id);
		// Polls at most 100 times with 50 ms waits, about 5 s; the view is returned even if still
		// empty, so the caller's assertion reports the miss.
		for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
			Thread.sleep(50);
			idle();
		}
		return view;
	}
}
