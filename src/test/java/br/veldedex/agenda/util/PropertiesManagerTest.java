/*
 * Reads the services properties both through the static getProperties and through a
 * PropertiesManager instance, and checks that they agree. It then saves a changed URL and expects
 * a new instance and the static reader to both see it, and it writes the old URL back in every
 * case.
 */
package br.veldedex.agenda.util;

import static org.junit.Assert.assertEquals;

import br.veldedex.agenda.config.FilesProperties;
import br.veldedex.agenda.services.RESTClient;

import org.junit.Test;

public class PropertiesManagerTest {

	@Test
	public void leDoClassPathEGravaNoMesmoArquivo() throws Exception {
		String url = PropertiesManager.getProperties(FilesProperties.SERVICES).getProperty(RESTClient.CHAVE_URL);
		// Also pins the port 8181 on which ComServico starts the server.
		assertEquals("http://localhost:8181/", url);

		PropertiesManager gerente = new PropertiesManager(FilesProperties.SERVICES);
		assertEquals(url, gerente.getProperty(RESTClient.CHAVE_URL));

		try {
			gerente.setProperty(RESTClient.CHAVE_URL, "http://localhost:9/");
			gerente.saveProperties();
			assertEquals("http://localhost:9/", new PropertiesManager(FilesProperties.SERVICES).getProperty(RESTClient.CHAVE_URL));
			// The static reader is expected to reflect the saved file, not an earlier copy.
			assertEquals("http://localhost:9/", PropertiesManager.getProperties(FilesProperties.SERVICES).getProperty(RESTClient.CHAVE_URL));
		} finally {
			// Restores the URL even when an assertion fails, because ComServico's tests read the
			// port from this same file.
			gerente.setProperty(RESTClient.CHAVE_URL, url);
			gerente.saveProperties();
		}
	}
}
