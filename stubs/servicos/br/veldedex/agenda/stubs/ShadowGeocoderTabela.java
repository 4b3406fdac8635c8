/*
 * Stand-in for the device's geocoding service, which Robolectric leaves unanswered: a shadow of
 * android.location.Geocoder for getFromLocationName(String, int), registered in
 * robolectric.properties. It answers from the table stubs/dados/enderecos.tsv (address, latitude,
 * longitude, tab-separated): an address in the table gives one Address with its point, any other
 * gives no match.
 */
package br.veldedex.agenda.stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowGeocoderTabela {

	private static final String TABELA = "stubs/dados/enderecos.tsv";

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		List<Address> achados = new ArrayList<>();
		for (String linha : Files.readAllLines(Paths.get(TABELA), StandardCharsets.UTF_8)) {
			String[] campos = linha.split("\t");
			// Only a whole address equal to a table entry, ignoring case and outer spaces, matches
			// here; Android's Geocoder asks a geocoding backend instead.
			if (achados.size() < maxResults && campos[0].equalsIgnoreCase(locationName.trim())) {
				Address endereco = new Address(Locale.getDefault());
				endereco.setAddressLine(0, campos[0]);
				endereco.setLatitude(Double.parseDouble(campos[1]));
				endereco.setLongitude(Double.parseDouble(campos[2]));
				achados.add(endereco);
			}
		}
		return achados;
	}
}
