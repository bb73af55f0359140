/*
 * An AngleConverter whose convert maps a coordinate through AngleModel.toLatitude before the
 * inherited formatting.
 */
package syvidor;

final 
class IdentityAngleMapper extends AngleConverter {

    private AngleModel model;

    IdentityAngleMapper(AngleModel model) {
        super();
        this.model = model;
    }

    @Override
    public double convert(double coord) {
        return AngleModel.toLatitude(coord);
    }

}
