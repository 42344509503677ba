// Stand-in for the Google Maps Marker (Play services, not served): a marker built from its
// MarkerOptions. Identity equality, as markers are map keys.
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private final String title;

	public Marker(MarkerOptions options) {
		position = options.getPosition();
		title = options.getTitle();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
