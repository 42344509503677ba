/*
 * Robolectric tests of the first screen ParentActivity shows, driven by the stored App. Its style
 * chooses between a home screen of block buttons and list navigation in the action bar, and its
 * "Footer Bar" style section decides whether a FooterBar is added. Tests edit the object
 * SynchronizerService.getApp returns and call App.save before launch, because launch builds the
 * screen from what is stored.
 */
package com.lanreno.universal.template.activities;

import static com.lanreno.universal.template.activities.AppScreens.idle;
import static com.lanreno.universal.template.activities.AppScreens.launch;
import static com.lanreno.universal.template.activities.AppScreens.shown;
import static com.lanreno.universal.template.activities.AppScreens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;

import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.views.BlockButton;
import com.lanreno.universal.template.views.FooterBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The first screen follows the app's style; the footer bar follows its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Before
	public void sync() {
		AppScreens.sync();
	}

	@Test
	public void homescreenAppStartsOnTheHomeScreenWithItsFooterBar() {
		ParentActivity activity = launch();

		assertTrue(shown(activity) instanceof HomescreenAppIconActivity);
		// With the synced style, the home screen holds seven block buttons, and exactly one footer
		// bar exists anywhere in the window.
		assertEquals(7, views(shown(activity).getView(), BlockButton.class).size());
		assertEquals(1, views(activity.getWindow().getDecorView(), FooterBar.class).size());
	}

	@Test
	public void tabsAppListsTheInitialScreensBlocksAndOpensTheStartBlock() {
		App app = storedApp();
		// The style and start-tab edits are made on the object getApp returns. App.save takes no
		// app argument, so saving after these edits is what lets the launch below see them.
		app.style = "tabs";
		app.stylesMap.get("Application").put("Tab Bar - Start Tab Number", "1");
		App.save(context());

		ParentActivity activity = launch();

		ActionBar bar = activity.getActionBar();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < bar.getNavigationItemCount(); i++) {
			// The titles come from the activity's isa adapter, one per navigation item: the list
			// the action bar's navigation offers.
			titles.add(activity.isa.getItem(i));
		}
		assertEquals(Arrays.asList("DRI Calculator", "Nutrients", "Upcoming Events", "Map", "My Bookmarks",
				"USDA Website", "About"), titles);
		// Tab number 1 counts from 0: the second block, shown and selected.
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
		assertEquals(1, bar.getSelectedNavigationIndex());
		assertTrue(shown(activity) instanceof MapListActivity);
		// The bar title follows the selected block's name.
		assertEquals("Nutrients", bar.getTitle());

		// Selecting index 2 swaps the shown block in place. The title changes, the mode stays
		// list, and no new activity is started.
		bar.setSelectedNavigationItem(2);
		idle();

		assertEquals("Upcoming Events", bar.getTitle());
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void appWithoutFooterButtonsHasNoFooterBar() {
		// Removing the whole "Footer Bar" section leaves no footer buttons, so no FooterBar view
		// is added at all.
		storedApp().stylesMap.remove("Footer Bar");
		App.save(context());

		ParentActivity activity = launch();

		assertTrue(views(activity.getWindow().getDecorView(), FooterBar.class).isEmpty());
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static App storedApp() {
		// Returns the app object the other calls edit, so changes to it take effect only after
		// App.save.
		return SynchronizerService.getApp(context());
	}
}
