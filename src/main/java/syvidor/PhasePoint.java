/*
 * Holds one light source's per-channel contribution to a lit body, with that source's illuminated
 * fraction and screen offset, so that PhasorPainter can sort and draw it. Each of the three
 * intensity setters recomputes the total from the new value and the other two stored channels, so
 * the total stays consistent whichever setter runs last; compareTo orders points by that total.
 */
package syvidor;

final 
class PhasePoint implements Comparable {

    private BodyState2 body;
    private double red;
    private double y;
    private double z;
    private float phase;
    private float dx;
    private float phaseZ;
    /**
     * Sum of the three channel intensities, kept current by setX, setY and setZ, and the only key
     * used by compareTo.
     */
    private double intensity;

    protected void finalize() 
    throws Throwable {
        super.finalize();
    }

    public String toString() {
        // Dereferences body, so setBody must have been called first.
        return body.body.getProperties().getName() + 
                ": totalIntensity=" + intensity + ", phase=" + phase;
    }

    public 
    PhasePoint() {}

    public 
    BodyState2 getBody() {
        return this.body;
    }

    public 
    double getX() {
        return this.red;
    }

    public 
    double getY() {
        return this.y;
    }

    public 
    double getZ() {
        return this.z;
    }

    public 
    float getPhaseX() {
        return this.phase;
    }

    public 
    float getPhaseY() {
        return this.dx;
    }

    public 
    float getPhaseZ() {
        return this.phaseZ;
    }

    public 
    void setBody(BodyState2 body) {
        this.body = body;
    }

    public 
    void setX(double intensityX) {
        this.red = intensityX;
        // Example: with y = 1 and z = 2 already stored, setX(3) makes the total 6.
        this.intensity = intensityX + y + z;
    }

    public 
    void setY(double intensityY) {
        this.y = intensityY;
        this.intensity = red + intensityY + z;
    }

    public 
    void setZ(double intensityZ) {
        this.z = intensityZ;
        this.intensity = red + y + intensityZ;
    }

    public 
    void setPhaseX(float phaseX) {
        this.phase = phaseX;
    }

    public 
    void setPhaseY(float phaseY) {
        this.dx = phaseY;
    }

    public 
    void setPhaseZ(float phaseZ) {
        this.phaseZ = phaseZ;
    }

    @Override
    public 
    int compareTo(Object o1) {
        // Comparing with anything other than a PhasePoint fails at this cast; under
        // Double.compare, equal totals give 0 and NaN sorts above every number.
        final PhasePoint e = (PhasePoint) o1;
        return Double.compare(intensity, e.intensity);
    }

}
