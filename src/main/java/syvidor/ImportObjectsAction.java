/*
 * Lets the user pick a catalog source and then asteroids or comets from it, and places the chosen
 * objects in orbit around the root body of the simulation's family tree. perform cycles through
 * the source and catalog dialogs and hands the accepted entries to importObjects. In fast mode
 * importObjects advances every object's mean anomaly to the current time and inserts them all at
 * once. Otherwise it drives the simulation through each object's epoch in turn.
 * ImportProgressListener and ImportCompletionListener share this instance's progress counter,
 * savedStates, seekTime, applyImported and formatTime. snapshotState runs before the first seek so
 * the bodies can be restored once the simulation returns to its starting time.
 */
package syvidor;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Timer;

/**
 *  Imports asteroids and comets into a simulation of the Solar System.
 *
 */
public class ImportObjectsAction extends MenuAction {

    /** The parent frame on which this menu action is operating. */

    AppFrame window;

    /** The center of the Solar System family tree. */

    private Body centerBody;

    /**
     *  The number of imported objects that have been placed in orbit so
     *  far during a timed import.
     */

    int progress;

    /**
     *  The position and velocity of each body at the current time, keyed
     *  by body number. Saved before a timed import and restored when it
     *  completes.
     */

    HashMap savedStates = new HashMap();

    /**
     *  Displays a dialog for choosing the source data set, followed by a
     *  catalog dialog for choosing asteroids or comets, and then imports
     *  the chosen objects.
     */

    public final void perform(AppFrame f) {
        // Stored first because importObjects, applyImported, seekTime, formatTime and both
        // listeners (through owner.window) reach the document through this frame.
        this.window = f;

        // Set the center body to which imported objects will be bound.

        centerBody = f.document.document.familyTree.findSun();

        // With no root family there is no body to bind imported objects to, so the action ends
        // after the warning without posting any undo edit.
        if (centerBody == null) {
            AppUtils.showWarningDialog(
                "This does not appear to be a Solar System simulation.",
                null);

            return;
        }

        // Display the source dialog and the catalog dialog in succession
        // until the source dialog is cancelled or the catalog dialog is
        // accepted with at least one object selected.

        OptionDialog catalogDialog, sourceDialog;
        DataPanel panel;
        SourcePanel sourcePanel;

        // Each pass builds fresh dialogs, so returning from a cancelled catalog dialog shows a new
        // source dialog rather than the old one.
        while (true) {

            // Display a menu of import sources.

            String title = AppUtils.getBundleText(
                "Resources/Bundles/Control/Control",
                "Edit+ImportObjects+Text");

            sourcePanel = new SourcePanel();
            sourceDialog = new OptionDialog(
                null, AppUtils.trimTrailing(title, '.'), sourcePanel,
                "SyviDor-Help/Menus/Edit/ImportObjects.html");
            // The accepted flag is read straight after setVisible, so the dialog is expected to
            // block until the user closes it.
            sourceDialog.setVisible(true);

            // Return if the source dialog was cancelled.

            if (!sourceDialog.accepted) {
                return;
            }

            // Translate the selected source string into a URL, resolving
            // it first if it contains "YEAR".

            String urlString =
                SourcePanel.sourceUrls[sourcePanel.selectedSource];
            // Only source strings containing the YEAR marker are resolved; all others go to toUrl
            // unchanged.
            if (urlString.indexOf("YEAR") >= 0) {
                urlString = SourcePanel.resolveYearUrl(urlString);
            }
            URL file = SourcePanel.toUrl(urlString);

            // Get the parser for the selected source. Create an
            // appropriate type of catalog panel and then display it.

            Parser parser = SourcePanel.parsers[sourcePanel.selectedSource];
            String objectType;

            // A parser that is an OrbitFileParser gets the asteroid panel; every other parser is
            // assumed by the assert below to be a CometEntrySource.
            if (parser instanceof OrbitFileParser) {

                // Build asteroid catalog panel.

                objectType = AppUtils.getBundleText(
                    "Resources/Bundles/Label/Label", "Asteroids");
                panel = new AsteroidCatalogPanel(file, (OrbitFileParser)parser);

                System.runFinalization();
                System.gc();

            }
            else {
                assert parser instanceof CometEntrySource;

                // Build comet catalog panel.

                objectType = AppUtils.getBundleText(
                    "Resources/Bundles/Label/Label", "Comets");
                panel = new CometCatalogPanel(file, (CometEntrySource)parser);
            }

            // Display the catalog panel.

            title = AppUtils.getBundleText(
                "Resources/Bundles/Label/Label", "Select") + ": " + objectType;

            catalogDialog = new OptionDialog(null, title, panel);
            catalogDialog.setResizable(true);
            catalogDialog.setVisible(true);

            // Return to source dialog on cancel.

            if (catalogDialog.accepted) {

                // If at least one object is present, then break out of the
                // catalog loop and place the objects in orbit.

                if (!panel.getEntries().isEmpty()) {
                    // Leaving the loop only on an accepted dialog with entries keeps panel
                    // pointing at that catalog, whose entries and checkboxes are read below; an
                    // empty accepted selection shows the source dialog again.
                    break;
                }
            }
        }

        // Place selected objects in orbit.

        importObjects(panel.getEntries(), panel.animateBox.isSelected(),
            panel.fastImportBox.isSelected());
    }

