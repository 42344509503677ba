/*
 * Robolectric tests that open the app's Map block from the first screen and switch its view
 * flipper between a list view and a map view. Before every test, openMapBlock syncs, launches
 * ParentActivity, taps "Map" and casts the shown fragment to MapListActivity, so each test can
 * read the mv, rl and vf fields directly. The map is checked through the GoogleMap that mv holds:
 * its markers, the last camera update it was given, and its info-window click listener. The test
 * calls that listener directly to stand in for a marker tap. Selecting action bar tab 1 switches
 * the block to a second set of items, whose markers are placed by linked Location items.
 */
package com.lanreno.universal.template.activities;

import static com.lanreno.universal.template.activities.AppScreens.idle;
import static com.lanreno.universal.template.activities.AppScreens.launch;
import static com.lanreno.universal.template.activities.AppScreens.list;
import static com.lanreno.universal.template.activities.AppScreens.menuTitles;
import static com.lanreno.universal.template.activities.AppScreens.rows;
import static com.lanreno.universal.template.activities.AppScreens.shown;
import static com.lanreno.universal.template.activities.AppScreens.tapMenu;
import static com.lanreno.universal.template.activities.AppScreens.tapText;
import static com.lanreno.universal.template.activities.AppScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lanreno.universal.template.activities.detail.ItemDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A map block's list and map, its markers, camera and marker taps. */
@RunWith(RobolectricTestRunner.class)
public class MapBlockTest {

	/**
	 * These are the exact positions the markers must have. The camera test builds its expected
	 * bounds corners from their latitudes and longitudes, so these values and the stored places
	 * must change together.
	 */
	private static final LatLng HALL = new LatLng(38.8881, -77.0301);
	private static final LatLng MARKET = new LatLng(38.8873, -77.0283);

	/**
	 * Both fields are assigned anew before each test. mapList stays the same fragment instance for
	 * the whole test, so later menu and tab taps show up through its fields.
	 */
	private ParentActivity activity;
	private MapListActivity mapList;

	@Before
	public void openMapBlock() {
		// Sync runs before launch because the launched activity builds its screen from what is
		// stored at that moment. The "Map" text tapped below comes from that stored data.
		AppScreens.sync();
		activity = launch();
		// The tap replaces the shown fragment. If it opened anything other than MapListActivity,
		// the cast on the next line throws ClassCastException.
		tapText(shown(activity).getView(), "Map");
		mapList = (MapListActivity) shown(activity);
	}

	@Test
	public void mapShowsThePlacesAndAMarkerTapOpensThatPlace() {
		// containsAll ignores order and any other menu entries; it only requires that both entries
		// are present.
		assertTrue(menuTitles(activity).containsAll(Arrays.asList("List", "Map")));

		tapMenu(activity, "Map");

		// assertSame requires the map view instance itself to be the flipper's current child, not
		// just any view.
		assertSame(mapList.mv, mapList.vf.getCurrentView());
		// titles() sorts, so this check does not depend on the order in which markers were added.
		assertEquals(Arrays.asList("Conference Hall", "Farmers Market"), titles(map().getMarkers()));

		// idle() then runs the fragment transaction that the listener queued, before the shown
		// fragment is checked.
		map().getOnInfoWindowClickListener().onInfoWindowClick(marker("Farmers Market"));
		idle();

		assertTrue(shown(activity) instanceof ItemDetailFragment);
		// The activity title follows the opened item, so it reads the title of the tapped marker.
		assertEquals("Farmers Market", activity.getTitle());
	}

	@Test
	public void listItemGoesBackToTheList() {
		tapMenu(activity, "Map");

		tapMenu(activity, "List");

		// Going back with "List" must bring rl to the front. The rows are compared in adapter
		// order, unsorted.
		assertSame(mapList.rl, mapList.vf.getCurrentView());
		assertEquals(Arrays.asList("Conference Hall", "Farmers Market"), rows(list(activity)));
	}

	@Test
	public void itemsWithALocationAreMarkedAtItsPlaceAndTheCameraFitsThem() {
		tapMenu(activity, "Map");

		// Tab index 1 reloads the map with that tab's items. idle() lets the markers and camera
		// update be applied before they are read.
		activity.getActionBar().getTabAt(1).select();
		idle();

		// Events have no coordinates of their own: their Location items place them.
		List<LatLng> positions = new ArrayList<LatLng>();
		for (Marker marker : map().getMarkers()) positions.add(marker.getPosition());
		// There are three markers but only two places: two items share HALL. That is why counts
		// are compared, not a set of positions.
		assertEquals(3, positions.size());
		assertEquals(2, Collections.frequency(positions, HALL));
		assertEquals(1, Collections.frequency(positions, MARKET));
		CameraUpdate camera = map().getCameraUpdate();
		// The bounds are the smallest box around every marker. Southwest takes the lower latitude
		// (MARKET's 38.8873) and the more western longitude (HALL's -77.0301). Northeast takes
		// HALL's 38.8881 and MARKET's -77.0283.
		assertEquals(new LatLng(MARKET.latitude, HALL.longitude), camera.getBounds().southwest);
		assertEquals(new LatLng(HALL.latitude, MARKET.longitude), camera.getBounds().northeast);
		assertEquals(60, camera.getPadding());
	}

	@Test
	public void markerTapOpensTheItemItMarksNotItsLocation() {
		tapMenu(activity, "Map");
		activity.getActionBar().getTabAt(1).select();
		idle();

		// The Farmers Market marker on the Events tab stands for the workshop held there.
		map().getOnInfoWindowClickListener().onInfoWindowClick(marker("Farmers Market"));
		idle();

		assertTrue(shown(activity) instanceof ItemDetailFragment);
		// The workshop's name in the detail texts shows that the tap opened the event, not the
		// Location item whose position the marker uses.
		assertTrue(texts(shown(activity).getView()).contains("Label Reading Workshop"));
	}

	private GoogleMap map() {
		// The map is read from mv on every call, so callers see the markers as they are after a
		// tab change.
		return mapList.mv.getMap();
	}

	private Marker marker(String title) {
		// Returns the first marker whose title equals the given one exactly. If none matches, it
		// fails the test with the sorted titles that were present.
		for (Marker marker : map().getMarkers()) {
			if (title.equals(marker.getTitle())) return marker;
		}
		throw new AssertionError("no marker " + title + " in " + titles(map().getMarkers()));
	}

	private static List<String> titles(List<Marker> markers) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : markers) titles.add(marker.getTitle());
		// Sorted alphabetically so that assertions never depend on marker insertion order.
		Collections.sort(titles);
		return titles;
	}
}
