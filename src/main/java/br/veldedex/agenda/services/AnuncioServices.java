package br.veldedex.agenda.services;

import android.os.AsyncTask;
import android.util.Log;

import br.veldedex.agenda.model.Anuncio;
import br.veldedex.agenda.model.Categoria;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * Classe para manipulação de requisições relacionadas a anúncios
 */
public class AnuncioServices extends AsyncTask<String, Integer, String> {
    /**
     * Nome que ajuda no debug
     */
    private static final String TAG = "ANUNCIO_SERVICES";

	/**
	 * params[0] is the key, code or category id; params[1] must be a SearchType value. Any other
	 * type leaves the result null.
	 */
	@Override
	protected String doInBackground(String... params) {
		String resultado = null;
		
		String tipoBusca = params[1];
		
		switch(tipoBusca) {
		
			case SearchType.LIST:
				String chave = params[0];
				// An empty key lists every ad instead of searching.
				if (chave.equals(""))
					resultado = listarAnuncios();
				else
					resultado = buscarAnuncios(chave);
				break;
				
			case SearchType.SINGLE:
				String codigo = params[0];
				resultado = obterAnuncio(codigo);
				break;
				
			case SearchType.CATEGORY:
				// A non-numeric id throws NumberFormatException here.
				int id_categoria = Integer.parseInt(params[0]);
				resultado = buscarAnuncios(id_categoria);
				break;
		}
		
		return resultado;
	}

