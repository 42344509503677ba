/*
 * Category records plus three lazily loaded, process-wide caches persisted with Kryo: categories
 * by id, the item ids directly in each category, and the child category ids of each parent. update
 * stores categories and links each one to its parent. The add methods change only memory, so the
 * matching save method must run to persist them. Instance methods walk these maps: getItems
 * gathers items from the whole subtree, while search exclusion and bookmark button texts are
 * inherited up the parent chain when not set locally.
 */
package com.lanreno.universal.template.models.raw;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class Category implements Comparable<Category> {
	public String _id;
    public String ad;	
	public Double updated;
	public String ad_item;
	public String ad_url;
	public boolean sortByNameOnly; 
	public String name;
	public boolean excludeFromSearch;
	public String bookmark_button_text;
	public String bookmarked_button_text;
	public Integer order;
	public boolean reverseSortOrder;
	public String slug;
	public Boolean should_have_index;
	public String parent;

	// NOTE: these maps are not part of the sent/received schema	
	private static HashMap<String, Category> _categories;
	
	/**
	 * Category id to the ids of the items placed directly in it.
	 */
	private static HashMap<String, HashSet<String>> _categoryItems;
	/**
	 * Parent category id to the ids of its direct child categories.
	 */
	private static HashMap<String, HashSet<String>> _categoryCategories;
	
    /**
     * This class implements comparable. It's override method compareTo() is used to sort as per order
     */
    @Override
	public int compareTo(Category category) {
		// Equal orders, or both null, fall back to name. A null order sorts first. Otherwise the
		// result is the order difference, e.g. 3 against 5 gives -2.
		if (order == null ? category.order == null : order.equals(category.order)) {
			return name.compareTo(category.name);
		} else if (order == null || category.order == null) {
			return order == null ? -1 : 1;
		} else {
			return order - category.order;
		}
	}

	/**
	 * Each loader keeps one map instance until clearCache; a load that yields null becomes an
	 * empty map.
	 */
	public static HashMap<String, Category> getCategories(Context ctx) {
		// Load if needed		
		if (_categories == null) {
			_categories = (HashMap<String, Category>) KryoBase.load(KryoBase.getKryo(), "categories", HashMap.class, ctx);
			if (_categories == null) {
				_categories = new HashMap<String, Category>();
			}			
		}
		return _categories;
	}	
	public static HashMap<String, HashSet<String>> getCategoryItems(Context ctx) {
		// Load if needed		
		if (_categoryItems == null) {
			_categoryItems = (HashMap<String, HashSet<String>>) KryoBase.load(KryoBase.getKryo(), "category-items", HashMap.class, ctx);
			if (_categoryItems == null) {
				_categoryItems = new HashMap<String, HashSet<String>>();
			}			
		}
		return _categoryItems;
	}
	public static HashMap<String, HashSet<String>> getCategoryCategories(Context ctx) {
		// Load if needed		
		if (_categoryCategories == null) {
			_categoryCategories = (HashMap<String, HashSet<String>>) KryoBase.load(KryoBase.getKryo(), "category-categories", HashMap.class, ctx);
			if (_categoryCategories == null) {
				_categoryCategories = new HashMap<String, HashSet<String>>();
			}	
		}
		return _categoryCategories;
	}	
	public static void save(Context ctx) {
		if (_categories != null) {
			KryoBase.save(KryoBase.getKryo(), "categories", _categories, ctx);
		}
	}
	public static void saveItemCategoryRelations(Context ctx) {
		if (_categoryItems != null) {
			KryoBase.save(KryoBase.getKryo(), "category-items", _categoryItems, ctx);
		}
	}	
	public static void saveCategoryCategoryRelations(Context ctx) {
		if (_categoryCategories != null) {
			KryoBase.save(KryoBase.getKryo(), "category-categories", _categoryCategories, ctx);
		}
	}
	public static Category get(String id, Context ctx) {
		getCategories(ctx);
		return _categories.get(id);
	}
	/**
	 * Keeps input order and length, so an id missing from the cache becomes a null entry; null or
	 * empty input gives an immutable empty list.
	 */
	public static List<Category> getAll(List<String> ids, Context ctx) {
		if (ids == null || ids.size() == 0) {
			return Collections.emptyList();
		} else {
			ArrayList<Category> ret = new ArrayList<Category>();
			for (String id : ids) {
				ret.add(get(id, ctx));
			}
			return ret;
		}

	}
	/**
	 * All three caches drop together; unsaved changes are lost and the next access reloads each
	 * one from storage.
	 */
	public static void clearCache() {
		_categories = null;
		_categoryCategories = null;
		_categoryItems = null;
	}
	/**
	 * Categories are put in the cache but not saved here; only the parent relation map is
	 * persisted, and only when at least one category has a parent. A known id replaces the stored
	 * category.
	 */
	public static void update(Collection<Category> categories, Context ctx) {
		getCategories(ctx);
		boolean updated = false;
		for (Category c : categories){
			_categories.put(c._id, c);
			if (c.parent != null) {
				addCategoryToCategory(c._id, c.parent, ctx);
				updated = true;
			}
		}
		// Persist the category-category relations added above.		
		if (updated) {
			saveCategoryCategoryRelations(ctx);
		}
	}
	

	/**
	 * Creates the set on first use; a duplicate itemId leaves the map untouched. Changes stay in
	 * memory until saveItemCategoryRelations.
	 */
	public static void addItemToCategory(String itemId, String categoryId, Context ctx) {
		getCategoryItems(ctx);
		HashSet<String> ids = _categoryItems.get(categoryId);
		if (ids == null) {
			ids = new HashSet<String> ();
		}
		if (!ids.contains(itemId)) {
			ids.add(itemId);
			_categoryItems.put(categoryId, ids);
		}
	}
	
	/**
	 * Same pattern for parent links, persisted by saveCategoryCategoryRelations.
	 */
	public static void addCategoryToCategory(String categoryId, String parentId, Context ctx) {
		getCategoryCategories(ctx);
		HashSet<String> ids = _categoryCategories.get(parentId);
		if (ids == null) {
			ids = new HashSet<String> ();
		}
		if (!ids.contains(categoryId)) {
			ids.add(categoryId);
			_categoryCategories.put(parentId, ids);
		}
	}

	
    /**
     * Returns items that're of this category only - not nested...
     * @param ctx
     * @return
     */
	public Collection<Item> getImmediateItems(Context ctx) {
		getCategoryItems(ctx);
		// Uses only this category's own item ids from the relation map; the id set is null for a
		// category with no items.
		return Item.getAll(_categoryItems.get(_id), ctx);
	}

	/**
	 * Look at all subcategories and get their items
	 * @param ctx
	 * @return
	 */
	public Collection<Item> getItems(Context ctx){
		// Starts from this category's own items, then adds each subcategory's full subtree result,
		// so items two levels down arrive through the child's recursive call.
		getCategoryItems(ctx);
		Collection<Item> ret = Item.getAll(_categoryItems.get(_id), ctx);
		// A null result becomes an empty set so the addAll calls below have a target.
		if (ret == null) {
			ret = new HashSet<Item>();
		}
		Collection<Category> subCategories = getSubCategories(ctx);
		if (subCategories != null) {
			for (Category c : subCategories){
				Collection<Item>subItems = c.getItems(ctx);
				if (subItems != null && subItems.size() > 0) {
					ret.addAll(subItems);
				}
			}
		}  		
		return ret;
	}
	
	public List<Category> getSubCategories (Context ctx) {
		getCategoryCategories(ctx);
		Collection<String> ids = _categoryCategories.get(_id);
		List<Category> ret;
		if (ids != null) {
			// The id set is copied into a list for getAll and then sorted by compareTo, that is by
			// order and then by name.
			ret = Category.getAll(new ArrayList<String>(ids), ctx);
			Collections.sort(ret);
		} else {
			// A category with no children gets an immutable empty list.
			ret = Collections.emptyList();
		}
		return ret;
	}
	
	/**
	 * Walks up the chain: true if this category or any ancestor sets excludeFromSearch; a parent
	 * id missing from the cache ends the walk with false.
	 */
	public boolean isExcludedFromSearch (Context ctx) {
		if (excludeFromSearch) {
			return true;
		} else if (parent != null) {
			Category cat = Category.get(parent, ctx);
			if (cat != null) {
				return cat.isExcludedFromSearch(ctx);
			}
		}
		return false;
	}

	public String bookmark_button_text(Context ctx) {
		// Null and empty text both count as unset and defer to the parent; e.g. an empty child
		// under a parent with "Save" returns "Save", and the result is null when no ancestor has
		// text.
		if (bookmark_button_text == null || "".equals(bookmark_button_text)) {
			if (parent != null) {
				Category cat = Category.get(parent, ctx);
				if (cat != null) {
					return cat.bookmark_button_text(ctx);
				}
			}
			return null;
		} else {
			return bookmark_button_text;
		}
	}
	public String bookmarked_button_text(Context ctx) {
		// Same inheritance rule as bookmark_button_text, applied to the bookmarked text.
		if (bookmarked_button_text == null || "".equals(bookmarked_button_text)) {
			if (parent != null) {
				Category cat = Category.get(parent, ctx);
				if (cat != null) {
					return cat.bookmarked_button_text(ctx);
				}
			}
			return null;
		} else {
			return bookmarked_button_text;
		}		
	}

	public String toString() {
		return _id+": "+name;
	}
}
