package syvidor;

import java.io.File;
import java.io.FilenameFilter;

/**
* Filter the help file
*
*/
public final class HelpFileFilter implements FilenameFilter {
	/**
	* Accepts only the file named "SyviDor Help.html", ignoring case.
	*/
	public final boolean accept(File file, String s) { return s.equalsIgnoreCase( "SyviDor Help.html"); }
}
