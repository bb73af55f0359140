/*
 * Reads a chosen .txt file as UTF-8 into a new SimulationManager through ClipboardParser,
 * registers it with the application context, picks a time step and unit, then starts creation on
 * its family tree. A read error or a LocalizedException closes the partly built simulation,
 * reports the problem and returns before startCreation. setTimeUnit bases its choice on the
 * shortest orbital period among families that have a parent.
 */
package syvidor;

import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;

/** Imports data from a text file. */
public class ImportSimulationAction extends MenuAction {

  @Override
  public final void perform(AppFrame m) {
    JFrame frame = m;
    // With no frame, the application's main frame owns the file dialog.
    if (m == null) {
      frame = AppContext.instance.mainFrame;
    }
    File file;
    if ((file = AppUtils.showFileDialog(frame, AppUtils.getBundleText("Resources/Bundles/Label/Label", "ImportSimulation", new Object[0]), FileDialog.LOAD, "Export", null, new ExtensionFilter(".txt"), AppUtils.getBundleText("Resources/Bundles/Label/Label", "ImportTables", new Object[0]))) != null && AppUtils.canReadFile(file)) {
      SimulationManager simulation = null;
      try (FileInputStream stream = new FileInputStream(file); InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
        try (BufferedReader input = new BufferedReader(reader)) {
          String name = file.getName();
          if (name.endsWith(".txt")) {
            // Drops the four characters of ".txt", so "moons.txt" gives a document file
            // "moons.ast" in the same folder; any other name keeps its full text before ".ast".
            name = name.substring(0, name.length() - 4);
          }
          SimulationDocument document;
          (document = new SimulationDocument()).file = new File(file.getParent(), name + ".ast");
          simulation = new SimulationManager(document);
          new ClipboardParser().importFrom(input, simulation);
          AppContext.instance.addDocument(simulation);
          setTimeUnit(simulation);
        }
      } catch (IOException e) {
        // The simulation is still null if the failure came before it was built, such as when
        // opening the stream.
        if (simulation != null) {
          simulation.close();
        }
        AppUtils.reportReadError(file, e);
        return;
      } catch (LocalizedException e) {
        // Shows the exception's own message; the return skips startCreation.
        simulation.close();
        e.showMessage();
        return;
      }
      SimulationDocument document;
      (document = simulation.document).familyTree.startCreation(document.simSettings.evolver);
    }
  }

  /** Sets a reasonable time unit for passage of time. */
  private static void setTimeUnit(SimulationManager simulation) {
    Model model;
    double shortest = Double.POSITIVE_INFINITY;
    for (int i = 0; i < (model = simulation.document.familyTree).families.size(); i++) {
      // A family with no parent has no orbit, so no period (as in ElementPanel and StatsExporter).
      if (model.getFamily(i).isDetached()) continue;
      double orbital = model.getFamily(i).getPeriod();
      if (shortest > orbital) {
        shortest = orbital;
      }
    }
    // With no family that has a parent, shortest stays infinite and the time step and unit are
    // left unchanged.
    if (shortest < Double.POSITIVE_INFINITY) {
      shortest = 0.1 * shortest; // one-tenth of the shortest period
      LinearUnit unit = null;
      // Picks the largest unit that one tenth of the period exceeds. Example: a period of 86400 s
      // gives 8640 s, which is not above a day but is 2.4 hours, so HOUR.
      if (shortest / 3.15576e7 > 1) {
        unit = DefaultUnits.YEAR;
      } else if (shortest / 86400 > 1) {
        unit = DefaultUnits.DAY;
      } else if (shortest / 3600 > 1) {
        unit = DefaultUnits.HOUR;
      } else if (shortest / 60 > 1) {
        unit = DefaultUnits.MINUTE;
      } else if (shortest > 1) {
        unit = DefaultUnits.SECOND;
      }
      double time;
      // Below one second no unit qualifies, so seconds are used and the value stays unrounded; 0.5
      // s stays 0.5 s.
      if (unit == null) {
        unit = DefaultUnits.SECOND;
        time = shortest;
      } else {
        time = shortest;
        // Rounds to a whole number of units. Example: 8640 s in hours gives rint(2.4) = 2, so
        // 7200 s.
        time = unit.roundValue(time);
      }
      // The step goes into the document's simulation settings, while the unit goes into the
      // manager's display settings for TIME.
      simulation.document.simSettings.setTimeStep(time);
      simulation.settings.setUnit(FormatKey.TIME, unit);
    }
  }
}
