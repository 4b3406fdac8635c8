package br.veldedex.agenda.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesManager 
{
	private final String fileName;
	private Properties properties;
	
	public PropertiesManager(String nomeArquivo) throws IOException
	{
		// "agenda" becomes "agenda.properties".
		fileName = String.format("%s.properties", nomeArquivo);
		initalizeProperties();
	}
	
	public static Properties getProperties(String nomeArquivo) throws IOException
	{
		Properties propriedades = new Properties();
		String nome = String.format("%s.properties", nomeArquivo);
		// A missing resource yields a null stream, and load then throws NullPointerException.
		InputStream arquivo = PropertiesManager.class.getClassLoader().getResourceAsStream(nome);
		propriedades.load(arquivo);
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
		// Writes to a path relative to the working directory, but loading reads a classpath
		// resource, so the next load need not see this save.
		FileOutputStream arquivo = new FileOutputStream(fileName);
		properties.store(arquivo, null);
	}
	
	private void initalizeProperties() throws IOException
	{
		Properties propriedades = new Properties();
		InputStream arquivo = PropertiesManager.class.getClassLoader().getResourceAsStream(fileName);
		propriedades.load(arquivo);
		// Assigned only after a successful load.
		properties = propriedades;
	}
}
