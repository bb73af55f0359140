/*
 * Converts a coordinate to a longitude through AngleModel.toLongitude. For degrees, grads or
 * hours, a negative result has 2π added, so −π/2 becomes 3π/2; other units keep the sign.
 */
package syvidor;

final 
class WrapAngleMapper extends AngleConverter {

    private AngleModel model;

    WrapAngleMapper(AngleModel model) {
        super();
        this.model = model;
    }

    @Override
    public double convert(double coord) {
        double result = AngleModel.toLongitude(coord);
        final AngleUnit unit;
        if (result < 0 && 
            ((unit = super.formatter.getUnit()) == AngleUnit.DEGREES ||
            unit == AngleUnit.GRADS    || 
            unit == AngleUnit.HOURS)) {
            result += 2.0 * Math.PI;
        }
        return result;
    }

}
