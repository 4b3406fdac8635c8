package br.veldedex.agenda.config;

/**
 * 
 * Classe com os nomes dos arquivos de propriedades
 *
 */
public class FilesProperties {
	/**
	 * Nome do arquivo de propriedades dos serviços
	 */
	public static String SERVICES = "services";
}
