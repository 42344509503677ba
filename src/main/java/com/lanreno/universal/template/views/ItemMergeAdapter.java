/*
 * Adapter plus static click helpers that send a tapped Item either to an external URL or to its
 * detail screen. Both listener factories end in onItemClick, which picks the route from the item's
 * fields and the kind of context it gets.
 */
package com.lanreno.universal.template.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.a.a.a.a_2;
import com.lanreno.universal.template.activities.ItemDetailActivity;
import com.lanreno.universal.template.activities.ParentActivity;
import com.lanreno.universal.template.activities.detail.ItemDetailFragment;
import com.lanreno.universal.template.models.raw.Field;
import com.lanreno.universal.template.models.raw.Item;

public class ItemMergeAdapter extends a_2
{
	public ItemMergeAdapter()
	{}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return super.isEnabled(position);
	}
	
	public static View.OnClickListener getOnClickListener(final Item item)
	{
		Log.e("IMA", "Creating OnClickListener for " + item.name);
		
		return new View.OnClickListener() {
			public void onClick(View v) {
				Log.e("IMA", "onClick " + item.name);
				ItemMergeAdapter.onItemClick(item, v.getContext());
			}
		};
	}
	
	public static AdapterView.OnItemClickListener getOnItemClickListener()
	{
		return new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Log.e("IMA", "onItemClick? " + position);
			
				Adapter a = parent.getAdapter();
				// Assumes the list's adapter returns an Item for each position.
				Item item = (Item)a.getItem(position);
	    		
				ItemMergeAdapter.onItemClick(item, parent.getContext());
			}
		};
	}
	
	/**
	 * Only the presence of the "Should Open Website" field is checked, not its value; the URL
	 * route also needs a non-null "Website" value, otherwise the item opens its detail screen.
	 */
	public static void onItemClick(Item item, Context context) {
		Field shouldOpenWebsiteField = item.getRawField("Should Open Website", context);
		String url = (String)item.getField("Website", context);
		
		if (shouldOpenWebsiteField != null && url != null)
		{
			Log.e("IMA", "==== ==== URL: " + url);
			
			Uri uri = Uri.parse(url);
			
			boolean opened = false;
			
			// Only an exact ParentActivity, not a subclass, is asked to handle a URI whose scheme
			// contains "sebc-"; when it returns false or is not asked, the chooser opens the URI.
			if (context.getClass().equals(ParentActivity.class) && uri.getScheme() != null && uri.getScheme().contains("sebc-"))
				opened = ((ParentActivity)context).openUri(uri);
			
    		if (!opened)
    		{
    			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    			context.startActivity(Intent.createChooser(intent, "Send URL Using:"));
    		}
		}
		else
		{
			Log.e("IMA", "here (onItemClick)? " + context);
			
			// A context that is not a ParentActivity throws ClassCastException here, and the item
			// then opens in ItemDetailActivity with its id as the "itemId" extra.
			try {
				((ParentActivity)context).switchToFragment(new ItemDetailFragment(item._id));
			}
			catch (ClassCastException e)
			{
		    	Log.e("IMA", "Can't get the fragment manager with this");
		    	
				Intent intent = new Intent(context, ItemDetailActivity.class);
				intent.putExtra("itemId", item._id);
				context.startActivity(intent);
			}
		}
	}
}
