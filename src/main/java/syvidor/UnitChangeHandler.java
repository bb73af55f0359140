/*
 * Updates the units in the editor's fields when the shared UnitSystem reports a change. The event
 * contents are ignored: every one of the thirty ParameterEntry fields gets the unit now mapped to
 * its format key. Each field's key here must match the one ElementEditor.createField gave it, or
 * the field would switch to the wrong kind of unit. A new field needs an entry in both places.
 */
package syvidor;

final class UnitChangeHandler implements UnitChangeListener {
    private ElementEditor editor;
    
    UnitChangeHandler(final ElementEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public final void unitsChanged(UnitChangeEvent event) {
        this.applyUnit(this.editor.luminosity, FormatKey.LUMINOSITY);
        this.applyUnit(this.editor.mass, FormatKey.MASS);
        this.applyUnit(this.editor.radius, FormatKey.RADIUS);
        this.applyUnit(this.editor.absPosX, FormatKey.DISTANCE);
        this.applyUnit(this.editor.absPosY, FormatKey.DISTANCE);
        this.applyUnit(this.editor.absPosZ, FormatKey.DISTANCE);
        this.applyUnit(this.editor.absVelX, FormatKey.VELOCITY);
        this.applyUnit(this.editor.absVelY, FormatKey.VELOCITY);
        this.applyUnit(this.editor.absVelZ, FormatKey.VELOCITY);
        this.applyUnit(this.editor.distance, FormatKey.DISTANCE);
        this.applyUnit(this.editor.velocity, FormatKey.VELOCITY);
        this.applyUnit(this.editor.period, FormatKey.PERIOD);
        this.applyUnit(this.editor.orbPosX, FormatKey.DISTANCE);
        this.applyUnit(this.editor.orbPosY, FormatKey.DISTANCE);
        this.applyUnit(this.editor.orbPosZ, FormatKey.DISTANCE);
        this.applyUnit(this.editor.orbVelX, FormatKey.VELOCITY);
        this.applyUnit(this.editor.orbVelY, FormatKey.VELOCITY);
        this.applyUnit(this.editor.orbVelZ, FormatKey.VELOCITY);
        this.applyUnit(this.editor.semiMajor, FormatKey.DISTANCE);
        this.applyUnit(this.editor.eccentricity, FormatKey.ECCENTRICITY);
        this.applyUnit(this.editor.inclination, FormatKey.ANGLE);
        this.applyUnit(this.editor.ascNode, FormatKey.ANGLE);
        this.applyUnit(this.editor.periLong, FormatKey.ANGLE);
        this.applyUnit(this.editor.trueLong, FormatKey.ANGLE);
        this.applyUnit(this.editor.eccenLong, FormatKey.ANGLE);
        this.applyUnit(this.editor.meanLong, FormatKey.ANGLE);
        this.applyUnit(this.editor.trueAnom, FormatKey.ANGLE);
        this.applyUnit(this.editor.eccenAnom, FormatKey.ANGLE);
        this.applyUnit(this.editor.meanAnom, FormatKey.ANGLE);
        this.applyUnit(this.editor.periArg, FormatKey.ANGLE);
    }
    
    /**
     * Looks up the unit through the editor's UnitSystem at call time, so each change picks up the
     * mapping as it stands now.
     */
    private void applyUnit(final ParameterEntry coordinateRow, final ParamSpec paramSpec) {
        coordinateRow.setUnit(this.editor.units.getUnit(paramSpec));
    }
}
