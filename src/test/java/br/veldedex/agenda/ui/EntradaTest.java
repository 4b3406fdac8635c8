/*
 * Launches the app's launcher activity, expected to be Entrada, and checks that its images
 * imgPropaganda1 and imgPropaganda2 are set and that its action bar and settings menu item are
 * present. It then checks that the btnEntrar button starts Categorias with the three categories of
 * the data file, and that with the server stopped the button shows the failure alert and starts
 * nothing.
 */
package br.veldedex.agenda.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import br.veldedex.agenda.ComServico;
import br.veldedex.agenda.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntradaTest extends ComServico {

	@Test
	public void inicioMostraPropagandasBarraEMenu() throws Exception {
		// The cast throws ClassCastException if the manifest's launcher is not Entrada.
		Entrada entrada = (Entrada) abrirInicio();

		assertNotNull(entrada.imgPropaganda1.getDrawable());
		assertNotNull(entrada.imgPropaganda2.getDrawable());
		assertTrue(entrada.getSupportActionBar().isShowing());
		Toolbar barra = (Toolbar) entrada.findViewById(R.id.action_bar);
		assertNotNull(barra.getMenu().findItem(R.id.action_settings));
	}

	@Test
	public void entrarAbreCategoriasComAsCategoriasDoServico() throws Exception {
		Entrada entrada = (Entrada) abrirInicio();

		entrada.findViewById(R.id.btnEntrar).performClick();
		Intent intent = atividadeIniciada();

		assertEquals(Categorias.class.getName(), intent.getComponent().getClassName());
		JSONArray categorias = new JSONArray(intent.getStringExtra("lista_categorias"));
		// Three categories are expected, in data file order, with Restaurantes first.
		assertEquals(3, categorias.length());
		assertEquals("Restaurantes", categorias.getJSONObject(0).getString("nome"));
	}

	@Test
	public void entrarSemServicoAvisaEFicaNaEntrada() throws Exception {
		Entrada entrada = (Entrada) abrirInicio();

		// Only the click and the wait run while the server is stopped; the alert is checked after
		// the restart, since the dialog stays shown.
		semServico(() -> {
			entrada.findViewById(R.id.btnEntrar).performClick();
			aguardarCarga();
		});

		assertAvisoDeFalha();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
