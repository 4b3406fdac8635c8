/*
 * Tests the Resultado list of ads and the ItemResultado details screen, feeding Resultado the JSON
 * that ServicoAgenda returns for anuncios. The tests cover the row contents, a new search
 * replacing the list, and the dial intents from a row and from the details phone list. They also
 * cover the map centred from the geocoding table or on a default point, an ad with no phone, and
 * the failure alert when the server is stopped. Each screen loads off the UI thread, so every open
 * ends with aguardarCarga before any view is read.
 */
package br.veldedex.agenda.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.veldedex.agenda.ComServico;
import br.veldedex.agenda.R;
import br.veldedex.agenda.services.RESTClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultadoTest extends ComServico {

	private static Resultado abrir() throws Exception {
		// Fetches the full ad list over HTTP from the running server, so the rows match the 4 ads
		// of the data file.
		return abrir(new RESTClient("anuncios").getData());
	}

	private static Resultado abrir(String anuncios) throws Exception {
		Intent intent = new Intent().putExtra("resultado", anuncios);
		Resultado resultado = Robolectric.buildActivity(Resultado.class, intent).setup().get();
		aguardarCarga();
		return resultado;
	}

	/** Resumes the details screen; its load is then left to its own thread. */
	private static ActivityController<ItemResultado> retomar(Intent intent) {
		// Stops at resume, short of the visible() that setup() would also run; detalhes makes the
		// screen visible only after the load has ended.
		return Robolectric.buildActivity(ItemResultado.class, intent).create().start().postCreate(null).resume();
	}

	private static View linha(ListView lista, int posicao) {
		// A fresh row from the adapter, whose buttons the tests click directly.
		return lista.getAdapter().getView(posicao, null, lista);
	}

	private static String texto(View linha, int id) {
		return ((TextView) linha.findViewById(id)).getText().toString();
	}

	/** Opens the details of the row's ad, as its button does. */
	private static ItemResultado detalhes(int posicao) throws Exception {
		Resultado resultado = abrir();
		// The details button of the row is expected to start ItemResultado, with the intent then
		// read back by atividadeIniciada.
		linha(resultado.lstResultado, posicao).findViewById(R.id.btnMaisDetalhes).performClick();
		Intent intent = atividadeIniciada();
		assertEquals(ItemResultado.class.getName(), intent.getComponent().getClassName());
		ActivityController<ItemResultado> item = retomar(intent);
		// The UI thread is free while the load runs, so the progress dialog shows.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		aguardarCarga();
		return item.visible().get();
	}

	private static String mapa(ItemResultado item) {
		// The fragment at R.id.mapAnuncio is MapFragment, whose view is a TextView that moveCamera
		// overwrites as "latitude, longitude (zoom z)".
		return ((TextView) item.getFragmentManager().findFragmentById(R.id.mapAnuncio).getView()).getText().toString();
	}

	@Test
	public void listaUmaLinhaPorAnuncio() throws Exception {
		Resultado resultado = abrir();
		View linha = linha(resultado.lstResultado, 0);

		// 4 is the number of ads in the data file.
		assertEquals(4, resultado.lstResultado.getAdapter().getCount());
		assertEquals("Pizzaria Bella Napoli", texto(linha, R.id.txvTituloAnuncio));
		assertEquals("Restaurantes", texto(linha, R.id.txvCategoriaAnuncio));
		assertEquals("69 3322-1234", texto(linha, R.id.txvTelefoneAnuncio));
		assertEquals("Av. Major Amarante, 3500", texto(linha, R.id.txvEnderecoAnuncio));
		assertEquals("www.bellanapoli.example", texto(linha, R.id.txvSiteAnuncio));
	}

	@Test
	public void novaBuscaSubstituiALista() throws Exception {
		Resultado resultado = abrir();
		// A key in capitals with an accent is expected to match Churrascaria Gaúcha, so matching
		// must ignore case beyond ASCII letters.
		resultado.txtBusca.setText("GAÚCHA");
		resultado.findViewById(R.id.btnBuscar).performClick();
		// The UI thread is free while the search runs, so the progress dialog shows.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		aguardarCarga();

		assertEquals(1, resultado.lstResultado.getAdapter().getCount());
		assertEquals("Churrascaria Gaúcha", texto(linha(resultado.lstResultado, 0), R.id.txvTituloAnuncio));
	}

	@Test
	public void botaoDoTelefoneDaLinhaDisca() throws Exception {
		Resultado resultado = abrir();
		linha(resultado.lstResultado, 0).findViewById(R.id.btnTelefone).performClick();

		Intent intent = shadowOf(resultado).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		// The shown number 69 3322-1234 becomes tel:06933221234: spaces and dashes are dropped and
		// a 0 is put in front.
		assertEquals("tel:06933221234", intent.getDataString());
	}

	@Test
	public void detalhesMostramOAnuncioSeusTelefonesEOMapa() throws Exception {
		ItemResultado item = detalhes(0);

		assertEquals("Pizzaria Bella Napoli", item.txvTituloAnuncio.getText().toString());
		assertEquals("Restaurantes", item.txvCategoriaAnuncio.getText().toString());
		assertEquals("69 3322-1234", item.txvTelefoneAnuncio.getText().toString());
		assertEquals("Av. Major Amarante, 3500", item.txvEnderecoAnuncio.getText().toString());
		assertEquals("Vilhena", item.txvCidadeAnuncio.getText().toString());
		assertEquals("www.bellanapoli.example", item.txvSiteAnuncio.getText().toString());
		// Two phones in the details list; row 1 holds the second number, while txvTelefoneAnuncio
		// shows the first.
		assertEquals(2, item.lstTelefonesAnuncio.getAdapter().getCount());
		assertEquals("69 98877-6655", texto(linha(item.lstTelefonesAnuncio, 1), R.id.itemText));
		// The expected point is the one that enderecos.tsv holds for the address of ad 0; the zoom
		// prints as 16.0 because it is a float.
		assertEquals("-12.7389, -60.1371 (zoom 16.0)", mapa(item));
	}

	@Test
	public void enderecoForaDaTabelaCentralizaNoPontoPadrao() throws Exception {
		// The address of ad 1 is expected to be absent from enderecos.tsv, so the geocoder gives
		// no match and the map falls back to this fixed point at the same zoom.
		assertEquals("-12.740556, -60.145833 (zoom 16.0)", mapa(detalhes(1)));
	}

	@Test
	public void botaoDeLigarDoTelefoneDisca() throws Exception {
		ItemResultado item = detalhes(0);
		linha(item.lstTelefonesAnuncio, 1).findViewById(R.id.buttonCall).performClick();

		Intent intent = shadowOf(item).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		// 69 98877-6655 gives tel:069988776655, by the same rule as the row's button.
		assertEquals("tel:069988776655", intent.getDataString());
	}

	@Test
	public void anuncioSemTelefoneMostraLinhaEDetalhesSemDiscar() throws Exception {
		JSONObject anuncio = new JSONArray(new RESTClient("anuncios").getData()).getJSONObject(0);
		// Replaces the phone list with one empty string, which the screens are expected to treat
		// as no phone at all.
		anuncio.put("telefones", new JSONArray().put(""));
		Resultado resultado = abrir(new JSONArray().put(anuncio).toString());
		View linha = linha(resultado.lstResultado, 0);

		assertEquals("", texto(linha, R.id.txvTelefoneAnuncio));
		linha.findViewById(R.id.btnTelefone).performClick();
		// With no number, the row's dial button is expected to start nothing.
		assertNull(shadowOf(resultado).getNextStartedActivity());

		// Opens the details directly, with the ad JSON under the ANUNCIO extra, instead of through
		// the details button.
		ItemResultado item = retomar(new Intent().putExtra("ANUNCIO", anuncio.toString())).get();
		aguardarCarga();
		assertEquals("Pizzaria Bella Napoli", item.txvTituloAnuncio.getText().toString());
		assertEquals("", item.txvTelefoneAnuncio.getText().toString());
		// The empty entry is dropped, leaving no rows in the phone list.
		assertEquals(0, item.lstTelefonesAnuncio.getAdapter().getCount());
	}

	@Test
	public void semServicoNovaBuscaEDetalhesAvisamEMantemALista() throws Exception {
		Resultado resultado = abrir();

		semServico(() -> {
			// Both the search and the details button of row 0 are expected to reach the server
			// first, so with the server down each shows the alert instead.
			resultado.findViewById(R.id.btnBuscar).performClick();
			aguardarCarga();
			assertAvisoDeFalha();

			linha(resultado.lstResultado, 0).findViewById(R.id.btnMaisDetalhes).performClick();
			aguardarCarga();
			assertAvisoDeFalha();
		});

		// The failed search left the 4 rows in place, and no activity was started.
		assertEquals(4, resultado.lstResultado.getAdapter().getCount());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
