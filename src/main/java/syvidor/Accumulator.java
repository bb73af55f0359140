/*
 * Holds the running sums that PhasorPainter fills for a type-5 body: a direction vector,
 * per-channel fractions, and the channel values derived from them.
 */
package syvidor;

final 
class Accumulator {

    double x;
    double y;
    double z;
    double fracX;
    double fracY;
    double fracZ;
    double valueX;
    double valueY;
    double valueZ;

    protected void finalize() 
    throws Throwable {
        super.finalize();
    }

    public String toString() {
        return this.getClass().getName();
    }

    public 
    Accumulator() {}
}
