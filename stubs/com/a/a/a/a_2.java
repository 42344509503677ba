// Stand-in for a merge adapter library (shrunk name com.a.a.a.a): one list adapter made of pieces
// in the order they were added. A View piece is one disabled row whose item is the view itself;
// a ListAdapter piece gives its own rows, items, ids, enabled flags and view types.
package com.a.a.a;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends BaseAdapter {
	private final List<Object> pieces = new ArrayList<Object>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addView(View view) {
		pieces.add(view);
		notifyDataSetChanged();
	}

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(observer);
		notifyDataSetChanged();
	}

	private static int rows(Object piece) {
		return piece instanceof ListAdapter ? ((ListAdapter)piece).getCount() : 1;
	}

	/** The piece holding position, or null; local[0] gets the position within it. */
	private Object pieceAt(int position, int[] local) {
		for (Object piece : pieces) {
			int n = rows(piece);
			if (position < n) {
				local[0] = position;
				return piece;
			}
			position -= n;
		}
		return null;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Object piece : pieces) count += rows(piece);
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] local = new int[1];
		Object piece = pieceAt(position, local);
		if (piece instanceof ListAdapter) return ((ListAdapter)piece).getItem(local[0]);
		return piece;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] local = new int[1];
		Object piece = pieceAt(position, local);
		if (piece instanceof ListAdapter) return ((ListAdapter)piece).getView(local[0], convertView, parent);
		return (View)piece;
	}

	/** View pieces are never recycled; each adapter's types follow the previous adapters' types. */
	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (Object piece : pieces) {
			if (piece instanceof ListAdapter) count += ((ListAdapter)piece).getViewTypeCount();
		}
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int offset = 0;
		for (Object piece : pieces) {
			int n = rows(piece);
			if (position < n) {
				if (!(piece instanceof ListAdapter)) return IGNORE_ITEM_VIEW_TYPE;
				int type = ((ListAdapter)piece).getItemViewType(position);
				return type < 0 ? type : offset + type;
			}
			position -= n;
			if (piece instanceof ListAdapter) offset += ((ListAdapter)piece).getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int[] local = new int[1];
		Object piece = pieceAt(position, local);
		return piece instanceof ListAdapter && ((ListAdapter)piece).isEnabled(local[0]);
	}
}
