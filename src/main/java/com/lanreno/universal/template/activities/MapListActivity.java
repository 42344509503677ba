/*
 * A fragment that shows the items of one or more categories as a sectioned list and, for blocks
 * with the "map" list style, also as markers on a map behind a view flipper. onCreateView works
 * out what to show: either a custom-screen block, which can bring several categories, a header
 * image, and the map and upcoming flags, or a single category id. It then inflates the matching
 * layout and builds action-bar tabs when there is more than one category. setAdapterAtPosition
 * rebuilds the list for one tab position, or for the bookmarks and notes special mode. Tab
 * selection, onResume, the List/Map menu buttons, the data broadcast and the click handlers all go
 * through it or through populateMapWithPosition, and they share currentPosition and selectedTab.
 * The fragment forwards its own lifecycle calls to the MapView. The data receiver is registered in
 * onResume and unregistered in onPause, so those two calls must stay paired.
 */
package com.lanreno.universal.template.activities;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.lanreno.universal.template.R;
import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Block;
import com.lanreno.universal.template.models.raw.Category;
import com.lanreno.universal.template.models.raw.CustomScreen;
import com.lanreno.universal.template.models.raw.Field;
import com.lanreno.universal.template.models.raw.Item;
import com.lanreno.universal.template.views.ItemListAdapter;
import com.lanreno.universal.template.views.ItemMergeAdapter;
import com.lanreno.universal.template.views.ItemRowHeading;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Tab selection reaches this class through the ActionBar.TabListener callbacks, which switch the
 * list or the map to another category.
 */
public class MapListActivity extends UTFragment implements ActionBar.TabListener {
	public MapListActivity() { }
	/**
	 * Category mode: onCreateView looks this id up and shows that one category with no tabs and no
	 * map button.
	 */
	public MapListActivity(String categoryId) {
		this.categoryId = categoryId;
	}	
	/**
	 * Block mode: the block is the first entry in the custom screen's blocks whose _id equals
	 * blockId.
	 */
	public MapListActivity(String customScreenId, String blockId) {
		this.customScreenId = customScreenId;
		this.blockId = blockId;
	}
	/**
	 * A positive specialMode skips categories entirely; only mode 1 produces content, and any
	 * other positive value leaves the list with a null adapter.
	 */
	public MapListActivity(int specialMode) {
		this.specialMode = specialMode;
	}
	/**
	 * Holds the list position of the last tapped item row, which the click listener sets; onResume
	 * redraws just that row once and then resets this to -1.
	 */
	int selectedIndex = -1;
	private int specialMode;
	
