/*
 * Button handler for a dialog shown by the detail fragment: it either sends the user to the store
 * listing or closes the activity.
 */
package com.lanreno.universal.template.activities.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Buttons of the "install Google Maps" dialog: the positive button opens the Maps listing in the
 * Play Store, any other button finishes the hosting activity.
 */
class GoogleMapsListener implements DialogInterface.OnClickListener {
	private final ItemDetailFragment fragment;

	GoogleMapsListener(ItemDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
			fragment.startActivity(marketIntent);
		} else {
			// Negative and neutral buttons alike end the whole activity, not only the dialog.
			fragment.getActivity().finish();
		}
	}
}
