package syvidor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;

public class CopyAction extends Applicator {

    @Override
    public final void apply(DocumentWindow window) {
        StringWriter stringWriter = new StringWriter();
        try {
            BufferedWriter writer = new BufferedWriter(stringWriter);
            new SceneExporter().exportSelection(window, writer);
            writer.flush();
            writer.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        AppUtils.copyToClipboard(stringWriter.toString());
    }

}
