/*
 * Fills list rows with category names and makes each name open that category's ads. A tap shows a
 * progress dialog and starts a thread that asks AnuncioServices for the list with
 * SearchType.CATEGORY and waits for it. A JSON answer starts Resultado with the category id, the
 * mode TipoBusca.CATEGORIA and the JSON; a null answer posts an alert to the main thread instead.
 * The constructor's context inflates rows, builds intents and starts the activity.
 */
package br.veldedex.agenda.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.veldedex.agenda.R;
import br.veldedex.agenda.model.Categoria;
import br.veldedex.agenda.model.TipoBusca;
import br.veldedex.agenda.services.AnuncioServices;
import br.veldedex.agenda.services.SearchType;
import br.veldedex.agenda.ui.Resultado;
import br.veldedex.agenda.util.Alertas;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class CategoriasAdapter extends ArrayAdapter<Categoria> {
	
	protected static final String TAG = "CATEGORIA_ADAPTER";
	private List<Categoria> categorias;
	private LayoutInflater inflater;
	private int resource;
	private Context context;
	
	public CategoriasAdapter(Context context, int resource,
			List<Categoria> objects) {
		super(context, resource, objects);
		
		categorias = objects;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.resource = resource;
	}

	@Override
	public int getCount() {

		return categorias.size();
	}
	
	@Override
	public Categoria getItem(int position) {
		
		return categorias.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		
		if(convertView == null)
			view = inflater.inflate(resource, null);
		else
			view = convertView;
		
		final Categoria categoria = categorias.get(position);
		
		TextView itemText = view.findViewById(R.id.itemText);
		
		itemText.setText(categoria.getNome());
		
		// The listener sits on the text view only, so the category opens from a tap on its name.
		itemText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				final String obterDados = CategoriasAdapter.this.context.getResources().getString(R.string.obterDados);
				final ProgressDialog dialog = ProgressDialog.show(CategoriasAdapter.this.context, "Carregando Dados", obterDados, true, true);
				
				dialog.setIcon(R.drawable.icone_veldedex);
				
				Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						
						try {
							
							// Blocks the worker thread until the task ends; null means the request
							// failed.
							String json = listarAnuncios(categoria.getId());
							
							// Without an answer from the service, warns the user and opens nothing.
							if (json == null) {
								// The alert is posted to the main looper because this code runs on
								// a worker thread.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									
									@Override
									public void run() {
										Alertas.exibirAlerta(CategoriasAdapter.this.context, v, R.string.erroServico);
									}
								});
								dialog.dismiss();
								return;
							}
							
							Intent intent = new Intent(CategoriasAdapter.this.context, Resultado.class);
							Bundle params = new Bundle();
							
							params.putInt("categoria", categoria.getId());
							// Marks the result as a category listing; TipoBusca.BUSCA is the other
							// mode.
							params.putInt("modo", TipoBusca.CATEGORIA);
							params.putString("resultado", json);
							
							Log.d(TAG, String.format("Código da categoria: %s", categoria.getId()));
							
							intent.putExtras(params);
							// Required because the activity is started from the adapter's context
							// rather than from an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							dialog.dismiss();
							
							CategoriasAdapter.this.context.startActivity(intent);
							
						} catch (InterruptedException | ExecutionException e) {
							
							e.printStackTrace();
						}						
					}
				};
				
				Thread thread = new Thread(runnable);
				
				thread.start();
			}
		});
		
		return view;
	}	
	
	/**
	 * Example: id 7 is sent as "7" and parsed back, so the task requests listagem/7. A null id
	 * would throw here.
	 */
	private String listarAnuncios(Integer idCategoria) throws InterruptedException, ExecutionException {
		
		AnuncioServices servico = new AnuncioServices();
		// CATEGORY sends the id as text. The service parses it back to an int and requests
		// listagem/<id>.
		return servico.execute(idCategoria.toString(), SearchType.CATEGORY).get();
	}

}
