/*
 * Builds one reusable list row that shows either an Item or a plain label, and draws its own
 * chevron and an optional bottom divider. The constructor resolves colors from the app's style
 * table into fields. configureWithItem or configureWithLabel then adds, updates or removes child
 * views, which are created lazily and kept in fields, so one row can be rebound to new content.
 * RelativeLayout rules tie the children together through fixed ids. A local broadcast keyed on the
 * item's id, and taps over the bookmark icon, recolor that icon from the item's bookmark state.
 */
package com.lanreno.universal.template.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanreno.universal.template.R;
import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Field;
import com.lanreno.universal.template.models.raw.Item;

import java.util.Date;
import java.util.List;

/**
 * Fields without private are package-visible so the static nested touch listeners can read and
 * restyle the row through their row reference.
 */
public class ItemRow extends RelativeLayout {
	int backgroundColor;
	int textColor;
	int notableColor;
	int highlightedTextColor;
	int subheadingTextColor;
	int dateTextColor;
	private int accessoryColor;
	private int highlightedAccessoryColor;
	private int notableAccessoryColor;
	int highlightedBackgroundColor;
	private int bookmarkedBackgroundColor;
	int notableBackgroundColor;

	/**
	 * Both come only from the "Application" style, not the cell style; if that style or the app is
	 * missing they stay 0, which is fully transparent. They tint the bookmark icon: baseColor when
	 * the item is not bookmarked, highlightColor when it is.
	 */
	int baseColor;
	int highlightColor;

	/**
	 * accessoryPaint draws the chevron in normal state, highlightedAccessoryPaint while
	 * isHighlighted is set, and dividerPaint draws the bottom border.
	 */
	private Paint accessoryPaint;
	private Paint highlightedAccessoryPaint;
	private Paint dividerPaint;
	/**
	 * May be null; each background builder then falls back to a plain ColorDrawable.
	 */
	Shape backgroundShape;

	private String label;
	Item item;
	
	private int padding;

	/**
	 * Set and cleared by InRelationshipTouchListener; onDraw reads it to choose the chevron paint.
	 */
	boolean isHighlighted = false;
	private boolean showBottomBorder = false;

	/**
	 * Sibling ids for RelativeLayout rules such as RIGHT_OF and BELOW; they must differ from each
	 * other within one row.
	 */
	private static int DATE_ID = 1;
	private static int IMAGE_ID = 2;
	private static int LABEL_ID = 3;
	private static int SUBHEADING_ID = 4;
	private static int BOOKMARK_IMAGE_ID = 5;
	private static int BOOKMARK_ICON_ID = 6;

	TextView labelView;
	TextView subheadingView;
	TextView dateView;
	private ImageView imageView;
	private ImageView bookmarkImage;
	ImageView bookmarkIcon;