	// Listeners
	private BroadcastReceiver configReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilds the list at the current position whenever this receiver gets a broadcast.
			setAdapterAtPosition(currentPosition);
		}
	};
	/**
	 * Registered in onResume for the "app.data.loaded" action, so the visible list is rebuilt when
	 * new data arrives.
	 */
	private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (currentPosition >= 0) setAdapterAtPosition(currentPosition);
		}
	};
	
	// Basic items
	ViewFlipper vf;
	/**
	 * rl is the container that holds the list; in the map layout it is one page of the flipper,
	 * and in the plain layout it is the root view.
	 */
	RelativeLayout rl;
	ListView lv;
	/**
	 * mv and vf are only set in the map layout; elsewhere they stay null, and that null is how the
	 * lifecycle forwarding, onTabSelected and onCreateView tell the two layouts apart.
	 */
	MapView mv;
	/**
	 * Cached by setUpMapIfNeeded so the lookup and the Maps-installed check run only until a map
	 * is obtained.
	 */
	private GoogleMap mMap;
	/**
	 * Holds the same listener instance that onResume adds, so that onPause can remove exactly that
	 * one.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	
	// Tab support
	List<Category> categories;
	/**
	 * Stays -1 until a tab is selected; checkForTabs reselects this index after rebuilding the
	 * tabs, and the map's layout listener only repopulates once it is set.
	 */
	int selectedTab = -1;
	private String categoryId;
	
	// Support for list/map buttons
	boolean doMapButton = false;

	// Support for block mode
	private String customScreenId;
	private String blockId;
	/**
	 * The defaults are set in onCreateView and are replaced there by app style colors when those
	 * are present.
	 */
	int backgroundColor;
	int dividerColor;
	/**
	 * Comes from the block and switches createAdapterForCategory from the full item list to the
	 * time-window event sections.
	 */
	boolean upcomingOnly = false;
	IntentFilter dataFilter;
	/**
	 * Mode 1 builds two sections, bookmarks and then notes, from two private preference files
	 * whose keys are item ids. Each non-empty section gets a heading (a style title with a literal
	 * fallback) and a name-sorted list. An empty section gets only a "No Favorites" or "No Notes"
	 * heading. Every other mode returns null.
	 */
	private ItemMergeAdapter createAdapterForSpecialMode(int mode) {
		if (mode == 1) { // Your bookmarks and your notes
			ItemMergeAdapter ma = new ItemMergeAdapter();

			// My bookmarks
			SharedPreferences sp = getActivity().getSharedPreferences("bookmarks", Context.MODE_PRIVATE);
			Iterator<String> bookmarks = sp.getAll().keySet().iterator();
			ArrayList<Item> bookmarkItems = new ArrayList<Item>();
			while (bookmarks.hasNext()) {
				String key = bookmarks.next();
				// Only entries stored as true count; a key that is present but false is skipped.
				Boolean value = sp.getBoolean(key, false);
				if (value == true) {
					bookmarkItems.add(Item.get(key, getActivity()));
				}
			}
			if (bookmarkItems.size() > 0) {
				String bookmarksTitle = (String)SynchronizerService.getApp(getActivity()).getStyles("Application", "My Bookmarks Title");
				if (bookmarksTitle == null) bookmarksTitle = "My Bookmarks";
				ma.addView(new ItemRowHeading(getActivity(), bookmarksTitle));
				
				Collections.sort(bookmarkItems, Item.sortByNameOnly);

				ItemListAdapter bookmarksAdapter = new ItemListAdapter();
				bookmarksAdapter.addItems(bookmarkItems);
				
				ma.addAdapter(bookmarksAdapter);
			} else {
				ma.addView(new ItemRowHeading(getActivity(), "No Favorites"));
			}
			
			// My notes
			sp = getActivity().getSharedPreferences("notes", Context.MODE_PRIVATE);
			Iterator<String> notes = sp.getAll().keySet().iterator();
			ArrayList<Item> noteItems = new ArrayList<Item>();
			while (notes.hasNext()) {
				String key = notes.next();
				String text = sp.getString(key, null);
				// A note saved as an empty string counts as no note, the same as a missing one.
				if (text != null && text.length() > 0) {
					noteItems.add(Item.get(key, getActivity()));
				}
			}
			if (noteItems.size() > 0) {
				String notesTitle = (String)SynchronizerService.getApp(getActivity()).getStyles("Application", "My Notes Title");
				if (notesTitle == null) notesTitle = "My Notes";
				ma.addView(new ItemRowHeading(getActivity(), notesTitle));
				
				Collections.sort(noteItems, Item.sortByNameOnly);

				ItemListAdapter notesAdapter = new ItemListAdapter();
				notesAdapter.addItems(noteItems);
				
				ma.addAdapter(notesAdapter);
			} else {
				ma.addView(new ItemRowHeading(getActivity(), "No Notes"));
			}
			
			return ma;
		}
		return null;
	}
	/**
	 * A null category yields an empty merge adapter, not null, so the list is cleared rather than
	 * left unset.
	 */
	private ItemMergeAdapter createAdapterForCategory(Category c) {
		ItemMergeAdapter ma = new ItemMergeAdapter();
		if (c != null) {
			if (upcomingOnly) {
				// Just the events
				List<Item> immediateItems = new ArrayList<Item>(c.getImmediateItems(getActivity()));
				List<Item> events = new ArrayList<Item>();
				for (Item i : immediateItems) {
					if (i != null) {
						Field isEvent = i.getRawField("Is Event", getActivity());
						Date start = (Date)i.getField("Start Date", getActivity());
						if (isEvent != null && start != null) {
							events.add(i);
						}
					}
				}
				boolean anyEvents = false;
				
				// Upcoming/currently happening events?
				long currentTimeMillis = System.currentTimeMillis();
				Date now = new Date(currentTimeMillis);
				Date nowPlus1hr = new Date(currentTimeMillis + 3600000);
				Date nowPlus2hr = new Date(currentTimeMillis + 7200000);
				
				// Currently happening
				List<Item> currentEvents = new ArrayList<Item>();
				for (Item i : events) {
					if (i != null) {
						Date start = (Date)i.getField("Start Date", getActivity());
						Date end = (Date)i.getField("End Date", getActivity());
						// Events without an End Date can never be listed as currently happening,
						// though they can still fall into the next-hour or two-hour windows.
						if (end != null) {
							if (start.before(now) && end.after(now)) {
								currentEvents.add(i);
							}
						}
					}
				}
				// A section and its heading are added only when it has events, so an empty window
				// leaves no trace in the list.
				if (currentEvents.size() > 0) {
					anyEvents = true;
					ma.addView(new ItemRowHeading(getActivity(), "Currently Happening"));
					Collections.sort(currentEvents, Item.comparator);
					ItemListAdapter currentEventsListAdapter = new ItemListAdapter();
					currentEventsListAdapter.addItems(currentEvents);
					ma.addAdapter(currentEventsListAdapter);
				}

				// Next hour
				List<Item> hourEvents = new ArrayList<Item>();
				for (Item i : events) {
					if (i != null) {
						Date start = (Date)i.getField("Start Date", getActivity());
						if (start.after(now) && start.before(nowPlus1hr)) {
							hourEvents.add(i);
						}
					}
				}
				if (hourEvents.size() > 0) {
					anyEvents = true;
					ma.addView(new ItemRowHeading(getActivity(), "In The Next Hour"));
					Collections.sort(hourEvents, Item.comparator);
					ItemListAdapter nextHourListAdapter = new ItemListAdapter();
					nextHourListAdapter.addItems(hourEvents);
					ma.addAdapter(nextHourListAdapter);
				}
				
				// Next 2 hr
				List<Item> twoHourEvents = new ArrayList<Item>();
				for (Item i : events) {
					if (i != null) {
						Date start = (Date)i.getField("Start Date", getActivity());
						if (start.after(nowPlus1hr) && start.before(nowPlus2hr)) {
							twoHourEvents.add(i);
						}
					}
				}
				if (twoHourEvents.size() > 0) {
					anyEvents = true;
					ma.addView(new ItemRowHeading(getActivity(), "In Two Hours"));
					Collections.sort(twoHourEvents, Item.comparator);
					ItemListAdapter twoHourEventsListAdapter = new ItemListAdapter();
					twoHourEventsListAdapter.addItems(twoHourEvents);
					ma.addAdapter(twoHourEventsListAdapter);
				}
				
				// Background
				if (!anyEvents) {
					// Pick the empty-state background depending on a fixed cutoff time
					int whichDrawable;
					// The current time in epoch seconds is compared with a fixed cutoff to choose
					// between two drawable names. getIdentifier returns 0 for a missing resource,
					// so the background is cleared in that case.
					if (System.currentTimeMillis() / 1000 < 1420071000) {
						whichDrawable = getResources().getIdentifier("upcoming_before", "drawable", getActivity().getPackageName());
					} else {
						whichDrawable = getResources().getIdentifier("upcoming_after", "drawable", getActivity().getPackageName());
					}
					
					// Set it
					if (whichDrawable > 0) {
						lv.setBackgroundResource(whichDrawable);
					} else {
						lv.setBackgroundDrawable(null);
					}
				} else {
					lv.setBackgroundDrawable(null);
				}
			} else {
				// All items and subcategories
				Log.e("MLA", c.name + " sortByNameOnly? " + (c.sortByNameOnly ? "YES" : "NO"));
				// The full mode lists the category's own items first, without a heading, then one
				// headed section for each subcategory that has items.
				ItemListAdapter la = new ItemListAdapter(c.sortByNameOnly);
				ArrayList<Item> items = new ArrayList<Item>(c.getImmediateItems(getActivity()));
				if (c.sortByNameOnly) {
					Collections.sort(items, Item.sortByNameOnly);
				} else {
					Collections.sort(items, Item.comparator);
				}
				// Reversing after the sort turns the chosen order into its descending form.
				if (c.reverseSortOrder) Collections.reverse(items);
				la.addItems(items);
				ma.addAdapter(la);
				
				List<Category> subcategories = c.getSubCategories(getActivity());
				for (Category subcategory : subcategories) {
					ArrayList<Item> subitems = new ArrayList<Item>(subcategory.getItems(getActivity()));
					if (subitems.size() > 0) {
						ma.addView(new ItemRowHeading(getActivity(), subcategory.name));
						// Subcategory lists follow the parent's sortByNameOnly, but the reverse
						// flag is taken from the subcategory itself.
						ItemListAdapter sublistAdapter = new ItemListAdapter(c.sortByNameOnly);
						if (c.sortByNameOnly) {
							Collections.sort(subitems, Item.sortByNameOnly);
						} else {
							Collections.sort(subitems, Item.comparator);
						}
						if (subcategory.reverseSortOrder) Collections.reverse(subitems);
						sublistAdapter.addItems(subitems);
						ma.addAdapter(sublistAdapter);
					}
				}
			}
		}
		return ma;
	}
	
	/**
	 * The positive button opens the store page for the Maps app; any other button finishes the
	 * hosting activity.
	 */
	public DialogInterface.OnClickListener getGoogleMapsListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.google.android.apps.maps")); 
					startActivity(marketIntent);
				} else {
					getActivity().finish();
				}
			}
		};
	}	
	/**
	 * Uses the package lookup as a presence test; a NameNotFoundException means the app is not
	 * installed.
	 */
	public boolean isGoogleMapsInstalled()
	{
	    try
	    {
	        getActivity().getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
	        return true;
	    } catch(PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}	
	/**
	 * Resolves the title the same way as onCreateView, preferring a matching block over the
	 * category id. In category mode it also sets categories and clears doMapButton and
	 * upcomingOnly. It returns null when neither source resolves.
	 */
	@Override
	public String getTitle(Context context) {
		// What are we supposed to be loading?
		String toReturn = null;
		CustomScreen cs = CustomScreen.get(customScreenId, getActivity());
		Block b = null;
		if (cs != null) for (Block blockToCheck : cs.blocks) {
			if (blockToCheck._id.equals(blockId)) {
				b = blockToCheck;
				break;
			}
		}
		if (b != null) {
			// BLOCK
			toReturn = b.title;
		} else {
			// CATEGORY
			if (categoryId != null) {
				Category c = Category.get(categoryId, context);
				if (c != null) {
					toReturn = c.name;
					categories = new ArrayList<Category>();
					categories.add(c);
					doMapButton = false;
					upcomingOnly = false;
				}
			} else {
				Log.e("MLA", "categoryId was nulL!");
			}
			
			// Neither
			if (toReturn == null) {
				Log.e(getClass().getSimpleName(), "WTF are we supposed to be loading?");
			}
		}
		
		// Done
		return toReturn;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Requested before super so the host knows to call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
		// Allocated here, before any view exists, because setAdapterAtPosition writes into it.
		adapters = new SparseArray<ItemMergeAdapter>();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Only block screens with the "map" list style get the List and Map buttons.
		if (doMapButton) {			
			// List icon
			MenuItem listItem = menu.add("List");
			listItem.setIcon(R.drawable.nav_list);
			listItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			listItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Returns to the list page and rebuilds the list at the current position,
					// showing the action bar again.
					mv.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					vf.setDisplayedChild(vf.indexOfChild(rl));
					getActivity().getActionBar().show();
					setAdapterAtPosition(currentPosition);
					return true;
				}
			});	
			// Map icon
			MenuItem mapItem = menu.add("Map");
			mapItem.setIcon(R.drawable.nav_map);
			mapItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			mapItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Switches from the list to the map and places the markers of the current
					// position.
					lv.setVisibility(View.GONE);
					mv.setVisibility(View.VISIBLE);
					// The page is found with indexOfChild, so the order of children in the flipper
					// layout does not matter.
					vf.setDisplayedChild(vf.indexOfChild(mv));
					populateMapWithPosition(currentPosition);
					return true;
				}
			});	
		}
	}

	/**
	 * Holds the merge adapter last built for each position; setAdapterAtPosition writes a new one
	 * on every call.
	 */
	SparseArray<ItemMergeAdapter> adapters;
	/**
	 * The position last shown in the list; it starts at 0 and is used by the receivers, the menu
	 * buttons and the map.
	 */
	int currentPosition;
	/**
	 * Resolves the content, inflates one of two layouts, applies colors, adds an optional
	 * clickable header image and builds tabs. It returns the flipper when one was inflated, and
	 * otherwise the relative layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// What are we supposed to be loading?
		String title = null;
		CustomScreen cs = CustomScreen.get(customScreenId, getActivity());
		Block b = null;
		if (cs != null) for (Block blockToCheck : cs.blocks) {
			if (blockToCheck._id.equals(blockId)) {
				b = blockToCheck;
				break;
			}
		}
		String headerImage;
		final String headerItem;
		final String headerUrl;
		if (b != null) {
			// BLOCK
			title = b.title;
			headerImage = b.ad;
			headerItem = b.ad_item;
			headerUrl = b.ad_url;
			// In block mode, categories comes from the block's category ids, and each category
			// becomes a tab when there is more than one.
			categories = new ArrayList<Category>(Category.getAll(b.categories, getActivity()));
			Log.e("MLA", "block wasn't null!, " + b.categories + " " + b.categories.size());
			if (b.categories != null) {
				for (String category : b.categories) {
					Log.e("MLA", "Category: " + category);
				}
			}
			Log.e("MLA", "cats: " + Category.getAll(b.categories, getActivity()));
			List<Category> blockCategories = Category.getAll(b.categories, getActivity());
			if (blockCategories.size() == 1) {
				String name = blockCategories.get(0).name;
			}
			// The "map" list style is the only setting that turns on the flipper layout and the
			// map buttons.
			doMapButton = "map".equals(b.list_style);
			upcomingOnly = b.upcomingOnly;
		} else {
			// CATEGORY
			if (categoryId != null) {
				Category c = Category.get(categoryId, getActivity());
				if (c != null) {
					title = c.name;
					categories = new ArrayList<Category>();
					categories.add(c);
					doMapButton = false;
					upcomingOnly = false;
				}
			} else {
				Log.e("MLA", "categoryId was nulL!");
			}
			
			// Neither
			if (title == null) {
				Log.e(getClass().getSimpleName(), "WTF are we supposed to be loading?");
			}
			headerImage = null;
			headerItem = null;
			headerUrl = null;
		}
		
		// Map?
        // INFLATE
		if (doMapButton) {
			setHasOptionsMenu(true);
		}
		if (doMapButton) {
			// Inflate
			View v = inflater.inflate(R.layout.map_list_activity_w_flipper, null);
			vf = (ViewFlipper)v.findViewById(R.id.Root_View);
			rl = (RelativeLayout)v.findViewById(R.id.mla_rl);
			lv = (ListView)v.findViewById(R.id.mla_list);
			mv = (MapView)v.findViewById(R.id.mla_map);
			// The MapView must receive onCreate with the saved state before the other lifecycle
			// calls forwarded below.
			mv.onCreate(savedInstanceState);
			
		} else {
			// Inflate
			View v = inflater.inflate(R.layout.map_list_activity, null);
			rl = (RelativeLayout)v.findViewById(R.id.Root_View);
			lv = (ListView)v.findViewById(R.id.mla_list);
		}
		
		// Colors
		App a = SynchronizerService.getApp(getActivity());
		dividerColor = 0xff333333;
		backgroundColor = 0xff000000;
		RelativeLayout.LayoutParams params;
		if (a != null) {
			String colorString = (String)a.getStyles("UTCell", "dividerColor");
			// Style colors written as "0x..." are turned into "#..." for Color.parseColor, so
			// "0xff333333" becomes "#ff333333"; a string it cannot parse throws.
			if (colorString != null) dividerColor = Color.parseColor(colorString.replace("0x", "#"));
			colorString = (String)a.getStyles("UTSplitListViewController", "tableBackground");
			if (colorString != null) backgroundColor = Color.parseColor(colorString.replace("0x", "#"));
			
		}
		lv.setDivider(new ColorDrawable(dividerColor));
		lv.setDividerHeight(1);
		lv.setBackgroundColor(backgroundColor);
		
		// Ad view?
		if (headerImage != null) {
			ImageView iv = new ImageView(getActivity());
			// RelativeLayout rules refer to siblings by id, so both views get explicit ids before
			// the list is placed above the image.
			lv.setId(1);
			iv.setId(2);
			rl.addView(iv);
			
			// Resize / etc.
			Drawable d = SynchronizerService.getDrawable(headerImage, -1, getActivity());
			if (d != null) {
				iv.setImageDrawable(d);
				
				// Size +/- position
				params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
				// The image keeps its own height and is centered without scaling across the full
				// width.
				params.height = d.getIntrinsicHeight();
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				iv.setScaleType(ScaleType.CENTER);
				iv.setLayoutParams(params);
			}
			
			// Link it
			if (headerItem != null) {
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (headerItem != null && headerItem.length() > 0) {
							UTFragment fragment = UTFragment.getFragment(headerItem, getActivity());
							((DetailsActivity)getActivity()).pushFragment(fragment, true);
							
							getActivity().getActionBar().show();
							setAdapterAtPosition(currentPosition);	
						}
					}
				});
			} else if (headerUrl != null) {
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (headerUrl != null && headerUrl.length() > 0) {
							String url = headerUrl;
							if (!url.contains("://")) url = "http://" + url;
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(i);
						}
					}
				});
			}
			
			// View view, stuff - position
			params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The image is pinned to the bottom and the list is laid out above it; without an
			// image, the list itself reaches the bottom.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			iv.setLayoutParams(params);
			
			params = (RelativeLayout.LayoutParams) lv.getLayoutParams();
			params.addRule(RelativeLayout.ABOVE, iv.getId());
			lv.setLayoutParams(params);
		} else {
			// ListView - bottom
			params = (RelativeLayout.LayoutParams) lv.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lv.setLayoutParams(params);
		}
		
		// Tabs
		checkForTabs();

		// Done
		return vf != null ? vf : rl;
	}
	@Override
	public void onDestroy() {
		// Forwards the fragment lifecycle to the MapView, as the map view requires.
		if (mv != null) mv.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mv != null) mv.onLowMemory();
	}

	@Override
	public void onPause() {
		if (mv != null) mv.onPause();
		// onResume adds the layout listener again, so this one is removed.
		if (mv != null) mv.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		super.onPause();
		// Unregistering only works after the onResume registration; unregistering a receiver that
		// is not registered throws.
		getActivity().unregisterReceiver(dataReceiver);
	}

	/**
	 * In map mode, the map is set up only when the MapView already has a map; otherwise the Play
	 * services status is checked and an error dialog is shown. Afterwards the list is refreshed
	 * and the data receiver is registered.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (doMapButton) {
			if (mv == null || mv.getMap() == null) {
				int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
				if (resultCode != ConnectionResult.SUCCESS) {
					// When Play services cannot supply a dialog for this result, a generic alert
					// is shown in its place.
					Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), -1);
					if (errorDialog != null) {
						// The Google Play services APK is old, disabled, invalid, or needs to be updated
						errorDialog.show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage("Something went wrong. Please make sure that you have the Play Store installed and that you are connected to the internet.");
						builder.setCancelable(true);
						builder.setPositiveButton("OK", null);
						
						AlertDialog alert = builder.create();
						alert.show();
					}
				}
			} else {
				mv.onResume();
				setUpMapIfNeeded();
				if (mv != null && mv.getMap() != null) {
					mv.getMap().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick(Marker marker) {
							// The title is a name; putItemOnMap registered the marker's item.
							String id = ((ParentActivity)getActivity()).getItemForMarker(marker)._id;
							// A marker whose item has no id does nothing; otherwise the map page
							// is left and the item's detail fragment is pushed.
							if (id != null && id.length() > 0) {
								UTFragment fragment = UTFragment.getFragment(id, getActivity());
								mv.setVisibility(View.GONE);
								lv.setVisibility(View.VISIBLE);
								vf.showPrevious();
								((DetailsActivity)getActivity()).pushFragment(fragment, true);
								getActivity().getActionBar().show();
								setAdapterAtPosition(currentPosition);	
							}
						}
					});
					// This fires on every layout pass of the map view and refits the markers once
					// a tab is selected, because fitting bounds needs a laid-out map.
					mv.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (selectedTab != -1) {
								populateMapWithPosition(currentPosition);
							}
						}
					});
				}
			}
		}
		// After returning from a detail screen, only the tapped row is redrawn, by rebinding its
		// existing child view. For example, with selectedIndex 12 and first visible position 10
		// the child at 2 is reused. A row that has scrolled away gives a null child, so getView
		// builds an unattached view.
		if (selectedIndex != -1 && lv.getAdapter() != null) {
			View toRefresh = lv.getChildAt(selectedIndex - lv.getFirstVisiblePosition());
			lv.getAdapter().getView(selectedIndex, toRefresh, lv);
			selectedIndex = -1;
		} else {
			// Otherwise the list is rebuilt for the selected tab when there are tabs, or for
			// position 0 when there is one category.
			if (categories != null && categories.size() > 1 && getActivity().getActionBar() != null &&
					getActivity().getActionBar().getSelectedTab() != null) {
				ActionBar actionBar = getActivity().getActionBar();
				Tab t = actionBar.getSelectedTab();
				setAdapterAtPosition(t.getPosition());
			} else if (categories != null && categories.size() > 0) {
				setAdapterAtPosition(0);
			}
		}
		// A fresh filter is made on each resume; only the data receiver is registered here.
		dataFilter = new IntentFilter();
		dataFilter.addAction("app.data.loaded");
		getActivity().registerReceiver(dataReceiver, dataFilter);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mv != null) mv.onSaveInstanceState(outState);
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// This is also called when checkForTabs adds the first tab or selects one, so the content
		// loads while the tabs are being built.
		selectedTab = tab.getPosition();
		// With no flipper, or with the list page showing, the list is rebuilt; otherwise the map
		// shows the new category.
		if (vf == null || vf.getCurrentView().equals(rl)) {
			setAdapterAtPosition(selectedTab);
		} else {
			populateMapWithPosition(selectedTab);			
		}
	}
	
	/**
	 * Clears the map and puts a marker for each item, plus one for each related item in its
	 * "Location" and "Locations" relationship fields. It collects every non-null position into
	 * bounds and then fits the camera with 60 px of padding. It does nothing without a map, and
	 * the position must index into categories.
	 */
	final void populateMapWithPosition(int position) {
		if (mv == null || mv.getMap() == null) return;
		mv.getMap().clear();
		Category c = categories.get(position);
		boolean any = false;
		LatLngBounds.Builder llbBuilder = new LatLngBounds.Builder(); 
		for (Item i : c.getItems(getActivity())) {
			// Place on map (lots of work)
			LatLng pos = ParentActivity.putItemOnMap(i, i, mv, getActivity());
			if (pos != null) {
				llbBuilder.include(pos);
				any = true;
			}
			
			// Locations
			Field location = i.getRawField("Location", getActivity());
			// Only fields of type "relationship" are followed; a marker for a related location is
			// still tied to the parent item.
			if (location != null && location.type.equals("relationship")) {
				for (Item loc : location.getRelated()) {
					pos = ParentActivity.putItemOnMap(i, loc, mv, getActivity());
					if (pos != null) {
						llbBuilder.include(pos);
						any = true;
					}
				}
			}
			location = i.getRawField("Locations", getActivity());
			if (location != null && location.type.equals("relationship")) {
				for (Item loc : location.getRelated()) {
					pos = ParentActivity.putItemOnMap(i, loc, mv, getActivity());
					if (pos != null) {
						llbBuilder.include(pos);
						any = true;
					}
				}
			}
		}

		// Center on all markers
		if (any && mv != null &&  mv.getMap() != null) {
			try {
				MapsInitializer.initialize(getActivity());
			    LatLngBounds llb = llbBuilder.build(); 
			    int padding = 60; 
			    // This form of newLatLngBounds throws if the map has not been laid out yet; the
			    // catch logs that, and the layout listener calls this method again after layout.
			    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(llb, padding); 
			    mv.getMap().moveCamera(cu);  
		    } catch(Exception e) {
		        Log.e(getClass().getSimpleName(), "Got an exception while initializing maps");
		        e.printStackTrace();
		    }
		}
	}
	
	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}
	/**
	 * With more than one category, rebuilds the action-bar tabs and reselects the earlier tab.
	 * With no categories at all, it fills the list directly.
	 */
	public void checkForTabs() {
		// Retain position
		int retainedTab = selectedTab;

		if (categories != null && categories.size() > 1) {
			ActionBar actionBar = getActivity().getActionBar();
			actionBar.removeAllTabs();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			int count = 0;
			for (Category c : categories) {
				if (c != null) {
					Tab t = actionBar.newTab().setText(c.name).setTabListener(this);
					actionBar.addTab(t);
					// The post-increment compares first and then counts up, and null categories
					// are skipped without counting, so a retainedTab of 2 selects the third tab
					// that was added.
					if (count++ == retainedTab) t.select();
				}
			}
		} else if (categories == null || categories.size() != 1) {
			// Category id
			if (categories == null) {
				// Reached with no categories: the special-mode screen gets its adapter here, and a
				// category that is missing gets an empty list. A single category gets no tabs, and
				// onResume shows position 0.
				setAdapterAtPosition(0);
			}
		}
	}
	
	/**
	 * Reuses the scroll position when the same position is shown again, reading the first visible
	 * row and its pixel offset, for example row 5 at -20. Moving to a new position scrolls to the
	 * top. It then builds the adapter, swaps it in and attaches the item click handler.
	 */
	@SuppressWarnings("deprecation")
	final void setAdapterAtPosition(int position) {
		// List view setup / maintain visible viewport
		int index = 0;
		int top = 0;
		if (position == currentPosition) {
			index = lv.getFirstVisiblePosition();
			View v = lv.getChildAt(0);
			top = (v == null) ? 0 : v.getTop();
		}	
		currentPosition = position;
		
		// Category adapters are rebuilt on every call
		ItemMergeAdapter ma = null;
		if (specialMode > 0) {
			ma = createAdapterForSpecialMode(specialMode);
		} else {
			adapters.get(position, null);
			// With categories non-null, position must be a valid index into it; a null list gives
			// an empty adapter.
			ma = createAdapterForCategory(categories != null ? categories.get(position) : null);
			adapters.put(position, ma);
		}
		lv.setAdapter(ma);
		lv.setSelectionFromTop(index, top);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// The merge adapter also returns heading rows, and only Item rows open a detail
				// screen.
				Object item = parent.getAdapter().getItem(itemPosition);
				if (item instanceof Item) {
					String itemId = ((Item)item)._id;
					if (itemId != null) {
						// Saved so that onResume can redraw just this row after the detail screen
						// is popped.
						selectedIndex = itemPosition;
						UTFragment fragment = UTFragment.getFragment(itemId, getActivity());
						((DetailsActivity)getActivity()).pushFragment(fragment, true);
					}
				}
			}
		});
	}
	private void setUpMap() {
	}
	/**
	 * Looks the map view up through the activity and caches its map. If the Maps app is missing,
	 * it shows a dialog that cannot be cancelled, whose buttons either open the store or finish
	 * the activity. While mMap stays null, this check runs again on every resume.
	 */
	private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the MapView.
            mMap = ((MapView)getActivity().findViewById(R.id.mla_map)).getMap();
            
	    	// Check to see that maps was installed
	    	if (isGoogleMapsInstalled()) {
		        // Check if we were successful in obtaining the map.
		        if (mMap != null) {
		            setUpMap();            
		        }		    		
	    	} else {
		        // build a dialog to ask whether to download it?
		        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		        builder.setMessage(getString(R.string.installGoogleMaps));
		        builder.setCancelable(false);
		        DialogInterface.OnClickListener listener = getGoogleMapsListener();
		        builder.setPositiveButton(getString(R.string.install), listener);
		        builder.setNegativeButton(getString(R.string.cancel), listener);
		        builder.create().show();
	    	}
        }
    }
}
