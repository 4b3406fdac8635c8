/*
 * Renders the launcher activity under Robolectric with native graphics and saves the screen as a
 * PNG, asserting nothing. The ServicoAgenda server from ComServico is running during the launch,
 * so any request the activity makes at start is answered.
 */
package br.veldedex.agenda;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, not a test: starts the web service's stand-in, launches the
 * launcher activity and writes what the screen shows to target/inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio extends ComServico {

	@Test
	public void iniciar() throws Exception {
		Activity atividade = abrirInicio();
		View tela = atividade.getWindow().getDecorView();
		// Relies on setup() having laid out the decor view; createBitmap throws
		// IllegalArgumentException for a width or height of 0.
		Bitmap imagem = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
		tela.draw(new Canvas(imagem));
		// The path is relative to the working directory, and target/ must already exist, because
		// FileOutputStream does not create folders.
		try (FileOutputStream arquivo = new FileOutputStream("target/inicio.png")) {
			imagem.compress(Bitmap.CompressFormat.PNG, 100, arquivo);
		}
	}
}
