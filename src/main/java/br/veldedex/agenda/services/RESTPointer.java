/*
 * Base service addresses, one on the local host and one for production.
 */
package br.veldedex.agenda.services;

public class RESTPointer {

	public static String LOCAL_AGENDA = "http://127.0.0.1/vilhenaservices/";
	public static String PRODUCAO_AGENDA = "http://www.servicos.example/wsrf/";

}
