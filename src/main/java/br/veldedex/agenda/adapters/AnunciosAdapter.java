/*
 * Fills list rows from a list of Anuncio objects with the name, category name, first phone,
 * address and site, and wires two buttons on each row. The details button shows a progress dialog,
 * then a new thread asks AnuncioServices for the ad's JSON with SearchType.SINGLE and waits for
 * it. On success it starts ItemResultado with the code and the JSON; on a null answer it posts an
 * alert to the main thread instead. The phone button opens the dialer on the first phone. The
 * constructor's context inflates rows and starts every activity.
 */
package br.veldedex.agenda.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import br.veldedex.agenda.R;
import br.veldedex.agenda.model.Anuncio;
import br.veldedex.agenda.services.AnuncioServices;
import br.veldedex.agenda.services.SearchType;
import br.veldedex.agenda.ui.ItemResultado;
import br.veldedex.agenda.util.Alertas;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class AnunciosAdapter extends ArrayAdapter<Anuncio> {

	protected static final String TAG = "RESULTADO_ADAPTER";
	/**
	 * The same list is handed to the superclass, and getItem and getCount read it directly, so
	 * they reflect its current contents.
	 */
	private List<Anuncio> anuncios;
	private LayoutInflater inflater;
	private int resource;
	private Context context;
	
	public AnunciosAdapter(Context context, int resource, List<Anuncio> objects) {
		super(context, resource, objects);
		
		anuncios = objects;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.resource = resource;
	}
	
	@Override
	public Anuncio getItem(int position) {
		
		return anuncios.get(position);
	}
	
	@Override
	public int getCount() {
		
		return anuncios.size();
	}
	
	@Override
	public long getItemId(int position) {
		
		// The position serves as the id, so an id names a place in the list, not a particular ad.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		
		// A recycled row has all five texts and both listeners set again below, so nothing from
		// its previous ad remains.
		if(convertView == null)
			view = inflater.inflate(resource, null);
		else
			view = convertView;
		
		final Anuncio anuncio = anuncios.get(position);
		
		TextView txvTituloAnuncio = view.findViewById(R.id.txvTituloAnuncio);
		TextView txvCategoriaAnuncio = view.findViewById(R.id.txvCategoriaAnuncio);
		TextView txvTelefoneAnuncio = view.findViewById(R.id.txvTelefoneAnuncio);
		TextView txvEnderecoAnuncio = view.findViewById(R.id.txvEnderecoAnuncio);
		TextView txvSiteAnuncio = view.findViewById(R.id.txvSiteAnuncio);
		Button btnMaisDetalhes = view.findViewById(R.id.btnMaisDetalhes);
		ImageButton btnTelefone = view.findViewById(R.id.btnTelefone);
		
		txvTituloAnuncio.setText(anuncio.getNome());
		txvCategoriaAnuncio.setText(anuncio.getCategoria().getNome());
		// The parser drops blank entries, so an ad can have no phone to show.
		txvTelefoneAnuncio.setText(anuncio.getTelefones().isEmpty() ? "" : anuncio.getTelefones().get(0));
		txvEnderecoAnuncio.setText(anuncio.getEndereco());
		txvSiteAnuncio.setText(anuncio.getSite());
		
		btnMaisDetalhes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				
				final String obterDados = AnunciosAdapter.this.context.getResources().getString(R.string.obterDados);
				// The dialog is indeterminate and cancelable; it is dismissed before returning on
				// a null answer and before starting the activity.
				final ProgressDialog dialog = ProgressDialog.show(AnunciosAdapter.this.context, "Carregando Dados", obterDados, true, true);
				
				dialog.setIcon(R.drawable.icone_veldedex);
				
				Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						try {
							
							// Blocks this worker thread, not the UI, until the service task
							// returns the JSON or null.
							String json = obterAnuncio(anuncio.getCodigo());
							
							// Without an answer from the service, warns the user and opens nothing.
							if (json == null) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									
									@Override
									public void run() {
										Alertas.exibirAlerta(context, v, R.string.erroServico);
									}
								});
								dialog.dismiss();
								return;
							}
							
							Intent intent = new Intent(context, ItemResultado.class);
							Bundle params = new Bundle();
							
							params.putString("CODIGO_ANUNCIO", anuncio.getCodigo());
							params.putString("ANUNCIO", json); 
							
							Log.d(TAG, String.format("Código do anúncio: %s", anuncio.getCodigo()));
							
							intent.putExtras(params);
							// Needed because startActivity is called on the adapter's context,
							// which may not be an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							dialog.dismiss();
							
							context.startActivity(intent);
						} catch (InterruptedException | ExecutionException e) {
							e.printStackTrace();
						}
					}
				};
				
				Thread thread = new Thread(runnable);
				
				thread.start();
			}
		});
		
		btnTelefone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An ad without phones has nothing to dial.
				if (anuncio.getTelefones().isEmpty())
					return;
				
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// Example: "3321-1234" becomes "tel:03321-1234", then "tel:033211234" once dashes
				// and spaces are removed.
				String telefone = String.format("tel:0%s", anuncio.getTelefones().get(0)).replace("-", "").replace(" ", "");
				
				intent.setData(Uri.parse(telefone));
				
				context.startActivity(intent);
			}

		});
		
		return view;
	}

	private String obterAnuncio(String codigo) throws InterruptedException, ExecutionException {

		AnuncioServices servico = new AnuncioServices();
		
		// get() waits for doInBackground, which requests anuncios/<codigo>; an I/O failure there
		// yields null rather than an exception.
		return servico.execute(codigo, SearchType.SINGLE).get();
	}
	
}
