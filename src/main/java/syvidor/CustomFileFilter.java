/*
 * Adapts a java.io FilenameFilter to the Swing file chooser's filter type, pairing it with the
 * description shown in the filter list.
 */
package syvidor;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public final class CustomFileFilter extends FileFilter
{
    private FilenameFilter filter;
    private String description;


    public CustomFileFilter(FilenameFilter filter, String description)
    {
        super();
        this.filter = filter;
        this.description = description;
    }


    public final boolean accept(File f)
    {
        // Directories always pass; a file passes when the wrapped filter accepts its parent
        // directory and name.
        if (f.isDirectory() ||
                filter.accept(f.getParentFile(), f.getName()))
            return true;
        return false;
    }


    public final String getDescription()
    {
        return description;
    }

}
