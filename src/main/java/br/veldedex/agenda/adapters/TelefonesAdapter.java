/*
 * Shows one row per phone string, each with the number and a call button that opens the dialer on
 * that number with a 0 prefix and without dashes or spaces.
 */
package br.veldedex.agenda.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import br.veldedex.agenda.R;

import java.util.List;

/**
 * 
 * 
 * Classe adaptador para cada elemento da lista personalizada de um anúncio
 *
 */
public class TelefonesAdapter extends ArrayAdapter<String> {

	protected static final String TAG = "RESULTADO_ADAPTER";
	private List<String> telefones;
	private LayoutInflater inflater;
	private int resource;
	private Context context;
	
	public TelefonesAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
		
		// getCount and getItem use this list directly, and it is also given to the superclass.
		this.telefones = objects;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.resource = resource;
	}
	
	@Override
	public int getCount() {

		return telefones.size();
	}
	
	@Override
	public String getItem(int position) {
		
		return telefones.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		
		// A recycled row gets new text and a new listener, so it never dials the previous number.
		if(convertView == null)
			view = inflater.inflate(resource, null);
		else
			view = convertView;
		
		final String telefone = telefones.get(position);
		
		TextView itemText = view.findViewById(R.id.itemText);
		ImageButton buttonCall = view.findViewById(R.id.buttonCall);
		
		itemText.setText(telefone);
		
		buttonCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// Example: "3322-4455" becomes "tel:03322-4455" and then "tel:033224455";
				// ACTION_DIAL only fills in the dialer and places no call.
				String fone = String.format("tel:0%s", telefone).replace("-", "").replace(" ", "");
				
				intent.setData(Uri.parse(fone));
				
				context.startActivity(intent);
			}
		});
		
		return view;
	}	
}
