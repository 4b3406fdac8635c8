/*
 * Stand-in for Google Maps' CameraUpdate: the point and zoom that the camera moves to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng alvo;
	final float zoom;

	CameraUpdate(LatLng alvo, float zoom) {
		this.alvo = alvo;
		this.zoom = zoom;
	}
}
