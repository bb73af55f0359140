/*
 * Drives the timed import forward each time the simulation reports an event of index 4 while the
 * tree is not frozen. When the simulation time equals the next object's epoch, it converts every
 * object sharing that epoch to a body, inserts the batch through the owner, and seeks to the next
 * epoch or back to the starting time. Once all objects are placed, the import is cancelled, or the
 * time does not match, it ends the import. It re-enables events 0 and 2, deregisters itself, stops
 * the timer and closes the monitor. It then either undoes the whole import or restores the saved
 * body states and the saved time step.
 */
package syvidor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 *  Adds the imported objects as the simulation reaches their epochs and
 *  finishes the import when all objects are placed or it is cancelled.
 *
 */

final class ImportCompletionListener implements SystemListener {
    private int count;
    private ScaledProgressMonitor monitor;
    private List items;
    private boolean enabled;
    private double startTime;
    private Timer timer;
    private SimSettings settings;
    private double savedStep;
    private ImportObjectsAction owner;

    ImportCompletionListener(ImportObjectsAction owner, int count, ScaledProgressMonitor monitor, List items, boolean enabled, double startTime, Timer timer, SimSettings settings, double savedStep) {
        this.owner = owner;
        this.count = count;
        this.monitor = monitor;
        this.items = items;
        this.enabled = enabled;
        this.startTime = startTime;
        this.timer = timer;
        this.settings = settings;
        this.savedStep = savedStep;
    }

    public final void onSystemChanged(SystemEvent ev) {

        // Only handle events of kind 4 while the family tree is not
        // frozen.

        Model family = ev.getSystem();

        // Events of any other index, or any event while the tree is frozen, are ignored and leave
        // the import running.
        if (ev.index == 4 && !family.frozen) {

            // The done flag is set when no objects remain or the
            // operation was cancelled.

            boolean done = owner.progress >= count || monitor.isCanceled();

            if (!done) {
                // Because items are sorted by epoch, the object at index progress always has the
                // earliest epoch not yet placed.
                double time = ((ImportedObject)items.get(owner.progress)).getEpoch();

                // The match uses exact equality, so the seek must land precisely on the epoch for
                // the batch to be placed.
                if (time == family.time) {
                    List importedEntries = new ArrayList();

                    // All consecutive objects sharing this epoch go into one batch. For example,
                    // three objects at the same epoch advance progress by 3 in a single event.
                    while (owner.progress < count && ((ImportedObject)items.get(owner.progress)).getEpoch() == time) {
                        Body entry = ImportObjectsAction.toEntry((ImportedObject)items.get(owner.progress));
                        entry.state.number = family.nextId();
                        importedEntries.add(entry);
                        ++owner.progress;
                    }

                    // Each batch is inserted before the next seek, so the bodies take part in the
                    // integration from their own epoch onward.
                    owner.applyImported(importedEntries);

                    // Seek to the next epoch, or back to the starting
                    // time after the last one.

                    if (owner.progress < count) {
                        owner.seekTime(((ImportedObject)items.get(owner.progress)).getEpoch(), enabled);
                    }
                    else {
                        // After the last batch the simulation heads back to the starting time; the
                        // next matching event then finds progress equal to count and finishes.
                        owner.seekTime(startTime, enabled);
                    }
                }

                // Else the simulation time does not match the current
                // object, so finish.

                else {
                    // An event at any other time ends the import here, and since the time then
                    // differs from startTime, the import is undone below.
                    done = true;
                }
            }

            // When done, close the dialog and restore the time step.

            if (done) {
                // Both event kinds are turned back on unconditionally, whatever the animate
                // setting was.
                family.setEventEnabled(0, true);
                family.setEventEnabled(2, true);

                // Deregister this listener and stop the timer.

                family.removeListener(this);
                if (timer != null) {
                    timer.stop();
                }

                // Close the progress dialog.

                monitor.close();

                // For a cancellation or a different end time undo the
                // import.

                if (monitor.isCanceled() || family.time != startTime) {
                    // A cancel, or finishing anywhere but the starting time, reverts everything
                    // through both undo calls, back to the edit posted before the import began.
                    owner.window.getUndoManager().undo();
                    owner.window.undo();
                }

                // Else restore the saved states of the bodies.

                else {
                    // On success the simulation is back at its starting time, so each body that
                    // was snapshotted gets its old position and velocity back. Bodies with no
                    // saved entry keep their integrated state.
                    Model family1 = owner.window.document.document.familyTree;
                    double jdutc = family1.time;

                    // Restore the position and velocity of each body.

                    for (int i = 0; i < family1.families.size(); ++i) {
                        Body entry = family1.getFamily(i);
                        SingleBody state = entry.state;

                        // Does a saved state exist for this body?

                        Kinematic saved = (Kinematic)owner.savedStates.get(state.number);
                        if (saved != null) {
                            // The snapshot was taken at startTime, and this branch runs only when
                            // family.time equals startTime, so the saved time must match.
                            assert saved.getTime() == jdutc;

                            state.getPosition().assign(saved.getPosition());
                            state.getVelocity().transform(saved.getVelocity());
                        }
                    }
                    // The tree is rebuilt after all the copies and before the saved states are
                    // discarded.
                    family1.rebuild();
                    owner.savedStates.clear();
                }
                // The time step is restored in both branches, including after an undo.
                settings.setTimeStep(savedStep);
            }
        }
    }
}
