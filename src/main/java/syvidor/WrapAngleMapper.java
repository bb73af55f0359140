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
        double result = AngleModel.MAPPER_WRAP(coord);
        final Angle unit;
        if (result < 0 && 
            ((unit = super.formatter.getUnit()) == Angle.DEGREES ||
            unit == Angle.GRADS    || 
            unit == Angle.HOURS)) {
            result += 2.0 * Math.PI;
        }
        return result;
    }

}
