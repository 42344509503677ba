/*
 * Hosts the app's screens as fragments inside one container, configured from the App model that
 * SynchronizerService supplies. onCreate may wrap the content with a footer bar and, for the
 * "tabs" style, fills an action-bar spinner with the sorted blocks of the initial screen. setupApp
 * then picks the first screen (the start tab's block or the home icon screen), or first asks for a
 * passcode. Intents carrying data are routed by openUri to item detail or category list fragments,
 * and all fragment changes go through switchToFragment, which updates the action bar and keeps the
 * back stack. Static fields such as lastLoadedTab, hasPrompted, isPrompting and the marker-to-item
 * map are shared by every instance, so map screens can resolve a tapped marker back to its item.
 */
package com.lanreno.universal.template.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d;
import com.lanreno.universal.template.R;
import com.lanreno.universal.template.activities.detail.ItemDetailFragment;
import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Block;
import com.lanreno.universal.template.models.raw.Category;
import com.lanreno.universal.template.models.raw.CustomScreen;
import com.lanreno.universal.template.models.raw.Item;
import com.lanreno.universal.template.views.FooterBar;
import com.lanreno.universal.template.views.ItemMergeAdapter;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.newrelic.agent.android.NewRelic;
import com.pushio.manager.a.c;
import com.pushio.manager.b_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ParentActivity extends Activity implements c, DetailsActivity {
		/**
		 * Registered in onResume for the "app.data.loaded" broadcast. It builds the first screen
		 * only while none is shown, so a later data refresh never replaces the screen the user is
		 * on.
		 */
		private BroadcastReceiver configReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (currentFragment == null) {
					setupApp();
				}			
			}
		};
		
		/**
		 * Registered with priority 1 while the activity is resumed, so it receives the ordered
		 * push broadcast first. It writes a value into the result extras, creating the bundle if
		 * there is none, and then aborts the broadcast so lower-priority receivers never get it.
		 */
		private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String msg = intent.getStringExtra("alert");
				Log.e("PAB", "Got Push! " + msg);
				Bundle extras = getResultExtras(true);
				extras.putInt(b_2.h, b_2.j);
				setResultExtras(extras);
				abortBroadcast();		
			}
		};
		
		/**
		 * Runs only when the styles define a UTFooterBar domain with a non-empty buttons list and
		 * no footer exists yet. The footerBar check keeps the two callers, onCreate and setupApp,
		 * from wrapping the content twice. The content view is moved into a new vertical
		 * LinearLayout, with the footer under it.
		 */
		private void checkOrSetupFooter(App app) {
			boolean hasFooter = app.hasStylesForDomain("UTFooterBar");
			Log.e("PA", "UTFooterBar? " + (hasFooter ? "YES" : "NO"));
			if (hasFooter) {
				ArrayList<HashMap<String,Object>> buttons;
				buttons = (ArrayList<HashMap<String, Object>>) app.getStyles("UTFooterBar", "buttons");
				Log.e("PA", "Buttons? " + buttons);
				if (buttons != null && buttons.size() > 0 && this.footerBar == null) {
					LinearLayout wrapper = new LinearLayout(this);
					wrapper.setOrientation(LinearLayout.VERTICAL);
					
					View root = this.getWindow().getDecorView().findViewById(R.id.parent_view_group);
					Log.e("PA", "View? " + root);
					if (root != null) {
						((ViewGroup)root.getParent()).removeView(root);
						this.footerBar = new FooterBar(this);
						Resources r = this.getResources();
						// onDestroy looks up this id to release drawables. The id exists only
						// after this wrap has happened.
						wrapper.setId(R.id.Root_View);
						this.setContentView(wrapper);
						wrapper.addView(root);
						wrapper.addView(this.footerBar);
						
						// The cast holds because addView without explicit params gives the child
						// the LinearLayout's default LinearLayout.LayoutParams.
						LinearLayout.LayoutParams footerParams = (LinearLayout.LayoutParams)footerBar.getLayoutParams();
						footerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;    
						// Sets a footer height of 45 density-independent pixels. For example, at
						// density 2.0 this is 90 physical pixels.
						footerParams.height = (int)(45 * r.getDisplayMetrics().density);    
						footerBar.setLayoutParams(footerParams);
						
						LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams)root.getLayoutParams();
						contentParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
						// A height of 0 with weight 1 makes the content fill all the height left
						// above the fixed-height footer.
						contentParams.height = 0;
						contentParams.weight = 1;
						root.setLayoutParams(contentParams);
					}
				}
			}
		}

		/**
		 * Returns null, adding no marker, unless the item yields both a Latitude and a Longitude
		 * field. The marker is mapped to the parent item, not the location item, so a marker tap
		 * resolves to the parent. A non-numeric coordinate string makes parseDouble throw
		 * NumberFormatException. For example, "51.5" and "-0.12" give LatLng(51.5, -0.12).
		 */
		public static LatLng putItemOnMap(Item parent, Item item, MapView mv, Context c) {
			if (item.getRawField("Is Location", c) == null && (item.getField("Latitude", c) == null || item.getField("Longitude", c) == null)) {
				return null;
			}
			String latStr = (String)item.getField("Latitude", c);
			String lonStr = (String)item.getField("Longitude", c);
			// This check matters when "Is Location" is present: the first test then passes even
			// though a coordinate may be missing.
			if (latStr == null || lonStr == null) {
				return null;
			}
			double latitude = Double.parseDouble(latStr);
			double longitude = Double.parseDouble(lonStr);
			LatLng latLng = new LatLng(latitude, longitude);
			MarkerOptions options = new MarkerOptions()
				.position(latLng)
				.title(item.name)
				.visible(true)
				.draggable(false);
			String addressStr = (String)item.getField("Address", c);
			if (addressStr != null) {
				options.snippet(addressStr);
			}
		    Marker marker = mv.getMap().addMarker(options);
		    if (markerMap == null) {
		    	markerMap = new HashMap<Marker, Item>();
		    }
		    markerMap.put(marker, parent);
			return latLng;
		}
		
		/**
		 * Holds the title of the last launched tab block. The spinner listener compares against it
		 * to skip a relaunch. Because it is static, it survives across instances.
		 */
		public static String lastLoadedTab = null;
		public static String lastLoadedActivity = null;
		
		/**
		 * Set before a passcode dialog is shown, so setupApp and onResume cannot stack a second
		 * dialog on top of the first.
		 */
		private static boolean isPrompting = false;
		
		/**
		 * Set after a correct passcode, so no instance prompts again for the rest of the process.
		 */
		static boolean hasPrompted = false;
		
		/**
		 * Chooses and shows the first screen. It does nothing but log when no App data is loaded
		 * yet; configReceiver calls it again once the data arrives.
		 */
		final void setupApp() {
			App app = SynchronizerService.getApp(this);
			if (app != null) {
				checkOrSetupFooter(app);
				final String passcode, tabStartNumber;
				final String title, message;
				passcode = (String)app.getStyles("Application", "Passcode");
				title = (String)app.getStyles("Application", "Passcode Title");
				message = (String)app.getStyles("Application", "Passcode Message");
									
				final ParentActivity that = this;
				// Only this package asks for a passcode before showing content
				if (this.getPackageName().equals("com.lanreno.sas_spring_2014") && passcode != null && title != null && !hasPrompted) {
					if (!isPrompting) {
						isPrompting = true;
						this.showPromptDialog();
					}
				} else {
					if ("tabs".equals(app.style)) {
						CustomScreen customScreen = CustomScreen.get(app.initial_screen, this);
						List<Block> blocks = customScreen.blocks;
						// Sorts with the same Block ordering used by onCreate, so spinner
						// positions and block indexes line up.
						java.util.Collections.sort(blocks);
						Block firstBlock = (blocks.size() > 0) ? blocks.get(0) : null;
						tabStartNumber = (String)app.getStyles("Application", "Tab Bar - Start Tab Number");
						if (tabStartNumber != null) {
							// Read as a zero-based index into the sorted blocks, and it must be a
							// valid index. For example, "2" picks the third block.
							int startNum = Integer.parseInt(tabStartNumber);
							firstBlock = blocks.get(startNum);
						}
						if (firstBlock != null) {
							launchBlock(customScreen._id, firstBlock, that);
							// The spinner shows the start block; as the last launched tab, its
							// selection launches nothing more.
							this.getActionBar().setSelectedNavigationItem(blocks.indexOf(firstBlock));
						}
					} else if ("homescreen".equals(app.style) || "blocks".equals(app.style)) {
						// The home icon screen is shown as a fragment through the same path as any
						// other screen.
						this.switchToFragment(new HomescreenAppIconActivity());
					}
				}
			} else {
				Log.e("PA", "No app :(");
			}
		}
		
		/**
		 * The dialog cannot be cancelled, and OK reopens the prompt. The user therefore stays in
		 * the prompt/fail loop until the passcode matches.
		 */
		final void showFailDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Passcode Incorrect");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showPromptDialog();
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
		
		/**
		 * Reads the passcode and texts fresh from the App each time it is shown. The entry must
		 * equal the passcode exactly, case included. On a match it opens the intent's URI if one
		 * is present, otherwise it builds the normal first screen.
		 */
		final void showPromptDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			App app = SynchronizerService.getApp(this);
			final String passcode = (String)app.getStyles("Application", "Passcode");
			final String title = (String)app.getStyles("Application", "Passcode Title");
			final String message = (String)app.getStyles("Application", "Passcode Message");
			builder.setTitle(title);
			builder.setMessage(message);
			final EditText text = new EditText(this);
			builder.setView(text);
			builder.setPositiveButton("Enter", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Log.e("PA", "comparing passcode");
					if (passcode.equals(text.getText().toString())) {
						hasPrompted = true;
						dialog.dismiss();
						// A deep link that was held back by the pending passcode takes precedence
						// over the default start screen.
						Uri data = getIntent() != null ? getIntent().getData() : null;
						if (data != null) {
							openUri(data);
						} else {
							setupApp();
						}
					} else {
						showFailDialog();
					}
				}
			});
			builder.setCancelable(false);
			builder.show();
		}
		
		/**
		 * Uses the same condition as the prompt branch in setupApp. onResume calls it to hold back
		 * a deep link until the passcode is entered; it returns false while no App is loaded.
		 */
		private boolean isPasscodePending() {
			App app = SynchronizerService.getApp(this);
			if (app == null || hasPrompted) {
				return false;
			}
			return this.getPackageName().equals("com.lanreno.sas_spring_2014")
					&& app.getStyles("Application", "Passcode") != null
					&& app.getStyles("Application", "Passcode Title") != null;
		}
		
		/**
		 * Recursively detaches drawable callbacks so drawables stop referring to views of the
		 * destroyed activity. ImageViews end the descent. AdapterViews are skipped because calling
		 * removeAllViews on them throws UnsupportedOperationException. A null view returns at
		 * once.
		 */
		private void unbindDrawables(View view) {
	        if(view == null)
	            return;
	        if (view.getBackground() != null) {
	        	view.getBackground().setCallback(null);
	        }
	 
	        if (view instanceof ImageView) {
	        	ImageView imageView = (ImageView) view;
	        	if(imageView.getDrawable() != null)
	        		imageView.getDrawable().setCallback(null);
	            return;
	        }

	        if ((view instanceof ViewGroup) && !(view instanceof AdapterView)) {
	        	ViewGroup viewGroup = (ViewGroup) view;
	            for (int index = 0; index < viewGroup.getChildCount(); index++) {
	                unbindDrawables(viewGroup.getChildAt(index));
	            }
	            viewGroup.removeAllViews();
	           	return;
	        }
		}
		 
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Without the footer wrap there is no Root_View, findViewById returns null, and
			// nothing is unbound.
			this.unbindDrawables(this.findViewById(R.id.Root_View));
	        // Both calls only request a collection; the runtime may ignore them.
	        System.gc();
	        Runtime.getRuntime().gc();
		}
		
		/**
		 * Set only for the "tabs" style in onCreate. While it is non-null, switchToFragment keeps
		 * the spinner's list navigation mode.
		 */
		IconSpinnerAdapter isa;
		
		protected Item getItemForMarker(Marker marker) {
			if (ParentActivity.markerMap == null) {
				return null;
			}
			return ParentActivity.markerMap.get(marker);
		}
		
		/**
		 * Static and created lazily by putItemOnMap, so one map serves every instance. Entries are
		 * only ever added.
		 */
		private static HashMap<Marker, Item> markerMap;
		
		/**
		 * Adds a single always-visible Search action whose view is an image found by the name
		 * "nav_search" among this package's drawables. A configured color such as "0xFF0000"
		 * becomes "#FF0000" so Color.parseColor accepts it. Tapping the view starts the activity's
		 * search.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			App app = SynchronizerService.getApp(this);
			MenuItem searchItem = menu.add("Search");
			searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			Resources r = this.getResources();
			ImageView view = new ImageView(this);
			view.setImageDrawable(r.getDrawable(r.getIdentifier("nav_search", "drawable", this.getPackageName())));
			int padding = (int)(10 * (getResources().getDisplayMetrics().density));
			view.setPadding(padding, padding, padding, padding);
			
			if (app != null) {
				String hex = (String)app.getStyles("UTRootViewController", "searchColor");
				if (hex != null) {
					view.setBackgroundColor(Color.parseColor(hex.replace("0x", "#")));
				}
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onSearchRequested();
					
				}
			});
			searchItem.setActionView(view);
			return super.onCreateOptionsMenu(menu);
		}
		
		/**
		 * Null means no screen has been shown yet. It decides whether switchToFragment uses the
		 * back stack and whether configReceiver or onResume build a screen.
		 */
		UTFragment currentFragment;
		
		FooterBar footerBar;
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    // The home icon finishes the whole activity instead of popping fragments. Other items
		    // return false so they get the default handling.
		    switch (item.getItemId()) {
		    case android.R.id.home: // action bar icon
		    	finish();
		        return true;
		    default:
		        return false;
		    }
		}
		
		@Override
        public void onBackPressed() {
			Log.e("PA", "onBackPressed");
                // super pops the top fragment, or finishes the activity when the back stack is
                // empty. Afterwards the bar is reset and titled after the fragment left in the
                // container.
                super.onBackPressed();
                ActionBar bar = this.getActionBar();
                bar.removeAllTabs();
        		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                UTFragment fragment = (UTFragment) this.getFragmentManager().findFragmentById(R.id.parent_view_group);
                if (fragment != null) {
                	bar.setTitle(fragment.getTitle());
                }
                if (fragment != null && fragment.getClass().equals(MapListActivity.class)) {
                	// Re-check, in case the MapList has tabs
                	((MapListActivity)fragment).checkForTabs();
                }
        }

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
				@Override
				public void onBackStackChanged() {
					Log.e("PA", "onBackStackChanged!");
				}
			});
			Resources r = this.getResources();
			
			if (this.getClass().equals(ParentActivity.class)) {
				int resId = r.getIdentifier("NEWRELIC_KEY", "string", this.getPackageName());
				// getIdentifier returns 0 when the package has no string resource with that name,
				// so the token is optional.
				if (resId > 0) {
					String newRelicId = r.getString(resId);
					if (newRelicId != null) {
						NewRelic.withApplicationToken(newRelicId).start(this.getApplication());
					}
				}
				d.a(this);
				r.getAssets();
			}
			
			Log.e("PA", "Setting Theme: " + R.style.Theme_universaltemplate);
			// The theme is set before setContentView so that the inflated layout uses it.
			this.setTheme(R.style.Theme_universaltemplate);
			
			this.setContentView(R.layout.parent_activity);
			// A recreated activity gets its fragments back; the top one stays the current screen.
			this.currentFragment = (UTFragment) this.getFragmentManager().findFragmentById(R.id.parent_view_group);
			
			App app = SynchronizerService.getApp(this);
			if (app != null) {
				this.checkOrSetupFooter(app);
			}
			// The activity is locked to portrait.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Builds the spinner only for the "tabs" style. Titles and icons are collected in the
			// same sorted block order, so position n in the spinner means blocks.get(n).
			if (app != null && "tabs".equals(app.style)) {
				final CustomScreen customScreen = CustomScreen.get(app.initial_screen, this);
				final List<Block> blocks = customScreen.blocks;
				Log.d("PA", "blocks: " + blocks);
				ArrayList<Drawable> icons = new ArrayList<Drawable>();
				ArrayList<String> titles = new ArrayList<String>();
				final ParentActivity that = this;
		
				java.util.Collections.sort(blocks);
				for (Block block : blocks) {
					Log.d("PA", "block: " + block);
					Log.e("PA", "block title: " + block.title);
					titles.add(block.title);
					r = this.getResources();
					Drawable icon = SynchronizerService.getDrawable(block.image_portrait, -1, this);
					// One entry per title, as the adapter reads icons by the title's position.
					icons.add(icon);
				}
				isa = new IconSpinnerAdapter(this, titles.toArray(new String[0]), icons.toArray(new Drawable[0]));
		
				ActionBar actionBar = this.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
				// Copied into a final local so the anonymous listener can capture it.
				final String customScreenId = customScreen._id;
		        actionBar.setListNavigationCallbacks(isa,
		                new ActionBar.OnNavigationListener() {
		                    @Override
		                    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		                    	Log.e("PA", "Did get navigation on list?");
		                    	// A selection that repeats the last launched tab, such as the
		                    	// spinner's first selection after setupApp, is skipped; anything
		                    	// else launches the block.
		                    	boolean sameTab = isa.getItem(itemPosition).equals(lastLoadedTab);
		                    	if (!sameTab) {
		                    		launchBlock(customScreenId, blocks.get(itemPosition), that);
		                    	}
		                    	return false;
		                    }
		                }
		        );
			}
		}
		
		IntentFilter configFilter;
		
		@SuppressLint("NewApi")
		@Override
		protected void onResume() {
			// The push receiver is registered on every resume and matched by unregisterReceiver in
			// onPause.
			super.onResume();
			// Above the manifest PushBroadcastReceiver (priority 0), so the push reaches this one first.
			IntentFilter pushFilter = new IntentFilter(getPackageName() + ".PUSH");
			pushFilter.setPriority(1);
			this.registerReceiver(pushReceiver, pushFilter);
			if (this.currentFragment != null) {
				// Allow currentFragment to override the default ActionBar title
				this.getActionBar().setTitle(this.currentFragment.getTitle());
			}
			Log.e("PA", "Action_view?" + (this.getIntent().getAction() == Intent.ACTION_VIEW ? "YES" : "NO"));
			Log.e("PA", "Categories: ");
			java.util.Set<String> cats = this.getIntent().getCategories();
			if (cats != null && cats.size() > 0) {
				Iterator<String> it = cats.iterator();
				while (it.hasNext()) {
					String cat = it.next();
					Log.e("PA", " \t" + cat);
				}				
			}
			if (this.getIntent() != null) {
				if (this.getIntent().getData() != null) {
					Log.e("PA", "Scheme: " + this.getIntent().getData().getScheme());
					Log.e("PA", "Path: " + this.getIntent().getData().getPath());
				} else {
					Log.e("PA", "No data :(");
				}
			} else {
				Log.e("PA", "No intent?!");
			}
			// With link data, a pending passcode comes first and the link is opened after it is
			// accepted. Without data, the normal start path runs.
			if (this.getIntent().getData() != null) {
				if (this.isPasscodePending()) {
					if (!isPrompting) {
						isPrompting = true;
						this.showPromptDialog();
					}
				} else if (this.currentFragment == null) {
					// Opened once: later resumes keep the screen the link opened.
					this.openUri(this.getIntent().getData());
				}
			} else {
				// Registered only on this no-data path. When new data arrives, configReceiver then
				// builds the first screen if none is shown.
				this.configFilter = new IntentFilter();
	            this.configFilter.addAction("app.data.loaded");
	            this.registerReceiver(configReceiver, configFilter);
	            
	            // Subclasses and recreated activities that already hold a fragment skip this, so
	            // the current screen is kept.
	            if (this.getClass().equals(ParentActivity.class) && this.currentFragment == null) {
	            	setupApp();
	            }
	            lastLoadedActivity = this.getClass().getName();
	            // When the running class is MapListActivity, its title becomes the last loaded tab
	            // and the menu is rebuilt.
	            if (this.getClass().getName().equals(MapListActivity.class.getName())) {
	            	lastLoadedTab = (String)this.getTitle();
	            	this.invalidateOptionsMenu();
	            }
	            ActionBar actionBar = getActionBar();
	            if (actionBar != null) {
	            	actionBar.show(); 
	            	
		            actionBar.setHomeButtonEnabled(true);
		            actionBar.setDisplayHomeAsUpEnabled(true);
		          
		            if (this.getClass().equals(HomescreenAppIconActivity.class)) {		            
		            	App app = SynchronizerService.getApp(this);
		            	if (app != null) {
		            		String path = (String)app.getStyles("UTNavigationBar", "background");
		            		// Null and empty paths are both skipped, leaving the default logo.
		            		if (path != null && !"".equals(path)) {
		            			Drawable icon = SynchronizerService.getDrawable(path, 400, this);
		            			if (icon != null) {
			            			actionBar.setLogo(icon);
				            		actionBar.setDisplayUseLogoEnabled(true);
		            			}
		            		}
		            	}
		            }
		            
		            // For this one package, the up button and home button are turned off after
		            // being enabled above.
		            if (this.getPackageName().equals("com.bluepanestudio.BTIS")) {	            
		            	actionBar.setHomeButtonEnabled(false);
		            	actionBar.setDisplayHomeAsUpEnabled(false);
		            }
	            }
			}
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			// Always registered in onResume, so this call is always balanced.
			this.unregisterReceiver(pushReceiver);
			if (this.getClass().equals(ParentActivity.class)) {
				// configReceiver is registered only when onResume took the no-data branch.
				// Unregistering a receiver that was never registered throws
				// IllegalArgumentException, which is caught here.
				try {
					this.unregisterReceiver(configReceiver);
				} catch (java.lang.IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		
	    @Override
		protected void onStart() {
			super.onStart();
			if (this.getClass().equals(ParentActivity.class)) {
				Resources r = this.getResources();
				// The analytics session starts only when a FLURRY_KEY string resource exists, and
				// onStop applies the same test so starts and ends stay paired.
				int resId = r.getIdentifier("FLURRY_KEY", "string", this.getPackageName());
				if (resId > 0) {
					String key = r.getString(resId);
					if (key != null) {
						FlurryAgent.onStartSession(this, key);
					}
				}
			}
			// Called on every start; calling startService on a running service just delivers
			// another start command to it.
			this.startService(new Intent(getBaseContext(), SynchronizerService.class));
		}
		@Override
		protected void onStop() {
			super.onStop();
			if (this.getClass().equals(ParentActivity.class)) {
				Resources r = this.getResources();
				int resId = r.getIdentifier("FLURRY_KEY", "string", this.getPackageName());
				if (resId > 0) {
					String key = r.getString(resId);
					if (key != null) {
						FlurryAgent.onEndSession(this);
					}
				}
			}
		}
		
		/**
		 * Routes on path segments alone; scheme and host are ignored. "/items/42" opens item "42",
		 * "/items/mine" opens the list built with 1, and "/categories/7" opens category "7". Any
		 * other shape returns false and leaves the screen unchanged.
		 */
		public boolean openUri(Uri uri) {
			boolean success = false;
			java.util.List<String> paths = uri.getPathSegments();
			if (paths.size() > 0) {
				if ("items".equals(paths.get(0))) {
					if (paths.size() == 2) {
						if ("mine".equals(paths.get(1))) {
							Log.e("PA", "THIS SHOULD NEVER APPEAR?!");
							this.switchToFragment(new MapListActivity(1));
							success = true;
						} else {
							String id = paths.get(1);
							this.switchToFragment(new ItemDetailFragment(id));
							success = true;
						}
					}
				} else if ("categories".equals(paths.get(0))) {
					if (paths.size() == 2) {
						String id = paths.get(1);
						this.switchToFragment(new MapListActivity(id));
						success = true;
					}
				}
			}
			return success;
		}
		
		/**
		 * Records the block title first so the spinner listener skips a repeat selection of the
		 * same tab. Blocks with a non-empty url are handled by path: "/items/mine", a calculator
		 * class loaded by name, or an external chooser. Any other block opens a list fragment,
		 * except that a single category holding a single item jumps straight to that item.
		 */
		public void launchBlock(String customScreenId, Block block, Activity activity) {
			lastLoadedTab = block.title;
			if (block.url != null && !"".equals(block.url)) {
				// It's a URL block
				Uri uri = Uri.parse(block.url);
				if ("/items/mine".equals(uri.getPath())) {
					this.switchToFragment(new MapListActivity(1));
				} else if ("/launch-calculator".equals(uri.getPath())) {
					String class_name =  "com.lanreno.usda_dri.CalculatorActivity";
					try {
						Class clazz;
						// The class is looked up at run time. When it is absent from the build,
						// the lookup fails with a warning and nothing opens.
						clazz = Class.forName(class_name);
						activity.startActivity(new Intent(activity, clazz));
					} catch (ClassNotFoundException e) {
						
						Log.w("PA", "Failed to find class (possibly expected) for /launch-calculator");
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else {
					activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "Open URL Using:"));
				}
			} else {			
				// The shortcut applies only when the block has exactly one category that holds
				// exactly one item.
				if (block.categories.size() == 1) {
					Category cat = Category.get(block.categories.get(0), this);
					Collection<Item> items = cat.getItems(this);
					if (items.size() == 1) {
						ItemMergeAdapter.onItemClick(items.iterator().next(), activity);
						return;
					}
				}
				Log.e("PA", "Ahoy-hoy");
				this.switchToFragment(new MapListActivity(customScreenId, block._id));
			}
		}
		
		/**
		 * The new fragment is added over the previous one instead of replacing it. The first
		 * screen is never put on the back stack, so pressing back from it finishes the activity
		 * instead of leaving an empty container. The title comes from the fragment and the given
		 * activity, before the fragment is attached.
		 */
		public void switchToFragment(UTFragment fragment) {
			ActionBar bar = this.getActionBar();
			// The home screen hides the bar for the homescreen style; the next screen needs it.
			bar.show();
			bar.removeAllTabs();
    		bar.setNavigationMode(isa != null ? ActionBar.NAVIGATION_MODE_LIST : ActionBar.NAVIGATION_MODE_STANDARD);
    		bar.setTitle(fragment.getTitle(this));
    		FragmentTransaction t = this.getFragmentManager().beginTransaction();
    		
    		t.add(R.id.parent_view_group, fragment);

    		if (this.currentFragment != null) {
    			Log.e("PA", "Adding to back stack");
        		t.addToBackStack("UTRoot");
    		}
    		Log.e("PA", "Committing the transaction");
    		t.commit();
    		// commit runs asynchronously, so findFragmentById may not return the new fragment yet.
    		// This field records it immediately.
    		this.currentFragment = fragment;
		}

		@Override
		public void onPushIOError(String error) {
			Log.e(this.getClass().getName(), "There was a Push.IO Error :( " + error);
		}

		@Override
		public void onPushIOSuccess() {
			Log.e(this.getClass().getName(), "Push.IO SUCCESS!");			
		}
		
		/**
		 * Pairs each spinner title with the icon at the same index, so icons must be at least as
		 * long as titles. The closed spinner and its dropdown use the same row layout.
		 */
		public class IconSpinnerAdapter extends ArrayAdapter<String> {
		    public IconSpinnerAdapter(Context ctx, String[] titles, Drawable[] icons){
		    	super(ctx, R.layout.icon_spinner_row, titles);
		        this.mIcons = icons;
		    }
		    
		    private Drawable[] mIcons;
		    
		    public View getCustomView(int position, View convertView, ViewGroup parent) { 
		        // A new row is inflated on every call and convertView is not reused.
		        View row = ParentActivity.this.getLayoutInflater().inflate(R.layout.icon_spinner_row, parent, false);
		        TextView textView = (TextView) row.findViewById(R.id.spinner_row_text);
		        textView.setText(this.getItem(position));
		        ImageView imgView = (ImageView) row.findViewById(R.id.spinner_row_icon);
		        // A null icon simply leaves the image view empty.
		        imgView.setImageDrawable(mIcons[position]);
		        return row;
		    }
		    
		    @Override
		    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		        return getCustomView(position, convertView, parent);
		    }
		    
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        return getCustomView(position, convertView, parent);
		    }
		}
		
}
