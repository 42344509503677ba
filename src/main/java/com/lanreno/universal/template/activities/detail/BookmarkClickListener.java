/*
 * Click handler the detail fragment puts on its bookmark icon. The bookmark state is stored
 * through Item, and the icon colour is set through the fragment's setBookmarkIconColor using its
 * two colour fields.
 */
package com.lanreno.universal.template.activities.detail;

import android.view.View;
import android.widget.ImageButton;

import com.lanreno.universal.template.models.raw.Item;

/**
 * The detail's bookmark icon: toggles the item's bookmark and tints the icon with the new state,
 * highlightColor when bookmarked and baseColor when not. Item.bookmark broadcasts the change, so
 * list rows showing the item recolour themselves.
 */
class BookmarkClickListener implements View.OnClickListener {
	private final ItemDetailFragment fragment;
	private final Item item;

	BookmarkClickListener(ItemDetailFragment fragment, Item item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The stored state is read again on every click and negated, so successive taps alternate
		// between on and off.
		boolean bookmarked = !item.isBookmarked(v.getContext());
		item.bookmark(bookmarked, v.getContext());
		fragment.setBookmarkIconColor((ImageButton) v,
				bookmarked ? fragment.highlightColor : fragment.baseColor);
	}
}
