/*
 * Holds content items in a process-wide static map keyed by _id, which getItems loads lazily from
 * KryoBase under the tag "items" and which every lookup fills first. update merges an incoming
 * batch into that map: deleted items are dropped, embedded categories are reduced to ids and
 * registered with Category, fields are indexed by name, and image URLs are queued for download
 * when the context is the SynchronizerService. The map is written back only when save is called,
 * and clearCache forces a reload on the next access. Bookmarks and notes are kept in their own
 * SharedPreferences files, keyed by the item id.
 */
package com.lanreno.universal.template.models.raw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lanreno.universal.template.data.SynchronizerService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Item {
	public String _id;
	public String name;
    public String sortableName;
	public String notes;
	public List<Field> fields;
	/**
	 * Index of fields by name, built by update; null when the item arrived without fields.
	 */
	public Map<String, Field> fieldMap;
	public Integer order;
    /**
     * Compared as a plain number by comparator; null and 0 count as equal.
     */
    public Integer startDate;
    public String ad;
    public String ad_url;
    public String ad_item;
	
	public Double updated;
	
	/**
	 * Marks an item that update removes from the cache instead of storing it.
	 */
	public boolean deleted;
	
	public List<Category> categories;
	/**
	 * Ids collected from the embedded categories in update; the category objects themselves are
	 * discarded.
	 */
	public List<String> categoryIds;
	
	public Item() {
	}
	
	public Item(String id) {
		_id = id;
	}
	
	/**
	 * Shared cache of every loaded item; null until getItems loads it, and null again after
	 * clearCache.
	 */
	private static HashMap<String,Item> _items;
	public static void clearCache() {
	    _items = null;
	}
	
	/**
	 * Orders by order, then startDate, then name. A null order ties with 0 and with another null,
	 * and startDate ties the same way; names are compared only when both tie. Otherwise the result
	 * is the numeric difference, e.g. orders 2 and 5 give -3. A null itemB sorts before any itemA.
	 */
	public static Comparator<Item> comparator = new Comparator<Item>() {
        @Override
        public int compare(Item itemA, Item itemB) {
            if(itemB == null) {
                return 1;
            }
            
            if((itemA.order == null ? itemB.order == null : itemA.order.equals(itemB.order)) || (itemA.order == null && itemB.order.intValue() == 0) || (itemB.order == null && itemA.order.intValue() == 0)) {
                if((itemA.startDate == null && (itemB.startDate == null || itemB.startDate.intValue() == 0)) || 
                        (itemB.startDate == null && (itemA.startDate == null || itemA.startDate.intValue() == 0)) || 
                        (itemA.startDate != null && itemA.startDate.equals(itemB.startDate))) {
                    
                    // If we have a first name/last name "sortable name" format, use it
                    if(itemA.sortableName == null) {
                        if(itemB.sortableName == null) {
                            // Both null, use normal item name
                            return itemA.name.compareToIgnoreCase(itemB.name);
                        } else {
                            // Only B has sortable name
                            return itemA.name.compareToIgnoreCase(itemB.sortableName);
                        }
                    } else if(itemB.sortableName == null) {
                        // Only A has sortable name
                        return itemA.sortableName.compareToIgnoreCase(itemB.name);
                    } else {
                        // Exactly equal sortable names, e.g. two items with sortable name "Lee",
                        // fall back to comparing the full names.
                        if(itemA.sortableName.equals(itemB.sortableName)) {
                            // Sortable names match, order by item name instead
                            return itemA.name.compareToIgnoreCase(itemB.name);
                        } else {
                            // Compare sortable names
                            return itemA.sortableName.compareToIgnoreCase(itemB.sortableName);
                        }
                    }
                }
                
                // Example: A with a null startDate against B's startDate 30 returns -30, so A
                // comes first.
                if(itemA.startDate == null) { //This should never happen (we already checked to see if itemB.startDate is null)
                    return 0 - itemB.startDate.intValue();
                }
                
                // A null startDate on B against A's 30 returns 30, so B comes first.
                if(itemB.startDate == null) {
                    return itemA.startDate.intValue();
                } else {
                    return itemA.startDate.intValue() - itemB.startDate.intValue();
                }
            }
            
            // A null order against B's order 4 returns -4, placing A first. A null order thus
            // sorts before positive orders and after negative ones.
            if(itemA.order == null) { //This should never happen (we already checked to see if itemB.order is null)
                return 0 - itemB.order.intValue();
            }
            
            if(itemB.order == null) {
                return itemA.order.intValue();
            } else {
                return itemA.order.intValue() - itemB.order.intValue();
            }
        }
    };
    
    /**
     * Applies only the name rules of comparator, ignoring order and startDate.
     */
    public static Comparator<Item> sortByNameOnly = new Comparator<Item>() {
        @Override
        public int compare(Item itemA, Item itemB) {
            if(itemB == null) {
                return 1;
            }
            
            // If we have a first name/last name "sortable name" format, use it
            if(itemA.sortableName == null) {
                if(itemB.sortableName == null) {
                    // Both null, use normal item name
                    return itemA.name.compareToIgnoreCase(itemB.name);
                } else {
                    // Only B has sortable name
                    return itemA.name.compareToIgnoreCase(itemB.sortableName);
                }
            } else if(itemB.sortableName == null) {
                // Only A has sortable name
                return itemA.sortableName.compareToIgnoreCase(itemB.name);
            } else {
                if(itemA.sortableName.equals(itemB.sortableName)) {
                    // Sortable names match, order by item name instead
                    return itemA.name.compareToIgnoreCase(itemB.name);
                } else {
                    // Compare sortable names
                    return itemA.sortableName.compareToIgnoreCase(itemB.sortableName);
                }
            }
        }
    };
	
	/**
	 * Loads the cache if needed, then returns the item with this id, or null when none is cached;
	 * context is used only for that load.
	 */
	public static Item get(String id, Context context) {
        getItems(context);

        return _items.get(id);
	}
	
	public static Collection<Item> getAll(Context context) {
        getItems(context);
        // Returns the map's live values view, so it reflects later changes to the cache.
        return _items.values();
    }
	
	/**
	 * Resolves each id through get into a HashSet, so input order is lost and repeated ids
	 * collapse. An id missing from the cache adds a single null entry.
	 */
	public static Collection<Item> getAll(Collection<String> ids, Context context) {
        if(ids == null || ids.size() == 0) {
            return new HashSet<Item>();
        }
        
        Set<Item> items = new HashSet<Item>();
        for(String id : ids) {
            items.add(get(id, context));
        }
        
        return items;
    }

    /**
     * Loads the map at most once per cache lifetime. When nothing was saved yet, an empty map is
     * used, so callers never receive null.
     */
    public static HashMap<String,Item> getItems(Context context) {
        if(_items == null) {
            _items = (HashMap<String, Item>)KryoBase.load(KryoBase.getKryo(), "items", HashMap.class, context);
            if(_items == null) {
                _items = new HashMap<String,Item>();
            }
        }

        return _items;
    }
	
	/**
	 * Does nothing before the cache has been loaded, so stored items are not overwritten by an
	 * unloaded cache.
	 */
	public static void save(Context context) {
	    if(_items != null)
	        KryoBase.save(KryoBase.getKryo(), "items", _items, context);
    }
	
	/**
	 * Merges a batch into the cache without saving it; call save afterwards to persist. Category
	 * links are saved once at the end, and only when at least one item carried categories.
	 */
	public static void update(Collection<Item> items, Context context) {
        getItems(context);
	    
	    boolean saveCategories = false;
	    for(Item item : items) {
	        if(item.deleted) {
	            Log.e("Item", "Is deleted?! " + item.name);
	            // Deleting an id that is not cached is a no-op, so repeated deletes are harmless.
	            if(_items.get(item._id) != null) {
	                _items.remove(item._id);
	            }
	        } else {
	            if(item.categories != null && item.categories.size() > 0) {
	                // New ids are appended to any list the item already had.
	                if(item.categoryIds == null) {
	                    item.categoryIds = new ArrayList<String>();
	                }
	                for(Category category : item.categories) {
	                    item.categoryIds.add(category._id);
	                    // Save item's ID with the appropriate category
	                    Category.addItemToCategory(item._id, category._id, context);
	                }
	                // Set categories to null -- we only care about the IDs, yaknow?
	                item.categories = null;
	                saveCategories = true;
	            }
	            
	            if(item.fields != null && item.fields.size() > 0) {
	                // Rebuilt on every update. When two fields share a name, the later one wins in
	                // the map while both stay in fields.
	                item.fieldMap = new HashMap<String, Field>();
	                for(Field field : item.fields) {
	                    item.fieldMap.put(field.name, field);
	                }
	            }
	            
	            // Replaces any cached item with the same id, so the newest copy wins.
	            _items.put(item._id, item);
	            
	            // Grab the image for this feed item
	            if(item != null && item.fields != null && item.fields.size() > 0) {
                    for(Field field : item.fields) {
                        // Fetches only url fields whose value contains "http" and ends in png,
                        // jpg, jpeg or gif, and only when update runs inside the
                        // SynchronizerService. The match is case-sensitive, so ".PNG" is skipped.
                        if("url".equals(field.type)
                                && field.value != null
                                && field.value.contains("http")
                                && (context instanceof SynchronizerService)
                                && (field.value.endsWith("png") || field.value.endsWith("jpg") || field.value.endsWith("jpeg") || field.value.endsWith("gif"))) {
                            ((SynchronizerService)context).downloadDrawable(field.value);
                        }
                    }
                }
	        }
	    }
	    
	    if(saveCategories) {
	        Category.saveItemCategoryRelations(context);
	    }
	}
	
	/**
	 * Returns false as soon as any non-null category from categoryIds is excluded from search, and
	 * true otherwise.
	 */
	public boolean includeInSearch(Context context) {
	    for(Category category : Category.getAll(categoryIds, context)) {
	        if(category != null && category.isExcludedFromSearch(context)) {
	            Log.e(getClass().getSimpleName(), name + " is excluded from search");
	            return false;
	        }
	    }
	    return true;
	}

	public Field getRawField(String fieldName, Context context) {
	    // Reads only fieldMap, which update builds, so an item that never went through update
	    // finds no fields here.
	    if(fieldMap != null && fieldMap.containsKey(fieldName)) {
	        return fieldMap.get(fieldName);
	    }
	    
        return null;
    }
	
	public List<Field> getAllFieldsOfType(String fieldType, Context context) {
	    List<Field> fieldsOfType = new ArrayList<Field>();
        
        if(fields != null && fields.size() > 0) {
            for(Field field : fields) {
                // Uses an exact, case-sensitive match on the type string, keeping the fields'
                // original order.
                if(field.type.equals(fieldType)) {
                    fieldsOfType.add(field);
                }
            }
        }
        
        return fieldsOfType;
	}
	
	public List<Field> getExtraFields(Context context) {
	    // A name is hidden when it equals an entry or its all-lowercase form, so "Start Date" and
	    // "start date" are hidden but "START DATE" is not.
	    String[] excludedFields = { "Byline", "Subheading", "Summary", "Content", "Bio", "Sidebar", "Is Event", "Start Date", "End Date", "Duration", "Latitude", "Longitude", "Address", "Overview", "Overview Sidebar", "Short Overview", "old_id", "Table Image", "Feature Image", "Notable", "Table Subheading", "Is Location", "Should Open Website", "Allow Feedback", "Contact Information" };
        String[] excludedTypes = { "contact", "accordion" };
        
        List<Field> filteredFields = new ArrayList<Field>();
        
        if(fields != null && fields.size() > 0) {
            for(Field field : fields) {
                boolean hide = false;
                for(String type : excludedTypes) {
                    if(type.equals(field.type)) {
                        hide = true;
                    }
                }
                for(String fieldName : excludedFields) {
                    if(field.name.equals(fieldName) || field.name.equals(fieldName.toLowerCase())) {
                        hide = true;
                    }
                }
                if(!hide) {
                    filteredFields.add(field);
                }
            }
        }
        
        return filteredFields;
	}
	
	/**
	 * Returns the typed value from Field.value, or null when the field is missing, apart from one
	 * fallback below.
	 */
	public Object getField(String fieldName, Context context) {
	    Object value = null;
	    
	    Field field = getRawField(fieldName, context);
	    
	    if(field != null) {
	        value = field.value();
	    } else {
            // For one specific app package, a missing "Table Subheading" is built from the related
            // "Companies" items by joining their names, e.g. "A, B". The result is a
            // StringBuilder, not a String.
            if(fieldName.equals("Table Subheading") && context.getPackageName().equals("com.bluepanestudio.btis-2010")) {
                List<Item> companies = (ArrayList<Item>)getField("Companies", context);
                if(companies != null && companies.size() > 0) {
                    StringBuilder subheading = new StringBuilder();
                    for(Item company : companies) {
                        if(subheading.length() > 0) {
                            subheading.append(", ");
                        }
                        subheading.append(company.name);
                    }
                    value = subheading;
                }
            }
	    }
	    
	    return value;
	}
	
	public String bookmarked_button_text;
    public String bookmark_button_text;
    
    /**
     * Uses the item's own text when it is non-empty. Otherwise it returns the first non-empty text
     * from its categories, in the order Category.getAll yields them, or null when none has one.
     */
    public String bookmark_button_text(Context context) {
        String buttonText = bookmark_button_text;
        if(buttonText == null || "".equals(buttonText)) {
            Collection<Category> categories = Category.getAll(categoryIds, context);

            for(Category category : categories) {
                if(category != null) {
                    buttonText = category.bookmark_button_text(context);
                    
                    if(buttonText != null && !"".equals(buttonText)) {
                        return buttonText;
                    }
                }
            }
        } else {
            return buttonText;
        }
        
        return null;
    }
    
    /**
     * Same lookup as bookmark_button_text, for the text shown once the item is bookmarked.
     */
    public String bookmarked_button_text(Context context) {
        String buttonText = bookmarked_button_text;
        if(buttonText == null || "".equals(buttonText)) {
            Collection<Category> categories = Category.getAll(categoryIds, context);

            for(Category category : categories) {
                if(category != null) {
                    buttonText = category.bookmarked_button_text(context);

                    if (buttonText != null && !"".equals(buttonText)) {
                        return buttonText;
                    }
                }
            }
        } else {
            return buttonText;
        }
        
        return null;
    }
    
    /**
     * Items that were never bookmarked read as false.
     */
    public boolean isBookmarked(Context context) {
        SharedPreferences savedPreferences = context.getSharedPreferences("bookmarks", Context.MODE_PRIVATE);
        return savedPreferences.getBoolean(_id, false);
    }
    
    /**
     * Stores the flag synchronously with commit before broadcasting, so a receiver of
     * "item-bookmark-<id>" that calls isBookmarked sees the new value.
     */
    public void bookmark(boolean bookmark, Context context) {
        SharedPreferences savedPreferences = context.getSharedPreferences("bookmarks", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedPreferences.edit();
        editor.putBoolean(_id, bookmark);
        editor.commit();

        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("item-bookmark-" + _id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
    /**
     * Notes live in their own preferences file keyed by _id, separate from the notes field;
     * returns null when none were saved.
     */
    public String getNotes(Context context) {
        SharedPreferences savedPreferences = context.getSharedPreferences("notes", Context.MODE_PRIVATE);
        return savedPreferences.getString(_id, null);
    }
    
    public void setNotes(String notes, Context context) {
        Log.e("Item", "Save the notes! " + notes);
        SharedPreferences savedPreferences = context.getSharedPreferences("notes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savedPreferences.edit();
        editor.putString(_id, notes);
        editor.commit();
    }
	
	@Override
	public String toString() {
		return _id + ": " + name;
	}
}
