/*
 * Shows the categories that Entrada passes as JSON in the "lista_categorias" extra and lets the
 * user search ads by a typed key. onCreate finds the list and the search box. Each onResume shows
 * a progress dialog and fills the list, parsing the JSON only the first time and reattaching the
 * cached adapter after that. efetuarBusca(View) runs the search on a worker thread and blocks on
 * the AnuncioServices task. When the service answers, it opens Resultado with the key, the JSON
 * result and the BUSCA mode.
 */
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
import br.veldedex.agenda.adapters.CategoriasAdapter;
import br.veldedex.agenda.model.Categoria;
import br.veldedex.agenda.model.TipoBusca;
import br.veldedex.agenda.services.AnuncioServices;
import br.veldedex.agenda.services.CategoriaServices;
import br.veldedex.agenda.services.SearchType;
import br.veldedex.agenda.util.Alertas;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class Categorias extends Activity {

	/**
	 * Built from the intent extras on the first montarListView call and kept for later resumes, so
	 * the JSON is parsed once per activity instance.
	 */
	protected CategoriasAdapter adapter;
	protected ListView lstCategorias;
	protected EditText txtBusca;
	
	private final static String TAG = "CATEGORIA_UI";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categorias);
		
		inicializarControles();	
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		String carregarDados = getResources().getString(R.string.carregarDados);
		// The last two arguments make the dialog indeterminate and cancelable.
		final ProgressDialog dialog = ProgressDialog.show(this, "Carregando Dados", carregarDados, true, true);
		dialog.setIcon(R.drawable.icone_veldedex);
		Runnable runnable = new Runnable() {
			public void run() {
				montarListView();
				dialog.dismiss();
			}
		};
		
		Thread thread = new Thread(runnable);
		// run() executes the runnable on the current thread instead of starting a new one, so the
		// list is filled and the dialog dismissed before onResume returns.
		thread.run();
	}

	/**
	 * Localiza todos os elementos da tela a partir do layout
	 */
	protected void inicializarControles() {
		lstCategorias = findViewById(R.id.lstCategorias);
		txtBusca = findViewById(R.id.txtBusca);
	}
	
	/**
	 * Exibe uma lista (ListView) contendo as categorias obtidas na tela entrada.
	 */
	protected void montarListView() {
		// Only the first call reads and parses the extras; the key must match the one Entrada
		// puts.
		if (adapter == null) {
			Intent intent = getIntent();
			Bundle params = intent.getExtras();
			CategoriaServices servico = new CategoriaServices();
			
			String json = params.getString("lista_categorias");
			List<Categoria> categorias = servico.jsonToList(json);
			
			Log.d(TAG, String.format("%d categorias listadas.", categorias.size()));
			
			adapter = new CategoriasAdapter(this, R.layout.item_lista, categorias);
			lstCategorias.setAdapter(adapter);
			
		} else {
			// Later calls reattach the cached adapter without reading the intent again.
			lstCategorias.setAdapter(adapter);
		}
	}
	
	/**
	 * Busca anúncios pela chave digitada e exibe o resultado
	 * em uma nova tela.
	 * @param view
	 */
	public void efetuarBusca(final View view) {
		String obterDados = getResources().getString(R.string.obterDados);
		final ProgressDialog dialog = ProgressDialog.show(this, "Carregando Dados", obterDados, true, true);
		dialog.setIcon(R.drawable.icone_veldedex);
		Runnable runnable = new Runnable() {
			public void run() {
				String chaveBusca;
				try {
					// The key is read on the worker thread when the search starts, so text typed
					// afterwards is not used.
					chaveBusca = txtBusca.getText().toString();
					String json = efetuarBusca(chaveBusca);
					
					// Without an answer from the service, warns the user and stays on this screen.
					if (json == null) {
						runOnUiThread(new Runnable() {
							public void run() {
								Alertas.exibirAlerta(Categorias.this, view, R.string.erroServico);
							}
						});
						dialog.dismiss();
						return;
					}
					
					Intent intent = new Intent(getApplicationContext(), Resultado.class);
					Bundle params = new Bundle();
					params.putString("busca", chaveBusca);
					// Resultado reads the JSON back from "resultado" and parses it into its own
					// list.
					params.putString("resultado", json);
					params.putInt("modo", TipoBusca.BUSCA);
					
					intent.putExtras(params);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Log.d(TAG, String.format("Chave de busca: %s", chaveBusca));
					dialog.dismiss();
					startActivity(intent);
					
				} catch (InterruptedException | ExecutionException e) {
					e.printStackTrace();
				}
				
			}
		};
		
		Thread thread = new Thread(runnable);
		// start() runs the search on a new thread, so the blocking get() in the private
		// efetuarBusca does not hold the UI thread.
		thread.start();
	}
	
	/**
	 * get() blocks until the task finishes and rethrows its failure as ExecutionException; LIST is
	 * the same second parameter Resultado passes.
	 */
	private String efetuarBusca(String chave) throws InterruptedException, ExecutionException {
		AnuncioServices servico = new AnuncioServices();

		return servico.execute(chave, SearchType.LIST).get();
	}
	
}
