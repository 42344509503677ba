/*
 * Builds a bold, padded header row whose background and text colours come from the app's
 * "UTHeaderCell" styles when an App is available; otherwise it uses a white background and dark
 * grey text.
 */
package com.lanreno.universal.template.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.App;

public class ItemRowHeading extends TextView {

	String name;
	public ItemRowHeading(Context context, String name) {
		super(context);
		App app=SynchronizerService.getApp(context);
		int backgroundColor=Color.WHITE;
		int color=Color.parseColor("#333333");
		if(app!=null){
			String bg=(String) app.getStyles("UTHeaderCell","backgroundColor");
			// Style values written with a 0x prefix are turned into # form so Color.parseColor
			// accepts them, e.g. "0xFF0000" becomes "#FF0000".
			if(bg!=null)backgroundColor=Color.parseColor(bg.replace("0x", "#"));
			String c=(String) app.getStyles("UTHeaderCell","textColor");
			if(c!=null)color=Color.parseColor(c.replace("0x", "#"));
			
		}
		this.name=name;
		this.setText(name);
		this.setTextColor(color);
		this.setTextSize(16);
		this.setTypeface(Typeface.DEFAULT_BOLD);
		this.setBackgroundColor(backgroundColor);
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
		// Converts 10 density-independent pixels to pixels; at density 2.0 this gives 20 px of
		// padding on each side.
		int p = (int) (10*(metrics.density)); 
		this.setPadding(p, p, p, p);
	}
	
	

}
