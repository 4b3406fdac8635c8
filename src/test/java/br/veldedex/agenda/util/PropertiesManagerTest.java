package br.veldedex.agenda.util;

import static org.junit.Assert.assertEquals;

import br.veldedex.agenda.config.FilesProperties;
import br.veldedex.agenda.services.RESTClient;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class PropertiesManagerTest {

	@Test
	public void leDoClassPathEGravaNoDiretorioDeTrabalho() throws Exception {
		String url = PropertiesManager.getProperties(FilesProperties.SERVICES).getProperty(RESTClient.CHAVE_URL);
		assertEquals("http://localhost:8181/", url);

		PropertiesManager gerente = new PropertiesManager(FilesProperties.SERVICES);
		assertEquals(url, gerente.getProperty(RESTClient.CHAVE_URL));

		File gravado = new File("services.properties");
		try {
			gerente.setProperty(RESTClient.CHAVE_URL, "http://localhost:9/");
			gerente.saveProperties();
			Properties lido = new Properties();
			try (FileInputStream entrada = new FileInputStream(gravado)) {
				lido.load(entrada);
			}
			assertEquals("http://localhost:9/", lido.getProperty(RESTClient.CHAVE_URL));
		} finally {
			gravado.delete();
		}
	}
}
