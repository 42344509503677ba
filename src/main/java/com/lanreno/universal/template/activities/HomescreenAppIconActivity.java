/*
 * Builds a scrollable home screen of block buttons from the synced app data, placing them either
 * by a packing algorithm or at per-block coordinates. onCreateView creates a ScrollView wrapping a
 * RelativeLayout. onResume registers a receiver for the "app.data.loaded" broadcast and calls
 * setupApp, which the receiver also calls whenever new data arrives. setupApp clears the
 * container, applies the action bar and background, adds one BlockButton per sorted block, then
 * runs layoutButtons or layoutButtonsExplicit once the container has a nonzero width. Both layout
 * methods set margins on each child's RelativeLayout params, then change the container's padding
 * to center the result.
 */
package com.lanreno.universal.template.activities;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanreno.universal.template.R;
import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Block;
import com.lanreno.universal.template.models.raw.CustomScreen;
import com.lanreno.universal.template.views.BlockButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomescreenAppIconActivity extends UTFragment {

	/**
	 * Holds the buttons; both layout methods cast every child to BlockButton, so nothing else may
	 * be added here.
	 */
	RelativeLayout rl;
	IntentFilter configFilter;
	/**
	 * Static, and overwritten in onCreateView with 15dp in pixels (or 0 for two packages), so all
	 * instances share the latest value.
	 */
	static int gutterPadding = 15;
	private ScrollView sv;
	/**
	 * Replaced by App.style in setupApp: "homescreen" forces a column width and hides the action
	 * bar, while "blocks" adds horizontal spacing between buttons.
	 */
	private String style = "homescreen";
	
	/**
	 * Rebuilds the screen on each data-loaded broadcast; registered in onResume and unregistered
	 * in onPause.
	 */
	private BroadcastReceiver configReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(HomescreenAppIconActivity.this.getClass().getSimpleName(), "==== got data.loaded!");
			setupApp();
		}
	};

	/**
	 * Packs buttons using candidate attachment points: each placed button uses up one point and
	 * offers one below it and one to its right. It needs rl's width, so it only runs once
	 * getWidth() > 0. It stops at the first button that fits at no point, and later buttons keep
	 * their default params.
	 */
	final void layoutButtons() {
		rl.setPadding(gutterPadding, gutterPadding, gutterPadding, gutterPadding);
		int left_margin = 0;
		int top_margin = 0;
		// 15dp in pixels, e.g. 30 at density 2.
		int y_space_between = (int)(1 * 15 * getResources().getDisplayMetrics().density);
		// With width 720 and gutter 30, w is 660 and column_w is (720 - 90) / 4 = 157.
		int w = rl.getWidth() - gutterPadding * 2;
		int column_w = (rl.getWidth() - gutterPadding * 3) / 4;
		float density = getResources().getDisplayMetrics().density;
		
		int x_space_between = 0;
		if ("blocks".equals(style)) {
			x_space_between = (int)(15 * density);
		}
		
		// fixed-width icons, three per row, centered horizontally
		if (getActivity().getPackageName().equals("com.bluepanestudio.marc_2011")) {
			column_w = (int)(75 * density);
			// Centers three fixed columns: width 720, density 2 and gutter 30 give column_w 150
			// and left_margin (720 - 450 - 60) / 2 = 105.
			left_margin = (rl.getWidth() - (column_w * 3) - (gutterPadding * 2)) / 2;
			// This works out to width minus one left_margin, e.g. 720 - 105 = 615, the right limit
			// for attach points.
			w = rl.getWidth() - (left_margin * 2) + left_margin;
			
		} else if (getActivity().getPackageName().equals("com.lanreno.firstnight")) {
			// Pushes the first row down by 82dp for this package and the next one.
			top_margin = (int)(82 * density);
			
		} else if (getActivity().getPackageName().equals("com.lanreno.artsplosure")) {
			top_margin = (int)(82 * density);
		}
		
		// attachment points where the next button may be placed
		ArrayList<Point> attachPoints = new ArrayList<Point>();
		// The first point is the top-left origin, shifted by any package-specific margins above.
		attachPoints.add(new Point(left_margin, top_margin));
		int max_y = 0;
		
		for (int i = 0; i < rl.getChildCount(); i++) {
			
			BlockButton view = (BlockButton)rl.getChildAt(i);
			
			// In homescreen style every button gets the same column width.
			if ("homescreen".equals(style)) {
				view.setWidth(column_w);
			}
			
			if (getActivity().getPackageName().equals("com.lanreno.firstnight")) {
				view.setTextSize(11f);
				// Titles are matched exactly, including the embedded newline.
				if ("Fidelity\nInvestments".equals(view.getBlock().title) ||
						"Happening\nNow".equals(view.getBlock().title)) {
					view.setCompoundDrawablePadding((int)(2 * getResources().getDisplayMetrics().density));
				}
			} else if (getActivity().getPackageName().equals("com.lanreno.finovate")) {
				view.setCompoundDrawablePadding(0);
				if ("My\nFinovate".equals(view.getBlock().title)) {
					view.setCompoundDrawablePadding((int)(2 * getResources().getDisplayMetrics().density));
				}
			}
			
			int setW = view.getSetWidth();
			int setH = view.getSetHeight();
			int foundattIdx = -1;
			Point spot = null;
			// take the most recently added point the button still fits at
			for (int j = attachPoints.size() - 1; j >= 0; j--) {
				Point att = attachPoints.get(j);
				// A point fits when the button's set width ends at or before w; e.g. w 660, x 500
				// and setW 157 end at 657, which fits.
				if (att.x + setW <= w) {
					spot = att;
					foundattIdx = j;
					break;
				}
			}
			
			if (spot != null) {
				// remove spot
				attachPoints.remove(foundattIdx);

				// set margins here
				int x = spot.x;
				int y = spot.y;
				
				// Right and bottom margins start at zero, so only the block's own portrait_margin
				// adds to them.
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)view.getLayoutParams();
				p.leftMargin = x;
				p.topMargin = y;
				p.rightMargin = 0;
				p.bottomMargin = 0;
				
				String portrait_margin = view.getBlock().portrait_margin;
				
				// portrait_margin holds four space-separated dp numbers in left, top, right,
				// bottom order. Each is truncated to an int before it is scaled, so "2.5 0 0 0" at
				// density 2 adds 4 pixels. Any other number of parts is ignored, and a non-numeric
				// part throws NumberFormatException.
				if (portrait_margin != null) {
					String[] p_margins = portrait_margin.split(" ");
					
					if(p_margins.length == 4) {
						p.leftMargin += Double.valueOf(p_margins[0]).intValue() * density;
						p.topMargin += Double.valueOf(p_margins[1]).intValue() * density;
						p.rightMargin += Double.valueOf(p_margins[2]).intValue() * density;
						p.bottomMargin += Double.valueOf(p_margins[3]).intValue() * density;
					}
					
				}
				
				view.setLayoutParams(p);
				
				if (spot.y + view.getMeasuredHeight() > max_y) {
					max_y = spot.y + view.getMeasuredHeight();
				}
				
				int below_x = x;
				// Measured from the adjusted top margin: top 0, setH 150, bottom 0 and spacing 30
				// give below_y 180.
				int below_y = p.topMargin + y_space_between + setH + p.bottomMargin;
				
				if (getActivity().getPackageName().equals("com.lanreno.finovate")) {
					if ("My\nFinovate".equals(view.getBlock().title)) {
						// One titled block on one package moves its below point up by one pixel.
						below_y -= 1;
					}
				}
				
				// If another point already has this y, the new one is dropped, so a row of
				// equal-height buttons leaves one below point, under its first button, where the
				// next row starts.
				boolean alreadyPresent = false;
				for (int j = 0; j < attachPoints.size(); j++) {
					Point att = attachPoints.get(j);
					// just matching on y should be fine here as we're looking for just one possible attachment point
					if (att.y == below_y) {
						alreadyPresent = true;
						break;
					}
				}
				if (!alreadyPresent) {
					attachPoints.add(new Point(below_x, below_y));
				}

				// Added after the below point, so the reverse search in the next iteration tries
				// it first, filling a row before dropping down. E.g. leftMargin 0, setW 157 and
				// spacing 0 give 157, which is kept only if it is less than w.
				int right_x = p.leftMargin + setW + p.rightMargin + x_space_between;
				int right_y = y;
				if (right_x < w) {
					attachPoints.add(new Point(right_x, right_y));
				}
			} else {
				break;
			}
			
		}
		
		this.rl.measure(rl.getWidth(), rl.getHeight());
		
		// if the measured width is less than the width, we need to see about centering this thing.
		if (this.rl.getMeasuredWidth() < this.rl.getWidth()) {
		    // Half the unused width goes on each side on top of the gutter; e.g. width 720 and
		    // measured 600 give 60 + gutter.
		    int floored = (int) Math.floor( (this.rl.getWidth() - this.rl.getMeasuredWidth()) / 2);
			int padding = floored + gutterPadding;

			this.rl.setPadding(padding, gutterPadding, padding, gutterPadding);
		}
	}
	
	/**
	 * Places each button at its block's portrait_x and portrait_y, in dp scaled to pixels, with no
	 * overflow check, so every child is placed. It then pads the container to center the span from
	 * the leftmost left edge to the rightmost right edge.
	 */
	final void layoutButtonsExplicit() {
		rl.setPadding(0, 0, 0, 0);
		
		float density = getResources().getDisplayMetrics().density;
		
		int min_x = 0;
		if (getActivity().getPackageName().equals("com.lanreno.artsplosure")) {
			// For one package on screens wider than 320dp, shifts every button right by half the
			// extra width; e.g. 1080 pixels at density 3 is 360dp, giving round(20 * 3) = 60
			// pixels.
			min_x = ((rl.getWidth() / density) > 320 ? (int)Math.round((rl.getWidth() / density - 320) / 2 * density) : 0);
		}
		
		// Starting at the extremes lets the first button set both bounds.
		int max_x = Integer.MIN_VALUE;
		int min_x_actual = Integer.MAX_VALUE;
		
		for (int i = 0; i < rl.getChildCount(); i++) {
			BlockButton view = (BlockButton)rl.getChildAt(i);
			
			if (getActivity().getPackageName().equals("com.lanreno.firstnight")) {
				// multi-line titles get extra drawable padding
				if (view.getBlock().title.contains("Financial") || view.getBlock().title.contains("Happening")) {
					Log.e("HAIA", "block! " + view.getBlock().title);
					view.setCompoundDrawablePadding((int)(6 * getResources().getDisplayMetrics().density));
				}
			}
			
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)view.getLayoutParams();
			
			p.leftMargin = (int)Math.round(view.getBlock().portrait_x * density) + min_x;
			p.topMargin = (int)Math.round(view.getBlock().portrait_y * density);
			p.rightMargin = 0;
			p.bottomMargin = 0;
			
			// The span is taken before portrait_margin is added, so margins don't widen the
			// measured extent.
			if (p.leftMargin + view.getBlock().portrait_width * density > max_x) {
				max_x = (int)(p.leftMargin + view.getBlock().portrait_width * density);
			}
			if (p.leftMargin < min_x_actual) {
				min_x_actual = p.leftMargin;
			}
			
			String portrait_margin = view.getBlock().portrait_margin;
			
			if (portrait_margin != null) {
				String[] p_margins = portrait_margin.split(" ");
				
				// Same four-part dp margin format as in layoutButtons, with each value truncated
				// before scaling.
				if(p_margins.length == 4) {
					p.leftMargin += Double.valueOf(p_margins[0]).intValue() * density;
					p.topMargin += Double.valueOf(p_margins[1]).intValue() * density;
					p.rightMargin += Double.valueOf(p_margins[2]).intValue() * density;
					p.bottomMargin += Double.valueOf(p_margins[3]).intValue() * density;
				}
				
			}
			
			view.setLayoutParams(p);
		}
		
		Log.e("HAIA", "maxX: " + max_x + " and minX: " + min_x_actual);
		this.rl.measure(rl.getWidth(), rl.getHeight());
		// if the buttons span less than the measured width, center them.
		if ( (max_x - min_x_actual) < this.rl.getMeasuredWidth() ) {
		    // E.g. a span of 600 with a measured width of 720 gives 60 pixels of padding on each
		    // side.
		    int padding = (int) Math.floor( (this.rl.getMeasuredWidth() - (max_x - min_x_actual)) / 2);

			Log.e("HAIA", "Got diff? " + padding);

			this.rl.setPadding(padding, 0, padding, 0);
		}
	}
	
	/**
	 * Rebuilds the whole screen from the synced App. It runs on every resume and every data-loaded
	 * broadcast, and each run starts from removeAllViews. With no App, the container stays empty.
	 */
	final void setupApp() {
		App app = SynchronizerService.getApp(getActivity());
		rl.removeAllViews();
		
		if (app != null) {
			
			this.style = app.style;
			// Homescreen style hides the action bar; other styles show it without a title or home
			// button.
			ActionBar ab = getActivity().getActionBar();
			if ("homescreen".equals(this.style)) {
				ab.hide();
			} else {
				ab.show();
				ab.setTitle(null);
				ab.setHomeButtonEnabled(false);
				ab.setDisplayHomeAsUpEnabled(false);
			}
			
			// get custom screen for layout type, background image/color, and blocks
			CustomScreen cs = CustomScreen.get(app.initial_screen, getActivity());
			if (cs != null) {
				
				// background color first
				String bgcolor = cs.portrait_background_color;
				// The screen's own color is used first; the app-wide style is the fallback only
				// when it is null or empty.
				if (bgcolor == null || "".equals(bgcolor)) {
					bgcolor = (String)app.getStyles("UTHomeViewController", "backgroundColor");
				} 
				if (bgcolor != null && !"".equals(bgcolor)) {
					// Turns 0x notation into # so Color.parseColor accepts it, e.g. 0xFF336699
					// becomes #FF336699.
					bgcolor = bgcolor.replaceAll("0x", "#");
					sv.setBackgroundColor(Color.parseColor(bgcolor));
				}

				// then background image
				String image = cs.portrait_background_image;
				if (image == null || "".equals(image)) {
					image = (String)app.getStyles("UTHomeViewController", "portraitBackground");			
				} 
				
				if (image != null && !"".equals(image)) {
					BitmapDrawable drawable = (BitmapDrawable)SynchronizerService.getDrawable(image, rl.getWidth(), this.getActivity());
					if (drawable != null) {
						// The image is anchored to the top and centered horizontally instead of
						// stretched.
						drawable.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
						rl.setBackgroundDrawable(drawable);
					}
				}
				
				
				// create buttons for the blocks
				// sort them first
				List<Block> blocks = cs.blocks;
				// Sorts cs.blocks in place by Block's natural order, which sets the child order
				// and so the order in which layoutButtons packs them.
				Collections.sort(blocks);
				for (Block block : blocks) {
					BlockButton bb = new BlockButton((ParentActivity)getActivity(), cs._id, block, style);
					rl.addView(bb);
				}
				
				// lay out now if the width is known, otherwise wait for the first layout pass
				final String layout = cs.layout;
				if (rl.getWidth() > 0) {
					if ("explicit".equals(layout)) {
						layoutButtonsExplicit();
					} else {
						layoutButtons();
					}
				} else {
					// The listener removes itself only after a pass with nonzero width, so layout
					// runs once per setupApp call.
					rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (rl.getWidth() > 0) {
								if ("explicit".equals(layout)) {
									layoutButtonsExplicit();
								} else {
									layoutButtons();
								}
								rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						}
						
					});
				}
				
				
			} else { Log.e("HAIA", "Custom Screen was null :("); }
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// 15dp in pixels, e.g. 45 at density 3.
		gutterPadding = (int)(getResources().getDisplayMetrics().density * 15);
		
		// Remove padding for main screen.
		if (getActivity().getPackageName().equals("com.lanreno.firstnight")) {
			gutterPadding = 0;
		} else if (getActivity().getPackageName().equals("com.lanreno.artsplosure")) {
			gutterPadding = 0;
		}
		
		sv = new ScrollView(getActivity());
		sv.setId(R.id.Root_View);
		
		rl = new RelativeLayout(getActivity());
		sv.addView(rl);
		
		// sv.addView gives rl default params; these are then set to fill the scroll view.
		ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		rl.setLayoutParams(layoutParams);
		return sv;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		this.getActivity().unregisterReceiver(this.configReceiver);
	}
	
	
	@Override
	public void onResume() {
		FrameLayout parent = (FrameLayout)rl.getParent();
		super.onResume();
		// A new filter is registered on each resume. setupApp is also called directly, so existing
		// data shows without waiting for a broadcast.
		configFilter = new IntentFilter();
		configFilter.addAction("app.data.loaded");
		this.getActivity().registerReceiver(configReceiver, configFilter);
		
		// render
		setupApp();
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
