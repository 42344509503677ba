/*
 * Robolectric tests of search: the action bar search button, how SearchableActivity matches query
 * words, its bookmarks list under the "items-mine" extra, suggestion intents, and a new search
 * arriving at an open bookmarks screen. Queries arrive as ACTION_SEARCH intents carrying
 * SearchManager.QUERY, and results are read as the list view's row texts after the main looper has
 * been idled. RecordingSearchManager stands in for startSearch, so the test can see which
 * component asked for the search without any dialog. Every test syncs first, so matches come from
 * the same stored items.
 */
package com.lanreno.universal.template.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ActionMenuView;

import com.lanreno.universal.template.models.raw.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;

import java.util.Arrays;
import java.util.List;

/** Search from the action bar, and the bookmarks list of SearchableActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Records where a search was requested from; the platform would show its search dialog. */
	@Implements(SearchManager.class)
	public static class RecordingSearchManager extends ShadowSearchManager {
		/**
		 * Static because Robolectric, not the test, creates the shadow instance. The test sets it
		 * to null before clicking, so a value left from an earlier test cannot make the check
		 * pass.
		 */
		static ComponentName requestedFrom;

		/**
		 * Only startSearch is replaced. Its launchActivity argument is the component that receives
		 * the search and is the only value kept.
		 */
		@Implementation
		protected void startSearch(String initialQuery, boolean selectInitialQuery, ComponentName launchActivity,
				Bundle appSearchData, boolean globalSearch) {
			requestedFrom = launchActivity;
		}
	}

	@Before
	public void sync() {
		AppScreens.sync();
	}

	@Test
	@Config(shadows = RecordingSearchManager.class)
	public void searchButtonRequestsASearchThatTheSearchableActivityAnswers() throws Exception {
		ParentActivity activity = AppScreens.launch();
		RecordingSearchManager.requestedFrom = null;
		// The search button is the action view of the action bar's one menu item.
		AppScreens.views(activity.getWindow().getDecorView(), ActionMenuView.class).get(0).getChildAt(0).performClick();
		// The activity passes its own component name when it requests the search.
		assertEquals(activity.getComponentName(), RecordingSearchManager.requestedFrom);

		// The query goes to the app's default searchable activity, named in the manifest.
		String searchable = activity.getPackageManager()
				.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA)
				.metaData.getString("android.app.default_searchable");
		// getString returns null if the meta-data key is absent, which would fail this check. The
		// query that follows matches only Vitamin C, and the result shows that SearchableActivity
		// answers it on its own.
		assertEquals(SearchableActivity.class.getName(), searchable);
		assertEquals(Arrays.asList("Vitamin C"), search("collagen"));
	}

	@Test
	public void anyWordMatchesANameASortableNameAFieldNameOrAFieldValue() {
		// The sample data has no item whose sortable name differs from its name.
		Item smith = new Item("item-smith");
		// The sortable name is set to differ from the name, so a match on its word can only come
		// from the sortable name.
		smith.name = "J. Smith";
		smith.sortableName = "Smith, Jane";
		smith.order = 0;
		// Item.update adds this item to the stored items that the search reads. Each query word is
		// matched on its own, so the result is every item that any one word hits, listed by name.
		Item.update(Arrays.asList(smith), RuntimeEnvironment.getApplication());

		// Cooking: a name; Jane: a sortable name; Sidebar: a field name; MINERAL: a field value.
		assertEquals(Arrays.asList("Calcium", "Cooking Demo", "J. Smith", "Vitamin C"),
				search("Cooking jane Sidebar MINERAL"));
	}

	@Test
	public void aQuotedPhraseMatchesOnlyAsAWhole() {
		// Unquoted, "reading" alone is enough for the workshop to match. Quoted, only an item with
		// both words together, in that order, remains.
		assertEquals(Arrays.asList("Label Reading Workshop", "Nutrition Talk"), search("reading your"));
		assertEquals(Arrays.asList("Nutrition Talk"), search("\"reading your\""));
	}

	@Test
	public void itemsMineExtraListsTheBookmarksByName() {
		Context app = RuntimeEnvironment.getApplication();
		// The "items-mine" extra makes the activity list bookmarks instead of search results. The
		// value here repeats the key.
		Intent mine = new Intent(app, SearchableActivity.class).putExtra("items-mine", "items-mine");
		// With nothing bookmarked, the list holds one "No Bookmarks" row instead of being empty.
		assertEquals(Arrays.asList("No Bookmarks"), rows(Robolectric.buildActivity(SearchableActivity.class, mine).setup().get()));

		Item.get("item-place-market", app).bookmark(true, app);
		Item.get("item-calcium", app).bookmark(true, app);
		// Calling bookmark(false) on an item that was never bookmarked leaves it out. The list
		// then shows a "My Bookmarks" header followed by names in alphabetical order, not bookmark
		// order: the market was bookmarked first but Calcium comes first.
		Item.get("item-vitamin-c", app).bookmark(false, app);
		// A fresh activity is built because the list is read during setup, so the first instance
		// would not show the new bookmarks.
		assertEquals(Arrays.asList("My Bookmarks", "Calcium", "Farmers Market"),
				rows(Robolectric.buildActivity(SearchableActivity.class, mine).setup().get()));
	}

	@Test
	public void aSuggestionOpensItsItemInItemDetailActivity() {
		// A suggestion sends ACTION_VIEW with the bare item id as its data. The activity forwards
		// it instead of listing results.
		Intent suggestion = new Intent(Intent.ACTION_VIEW, Uri.parse("item-vitamin-c"));
		SearchableActivity activity = Robolectric.buildActivity(SearchableActivity.class, suggestion).setup().get();

		// This is the intent the activity started during setup. Its itemId extra carries the id
		// taken from the data URI.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("item-vitamin-c", opened.getStringExtra("itemId"));
	}

	@Test
	public void aSearchArrivingOnTheBookmarksScreenListsItsResults() {
		Intent mine = new Intent(RuntimeEnvironment.getApplication(), SearchableActivity.class).putExtra("items-mine", "items-mine");
		ActivityController<SearchableActivity> screen = Robolectric.buildActivity(SearchableActivity.class, mine).setup();

		// The platform pauses the screen, hands it the new intent, and resumes it.
		screen.pause().newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "collagen")).resume();
		// The same instance, after onNewIntent and resume, lists the search results in place of
		// its bookmarks.
		assertEquals(Arrays.asList("Vitamin C"), rows(screen.get()));
	}

	/** The names SearchableActivity lists for the query, as the platform's search dialog sends it. */
	private static List<String> search(String query) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		// Each call builds a new activity from a search intent, so earlier queries cannot affect
		// the result.
		return rows(Robolectric.buildActivity(SearchableActivity.class, intent).setup().get());
	}

	private static List<String> rows(SearchableActivity activity) {
		// Idling first lets queued adapter updates reach the list before its rows are read.
		AppScreens.idle();
		return AppScreens.rows(activity.getListView());
	}
}
