/*
 * Launches the home screen from synced sample data and taps its BlockButtons, checking which
 * fragment, activity or chooser each kind of block leads to. Some tests edit the stored screen or
 * items before launch, so the home screen reads the changed data.
 */
package com.lanreno.universal.template.activities;

import static com.lanreno.universal.template.activities.AppScreens.launch;
import static com.lanreno.universal.template.activities.AppScreens.list;
import static com.lanreno.universal.template.activities.AppScreens.rows;
import static com.lanreno.universal.template.activities.AppScreens.shown;
import static com.lanreno.universal.template.activities.AppScreens.tapText;
import static com.lanreno.universal.template.activities.AppScreens.texts;
import static com.lanreno.universal.template.activities.AppScreens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;

import com.lanreno.universal.template.activities.detail.ItemDetailFragment;
import com.lanreno.universal.template.models.raw.CustomScreen;
import com.lanreno.universal.template.models.raw.Item;
import com.lanreno.universal.template.views.BlockButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen's buttons, one per block, and where each kind of block leads. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void sync() {
		AppScreens.sync();
	}

	@Test
	public void homeScreenHasAButtonPerBlockAndACategoryBlockOpensItsList() {
		ParentActivity activity = launch();

		List<String> titles = new ArrayList<String>();
		// Buttons are collected in layout order, which follows the blocks' stack order.
		for (BlockButton button : views(shown(activity).getView(), BlockButton.class)) {
			titles.add(button.getText().toString());
		}
		assertEquals(Arrays.asList("DRI Calculator", "Nutrients", "Upcoming Events", "Map", "My Bookmarks",
				"USDA Website", "About"), titles);

		// Tapping a category block replaces the home fragment with the list fragment.
		tapText(shown(activity).getView(), "Nutrients");

		assertTrue(shown(activity) instanceof MapListActivity);
		assertTrue(activity.getActionBar().isShowing());
		assertEquals("Nutrients", activity.getActionBar().getTitle());
	}

	@Test
	public void blockWithoutAStackOrderComesFirst() {
		Context context = RuntimeEnvironment.getApplication();
		// Index 6 in the stored block list; clearing its order must move it ahead of every block
		// that has one.
		CustomScreen.get("screen-home", context).blocks.get(6).portrait_stack_order = null; // About
		// Saved so that the launch below reads the change.
		CustomScreen.save(context);

		ParentActivity activity = launch();

		assertEquals("About", views(shown(activity).getView(), BlockButton.class).get(0).getText().toString());
	}

	@Test
	public void urlBlockOffersAChooserForItsUrl() {
		ParentActivity activity = launch();

		tapText(shown(activity).getView(), "USDA Website");

		// The URL is wrapped in a chooser rather than opened directly.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The view intent travels inside the chooser as EXTRA_INTENT.
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://www.usda.gov/"), view.getData());

		// A link without a path, such as a mail link, is offered the same way.
		for (BlockButton button : views(shown(activity).getView(), BlockButton.class)) {
			// The block object is changed in place, with no save, and the next tap reads its new
			// url.
			if ("USDA Website".contentEquals(button.getText())) button.getBlock().url = "mailto:info@usda.gov";
		}
		tapText(shown(activity).getView(), "USDA Website");
		view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("mailto:info@usda.gov"), view.getData());
	}

	@Test
	public void myItemsBlockListsBookmarksAndNotes() {
		Context context = RuntimeEnvironment.getApplication();
		// Marks are stored before launch, so the list built on tap includes them.
		Item.get("item-calcium", context).bookmark(true, context);
		Item.get("item-vitamin-c", context).setNotes("Take with breakfast", context);
		ParentActivity activity = launch();

		tapText(shown(activity).getView(), "My Bookmarks");

		assertTrue(shown(activity) instanceof MapListActivity);
		// The bookmarks section comes first, then the notes, each under its own heading.
		assertEquals(Arrays.asList("My Bookmarks", "Calcium", "My Notes", "Vitamin C"), rows(list(activity)));
	}

	@Test
	public void colourBlockShowsItsColour() {
		// The first button is the calculator block; its background's current drawable holds the
		// block colour.
		BlockButton calculator = views(shown(launch()).getView(), BlockButton.class).get(0);

		assertEquals(0xFF2E7D32, ((ShapeDrawable) calculator.getBackground().getCurrent()).getPaint().getColor());
	}

	@Test
	public void calculatorBlockStartsTheCalculator() {
		ParentActivity activity = launch();

		tapText(shown(activity).getView(), "DRI Calculator");

		Intent started = shadowOf(activity).getNextStartedActivity();
		// The calculator is a separate activity, matched here by class name.
		assertEquals("com.lanreno.usda_dri.CalculatorActivity", started.getComponent().getClassName());
	}

	@Test
	public void blockWhoseOneCategoryHoldsOneItemOpensThatItem() {
		ParentActivity activity = launch();

		// The About block skips the list and goes straight to the item's detail.
		tapText(shown(activity).getView(), "About");

		assertTrue(shown(activity) instanceof ItemDetailFragment);
		assertTrue(texts(shown(activity).getView()).contains("About This App"));
	}
}
