package syvidor;

import javax.swing.SwingUtilities;

/**
 *  Append ephemeris rows as the simulation changes.
 *
 */
final class EphemerisUpdateListener implements FamilyListener
{
    private EphemerisAction action;
    private FamilySet particles;

    EphemerisUpdateListener(EphemerisAction action, FamilySet particles) {
        this.action = action;
        this.particles = particles;
    }

    public final void familyChanged(FamilyEvent event) {
        // Exit if window is disposed
        if (SwingUtilities.getWindowAncestor(action.panel.table) == null) {
            return;
        }

        // Append a row when the time changes

        if (event.getKind() == 1) {
            action.appendEphemeris();
        }
        else if (event.getKind() == 3) {

            // Populate an empty table when the simulation starts

            if (particles.isLocked() && action.panel.orbitList.isEmpty()) {
                action.appendEphemeris();
            }
        }
    }
}
