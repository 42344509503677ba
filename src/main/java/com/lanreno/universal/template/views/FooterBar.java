/*
 * Horizontal footer strip whose buttons and gradient colours come from the app's "UTFooterBar"
 * styles. The constructor builds a list of button configs once into a static cache that every
 * later instance shares. It then creates one FooterBarButton per config and expands the first.
 * Only one button is expanded at a time: expand collapses every sibling before widening the chosen
 * one, and the buttons call it back through their bar reference.
 */
package com.lanreno.universal.template.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FooterBar extends LinearLayout
{
	/**
	 * Built at most once per process, by the first constructor call that finds app data; later
	 * bars reuse it even if the styles change.
	 */
	private static ArrayList<FooterBarButtonConfig> configs = null;
	private int backgroundColorTop = 0xffebebeb;
	private int backgroundColorBottom = Color.LTGRAY;
			
	public FooterBar(final Context context)
	{
		super(context);
		
		App app = SynchronizerService.getApp(context);
		
		if (app != null)
		{
			if (configs == null)
			{
				configs = new ArrayList<FooterBarButtonConfig>();
				
				ArrayList<HashMap<String, Object>> buttonConfigs = (ArrayList<HashMap<String, Object>>)app.getStyles("UTFooterBar", "buttons");
				
				if (buttonConfigs != null)
				{
					for (HashMap<String, Object> config : buttonConfigs)
					{
						// Keys missing from an entry leave the matching config field at null, or
						// at 0 for the offsets.
						FooterBarButtonConfig fbbc = new FooterBarButtonConfig(this);
						
						if (config.containsKey("type"))
							fbbc.type = (String)config.get("type");
						
						if (config.containsKey("text"))
							fbbc.text = (String)config.get("text");
				
						if (config.containsKey("image"))
							fbbc.image = (String)config.get("image");
						
						if (config.containsKey("heading"))
							fbbc.heading = (String)config.get("heading");
						
						if (config.containsKey("subheading"))
							fbbc.subheading = (String)config.get("subheading");
						
						if (config.containsKey("url"))
							fbbc.url = (String)config.get("url");
						
						if (config.containsKey("api_url"))
							fbbc.api_url = (String)config.get("api_url");
						
						if (config.containsKey("offsetX"))
							fbbc.offsetX = ((Double)config.get("offsetX")).intValue();
						
						if (config.containsKey("offsetY"))
							fbbc.offsetY = ((Double)config.get("offsetY")).intValue();
						
						configs.add(fbbc);
					}
				}
				
				// Reversed so the last style entry becomes the leftmost button and is the one
				// expanded first: entries A, B, C give buttons C, B, A with C expanded.
				Collections.reverse(configs);
			}
			
			Log.e("FB", "Configs: " + configs);

			String footerTopColor = (String)app.getStyles("UTFooterBar", "topColor");
			
			if (footerTopColor != null)
				backgroundColorTop = Color.parseColor(footerTopColor.replace("0x", "#"));

			String footerBottomColor = (String)app.getStyles("UTFooterBar", "bottomColor");
			
			if (footerBottomColor != null)
				backgroundColorBottom = Color.parseColor(footerBottomColor.replace("0x", "#"));
		}
		
		setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {backgroundColorTop, backgroundColorBottom}));
		setOrientation(LinearLayout.HORIZONTAL);
		
		int i = 0;
		
		// Without app data the list is not built yet, and the bar stays empty.
		if (configs != null)
		{
			for (FooterBarButtonConfig config : configs)
			{
				FooterBarButton fbb = new FooterBarButton(this, context, config, this, "-footer-" + i);
				addView(fbb);
				i++;
			}
		}
		
		// Runs only after the buttons are added, because expand and collapse cast each child's
		// layout params to LinearLayout.LayoutParams.
		if (getChildCount() > 0)
			expand((FooterBarButton)getChildAt(0));
		
		if (getChildCount() > 0 && context.getPackageName().equals("com.bluepanestudio.nci_fyi_2011"))
		{
			((FooterBarButton)getChildAt(0)).hideImageView();
		}
		
				
		// Returning false leaves touches on the bar itself unconsumed.
		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
	
	/**
	 * Expects every child to be a FooterBarButton; the others get a fixed width and zero weight,
	 * so the given button, with width 0 and weight 1, takes the remaining space.
	 */
	protected void expand(FooterBarButton button)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			FooterBarButton fbb = (FooterBarButton)getChildAt(i);
			
			if (fbb != button)
				fbb.collapse();
		}
		
		button.expand();
	}
}
