package syvidor;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
    Exports the table to a tab-separated text file.
  */

final class ExportActionListener implements ActionListener
{
    private String title;
    private DataTable table;

    ExportActionListener(DataTable table, String title)
    {
        this.table = table;
        this.title = title;
    } // ExportActionListener()

    public final void actionPerformed(ActionEvent e)
    {
        File file;

        if ((file = AppUtils.chooseFile(AppUtils.getParentFrame(table),
            AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "ExportTable", new Object[0]),
            FileDialog.SAVE, title)) != null)
        {
            // If the file exists and isn't writable, bring up an error message
            // box and return without trying to overwrite it.

            if (file.exists() && !file.canWrite())
                AppUtils.showFileOverwriteError(file);
            else
            {
                // Open a BufferedWriter for the file and ask TableExporter
                // to write the table.

                TableExporter tableExporter = new TableExporter();
                Writer out;

                try
                {
                    out = new BufferedWriter(new FileWriter(file));
                    try
                    {
                        tableExporter.write(table, out);
                        out.flush();
                    }
                    finally
                    {
                        out.close();
                    } // try
                }
                catch (IOException e2)
                {
                    AppUtils.showFileWriteError(file);
                } // try
            } // else
        } // if
    } // actionPerformed()

} // ExportActionListener
