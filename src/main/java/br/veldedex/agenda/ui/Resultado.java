package br.veldedex.agenda.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import br.veldedex.agenda.R;
import br.veldedex.agenda.adapters.AnunciosAdapter;
import br.veldedex.agenda.model.Anuncio;
import br.veldedex.agenda.services.AnuncioServices;
import br.veldedex.agenda.services.SearchType;
import br.veldedex.agenda.util.Alertas;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Lists the ads found for a search and lets the user search again on the same screen.
 */
public class Resultado extends Activity {

	protected EditText txtBusca;
	protected ListView lstResultado;

	private final static String TAG = "RESULTADO_UI";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resultado);

		inicializarControles();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		String carregarDados = getResources().getString(R.string.carregarDados);
		// The last two arguments make the dialog indeterminate and cancelable.
		final ProgressDialog dialog = ProgressDialog.show(this,
				"Carregando Dados", carregarDados, true, true);

		dialog.setIcon(R.drawable.icone_veldedex);
		
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				carregarDados();
				dialog.dismiss();
			}
		});
		
		thread.start();
	}

	/**
	 * Localiza todos os elementos da tela a partir do layout
	 */
	protected void inicializarControles() {
		lstResultado = findViewById(R.id.lstResultado);
		txtBusca = findViewById(R.id.txtBusca);
	}

	/**
	 * A partir do json recebido da tela anterior, monta a lista de anúncios
	 * exibida nesta tela.
	 */
	protected void carregarDados() {
		Intent intent = getIntent();
		Bundle params = intent.getExtras();

		// Without extras the list is left without an adapter.
		if (params != null) {
			Log.d(TAG, String.format(
					"%d parâmetros passados a esta tela", params.size()));

			AnuncioServices servico = new AnuncioServices();

			// Categorias stores the search JSON under this key; the other extras are not read
			// here.
			String json = params.getString("resultado");
			List<Anuncio> anuncios = servico.jsonToList(json);

			Log.d(TAG, String.format("%d anuncios listados.", anuncios.size()));

			final AnunciosAdapter adapter = new AnunciosAdapter(this,
					R.layout.item_resultado, anuncios);
			// This runs on onPostCreate's thread; the list is set on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					lstResultado.setAdapter(adapter);
				}
			});
		}
	}

	/**
	 * Busca anúncios pela chave digitada e atualiza a lista desta tela.
	 * 
	 * @param view
	 */
	public void efetuarBusca(View view) {
		String obterDados = getResources().getString(R.string.obterDados);
		final ProgressDialog dialog = ProgressDialog.show(this,
				"Carregando Dados", obterDados, true, true);

		dialog.setIcon(R.drawable.icone_veldedex);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String chave = txtBusca.getText().toString();
				efetuarBusca(chave);
				dialog.dismiss();
			}
		};

		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Each search builds a new adapter, discarding the previous results, unless the service does
	 * not answer; LIST is the same second parameter Categorias passes.
	 */
	protected void efetuarBusca(String chave) {
		try {
			AnuncioServices servico = new AnuncioServices();

			String json = servico.execute(chave, SearchType.LIST).get();

			// Without an answer from the service, warns the user and keeps the list.
			if (json == null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Alertas.exibirAlerta(Resultado.this, lstResultado, R.string.erroServico);
					}
				});
				return;
			}

			List<Anuncio> anuncios = servico.jsonToList(json);

			Log.d(TAG, String.format("%d anuncios listados.", anuncios.size()));

			final AnunciosAdapter adapter = new AnunciosAdapter(this,
					R.layout.item_resultado, anuncios);
			// This runs on efetuarBusca(View)'s thread; the list is set on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					lstResultado.setAdapter(adapter);
				}
			});
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			
		} catch (ExecutionException e) {
			e.printStackTrace();
			
		}
	}
}
