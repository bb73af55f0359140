/*
 * Asks for an export file, suggesting the document name plus .txt, and writes the scene through
 * SceneExporter as UTF-8 text. Nothing is written if the chooser returns null or the file cannot
 * be written, and an IOException is reported against the file instead of being thrown.
 */
package syvidor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/** Exports data to a text file. */
public class ExportSimulationAction extends MenuAction {

  @Override
  public final void perform(AppFrame m) {
    File file;
    if ((file = AppUtils.chooseFile(m, AppUtils.getBundleText("Resources/Bundles/Label/Label", "ExportSimulation", new Object[0]), "Export", m.document.document.getName() + ".txt")) != null && AppUtils.canWriteFile(file)) {
      try (FileOutputStream stream = new FileOutputStream(file); OutputStreamWriter writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8)) {
        try (BufferedWriter output = new BufferedWriter(writer)) {
          new SceneExporter().export(m, output);
          output.flush();
        }
      } catch (IOException e) {
        AppUtils.reportWriteError(file, e);
      }
    }
  }
}
