/*
 * An enumeration with no constants, so it has no values to use.
 */
package br.veldedex.agenda.model;

public enum StatusAnuncio {
	;
}
