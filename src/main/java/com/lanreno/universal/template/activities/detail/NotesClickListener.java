/*
 * Opens the notes dialog from the detail screen, passing on the fragment and item this listener
 * was built with.
 */
package com.lanreno.universal.template.activities.detail;

import android.view.View;

import com.lanreno.universal.template.models.raw.Item;

/**
 * The detail's Notes button: shows the notes dialog for the item, with the fragment as its
 * listener, so Save stores the notes through ItemDetailFragment.onDialogPositiveClick.
 */
class NotesClickListener implements View.OnClickListener {
	private final ItemDetailFragment fragment;
	private final Item item;

	NotesClickListener(ItemDetailFragment fragment, Item item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is made on each tap and shown by the fragment's manager under the tag
		// "notes".
		NotesDialogFragment dialog = new NotesDialogFragment(fragment, item);
		dialog.show(fragment.getFragmentManager(), "notes");
	}
}