    /**
     * perform only passes a non-empty list, which the timed path needs because it reads
     * entries.get(0) for the first epoch. The undo edit is posted before any change so the whole
     * import can later be reverted with window.undo, as ImportCompletionListener does on cancel.
     */
    private void importObjects(List entries, boolean animate, boolean fast) {
        SimulationDocument simulation = window.document.document;
        Model family = window.document.document.familyTree;
        SimSettings settings = window.document.document.simSettings;

        // Post an undo event with a message appropriate to the number of
        // objects being imported.

        String message;

        // The message depends on the count: one entry gives UndoTip with its name, two give
        // UndoTip2 with both names, and five give UndoTip3 with the number 5.
        if (entries.size() == 0) {
            message = "";
        }
        else if (entries.size() == 1) {
            String name1 = ((ImportedObject)entries.get(0)).getName();
            message = AppUtils.getBundleText(
                "Resources/Bundles/Control/Control",
                "Edit+ImportObjects+UndoTip", name1);
        }
        else if (entries.size() == 2) {
            String name1 = ((ImportedObject)entries.get(0)).getName();
            String name2 = ((ImportedObject)entries.get(1)).getName();
            message = AppUtils.getBundleText(
                "Resources/Bundles/Control/Control",
                "Edit+ImportObjects+UndoTip2", name1, name2);
        }
        else {
            message = AppUtils.getBundleText(
                "Resources/Bundles/Control/Control",
                "Edit+ImportObjects+UndoTip3", entries.size());
        }

        window.postEdit(message);

        // If "fast mode" is selected then place all objects in orbit at
        // the current time of this simulation.

        if (fast) {
            // Fast mode needs no simulation run, so the snapshot, timer and listeners below are
            // never created for it.
            List importedEntries = new ArrayList();

            for (Iterator i = entries.iterator(); i.hasNext();) {
                ImportedObject importedObject = (ImportedObject)i.next();
                Body entry = toEntry(importedObject);

                // Advance its mean anomaly from the epoch of the elements
                // to the current time of the simulation.

                double deltaTime = family.time - importedObject.getEpoch();
                Orbit orbit = entry.orbit;
                double a = orbit.semiMajorAxis;
                // Mean motion falls as the three-halves power of the semi-major axis, so
                // quadrupling a divides n by 8.
                double n = Math.sqrt(1.3271244001798732E20 / (a * a * a));
                double meanAnomaly = orbit.getMeanAnomaly() + n * deltaTime;

                // Normalize the value if the body follows an elliptical
                // orbit.

                if (orbit.eccentricity < 1) {
                    meanAnomaly = MathUtil.wrapSymmetric(meanAnomaly);
                }
                orbit.setMeanAnomaly(meanAnomaly);

                // Give it the next free number in the family tree.

                entry.state.number = family.nextId();
                importedEntries.add(entry);
            }
            // All entries are inserted in one applyImported call, and the return skips the
            // snapshot, the time-step change and the timer.
            applyImported(importedEntries);

            return;
        }

        // Record the current position and velocity of each family member.

        snapshotState();

        // Sort the objects by epoch so that they can be placed in orbit
        // in that order.

        Collections.sort(entries, new EpochComparator());

        final int number = entries.size();
        // Held as a double so the weighted spans below are computed in floating point.
        final double numberOfBodies = family.families.size();
        final double currentTime = family.time;
        // Entries were just sorted, so index 0 has the earliest epoch and number - 1 the latest,
        // which keeps timeAcrossDataSet non-negative.
        final double firstEpoch = ((ImportedObject)entries.get(0)).getEpoch();
        final double lastEpoch = ((ImportedObject)entries.get(number - 1)).getEpoch();

        // Get the span of time between the current moment and the first
        // epoch, the span between the first and last epochs, and the span
        // between the last epoch and the current moment.

        final double timeToDataSet = Math.abs(firstEpoch - currentTime);
        final double timeAcrossDataSet = lastEpoch - firstEpoch;
        final double timeFromDataSet = Math.abs(currentTime - lastEpoch);

        // forwardSpan is the total simulated time: from now to the first epoch, across the data
        // set, and back. With now at 100 and epochs running from 80 to 90, it is 20 + 10 + 10 =
        // 40.
        final double forwardSpan = timeToDataSet + timeAcrossDataSet + timeFromDataSet;

        // backwardSpan weights each leg by the number of bodies being integrated, which grows as
        // objects are added. With 8 bodies, 2 objects and the spans above: 20*8 + 10*(8 + 1) +
        // 10*(8 + 2) = 350.
        final double backwardSpan = timeToDataSet * numberOfBodies + timeAcrossDataSet * (numberOfBodies + 0.5 * number) + timeFromDataSet * (numberOfBodies + number);

        // Save the time step and switch to the maximum time interval.

        final double savedTimeStep = settings.timeStep;
        // The saved step is handed to ImportCompletionListener, which puts it back when the import
        // ends in either outcome.
        settings.setTimeStep(settings.maxTimInt);

        // The counter is shared with both listeners, so it must start at zero before the timer's
        // first tick.
        progress = 0;

        // Choose the progress scale: the plain time span is used when
        // there are fewer imported objects than bodies.

        final boolean forward = number < numberOfBodies;

        // Create the progress monitor.

        String note = AppUtils.getBundleText(
            "Resources/Bundles/Control/Control", "Edit+ImportObjects+Text");
        String spacer = AppUtils.getSpacer();

        // The monitor's scale uses forwardSpan when there are fewer objects than bodies and
        // backwardSpan otherwise; for example, 2 objects among 8 bodies use forwardSpan.
        final ScaledProgressMonitor progressMonitor = new ScaledProgressMonitor(
            window, note.concat(spacer), "",
            forward ? forwardSpan : backwardSpan);

        // Build a timer that updates the progress monitor every 250 ms.

        final Timer timer = new Timer(250, new ImportProgressListener(this,
            simulation, forward, progressMonitor, number, timeToDataSet,
            firstEpoch, timeAcrossDataSet, lastEpoch, forwardSpan,
            currentTime, numberOfBodies, backwardSpan));
        // The timer fires every 250 ms from here on, but its listener changes nothing while the
        // simulation is not running.
        timer.start();

        // Apply the animate setting to event kinds 0 and 2.

        family.setEventEnabled(0, animate);
        // ImportCompletionListener re-enables both kinds when it finishes, whatever animate was.
        // It is registered before the first seek so that it sees the events that seek produces.
        family.setEventEnabled(2, animate);

        // Register a listener that adds the objects in turn as the
        // simulation reaches each epoch and finishes the import.

        family.addListener(new ImportCompletionListener(this, number,
            progressMonitor, entries, animate, currentTime, timer, settings,
            savedTimeStep));

        // Seek to the epoch of the first object.

        seekTime(firstEpoch, animate);
    }

