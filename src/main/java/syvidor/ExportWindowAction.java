/*
 * Writes the lines of the window's exportable view to a text file the user picks, one line per row
 * in ISO-8859-1, after passing each line through AppUtils.simplifyUnits. If no file is chosen or
 * the file cannot be written, the action ends silently; I/O failures are reported against the
 * file.
 */
package syvidor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * An action for storing the contents of a window to disk.
 */
public class ExportWindowAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        // WindowMenu enables Export only when the view is an ExportableView, so any other view
        // here breaks this action's precondition.
        if (!(model.view instanceof ExportableView))
            throw new AssertionError();

        ExportableView view = (ExportableView)model.view;
        String filter = AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "ExportWindow");
        File file = AppUtils.chooseFile(
            model, filter, "Export", model.getName() + ".txt");

        if (file == null || !AppUtils.canWriteFile(file))
            return;

        // The nested try-with-resources blocks close the writer, the character stream and the file
        // stream in reverse order, even when a write throws.
        try (FileOutputStream stream = new FileOutputStream(file))
        {
            try (OutputStreamWriter outStream =
                new OutputStreamWriter(stream, "ISO-8859-1"))
            {
                try (BufferedWriter writer =
                    new BufferedWriter(outStream))
                {
                    LineSource reader = view.createLineReader();

                    while (reader.hasNext())
                    {
                        writer.write(AppUtils.simplifyUnits(
                            reader.next()));
                        writer.newLine();
                    }

                    writer.flush();
                }
            }
        }

        catch (IOException e)
        {
            AppUtils.reportWriteError(file, e);
        }
    }
}
