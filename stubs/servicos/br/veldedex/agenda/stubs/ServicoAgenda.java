/*
 * Stand-in for the agenda's web service, which can't be had here. It serves over HTTP, on a
 * loopback port, the paths that AnuncioServices and CategoriaServices ask for, each answer
 * computed from a JSON data file {"categorias": [...], "anuncios": [...]}:
 * categorias, anuncios, anuncios/<codigo> (404 when there is none), busca/<chave>, listagem/<id>.
 */
package br.veldedex.agenda.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.function.Predicate;

public class ServicoAgenda {

	private final JSONArray categorias;
	private final JSONArray anuncios;
	private final HttpServer servidor;

	/**
	 * Starts serving at once.
	 * @param porta loopback port
	 * @param dados path of the JSON data file
	 */
	public ServicoAgenda(int porta, String dados) throws IOException, JSONException {
		JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(dados)), StandardCharsets.UTF_8));
		categorias = json.getJSONArray("categorias");
		anuncios = json.getJSONArray("anuncios");
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		servidor.createContext("/", this::responder);
		servidor.start();
	}

	/** Usage: ServicoAgenda <port> <data file> */
	public static void main(String[] args) throws IOException, JSONException {
		new ServicoAgenda(Integer.parseInt(args[0]), args[1]);
	}

	public void parar() {
		servidor.stop(0);
	}

	private void responder(HttpExchange troca) throws IOException {
		String[] partes = troca.getRequestURI().getRawPath().substring(1).split("/", 2);
		Object resposta = null;
		if (partes.length == 1) {
			resposta = partes[0].equals("categorias") ? categorias : partes[0].equals("anuncios") ? anuncios : null;
		} else {
			String argumento = URLDecoder.decode(partes[1], "UTF-8");
			String chave = argumento.toLowerCase(Locale.ROOT);
			switch (partes[0]) {
				case "anuncios":
					JSONArray achado = filtrar(a -> a.optString("codigo").equals(argumento));
					resposta = achado.length() == 0 ? null : achado.opt(0);
					break;
				case "busca":
					resposta = filtrar(a -> texto(a).contains(chave));
					break;
				case "listagem":
					resposta = filtrar(a -> String.valueOf(a.optJSONObject("categoria").optInt("id")).equals(argumento));
					break;
			}
		}
		byte[] corpo = String.valueOf(resposta).getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		troca.sendResponseHeaders(resposta == null ? 404 : 200, corpo.length);
		troca.getResponseBody().write(corpo);
		troca.close();
	}

	private JSONArray filtrar(Predicate<JSONObject> criterio) {
		JSONArray achados = new JSONArray();
		for (int i = 0; i < anuncios.length(); i++) {
			if (criterio.test(anuncios.optJSONObject(i)))
				achados.put(anuncios.optJSONObject(i));
		}
		return achados;
	}

	/** The text that a search looks in: name, description, category, address and city. */
	private static String texto(JSONObject anuncio) {
		return String.join(" ", anuncio.optString("nome"), anuncio.optString("descricao"),
				anuncio.optJSONObject("categoria").optString("nome"), anuncio.optString("endereco"),
				anuncio.optString("cidade")).toLowerCase(Locale.ROOT);
	}
}
