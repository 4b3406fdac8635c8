/*
 * Checks the two Alertas.exibirAlerta overloads on a bare Activity. The overload that takes a
 * string resource shows its dialog at once, titled with R.string.tituloDialogoAlerta. The overload
 * that takes text returns the dialog unshown, and once it is shown, its neutral button closes it.
 */
package br.veldedex.agenda.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import br.veldedex.agenda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertasTest {

	@Test
	public void alertaDeRecursoAparecePeloTituloEAlertaDeTextoFechaNoOK() {
		Activity atividade = Robolectric.buildActivity(Activity.class).setup().get();
		String titulo = atividade.getString(R.string.tituloDialogoAlerta);

		Alertas.exibirAlerta(atividade, null, R.string.obterDados);
		AlertDialog exibido = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exibido.isShowing());
		assertEquals(titulo, shadowOf(exibido).getTitle().toString());

		AlertDialog alerta = Alertas.exibirAlerta(atividade, null, "Sem conexão");
		// This overload is expected to leave showing the dialog to the caller.
		assertFalse(alerta.isShowing());
		alerta.show();
		assertEquals("Sem conexão", shadowOf(alerta).getMessage().toString());
		alerta.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The dialog's dismissal after the button click is posted to the main looper, so the
		// looper must run before isShowing turns false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alerta.isShowing());
	}
}
