/*
 * Builds the detail screen for one stored item. An item with an "Is Location" field gets a map
 * view centred on it. Any other item gets a scrolling RelativeLayout that stacks, top to bottom, a
 * date or byline heading, the name, a subheading, a rule, a feature image, the summary, sidebar
 * and content fields, the extra fields and a Notes button. Colours start from built-in defaults
 * and are overridden by the app's style settings. Each view is chained BELOW the previous one
 * through a running view id. The map's lifecycle is forwarded from the fragment callbacks to the
 * MapView. The static loadHTMLIntoWebView swaps YouTube players for thumbnail links and wraps the
 * HTML in a page that uses bundled assets.
 */
package com.lanreno.universal.template.activities.detail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanreno.universal.template.R;
import com.lanreno.universal.template.activities.ParentActivity;
import com.lanreno.universal.template.activities.UTFragment;
import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Field;
import com.lanreno.universal.template.models.raw.Item;
import com.lanreno.universal.template.views.FieldView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the listener for NotesDialogFragment, so the dialog's positive button saves the typed
 * notes onto the dialog's item and the negative button only logs.
 */
public class ItemDetailFragment extends UTFragment implements
		NotesDialogFragment.Listener {

	/**
	 * Fixed view ids from 101 to 110 that the RelativeLayout rules refer to as anchors; they must
	 * stay distinct, because every BELOW or LEFT_OF rule looks a sibling up by id.
	 */
	static int EXTRA_HEADING_ID = 101;
	static int NAME_ID = 102;
	static int SUBHEADING_ID = 103;
	/**
	 * All colour fields hold ARGB ints and are filled in onCreateView before any view is built.
	 */
	private int backgroundColor;
	/**
	 * Used together with highlightColor to tint the bookmark icon: highlightColor when the item is
	 * bookmarked, baseColor when it is not.
	 */
	int baseColor;
	/**
	 * The FieldViews made for the item's extra fields, rebuilt on every onCreateView.
	 */
	private ArrayList<FieldView> fields;
	int highlightColor;
	private int hrColor;
	private int subheadingColor;
	private int extraHeadingColor;
	private int titleColor;
	private static int FEATURE_IMAGE_ID = 104;
	static int HR_ID = 105;
	private static int SUMMARY_ID = 106;
	private static int SIDEBAR_ID = 107;
	private static int CONTENT_ID = 108;
	static int BOOKMARK_ICON_ID = 109;

	private static int BUTTON_CONTAINER_ID = 110;
	/**
	 * Set only when the item is a location, so that onResume knows to resume or check the map.
	 */
	private boolean doMap = false;

	/**
	 * Comes from the constructor, or from the arguments in onCreate when the system recreated the
	 * fragment with the empty constructor.
	 */
	private String itemId;

	
	/**
	 * Android recreates fragments through this public no-argument constructor; itemId is then read
	 * back from the arguments.
	 */
	public ItemDetailFragment() { }

	public ItemDetailFragment(String itemId) {
		this.itemId = itemId;
		// Kept in the arguments, so a fragment the system recreates knows its item.
		Bundle args = new Bundle();
		args.putString("itemId", itemId);
		setArguments(args);
	}

	// Replaces embedded YouTube players with a thumbnail linking to the video.
	private static String fixYoutube(String data) {

		// The rewrites run in the order embed, object, iframe, and each one works on the output of
		// the one before; a null input gives null back.
		return data != null ? fixYoutubeIframe(fixYoutubeObject(fixYoutubeEmbed(data))) : null;

	}
	
	private static String fixYoutubeEmbed(String data) {
		Pattern p = Pattern
				.compile("<embed\\b[^>]*src=\"http://www.youtube.com/v/([^\"]*)\\b[^>]*>.*?</embed>");

		Matcher m = p.matcher(data);

		StringBuffer sb = new StringBuffer();
		// appendReplacement copies the text before each match into sb and then the link in place
		// of the match.
		while (m.find()) {
			String vidId = m.group(1);
			m.appendReplacement(
					sb,
					"<a href=\"http://www.youtube.com/watch?v=" + vidId
							+ "\"><img src=\"http://i.ytimg.com/vi/" + vidId
							+ "/0.jpg\" /><br/> Tap to view the video.</a>");
		}
		// Without appendTail, everything after the last match would be dropped from the result.
		m.appendTail(sb);

		return sb.toString();
	}
	
	private static String fixYoutubeIframe(String data) {
		
 		Pattern p = Pattern
				.compile("<iframe\\b[^>]*src=\"http://www.youtube.com/embed/([^\"]*)\\b[^>]*>.*?</iframe>");

		Matcher m = p.matcher(data);

		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String vidId = m.group(1);
			m.appendReplacement(
					sb,
					"<a href=\"http://www.youtube.com/watch?v=" + vidId
							+ "\"><img src=\"http://i.ytimg.com/vi/" + vidId
							+ "/0.jpg\" /><br/> Tap to view the video.</a>");
		}
		m.appendTail(sb);

		return sb.toString();
	}
	
	/**
	 * Same rewrite for <object> players, where the id is read from the data attribute instead of
	 * src.
	 */
	private static String fixYoutubeObject(String data) {

		Pattern p = Pattern
				.compile("<object\\b[^>]*data=\"http://www.youtube.com/v/([^\"]*)\\b[^>]*>.*?</object>");

		Matcher m = p.matcher(data);

		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String vidId = m.group(1);
			m.appendReplacement(
					sb,
					"<a href=\"http://www.youtube.com/watch?v=" + vidId
							+ "\"><img src=\"http://i.ytimg.com/vi/" + vidId
							+ "/0.jpg\" /><br/> Tap to view the video.</a>");
		}
		m.appendTail(sb);

		return sb.toString();

	}
	
	/**
	 * Wraps the fragment of HTML in a full page whose base URL is the app's asset folder, so the
	 * imported CSS and scripts load from the APK. The body class carries the saved font size; the
	 * "fontSize" preference defaults to 0, which gives font-size-0. For example, fontSize 2 with
	 * isField true gives class 'phone light font-size-2 _field'.
	 */
	public static void loadHTMLIntoWebView(String html, WebView wv, boolean isField) {
		SharedPreferences settings = wv.getContext().getSharedPreferences(
				wv.getContext().getPackageName(), Context.MODE_PRIVATE);
		int fontSize = settings.getInt("fontSize", 0);

		String htmlFixed = (html != null) ? fixYoutube(html) : null;
		
		// JavaScript is switched on so that the bundled jQuery, Bootstrap and script.js can run
		// inside the page.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebChromeClient(new ItemWebChromeClient());

		wv.loadDataWithBaseURL(
				"file:///android_asset",
				"<html><head>" + 
						"<style>" + 
						"@import url('file:///android_asset/bootstrap.min.css'); " + 
						"@import url('file:///android_asset/base.css'); " + 
						"</style>" + 
						"<script src='file:///android_asset/jquery.min.js'></script>" +
						"<script src='file:///android_asset/bootstrap.min.js'></script>" + 
						"<script src='file:///android_asset/script.js'></script>" + 
						"</head><body class='phone light font-size-" + fontSize + " " + 
						(isField ? "_field" : "") + "'>" + htmlFixed + "</body></html>", 
						"text/html", "UTF-8",
						null);
		
		// Set the background to transparent.
		wv.setBackgroundColor(Color.TRANSPARENT);

		wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	
	private GoogleMap mMap;
	private MapView mapView;

	

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Display density, used to turn dp into pixels; at density 2.0, the 15 dp margin below
		// becomes 30 px.
		float scale = this.getActivity().getResources().getDisplayMetrics().density;

		// When no item is found for itemId, the fragment shows no view at all.
		Item item = Item.get(itemId, getActivity());
		if (item == null)
			return null;
		
		// A "Notable" field only turns off the event date heading further down; its value is never
		// read.
		Field notable = item.getRawField("Notable", getActivity());
		boolean isNotable = notable != null;
		
		// Location items get only the map. The MapView must receive onCreate before use, and the
		// method returns early, so none of the detail views are built.
		Field isLocation = item.getRawField("Is Location", getActivity());
		if (isLocation != null) {
			doMap = true;
			getActivity().setTitle(item.name);
			View mapViewLayoutContainer = inflater.inflate(R.layout.simple_map_layout, null);
			mapView = (MapView) mapViewLayoutContainer.findViewById(R.id.map);
			mapView.onCreate(savedInstanceState);
			
			setUpMapIfNeeded();
			
			mapView.setClickable(true);
			
			if (mapView.getMap() == null) {
				Log.e(getClass().getSimpleName(), "MAP IS NULL :( :( :(");
			}
			
			int markerId = getResources().getIdentifier("marker", "drawable", getActivity().getPackageName());
			Drawable markerDrawable = null;
			if (markerId > 0) {
				markerDrawable = getResources().getDrawable(markerId);
			}
			
			// The location that putItemOnMap returns is used to centre the camera; when it is
			// null, the camera is left unchanged.
			final LatLng loc = ParentActivity.putItemOnMap(
					item, 
					item, 
					mapView,
					this.getActivity());
			
			
			
			if (loc != null) {
				if (mapView != null && mapView.getMap() != null) {
					try {
						// The Maps library is initialised before CameraUpdateFactory is used. Any
						// failure is only logged, and the map keeps its default camera.
						MapsInitializer.initialize(getActivity());
						mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 17));
					} catch (Exception e) {
						Log.e(getClass().getSimpleName(), "Got an exception while initializing maps");
						e.printStackTrace();
					}
				}
			}
			
			return mapViewLayoutContainer;
			
			
		}
		
		// Built-in ARGB defaults. highlightColor follows extraHeadingColor unless the
		// "Application" style sets its own highlightColor.
		this.baseColor = 0xFF95999A;
		
		this.backgroundColor = 0xFFE1E1E1;
		this.titleColor = 0xFF333333;
		this.extraHeadingColor = 0xFFCA5D0E;
		this.subheadingColor = 0xFF666666;
		this.hrColor = 0xFF7D7D7D;
		String pkgName = getActivity().getPackageName();
		
		this.highlightColor = extraHeadingColor;

		
		App app = SynchronizerService.getApp(getActivity());
		if (app != null) {
					
			// Style strings written like "0xRRGGBB" become "#RRGGBB" so Color.parseColor can read
			// them. A missing style keeps the default. The Application highlightColor is read
			// last, so it wins over the value copied from extraHeadingColor.
			String thisStyle = (String) app.getStyles("UTItemDetailViewController", "backgroundColor");
			if (thisStyle != null) {
				backgroundColor = Color.parseColor(thisStyle.replace("0x", "#"));
			}	
			thisStyle = (String) app.getStyles("UTItemDetailViewController", "titleColor");
			if (thisStyle != null) {
				titleColor = Color.parseColor(thisStyle.replace("0x", "#"));
			}
			thisStyle = (String) app.getStyles("UTItemDetailViewController", "extraHeadingColor");
			if (thisStyle != null) {
				extraHeadingColor = Color.parseColor(thisStyle.replace("0x", "#"));
				highlightColor = extraHeadingColor;
			}	
			thisStyle = (String) app.getStyles("UTItemDetailViewController", "subheadingColor");
			if (thisStyle != null) {
				subheadingColor = Color.parseColor(thisStyle.replace("0x", "#"));
			}	
			thisStyle = (String) app.getStyles("UTItemDetailViewController", "hrColor");
			if (thisStyle != null) {
				hrColor = Color.parseColor(thisStyle.replace("0x", "#"));
			}
			
			
			thisStyle = (String) app.getStyles("Application", "baseColor");
			if (thisStyle != null) {
				baseColor = Color.parseColor(thisStyle.replace("0x", "#"));
			}	

			thisStyle = (String) app.getStyles("Application", "highlightColor");
			if (thisStyle != null) {
				highlightColor = Color.parseColor(thisStyle.replace("0x", "#"));
			}	

		}

		
		
		// A ScrollView holds only one child, so every detail view goes into the RelativeLayout
		// "main".
		ScrollView scrollView = new ScrollView(this.getActivity());
		scrollView.setId(R.id.Root_View);
		scrollView.setBackgroundColor(backgroundColor);

		RelativeLayout main = new RelativeLayout(this.getActivity());
		scrollView.addView(main);

		int marginDp = (int) (15 * scale);
		main.setPadding(marginDp, marginDp, marginDp, marginDp);
		// Child views never take focus.
		main.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		String bookmarkText = item.bookmark_button_text(getActivity());
		String bookmarkedText = item.bookmarked_button_text(getActivity());
		
		ImageButton bookmarkButton = null;
		// The bookmark button exists only when the item supplies bookmark button text.
		if (bookmarkText != null) {
			bookmarkButton = new ImageButton(this.getActivity());
			bookmarkButton.setBackgroundColor(Color.TRANSPARENT);

			if (item.isBookmarked(getActivity())) {
				setBookmarkIconColor(bookmarkButton, highlightColor);
			}
			else {
				setBookmarkIconColor(bookmarkButton, baseColor);
			}
			
			bookmarkButton.setOnClickListener(new BookmarkClickListener(this, item));

			// RelativeLayout gives a child its own LayoutParams when the child is added. That is
			// why each view below is added before getLayoutParams is cast to
			// RelativeLayout.LayoutParams.
			main.addView(bookmarkButton);
			bookmarkButton.setId(BOOKMARK_ICON_ID);
			RelativeLayout.LayoutParams rl_lp = (RelativeLayout.LayoutParams) bookmarkButton
					.getLayoutParams();

			rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rl_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rl_lp.bottomMargin = (int) (4 * scale);

			

			bookmarkButton.setLayoutParams(rl_lp);
			bookmarkButton.setPadding((int)(3 * scale), 0, 0, (int)(6 * scale));
			
		}

		// The date heading is built only for items that are not notable, have an "Is Event" field
		// and have a Start Date; every other item shows its Byline here instead, which may be
		// null.
		Date startDate = (Date) item.getField("Start Date", getActivity());
		Field isEvent = item.getRawField("Is Event", getActivity());
		String dateString = null;
		if (!isNotable && isEvent != null && startDate != null) {
			StringBuilder builder = new StringBuilder();
			builder.append(DateFormat.format("MMM dd", startDate));

			
			Date endDate = (Date) item.getField("End Date", getActivity());
			
			// Times at exactly midnight are treated as "no time given".
			boolean startMidnight = (DateFormat.format("h:mm", startDate).equals("12:00") && DateFormat.format("aa", startDate).toString().equalsIgnoreCase("am"));
			boolean endMidnight = false;
			if (endDate != null) {
				endMidnight = (DateFormat.format("h:mm", endDate).equals("12:00") && DateFormat.format("aa", endDate).toString().equalsIgnoreCase("am"));
				
			}
			
			// Without an end date the heading is the start's "MMM dd, yyyy", plus " h:mm AA"
			// unless the start is at midnight.
			if (endDate != null) {
				String rightDate = "";
				
				// Only the month names are compared here. In the same month, the year is added
				// either after the start (same day) or to the end part "dd, yyyy" (different
				// days). In different months, both dates carry a year.
				if (DateFormat.format("MMM", endDate).equals(DateFormat.format("MMM", startDate))) {
					Log.e(this.getClass().getSimpleName(), "Months are equal!");
					if (DateFormat.format("dd", endDate).equals(DateFormat.format("dd", startDate))) {
						Log.e(this.getClass().getSimpleName(), "Days are equal!");
						builder.append(DateFormat.format(", yyyy", startDate));
					}
					else {
						Log.e(this.getClass().getSimpleName(), "Days are NOT equal!");
						rightDate = (String) DateFormat.format("dd, yyyy", endDate);
					}
				}
				else {
					Log.e(this.getClass().getSimpleName(), "Months are NOT equal!");
					builder.append(DateFormat.format(", yyyy", startDate));
					rightDate = (String) DateFormat.format("MMM dd, yyyy", endDate);
				}

				

				// For a same-day event, when both times share AM or PM, the period is written once
				// at the end. For example, 2:00 to 4:00 PM becomes "... 2:00 - 4:00 PM". Times are
				// dropped only when both ends are at midnight; a midnight end alone drops just the
				// end time.
				if (
						(DateFormat.format("MMM dd", endDate).equals(
								DateFormat.format("MMM dd", startDate)))) {

					if (DateFormat.format("aa", startDate).equals(
							DateFormat.format("aa", endDate))) {
						if (!(startMidnight && endMidnight)) {
							builder.append(" " + DateFormat.format("h:mm", startDate));
						}
						if (!(startMidnight && endMidnight)) {
							builder.append(" - ");
						}
						if (!endMidnight) {
							builder.append(DateFormat.format("h:mm", endDate));
						}
						if (!(startMidnight && endMidnight)) {
							builder.append(" " + ((String)DateFormat.format("AA", startDate)).toUpperCase());
						}
					} else {
						if (!startMidnight) {

							builder.append(" "
									+ ((String) DateFormat
											.format("h:mm AA", startDate)).toUpperCase());
						}
						if (!endMidnight) {
							builder.append(" - "
									+ ((String) DateFormat
											.format("h:mm AA", endDate))
											.toUpperCase());
						}

					}
				} else {
					if (!startMidnight) {
						builder.append(" "
								+ ((String) DateFormat.format("h:mm AA", startDate))
										.toUpperCase());
					}
					builder.append(" - " + rightDate);
					if (!endMidnight) {
						builder.append(" "
								+ ((String) DateFormat.format("h:mm AA",
										endDate)).toUpperCase());
					}
				}

			} else {
				builder.append(DateFormat.format(", yyyy", startDate));

				if (!startMidnight) {
					builder.append(" " + DateFormat.format("h:mm AA", startDate));
				}

			}

			dateString = builder.toString();

		}
		else {
			dateString = (String) item.getField("Byline", getActivity());
		}

		TextView extraHeadingTextView = null;
		if (dateString != null) {
			extraHeadingTextView = new TextView(this.getActivity());
			main.addView(extraHeadingTextView);
			extraHeadingTextView.setText(dateString);
			extraHeadingTextView.setTextSize(17);
			extraHeadingTextView.setTextColor(extraHeadingColor);
		}

		// lastViewId always holds the id of the lowest view placed so far, and each new view is
		// added BELOW it. Because the name is always added, this starting value is always replaced
		// by NAME_ID.
		int lastViewId = EXTRA_HEADING_ID;
		if (extraHeadingTextView != null) {

			extraHeadingTextView.setId(EXTRA_HEADING_ID);
			RelativeLayout.LayoutParams rl_lp = (RelativeLayout.LayoutParams) extraHeadingTextView
					.getLayoutParams();
			rl_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			if (bookmarkButton != null) {
				rl_lp.addRule(RelativeLayout.LEFT_OF, BOOKMARK_ICON_ID);
			} else {
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}

			rl_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			extraHeadingTextView.setLayoutParams(rl_lp);
			extraHeadingTextView.setPadding(0, 0, 0, (int) (3 * scale));

		}

		// The name is always shown. It sits under the heading when there is one, otherwise at the
		// top, and to the left of the bookmark button when that exists.
		TextView nameTextView = new TextView(this.getActivity());
			main.addView(nameTextView);
			nameTextView.setText(item.name.trim());
			nameTextView.setTextColor(titleColor);
			nameTextView.setTextSize(24);
			

			nameTextView.setId(NAME_ID);
			RelativeLayout.LayoutParams rl_lp = (RelativeLayout.LayoutParams) nameTextView
					.getLayoutParams();
			rl_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			if (bookmarkButton != null) {
				rl_lp.addRule(RelativeLayout.LEFT_OF, BOOKMARK_ICON_ID);
			} else {
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}

			if (extraHeadingTextView != null) {
				rl_lp.addRule(RelativeLayout.BELOW, EXTRA_HEADING_ID);
			} else {
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}

			nameTextView.setLayoutParams(rl_lp);
			nameTextView.setPadding(0, 0, 0, (int) (3 * scale));
			lastViewId = NAME_ID;

			TextView subheadingTv = null;
			// When there is no Subheading, the Address field is shown in its place with the same
			// style.
			String subheading = (String) item.getField("Subheading", getActivity());
			if (subheading != null) {
				subheadingTv = new TextView(this.getActivity());
				main.addView(subheadingTv);
				subheadingTv.setText(subheading);
				subheadingTv.setTextColor(subheadingColor);
				subheadingTv.setTextSize(17);
			}
			else {
				subheading = (String) item.getField("Address", getActivity());
				if (subheading != null) {
					subheadingTv = new TextView(this.getActivity());
					main.addView(subheadingTv);
					subheadingTv.setText(subheading);
					subheadingTv.setTextColor(subheadingColor);
					subheadingTv.setTextSize(17);
				}
				
			}
			
			if (subheadingTv != null) {
				subheadingTv.setId(SUBHEADING_ID);
				rl_lp = (RelativeLayout.LayoutParams) subheadingTv
						.getLayoutParams();
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rl_lp.addRule(RelativeLayout.BELOW, lastViewId);
				subheadingTv.setLayoutParams(rl_lp);
				subheadingTv.setPadding(0, 0, 0, (int) (3 * scale));
				lastViewId = SUBHEADING_ID;

				
			}

			// The horizontal rule is skipped for one package name. Its height is scale pixels,
			// which is 1 dp.
			if (!pkgName.equals("com.bluepanestudio.BTIS")) {
				
				
			
				View hrView = new View(getActivity());
				main.addView(hrView);
				hrView.setBackgroundColor(hrColor);

				hrView.setId(HR_ID);
				rl_lp = (RelativeLayout.LayoutParams) hrView.getLayoutParams();
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				if (bookmarkButton != null) {
					// The bookmark adjustment is posted, so it runs later on the UI thread, after
					// this view tree has been built.
					main.post(new BookmarkLayoutRunnable(this, scale));
				}

				Log.e("IDF", "lastViewID ? " + lastViewId);
				rl_lp.addRule(RelativeLayout.BELOW, lastViewId);


				rl_lp.height = (int) (scale);
				rl_lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

				hrView.setLayoutParams(rl_lp);
				hrView.setPadding(0, (int) (10 * scale), 0, (int) (10 * scale));

				lastViewId = HR_ID;

			}

			// The image is requested at 320 dp converted to pixels, for example 640 px at density
			// 2. When the drawable is null, no image view is added. adjustViewBounds lets the view
			// keep the image's aspect ratio at full width.
			String featureImage = (String) item.getField("Feature Image", getActivity());
			if (featureImage != null) {

				Log.e(this.getClass().getSimpleName(), "Got feature image: " + featureImage + " gonna scale to "
						+ main.getWidth() + " or "
						+ main.getMeasuredWidth() + " or maybe "
						+ scrollView.getWidth() + " or "
						+ scrollView.getMeasuredWidth());
				Drawable featureDrawable = SynchronizerService.getDrawable(featureImage,
						(int) (320 * scale), this.getActivity());
				Log.e(this.getClass().getSimpleName(), "Got d: " + featureDrawable);
				if (featureDrawable != null) {

					ImageView imageView = new ImageView(this.getActivity());
					main.addView(imageView);
					imageView.setImageDrawable(featureDrawable);
					Log.e(this.getClass().getSimpleName(), "ok, set the drawable!?");

					imageView.setId(FEATURE_IMAGE_ID);
					imageView.setAdjustViewBounds(true);
					rl_lp = (RelativeLayout.LayoutParams) imageView
							.getLayoutParams();

					
					rl_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rl_lp.addRule(RelativeLayout.BELOW, lastViewId);
					lastViewId = FEATURE_IMAGE_ID;

					imageView.setLayoutParams(rl_lp);
					imageView.setPadding(0, (int) (10 * scale), 0, 0);

				}
			}

			// The string value is checked for null, but the FieldView is given the raw Field.
			String summary = (String) item.getField("Summary", getActivity());
			if (summary != null) {

				FieldView fieldView = new FieldView(item.getRawField("Summary", getActivity()), 
						getActivity(), SUMMARY_ID, true);
				
				main.addView(fieldView);
				fieldView.setId(SUMMARY_ID);
				rl_lp = (RelativeLayout.LayoutParams) fieldView
						.getLayoutParams();

				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rl_lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				rl_lp.addRule(RelativeLayout.BELOW, lastViewId);
				lastViewId = SUMMARY_ID;

				fieldView.setLayoutParams(rl_lp);
				
			}

			String sidebar = (String) item.getField("Sidebar", getActivity());
			if (sidebar != null) {

				FieldView fieldView = new FieldView(item.getRawField("Sidebar", getActivity()), 
						getActivity(), SIDEBAR_ID, true);
				main.addView(fieldView);
				fieldView.setId(SIDEBAR_ID);
				rl_lp = (RelativeLayout.LayoutParams) fieldView
						.getLayoutParams();

				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rl_lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				rl_lp.addRule(RelativeLayout.BELOW, lastViewId);
				lastViewId = SIDEBAR_ID;
				
				fieldView.setLayoutParams(rl_lp);

			}
			String content = (String) item.getField("Content", getActivity());
			
			// A content view is built when there is Content or at least one accordion field. In
			// the accordion-only case, the raw Content field passed in can be null.
			List<Field> accordions = item.getAllFieldsOfType("accordion", getActivity());
			
			if (content != null || accordions.size() > 0) {

				FieldView fieldView = new FieldView(item.getRawField("Content", getActivity()), 
						getActivity(), CONTENT_ID, true, accordions);
				main.addView(fieldView);
				fieldView.setId(CONTENT_ID);

				rl_lp = (RelativeLayout.LayoutParams) fieldView
						.getLayoutParams();
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rl_lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				rl_lp.addRule(RelativeLayout.BELOW, lastViewId);
				lastViewId = CONTENT_ID;

				fieldView.setLayoutParams(rl_lp);
				// The whole ScrollView is drawn on a software layer once the content view is
				// present.
				scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

				
			}

			fields = new ArrayList<FieldView>();
			// Extra fields with a null value are skipped. Each FieldView is given lastViewId + 10
			// as its id argument, and the next view is chained below the id the FieldView then
			// reports; after CONTENT_ID 108, that argument is 118.
			for (Field f : item.getExtraFields(getActivity())) {
				if (f.value() == null) {
					continue;
				}
				FieldView fieldView = new FieldView(f, 
						getActivity(), lastViewId + 10, false);
				
				main.addView(fieldView);
				fields.add(fieldView);
				
				rl_lp = (RelativeLayout.LayoutParams) fieldView
						.getLayoutParams();

				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rl_lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				rl_lp.addRule(RelativeLayout.BELOW, lastViewId);
				rl_lp.topMargin = (int)(10 * scale);
				lastViewId = fieldView.getId();

				fieldView.setLayoutParams(rl_lp);
			}
			
			
			
			// The button row always sits below the last view placed. It holds only the Notes
			// button, which fills its width.
			LinearLayout buttonContainer = new LinearLayout(getActivity());
			buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
			main.addView(buttonContainer);
			
			buttonContainer.setId(BUTTON_CONTAINER_ID);
			rl_lp = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
			rl_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rl_lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				rl_lp.topMargin = (int)(10 * scale);
				rl_lp.addRule(RelativeLayout.BELOW, lastViewId);
			
			lastViewId = BUTTON_CONTAINER_ID;
			
			buttonContainer.setLayoutParams(rl_lp);
			
			
			Button notesButton = new Button(getActivity());
			ViewGroup.LayoutParams notesLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			notesButton.setLayoutParams(notesLp);
			
			
			buttonContainer.addView(notesButton);
			notesButton.setText("Notes");
			notesButton.setTextColor(Color.BLACK);
			notesButton.setTypeface(null, Typeface.BOLD);
			notesButton.setBackgroundResource(R.drawable.item_detail_button);
			notesButton.setGravity(Gravity.CENTER);
			
			// The notepad icon is looked up by name in the app's drawables and drawn above the
			// button text.
			int notesIconId = getResources().getIdentifier("icon_notepad", "drawable", getActivity().getPackageName());
			Log.e("IDF", "notesIcon: " + notesIconId);
			Drawable notesIcon = getResources().getDrawable(notesIconId);

			Log.e("IDF", "notesIcon: " + notesIcon);
			notesButton.setCompoundDrawablesWithIntrinsicBounds(null, notesIcon, null, null);
			notesButton.setPadding((int)(4*scale), (int)(8 *scale), (int)(4*scale), (int)(4*scale));
			notesButton.setCompoundDrawablePadding((int)(4*scale));

			
			// NotesClickListener gets this fragment as well as the item; saving the notes happens
			// in onDialogPositiveClick.
			notesButton.setOnClickListener(new NotesClickListener(this, item));

		return scrollView;

	}
	
	/**
	 * Runs only while mMap is null. The marker is added only when the Maps app is installed and
	 * the MapView gives a map. If the app is installed but no map is available yet, mMap stays
	 * null, so onResume tries again. If the app is missing, a dialog whose two buttons share one
	 * listener is shown.
	 */
	private void setUpMapIfNeeded() {
		if (mMap == null) {

			mMap = mapView.getMap();
			
			if (isGoogleMapsInstalled()) {
				if (mMap != null) {
					setUpMap();
				}
			} 
			else {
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

	/**
	 * Adds a placeholder marker at (0, 0) to the map.
	 */
	private void setUpMap() {
		mMap.addMarker(new MarkerOptions().position(new LatLng(0, 0)).title("Marker"));
	}
	
	public boolean isGoogleMapsInstalled()
	{
	   try
	   {
	      // getApplicationInfo throws NameNotFoundException when the package is not installed,
	      // which is turned into false.
	      getActivity().getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
	      return true;
	   } 
	   catch(PackageManager.NameNotFoundException e)
	   {
	      return false;
	   }
	}

	public DialogInterface.OnClickListener getGoogleMapsListener() {
		return new GoogleMapsListener(this);
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The empty-constructor path leaves itemId null, so it is read back from the arguments
		// saved by the other constructor.
		super.onCreate(savedInstanceState);
		if (itemId == null) {
			itemId = getArguments().getString("itemId");
		}
	}

	@Override
	public void onDestroy() {
		// MapView needs the host's lifecycle events forwarded to it; mapView is null for items
		// that are not locations, hence the checks here and below.
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onDialogNegativeClick(NotesDialogFragment dialog) {
		Log.e("IDF", "Don't save...");
	}

	@Override
	public void onDialogPositiveClick(NotesDialogFragment dialog) {
		
		// Stores the dialog's current notes text on the item that the dialog carries.
		dialog.item.setNotes(dialog.getNotes(), this.getActivity());
		
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null) {
			mapView.onLowMemory();
		}
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A location item without a MapView leads only to a check for Google Play services,
		// showing the error dialog when they are unavailable. Otherwise the map is resumed and its
		// setup is tried again.
		if (doMap) {
			
			if (mapView == null) {
				int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
				if (resultCode == ConnectionResult.SUCCESS) {
				} else {
					GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), -1).show();
				}
			}
			else {
				mapView.onResume();
				setUpMapIfNeeded();
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			// Lets the MapView add its own state to the same bundle that the fragment saves.
			mapView.onSaveInstanceState(outState);
		}
	}

	
	// Tints the bookmark icon by masking a solid color with the icon's alpha.
	public void setBookmarkIconColor(ImageButton button, int color) {
		// Fills a new bitmap of the icon's size with the solid colour, then draws the icon over it
		// in DST_IN mode. That keeps the colour only where the icon is opaque and scales its alpha
		// by the icon's alpha. The result is the icon shape in the given colour. Filtering is off
		// because the icon is drawn at its own size.
		Canvas bitmapCanvas = new Canvas();

		Bitmap original = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_bookmark);
		
		Bitmap tinted = Bitmap.createBitmap(original.getWidth(),
				original.getHeight(), Bitmap.Config.ARGB_8888);

		bitmapCanvas.setBitmap(tinted);

		Paint paint = new Paint();

		paint.setFilterBitmap(false);

		bitmapCanvas.drawColor(color);
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_IN));
		bitmapCanvas.drawBitmap(original, 0, 0, paint);

		paint.setXfermode(null);

		button.setImageBitmap(tinted);
		button.invalidate();
	}

}
