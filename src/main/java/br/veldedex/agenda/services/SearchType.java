/*
 * Keys passed second to AnuncioServices.execute to choose which request it makes.
 */
package br.veldedex.agenda.services;

public class SearchType
{
	public static final String LIST = "list";
	public static final String SINGLE = "single";
	public static final String CATEGORY = "category";
}
