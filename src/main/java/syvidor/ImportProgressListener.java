/*
 * Updates the import progress monitor from the simulation time on each 250 ms timer tick.
 * owner.progress picks the phase: before the first epoch, while objects are being placed, or on
 * the return to the starting time. In each phase the time still to go is subtracted from where
 * that phase ends. When the action chose the weighted scale, each leg is multiplied by the number
 * of bodies integrated during it. A cancel on the monitor stops the simulation, and
 * ImportCompletionListener then undoes the import.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Tracks the simulation time during an import and updates the progress
 *  monitor accordingly.
 *
 */

final class ImportProgressListener implements ActionListener {
    private SimulationDocument simulation;
    private boolean forward;
    private ScaledProgressMonitor progressMonitor;
    private int count;
    /**
     * importObjects fills these, in order, with timeToDataSet, firstEpoch, timeAcrossDataSet,
     * lastEpoch, forwardSpan, currentTime, numberOfBodies and backwardSpan.
     */
    private double startValue;
    private double firstEpoch;
    private double firstSpan;
    private double lastEpoch;
    private double endValue;
    private double endTime;
    private double numberOfBodies;
    private double totalSpan;
    private ImportObjectsAction owner;

    ImportProgressListener(ImportObjectsAction owner, SimulationDocument simulation, boolean forward, ScaledProgressMonitor progressMonitor, int count, double startValue, double startTime, double firstSpan, double secondTime, double endValue, double endTime, double rate, double totalSpan) {
        this.owner = owner;
        this.simulation = simulation;
        this.forward = forward;
        this.progressMonitor = progressMonitor;
        this.count = count;
        this.startValue = startValue;
        this.firstEpoch = startTime;
        this.firstSpan = firstSpan;
        this.lastEpoch = secondTime;
        this.endValue = endValue;
        this.endTime = endTime;
        this.numberOfBodies = rate;
        this.totalSpan = totalSpan;
    }

    public final void actionPerformed(ActionEvent e) {
        // Ticks while the simulation is paused are ignored, so the monitor keeps its last value
        // and note.
        if (simulation.isEvolving()) {
            double value;

            if (forward) {

                // Before the first object is placed, progress is measured
                // along the span up to the first epoch.

                if (owner.progress == 0) {
                    // For example, with 20 days to the first epoch and the simulation now 4 days
                    // from it, progress is 20 - 4 = 16.
                    value = startValue - Math.abs(firstEpoch - simulation.currentTime());
                }

                // While objects are being placed, progress is measured
                // along the span of the data set.

                else if (owner.progress < count) {
                    // With 20 days to the data set, a 10-day span and the simulation 4 days before
                    // the last epoch, progress is 20 + 10 - 4 = 26.
                    value = startValue + firstSpan - Math.abs(lastEpoch - simulation.currentTime());
                }

                // Else progress is measured along the span back to the
                // current time.

                else {
                    value = endValue - Math.abs(endTime - simulation.currentTime());
                }
            }

            // Else the spans are weighted by the number of bodies being
            // simulated.

            else {
                if (owner.progress == 0) {
                    value = numberOfBodies * (startValue - Math.abs(firstEpoch - simulation.currentTime()));
                }

                else if (owner.progress < count) {
                    // This branch is reached only for progress from 1 to count - 1, so count is at
                    // least 2 and the division by count - 1 never divides by zero.
                    value = numberOfBodies * startValue + (owner.progress - 1) * (numberOfBodies + 0.5 * owner.progress) / (count - 1) * firstSpan;
                }
                else {
                    value = totalSpan - (numberOfBodies + count) * Math.abs(endTime - simulation.currentTime());
                }
            }

            // Set the progress amount and also display the time in the
            // note field, followed by a constant number of spaces.

            progressMonitor.setScaledProgress(value);

            double jdutc = simulation.currentTime();

            // Trailing spaces are appended to every note.
            progressMonitor.setNote(owner.formatTime(jdutc) + "    ");

            // If the user has requested to cancel then stop the
            // simulation.

            if (progressMonitor.isCanceled()) {
                // ImportCompletionListener sees the same cancel flag on its next event and undoes
                // the import.
                simulation.stop();
            }
        }
    }
}
