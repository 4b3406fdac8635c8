package br.veldedex.agenda.services;

import android.os.AsyncTask;
import android.util.Log;

import br.veldedex.agenda.model.Categoria;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * Classe para manipulação de requisições relacionadas a categorias
 */
public class CategoriaServices extends AsyncTask<Integer, Integer, String> {
    /**
     * Nome que ajuda no debug
     */
    private static final String TAG = "CATEGORIA_SERVICES";

    @Override
    protected String doInBackground(Integer... params) {
        // The Integer params are ignored; every run fetches all categories.
        return obterCategorias();
    }

	/**
	 * Método utilizado para mapear todas as categorias a partir do JSON.
	 * @param json texto que forma o JSON
	 * @return lista de categorias gerado a partir da análise do JSON
	 * */
	public List<Categoria> jsonToList(String json) {
		// On a JSON error the categories parsed before the failure are still returned.
		List<Categoria> categorias = new ArrayList<Categoria>();
		
		try {
			JSONArray lista = new JSONArray(json);
			
			Log.d(TAG, json);
			Log.d(TAG, lista.toString());
			
			for(int i = 0; i < lista.length(); i++) {
				Categoria cat = new Categoria();
				JSONObject catJSON = lista.getJSONObject(i);
				
				Log.d(TAG, catJSON.toString());
				
				cat.setId(catJSON.getInt("id"));
				cat.setNome(catJSON.getString("nome"));
				
				Log.d(TAG, String.format("%s => %s", cat.getId(), cat.getNome()));
				
				categorias.add(cat);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return categorias;
	}
	
	/**
	 * Método utilizado para obter todas as categorias de anúncios
	 * @return JSON com todas as categorias de anúncios
	 * */	
	protected String obterCategorias() {
        // Stays null when the request throws IOException.
        String resultado = null;
        String url = "categorias";
        
        try {
            Log.d(TAG, "Iniciando a busca.");
            RESTClient cliente = new RESTClient(url);
            
            resultado = cliente.getData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return resultado;
	}
}
