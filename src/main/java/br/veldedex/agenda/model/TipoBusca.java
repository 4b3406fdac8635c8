/*
 * Integer search modes; CategoriasAdapter sends CATEGORIA under the "modo" key.
 */
package br.veldedex.agenda.model;

public class TipoBusca {

	public static final int BUSCA = 1;
	public static final int CATEGORIA = 2;
	
}
