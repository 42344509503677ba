/*
 * One footer cell laid out in a RelativeLayout: an optional icon or text label on the left, with
 * an optional heading above a subheading to its right. The config type picks the left view, and a
 * non-empty heading makes the button expandable. A subheading appears when either subheading text
 * or an api_url is set; with only an api_url, ReadAPITask fills it in later. Expanding and
 * collapsing switch the heading views' visibility and the button's LinearLayout weight, driven by
 * the owning FooterBar, whose expand method the icon's touch handler calls.
 */
package com.lanreno.universal.template.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanreno.universal.template.R;
import com.lanreno.universal.template.data.SynchronizerService;

class FooterBarButton extends RelativeLayout
{
	private ImageView iv;
	private TextView tv;
	private TextView heading;
	TextView subheading;
	FooterBarButtonConfig config;
	/**
	 * bar and footerBar receive the same FooterBar from FooterBar's constructor; the touch
	 * handlers reach it through getFooterBar.
	 */
	final FooterBar bar;
	private FooterBar footerBar;
	/**
	 * Unique per position, e.g. "-footer-0"; ReadAPITask starts its SharedPreferences keys with
	 * it.
	 */
	String prefix;
	private boolean expandable = false;
	public boolean forceExpandable = false;
	
	public FooterBarButton(FooterBar bar, Context context, FooterBarButtonConfig config, FooterBar footerBar, String prefix)
	{
		super(context);
		this.bar = bar;
		this.config = config;
		this.footerBar = footerBar;
		this.prefix = prefix;
		
		// Converts dp to pixels: 5dp at density 2.0 gives 10px of padding.
		float scale = context.getResources().getDisplayMetrics().density;
		
		setPadding((int)(5 * scale), (int)(5 * scale), (int)(5 * scale), (int)(5 * scale));
				
		// Any other type, or a null type, leaves both iv and tv null, so the heading and
		// subheading then have no left view to sit right of.
		if ("twitter".equals(config.type) || "image".equals(config.type))
		{
			iv = new ImageView(context);
			// Ids 1 to 4 exist so RelativeLayout rules such as RIGHT_OF and BELOW can refer to
			// sibling views.
			iv.setId(1);
		
			if ("twitter".equals(config.type))
			{
				iv.setImageResource(R.drawable.twitter_icon);
			}
			else
			{
				Drawable d = SynchronizerService.getDrawable(config.image, 100, context);
			
				if (d != null)
					iv.setImageDrawable(d);
			}
		
			// Added before its layout params are read, because addView gives the child default
			// RelativeLayout params to which the rules are then added.
			addView(iv);
		
			LayoutParams rlp = (LayoutParams)iv.getLayoutParams();
			rlp.addRule(ALIGN_PARENT_TOP);
			rlp.addRule(ALIGN_PARENT_LEFT);
			rlp.addRule(ALIGN_PARENT_BOTTOM);
			rlp.width = LayoutParams.WRAP_CONTENT;
			rlp.height = LayoutParams.FILL_PARENT;
			iv.setLayoutParams(rlp);
		}
		else if ("text".equals(config.type))
		{
			tv = new TextView(context);
			tv.setId(2);
			tv.setText(config.text);
			tv.setTextSize(17);
			tv.setTextColor(0xff333333);
			tv.setPadding(0, (int)(5 * scale), 0, (int)(5 * scale));
		
			addView(tv);
		
			LayoutParams rlp = (LayoutParams)tv.getLayoutParams();
			rlp.addRule(ALIGN_PARENT_TOP);
			rlp.addRule(ALIGN_PARENT_LEFT);
			rlp.addRule(ALIGN_PARENT_BOTTOM);
			tv.setLayoutParams(rlp);
		}
		
		// Only a non-empty heading makes the button expandable; a subheading alone does not.
		if (config.heading != null && !"".equals(config.heading))
		{
			expandable = true;
			
			heading = new TextView(context);
			heading.setId(3);
			heading.setTextSize(12);
			heading.setText(config.heading);
			heading.setTextColor(0xff333333);
			heading.setGravity(Gravity.LEFT);
			heading.setEllipsize(TextUtils.TruncateAt.END);
			heading.setSingleLine(true);
		
			addView(heading);
		
			LayoutParams rlp = (LayoutParams)heading.getLayoutParams();
			rlp.addRule(ALIGN_PARENT_RIGHT);
			rlp.addRule(ALIGN_PARENT_TOP);
			rlp.leftMargin = (int)(10 * scale);
		
			if (iv != null)
				rlp.addRule(RIGHT_OF, iv.getId());
			else if (tv != null)
				rlp.addRule(RIGHT_OF, tv.getId());
		
			heading.setLayoutParams(rlp);
		}
		
		// Fixed subheading text takes priority over api_url; with both set, no fetch is started.
		if ((config.subheading != null && !"".equals(config.subheading)) || (config.api_url != null && !"".equals(config.api_url)))
		{
			subheading = new TextView(context);
			subheading.setId(4);
			subheading.setTextSize(12);
			subheading.setTextColor(0xff666666);
			subheading.setGravity(Gravity.LEFT);
			subheading.setEllipsize(TextUtils.TruncateAt.END);
			subheading.setSingleLine(true);
			
			addView(subheading);
			LayoutParams rlp = (LayoutParams)subheading.getLayoutParams();
			rlp.addRule(ALIGN_PARENT_RIGHT);
			rlp.addRule(ALIGN_PARENT_BOTTOM);
			rlp.leftMargin = (int)(10 * scale);
			
			if (heading != null)
				rlp.addRule(BELOW, heading.getId());
			
			if (iv != null)
				rlp.addRule(RIGHT_OF, iv.getId());
			else if (tv != null)
				rlp.addRule(RIGHT_OF, tv.getId());
			
			subheading.setLayoutParams(rlp);
			
			if (config.subheading != null && !"".equals(config.subheading))
			{
				subheading.setText(config.subheading);
			}
			else if (config.api_url != null && !"".equals(config.api_url))
			{
				// Runs in the background; until it finishes, the subheading stays empty.
				ReadAPITask task = new ReadAPITask(this);
				task.execute(new Void[] {});
			}
		}
		
		if (expandable)
		{
			// Returning true consumes every event so that ACTION_UP reaches this listener; a tap
			// opens expanded_url once ReadAPITask has set it, otherwise url, and does nothing when
			// both are empty.
			OnTouchListener headingTouchHandler = new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					Log.e("FB", "Touch? " + event);
					
					switch (event.getAction()) { 
						case MotionEvent.ACTION_UP:
							v.performClick();
							
							String expanded_url = getConfig().expanded_url;
							
							if (expanded_url != null && !"".equals(expanded_url))
							{
								Uri uri = Uri.parse(expanded_url);
								
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								getContext().startActivity(Intent.createChooser(intent, "Open URL Using:"));
							}
							else
							{
								String url = getConfig().url;
							
								if (url != null && !"".equals(url))
								{
									Uri uri = Uri.parse(url);
								
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									getContext().startActivity(Intent.createChooser(intent, "Open URL Using:"));
								}
							}
							break;
					}
				
					return true;				
				} 
			};
			
