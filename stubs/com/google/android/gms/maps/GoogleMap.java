// Stand-in for the Google Maps GoogleMap (Play services, not served): keeps its markers, the last
// camera update and the info-window listener, and draws nothing. The three getters at the end
// are the stand-in's own, for reading that state back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate camera;
	private OnInfoWindowClickListener infoWindowClickListener;

	/**
	 * Only records the marker; Maps draws it.
	 */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	/**
	 * Listener is only stored; no tap ever calls it here.
	 */
	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	public CameraUpdate getCameraUpdate() {
		return camera;
	}

	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return infoWindowClickListener;
	}
}
