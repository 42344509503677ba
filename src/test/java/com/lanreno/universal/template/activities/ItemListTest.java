/*
 * Opens block item lists from the home screen and checks their rows, tabs, headings and header ad.
 * Several tests first edit categories or items in memory and save them, so the next launch builds
 * its list from the changed data. nutrientItems relaunches for every check and reads only the
 * block's own items.
 */
package com.lanreno.universal.template.activities;

import static com.lanreno.universal.template.activities.AppScreens.field;
import static com.lanreno.universal.template.activities.AppScreens.idle;
import static com.lanreno.universal.template.activities.AppScreens.launch;
import static com.lanreno.universal.template.activities.AppScreens.list;
import static com.lanreno.universal.template.activities.AppScreens.rows;
import static com.lanreno.universal.template.activities.AppScreens.shown;
import static com.lanreno.universal.template.activities.AppScreens.tapRow;
import static com.lanreno.universal.template.activities.AppScreens.tapText;
import static com.lanreno.universal.template.activities.AppScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.view.View.MeasureSpec;
import android.widget.ListView;

import com.lanreno.universal.template.activities.detail.ItemDetailFragment;
import com.lanreno.universal.template.models.raw.Block;
import com.lanreno.universal.template.models.raw.Category;
import com.lanreno.universal.template.models.raw.CustomScreen;
import com.lanreno.universal.template.models.raw.Item;
import com.lanreno.universal.template.views.ItemRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A block's item list: tabs, order, subcategory headings, upcoming groups, header ad. */
@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

	/**
	 * The application context that the model calls read and write through.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void sync() {
		AppScreens.sync();
	}

	@Test
	public void categoryBlockListsItsItemsAndSubcategoryAndOpensAnItem() {
		ParentActivity activity = launch();
		tapText(shown(activity).getView(), "Nutrients");

		// The block's own items come first, then each subcategory's heading followed by its items.
		assertEquals(Arrays.asList("Calcium", "DRI Tables", "Vitamins", "Vitamin C"), rows(list(activity)));

		tapRow(list(activity), "Vitamin C");

		assertTrue(shown(activity) instanceof ItemDetailFragment);
		assertTrue(texts(shown(activity).getView()).contains("Vitamin C"));
	}

	@Test
	public void blockOfSeveralCategoriesHasATabEach() {
		ParentActivity activity = launch();
		tapText(shown(activity).getView(), "Map");
		ActionBar bar = activity.getActionBar();

		// A block with several categories switches the action bar to tabs, with the first tab
		// selected.
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(Arrays.asList("Places", "Events"), Arrays.asList(bar.getTabAt(0).getText(), bar.getTabAt(1).getText()));
		assertEquals(Arrays.asList("Conference Hall", "Farmers Market"), rows(list(activity)));

		bar.getTabAt(1).select();
		// Idling lets the tab change replace the list before it is read.
		idle();

		assertEquals(Arrays.asList("Cooking Demo", "Label Reading Workshop", "Nutrition Talk"), rows(list(activity)));
	}

	@Test
	public void itemsFollowTheirCategorysSortRules() {
		// DRI Tables loses its order and Calcium gains a start date; after saving, DRI Tables
		// sorts first.
		Item.get("item-dri-tables", context).order = null;
		Item.get("item-calcium", context).startDate = 1700000000;
		Item.save(context);
		assertEquals("no order or start date counts as 0", Arrays.asList("DRI Tables", "Calcium"), nutrientItems());

		// A negative order keeps DRI Tables first even though Calcium still has its start date.
		Item.get("item-dri-tables", context).order = -1;
		Item.save(context);
		assertEquals("order first", Arrays.asList("DRI Tables", "Calcium"), nutrientItems());

		Category nutrients = Category.get("cat-nutrients", context);
		// Reversing the sort puts Calcium first.
		nutrients.reverseSortOrder = true;
		Category.save(context);
		assertEquals("reversed", Arrays.asList("Calcium", "DRI Tables"), nutrientItems());

		nutrients.reverseSortOrder = false;
		// Sorting by name alone ignores order and date, and "Calcium" comes before "DRI Tables"
		// alphabetically.
		nutrients.sortByNameOnly = true;
		Category.save(context);
		assertEquals("by name only", Arrays.asList("Calcium", "DRI Tables"), nutrientItems());
	}

	@Test
	public void subcategoryHeadingsFollowCategoryOrderAndOpenNothing() {
		Category aminoAcids = new Category();
		aminoAcids._id = "cat-amino-acids";
		aminoAcids.name = "Amino Acids";
		aminoAcids.parent = "cat-nutrients";
		aminoAcids.order = 2;
		// update adds the category in memory and save stores it, so the launch below lists it.
		Category.update(Collections.singletonList(aminoAcids), context);
		Category.save(context);
		Item lysine = new Item("item-lysine");
		lysine.name = "Lysine";
		lysine.order = 0;
		// The item belongs only to the new subcategory.
		lysine.categories = Collections.singletonList(aminoAcids);
		Item.update(Collections.singletonList(lysine), context);
		Item.save(context);

		ParentActivity activity = launch();
		tapText(shown(activity).getView(), "Nutrients");
		ListView list = list(activity);
		Fragment listScreen = shown(activity);

		// Vitamins (order 1) before Amino Acids (order 2), though not by name.
		assertEquals(Arrays.asList("Calcium", "DRI Tables", "Vitamins", "Vitamin C", "Amino Acids", "Lysine"), rows(list));
		// Rows 2 and 4 are the Vitamins and Amino Acids headings.
		assertFalse(list.getAdapter().isEnabled(2));
		assertFalse(list.getAdapter().isEnabled(4));
		tapRow(list, "Amino Acids");
		// The tap left the same list fragment on screen.
		assertSame(listScreen, shown(activity));
	}

	@Test
	public void subcategoryWithoutAnOrderComesFirst() {
		Category minerals = new Category();
		minerals._id = "cat-minerals";
		minerals.name = "Minerals";
		minerals.parent = "cat-nutrients";
		// Checked straight away, without saving or launching.
		Category.update(Collections.singletonList(minerals), context);

		// A subcategory with no order sorts ahead of Vitamins, whose order is 1.
		assertEquals("Minerals", Category.get("cat-nutrients", context).getSubCategories(context).get(0).name);
	}

	@Test
	public void upcomingOnlyBlockGroupsEventsByStart() {
		ParentActivity activity = launch();

		tapText(shown(activity).getView(), "Upcoming Events");

		// Each group heading is followed by the events that fall in that group.
		assertEquals(Arrays.asList("Currently Happening", "Nutrition Talk", "In The Next Hour", "Cooking Demo",
				"In Two Hours", "Label Reading Workshop"), rows(list(activity)));
	}

	@Test
	public void headerAdOpensItsItem() {
		ParentActivity activity = launch();
		tapText(shown(activity).getView(), "Nutrients");

		// The ad image sits below the list.
		((MapListActivity) shown(activity)).rl.getChildAt(1).performClick();
		idle();

		// The ad opens the item it names, About This App here.
		assertTrue(shown(activity) instanceof ItemDetailFragment);
		assertTrue(texts(shown(activity).getView()).contains("About This App"));
	}

	@Test
	public void headerAdWithASecureLinkOpensThatLink() {
		for (Block block : CustomScreen.get("screen-home", context).blocks) {
			if ("blk-nutrients".equals(block._id)) {
				// Without an ad item, the block's ad_url is used.
				block.ad_item = null;
				block.ad_url = "https://www.usda.gov/";
			}
		}
		CustomScreen.save(context);
		ParentActivity activity = launch();
		tapText(shown(activity).getView(), "Nutrients");

		((MapListActivity) shown(activity)).rl.getChildAt(1).performClick();

		// The https link is started directly as the activity's next intent.
		assertEquals(Uri.parse("https://www.usda.gov/"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void reusedRowKeepsItsSubheadingClearOfANewDate() {
		Item seminar = new Item("item-seminar");
		seminar.name = "Seminar";
		seminar.order = 0;
		seminar.categories = Collections.singletonList(Category.get("cat-vitamins", context));
		// An event with a start time given as epoch seconds in text, plus a subheading.
		seminar.fields = Arrays.asList(field("Is Event", "text", "true"), field("Start Date", "datetime", "1741082400"),
				field("Table Subheading", "text", "Talk"));
		Item.update(Collections.singletonList(seminar), context);
		Item.save(context);
		ParentActivity activity = launch();
		tapText(shown(activity).getView(), "Nutrients");
		ListView list = list(activity);

		// Scrolling, the list hands Vitamin C's row (no date) to the seminar (a date).
		ItemRow row = (ItemRow) list.getAdapter().getView(rows(list).indexOf("Vitamin C"), null, list);
		list.getAdapter().getView(rows(list).indexOf("Seminar"), row, list);
		// A fixed width of 480 pixels and a free height, followed by layout, give the children
		// real positions.
		row.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 480, row.getMeasuredHeight());
		// The view with id 4 must end at or before the left edge of the view with id 1.
		assertTrue(row.findViewById(4).getRight() <= row.findViewById(1).getLeft());
	}

	/** The Nutrients block's own items (its list before the subcategory heading). */
	private List<String> nutrientItems() {
		ParentActivity activity = launch();
		tapText(shown(activity).getView(), "Nutrients");
		List<String> rows = rows(list(activity));
		// Everything above the Vitamins heading; copying leaves rows unchanged.
		return new ArrayList<String>(rows.subList(0, rows.indexOf("Vitamins")));
	}
}
