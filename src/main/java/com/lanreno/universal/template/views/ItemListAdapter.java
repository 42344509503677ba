/*
 * List adapter that shows Items in insertion order, each drawn as an ItemRow, either as a plain
 * name label or fully configured from the item.
 */
package com.lanreno.universal.template.views;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.lanreno.universal.template.models.raw.Item;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ItemListAdapter extends BaseAdapter implements ListAdapter {
	boolean doSimpleList = false;
	SparseArray<Item> items = new SparseArray<Item>();
	
	public ItemListAdapter(){}
	
	public ItemListAdapter(boolean doSimpleList)
	{
		this.doSimpleList = doSimpleList;
	}
	
	public void addItem(Item item)
	{
		// Keys run from 0 to size-1 in insertion order, so getItem and getView can use a position
		// directly as a key.
		items.put(items.size(), item);
	}
	
	public void addItems(List<Item> items)
	{
		for (Item item : items)
			if (item != null)
				addItem(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Item getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemRow ir = null;
		
		Item item = items.get(position);
		
		if (item != null)
		{
			// Reuses convertView only when it is exactly an ItemRow, not a subclass; otherwise a
			// fresh row is built.
			if (convertView == null || !convertView.getClass().equals(ItemRow.class))
				ir = new ItemRow(parent.getContext(), null, null);
			else
				ir = (ItemRow)convertView;
			
			if (doSimpleList)
				ir.configureWithLabel(item.name, true);
			else
				ir.configureWithItem(item, true);
		}
		
		return ir;
	}
}
