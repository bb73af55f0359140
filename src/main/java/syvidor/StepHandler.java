/*
 * Tells a streamline tracer whether the point at parameter t should be hidden, by building a
 * location from t and asking the owner's bounds checker. The owner's primary tracer varies
 * longitude at the start latitude, and its secondary tracer varies latitude at the end longitude.
 * While the owner is stopped, nothing is hidden.
 */
package syvidor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final 
class StepHandler extends StreamlineTracer {

    private AngleModel owner;

    private final Location segment = new Location();

    public 
    StepHandler(AngleModel owner, 
            SimulationConfig data, 
            Graphics2D canvas, 
            Rectangle clip) {
        super(data, canvas, clip);
        this.owner = owner;
    }

    @Override
    public boolean isHidden(double t) {
        // Only the closed range 0 to 1 is accepted.
        if (t < 0 || t > 1) {
            throw new IllegalArgumentException();
        }
        if (owner.stopped) {
            return false;
        }
        if (this == owner.primaryTracer) {
            segment.setLatitude(owner.startLocation.latitude);
            segment.setLongitude(AngleModel.toLongitude(t));
        } else {
            assert this == owner.secondaryTracer;
            segment.setLatitude(AngleModel.toLatitude(t));
            segment.setLongitude(owner.endLocation.longitude);
        }
        // A passing bounds check means the point stays visible.
        if (owner.boundsChecker.check(segment, owner.pathOpen)) {
            return false;
        }
        return true;
    }

}
