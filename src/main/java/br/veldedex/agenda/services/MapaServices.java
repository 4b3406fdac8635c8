package br.veldedex.agenda.services;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 
 * 
 * Classe que fornece o obter a localização de um anúncio através do Google Maps
 *
 */
public class MapaServices extends AsyncTask<String, Integer, Address> {

    private static final String TAG = "LOCATION_SERVICES";

    private final Context context;

    /**
     * Construtor que atribui o contexto para uso com o Geocoder
     * @param context usado para obter o objeto Geocoder
     * */
    public MapaServices(Context context) {
		super();
		this.context = context;
	}

	@Override
    protected Address doInBackground(String... loc) {
        Address address = null;

        try {
            String endereco = loc[0];
            // Asks for at most one match. The result is null when nothing matches, no geocoder
            // answers (a null list) or the lookup throws IOException.
            List<Address> addressMatches = new Geocoder(this.context).getFromLocationName(endereco, 1);

            if (addressMatches != null && !addressMatches.isEmpty())
                address = addressMatches.get(0);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return address;
    }
    
    /**
     * Método utilizado para obter a localização de um anúncio através da Google Maps API
     * @param endereco endereço do anúncio que terá a localização obtida
     * @return JSON de acordo com o padrão do Google
     * */
    protected String obterEndereco(String endereco) throws IOException {
        // String.valueOf turns a null address into the text "null" before it is encoded.
        String url = "http://maps.google.com/maps/api/geocode/json?address="
                + URLEncoder.encode(String.valueOf(endereco), "UTF-8") + "&ka&sensor=false";

        Log.d(TAG, "Iniciando a busca.");
        // Sets a complete URL through setUrl instead of passing a relative path as the other
        // services do.
        RESTClient cliente = new RESTClient();
        cliente.setUrl(url);

        return cliente.getData();
    }
}
