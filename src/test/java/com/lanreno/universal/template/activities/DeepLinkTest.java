/*
 * Launches ParentActivity with ACTION_VIEW intents carrying sebc-usda-dri links and checks which
 * fragment ends up in the content area. Each test reloads the sample data first. The last test
 * keeps the activity controller so it can pause and resume the activity after launch.
 */
package com.lanreno.universal.template.activities;

import static com.lanreno.universal.template.activities.AppScreens.launch;
import static com.lanreno.universal.template.activities.AppScreens.list;
import static com.lanreno.universal.template.activities.AppScreens.rows;
import static com.lanreno.universal.template.activities.AppScreens.shown;
import static com.lanreno.universal.template.activities.AppScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

import com.lanreno.universal.template.activities.detail.ItemDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** ParentActivity opened with a sebc-usda-dri:// link opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	@Before
	public void sync() {
		AppScreens.sync();
	}

	@Test
	public void itemLinkOpensThatItem() {
		ParentActivity activity = open("sebc-usda-dri://app/items/item-vitamin-c");

		assertTrue(shown(activity) instanceof ItemDetailFragment);
		// The detail shows the linked item's name among its texts.
		assertTrue(texts(shown(activity).getView()).contains("Vitamin C"));
	}

	@Test
	public void myItemsLinkOpensTheBookmarksAndNotesList() {
		ParentActivity activity = open("sebc-usda-dri://app/items/mine");

		assertTrue(shown(activity) instanceof MapListActivity);
		// Nothing is bookmarked or noted after a fresh sync, so only the placeholders show.
		assertEquals(Arrays.asList("No Favorites", "No Notes"), rows(list(activity)));
	}

	@Test
	public void categoryLinkOpensThatCategorysList() {
		ParentActivity activity = open("sebc-usda-dri://app/categories/cat-places");

		assertTrue(shown(activity) instanceof MapListActivity);
		// The category's name becomes the action bar title.
		assertEquals("Places", activity.getActionBar().getTitle());
		assertEquals(Arrays.asList("Conference Hall", "Farmers Market"), rows(list(activity)));
	}

	@Test
	public void unknownPathOpensNothing() {
		ParentActivity activity = open("sebc-usda-dri://app/events/item-event-talk");

		// No fragment is shown at all; the home screen does not take its place either.
		assertNull(shown(activity));
	}

	@Test
	public void linkToAMissingCategoryShowsAnEmptyList() {
		ParentActivity activity = open("sebc-usda-dri://app/categories/cat-missing");

		assertTrue(shown(activity) instanceof MapListActivity);
		// An unknown category still opens a list, with no rows.
		assertTrue(rows(list(activity)).isEmpty());
	}

	@Test
	public void linkIsOpenedOnceThoughTheScreenResumesAgain() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sebc-usda-dri://app/items/item-vitamin-c"));
		// Built by hand rather than through launch, to keep the controller for pause and resume.
		ActivityController<ParentActivity> screen = Robolectric.buildActivity(ParentActivity.class, link).setup();
		AppScreens.idle();
		Fragment opened = shown(screen.get());

		screen.pause().resume();
		AppScreens.idle();
		// The same instance means resuming did not open the link a second time.
		assertSame(opened, shown(screen.get()));
	}

	private static ParentActivity open(String uri) {
		return launch(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
