/*
 * Downloads an image from a URL into a Drawable, returning null instead of throwing on any
 * failure.
 */
package br.veldedex.agenda.util;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

public class MediaManager 
{
	public static Drawable loadImageFromWebOperations(String url)
	{
	    // If the URL's content is not an InputStream, the cast throws, and the catch below turns
	    // that into null.
	    try (InputStream is = (InputStream) new URL(url).getContent())
	    {
	        return Drawable.createFromStream(is, "src name");
	    }catch (Exception e) {
	        System.out.println("Exc="+e);
	        return null;
	    }
	}
}
