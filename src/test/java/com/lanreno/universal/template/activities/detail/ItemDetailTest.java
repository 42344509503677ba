/*
 * Robolectric tests of ItemDetailFragment's views and links, reached from the Nutrients block,
 * from deep links into ParentActivity, and from a search result through ItemDetailActivity. Views
 * are found by the fragment's fixed ids: the heading ids, HR_ID for the rule, BOOKMARK_ICON_ID,
 * and FieldView ids whose first child is a WebView; each WebView's last loaded HTML is read from
 * its shadow. Tests add their own items to the events category through Item.update and Item.save,
 * then open them by deep link. Link rows are checked through the chooser intents the activity
 * starts.
 */
package com.lanreno.universal.template.activities.detail;

import static com.lanreno.universal.template.activities.AppScreens.field;
import static com.lanreno.universal.template.activities.AppScreens.findText;
import static com.lanreno.universal.template.activities.AppScreens.idle;
import static com.lanreno.universal.template.activities.AppScreens.shown;
import static com.lanreno.universal.template.activities.AppScreens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lanreno.universal.template.R;
import com.lanreno.universal.template.activities.AppScreens;
import com.lanreno.universal.template.activities.ItemDetailActivity;
import com.lanreno.universal.template.activities.ParentActivity;
import com.lanreno.universal.template.activities.SearchableActivity;
import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.Field;
import com.lanreno.universal.template.models.raw.Item;
import com.lanreno.universal.template.views.FieldView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The item detail, in ParentActivity and in ItemDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {

	@Before
	public void sync() {
		AppScreens.sync();
	}

	@Test
	public void nutrientsBlockListsVitaminCWhoseDetailShowsItsSections() {
		// Built directly instead of through AppScreens.launch. The data synced in sync() is still
		// what it shows.
		ParentActivity activity = Robolectric.buildActivity(ParentActivity.class).setup().get();
		findText(activity.getWindow().getDecorView(), "Nutrients").performClick();
		idle();
		// The first ListView in the block holds the rows. Only rows that are Item instances are
		// checked, so non-Item rows are skipped by the instanceof test.
		ListView list = views(shown(activity).getView(), ListView.class).get(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof Item && "Vitamin C".equals(((Item) row).name)) {
				// The click passes the position as both position and id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		// idle runs the fragment transaction the click queued, so shown() then returns the detail.
		idle();

		Fragment detail = shown(activity);
		assertTrue(detail instanceof ItemDetailFragment);
		View root = detail.getView();
		// Name, subheading, then the extra fields with their values, then the Notes button.
		assertEquals(Arrays.asList("Vitamin C", "Ascorbic acid",
				"Related", "Calcium", "Fact Sheet", "ods.od.nih.gov/...", "Email", "nutrition@example.org",
				"Form", "Tablets, powders, foods", "Notes"), texts(root));
		// The fragment gives its image view and FieldViews fixed ids. The image must have a
		// drawable, and each web view must hold its field's HTML.
		assertNotNull(((ImageView) root.findViewById(104)).getDrawable());
		assertTrue(html(root, 106).contains("Vitamin C helps the body form collagen"));
		assertTrue(html(root, 107).contains("<b>RDA for adults:</b>"));
		assertTrue(html(root, 108).contains("Most people get enough vitamin C"));
	}

	@Test
	public void headingIsDateLineForEventsElseBylineAndSubheadingFallsBackToAddress() {
		// Events the sample data lacks: fixed times in local wall time, the way the CMS sends them.
		addItem("ev-same-half", "Same Half", event(2025, 3, 4, 10, 0), end(2025, 3, 4, 11, 30));
		// Each end date changes one part of the range, so the heading shows only what differs from
		// the start. Within one half of the day, AM/PM appears once. Across noon, both times carry
		// their own. Within one month, the month and year are not repeated. Across months, both
		// dates are printed in full.
		addItem("ev-noon", "Across Noon", event(2025, 3, 4, 10, 0), end(2025, 3, 4, 13, 30));
		addItem("ev-days", "Some Days", event(2025, 3, 4, 10, 0), end(2025, 3, 6, 17, 0));
		addItem("ev-months", "Two Months", event(2025, 3, 4, 10, 0), end(2025, 4, 2, 17, 0));
		// With no End Date, only the start is printed.
		addItem("ev-open", "Open End", event(2025, 3, 4, 10, 0));
		addItem("ev-all-days", "All Days", event(2025, 3, 4, 0, 0), end(2025, 3, 5, 0, 0));
		addItem("ev-all-day", "All Day", event(2025, 3, 4, 0, 0));
		// A Notable event with a Byline shows the byline instead of a date line.
		addItem("ev-notable", "Notable Event", event(2025, 3, 4, 10, 0), field("Notable", "text", "true"),
				field("Byline", "text", "Keynote"));
		// Not an event and no byline: the Address field becomes the subheading below the name.
		addItem("addressed", "Addressed", field("Address", "text", "1 Main St"));

		// Trace: start 10:00 and end 11:30 are both before noon on the same day, so one "AM"
		// closes the range, giving "10:00 - 11:30 AM".
		assertEquals(Arrays.asList("Mar 04, 2025 10:00 - 11:30 AM", "Same Half"), heading("ev-same-half"));
		assertEquals(Arrays.asList("Mar 04, 2025 10:00 AM - 1:30 PM", "Across Noon"), heading("ev-noon"));
		assertEquals(Arrays.asList("Mar 04 10:00 AM - 06, 2025 5:00 PM", "Some Days"), heading("ev-days"));
		assertEquals(Arrays.asList("Mar 04, 2025 10:00 AM - Apr 02, 2025 5:00 PM", "Two Months"), heading("ev-months"));
		assertEquals(Arrays.asList("Mar 04, 2025 10:00 AM", "Open End"), heading("ev-open"));
		// Midnight means no time given.
		assertEquals(Arrays.asList("Mar 04 - 05, 2025", "All Days"), heading("ev-all-days"));
		assertEquals(Arrays.asList("Mar 04, 2025", "All Day"), heading("ev-all-day"));
		assertEquals(Arrays.asList("Keynote", "Notable Event"), heading("ev-notable"));
		// Calcium is not an event, so its byline "Mineral" is the extra heading above its name.
		assertEquals(Arrays.asList("Mineral", "Calcium"), heading("item-calcium"));
		assertEquals(Arrays.asList("Addressed", "1 Main St"), heading("addressed"));
	}

	@Test
	public void webViewsReplaceEveryYouTubeEmbedAndAppendCompleteAccordionEntries() throws Exception {
		// Three embed forms (an embed src, an object data and an iframe src) each use a different
		// video id, so each replacement is checked separately.
		addItem("videos", "Videos",
				field("Summary", "html", "<embed src=\"http://www.youtube.com/v/AAA\" type=\"x\"></embed>"),
				field("Content", "html", "<object data=\"http://www.youtube.com/v/BBB\"></object>"
						+ "<iframe src=\"http://www.youtube.com/embed/CCC\"></iframe>"),
				field("More", "accordion", "[{\"title\": \"Kept\", \"body\": \"Shown\"}, {\"title\": \"No body\"}]"));
		View root = open("videos");

		// The summary's embed becomes a link to the video's watch page, showing a thumbnail, and
		// no embed tag remains.
		String summary = html(root, 106);
		assertTrue(summary.contains("<a href=\"http://www.youtube.com/watch?v=AAA\">"
				+ "<img src=\"http://i.ytimg.com/vi/AAA/0.jpg\" /><br/> Tap to view the video.</a>"));
		assertFalse(summary.contains("<embed"));
		String content = html(root, 108);
		// Both embeds in the one content field are replaced, not just the first.
		assertTrue(content.contains("watch?v=BBB") && content.contains("watch?v=CCC"));
		assertFalse(content.contains("<object") || content.contains("<iframe"));
		// Accordion entries are appended to the content HTML as panels. An entry without a body is
		// dropped entirely, title included.
		assertTrue(content.contains("<div class=\"panel-group\""));
		assertTrue(content.contains(">Kept</a>") && content.contains("<div class=\"panel-body\">Shown</div>"));
		assertFalse(content.contains("No body"));
		// The panels open through Bootstrap's collapse and jQuery, which the page loads from the assets.
		for (String asset : new String[] {"bootstrap.min.css", "jquery.min.js", "bootstrap.min.js"}) {
			// open throws IOException if an asset is missing, so each file the page loads must
			// ship in the app's assets.
			RuntimeEnvironment.getApplication().getAssets().open(asset).close();
		}
		// The accordion is not listed again as an extra field.
		assertEquals(Arrays.asList("Videos", "Notes"), texts(root));
	}

	@Test
	public void everyAccordionFieldAddsAllItsEntries() {
		// Entries from both accordion fields land in content field 108, not just those of the
		// first field.
		addItem("faq", "FAQ", field("Basics", "accordion", "[{\"title\": \"A\", \"body\": \"a\"}, {\"title\": \"B\", \"body\": \"b\"}]"),
				field("More", "accordion", "[{\"title\": \"C\", \"body\": \"c\"}]"));

		String content = html(open("faq"), 108);
		assertTrue(content.contains(">A</a>") && content.contains(">B</a>") && content.contains(">C</a>"));
	}

	@Test
	public void relatedItemWhoseWebsiteHasNoSchemeOpensAChooser() {
		// With "Should Open Website" set to "true", a relationship row pointing to this item opens
		// its Website instead of the item. The URL here has no scheme.
		addItem("usda", "USDA", field("Should Open Website", "text", "true"), field("Website", "url", "www.usda.gov"));
		// A relationship field's value is a JSON array of item ids.
		addItem("links", "Links", field("Related", "relationship", "[\"usda\"]"));
		ParentActivity activity = launch("links");

		((View) findText(shown(activity).getView(), "USDA").getParent()).performClick();
		// The activity starts a chooser that wraps the view intent under EXTRA_INTENT. Its data is
		// the stored URL exactly as given, with no scheme added.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("www.usda.gov"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
	}

	@Test
	public void relationshipRowsOpenTheRelatedItemAndLinkRowsOpenAChooser() {
		ParentActivity activity = launch("item-vitamin-c");
		View root = shown(activity).getView();

		((View) findText(root, "ods.od.nih.gov/...").getParent()).performClick();
		// Each row is clicked through the parent of its text view, not the text itself.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The row shows a shortened text but opens the full stored URL.
		assertEquals(Uri.parse("https://ods.od.nih.gov/factsheets/VitaminC-Consumer/"), view.getData());

		((View) findText(root, "nutrition@example.org").getParent()).performClick();
		// An email row is also wrapped in a chooser, with ACTION_SENDTO and a mailto: URI built
		// from the address.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Uri.parse("mailto:nutrition@example.org"), mail.getData());

		((View) findText(root, "Calcium").getParent()).performClick();
		idle();
		// A relationship row opens the related item in the same activity. After idle, the first
		// two texts are Calcium's heading.
		assertEquals(Arrays.asList("Mineral", "Calcium"), texts(shown(activity).getView()).subList(0, 2));
	}

	@Test
	public void locationItemShowsAMapCentredOnIt() {
		// Installing a package with this name in the shadow package manager counts as the maps app
		// being present. The location item then shows its map instead of a prompt.
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		maps.applicationInfo = new ApplicationInfo();
		maps.applicationInfo.packageName = maps.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);

		ParentActivity activity = launch("item-place-hall");

		MapView map = (MapView) shown(activity).getView().findViewById(R.id.map);
		assertEquals("Conference Hall", activity.getTitle().toString());
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMap().getMarkers()) {
			titles.add(marker.getTitle());
		}
		assertTrue(titles.contains("Conference Hall"));
		CameraUpdate camera = map.getMap().getCameraUpdate();
		// The camera update targets the item's own coordinates with a fixed zoom, not the bounds
		// used by the map block.
		assertEquals(new LatLng(38.8881, -77.0301), camera.getTarget());
		assertEquals(17f, camera.getZoom(), 0f);
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutGoogleMapsTheLocationItemOffersToInstallItOrLeaves() {
		// Without that package installed, the install prompt shows as soon as the item opens.
		ParentActivity activity = launch("item-place-hall");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// The positive button opens the store page for the maps package and leaves the activity
		// running. The negative button then finishes it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Uri.parse("market://details?id=com.google.android.apps.maps"),
				shadowOf(activity).getNextStartedActivity().getData());
		assertFalse(activity.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void searchResultOpensTheDetailInItemDetailActivity() {
		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, "calcium");
		SearchableActivity results = Robolectric.buildActivity(SearchableActivity.class, search).setup().get();
		ListView list = views(results.getWindow().getDecorView(), ListView.class).get(0);
		// Every row is cast to Item here, so the results list must hold only items, unlike the
		// block list above.
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("Calcium".equals(((Item) list.getAdapter().getItem(i)).name)) {
				position = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

		Intent opened = shadowOf(results).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The started intent is fed to a new ItemDetailActivity, which places the detail fragment
		// under id 1.
		ItemDetailActivity host = Robolectric.buildActivity(ItemDetailActivity.class, opened).setup().get();
		Fragment detail = host.getFragmentManager().findFragmentById(1);
		assertTrue(detail instanceof ItemDetailFragment);
		assertEquals(Arrays.asList("Mineral", "Calcium"), texts(detail.getView()).subList(0, 2));
	}

	@Test
	public void bookmarkIconReachingBelowTheHeadingsPushesTheRuleBelowIt() {
		// DRI Tables has only its name beside the icon; Vitamin C has a name and a subheading.
		View shortHeading = open("item-dri-tables");
		// DRI Tables' icon reaches below its lone name, so the rule is laid out BELOW the icon,
		// and its top is at or under the icon's bottom. Vitamin C's two heading lines are taller,
		// so its rule sits below the subheading.
		assertEquals(ItemDetailFragment.BOOKMARK_ICON_ID, ruleAnchor(shortHeading));
		View icon = shortHeading.findViewById(ItemDetailFragment.BOOKMARK_ICON_ID);
		assertTrue(shortHeading.findViewById(ItemDetailFragment.HR_ID).getTop() >= icon.getBottom());

		View tallHeading = open("item-vitamin-c");
		assertEquals(ItemDetailFragment.SUBHEADING_ID, ruleAnchor(tallHeading));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the icon is tinted by drawing: read its pixels
	public void bookmarkIconWithoutAStyledBaseColorHasTheDefaultGrey() {
		// baseColor is removed from the app object without App.save, before the item is opened.
		// The icon then gets the default tint.
		SynchronizerService.getApp(RuntimeEnvironment.getApplication()).stylesMap.get("Application").remove("baseColor");
		ImageView icon = (ImageView) open("item-dri-tables").findViewById(ItemDetailFragment.BOOKMARK_ICON_ID);

		Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		// The centre pixel is compared as a packed ARGB int.
		assertEquals(0xFF95999A, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
	}

	// --- helpers ---

	/** ParentActivity opened on the item's deep link, as the manifest's VIEW filter lets links do. */
	private static ParentActivity launch(String itemId) {
		// The item id is appended as the last path segment after "open/items/", without encoding.
		return AppScreens.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("sebc-usda-dri://open/items/" + itemId)));
	}

	private static View open(String itemId) {
		// Returns the root view of the fragment the deep-link launch shows.
		return shown(launch(itemId)).getView();
	}

	/** The texts above the rule: the heading views. */
	private static List<String> heading(String itemId) {
		// Reads the three heading ids in a fixed order and skips any that are missing. An item
		// without a subheading therefore gives two entries, always ordered extra heading, name,
		// subheading.
		View root = open(itemId);
		List<String> heading = new ArrayList<String>();
		for (int id : new int[] { ItemDetailFragment.EXTRA_HEADING_ID, ItemDetailFragment.NAME_ID,
				ItemDetailFragment.SUBHEADING_ID }) {
			TextView tv = (TextView) root.findViewById(id);
			if (tv != null) {
				heading.add(tv.getText().toString());
			}
		}
		return heading;
	}

	private static int ruleAnchor(View root) {
		View hr = root.findViewById(ItemDetailFragment.HR_ID);
		// getRules holds 0 where no BELOW rule is set. Otherwise it holds the id of the view the
		// rule sits under.
		return ((RelativeLayout.LayoutParams) hr.getLayoutParams()).getRules()[RelativeLayout.BELOW];
	}

	/** The HTML loaded into the web view of the FieldView with this id. */
	private static String html(View root, int fieldViewId) {
		FieldView fieldView = (FieldView) root.findViewById(fieldViewId);
		// The FieldView's first child must be its WebView, or the cast fails.
		WebView webView = (WebView) fieldView.getChildAt(0);
		// Only the last loadDataWithBaseURL call is seen, so a later load would replace what the
		// test reads.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	/** The texts of the TextViews under root, empty ones too (AppScreens.texts leaves them out). */
	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : views(root, TextView.class)) {
			// Empty TextViews are kept as empty strings, so the expected lists must list them too.
			texts.add(view.getText().toString());
		}
		return texts;
	}

	/** "Is Event" and a Start Date, given as the CMS gives datetimes: local wall time in seconds. */
	private static Field[] event(int year, int month, int day, int hour, int minute) {
		// Returned as an array so that addItem can flatten both fields into the item in this
		// order.
		return new Field[] { field("Is Event", "text", "true"),
				field("Start Date", "datetime", seconds(year, month, day, hour, minute)) };
	}

	private static Field end(int year, int month, int day, int hour, int minute) {
		return field("End Date", "datetime", seconds(year, month, day, hour, minute));
	}

	private static String seconds(int year, int month, int day, int hour, int minute) {
		// Treating the local wall time as UTC keeps its clock values unchanged in the seconds. For
		// example, 10:00 becomes the epoch second of 10:00 UTC, not shifted by the test machine's
		// zone.
		return Long.toString(LocalDateTime.of(year, month, day, hour, minute).toEpochSecond(ZoneOffset.UTC));
	}

	/** Stores an item in the events category through Item.update, as the sync does. */
	private static void addItem(String id, String name, Object... fields) {
		// The varargs accept either a Field or a Field[] from event(), and arrays are flattened in
		// order. Any other type fails the cast with ClassCastException.
		Item item = new Item(id);
		item.name = name;
		item.order = 0;
		// Wrapped in a new ArrayList so the list can still be changed after it is stored.
		item.categoryIds = new ArrayList<String>(Arrays.asList("cat-events"));
		item.fields = new ArrayList<Field>();
		for (Object f : fields) {
			if (f instanceof Field[]) {
				item.fields.addAll(Arrays.asList((Field[]) f));
			} else {
				item.fields.add((Field) f);
			}
		}
		Item.update(Arrays.asList(item), RuntimeEnvironment.getApplication());
		// Item.update merges the item into the stored items, and save writes them, so a later
		// launch by deep link finds the item.
		Item.save(RuntimeEnvironment.getApplication());
	}
}
