/*
 * Records whole-system statistics to a tab-separated UTF-8 file while registered as a
 * SystemListener. An index-4 event while the family tree is frozen opens owner.exportFile and
 * writes the header, and each index-0 event appends one row. An index-4 event after unfreezing
 * closes the file, reports the elapsed time and stops listening. Each row is computed anew by
 * refilling a reused FamilyList from every family's state.
 */
package syvidor;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

final class StatisticsWriter implements SystemListener {
  private BufferedWriter writer;
  /**
   * Reused for every row; its size is reset to 0 before being refilled.
   */
  private FamilyList stats;
  /**
   * Measures the time from opening the file to closing it, as reported in the final message.
   */
  private Stopwatch timer;
  private StatisticsExportAction owner;

  // -------------------------------------------------------------------------------------------

  StatisticsWriter(StatisticsExportAction owner) {

    this.owner = owner;

    this.stats = new FamilyList();
    this.timer = new Stopwatch();
  }

  // -------------------------------------------------------------------------------------------

  @Override
  public final void onSystemChanged(SystemEvent e) {

    Model model = owner.frame.document.document.familyTree;

    try {

      // event 4 while frozen: open the file and write the header
      if (e.index == 4 && model.frozen) {

        timer.start();

        // Setting writer to null first means a failure in opening leaves it null, which the catch
        // block uses to stop listening.
        writer = null;
        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(owner.exportFile), StandardCharsets.UTF_8));

        // The header starts with a tab, so the first column, which rows fill with the time, has an
        // empty heading: seven headings for eight columns.
        writer.write("\tPotential Energy");
        writer.write("\tKinetic Energy");
        writer.write("\tEnergy");
        writer.write("\tAngular Momentum");
        writer.write("\tMomentum");
        writer.write("\tVolume");
        writer.write("\tObjects");
      }

      // event 0: write one line of statistics
      else if (e.index == 0) {

        UnitSystem units = owner.frame.document.settings;

        // Resetting the size empties the list without reallocating it.
        stats.size = 0;

        for (int i=0; i < model.families.size(); i++) {
          stats.add(model.getFamily(i).state);
        }

        // Each row begins with a newline, so the first row ends the header line and the file has
        // no trailing newline.
        writer.write("\n" + owner.frame.getTimeUnit().format(model.time));
        writer.write("\t" + units.getFormat(FormatKey.ENERGY).format(stats.potentialEnergy()));
        writer.write("\t" + units.getFormat(FormatKey.ENERGY).format(stats.kineticEnergy(new DoubleVector3())));
        writer.write("\t" + units.getFormat(FormatKey.ENERGY).format(stats.totalEnergy(new DoubleVector3())));
        writer.write("\t" + units.getFormat(FormatKey.ANGULAR_MOMENTUM).format(stats.angularMomentum(new Vector3d(), new DoubleVector3(), new DoubleVector3()).length()));
        // Momentum is the center-of-mass velocity scaled by the total mass, written as a
        // magnitude.
        writer.write("\t" + units.getFormat(FormatKey.MOMENTUM).format(((Vector3) new DoubleVector3().transform(stats.centerOfMassVelocity())).scale(stats.totalMass()).length()));
        writer.write("\t" + units.getFormat(FormatKey.VOLUME).format(stats.volume()));

        // The object count is the number of families, written without any unit format.
        writer.write("\t" + model.families.size());
      }

      // event 4 while not frozen: close the file and stop listening
      else if (e.index == 4 && !model.frozen) {

        timer.stop();

        Toolkit.getDefaultToolkit().beep();
        AppUtils.showErrorMessage("Finished recording statistics\nafter " + timer.getSeconds() + " seconds.");

        // Unregistering before closing means no later event writes to the closed writer.
        model.removeListener(this);

        try {
          writer.flush();
        } finally {
          // Closing in finally releases the file even if flushing fails.
          writer.close();
        }
      }

    } catch (IOException e2) {
      AppUtils.reportWriteError(owner.exportFile, e2);
      // Only a failed open leaves writer null, and then listening stops; a failed row write keeps
      // the listener registered.
      if (writer == null)
        model.removeListener(this);
    }
  }
}
