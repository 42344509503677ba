package com.lanreno.universal.template.activities;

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

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.widget.ListView;

import com.lanreno.universal.template.activities.detail.ItemDetailFragment;
import com.lanreno.universal.template.models.raw.Category;
import com.lanreno.universal.template.models.raw.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 4: a block's item list: tabs, order, subcategory headings, upcoming groups, header ad. */
@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void sync() {
		AppScreens.sync();
	}

	@Test
	public void categoryBlockListsItsItemsAndSubcategoryAndOpensAnItem() {
		ParentActivity activity = launch();
		tapText(shown(activity).getView(), "Nutrients");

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

		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(Arrays.asList("Places", "Events"), Arrays.asList(bar.getTabAt(0).getText(), bar.getTabAt(1).getText()));
		assertEquals(Arrays.asList("Conference Hall", "Farmers Market"), rows(list(activity)));

		bar.getTabAt(1).select();
		idle();

		assertEquals(Arrays.asList("Cooking Demo", "Label Reading Workshop", "Nutrition Talk"), rows(list(activity)));
	}

	@Test
	public void itemsFollowTheirCategorysSortRules() {
		Item.get("item-dri-tables", context).order = -1;
		Item.save(context);
		assertEquals("order first", Arrays.asList("DRI Tables", "Calcium"), nutrientItems());

		Category nutrients = Category.get("cat-nutrients", context);
		nutrients.reverseSortOrder = true;
		Category.save(context);
		assertEquals("reversed", Arrays.asList("Calcium", "DRI Tables"), nutrientItems());

		nutrients.reverseSortOrder = false;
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
		Category.update(Collections.singletonList(aminoAcids), context);
		Category.save(context);
		Item lysine = new Item("item-lysine");
		lysine.name = "Lysine";
		lysine.order = 0;
		lysine.categories = Collections.singletonList(aminoAcids);
		Item.update(Collections.singletonList(lysine), context);
		Item.save(context);

		ParentActivity activity = launch();
		tapText(shown(activity).getView(), "Nutrients");
		ListView list = list(activity);
		Fragment listScreen = shown(activity);

		// Vitamins (order 1) before Amino Acids (order 2), though not by name.
		assertEquals(Arrays.asList("Calcium", "DRI Tables", "Vitamins", "Vitamin C", "Amino Acids", "Lysine"), rows(list));
		assertFalse(list.getAdapter().isEnabled(2));
		assertFalse(list.getAdapter().isEnabled(4));
		tapRow(list, "Amino Acids");
		assertSame(listScreen, shown(activity));
	}

	@Test
	public void upcomingOnlyBlockGroupsEventsByStart() {
		ParentActivity activity = launch();

		tapText(shown(activity).getView(), "Upcoming Events");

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

		assertTrue(shown(activity) instanceof ItemDetailFragment);
		assertTrue(texts(shown(activity).getView()).contains("About This App"));
	}

	/** The Nutrients block's own items (its list before the subcategory heading). */
	private List<String> nutrientItems() {
		ParentActivity activity = launch();
		tapText(shown(activity).getView(), "Nutrients");
		List<String> rows = rows(list(activity));
		return new ArrayList<String>(rows.subList(0, rows.indexOf("Vitamins")));
	}
}
