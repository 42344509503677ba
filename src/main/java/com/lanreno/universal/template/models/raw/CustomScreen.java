/*
 * Custom screen records with their blocks, cached by id in a lazily loaded map persisted with Kryo
 * under "customScreens". update stores each screen and, through the context cast to
 * SynchronizerService, requests downloads of the screen's portrait background image and of each
 * block's portrait image.
 */
package com.lanreno.universal.template.models.raw;

import android.content.Context;

import com.lanreno.universal.template.data.SynchronizerService;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class CustomScreen {
	public String _id;
	public Double updated;
	public String ad;
	public String ad_item;
	public String ad_url;
	public String name;	
	public String portrait_background_image;
	public String portrait_background_color;
    public String style;
	public String landscape_background_image;
	public String landscape_background_color;
	public String layout;
	public String size;
	public List<Block> blocks;
	
	/**
	 * Null until first access and again after clearCache; save writes it only while it is loaded.
	 */
	private static HashMap<String, CustomScreen> _customScreens;

	public static HashMap<String, CustomScreen> getCustomScreens(Context ctx) {
		// Load if needed		
		if (_customScreens == null) {
			_customScreens = (HashMap<String, CustomScreen>) KryoBase.load(KryoBase.getKryo(), "customScreens", HashMap.class, ctx);
			if (_customScreens == null) {
				_customScreens = new HashMap<String, CustomScreen>();
			}			
		}
		return _customScreens;
	}

	public static void save(Context ctx) {
		if (_customScreens != null) {
			KryoBase.save(KryoBase.getKryo(), "customScreens", _customScreens, ctx);
		}
	}
	
	public static CustomScreen get(String id, Context ctx) {
		getCustomScreens(ctx);
		return _customScreens.get(id);
	}

	public static void clearCache() {
		_customScreens = null;
	}

	/**
	 * ctx must be a SynchronizerService. A screen replaces any cached screen with the same id, and
	 * the cache is not saved here, so save must follow to persist it. Empty image strings are
	 * skipped, and landscape images are not requested.
	 */
	public static void update(Collection<CustomScreen> customScreens, Context ctx) {
		getCustomScreens(ctx);
		for (CustomScreen screen : customScreens){
			_customScreens.put(screen._id, screen);
			if (screen.portrait_background_image != null && screen.portrait_background_image.length() > 0) {
				((SynchronizerService) ctx).downloadDrawable(screen.portrait_background_image);
			}
			for (Block block : screen.blocks) {
				if (block.image_portrait != null && block.image_portrait.length() > 0) {
					((SynchronizerService) ctx).downloadDrawable(block.image_portrait);
				}
			}
		}
	}
}
