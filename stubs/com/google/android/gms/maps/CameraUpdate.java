// Stand-in for the Google Maps CameraUpdate (Play services, not served): holds what
// CameraUpdateFactory was given (a target and zoom, or bounds and padding).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Getters exist only in this stub; the Maps CameraUpdate exposes no fields.
 */
public final class CameraUpdate {
	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/** The target of newLatLngZoom; null for bounds. */
	public LatLng getTarget() {
		return target;
	}

	public float getZoom() {
		return zoom;
	}

	/** The bounds of newLatLngBounds; null for a target. */
	public LatLngBounds getBounds() {
		return bounds;
	}

	public int getPadding() {
		return padding;
	}
}
