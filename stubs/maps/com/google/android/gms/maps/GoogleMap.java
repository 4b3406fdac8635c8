/*
 * Stand-in for Google Maps' GoogleMap: moving the camera writes its point and zoom on the
 * MapFragment stand-in's panel.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

public final class GoogleMap {

	private final TextView painel;

	GoogleMap(TextView painel) {
		this.painel = painel;
	}

	public final void moveCamera(CameraUpdate update) {
		painel.setText(update.alvo.latitude + ", " + update.alvo.longitude + " (zoom " + update.zoom + ")");
	}
}
