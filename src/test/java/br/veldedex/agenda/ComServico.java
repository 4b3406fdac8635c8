/*
 * Base for the Robolectric tests that need the HTTP service. Before a test class runs, it starts
 * ServicoAgenda on the port of the configured base URL with the shipped data file, and it stops
 * the server afterwards; the server is a static field shared by every test of the class. The
 * helpers launch the launcher activity and poll, while running the main looper, for results that
 * the app's background threads produce. Another helper takes the network away by stopping the
 * server for a block of steps and restarting it afterwards.
 */
package br.veldedex.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import br.veldedex.agenda.config.FilesProperties;
import br.veldedex.agenda.services.RESTClient;
import br.veldedex.agenda.stubs.ServicoAgenda;
import br.veldedex.agenda.util.PropertiesManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.function.Supplier;

/**
 * Runs the web service's stand-in (stubs/servicos) with the shipped data on the port that
 * services.properties names, and drives the app as a user does.
 */
public abstract class ComServico {

	protected static ServicoAgenda servico;

	@BeforeClass
	public static void iniciarServico() throws Exception {
		String url = PropertiesManager.getProperties(FilesProperties.SERVICES).getProperty(RESTClient.CHAVE_URL);
		// The data path is relative, so it resolves against the working directory, which must be
		// the project root.
		servico = new ServicoAgenda(new URL(url).getPort(), "stubs/dados/servico.json");
	}

	@AfterClass
	public static void pararServico() {
		servico.parar();
	}

	/** Starts the activity that the manifest names as launcher. */
	protected static Activity abrirInicio() throws ClassNotFoundException {
		Intent inicio = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first match; get(0) throws if the manifest declares no launcher activity for
		// this package.
		ResolveInfo atividade = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(inicio, 0).get(0);
		Class<? extends Activity> classe = Class.forName(atividade.activityInfo.name).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the activity is on screen
		// when this returns.
		return Robolectric.buildActivity(classe, inicio).setup().get();
	}

	/** Waits for the app's own threads to start an activity, and returns its intent. */
	protected static Intent atividadeIniciada() throws InterruptedException {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// taken only once.
		return esperar(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "nenhuma atividade foi iniciada");
	}

	/** Waits for the app's own threads to end the load that the latest progress dialog shows. */
	protected static void aguardarCarga() throws InterruptedException {
		Dialog progresso = ShadowDialog.getLatestDialog();
		// The dialog is captured before the wait starts, and the supplier gives non-null once the
		// dialog is no longer showing; a progress dialog must already have been shown, because
		// with none the supplier dereferences null.
		esperar(() -> progresso.isShowing() ? null : progresso, "a carga não terminou");
	}

	/** Runs the main looper until the app's own threads give a value, and returns it. */
	private static <T> T esperar(Supplier<T> valor, String falha) throws InterruptedException {
		// Tries up to 200 times with 50 ms sleeps, about 10 seconds, before failing with the given
		// message.
		for (int i = 0; i < 200; i++) {
			// idle() runs everything posted to the main looper so far, which is where the app's
			// threads deliver the values that the supplier looks for.
			shadowOf(Looper.getMainLooper()).idle();
			T achado = valor.get();
			if (achado != null)
				return achado;
			Thread.sleep(50);
		}
		throw new AssertionError(falha);
	}

	/** Runs the steps with the web service stopped, as when the network fails. */
	protected static void semServico(Passos passos) throws Exception {
		// Stops the shared server before the steps run; iniciarServico then builds a new
		// ServicoAgenda on the same port, even when a step throws, so later tests of the class
		// still find a server running.
		servico.parar();
		try {
			passos.executar();
		} finally {
			iniciarServico();
		}
	}

	protected interface Passos {
		void executar() throws Exception;
	}

	/** Checks that the app has warned that the service did not answer. */
	protected static void assertAvisoDeFalha() {
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alerta.isShowing());
		// Compares the alert against the text of the erroServico string resource, not against a
		// literal.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.erroServico), shadowOf(alerta).getMessage().toString());
	}
}
