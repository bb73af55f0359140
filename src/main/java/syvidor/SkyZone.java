/*
 * Holds one sky zone as a right-ascension range, a lower declination bound and a code string,
 * stored exactly as passed; the constructor checks nothing, and toString lists all four values.
 */
package syvidor;

final class SkyZone {

    float lowerRA;

    float upperRA;

    float lowerDec;

    String code;

    public SkyZone(float lowerRA, float upperRA, float lowerDec, String code) {
        this.lowerRA = lowerRA;
        this.upperRA = upperRA;
        this.lowerDec = lowerDec;
        this.code = code;
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        StringBuilder s = new StringBuilder();

        s.append("lower RA=").append(lowerRA);
        s.append(", upper RA=").append(upperRA);
        s.append(", lower dec=").append(lowerDec);
        s.append(", code=").append(code);

        return s.toString();
    }

}