    /**
     *  Schedules a change of the simulation time to the specified value.
     */

    final void seekTime(double time, boolean animate) {
        // Both import paths move the simulation only through this method, passing the animate
        // choice along.
        window.document.document.evolve(new TimeEvent(time),
                                                 animate, false);
    }

    /**
     *  Creates a body from an imported asteroid or comet entry.
     */

    static Body toEntry(ImportedObject obj) {
        // The body's number is left unset; callers assign it from family.nextId(). Luminosity is
        // always set to zero. The method is static so ImportCompletionListener can call it
        // directly.
        Body entry = new Body();

        SingleBody state = entry.state;
        state.name = obj.getName();
        state.setType(obj.getType());
        state.setRed(obj.getRed());
        state.setGreen(obj.getGreen());
        state.setBlue(obj.getBlue());
        state.luminosity = 0.0;
        state.mass = obj.getMass();
        state.radius = obj.getRadius();

        Orbit orbit = entry.orbit;

        orbit.setSemiMajorAxis(obj.getSemiMajorAxis());
        orbit.setEccentricity(obj.getEccentricity());
        orbit.setInclination(obj.getInclination());
        orbit.setAscendingNode(obj.getAscendingNode());
        orbit.setLongitudeOfPeriapsis(obj.getLongitudeOfPeriapsis());
        orbit.setTrueLongitude(obj.getTrueLongitude());

        return entry;
    }

