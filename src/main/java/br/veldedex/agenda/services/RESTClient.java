/*
 * Sends one HTTP GET per getData call and returns the body as a UTF-8 string. The URL is fixed
 * beforehand, either by the path constructor, which appends a path to the base address read from
 * the services properties, or by setUrl.
 */
package br.veldedex.agenda.services;

import br.veldedex.agenda.config.FilesProperties;
import br.veldedex.agenda.util.PropertiesManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Cliente HTTP dos serviços: faz um GET e devolve o corpo da resposta.
 */
public class RESTClient {

	/**
	 * Chave, em services.properties, do endereço base do serviço; sem ela vale
	 * RESTPointer.PRODUCAO_AGENDA.
	 */
	public static final String CHAVE_URL = "servico.url";

	private String url;

	/**
	 * Leaves url null, so setUrl must be called before getData.
	 */
	public RESTClient() {
	}

	/**
	 * @param caminho caminho relativo ao endereço base do serviço, como "categorias"
	 */
	public RESTClient(String caminho) throws IOException {
		String base = PropertiesManager.getProperties(FilesProperties.SERVICES).getProperty(CHAVE_URL, RESTPointer.PRODUCAO_AGENDA);
		url = base + caminho;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return corpo da resposta em UTF-8; uma resposta de erro lança IOException
	 */
	public String getData() throws IOException {
		HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream entrada = conexao.getInputStream()) {
			ByteArrayOutputStream corpo = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns -1 at end of stream, copying only the bytes filled in each
			// pass.
			for (int lidos; (lidos = entrada.read(buffer)) != -1;) {
				corpo.write(buffer, 0, lidos);
			}
			// Decodes only after every byte is in, so a multi-byte UTF-8 character split across
			// two 4096-byte reads is still decoded whole.
			return corpo.toString("UTF-8");
		} finally {
			// Runs after try-with-resources has closed the stream, and also when reading throws.
			conexao.disconnect();
		}
	}
}
