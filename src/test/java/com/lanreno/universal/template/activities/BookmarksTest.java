/*
 * Checks that bookmark state carries both ways between the detail icon and the list rows, and
 * checks the bookmarks-and-notes list built from it. Colours are read as pixels of the icon
 * bitmaps, so each assertion sees the tint that was actually drawn. Each test starts from freshly
 * synced sample data and a launched home screen.
 */
package com.lanreno.universal.template.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanreno.universal.template.models.raw.Item;
import com.lanreno.universal.template.views.ItemRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Bookmarks on the detail and on list rows, and the /items/mine list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the icons are tinted by drawing: read their pixels
public class BookmarksTest {

	/** The sample app's Application baseColor and highlightColor. */
	private static final int BASE = 0xFF95999A;
	private static final int HIGHLIGHT = 0xFF2E7D32;

	private ParentActivity activity;

	@Before
	public void launch() {
		AppScreens.sync();
		activity = AppScreens.launch();
	}

	@Test
	public void bookmarkOnADetailRecoloursItsListRowAndListsItUnderMyBookmarks() {
		// Tapping on the decor view searches the whole window, including the home buttons.
		AppScreens.tapText(activity.getWindow().getDecorView(), "Nutrients");
		ItemRow row = row(AppScreens.list(activity), "Vitamin C");
		assertEquals(BASE, tint(row));

		AppScreens.tapRow(AppScreens.list(activity), "Vitamin C");
		// The icon is found by the numeric id the fragment gives it.
		ImageView icon = (ImageView) AppScreens.shown(activity).getView().findViewById(109);
		assertEquals(BASE, tint(icon));
		click(icon);
		assertEquals(HIGHLIGHT, tint(icon));
		assertTrue(Item.get("item-vitamin-c", activity).isBookmarked(activity));
		// The list row behind the detail was recoloured too, without any tap on it.
		assertEquals(HIGHLIGHT, tint(row));

		// Back twice, to the home screen: the platform's Activity.onBackPressed pops the fragment back
		// stack (Robolectric's only finishes the activity).
		activity.getFragmentManager().popBackStackImmediate();
		activity.getFragmentManager().popBackStackImmediate();
		AppScreens.tapText(AppScreens.shown(activity).getView(), "My Bookmarks");
		// Each section has one heading, and "No Notes" is the notes section's placeholder.
		assertEquals(Arrays.asList("My Bookmarks", "Vitamin C", "No Notes"), AppScreens.rows(AppScreens.list(activity)));
	}

	@Test
	public void iconsToggleBothWaysOnTheDetailAndOnTheIconEndOfARow() {
		AppScreens.tapText(activity.getWindow().getDecorView(), "Nutrients");
		ItemRow row = row(AppScreens.list(activity), "Calcium");

		// Touching past the icon's width plus 20 lands on the label, which must leave the bookmark
		// unchanged.
		touch(row, row.findViewById(6).getWidth() + 20); // on the label: no bookmark
		assertFalse(Item.get("item-calcium", activity).isBookmarked(activity));
		// An x of 1 falls inside the icon at the start of the row.
		touch(row, 1);
		assertTrue(Item.get("item-calcium", activity).isBookmarked(activity));
		assertEquals(HIGHLIGHT, tint(row));
		touch(row, 1);
		assertFalse(Item.get("item-calcium", activity).isBookmarked(activity));
		assertEquals(BASE, tint(row));

		AppScreens.tapRow(AppScreens.list(activity), "Calcium");
		ImageView icon = (ImageView) AppScreens.shown(activity).getView().findViewById(109);
		click(icon);
		// The row under the detail follows the change while the detail is open.
		assertEquals(HIGHLIGHT, tint(row));
		click(icon);
		assertFalse(Item.get("item-calcium", activity).isBookmarked(activity));
		assertEquals(BASE, tint(icon));
		assertEquals(BASE, tint(row));
	}

	@Test
	public void myItemsListsBookmarksThenNotesEachByName() {
		Item.get("item-vitamin-c", activity).bookmark(true, activity);
		Item.get("item-calcium", activity).bookmark(true, activity);
		Item.get("item-dri-tables", activity).bookmark(false, activity);
		Item.get("item-about", activity).setNotes("Remember", activity);
		// Empty notes count as no notes, so the event is not listed.
		Item.get("item-event-talk", activity).setNotes("", activity);

		AppScreens.tapText(activity.getWindow().getDecorView(), "My Bookmarks");
		// Within each section, rows are ordered by name, so Calcium comes before Vitamin C
		// although it was bookmarked second.
		assertEquals(Arrays.asList("My Bookmarks", "Calcium", "Vitamin C", "My Notes", "About This App"),
				AppScreens.rows(AppScreens.list(activity)));
	}

	@Test
	public void myItemsWithNothingMarkedSaysSo() {
		AppScreens.tapText(activity.getWindow().getDecorView(), "My Bookmarks");
		// With nothing bookmarked or noted, both sections show only their placeholders.
		assertEquals(Arrays.asList("No Favorites", "No Notes"), AppScreens.rows(AppScreens.list(activity)));
	}

	@Test
	public void aReusedRowShowsOnlyItsNewItemsIconAndHearsOnlyThatItem() {
		Item calcium = Item.get("item-calcium", activity);
		for (String id : new String[] {"item-about", "item-calcium", "item-vitamin-c"}) {
			// The notes put all three items in the list, About among them.
			Item.get(id, activity).setNotes("Read", activity);
		}
		AppScreens.tapText(activity.getWindow().getDecorView(), "My Bookmarks");
		ListView list = AppScreens.list(activity);
		ItemRow row = row(list, "Calcium");

		// Scrolling, the list hands Calcium's row to Vitamin C, then to About (no bookmark button).
		list.getAdapter().getView(AppScreens.rows(list).indexOf("Vitamin C"), row, list);
		assertEquals(1, icons(row));
		list.getAdapter().getView(AppScreens.rows(list).indexOf("About This App"), row, list);
		// About's row must not keep Calcium's or Vitamin C's icon.
		assertEquals(0, icons(row));
		calcium.bookmark(true, activity); // its broadcast no longer reaches the row
		// The test ends by delivering the broadcast, which must run without error.
		AppScreens.idle();
	}

	// --- helpers ---

	private static int icons(ItemRow row) {
		int icons = 0;
		for (int i = 0; i < row.getChildCount(); i++) {
			// Counts the children with id 6, the same id the tint helper reads a row's icon from.
			icons += row.getChildAt(i).getId() == 6 ? 1 : 0;
		}
		return icons;
	}

	private static void click(View view) {
		view.performClick();
		AppScreens.idle();
	}

	private static void touch(View view, float x) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same x and at y 5 make one tap; the row's own touch handling
		// decides what that x hits.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
		AppScreens.idle();
	}

	/** The colour of the middle pixel of the tinted bookmark icon (of a row: its icon view). */
	private static int tint(View view) {
		// A row is read through its icon child; any other view must itself be an ImageView with a
		// bitmap drawable.
		ImageView icon = view instanceof ItemRow ? (ImageView) view.findViewById(6) : (ImageView) view;
		Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** The row the list shows for the item. */
	private static ItemRow row(ListView list, String name) {
		// Only rows the list has already created are searched.
		for (ItemRow row : AppScreens.views(list, ItemRow.class)) {
			if (AppScreens.texts(row).contains(name)) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}
}