    /**
     *  Inserts a list of imported bodies as children of the center body
     *  and adds them to the family tree.
     */

    void applyImported(List importedEntries) {

        // Return if there are no entries.

        if (importedEntries.size() == 0) {
            // An empty list leaves the tree untouched, so no consistency checks run.
            return;
        }

        Model family = window.document.document.familyTree;

        // Insert each entry as a child of the center body and update its
        // orbit state.

        for (int i = 0; i < importedEntries.size(); ++i) {
            Body entry = (Body)importedEntries.get(i);
            assert family.isConsistent();

            // Each body is inserted at position 1 among the center body's children and its orbit
            // state is updated. The whole batch is then registered with the family tree in a
            // single add call.
            centerBody.insertChild(1, entry);
            assert family.isConsistent();

            entry.updateOrbitState();
            assert family.isConsistent();
        }

        // Now register the bodies with the family tree.

        family.add(importedEntries);

        assert family.isConsistent();
    }

    /**
     *  Formats a simulation time for display.
     */

    String formatTime(double jdutc) {
        // Times are shown with the document's formatter under its default key, the same format
        // used for the progress note.
        return window.document.settings.getUnit(FormatKey.DATE).format(jdutc);
    }

    /**
     *  Saves the position and velocity of each body at the current time.
     */

    private void snapshotState() {
        // Cleared first so that states from an earlier import cannot be restored by mistake.
        savedStates.clear();

        Model family = window.document.document.familyTree;
        double jdutc = family.time;

        for (int i = 0; i < family.families.size(); ++i) {
            Body entry = family.getFamily(i);
            SingleBody state = entry.state;

            // Each body's position and velocity are stored with the current time.
            // ImportCompletionListener asserts that this time matches when it restores them.
            DoubleTimedState kinematics = new DoubleTimedState(jdutc,
                (MutableVector)state.getPosition().clone(),
                (Vector3)state.getVelocity().clone());

            // Keyed by body number, which is how ImportCompletionListener looks the states up
            // again after the tree has changed.
            savedStates.put(state.number, kinematics);
        }
    }

}
