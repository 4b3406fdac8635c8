/*
 * Stand-in for Google Maps' MapFragment (no served package has getMap()); no map is drawn:
 * the fragment shows a plain panel that tells where the camera was moved.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView painel = new TextView(getActivity());
		painel.setBackgroundColor(Color.rgb(0xA5, 0xD6, 0xA7));
		painel.setTextColor(Color.rgb(0x1B, 0x5E, 0x20));
		painel.setGravity(Gravity.CENTER);
		painel.setText("Mapa");
		return painel;
	}

	public final GoogleMap getMap() {
		// Gives a new GoogleMap on every call, even before a view exists; Google Maps' getMap()
		// gave null then.
		return new GoogleMap((TextView) getView());
	}
}