	/**
	 * Método utilizado para mapear o JSON referente a um anúncio
	 * @param json texto que forma o JSON
	 * @return anúncio gerado a partir da análise do JSON
	 * */
	public Anuncio jsonToObject(String json) {
		// Returns null when the text is not a valid ad object or a required field is missing.
		Anuncio anuncio = null;
		
		try {
			JSONObject anJSON = new JSONObject(json); 
			
			Log.d(TAG, json);
			
			anuncio = jsonToObject(anJSON);
			
		} catch (JSONException e) {
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return anuncio;
	}
	
	/**
	 * Método utilizado para mapear o JSON dos anúncios encontrados
	 * @param json texto que forma o JSON
	 * @return lista de anúncios gerado a partir da análise do JSON
	 * */
	public List<Anuncio> jsonToList(String json) {
		// On a JSON error the ads parsed before the failing item are kept and returned. Bad input
		// at the start gives an empty list.
		List<Anuncio> anuncios = new ArrayList<Anuncio>();
		
		try {
			JSONArray lista = new JSONArray(json);
			
			Log.d(TAG, json);
			Log.d(TAG, lista.toString());
			Log.d(TAG, String.format("Array JSON: %d itens", lista.length()));
			
			for(int i = 0; i < lista.length(); i++) {
				JSONObject anJSON = lista.getJSONObject(i);
				
				Anuncio anuncio = jsonToObject(anJSON);
				
				anuncios.add(anuncio);
			}
		} catch (JSONException e) {
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return anuncios;
	}

	/**
	 * Método utilizado para listar todos os anúncios
	 * @return JSON com todos os anúncios cadastrados
	 * */
	protected String listarAnuncios() {
        String resultado = null;
        String url = "anuncios";
        
        // Any IOException leaves the result null.
        try {
            Log.d(TAG, "Iniciando a listagem.");
            RESTClient cliente = new RESTClient(url);
            
            resultado = cliente.getData();
        } catch (IOException e) {
        }
        
        return resultado;
	}
	
	/**
	 * Método utilizado para buscar anúncios com uma chave
	 * @param chave valor usado para fazer a correspondência com o conteúdo dos anúncios
	 * @return JSON com todos os anúncios encontrados
	 * */
	protected String buscarAnuncios(String chave) {
        String resultado = null;
        
        try {
            // Encodes the key for use in the path, e.g. "pão doce" becomes "p%C3%A3o+doce".
            String url = String.format("busca/%s", URLEncoder.encode(chave, "UTF-8"));
            
            Log.d(TAG, "Iniciando a busca.");
            RESTClient cliente = new RESTClient(url);
            
            resultado = cliente.getData();
        } catch (IOException e) {
        }
        
        return resultado;
	}
	
	/**
	 * Método utilizado para buscar anúncios em uma categoria
	 * @param categoria id da categoria que terá os anúncios listados
	 * @return JSON com todos os anúncios encontrados
	 * */
	protected String buscarAnuncios(int categoria) {
        String resultado = null;
        
        String url = String.format("listagem/%s", categoria);
        
        try {
            Log.d(TAG, "Iniciando a busca.");
            RESTClient cliente = new RESTClient(url);
            
            resultado = cliente.getData();
        } catch (IOException e) {
        }
        
        return resultado;
	}
	
	/**
	 * Método utilizado para obter um único anúncio
	 * @param codigo código que identifica o anúncio
	 * @return JSON no anúncio encontrado
	 * */
	protected String obterAnuncio(String codigo) {
        String resultado = null;
        
        String url = String.format("anuncios/%s", codigo);
        
        try {
            Log.d(TAG, "Iniciando a busca.");
            RESTClient cliente = new RESTClient(url);
            
            resultado = cliente.getData();
        } catch (IOException e) {
        }
        
        return resultado;
	}
	
	/**
	 * Método utilizado para mapear um único objeto JSON como anúncio
	 * @param anJSON objeto JSON mapeado como anúncio
	 * @return anúncio cujos atributos foram extraídos do JSON
	 * */
	private Anuncio jsonToObject(JSONObject anJSON) throws JSONException, ParseException {
		Anuncio anuncio = new Anuncio();
		
		Log.d(TAG, anJSON.toString());
		
		// getString and getInt throw JSONException when a key is missing, so every field read here
		// is required.
		anuncio.setCodigo(anJSON.getString("codigo"));
		anuncio.setIdEmpresa(anJSON.getInt("id_empresa"));
		// Only 1 marks a featured ad; any other number gives false.
		anuncio.setDestaque(anJSON.getInt("destaque") == 1);
		anuncio.setNome(anJSON.getString("nome"));
		anuncio.setEndereco(anJSON.getString("endereco"));
		anuncio.setEmail(anJSON.getString("email"));
		anuncio.setImagem(anJSON.getString("imagem"));
		anuncio.setSite(anJSON.getString("site"));
		anuncio.setData(anJSON.getString("data"));
		anuncio.setDescricao(anJSON.getString("descricao"));
		anuncio.setCidade(anJSON.getString("cidade"));
		anuncio.setCep(anJSON.getString("cep"));
		
		Log.d(TAG, String.format("%s => %s", anuncio.getCodigo(), anuncio.getNome()));
		
		/* A categoria é posta como um objeto JSON */
		Categoria categoria = new Categoria();
		JSONObject catJSON = anJSON.getJSONObject("categoria");
		
		categoria.setId(catJSON.getInt("id"));
		categoria.setNome(catJSON.getString("nome"));
		
		Log.d(TAG, String.format("{%s => %s} do anúncio %s", categoria.getId(), categoria.getNome(), anuncio.getCodigo()));
		
		anuncio.setCategoria(categoria);
		
		/* Os telefones são postos em um array JSON */
		JSONArray telJSONArray = anJSON.getJSONArray("telefones");
		List<String> telefones = new ArrayList<String>();
		
		for(int j = 0; j < telJSONArray.length(); j++) {
			// Blank phone entries are skipped, so the list can end up empty.
			if (!telJSONArray.getString(j).equals("")) {
				telefones.add(telJSONArray.getString(j));
				Log.d(TAG, String.format("Telefone %s associado do anúncio %s", telJSONArray.getString(j), anuncio.getCodigo()));
			}
		}
		
		Log.d(TAG, String.format("%d telefones associados ao anúncio %s", telefones.size(), anuncio.getCodigo()));
		
		anuncio.setTelefones(telefones);
		
		return anuncio;
	}
}
