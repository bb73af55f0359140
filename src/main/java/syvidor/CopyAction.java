/*
 * Writes the selected items through SceneExporter into an in-memory string and puts that text on
 * the clipboard.
 */
package syvidor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;

public class CopyAction extends MenuAction {

    @Override
    public final void perform(AppFrame frame) {
        StringWriter stringWriter = new StringWriter();
        try {
            BufferedWriter writer = new BufferedWriter(stringWriter);
            new SceneExporter().exportSelection(frame, writer);
            writer.flush();
            writer.close();
        }
        catch (IOException e) {
            // The exception is only printed, and whatever text has already reached the
            // StringWriter is still copied.
            e.printStackTrace();
        }
        AppUtils.copyToClipboard(stringWriter.toString());
    }

}
