/*
 * Shows a list of items for three kinds of launch: a tapped search suggestion, a typed query, or a
 * request for bookmarked items. The ListView is created lazily and set as content in onCreate.
 * handleIntent runs from onCreate and onNewIntent for view and search actions, while onResume
 * builds the bookmark list when the items-mine extra is set.
 */
package com.lanreno.universal.template.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanreno.universal.template.data.SynchronizerService;
import com.lanreno.universal.template.models.raw.App;
import com.lanreno.universal.template.models.raw.Field;
import com.lanreno.universal.template.models.raw.Item;
import com.lanreno.universal.template.views.ItemListAdapter;
import com.lanreno.universal.template.views.ItemMergeAdapter;
import com.lanreno.universal.template.views.ItemRowHeading;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchableActivity extends Activity {


    private ListView mListView;
    /**
     * Lazy creation means onCreate and setListAdapter always get the same ListView.
     */
    protected ListView getListView() {
        if (mListView == null) {
            mListView = new ListView(this);
        }
        return mListView;
    }

    protected void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView lv = getListView();
        this.setContentView(lv);
        Log.e("SA", "setting on-click!");
        lv.setOnItemClickListener(ItemMergeAdapter.getOnItemClickListener());
        
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // handles a click on a search suggestion
     		Intent newIntent = new Intent(this, ItemDetailActivity.class);
     		// The intent's data string is passed on as the item id.
     		newIntent.putExtra("itemId", intent.getDataString());
     		startActivity(newIntent);

        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
        	ItemListAdapter results = new ItemListAdapter(true);
        	
            // handles a search query

            String query = intent.getStringExtra(SearchManager.QUERY);
            
            // finds either a single word or the text following a quote
            Pattern pattern = Pattern.compile("(?<!\")\\b\\w+\\b|(?<=\")\\b[^\"]+", Pattern.CASE_INSENSITIVE);
        	Matcher m = pattern.matcher(query);
        	
        	StringBuilder newSearchTerm = new StringBuilder();
        	
        	List<CharSequence> parts = new ArrayList<CharSequence>();
        	while (m.find()) {
        		// Each term is quoted so regex characters in the query match literally; e.g. jazz
        		// "late night" yields the terms jazz and late night.
        		parts.add(Pattern.quote(m.group()));
        	}
        	
        	// now do a search on each item and any field that matches.
        	Map<Object, Item> items = new HashMap<Object, Item>();
        	Collection<Item> allItems = Item.getAll(this);
        	
        	// Terms are OR-ed, so one term found anywhere is enough. A query with no word
        	// characters gives an empty pattern, which matches every item.
        	pattern = Pattern.compile(TextUtils.join("|", parts), Pattern.CASE_INSENSITIVE);
        	
        	// Checks name, then sortableName, then each field's name and value, and stops at the
        	// first match for the item.
        	for (Item item : allItems) {
        		if (item.name != null && !"".equals(item.name)) {
        			if (pattern.matcher(item.name).find()) {
        				items.put(item._id, item);
                		continue;
        			}
        		}
        		if (item.sortableName != null && !"".equals(item.sortableName)) {
        			if (pattern.matcher(item.sortableName).find()) {
        				items.put(item._id, item);
                		continue;
        			}
        		}
        		
        		if (item.fields != null) {
        			for (Field field : item.fields) {
        				
            			if (field.name != null && !"".equals(field.name)) {
	        				if (pattern.matcher(field.name).find()) {
	        					items.put(item._id, item);
	        					break;
	        				}
            			}
            			if (field.value != null && !"".equals(field.value)) {
    	        			if (pattern.matcher(field.value).find()) {
    	    	        		items.put(item._id, item);
    	    	        		break;
    	        			}
            			}
        			}
        		}
        	}
        	
        	ArrayList<Item> matches = new ArrayList<Item>(items.values());
        	// Results are shown sorted by name regardless of match order.
        	Collections.sort(matches, Item.sortByNameOnly);
        	results.addItems(matches);
        	setListAdapter(results);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onResume reads getIntent(), so it must see this intent rather than the first one.
        setIntent(intent);
        handleIntent(intent);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Only Home/Up is handled; other items return false.
    	boolean handled = false;
        switch (item.getItemId()) {
        	// Respond to the action bar's Up/Home button
        	case android.R.id.home:
		        finish();
		        handled = true;
        } 
        return handled;
    }

	
	@Override
	protected void onResume() {
		super.onResume();
		ActionBar ab = getActionBar();
		if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
		}

		Intent intent = getIntent();
		// Search and view launches were already handled in handleIntent, so onResume leaves the
		// list alone.
		if (Intent.ACTION_VIEW.equals(intent.getAction())||Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // search intents are handled in handleIntent
		} else if ("items-mine".equals(intent.getStringExtra("items-mine"))) {
    		// Bookmarks are boolean preferences keyed by item id; only entries set to true are
    		// listed.
    		SharedPreferences prefs = this.getSharedPreferences("bookmarks", Context.MODE_PRIVATE);

        	List<Item> bookmarked = new ArrayList<Item>();
        	
    		Map<String,?> items = prefs.getAll();
    		List<String> ids = new ArrayList<String>(items.keySet());
    		for (String id : ids) {
    			if (prefs.getBoolean(id, false)) {
    				bookmarked.add(Item.get(id, this));				
    			}
    		}
    		
    		ItemMergeAdapter imas = new ItemMergeAdapter();
    		
    		if (bookmarked.size() > 0) {
    			App app = SynchronizerService.getApp(this);
    			// The heading comes from the app styles and falls back to a default text.
    			String title = (String)app.getStyles("Application", "My Bookmarks Title");
    			if (title == null) {
    				title = "My Bookmarks";
    			}
    			imas.addView(new ItemRowHeading(this, title));
    			Collections.sort(bookmarked, Item.sortByNameOnly);
    			ItemListAdapter ila = new ItemListAdapter(true);
    			ila.addItems(bookmarked);
    			imas.addAdapter(ila);
    		} else {
    			imas.addView(new ItemRowHeading(this, "No Bookmarks"));
    		}
    		this.setListAdapter(imas);
    		
		}
	}
	
}
