package br.veldedex.agenda.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import br.veldedex.agenda.R;
import br.veldedex.agenda.adapters.TelefonesAdapter;
import br.veldedex.agenda.model.Anuncio;
import br.veldedex.agenda.services.AnuncioServices;
import br.veldedex.agenda.services.MapaServices;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Shows one ad's details and places its address on a map. onCreate finds the views and takes the
 * GoogleMap from the map fragment. Each onResume starts a thread behind a progress dialog. That
 * thread parses the ad JSON from the "ANUNCIO" extra, posts its fields and phone list to the UI
 * thread, and then geocodes the address through MapaServices. The map camera moves to the point
 * found, or to a fixed default coordinate when nothing is found, and this move is also posted
 * through runOnUiThread.
 */
public class ItemResultado extends Activity {

	protected TextView txvTituloAnuncio;
	protected TextView txvCategoriaAnuncio;
	protected TextView txvTelefoneAnuncio;
	protected TextView txvEnderecoAnuncio;
	protected TextView txvCidadeAnuncio;
	protected TextView txvSiteAnuncio;
	protected ListView lstTelefonesAnuncio;
	/**
	 * Taken from the map fragment once in inicializarControles; it is moved only from the UI
	 * thread.
	 */
	protected GoogleMap mapAnuncio;

	private final static String TAG = "RESULTADO_UI";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_resultado);

		inicializarControles();
	}

	@Override
	protected void onResume() {
		super.onResume();

		String carregarDados = getResources().getString(R.string.carregarDados);
		final ProgressDialog dialog = ProgressDialog.show(this,
				"Carregando Dados", carregarDados, true, true);
		dialog.setIcon(R.drawable.icone_veldedex);

		// start() runs carregarCampos on a new thread, so the blocking geocoding get() does not
		// hold the UI thread. The dialog closes only after the camera move has been posted or a
		// failure printed.
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				carregarCampos();
				dialog.dismiss();
			}
		});

		thread.start();
	}

	/**
	 * Localiza todos os elementos da tela a partir do layout
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void inicializarControles() {
		txvTituloAnuncio = findViewById(R.id.txvTituloAnuncio);
		txvCategoriaAnuncio = findViewById(R.id.txvCategoriaAnuncio);
		txvTelefoneAnuncio = findViewById(R.id.txvTelefoneAnuncio);
		txvEnderecoAnuncio = findViewById(R.id.txvEnderecoAnuncio);
		txvCidadeAnuncio = findViewById(R.id.txvCidadeAnuncio);
		txvSiteAnuncio = findViewById(R.id.txvSiteAnuncio);
		lstTelefonesAnuncio = findViewById(R.id.lstTelefonesAnuncio);

		// The cast requires the layout fragment with id mapAnuncio to be a MapFragment.
		mapAnuncio = ((MapFragment) getFragmentManager().findFragmentById(
				R.id.mapAnuncio)).getMap();
	}

	/**
	 * A partir de uma string contendo um json, cria um objeto igual ao json e
	 * mostra seus atributos nesta tela.
	 */
	protected void carregarCampos() {
		Intent intent = getIntent();
		Bundle params = intent.getExtras();

		// Without extras nothing is loaded, and the worker thread just dismisses the dialog.
		if (params != null) {
			Log.d(TAG, String.format(
					"%d parâmetros passados a esta tela", params.size()));

			try {
				AnuncioServices servico = new AnuncioServices();
				
				String json = params.getString("ANUNCIO");
				final Anuncio anuncio = servico.jsonToObject(json);
				
				// The blank check uses the trimmed address, while the query uses the untrimmed
				// values. For example, "Rua A 10" and "Centro" give "Rua A 10 Centro", and an
				// address of only spaces gives "".
				String endereco = (anuncio.getEndereco().trim().equals("")) ? "" : String.format("%s %s", anuncio.getEndereco(), anuncio.getCidade());

				// This runs on onResume's thread; the fields are set on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						txvTituloAnuncio.setText(anuncio.getNome());
						txvCategoriaAnuncio.setText(anuncio.getCategoria().getNome());
						// The parser drops blank entries, so an ad can have no phone to show.
						txvTelefoneAnuncio.setText(anuncio.getTelefones().isEmpty() ? "" : anuncio.getTelefones().get(0));
						txvEnderecoAnuncio.setText(anuncio.getEndereco());
						txvCidadeAnuncio.setText(anuncio.getCidade());
						txvSiteAnuncio.setText(anuncio.getSite());
						
						// The adapter lists every phone, including the first one already shown in
						// txvTelefoneAnuncio.
						TelefonesAdapter adapter = new TelefonesAdapter(ItemResultado.this, R.layout.item_telefones, anuncio.getTelefones());
						lstTelefonesAnuncio.setAdapter(adapter);
					}
				});
				
				// This runs right after the field update is posted, so the fields may appear while
				// geocoding is still pending.
				executarMapa(endereco);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
	
	protected void executarMapa(String endereco) throws IOException, InterruptedException, ExecutionException {
		MapaServices servico = new MapaServices(this);
		// get() blocks this worker thread until MapaServices finishes; a null Address selects the
		// default centre below.
		Address local = servico.execute(endereco).get();
		final LatLng coordenadas;

		// Sem endereço localizado, centraliza o mapa em uma coordenada padrão
		if (local == null) {
			coordenadas = new LatLng(-12.740556, -60.145833);
		} else {
			coordenadas = new LatLng(local.getLatitude(), local.getLongitude());
		}
		
		// Logs the centre actually used, whether default or geocoded, with six decimal places from
		// %f.
		Log.d(TAG, String.format("Latitude: %f Longitude: %f", coordenadas.latitude, coordenadas.longitude));
		
		// Zoom level 16 shows the point at street level; moveCamera jumps there without animation,
		// on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mapAnuncio.moveCamera(CameraUpdateFactory.newLatLngZoom(coordenadas, 16));
			}
		});
	}

}
