/*
 * Drives the Categorias screen, which is built from a JSON list of two categories passed in the
 * lista_categorias extra. The tests check that it shows one row per category, and that tapping a
 * row or pressing search starts Resultado with the ads fetched from ServicoAgenda and the matching
 * TipoBusca mode. They also check that, with the server stopped, both actions show the failure
 * alert and start nothing.
 */
package br.veldedex.agenda.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import br.veldedex.agenda.ComServico;
import br.veldedex.agenda.R;
import br.veldedex.agenda.model.TipoBusca;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoriasTest extends ComServico {

	private static Categorias abrir() {
		// Two categories with ids 1 and 2, so the row at position 1 is id 2.
		Intent intent = new Intent().putExtra("lista_categorias",
				"[{\"id\": 1, \"nome\": \"Restaurantes\"}, {\"id\": 2, \"nome\": \"Farmácias\"}]");
		return Robolectric.buildActivity(Categorias.class, intent).setup().get();
	}

	private static TextView linha(Categorias categorias, int posicao) {
		// Builds a fresh row from the adapter rather than taking a child the ListView laid out;
		// the click tests rely on that row view itself handling clicks.
		return (TextView) categorias.lstCategorias.getAdapter().getView(posicao, null, categorias.lstCategorias).findViewById(R.id.itemText);
	}

	/**
	 * Shared path of the search tests: it checks that the started intent goes to Resultado with
	 * the key and the BUSCA mode, and returns the ads passed under resultado.
	 */
	private static JSONArray buscar(String chave) throws Exception {
		Categorias categorias = abrir();
		categorias.txtBusca.setText(chave);
		categorias.findViewById(R.id.btnBuscar).performClick();
		Intent intent = atividadeIniciada();
		assertEquals(Resultado.class.getName(), intent.getComponent().getClassName());
		assertEquals(chave, intent.getStringExtra("busca"));
		assertEquals(TipoBusca.BUSCA, intent.getIntExtra("modo", 0));
		return new JSONArray(intent.getStringExtra("resultado"));
	}

	@Test
	public void listaUmaLinhaPorCategoria() {
		Categorias categorias = abrir();

		assertEquals(2, categorias.lstCategorias.getAdapter().getCount());
		assertEquals("Restaurantes", linha(categorias, 0).getText().toString());
		assertEquals("Farmácias", linha(categorias, 1).getText().toString());
	}

	@Test
	public void tocarNaCategoriaAbreSeusAnuncios() throws Exception {
		// Position 1 is Farmácias, id 2, and the ads of category 2 in the data file are expected
		// to be only A3.
		linha(abrir(), 1).performClick();
		Intent intent = atividadeIniciada();

		assertEquals(Resultado.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("categoria", 0));
		assertEquals(TipoBusca.CATEGORIA, intent.getIntExtra("modo", 0));
		JSONArray anuncios = new JSONArray(intent.getStringExtra("resultado"));
		assertEquals(1, anuncios.length());
		assertEquals("A3", anuncios.getJSONObject(0).getString("codigo"));
	}

	@Test
	public void buscaPelaChaveOuListaTodosComChaveVazia() throws Exception {
		// The lowercase key is expected to match the ad named Farmácia Bem Estar, so the search
		// ignores case.
		JSONArray achados = buscar("bem estar");
		assertEquals(1, achados.length());
		assertEquals("Farmácia Bem Estar", achados.getJSONObject(0).getString("nome"));

		// An empty key is expected to return all 4 ads of the data file.
		assertEquals(4, buscar("").length());
	}

	@Test
	public void semServicoBuscaECategoriaAvisam() throws Exception {
		Categorias categorias = abrir();

		// Both actions run while the server is down; each one waits for its progress dialog to
		// close and then expects the failure alert.
		semServico(() -> {
			categorias.findViewById(R.id.btnBuscar).performClick();
			aguardarCarga();
			assertAvisoDeFalha();

			linha(categorias, 0).performClick();
			aguardarCarga();
			assertAvisoDeFalha();
		});

		// Checked after the server is back: neither failed action may have started an activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
