/*
 * Filename filter that accepts a name when it ends with one of its stored extensions. The
 * constructor puts a dot in front of any extension that lacks one, so "txt" becomes ".txt":
 * "notes.txt" passes but "notestxt" does not.
 */
package syvidor;

import java.io.File;
import java.io.FilenameFilter;

public final class ExtensionFilter implements FilenameFilter
{
	private String[] extensions;
	
	public ExtensionFilter(String inputExtension)
	{
		this
		(
			new String[]
			{
				inputExtension
			}
		);
	}
	
	private ExtensionFilter(String[] inputExtensions)
	{
		super();
		
		this.extensions = inputExtensions;
		
		for (int i = 0; i < this.extensions.length; i++)
		{
			// An empty extension makes charAt(0) throw StringIndexOutOfBoundsException.
			if (inputExtensions[i].charAt(0) != '.')
			{
				inputExtensions[i] = ("." + inputExtensions[i]);
			}
		}
	}
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public final String toString()
	{
		return (this.getClass().getName());
	}
	
	public final boolean accept(File dir, String name)
	{
		for (int i = 0; i < this.extensions.length; i++)
		{
			if (name.endsWith(this.extensions[i]))
			{
				return (true);
			}
		}
		
		return (false);
	}
}
