package syvidor;

/**
 * Power law intensity function <span class="formula">f(r) = 1 - ((r / R) ^ n)</span>.
 */
public final class PowerLawCurve extends Intensity {

    private short[] lookupTable;

    // 256 elements, the distance for each intensity level.
    private float[] inverseTable;

    // power law exponent
    private float exponent;

    // 1 / 'exponent'
    private float inverseExponent;

    // radius where zero intensity occurs.
    private float edgeRadius, inverseEdgeRadius;

    // if distance from center is greater than this, intensity is exactly zero.
    // not necessarily the same as edgeRadius - a null intensity might arise from color depth loss.
    private float cutoff;

    private static boolean assertionsDisabled = !PowerLawCurve.class.desiredAssertionStatus();

    /**
     * Initializes a power law with the specified exponent.
     */
    public PowerLawCurve(float exponent) {
        // assert: sensible input
        if (!assertionsDisabled && !(exponent > 0)) {
            throw new AssertionError(exponent);
        }
        this.exponent = exponent;
        this.inverseExponent = 1.0f / exponent;

        // initialize edge radius.
        this.edgeRadius = Float.valueOf((float) Math.sqrt((exponent + 2.0) / (5.0 * exponent)));
        this.inverseEdgeRadius = 1.0f / this.edgeRadius;

        // initialize cutoff
        this.cutoff = super.getDistanceForIntensityZero();

        // initialize look up table.
        final int lutSize = (int) (this.edgeRadius * 4096.0f) + 1;
        this.lookupTable = new short[lutSize];
        for (int i = 0; i < lutSize; ++i) {
            // get distance index.
            float r = ((float) i + 0.5f) / 4096.0f;

            // convert to range 0 to 1.
            r *= this.inverseEdgeRadius;

            // calculate intensity.
            int intensit = (int) (256.0 * (1.0 - Math.pow(r, exponent)));
            if (intensit < 0) {
                intensit = 0;
            }
            if (intensit > 255) {
                intensit = 255;
            }
            if (!assertionsDisabled && (intensit < 0 || intensit > 255)) {
                throw new AssertionError(intensit);
            }
            this.lookupTable[i] = (short) intensit;
        }

        // initialize inverse table.
        this.inverseTable = new float[256];
        for (int i = 0; i < 256; ++i) {
            // get intensity index, generate uniform samples from 0 to just less than 1.0.
            float v = ((float) i + 0.5f) / 256.0f;

            // calculate distance.
            float d = (float) (this.edgeRadius * Math.pow(1.0f - v, 1.0f / exponent));
            if (!assertionsDisabled && !(d >= 0)) {
                throw new AssertionError(d);
            }
            this.inverseTable[i] = d;
        }
    }

    @Override
    public final float getSlope() {
        return exponent;
    }

    // f(r) = (1 - (r/R) ^ n)
    @Override
    public final float getIntensity(float r) {

        // assert: sensible input.
        if (!assertionsDisabled && !(r >= 0.0f)) {
            throw new AssertionError(r);
        }

        // return zero intensity if point is beyond edge of graph.
        if (r <= this.edgeRadius) {
            return (1.0f - (float) Math.pow(r * this.inverseEdgeRadius, this.exponent));
        } else {
            return 0.0f;
        }
    }

    // distance from center gives this intensity.
    @Override
    public final float getDistanceForValue(float intensity) {

        // assert: sensible input.
        if (!assertionsDisabled && !(0.0f <= intensity && intensity <= 1.0f)) {
            throw new AssertionError(intensity);
        }

        // inverse function of f(r) = (1-(r/R)^n) -> ((1-f)^(1/n)) * R.
        return (float) (this.edgeRadius * Math.pow(1.0f - intensity, this.inverseExponent));
    }

    @Override
    public final float getDistanceForValueZero() {
        return this.edgeRadius;
    }

    @Override
    public final int getIntensityByte(float r) {
        // assert: sensible input.
        if (!assertionsDisabled && !(r >= 0)) {
            throw new AssertionError(r);
        }
        if (r < this.cutoff) {
            return this.lookupTable[(int) (r * 4096.0f)];
        } else {
            return 0;
        }
    }

    @Override
    public final float getDistanceForIntensityZero() {
        return this.cutoff;
    }
}
