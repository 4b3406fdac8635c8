/*
 * Builds alert dialogs titled with the app's alert title string. The int overload shows its dialog
 * at once, with no buttons. The String overload adds an OK button and returns the dialog without
 * showing it, so the caller must call show().
 */
package br.veldedex.agenda.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import br.veldedex.agenda.R;

public class Alertas 
{
	public static void exibirAlerta(Context ctx, View v, int msgResId) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	    builder.setTitle(R.string.tituloDialogoAlerta);
	    builder.setMessage(msgResId);
	    AlertDialog dialog = builder.create();
	    dialog.show();
	}
	
	public static AlertDialog exibirAlerta(Context ctx, View v, String mensagem) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	    builder.setTitle(R.string.tituloDialogoAlerta);
	    builder.setMessage(mensagem);
	    
	    // The neutral OK button only cancels the dialog, which closes it.
	    builder.setNeutralButton(R.string.btnOK, new DialogInterface.OnClickListener() 
	    {
        	public void onClick(DialogInterface dialog, int id) 
        	{
        		dialog.cancel();
        	}

		});
	    
	    return builder.create();
	}
}
