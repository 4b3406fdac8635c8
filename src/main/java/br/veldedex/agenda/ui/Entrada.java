package br.veldedex.agenda.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.veldedex.agenda.R;
import br.veldedex.agenda.services.CategoriaServices;
import br.veldedex.agenda.util.Alertas;
import br.veldedex.agenda.util.MediaManager;

import java.util.concurrent.ExecutionException;

/**
 * Start screen: shows two ad images and loads the categories before opening Categorias.
 */
public class Entrada extends ActionBarActivity {

	protected ImageView imgPropaganda1;
	protected ImageView imgPropaganda2;
	protected TextView txvTelefone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrada);
		
		inicializarControles();
		carregarTela();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.entrada, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Localiza todos os elementos da tela a partir do layout
	 */
	protected void inicializarControles() {
		imgPropaganda1 = (ImageView) findViewById(R.id.imgPropaganda1);
		imgPropaganda2 = (ImageView) findViewById(R.id.imgPropaganda2);
		txvTelefone = (TextView) findViewById(R.id.txvTelefone);
	}
	
	/**
	 * Carrega as imagens de propaganda exibidas na tela inicial.
	 */
	protected void carregarTela() {
		Drawable imagem1 = MediaManager.loadImageFromWebOperations("midia.example/publi-inicial1.png");
		Drawable imagem2 = MediaManager.loadImageFromWebOperations("midia.example/publi-inicial2.png");
		
		// A null image leaves whatever the layout already shows.
		if (imagem1 != null) {
			imgPropaganda1.setImageDrawable(imagem1);
		}
		if (imagem2 != null) {
			imgPropaganda2.setImageDrawable(imagem2);
		}
		
	}
	
	/**
	 * Redireciona o usuário para a segunda tela
	 * enviando já para ela, uma lista com todas as 
	 * categorias já recuperadas no WebService.
	 * @param view
	 */
	public void entrarSistema(final View view) {
		String obterDados = getResources().getString(R.string.obterDados);
		// Indeterminate, cancelable dialog; it is dismissed only after the categories arrive.
		final ProgressDialog dialog = ProgressDialog.show(this, "Carregando Dados", obterDados, true, true);
		dialog.setIcon(R.drawable.icone_veldedex);
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					// Waits for the web service before building the intent, so Categorias receives
					// the JSON when it starts.
					String categorias = obterCategorias();
					
					// Without an answer from the service, warns the user and stays on this screen.
					if (categorias == null) {
						runOnUiThread(new Runnable() {
							public void run() {
								Alertas.exibirAlerta(Entrada.this, view, R.string.erroServico);
							}
						});
						dialog.dismiss();
						return;
					}
					
					Intent intent = new Intent(getApplicationContext(), Categorias.class);
					Bundle params = new Bundle();
					// Categorias reads this same key in montarListView.
					params.putString("lista_categorias", categorias);
					// Started from the application context, which is not an Activity, so the
					// new-task flag is required.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(params);
					
					dialog.dismiss();
					startActivity(intent);
					
				} catch (InterruptedException | ExecutionException e) {
					e.printStackTrace();
				}
				
			}
		};
		
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	private String obterCategorias() throws InterruptedException, ExecutionException {
		CategoriaServices servico = new CategoriaServices();
		// get() blocks until the task completes and rethrows its failure as ExecutionException.
		return servico.execute(0).get();
	}
}
