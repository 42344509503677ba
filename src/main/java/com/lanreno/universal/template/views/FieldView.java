/*
 * Builds one field row of a detail view as a RelativeLayout: a bold name label on top, then value
 * views chosen by field type. Related items become ItemRow buttons, a URL or email becomes one
 * ItemRow that opens or composes it, HTML goes into a WebView with accordion panels from all
 * fields appended, and anything else becomes a TextView. Child ids count up from index times 100,
 * and each child sits BELOW the id before it, so views stack in creation order. isLast drops the
 * background and label and pins the first value view to the top.
 */
package com.lanreno.universal.template.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanreno.universal.template.activities.detail.ItemDetailFragment;
import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Field;
import com.lanreno.universal.template.models.raw.Item;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldView extends RelativeLayout {
	/**
	 * The field being shown; setup reads its type to choose the value view.
	 */
	private Field field;
	/**
	 * Stays null when isLast, so code touching it must stay on the non-last path.
	 */
	private TextView nameLabel;
	
	/**
	 * Without allFields, the html branch appends no accordion markup.
	 */
	@SuppressLint("NewApi") 
	public FieldView(Field f, Context c, int index, boolean isLast) {
		super(c);
		
		setup(f, c, index, isLast, null);
	}
	
	public FieldView(Field f, Context c, int index, boolean isLast, List<Field> allFields) {
		super(c);
		
		setup(f, c, index, isLast, allFields);
	}

	/**
	 * Builds collapsible panel markup for every field of type accordion. Each such value must be
	 * JSON array text; it is wrapped as {accordion: value} so org.json can parse it as an object
	 * with an unquoted key. A parse failure skips that field and keeps the markup built so far.
	 */
	private String getAccordionHTML(List<Field> allFields) {
		String html = "";
		int i = 0;
		for (Field f : allFields) {
			if (f.type.equals("accordion")) {
				String acc = f.value;
				try {
					JSONObject json = new JSONObject("{accordion: " + acc + "}");
					
					Log.e("FV", "Got accordion? " + json);
					
					JSONArray accarr = json.optJSONArray("accordion");
					if (accarr != null && accarr.length() > 0) {
					// The group wrapper opens at the first entry with a non-empty title and body.
					// So a field whose entries are all incomplete emits nothing and uses no group
					// number.
					boolean needFinish = false;
					// i numbers the accordion groups and j the entries of this one
					for (int j = 0; j < accarr.length(); j++) {
							JSONObject obj = accarr.getJSONObject(j);
							String title = obj.optString("title");
							String body = obj.optString("body");
							
							if (title != null && title.length() > 0 && body != null && body.length() > 0) {
								if (!needFinish) {
									needFinish = true;
									html += "<div class=\"panel-group\" id=\"accordion-" + i + "\">";
								}
								
								// Section ids join the group and entry numbers, e.g. group 0 entry
								// 2 gives section-02; data-parent names the enclosing group's id.
								html += "<div class=\"panel panel-default\">" +
										  "<div class=\"panel-heading\">" +
										    "<h4 class=\"panel-title\">" +
										      "<a data-toggle=\"collapse\" data-parent=\"#accordion-" + i + "\" href=\"#section-" + i + "" + j + "\">";
										      
										      html += obj.getString("title");
										      
										      html += 
										      "</a>" +
										    "</h4>" +
										  "</div>" +
										  "<div id=\"section-" + i + "" + j + "\" class=\"panel-collapse collapse\">" +
										    "<div class=\"panel-body\">";
										    
										    html += obj.getString("body");
										    
										    html += 
										    "</div>" +
										  "</div>" +
										"</div>";
							}
						}
						
						// i advances only after a group was opened, which keeps group ids
						// consecutive.
						if (needFinish) {
							i++;
							html += "</div>";
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return html;
	}

	private void setup(Field f, Context c, int index, boolean isLast, List<Field> allFields) {
		field = f;
		setId(index);
		// 8dp in pixels, e.g. 16 at density 2; used for padding, margins and label insets.
		int space = (int) (8 * c.getResources().getDisplayMetrics().density);
		setPadding(0, space, 0, space);
		
		// Child ids start at index*100: with index 3 the label is 301 and the first value view is
		// 302, placed BELOW 301.
		int id = index * 100;
		int nameLabelColor = 0xff999999;
		int valueLabelColor = 0xff999999;
		int bgColor = 0xffb4b4b4;
		
		App app = SynchronizerService.getApp(c);
		if (app != null) {
			String key = "UTFieldView";
			// Style values may use a 0x prefix, which becomes # for Color.parseColor; a missing
			// key keeps the gray default.
			String nameLabelColorS = (String) app.getStyles(key, "nameColor");
			if (nameLabelColorS != null) {
				nameLabelColor = Color.parseColor(nameLabelColorS.replace("0x", "#"));
			}
			String valueLabelColorS = (String) app.getStyles(key, "valueColor");
			if (valueLabelColorS != null) {
				valueLabelColor = Color.parseColor(valueLabelColorS.replace("0x", "#"));
			}
			
			String bgColorS = (String) app.getStyles(key, "backgroundColor");
			if (bgColorS != null) {
				bgColor = Color.parseColor(bgColorS.replace("0x", "#"));
			}
		}
		
		// The last field gets no rounded background, and neither do its relationship and link
		// rows, since they copy getBackground().
		if (!isLast) {
			ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[] { 4, 4, 4, 4, 4, 4, 4, 4 }, null, null));
	        background.getPaint().setColor(bgColor);
	        setBackgroundDrawable(background);
		}
        
        if (!isLast) {
        	nameLabel = new TextView(c);
        	nameLabel.setTypeface(Typeface.DEFAULT_BOLD);
        	nameLabel.setTextSize(16);
    		nameLabel.setTextColor(nameLabelColor);
    		nameLabel.setId(++id);
			
    		nameLabel.setText(field.name);
    		nameLabel.setPadding(space, 0, space, 0);
    		addView(nameLabel);
    		
    		LayoutParams params = (LayoutParams) nameLabel.getLayoutParams();
    		
    		params.addRule(ALIGN_PARENT_LEFT);
    		// ALIGN_PARENT_RIGHT together with ALIGN_PARENT_LEFT makes the child span the full
    		// width.
    		params.addRule(ALIGN_PARENT_RIGHT);
    		
    		params.addRule(ALIGN_PARENT_TOP);
        }
        
        boolean addedTop = false;
        
        if (field != null && field.type.equals("relationship")) {
        	List<Item> items = field.getRelated();
        	
        	for (int x = 0; x < items.size(); x++) {
        		Item item = items.get(x);
        		
        		final ItemRow tv;
        		
        		// The four branches reduce to one rule: every row except the last shows a bottom
        		// border.
        		if (x == 0) {
        			if (x + 1 == items.size()) {
        				tv = new ItemRow(c, null, "UTRelationshipButton");
        			} else {
        				tv = new ItemRow(c, null, "UTRelationshipButton");
        				tv.setShouldShowBottomBorder(true);
        			}
        		} else {
        			if (x + 1 == items.size()) {
        				tv = new ItemRow(c, null, "UTRelationshipButton");
        			} else {
        				tv = new ItemRow(c, null, "UTRelationshipButton");
        				tv.setShouldShowBottomBorder(true);
        			}
        		}
        		
        		// Every row is given the same drawable instance that this view uses as its
        		// background.
        		tv.setBackgroundDrawable(getBackground());
	    		
	    		String name = item.name;
	    		
	    		Context context = getContext();
	    		
	    		// Items with an Is Event field and a start date get that date's time prefixed to
	    		// their name.
	    		if (item.getRawField("Is Event", context) != null) {
	    			Date d = (Date) item.getField("Start Date", context);
	    			if (d != null) {
	    				name = DateFormat.format("h:mm A", d) + " - " + name;
	    			}
	    		}
	    		
	    		tv.configureWithLabel(name.trim(), false);
	    		
	    		Log.e("FV", "setting on click listener!");
	    		
	    		tv.setOnClickListener(ItemMergeAdapter.getOnClickListener(item));
	    		
	    		tv.setId(++id);
	    		
	    		addView(tv);
	    		
	    		LayoutParams params = (LayoutParams) tv.getLayoutParams();
	    		
	    		params.addRule(ALIGN_PARENT_LEFT);
	    		params.addRule(ALIGN_PARENT_RIGHT);
	    		
	    		// With isLast there is no label, so the first row takes the parent's top and later
	    		// rows chain below it. Otherwise the first row sits below the label at id - 1.
	    		if (isLast && !addedTop) {
	    			addedTop = true;
	    			params.addRule(ALIGN_PARENT_TOP);
	    		} else {
	    			// BELOW places the view below the given sibling id.
	    			params.addRule(BELOW, id - 1);
	    		}
	    		
	    		params.height = LayoutParams.WRAP_CONTENT;
	    		
	    		id = tv.getId();
	    		
	    		tv.setLayoutParams(params);
        	}
        } else if (field != null && (field.type.equals("url") || field.type.equals("email"))) {
        	final ItemRow tv = new ItemRow(c, null, "UTRelationshipButton");
			tv.setBackgroundDrawable(getBackground());
    		
    		String text = (String) field.value();
    		
    		// The URL text is shortened for display: a URL whose path is /a/b shows as its host
    		// plus /..., and a bare host shows alone.
    		if (field.type.equals("url")) {
    			try {
					URL url = new URL(text);
					text = url.getHost();
					
					if (url.getPath().length() > 1) {
						text = text + "/...";
					}
					
					// For twitter.com the path decides the text: /hashtag/foo splits into an empty
					// part, hashtag and foo and shows #foo, while /someone shows @someone.
					if (url.getHost().equals("twitter.com")) {
						String[] parts = url.getPath().split("/");
						if (url.getPath().length() > 1 && parts.length > 1) {
							if (parts[1].equals("hashtag")) {
								text = "#" + parts[2];
							} else {
								text = "@" + parts[1];
							}
						}
					}
					
				} catch (MalformedURLException e) {
					// just leave the original text
					e.printStackTrace();
				}
    		}
    		
    		tv.configureWithLabel(text, false);
    		
    		final String type = field.type;
    		// The click uses the raw value, not the shortened label; a null value makes the click
    		// do nothing.
    		final String url = (String) field.value();
    		
    		tv.setId(++id);
    		
    		addView(tv);
    		
    		tv.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if (url != null) {
						if (type.equals("url")) {
							Uri uri = Uri.parse(url);
							// Both actions go through a chooser; the email case builds a mailto:
							// URI so ACTION_SENDTO offers mail handlers.
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							getContext().startActivity(Intent.createChooser(intent,"Open URL Using:"));
						} else {
							Uri uri = Uri.parse("mailto:" + url);
							Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
							getContext().startActivity(Intent.createChooser(intent,"Send Email Using:"));
						}
					}
				}
			});
    		
    		LayoutParams params = (LayoutParams) tv.getLayoutParams();
    		
    		params.addRule(ALIGN_PARENT_LEFT);
    		params.addRule(ALIGN_PARENT_RIGHT);
    		
    		params.height = LayoutParams.WRAP_CONTENT;
    		
    		// With isLast there is no label, so this single row takes the parent's top.
    		if (isLast) {
    			params.addRule(ALIGN_PARENT_TOP);
    		} else {
    			params.addRule(BELOW, id - 1);
    		}
    		
    		id = tv.getId();
        } else if (field == null || field.type.equals("html")) {
        	
        	WebView tv = new WebView(c);
        	
        	addView(tv);
        	
        	// A null field, or a value that is null or the text null, renders as empty HTML, with
        	// any accordion markup still appended.
        	String html = field != null ? (String) field.value() : "";
        	
        	if (html == null || "null".equals(html)) {
        		html = "";
        	}
    		
    		String content;
    		if (allFields != null) {
    			content = html + getAccordionHTML(allFields);
    		} else {
    			content = html;
    		}
    		
    		ItemDetailFragment.loadHTMLIntoWebView(content, tv, !isLast);
    		
    		tv.setId(++id);
    		
    		tv.setBackgroundColor(Color.TRANSPARENT);
    		
    		// One specific package gets a white rounded background behind the web content.
    		if (getContext().getPackageName().equals("com.bluepanestudio.BTIS")) {
            	ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[] { 4, 4, 4, 4, 4, 4, 4, 4 }, null, null));
		        background.getPaint().setColor(Color.WHITE);
                tv.setBackgroundDrawable(background);
	        }
    		
    		LayoutParams params = (LayoutParams) tv.getLayoutParams();
    		
    		params.addRule(ALIGN_PARENT_LEFT);
    		params.addRule(ALIGN_PARENT_RIGHT);
    		
    		params.height = LayoutParams.WRAP_CONTENT;
    		
    		if (isLast) {
    			params.addRule(ALIGN_PARENT_TOP);
    		} else {
    			// Reached only when isLast is false, so nameLabel exists. The label gets 2dp of
    			// bottom padding and the row twice its usual bottom padding.
    			params.addRule(BELOW, id - 1);
    			params.leftMargin = space;
    			params.rightMargin = space;
    			
    			nameLabel.setPadding(space, 0, space, (int) (2 * c.getResources().getDisplayMetrics().density));
    			setPadding(0, space, 0, space * 2);
    		}
        } else {
        	TextView tv = new TextView(getContext());
        	
        	// Plain-text fallback; the value must be a String for this cast.
        	tv.setText((String) field.value());
        	tv.setTextSize(16);
    		tv.setTextColor(valueLabelColor);
        	tv.setId(++id);
        	tv.setPadding(space, space, space, space);
        	
        	addView(tv);
        	
        	LayoutParams params = (LayoutParams) tv.getLayoutParams();
        	
    		params.addRule(ALIGN_PARENT_LEFT);
    		params.addRule(ALIGN_PARENT_RIGHT);
    		
    		if (isLast) {
    			params.addRule(ALIGN_PARENT_TOP);
    		} else {
    			params.addRule(BELOW, id - 1);
    		}
    		
    		id = tv.getId();
        }
	}
}
