/*
 * Holds app-level configuration records and a process-wide cache of them keyed by _id. The cache
 * is loaded lazily from Kryo storage under "apps" and written back by save. update flattens each
 * app's raw JSON styles into stylesMap, which maps a style domain to property names and each
 * property to a number, a string or a list of button maps. It then drops the JSON and stores the
 * app in the cache, queueing http images from button styles for download. getStyles and
 * hasStylesForDomain read that map, translating view class names to domain names through
 * correctedNames when the exact domain is absent.
 */
package com.lanreno.universal.template.models.raw;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.lanreno.universal.template.data.SynchronizerService;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class App {
	// Maps class names to the style domain names
	private static final Map<String, String> correctedNames;
	static {
		Map<String, String> map = new HashMap<String, String>();

		// All App
		map.put("UTAppDelegate", "Application");
		map.put("UTRootViewController", "Application");
		
		// Home Screen
		map.put("UTHomeAppIconViewController", "Home Screen");
		map.put("UTHomeViewController", "Home Screen");

		// Navigation Bar
		map.put("UTNavigationBar", "Navigation Bar");
		
		// Footer Bar
		map.put("UTFooterBar", "Footer Bar");		

		// List Screen
		map.put("UTHeaderCell", "Table Header");
		map.put("UTCell", "Table Cell");
		map.put("UTEventCell", "Table Cell");
		map.put("UTMapViewController", "Map View");
		map.put("UTSearchViewController", "Search View");
		map.put("UTSplitListViewController", "List View");

		// Item Screen
		map.put("UTItemDetailViewController", "Item Screen");
		map.put("UTFieldView", "Field View");
		map.put("UTRelationshipButton", "Button - Relationship");
		map.put("UTButton-Bookmark", "Button - Bookmark");
		map.put("UTButton-addToCalendar", "Button - Add to Calendar");		
		
		// Wrapped as unmodifiable, so lookups cannot change the translation table.
		correctedNames = Collections.unmodifiableMap(map);
	}	
	
	public String _id;
	
	public String ad;
	public String name;	
    public String style;
    public String initial_screen;
	public String slug;
	public Double updated;
	public String type;
	public String ad_item;
	public String ad_url;
	public List<String> searchCategories;
	public String searchStyle;
	public String aboutCategory;
	public List<Object> blocks;
	/**
	 * Built by update from styles; it stays null for an app that arrived without styles.
	 */
	public HashMap<String, HashMap<String, Object>> stylesMap;	
	private HashMap<String, HashMap<String, Object>> _map;
	/**
	 * Shared cache of every app by _id; null until getApps runs, and null again after clearCache.
	 */
	private static HashMap<String, App> _apps;

	public JsonNode styles;
	@SuppressWarnings("unchecked")
	public static void update(Collection<App> apps, Context ctx) {
		Resources resources = ctx.getResources();
		resources.getString(resources.getIdentifier("APP_SLUG","string", ctx.getPackageName()));
		getApps(ctx);
    	for (App app : apps) {
    		app.blocks = null;
    		if (app.styles != null) {
	    		app.stylesMap = new HashMap<String, HashMap<String, Object>>();
	    		Iterator<String> keys = app.styles.fieldNames();
	    		while (keys.hasNext()) {
	    			String key = keys.next();
	    			JsonNode style = app.styles.get(key);
	    			Iterator<String> styleKeys = style.fieldNames();
					HashMap<String, Object> props = new HashMap<String, Object>();
	    			while (styleKeys.hasNext()) {
		    			String styleKey = styleKeys.next();
	    				JsonNode styleProp = style.get(styleKey);
	    				// Only a "buttons" key whose value is an array becomes a list, with one
	    				// map per element; e.g. [{"title":"Go","size":12}] gives a list of one map
	    				// holding a String and a Number.
	    				if ("buttons".equals(styleKey) && styleProp.isArray()) {
	    					Iterator<JsonNode> subStyleNodes = styleProp.elements();
	    					ArrayList<HashMap<String, Object>> subStylesToPut = new ArrayList<HashMap<String, Object>>();
	    					while (subStyleNodes.hasNext()) {
	    						JsonNode subStyleNode = subStyleNodes.next();
		    	    			Iterator<String> subStyleKeys = subStyleNode.fieldNames();
		    	    			HashMap<String, Object> subStyleToPut = new HashMap<String, Object>();
		    	    			while (subStyleKeys.hasNext()) {
		    		    			String subStyleKey = subStyleKeys.next();
		    	    				JsonNode subStyleProp = subStyleNode.get(subStyleKey);
		    	    				// Nested objects or arrays inside a button are logged and left
		    	    				// out of its map.
		    	    				if (subStyleProp.isValueNode()) {
		    		    				if (subStyleProp.isNumber()) {
		    		    					subStyleToPut.put(subStyleKey, subStyleProp.numberValue());
		    	    					} else { // anything else is a string
		    										String value = subStyleProp.asText();
						    				subStyleToPut.put(subStyleKey, value);
											// Only non-empty image values containing "http" are
											// downloaded; every image value is still kept as a
											// string.
											if ("image".equals(subStyleKey) && value.length() > 0 && value.contains("http")) {
												((SynchronizerService) ctx).downloadDrawable(value);
											}
		    	    					}
		    	    				} else {
		    	    					Log.e("App","==== ==== "+subStyleKey+" was not a value: "+subStyleProp);
		    	    				}
		    	    			}
		    	    			subStylesToPut.add(subStyleToPut);
	    					}
	    					props.put(styleKey, subStylesToPut);
	    				} else {
		    				// Any other non-value node, such as an object or an array under a key
		    				// other than buttons, is logged and skipped.
		    				if (styleProp.isValueNode()) {
		    					if (styleProp.isNumber()) {
		    						props.put(styleKey, styleProp.numberValue());
		    					} else { // anything else is a string
		    						props.put(styleKey, styleProp.asText());
		    					}
		    				} else {
		    					Log.e("App","==== ==== "+styleKey+" was not a value: "+styleProp);
		    				}
	    				}
	    			}
	    			app.stylesMap.put(key, props);
	    		}
	    		Log.e("App","Got stylesMap: "+app.stylesMap);
	    		// After this, stylesMap is the only style data, so updating the same object again
	    		// rebuilds nothing unless styles is set again.
	    		app.styles = null;
    		}
    		// An app whose _id is already cached replaces the earlier entry.
    		_apps.put(app._id, app);
    	}
	}
	public App() {}
	
	public App(String id) {
		_id = id;
	}
	/**
	 * Returns the same map instance on every call until clearCache; a load that yields null
	 * becomes an empty map.
	 */
	public static HashMap<String, App> getApps(Context ctx) {
		if (_apps == null) {
			_apps = (HashMap<String, App>) KryoBase.load(KryoBase.getKryo(), "apps", HashMap.class, ctx);
			if (_apps == null) {
				_apps = new HashMap<String, App>();
			}			
		}
		return _apps;
	}
	/**
	 * Does nothing if the cache was never loaded or was cleared.
	 */
	public static void save(Context ctx) {
		if (_apps != null) {
			KryoBase.save(KryoBase.getKryo(), "apps", _apps, ctx);
		}
	}
	public static App getOne(Context ctx) {
		getApps(ctx);
		// returns the first stored app, regardless of slug
		if (_apps != null && _apps.size() > 0) {
			// HashMap iteration order is not defined, so with several apps the one returned is
			// arbitrary.
			return (App) _apps.values().toArray()[0];
		} else {
			return null;
		}
	}

	/**
	 * Returns null for an unknown id.
	 */
	public static App get(String id, Context ctx) {
		getApps(ctx);
		return _apps.get(id);
	}
	/**
	 * The next access reloads from storage, so unsaved changes to the cache are lost.
	 */
	public static void clearCache() {
		_apps = null;
	}
	public HashMap<String, HashMap<String, Object>> getStylesMap() {
		return stylesMap;
	}

	public Object getStyles(String domain, String style){
		HashMap<String, HashMap<String, Object>> styles = getStylesMap();
		// E.g. "UTCell" with no "UTCell" domain in styles becomes "Table Cell"; an exact match in
		// styles always wins over the translation.
		if (!styles.containsKey(domain) && correctedNames.containsKey(domain))  { // Some names have spaces, correct here
			domain = correctedNames.get(domain);
		}
		// A JSON null reaches stylesMap as the text "null" through asText in update, so that
		// string counts as missing just like a real null.
		if (styles.containsKey(domain) && styles.get(domain).containsKey(style) && styles.get(domain).get(style) != null && !"null".equals(styles.get(domain).get(style))) {
			return styles.get(domain).get(style);
		} else {
			return null;
		}
	}

	public boolean hasStylesForDomain(String domain){
		HashMap<String, HashMap<String, Object>> styles = getStylesMap();
		if (!styles.containsKey(domain) && correctedNames.containsKey(domain))  { // Some names have spaces, correct here
			domain = correctedNames.get(domain);
		}
		// Applies the same name translation as getStyles, but returns true even when the domain
		// has no properties.
		return styles.containsKey(domain);
	}

}
