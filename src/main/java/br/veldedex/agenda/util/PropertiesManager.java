/*
 * Reads and writes .properties files found on the class path. An instance appends the extension to
 * its given name and loads that file once at construction. It then serves gets and sets from
 * memory and writes back only when saveProperties is called. The static getProperties loads a
 * separate copy on each call.
 */
package br.veldedex.agenda.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

public class PropertiesManager 
{
	private final String fileName;
	private Properties properties;
	
	public PropertiesManager(String nomeArquivo) throws IOException
	{
		fileName = String.format("%s.properties", nomeArquivo);
		initalizeProperties();
	}
	
	public static Properties getProperties(String nomeArquivo) throws IOException
	{
		Properties propriedades = new Properties();
		String nome = String.format("%s.properties", nomeArquivo);
		// A missing resource gives a null stream, and loading it then throws instead of returning
		// empty properties.
		try (InputStream arquivo = PropertiesManager.class.getClassLoader().getResourceAsStream(nome))
		{
			propriedades.load(arquivo);
		}
		return propriedades;
	}
	
	public String getProperty(String chave)
	{
		return properties.getProperty(chave);
	}
	
	public void setProperty(String chave, String valor)
	{
		properties.setProperty(chave, valor);
	}
	
	public void saveProperties() throws IOException
	{
		// Writes over the class path file that loading reads, so the next load sees this save.
		URI recurso = URI.create(PropertiesManager.class.getClassLoader().getResource(fileName).toString());
		// new File(URI) accepts only file: URIs, so a resource packed inside a jar cannot be saved
		// this way.
		try (FileOutputStream arquivo = new FileOutputStream(new File(recurso)))
		{
			properties.store(arquivo, null);
		}
	}
	
	private void initalizeProperties() throws IOException
	{
		Properties propriedades = new Properties();
		try (InputStream arquivo = PropertiesManager.class.getClassLoader().getResourceAsStream(fileName))
		{
			propriedades.load(arquivo);
		}
		properties = propriedades;
	}
}
