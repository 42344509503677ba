/*
 * Builds a clickable button for one Block of a custom screen. The block's fields set the text
 * size, text color, size and label placement, and a click hands the block back to the activity's
 * launchBlock. The visuals come either from the block's portrait image or from its fill and border
 * colors. For images, getRoundedCornerBitmap runs twice to make a darkened pressed bitmap and a
 * normal one, and a StateListDrawable swaps them on press. Some sizes and colors depend on the
 * application's package name. getSetWidth and getSetHeight recompute the scaled size from the
 * block.
 */
package com.lanreno.universal.template.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.lanreno.universal.template.activities.ParentActivity;
import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.Block;

public class BlockButton extends Button{
	/**
	 * Source of every size, color and label setting; getBlock returns it, and getSetWidth and
	 * getSetHeight read it again.
	 */
	Block block;
	ParentActivity activity;
	
	/**
	 * Order matters here: the top gravity set early is overridden by the style and label rules
	 * that follow, and a color background then centers it again. p serves both as the activity
	 * that launches the block and as the context for loading the image.
	 */
	public BlockButton(final ParentActivity p, final String customScreenId, final Block b, String style) {
		super(p);
		
		block = b;
		activity = p;
		
		// Transparent default, so a block with neither image nor color shows only its text.
		setBackgroundResource(android.R.color.transparent);
		
		// Density converts the block's dp sizes to pixels, e.g. a portrait_width of 100 at density
		// 2 gives setWidth(200).
		float scale = getResources().getDisplayMetrics().density;
		
		// title_size is unboxed, so it must be non-null; zero or a negative value falls back to
		// 12sp.
		if (block.title_size > 0) {
			setTextSize(block.title_size.floatValue());
		} else {
			setTextSize(12);
		}
		
		if (block.text_color != null && !"".equals(block.text_color)) {
            // Accepts 0x-prefixed hex; values shorter than seven characters are right-padded with
            // zeros, so 0xFFF becomes #FFF and then #FFF000 before parsing.
            String color = block.text_color.replaceAll("0x", "#");
            while (color.length() < 7) {
                color += "0";
            }
            setTextColor(Color.parseColor(color));
        } else {
        	// Without a text color, one specific package gets black text and every other package
        	// gets white.
        	if (activity.getPackageName().equals("com.lanreno.artsplosure")) {
        		setTextColor(Color.BLACK);
        	} else {
        		setTextColor(Color.WHITE);
        	}
        	
        }
		
		setWidth((int) (block.portrait_width * scale));
		// The same package adds 60 to the height before scaling, e.g. 100 at density 2 gives 320
		// pixels instead of 200.
		if (activity.getPackageName().equals("com.lanreno.artsplosure")) {
			setHeight((int) ((block.portrait_height + 60) * scale));
		} else {
			setHeight((int) (block.portrait_height * scale));
		}
		
		if (activity.getPackageName().equals("com.lanreno.firstnight") || activity.getPackageName().equals("com.lanreno.artsplosure")) {
			setPadding(0, 0, 0, 0);
			setLines(2);
		}
		// The tag holds the block's order as an Integer for whoever reads the tag back; order must
		// be non-null for the unboxing.
		setTag(block.order.intValue());
		
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		setText(block.title);
		
		// In the blocks style the label is centered unless it is placed at the bottom, in which
		// case the top gravity set above stays.
		if ("blocks".equals(style)) {
			setPadding(0, 0, 0, 0);
			if (!"bottom".equals(block.label_position)) {
				setGravity(Gravity.CENTER);
			}
		}
		
		// A hidden label gets zero text size and null text, so nothing is drawn.
		if ("hidden".equals(block.label_position)) {
			setTextSize(0);
			setText(null);
		}
		
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses the captured constructor arguments, so each click launches the block this
				// button was built for.
				activity.launchBlock(customScreenId, b, p);
			}
		});
		
		if (block.image_portrait != null && !"".equals(block.image_portrait)) {
			// A null drawable leaves the transparent background and no image.
			Drawable d = SynchronizerService.getDrawable(block.image_portrait, -1, p);
			
			if (d != null) {
				float cornerRadius = b != null && b.corner_radius != null ? b.corner_radius.floatValue() : 0;
				
				// The cast requires the loaded drawable to be a BitmapDrawable.
				Bitmap original = ((BitmapDrawable) d).getBitmap();
				// The pressed state is added first because a StateListDrawable uses the first
				// matching entry. The empty state set added next matches every state, so reversing
				// the order would hide the pressed bitmap.
				Bitmap roundedPressed = getRoundedCornerBitmap(original, cornerRadius, true);
				Bitmap rounded = getRoundedCornerBitmap(original, cornerRadius, false);
				
				StateListDrawable stateListDraw = new StateListDrawable();
				stateListDraw.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(activity.getResources(), roundedPressed));
				stateListDraw.addState(new int[]{}, new BitmapDrawable(activity.getResources(), rounded));
				
				// The image sits above the text with its source bounds for tabs or a "below"
				// label, and fills the background for other block layouts. Any other style
				// leaves the image unused.
				if ("tabs".equals(style) || ("blocks".equals(style) && "below".equals(block.label_position))) {
					// Compound drawables need bounds; copying them from the loaded drawable keeps
					// the image at its own size.
					stateListDraw.setBounds(d.getBounds());
					setCompoundDrawables(null, stateListDraw, null, null);
				} else if ("blocks".equals(style)) {
					setBackgroundDrawable(stateListDraw);
				}
			}
		} else if (block.color != null && !"".equals(block.color)) {
			
			// Color blocks center their label whatever the style.
			setGravity(Gravity.CENTER);
			
			StateListDrawable stateListDraw = new StateListDrawable();
			
			if (block.border_color != null && !"".equals(block.border_color)) {
				// Each state is a two-layer LayerDrawable: the border-colored shape underneath and
				// the fill inset by 2 pixels on every side. This leaves a 2-pixel border ring
				// around the 10-pixel corner radius.
				ShapeDrawable shape1 = new ShapeDrawable(new RoundRectShape(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 }, null, null));
				String borderColor = block.border_color.replaceAll("0x", "#");
				shape1.getPaint().setColor(Color.parseColor(borderColor));
				
				ShapeDrawable shape2 = new ShapeDrawable(new RoundRectShape(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 }, null, null));
				String fillColor = block.color.replaceAll("0x", "#");
				int color = Color.parseColor(fillColor);
				
				// pressed state uses the background color darkened to 80% brightness
				float[] colorHSV = new float[3];
		        Color.colorToHSV(color, colorHSV);
		        colorHSV[2] *= 0.8f;
		        int newColor = Color.HSVToColor(colorHSV);
		        shape2.getPaint().setColor(newColor);
		        
		        LayerDrawable pressedColors = new LayerDrawable(new Drawable[]{shape1,shape2});
				pressedColors.setLayerInset(1, 2, 2, 2, 2);
				stateListDraw.addState(new int[]{android.R.attr.state_pressed}, pressedColors);
				
				// The unpressed state gets its own shape instances, mirroring the pressed layers
				// but with the undarkened fill.
				ShapeDrawable shape3 = new ShapeDrawable(new RoundRectShape(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 }, null, null));
				shape3.getPaint().setColor(Color.parseColor(borderColor));
				
				ShapeDrawable shape4 = new ShapeDrawable(new RoundRectShape(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 }, null, null));
				shape4.getPaint().setColor(Color.parseColor(fillColor));
				
				LayerDrawable unpressedColors = new LayerDrawable(new Drawable[]{shape3,shape4});
				unpressedColors.setLayerInset(1, 2, 2, 2, 2);
				stateListDraw.addState(new int[]{}, unpressedColors);
				
				setBackgroundDrawable(stateListDraw);
			} else {
				// Without a border, each state is a single rounded shape. The pressed fill is
				// darkened, e.g. pure red at brightness 1.0 drops to 0.8, about #CC0000.
				float[] colorHSV = new float[3];
		        Color.colorToHSV(Color.parseColor(block.color.replaceAll("0x", "#")), colorHSV);
		        colorHSV[2] *= 0.8f;
		        int newColor = Color.HSVToColor(colorHSV);
				
				ShapeDrawable shape1 = new ShapeDrawable(new RoundRectShape(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 }, null, null));
				shape1.getPaint().setColor(newColor);
				stateListDraw.addState(new int[]{android.R.attr.state_pressed}, shape1);
				
				ShapeDrawable shape2 = new ShapeDrawable(new RoundRectShape(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 }, null, null));
				shape2.getPaint().setColor(Color.parseColor(block.color.replaceAll("0x", "#")));
	            stateListDraw.addState(new int[]{}, shape2);
				
				setBackgroundDrawable(stateListDraw);
			}
		} else {
			// Only logs; the button keeps its transparent background and text.
			Log.e(getClass().getSimpleName(), "no image, no color?!");
		}
	}

	/**
	 * Returns a new bitmap holding the input clipped to a rounded rectangle of radius r, or null
	 * for a null bitmap; the input bitmap is only read.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float r, boolean highlighted) { 
	    Bitmap output = null; 
	   
	    if (bitmap != null) { 
	        output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        
	        Canvas canvas = new Canvas(output); 
	
	        Paint paint = new Paint(); 
	        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	        RectF rectF = new RectF(rect); 
	        
	        paint.setAntiAlias(true);
	        // Highlighting multiplies each channel by 0x88/0xFF, about 0.53, and adds 1 to blue,
	        // so a red channel of 200 drops to about 106.
	        if (highlighted) paint.setColorFilter(new LightingColorFilter(0xFF888888, 0x00000001));
	        canvas.drawARGB(0, 0, 0, 0); 
	        int color = 0xff424242; 
	        paint.setColor(color); 
	        // The opaque rounded rectangle serves as a mask, and its gray never shows. SRC_IN then
	        // keeps only the bitmap pixels inside it, leaving the corners transparent.
	        canvas.drawRoundRect(rectF, r, r, paint); 
	
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
	        canvas.drawBitmap(bitmap, rect, rect, paint); 
	    }
	   
	    return output; 
	}
	
	public Block getBlock() {
		return block;
	}

	/**
	 * Always adds 60 to the portrait height before scaling, e.g. 100 at density 1.5 gives 240
	 * pixels.
	 */
	public int getSetHeight() {
		float scale = getResources().getDisplayMetrics().density;
		
		return (int) ((block.portrait_height + 60) * scale);
	}

	/**
	 * Matches the width the constructor sets.
	 */
	public int getSetWidth() {
		float scale = getResources().getDisplayMetrics().density;
		
		return (int) (block.portrait_width * scale);
	}
}