	/**
	 * Colors start from fixed defaults and each style key that is present overrides one or more of
	 * them. The order of lookups matters: textColor also seeds accessoryColor,
	 * highlightedTextColor and notableAccessoryColor, and the specific keys read later win. For
	 * example, a style giving only textColor tints the chevron with it, but adding accessoryColor
	 * replaces that.
	 */
	public ItemRow(Context context, Shape backgroundShape, String cellStyle) {
		super(context);
		this.backgroundShape = backgroundShape;
		if (cellStyle == null) {
			cellStyle = "UTEventCell";
		}
		// Kept local because only dividerPaint needs it.
		int borderColor = 0xff333333;
		
		backgroundColor = 0xffffffff;
		textColor = 0xff666666;
		notableColor = 0xff666666;
		highlightedTextColor = textColor;
		subheadingTextColor = 0xff4f4f4f;
		dateTextColor = 0xff666666;
		accessoryColor = 0xff333333;
		highlightedAccessoryColor = 0xff333333;
		notableAccessoryColor = textColor;
		highlightedBackgroundColor = 0xffd6d6d6;
		bookmarkedBackgroundColor = highlightedBackgroundColor;
		notableBackgroundColor = 0xffd6d6d6;

		// With no app, every default stays as set above and baseColor and highlightColor stay 0.
		App app = SynchronizerService.getApp(context);
		if (app != null) {
			// Style values use a 0x prefix, so "0xff336699" becomes "#ff336699", which
			// Color.parseColor reads as AARRGGBB. A value in any other format makes parseColor
			// throw IllegalArgumentException.
			String s = (String)app.getStyles(cellStyle, "backgroundColor"); if (s != null) { backgroundColor   = Color.parseColor(s.replace("0x", "#")); }
			s = (String)app.getStyles(cellStyle, "textColor"); if (s != null){
				textColor   = Color.parseColor(s.replace("0x", "#")); 
				accessoryColor = textColor;  
				highlightedTextColor = textColor; 
				notableAccessoryColor = textColor; 
			}
			s = (String)app.getStyles(cellStyle, "notableTextColor"); if (s != null) { notableColor   = Color.parseColor(s.replace("0x", "#")); }
			// Also seeds the highlighted chevron color, which the highlightedAccessoryColor key
			// read below can still replace.
			s = (String)app.getStyles(cellStyle, "highlightedTextColor"); if (s != null) { highlightedTextColor   = Color.parseColor(s.replace("0x", "#")); highlightedAccessoryColor = highlightedTextColor; }
			s = (String)app.getStyles(cellStyle, "subheadingTextColor"); if (s != null) { subheadingTextColor   = Color.parseColor(s.replace("0x", "#")); }
			s = (String)app.getStyles(cellStyle, "dateTextColor"); if (s != null) { dateTextColor   = Color.parseColor(s.replace("0x", "#")); }
			s = (String)app.getStyles(cellStyle, "accessoryColor"); if (s != null) { accessoryColor   = Color.parseColor(s.replace("0x", "#")); }
			s = (String)app.getStyles(cellStyle, "highlightedAccessoryColor"); if (s != null) { highlightedAccessoryColor   = Color.parseColor(s.replace("0x", "#")); }
			s = (String)app.getStyles(cellStyle, "borderColor"); if (s != null) { borderColor   = Color.parseColor(s.replace("0x", "#")); }
			s = (String)app.getStyles(cellStyle, "notableAccessoryColor"); if (s != null) { notableAccessoryColor   = Color.parseColor(s.replace("0x", "#")); }
			s = (String)app.getStyles(cellStyle, "highlightedBackgroundColor"); if (s != null) { highlightedBackgroundColor   = Color.parseColor(s.replace("0x","#")); bookmarkedBackgroundColor = highlightedBackgroundColor; }
			s = (String)app.getStyles(cellStyle, "notableBackgroundColor"); if (s != null) { notableBackgroundColor   = Color.parseColor(s.replace("0x","#")); }
			// Looked up in the "Application" style rather than cellStyle, so these two colors are
			// shared by all cell styles.
			s = (String)app.getStyles("Application", "baseColor");		if (s != null) {	baseColor   = Color.parseColor(s.replace("0x", "#")); }
			s = (String)app.getStyles("Application", "highlightColor");	if (s != null) {	highlightColor   = Color.parseColor(s.replace("0x", "#")); }
		}

		// The 2-pixel round-capped stroke is used for both strokes of the chevron drawn in onDraw.
		accessoryPaint = new Paint();
		accessoryPaint.setColor(accessoryColor);
		accessoryPaint.setStyle(Paint.Style.STROKE);
		accessoryPaint.setStrokeWidth(2);
		accessoryPaint.setStrokeCap(Paint.Cap.ROUND);

		highlightedAccessoryPaint = new Paint();
		highlightedAccessoryPaint.setColor(highlightedAccessoryColor);
		highlightedAccessoryPaint.setStyle(Paint.Style.STROKE);
		highlightedAccessoryPaint.setStrokeWidth(2);
		highlightedAccessoryPaint.setStrokeCap(Paint.Cap.ROUND);

		dividerPaint = new Paint();
		dividerPaint.setColor(borderColor);
		dividerPaint.setStyle(Paint.Style.STROKE);
		dividerPaint.setStrokeWidth(1);
		dividerPaint.setStrokeCap(Paint.Cap.ROUND);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float density = metrics.density;

		// Ten density-independent pixels, converted to pixels; at density 2.0 this is 20. onDraw
		// uses its own raw-pixel padding instead.
		padding = (int) (10*density);
	}