			if (heading != null)
				heading.setOnTouchListener(headingTouchHandler);
			
			if (subheading != null)
				subheading.setOnTouchListener(headingTouchHandler);
				
			OnTouchListener iconTouchHandler = new OnTouchListener() { 
				public boolean onTouch(View v, MotionEvent event) { 
					Log.e("FB", "touchHandler onTouch? " + event);
					
					switch (event.getAction()) { 
						case MotionEvent.ACTION_UP:
							v.performClick();
						
							// Width 0 means expanded, because expand sets width 0 with weight 1
							// while collapse sets a measured pixel width; a first tap expands the
							// button and a second opens its url.
							LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)getLayoutParams();
						
							// an expanded button has zero width and takes up the weight
							if (llp.width == 0)
							{
					        	String url = getConfig().url;
			            
					        	if (url != null && !"".equals(url))
					        	{
					        		Uri uri = Uri.parse(url);
		            	
					        		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        		getContext().startActivity(Intent.createChooser(intent, "Open URL Using:"));
					        	}
							}
							else
							{
								getFooterBar().expand(FooterBarButton.this);
							}
							break;
					} 
                 
					return true; 
				} 
			}; 
			
			if (iv != null)
				iv.setOnTouchListener(iconTouchHandler);
			else if (tv != null)
				tv.setOnTouchListener(iconTouchHandler);
		}
		else
		{
			// Without a heading there is nothing to reveal, so a tap on the icon goes straight to
			// expanded_url or url, like the heading handler above.
			OnTouchListener iconTouchHandler = new OnTouchListener() { 
				public boolean onTouch(View v, MotionEvent event) { 
					switch (event.getAction()) { 
						case MotionEvent.ACTION_UP:
							String expanded_url = getConfig().expanded_url;
							
							if (expanded_url != null && !"".equals(expanded_url))
							{
								Uri uri = Uri.parse(expanded_url);
								
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								getContext().startActivity(Intent.createChooser(intent, "Open URL Using:"));
							}
							else
							{
								String url = getConfig().url;
							
								if (url != null && !"".equals(url))
								{
									Uri uri = Uri.parse(url);
								
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									getContext().startActivity(Intent.createChooser(intent, "Open URL Using:"));
								}
							}
							break;
					} 
                 
					return true; 
				} 
			}; 
			
			if (iv != null)
				iv.setOnTouchListener(iconTouchHandler);
			else if (tv != null)
				tv.setOnTouchListener(iconTouchHandler);
		}
	}
	
	/**
	 * Hides the right-hand texts first so the measure covers only what stays visible, then fixes
	 * that width and drops the weight.
	 */
	public void collapse()
	{
		if (heading != null)
			heading.setVisibility(View.GONE);
		
		if (subheading != null)
			subheading.setVisibility(View.GONE);
		
		measure(getWidth(), getHeight());
		
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)getLayoutParams();
		llp.width = getMeasuredWidth();
		llp.weight = 0;
		setLayoutParams(llp);
	}
	
	/**
	 * Requires the button to be inside a LinearLayout already, because its params are cast to
	 * LinearLayout.LayoutParams.
	 */
	public void expand()
	{
		if (heading != null)
			heading.setVisibility(View.VISIBLE);
		
		if (subheading != null)
			subheading.setVisibility(View.VISIBLE);
		
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)getLayoutParams();
		llp.width = 0;
		llp.weight = 1;
		setLayoutParams(llp);
	}
	
	public FooterBarButtonConfig getConfig()
	{
		return config;
	}
	
	public FooterBar getFooterBar()
	{
		return footerBar;
	}

	/**
	 * Has no effect for text or unrecognised types, where iv is null.
	 */
	public void hideImageView() {
		if (this.iv != null) {
			this.iv.setVisibility(View.GONE);
		}
	}
}
