/*
 * Declares an empty activity with no layout or behaviour of its own.
 */
package br.veldedex.agenda.ui;

import android.app.Activity;

public class Lista extends Activity {
    
}
