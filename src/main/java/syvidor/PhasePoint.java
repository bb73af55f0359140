package syvidor;

final 
class PhasePoint implements Comparable {

    private BodyState2 body;
    private double x;
    private double y;
    private double z;
    private float phaseX;
    private float phaseY;
    private float phaseZ;
    private double intensity;

    protected void finalize() 
    throws Throwable {
        super.finalize();
    }

    public String toString() {
        return body.body.getProperties().getName() + 
                ": totalIntensity=" + intensity + ", phase=" + phaseX;
    }

    public 
    PhasePoint() {}

    public 
    BodyState2 getBody() {
        return this.body;
    }

    public 
    double getX() {
        return this.x;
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
        return this.phaseX;
    }

    public 
    float getPhaseY() {
        return this.phaseY;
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
        this.x = intensityX;
        this.intensity = intensityX + y + z;
    }

    public 
    void setY(double intensityY) {
        this.y = intensityY;
        this.intensity = x + intensityY + z;
    }

    public 
    void setZ(double intensityZ) {
        this.z = intensityZ;
        this.intensity = x + y + intensityZ;
    }

    public 
    void setPhaseX(float phaseX) {
        this.phaseX = phaseX;
    }

    public 
    void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }

    public 
    void setPhaseZ(float phaseZ) {
        this.phaseZ = phaseZ;
    }

    @Override
    public 
    int compareTo(Object o1) {
        final PhasePoint e = (PhasePoint) o1;
        return Double.compare(intensity, e.intensity);
    }

}
