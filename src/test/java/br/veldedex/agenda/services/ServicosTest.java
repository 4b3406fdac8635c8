/*
 * Checks how AnuncioServices and CategoriaServices turn JSON into objects, and how AnuncioServices
 * fetches a single ad from the running ServicoAgenda.
 */
package br.veldedex.agenda.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.veldedex.agenda.ComServico;
import br.veldedex.agenda.model.Anuncio;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ServicosTest extends ComServico {

	/**
	 * A complete ad whose phone list puts one number between two empty strings.
	 */
	private static final String ANUNCIO = "{\"codigo\": \"X\", \"id_empresa\": 1, \"destaque\": 0, \"nome\": \"Nome\", "
			+ "\"endereco\": \"\", \"email\": \"\", \"imagem\": \"\", \"site\": \"\", \"data\": \"\", \"descricao\": \"\", "
			+ "\"cidade\": \"\", \"cep\": \"\", \"categoria\": {\"id\": 1, \"nome\": \"C\"}, \"telefones\": [\"\", \"1234-5678\", \"\"]}";

	@Test
	public void anuncioSemUmCampoOuComItemRuimParaALeitura() throws Exception {
		AnuncioServices servico = new AnuncioServices();
		JSONObject json = new JSONObject(ANUNCIO);
		// Yields a copy that differs from ANUNCIO only by the missing cep field.
		json.remove("cep");
		String semCep = json.toString();

		// Empty phone strings are expected to be dropped: ["", "1234-5678", ""] gives
		// ["1234-5678"].
		assertEquals(Arrays.asList("1234-5678"), servico.jsonToObject(ANUNCIO).getTelefones());
		assertNull(servico.jsonToObject(semCep));
		// The array holds two copies of the valid ad around the one without cep, and the expected
		// size is 1.
		assertEquals(1, servico.jsonToList("[" + ANUNCIO + ", " + semCep + ", " + ANUNCIO + "]").size());
		// Text that is not JSON is expected to give an empty list rather than an exception.
		assertEquals(0, servico.jsonToList("não é JSON").size());
	}

	@Test
	public void categoriaSemNomeParaALeitura() {
		// Of three categories, the one without a nome is expected to be skipped, yet the expected
		// count is 1, not 2.
		assertEquals(1, new CategoriaServices().jsonToList("[{\"id\": 1, \"nome\": \"A\"}, {\"id\": 2}, {\"id\": 3, \"nome\": \"C\"}]").size());
	}

	@Test
	public void anuncioInexistenteNoServicoDaNulo() throws Exception {
		// get() waits for the result of execute; the code Z9 is expected to be absent from the
		// data file, giving null, while A3 is expected to be present.
		assertNull(new AnuncioServices().execute("Z9", SearchType.SINGLE).get());
		Anuncio anuncio = new AnuncioServices().jsonToObject(new AnuncioServices().execute("A3", SearchType.SINGLE).get());
		assertEquals("Farmácia Bem Estar", anuncio.getNome());
	}
}