	/**
	 * Recolors the bookmark drawable to one flat color while keeping its outline. The color is
	 * filled over the whole bitmap first, then the icon is drawn with DST_IN, which keeps the fill
	 * only where the icon's pixels have alpha. A new bitmap is decoded and allocated on every
	 * call.
	 */
	public void setBookmarkIconColor (ImageView bookmarkIcon, int color) {
		Canvas canvas = new Canvas(); //Our canvas on which we will draw our new bitmap
		int arrow = R.drawable.icon_bookmark; // This arrow will be drawn in a bitmap without background color
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), arrow); //Create the initial bitmap with the new arrow
		// ARGB_8888 keeps an alpha channel, which the DST_IN step needs to cut out the shape.
		Bitmap colorFilledBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888); //Create the bitmap on which we will be drawing
		canvas.setBitmap(colorFilledBitmap); //Set our new bitmap as canvas
		Paint paint = new Paint();
		paint.setFilterBitmap(false);
		//Draw arrow shape - combination PorterDuff.Mode.DST_IN will only draw visible parts of the previous shape
		canvas.drawColor(color);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		paint.setXfermode(null);
		//Set our new bitmap to image view
		bookmarkIcon.setImageBitmap(colorFilledBitmap);
		bookmarkIcon.invalidate();
	}

	/**
	 * Registered by configureWithItem for the action "item-bookmark-" plus the item's _id. On each
	 * broadcast it re-reads the bookmark state from the item and recolors the icon to match.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("receiver", "Got message: ");
			if (item.isBookmarked(getContext())) {
				setBookmarkIconColor(bookmarkIcon, highlightColor);
			} else {
				setBookmarkIconColor(bookmarkIcon, baseColor);
			}
		}
	};

	/**
	 * Rebinds the row to an item, or only swaps the receiver when item is null. Each optional
	 * child (date, table image, bookmark badge, bookmark icon, subheading) is created on first
	 * need, updated on reuse, and removed and nulled when the new item has none. The label is laid
	 * out last because its RIGHT_OF and LEFT_OF rules depend on which of these children exist.
	 */
	public void configureWithItem(Item item, boolean bookmarkable) {
		this.item = item;
		// A reused row stops listening for its previous item.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
		if (item != null) {
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, new IntentFilter("item-bookmark-" + item._id));
		}
		if (item != null) {

			// Used as 0 or 1 flags. notable is 1 when the item has a "Notable" field at all,
			// whatever its value.
			int notable = 0;
			int bookmarked = 0;

			Field notableField = item.getRawField("Notable", getContext());
			if (notableField != null) {
				notable = 1;
				// A notableAccessoryColor of 0 means transparent, so the chevron falls back to the
				// normal accessory color.
				if (notableAccessoryColor != 0) {
					accessoryPaint.setColor(notableAccessoryColor);
				} else {
					accessoryPaint.setColor(accessoryColor);
				}
			}


			// Bookmarkable rows let the view's own pressed state swap backgrounds through a
			// StateListDrawable. The other rows swap colors by hand in
			// InRelationshipTouchListener.
			if (bookmarkable) {
				setOnTouchListener(new BookmarkTouchListener(this));
				StateListDrawable drawable = new StateListDrawable();
				Drawable drawable1 = null;
				if (backgroundShape != null) {
					drawable1 = new ShapeDrawable(backgroundShape);
					((ShapeDrawable) drawable1).getPaint().setColor(notable == 1 ? notableColor : highlightedBackgroundColor);
				} else {
					drawable1 = new ColorDrawable(notable == 1 ? notableColor : highlightedBackgroundColor);
				}

				// The pressed state must be added before the empty state set, because
				// StateListDrawable picks the first entry that matches and the empty set matches
				// every state.
				drawable.addState(new int[] { android.R.attr.state_pressed }, drawable1);
				Drawable drawable2 = null;
				if (backgroundShape != null) {
					drawable2 = new ShapeDrawable(backgroundShape);
					((ShapeDrawable) drawable2).getPaint().setColor(notable == 1 ? notableBackgroundColor : backgroundColor);
				} else {
					drawable2 = new ColorDrawable(notable == 1 ? notableBackgroundColor : backgroundColor);
				}
				drawable.addState(new int[] {}, drawable2);
				this.setBackgroundDrawable(drawable);
			} else {
				Log.e("IR", "setOnTouchListener?");
				// This listener does the highlight work itself, so the background here has only
				// the resting color: the notable background for notable items, the normal one
				// otherwise.
				setOnTouchListener(new InRelationshipTouchListener(this));
				Drawable drawable = null;
				if (backgroundShape != null) {
					drawable = new ShapeDrawable(backgroundShape);
					((ShapeDrawable) drawable).getPaint().setColor(notable  == 1 ? notableBackgroundColor : backgroundColor);
				} else {
					drawable = new ColorDrawable(notable == 1 ? notableBackgroundColor : backgroundColor);
				}
				this.setBackgroundDrawable(drawable);
			}

			// The date column appears only when there is a start date, the item is not notable,
			// and it has an "Is Event" field. If any of these fails, an existing dateView is
			// removed.
			int date = 0;
			Date startDate = (Date) item.getField("Start Date", getContext());
			Date endDate = (Date) item.getField("End Date", getContext());
			Field isEventField = item.getRawField("Is Event", getContext());

			if (startDate != null) {
				date = 1;
			}

			if (date == 1 && notable == 0 && isEventField != null) {
				if (dateView == null) {
					dateView = new TextView(getContext());
					dateView.setId(DATE_ID);
					dateView.setTextSize(16);
					dateView.setGravity(Gravity.RIGHT);
					addView(dateView);
				}
				if (notable == 1) {
					dateView.setTextColor(notableColor);
				} else {
					dateView.setTextColor(dateTextColor);
				}
				// A start at 00:00 formats as "12:00" with the marker "am" or "AM", as the locale gives it.
				boolean isStartMidnight = (DateFormat.format("h:mm", startDate).equals("12:00") && DateFormat.format("aa", startDate).toString().equalsIgnoreCase("am")) ? true : false;
				// With no end date this stays true, but the date-only branch below also needs an
				// end date, so a lone midnight start still gets a time line.
				boolean isEndMidnight = true;
				if (endDate != null) {
					isEndMidnight = (DateFormat.format("h:mm", endDate).equals("12:00") && DateFormat.format("aa", endDate).toString().equalsIgnoreCase("am")) ? true : false;
				}
				String startString = "";
				// An item running from midnight to midnight shows only its start date. Any other
				// item also gets a second line with the time and an uppercased marker, so a 14:05
				// start shows 2:05 and its marker under the date.
				if (isStartMidnight && endDate != null && isEndMidnight) {
					startString = (String) DateFormat.format("MM/dd/yy", startDate);
				} else {
					startString = (String) DateFormat.format("MM/dd/yy", startDate) + "\n" + ((String) DateFormat.format("h:mm AA", startDate)).toUpperCase();
				}
				dateView.setText(startString);
				// The layout params are only a RelativeLayout.LayoutParams after addView, so this
				// cast relies on dateView having been added.
				LayoutParams dateViewLP = (LayoutParams) dateView.getLayoutParams();
				dateViewLP.addRule(ALIGN_PARENT_RIGHT);
				dateViewLP.addRule(CENTER_VERTICAL);
				dateView.setLayoutParams(dateViewLP);
				// The 35-pixel right padding keeps the text clear of the chevron drawn in onDraw.
				dateView.setPadding(0, padding, 35, padding);
			} else if (dateView != null) {
				removeView(dateView);
				dateView = null;
			}


			// The image is shown only when the "Table Image" field is set and SynchronizerService
			// returns a drawable for it. A missing field removes the view; a field that resolves
			// to no drawable leaves any existing imageView as it was.
			Drawable image = null;
			String picture = (String) item.getField("Table Image", getContext());
			if (picture != null) {
				image = SynchronizerService.getDrawable(picture, 100, getContext());
				if (image != null) {
					if (imageView == null) {
						imageView = new ImageView(getContext());
						imageView.setId(IMAGE_ID);
						addView(imageView);
					}
					imageView.setImageDrawable(image);
					imageView.measure(imageView.getWidth(), imageView.getHeight());
					// A measured height under 100 pixels gets a left margin equal to the padding.
					LayoutParams imageViewLP = (LayoutParams) imageView.getLayoutParams();
					imageViewLP.addRule(ALIGN_PARENT_LEFT);
					imageViewLP.addRule(CENTER_VERTICAL);

					if (imageView != null && imageView.getMeasuredHeight() < 100) {
						imageViewLP.leftMargin = padding;
					} 
					imageView.setLayoutParams(imageViewLP);
					imageView.setPadding(0, 0, 0, 0);
				}
			} else if (imageView != null) {
				removeView(imageView);
				imageView = null;
			}

			Resources res = getResources();
			// getIdentifier returns 0 when the package has no drawable named "bookmarked"; the
			// badge is then neither added nor removed.
			int bookmarkImageId = res.getIdentifier("bookmarked", "drawable", getContext().getPackageName());
			if (bookmarkImageId > 0) {
				bookmarked = item.isBookmarked(getContext()) ? 1 : 0;
				if (bookmarked == 1) {
					if (bookmarkImage == null) {
						Drawable bookmarkImageDrawable = res.getDrawable(bookmarkImageId);
						bookmarkImage = new ImageView(getContext());
						bookmarkImage.setImageDrawable(bookmarkImageDrawable);
						bookmarkImage.setId(BOOKMARK_IMAGE_ID);

						bookmarkImage.measure(bookmarkImage.getWidth(), bookmarkImage.getHeight());
						addView(bookmarkImage);
					}

					// With a table image, the badge sits inside the image's bottom-right corner
					// with a 5-pixel inset. For a measured 100×100 image and a 20×20 badge, both
					// margins come out as 100 − 20 − 5 = 75.
					if (imageView != null) {
						LayoutParams bookmarkImageViewLP = (LayoutParams) bookmarkImage.getLayoutParams();
						bookmarkImageViewLP.addRule(ALIGN_TOP, imageView.getId());
						bookmarkImageViewLP.addRule(ALIGN_LEFT, imageView.getId());
						bookmarkImageViewLP.leftMargin = imageView.getMeasuredWidth() - bookmarkImage.getMeasuredWidth() - 5;
						bookmarkImageViewLP.topMargin = imageView.getMeasuredHeight() - bookmarkImage.getMeasuredHeight() - 5;
						bookmarkImage.setLayoutParams(bookmarkImageViewLP);
					} else {
						// Without an image the badge is pinned to the left and centered by margin
						// using the row's current height. For a row 80 pixels high and a badge 20
						// high, the top margin is (80 − 20) / 2 = 30.
						LayoutParams bookmarkImageViewLP = (LayoutParams) bookmarkImage.getLayoutParams();
						bookmarkImageViewLP.addRule(ALIGN_PARENT_LEFT);
						bookmarkImageViewLP.addRule(ALIGN_PARENT_TOP);
						bookmarkImageViewLP.leftMargin = 5;
						bookmarkImageViewLP.topMargin = (this.getHeight() - bookmarkImage.getMeasuredHeight()) / 2;
						bookmarkImage.setLayoutParams(bookmarkImageViewLP);
					}
				} else if (bookmarkImage != null) {
					removeView(bookmarkImage);
					bookmarkImage = null;
				}
			}

			// The icon is shown only when the item supplies bookmark button text; the text itself
			// is not displayed. The same icon, created here with BOOKMARK_ICON_ID, is what both
			// touch listeners test taps against.
			String bookmarkText = item.bookmark_button_text(getContext());
			if (bookmarkText != null) {
				if (bookmarkIcon == null) {
					bookmarkIcon = new ImageView(getContext());
					addView(bookmarkIcon);
				}
				bookmarkIcon.setBackgroundColor(Color.TRANSPARENT);
				if (item.isBookmarked(getContext())) {
					setBookmarkIconColor(bookmarkIcon, highlightColor);
				} else {
					setBookmarkIconColor(bookmarkIcon, baseColor);
				}
				bookmarkIcon.setId(BOOKMARK_ICON_ID);
				LayoutParams bookmarkIconLP = (LayoutParams) bookmarkIcon.getLayoutParams();
				bookmarkIconLP.addRule(ALIGN_PARENT_LEFT);
				bookmarkIconLP.addRule(ALIGN_PARENT_TOP);
				bookmarkIcon.setLayoutParams(bookmarkIconLP);
				// The padding is 5 dp on the left, top and bottom and none on the right.
				float density =  getContext().getResources().getDisplayMetrics().density;
				bookmarkIcon.setPadding((int)(5*density), (int)(5*density), (int)(0*density), (int)(5*density));
			} else if (bookmarkIcon != null) {
				removeView(bookmarkIcon);
				bookmarkIcon = null;
			}


			item.isBookmarked(getContext());


			// An empty string is treated like null, here and in the layout below, so it never
			// creates a subheading view.
			String subheading = (String) item.getField("Table Subheading", getContext());
			// For this one application package only, an empty subheading is replaced by the names
			// of the related "Companies" items, joined with ", "; two related items named A and B
			// give "A, B".
			if (getContext().getPackageName().equals("com.bluepanestudio.BTIS" )) {
				if (subheading == null || "".equals(subheading)) {
					Field companyField = item.getRawField("Companies", getContext());
					if (companyField != null) {
						StringBuilder builder = new StringBuilder();
						List<Item> companies = companyField.getRelated();
						for (int i = 0; i < companies.size(); i++) {
							Item company = companies.get(i);
							if (builder.length() > 0) {
								builder.append(", ");
							}
							builder.append(company.name);
						}
						subheading = builder.toString();
					}
				}
			}

			if (labelView == null) {
				labelView = new TextView(getContext());
				labelView.setId(LABEL_ID);
				labelView.setTextSize(16);
				addView(labelView);
			}
			// Notable items use notableColor for the label text.
			if (notable == 1) {
				labelView.setTextColor(notableColor);
			} else {
				labelView.setTextColor(textColor);
			}
			labelView.setText(item.name.trim());
			// Rules are set with a value and cleared with 0, so every branch clears the rule the
			// other branches may have left on a reused row. The label goes right of the first
			// present child, checked in the order table image, bookmark badge, bookmark icon; it
			// goes left of the date column when there is one.
			LayoutParams labelViewLP = (LayoutParams) labelView.getLayoutParams();
			if (imageView != null) {
				labelViewLP.addRule(RIGHT_OF, imageView.getId());
				labelViewLP.addRule(ALIGN_PARENT_LEFT, 0);
			} else if (bookmarkImage != null) {
				labelViewLP.addRule(RIGHT_OF, bookmarkImage.getId());
				labelViewLP.addRule(ALIGN_PARENT_LEFT, 0);
			} else if (bookmarkIcon != null) {
				labelViewLP.addRule(RIGHT_OF, bookmarkIcon.getId());
				labelViewLP.addRule(ALIGN_PARENT_LEFT, 0);
			} else {
				labelViewLP.addRule(RIGHT_OF, 0);
				labelViewLP.addRule(ALIGN_PARENT_LEFT);
			}
			if ( dateView == null) {
				labelViewLP.addRule(ALIGN_PARENT_RIGHT);
				labelViewLP.addRule(LEFT_OF, 0);
			} else {
				labelViewLP.addRule(ALIGN_PARENT_RIGHT, 0);
				labelViewLP.addRule(LEFT_OF, dateView.getId());
			}
			// Without a subheading the label is plain and centered vertically. With one it is bold
			// and top-aligned with no bottom padding, so the subheading placed BELOW it sits
			// directly under it.
			if (subheading == null || "".equals(subheading)) {
				labelView.setTypeface(Typeface.DEFAULT);
				labelViewLP.addRule(ALIGN_PARENT_TOP, 0);
				labelViewLP.addRule(CENTER_VERTICAL);
				labelView.setPadding(padding, padding, (dateView == null ? 35 : padding), padding);
			} else {
				labelView.setTypeface(Typeface.DEFAULT_BOLD);
				labelViewLP.addRule(ALIGN_PARENT_TOP);
				labelViewLP.addRule(CENTER_VERTICAL, 0);
				labelView.setPadding(padding, padding, (dateView == null ? 35 : padding), 0);
			}
			labelView.setLayoutParams(labelViewLP);
			// The subheading only steps right of the table image; unlike the label, it ignores the
			// bookmark badge and icon.
			if (subheading != null && !"".equals(subheading)) {
				if (subheadingView == null) {
					subheadingView = new TextView(getContext());
					subheadingView.setId(SUBHEADING_ID);
					subheadingView.setTextSize(16);
					addView(subheadingView);
				}
				if (notable == 1) {
					subheadingView.setTextColor(notableColor);
				} else {
					subheadingView.setTextColor(subheadingTextColor);
				}
				subheadingView.setText(subheading);
				LayoutParams subheadingViewLP = (LayoutParams) subheadingView.getLayoutParams();
				subheadingViewLP.addRule(BELOW, labelView.getId());
				// As for the label, each branch clears the rule a reused row may still carry.
				if (imageView == null) {
					subheadingViewLP.addRule(RIGHT_OF, 0);
					subheadingViewLP.addRule(ALIGN_PARENT_LEFT);
				} else {
					subheadingViewLP.addRule(RIGHT_OF, imageView.getId());
					subheadingViewLP.addRule(ALIGN_PARENT_LEFT, 0);
				}
				if ( dateView == null) {
					subheadingViewLP.addRule(ALIGN_PARENT_RIGHT);
					subheadingViewLP.addRule(LEFT_OF, 0);
				} else {
					subheadingViewLP.addRule(ALIGN_PARENT_RIGHT, 0);
					subheadingViewLP.addRule(LEFT_OF, dateView.getId());
				}
				subheadingView.setLayoutParams(subheadingViewLP);
				subheadingView.setPadding(padding, 0, padding, padding);
			} else if (subheadingView != null){
				removeView(subheadingView);
				subheadingView = null;
			}

		}
	}

	/**
	 * Shows a plain text row in place of an item. It sets the same background and listener scheme
	 * as configureWithItem, without notable colors. It then removes the date, image and subheading
	 * views and stretches the label over the whole row. The bookmark badge and icon, if present,
	 * stay in place.
	 */
	public void configureWithLabel(String label, boolean bookmarkable) {
		if (bookmarkable) {
			setOnTouchListener(new BookmarkTouchListener(this));
			StateListDrawable drawable = new StateListDrawable();
			Drawable drawable1 = null;
			if (backgroundShape != null) {
				drawable1 = new ShapeDrawable(backgroundShape);
				((ShapeDrawable) drawable1).getPaint().setColor(highlightedBackgroundColor);
			} else {
				drawable1 = new ColorDrawable(highlightedBackgroundColor);
			}
			drawable.addState(new int[] { android.R.attr.state_pressed }, drawable1);
			Drawable drawable2 = null;
			if (backgroundShape != null) {
				drawable2 = new ShapeDrawable(backgroundShape);
				((ShapeDrawable) drawable2).getPaint().setColor(backgroundColor);
			} else {
				drawable2 = new ColorDrawable(backgroundColor);
			}
			drawable.addState(new int[] {}, drawable2);
			this.setBackgroundDrawable(drawable);
		} else {
			setOnTouchListener(new InRelationshipTouchListener(this));
			Drawable drawable = null;
			if (backgroundShape != null) {
				drawable = new ShapeDrawable(backgroundShape);
				((ShapeDrawable) drawable).getPaint().setColor(backgroundColor);
			} else{
				drawable = new ColorDrawable(backgroundColor);
			}
			this.setBackgroundDrawable(drawable);
		}

		// The stored item is left as it was, so the touch listeners still read bookmark state from
		// the last configured item.
		this.label = label;

		if (dateView != null) {
			removeView(dateView);
			dateView = null;
		}

		if (imageView != null) {
			removeView(imageView);
			imageView = null;
		}

		if (subheadingView != null) {
			removeView(subheadingView);
			subheadingView = null;
		}

		// Text color is set only when the label view is created here; a label view kept from an
		// earlier configure call keeps the color it had.
		if (labelView == null) {
			labelView = new TextView(getContext());
			labelView.setId(LABEL_ID);
			labelView.setTextSize(16);
			labelView.setTextColor(textColor);
			addView(labelView);
		}
		labelView.setText(label);
		// Aligning to all four parent edges makes the label fill the row; padding then insets the
		// text.
		LayoutParams labelViewLP = (LayoutParams) labelView.getLayoutParams();
		labelViewLP.addRule(ALIGN_PARENT_LEFT);
		labelViewLP.addRule(ALIGN_PARENT_RIGHT);
		labelViewLP.addRule(ALIGN_PARENT_TOP);
		labelViewLP.addRule(ALIGN_PARENT_BOTTOM);
		labelView.setLayoutParams(labelViewLP);
		labelView.setPadding(padding, padding, 35, padding);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// These shadow the field and are raw pixels, not density-scaled.
		int padding = 10;
		int accessoryOffset = 14;
		// Draws a right-pointing chevron near the right edge. For a 400-pixel-wide, 80-pixel-high
		// row, x = 400 − 10 − 14 = 376 and y = 40. The two strokes run from (376, 32) and (376,
		// 48) to the tip at (384, 40).
		int x = getWidth() - padding - accessoryOffset;
		int y = Math.round(getHeight()/2);
		canvas.drawLine(x , y - 8, x + 8, y, (isHighlighted) ? highlightedAccessoryPaint : accessoryPaint);
		canvas.drawLine(x , y + 8, x + 8, y, (isHighlighted) ? highlightedAccessoryPaint : accessoryPaint);

		// The divider is drawn one pixel above the bottom so it lies inside the row's bounds.
		if (showBottomBorder) {
			canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
		}
	}

	/**
	 * This only stores the flag; the border appears or disappears when the row is next drawn.
	 */
	public void setShouldShowBottomBorder(boolean shouldShow) {
		showBottomBorder = shouldShow;
	}

	/**
	 * Used on bookmarkable rows. A press that starts within the icon's width from the row's left
	 * edge toggles the bookmark on ACTION_DOWN and consumes that event. Every other event returns
	 * false, so the view's own handling sets the pressed state that the StateListDrawable
	 * background shows.
	 */
	public static class BookmarkTouchListener implements View.OnTouchListener {
		final ItemRow row;

		public BookmarkTouchListener(ItemRow row) {
			this.row = row;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// performClick is called for every event passed to the listener, not only for a
			// completed tap.
			v.performClick();
			boolean bookmarked = false;
			if (row.item != null) {
				bookmarked = row.item.isBookmarked(row.getContext());
			}
			float x = event.getX();
			event.getY();
			// The x test compares against the icon's width alone, which works because the icon is
			// pinned to the parent's left edge.
			if (row.bookmarkIcon != null && x < row.bookmarkIcon.getWidth()) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The icon takes the color of the new state: a row that was bookmarked turns
					// baseColor, otherwise highlightColor.
					row.item.bookmark(!bookmarked, row.getContext());
					row.setBookmarkIconColor(row.bookmarkIcon, (bookmarked) ? row.baseColor : row.highlightColor);
					return true;
				default:
					break;
				}
			}
			return false;
		}
	}

	/**
	 * Used on non-bookmarkable rows, whose background has no pressed state. Taps over the bookmark
	 * icon toggle the bookmark on ACTION_DOWN. Anywhere else, ACTION_DOWN switches the texts,
	 * background and chevron to highlight colors, and ACTION_UP or ACTION_CANCEL restores the
	 * resting colors.
	 */
	public static class InRelationshipTouchListener implements View.OnTouchListener {

		final ItemRow row;

		public InRelationshipTouchListener(ItemRow row) {
			this.row = row;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// notable is recomputed from the item on every event rather than taken from the
			// configure step.
			boolean notable = false;
			boolean bookmarked = false;
			if (row.item != null) {
				notable = (row.item.getRawField("Notable", row.getContext()) != null);
				bookmarked = row.item.isBookmarked(row.getContext());
			}

			float x = event.getX();
			event.getY();
			if (row.bookmarkIcon != null && x < row.bookmarkIcon.getWidth()) {
				// One tap toggles once, on its ACTION_DOWN.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					row.item.bookmark(!bookmarked, row.getContext());
					row.setBookmarkIconColor(row.bookmarkIcon, (bookmarked) ? row.baseColor : row.highlightColor);
				}
			} else {
				// The highlight reads labelView unconditionally, so it relies on a configure call
				// having created the label first.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					row.isHighlighted = true;
					row.labelView.setTextColor(row.highlightedTextColor);
					if (row.dateView != null) {
						row.dateView.setTextColor(row.highlightedTextColor);
					}
					if (row.subheadingView != null) {
						row.subheadingView.setTextColor(row.highlightedTextColor);
					}
					Drawable drawable = null;
					if (row.backgroundShape != null) {
						drawable = new ShapeDrawable(row.backgroundShape);
						(((ShapeDrawable) drawable).getPaint()).setColor(notable ? row.notableColor : row.highlightedBackgroundColor);
					} else {
						drawable = new ColorDrawable(notable ? row.notableColor : row.highlightedBackgroundColor);
					}
					row.setBackgroundDrawable(drawable);
					break;
				// The restored date color is always dateTextColor, while the label and subheading
				// return to notableColor for notable items.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					row.isHighlighted = false;
					row.labelView.setTextColor(notable ? row.notableColor : row.textColor);
					if (row.dateView != null) {
						row.dateView.setTextColor(row.dateTextColor);
					}
					if (row.subheadingView != null) {
						row.subheadingView.setTextColor(notable ? row.notableColor : row.subheadingTextColor);
					}
					Drawable drawable1 = null;
					if (row.backgroundShape != null) {
						drawable1 = new ShapeDrawable(row.backgroundShape);
						(((ShapeDrawable) drawable1).getPaint()).setColor(notable ? row.notableBackgroundColor : row.backgroundColor);
					} else {
						drawable1 = new ColorDrawable(notable ? row.notableBackgroundColor : row.backgroundColor);
					}
					row.setBackgroundDrawable(drawable1);
				default:
					break;
				}
			}
			// Returning false, even after a bookmark toggle, leaves the event to the view's own
			// touch handling.
			return false;
		}

	}
}
