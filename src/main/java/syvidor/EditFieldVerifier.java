/*
 * Checks and applies edits made in the fields of an orbital body editor, whose components and body
 * are reached through the shared ElementEditor. verify accepts or rejects a component's value,
 * mostly by sign or NaN checks, with hyperbolic anomaly and longitude fields checked against the
 * asymptote range. onAccepted writes an accepted value into the body's state, position, velocity
 * or orbital elements and then runs applyMode. applyMode records the position mode, recomputes the
 * body, and moves it among its parent's children so they stay ordered by orbit size. onRejected
 * shows an error dialog naming the field and the rule it broke.
 */
package syvidor;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Each public method finds the edited component by comparing it, in a fixed chain, with every
 * field of the editor, so a new editor field needs a branch in verify, onAccepted and onRejected
 * alike.
 */
final class EditFieldVerifier extends ComponentInputVerifier {

	/**
	 * Editor whose fields, flags and body entry all three public methods read and change.
	 */
	private ElementEditor model;

	private EditFieldVerifier(ElementEditor model) {
		this.model = model;
	}

	/**
	 * Delegates to the private constructor; the byte argument is ignored.
	 */
	EditFieldVerifier(ElementEditor model, byte unused) {
		this(model);
	}

	@Override
	public final boolean verify(JComponent cmp) {
		// While the editor's fields are off, or the component is disabled or read-only, every
		// value passes; onAccepted and onRejected start with the same three guards, so such
		// components are never written or reported.
		if (!model.fieldsEnabled) return true;
		if (!cmp.isEnabled()) return true;
		if ((cmp instanceof JTextComponent) && !((JTextComponent) cmp).isEditable()) return true;

		// The ID value is compared as a long against the 32-bit int range, so 2147483647 passes
		// and 2147483648 fails; this is what makes the int cast in onAccepted lossless.
		if (cmp == model.idField.textField)
			return (-(1L << 31) <= model.idField.getValue() && model.idField.getValue() <= (1L << 31) - 1);
		else if (cmp == model.nameField) return true;
		else if (cmp == model.typeBox) return true;
		else if (cmp == model.colorField) return true;
		else if (matchesField(cmp, model.luminosity)) return (model.luminosity.getValue() >= 0);
		else if (matchesField(cmp, model.mass)) return (model.mass.getValue() >= 0);
		else if (matchesField(cmp, model.radius)) return (model.radius.getValue() > 0);
		else if (matchesField(cmp, model.absPosX)) return true;
		else if (matchesField(cmp, model.absPosY)) return true;
		else if (matchesField(cmp, model.absPosZ)) return true;
		else if (matchesField(cmp, model.absVelX)) return true;
		else if (matchesField(cmp, model.absVelY)) return true;
		else if (matchesField(cmp, model.absVelZ)) return true;
		else if (cmp == model.parentField) return true;
		else if (cmp == model.lineageField) return true;
		else if (matchesField(cmp, model.distance)) return (model.distance.getValue() > 0);
		else if (matchesField(cmp, model.velocity)) return (model.velocity.getValue() >= 0);
		else if (matchesField(cmp, model.period)) {
			// A period of zero or less fails, but only for bound orbits.
			if (model.entry.orbit.eccentricity >= 1.0) return true;  // Disabled fields are not verified
			else return (model.period.getValue() > 0);
		}
		else if (matchesField(cmp, model.orbPosX)) return true;
		else if (matchesField(cmp, model.orbPosY)) return true;
		else if (matchesField(cmp, model.orbPosZ)) return true;
		else if (matchesField(cmp, model.orbVelX)) return true;
		else if (matchesField(cmp, model.orbVelY)) return true;
		else if (matchesField(cmp, model.orbVelZ)) return true;
		else if (matchesField(cmp, model.semiMajor)) return true;
		else if (matchesField(cmp, model.eccentricity)) return (model.eccentricity.getValue() >= 0);
		else if (matchesField(cmp, model.inclination)) return !Double.isNaN(model.inclination.getValue());
		else if (matchesField(cmp, model.ascNode)) return !Double.isNaN(model.ascNode.getValue());
		else if (matchesField(cmp, model.periLong)) return !Double.isNaN(model.periLong.getValue());
		else if (matchesField(cmp, model.trueLong)) {
			// A true longitude fails only when it is NaN or, on an open orbit, when it falls
			// outside the asymptotes.
			double value = model.trueLong.getValue();
			if (Double.isNaN(value)) return false;
			// The wrapped value is used only on the open-orbit path below.
			value = MathUtil.wrapPositive(value);  // Constrain input
			double eccentricity = model.entry.orbit.eccentricity;
			if (eccentricity < 1.0) {
				return true;
			}
			else {
				// Subtracting the longitude of periapsis and wrapping symmetrically turns the
				// longitude into a true anomaly centred on zero, which is what isInsideAsymptote
				// tests.
				double from = model.entry.orbit.longitudeOfPeriapsis;
				value = MathUtil.wrapSymmetric(value - from);
				return Kepler.isInsideAsymptote(value, eccentricity);
			}
		}
		else if (matchesField(cmp, model.eccenLong)) return !Double.isNaN(model.eccenLong.getValue());
		else if (matchesField(cmp, model.meanLong)) return !Double.isNaN(model.meanLong.getValue());
		else if (matchesField(cmp, model.trueAnom)) {
			double value = model.trueAnom.getValue();
			if (Double.isNaN(value)) return false;  // Invalid
			// Bound orbits accept any finite angle; open orbits test the symmetric-wrapped angle
			// against the asymptote limit.
			value = MathUtil.wrapSymmetric(value);  // Constrain input
			double eccentricity = model.entry.orbit.eccentricity;
			if (eccentricity < 1.0) return true;
			else return Kepler.isInsideAsymptote(value, eccentricity);  // Parabola/Hyperbola: must lie between the asymptotes
		}
		else if (matchesField(cmp, model.eccenAnom)) return !Double.isNaN(model.eccenAnom.getValue());
		else if (matchesField(cmp, model.meanAnom)) return !Double.isNaN(model.meanAnom.getValue());
		else if (matchesField(cmp, model.periArg)) return !Double.isNaN(model.periArg.getValue());
		else {
			// A component absent from this chain is an error here, whereas onRejected ignores it.
			throw new RuntimeException("Unexpected input");
		}
	}

	@Override
	public final void onAccepted(JComponent cmp) {

		if (!model.fieldsEnabled) return;
		if (!cmp.isEnabled()) return;
		if ((cmp instanceof JTextComponent) && !((JTextComponent) cmp).isEditable()) return;

		// relPos and orbPos are mutable and are written through below, so edits change the entry's
		// own vectors; absPos and absVel only supply current values.
		SingleBody state = model.entry.state;

		MutableVector absPos = state.getPosition();
		Vector3 absVel = state.getVelocity();
		MutableVector relPos = model.entry.getPosition();
		Vector3 relVel = model.entry.getVelocity();
		Vector3d orbPos = model.entry.motion.position;
		Vector3 orbVel = model.entry.motion.velocity;

		// Identity, name, type, colour, parent and lineage return without applyMode or
		// refreshFields, because they leave position and orbit as they are.
		if (cmp == model.idField.textField) {
			int newId = (int) model.idField.getValue();
			if (newId == state.number) return;
			state.number = newId;
			return;
		}
		else if (cmp == model.nameField) {
			String newName = model.nameField.getText();
			if (newName.equals(state.name)) return;
			state.name = newName;
			return;
		}
		else if (cmp == model.typeBox) {
			// The stored type is an id that fromId turns back into a BodyType, so an unchanged
			// selection causes no write.
			BodyType newType = (BodyType) model.typeBox.getSelectedItem();
			BodyType oldType = BodyType.fromId(state.type);
			if (oldType.equals(newType)) return;
			state.setType(newType);
			return;
		}
		else if (cmp == model.colorField) {
			int red = model.colorField.color.getRed(), green = model.colorField.color.getGreen(), blue = model.colorField.color.getBlue();
			// All three channels are written only when at least one differs from the picked
			// colour.
			if (state.getRed() == red && state.getGreen() == green && state.getBlue() == blue) return;
			state.setRed(red);
			state.setGreen(green);
			state.setBlue(blue);
			return;
		}
		else if (matchesField(cmp, model.luminosity)) {
			// Each numeric branch first compares the field text with the current value as
			// formatted; if they match, the edit is skipped so that parsing a rounded display
			// value back cannot shift the stored value.
			if (matchesText(model.luminosity, state.luminosity)) return;
			state.luminosity = model.luminosity.getValue();
			// Luminosity feeds the colour state, so that is refreshed right after it.
			model.updateColorState();
		}
		else if (matchesField(cmp, model.mass)) {
			if (matchesText(model.mass, state.getMass())) return;
			state.mass = model.mass.getValue();
			// A new mass reruns whichever position mode is active, so position and elements are
			// recomputed under the new mass.
			applyMode(model.positionMode);
		}
		else if (matchesField(cmp, model.radius)) {
			if (matchesText(model.radius, state.radius)) return;
			state.radius = model.radius.getValue();
		}
		else if (matchesField(cmp, model.absPosX)) {
			if (matchesText(model.absPosX, absPos.getX())) return;  // Nothing to do
			// The relative coordinate moves by the same amount as the absolute one: absolute 10,
			// relative 4, new absolute 15 gives relative 15 + (4 - 10) = 9.
			relPos.setX(model.absPosX.getValue() + (relPos.getX() - absPos.getX()));
			applyMode(PositionMode.ABSOLUTE);
		}
		else if (matchesField(cmp, model.absPosY)) {
			if (matchesText(model.absPosY, absPos.getY())) return;
			relPos.setY(model.absPosY.getValue() + (relPos.getY() - absPos.getY()));
			applyMode(PositionMode.ABSOLUTE);
		}
		else if (matchesField(cmp, model.absPosZ)) {
			if (matchesText(model.absPosZ, absPos.getZ())) return;
			relPos.setZ(model.absPosZ.getValue() + (relPos.getZ() - absPos.getZ()));
			applyMode(PositionMode.ABSOLUTE);
		}
		else if (matchesField(cmp, model.absVelX)) {
			if (matchesText(model.absVelX, absVel.getX())) return;
			relVel.setX(model.absVelX.getValue() + (relVel.getX() - absVel.getX()));
			applyMode(PositionMode.ABSOLUTE);
		}
		else if (matchesField(cmp, model.absVelY)) {
			if (matchesText(model.absVelY, absVel.getY())) return;
			relVel.setY(model.absVelY.getValue() + (relVel.getY() - absVel.getY()));
			applyMode(PositionMode.ABSOLUTE);
		}
		else if (matchesField(cmp, model.absVelZ)) {
			if (matchesText(model.absVelZ, absVel.getZ())) return;
			relVel.setZ(model.absVelZ.getValue() + (relVel.getZ() - absVel.getZ()));
			applyMode(PositionMode.ABSOLUTE);
		}
		else if (cmp == model.parentField) {
			return;
		}
		else if (cmp == model.lineageField) {
			return;
		}
		else if (matchesField(cmp, model.distance)) {
			if (matchesText(model.distance, orbPos.getLength())) return;
			// Scaling by new length over old keeps the direction: length 2 edited to 6 multiplies
			// every component by 3.
			orbPos.scale(model.distance.getValue() / orbPos.getLength());
			applyMode(PositionMode.RECTANGULAR);
		}
		else if (matchesField(cmp, model.velocity)) {
			if (matchesText(model.velocity, orbVel.length())) return;
			// setLength keeps the velocity direction and changes only its magnitude.
			orbVel.setLength(model.velocity.getValue());
			applyMode(PositionMode.RECTANGULAR);
		}
		else if (matchesField(cmp, model.period)) {
			// Undefined for parabolic and hyperbolic orbits
			if (model.entry.orbit.eccentricity >= 1.0) return;
			// The text is compared with the entry's current period, not with the orbit's stored
			// elements.
			if (matchesText(model.period, model.entry.getPeriod())) return;
			double newPeriod = model.period.getValue();

			// The update runs three passes: each derives the semi-major axis from the period and
			// reruns orbital mode, which can also re-sort the body.
			int trials = 3;
			while (--trials >= 0) {
				double period = newPeriod;
				assert (model.entry.orbit.eccentricity < 1.0 && 0.0 <= period && period < Double.POSITIVE_INFINITY)
						|| (model.entry.orbit.eccentricity >= 1.0 && period == Double.POSITIVE_INFINITY) : period;
				if (model.entry.orbit.eccentricity < 1.0) {
					// Kepler's third law: a^3 = mu * T^2 / (4 pi^2)
					int indexJump = model.entry.getIndexInParent();
					if (indexJump == model.entry.parentLink.index)
						model.entry.setSemiMajorAxis(MathUtil.cbrt(model.entry.getGravParameter() * period * period * 0.025330295910584444));
					else {
						int indexOld = model.entry.parentLink.index;
						model.entry.parentLink.setIndex(indexJump);
						model.entry.setSemiMajorAxis(MathUtil.cbrt(model.entry.getGravParameter() * period * period * 0.025330295910584444));
						model.entry.updateOrbitState();
						model.entry.parentLink.setIndex(indexOld);
						model.entry.updatePosition();
					}
				}
				else {
					model.entry.setSemiMajorAxis(Double.POSITIVE_INFINITY);
				}
				applyMode(PositionMode.ORBITAL);
			}
		}
		else if (matchesField(cmp, model.orbPosX)) {
			// Orbital-frame position and velocity edits write one component directly, then
			// rectangular mode pushes the vectors to the state and rederives the elements.
			if (matchesText(model.orbPosX, orbPos.getX())) return;
			orbPos.setX(model.orbPosX.getValue());
			applyMode(PositionMode.RECTANGULAR);
		}
		else if (matchesField(cmp, model.orbPosY)) {
			if (matchesText(model.orbPosY, orbPos.getY())) return;
			orbPos.setY(model.orbPosY.getValue());
			applyMode(PositionMode.RECTANGULAR);
		}
		else if (matchesField(cmp, model.orbPosZ)) {
			if (matchesText(model.orbPosZ, orbPos.getZ())) return;
			orbPos.setZ(model.orbPosZ.getValue());
			applyMode(PositionMode.RECTANGULAR);
		}
		else if (matchesField(cmp, model.orbVelX)) {
			if (matchesText(model.orbVelX, orbVel.getX())) return;
			orbVel.setX(model.orbVelX.getValue());
			applyMode(PositionMode.RECTANGULAR);
		}
		else if (matchesField(cmp, model.orbVelY)) {
			if (matchesText(model.orbVelY, orbVel.getY())) return;
			orbVel.setY(model.orbVelY.getValue());
			applyMode(PositionMode.RECTANGULAR);
		}
		else if (matchesField(cmp, model.orbVelZ)) {
			if (matchesText(model.orbVelZ, orbVel.getZ())) return;
			orbVel.setZ(model.orbVelZ.getValue());
			applyMode(PositionMode.RECTANGULAR);
		}
		else if (matchesField(cmp, model.semiMajor)) {
			// The semi-major axis is stored as typed; verify accepts any value for this field.
			if (matchesText(model.semiMajor, model.entry.orbit.semiMajorAxis)) return;
			double newSemiMajor = model.semiMajor.getValue();
			model.entry.setSemiMajorAxis(newSemiMajor);
			applyMode(PositionMode.ORBITAL);
		}
		else if (matchesField(cmp, model.eccentricity)) {
			if (matchesText(model.eccentricity, model.entry.orbit.eccentricity)) return;
			double newEccentricity = model.eccentricity.getValue();

			// Scale the true anomaly to the angular range allowed by the new eccentricity
			double oldEccentricity = model.entry.orbit.eccentricity;
			// A bound orbit spans pi either side of periapsis and an open orbit spans the
			// asymptote angle, so the old anomaly is scaled by new span over old span to keep the
			// same fraction of the range; anomaly pi/2 on a bound orbit becomes half the asymptote
			// angle on an open one.
			double oldTraversal = oldEccentricity < 1.0 ? Math.PI : Kepler.asymptoteAngle(oldEccentricity);
			double newTraversal = newEccentricity < 1.0 ? Math.PI : Kepler.asymptoteAngle(newEccentricity);
			double newTrueAnomaly = model.entry.orbit.getTrueAnomaly() * (newTraversal/oldTraversal);

			// Eccentricity is set before the anomaly so the anomaly is applied to the new orbit
			// shape.
			model.entry.setEccentricity(newEccentricity);
			model.entry.setTrueAnomaly(newTrueAnomaly);

			applyMode(PositionMode.ORBITAL);
		}
		else if (matchesField(cmp, model.inclination)) {
			if (matchesText(model.inclination, model.entry.orbit.inclination)) return;

			double value = model.inclination.getValue();
			// After wrapping, an inclination past pi is reflected and the node turned half a turn:
			// 4 rad becomes 2pi - 4, about 2.28 rad, and the ascending node gains pi, wrapped
			// again.
			value = MathUtil.wrapPositive(value);

			if (value > Math.PI) {
				value = Math.PI * 2 - value;
				double other = model.entry.orbit.ascendingNode + Math.PI;  // Flip the node to the other side
				model.entry.setNodeLongitude(MathUtil.wrapPositive(other));
			}
			model.entry.setInclination(value);
			applyMode(PositionMode.ORBITAL);
		}
		else if (matchesField(cmp, model.ascNode)) {
			if (matchesText(model.ascNode, model.entry.orbit.ascendingNode)) return;

			double value = model.ascNode.getValue();
			// The node longitude is wrapped before storing, so entries outside one turn are
			// accepted and reduced.
			value = MathUtil.wrapPositive(value);  // Constrain input

			model.entry.setNodeLongitude(value);
			applyMode(PositionMode.ORBITAL);
		}
		else if (matchesField(cmp, model.periLong)) {
			if (matchesText(model.periLong, model.entry.orbit.longitudeOfPeriapsis)) return;

			double value = model.periLong.getValue();
			value = MathUtil.wrapPositive(value);  // Constrain input

			// The true anomaly is read before the periapsis moves and written back after, so the
			// body keeps its angle from periapsis and its longitude shifts with the periapsis.
			double old = model.entry.orbit.getTrueAnomaly();
			model.entry.setLongitudeOfPeriapsis(value);
			model.entry.setTrueAnomaly(old);  // Keep the true anomaly

			applyMode(PositionMode.ORBITAL);
		}
		else if (matchesField(cmp, model.trueLong)) {
			if (matchesText(model.trueLong, model.entry.orbit.trueLongitude)) return;

			// True longitude is set on the orbit itself rather than through the entry, then
			// orbital mode recomputes the state.
			double value = MathUtil.wrapPositive(model.trueLong.getValue());
			model.entry.orbit.setTrueLongitude(value);
			applyMode(PositionMode.ORBITAL);
		}
		else if (matchesField(cmp, model.eccenLong)) {
			if (matchesText(model.eccenLong, model.entry.getEccentricLongitude())) return;

			double value = model.eccenLong.getValue();
			// Only bound orbits wrap the longitude into one turn, as the first assertion requires;
			// open orbits keep any finite value, as the second requires.
			if (model.entry.orbit.eccentricity < 1.0) value = MathUtil.wrapPositive(value);  // Constrain input

			assert model.entry.orbit.eccentricity >= 1.0 || (0.0 <= value && value <= 2 * Math.PI) : value;
			assert model.entry.orbit.eccentricity < 1.0 || (Double.NEGATIVE_INFINITY < value && value < Double.POSITIVE_INFINITY) : value;
			// Subtracting the longitude of periapsis and wrapping symmetrically converts the
			// longitude into the anomaly that the orbit stores.
			model.entry.orbit.setEccentricAnomaly(MathUtil.wrapSymmetric(value - model.entry.orbit.longitudeOfPeriapsis));
			applyMode(PositionMode.ORBITAL);
		}
		else if (matchesField(cmp, model.meanLong)) {
			if (matchesText(model.meanLong, model.entry.getMeanLongitude())) return;

			double value = model.meanLong.getValue();
			if (model.entry.orbit.eccentricity < 1.0) value = MathUtil.wrapPositive(value);  // Constrain input

			assert model.entry.orbit.eccentricity >= 1.0 || (0.0 <= value && value <= 2 * Math.PI) : value;
			assert model.entry.orbit.eccentricity < 1.0 || (Double.NEGATIVE_INFINITY < value && value < Double.POSITIVE_INFINITY) : value;
			model.entry.orbit.setMeanAnomaly(MathUtil.wrapSymmetric(value - model.entry.orbit.longitudeOfPeriapsis));
			applyMode(PositionMode.ORBITAL);
		}
		else if (matchesField(cmp, model.trueAnom)) {
			if (matchesText(model.trueAnom, model.entry.orbit.getTrueAnomaly())) return;

			double value = model.trueAnom.getValue();
			// The true anomaly is wrapped symmetrically before storing; verify has already kept
			// open-orbit values inside the asymptotes.
			value = MathUtil.wrapSymmetric(value);  // Constrain input

			model.entry.setTrueAnomaly(value);
			applyMode(PositionMode.ORBITAL);
		}
		else if (matchesField(cmp, model.eccenAnom)) {
			if (matchesText(model.eccenAnom, model.entry.orbit.getEccentricAnomaly())) return;

			double value = model.eccenAnom.getValue();
			// Eccentric and mean anomalies are wrapped only for bound orbits; on open orbits the
			// value is used unwrapped.
			if (model.entry.orbit.eccentricity < 1.0) value = MathUtil.wrapSymmetric(value);  // Constrain input

			model.entry.orbit.setEccentricAnomaly(value);
			applyMode(PositionMode.ORBITAL);
		}
		else if (matchesField(cmp, model.meanAnom)) {
			if (matchesText(model.meanAnom, model.entry.orbit.getMeanAnomaly())) return;

			double value = model.meanAnom.getValue();
			if (model.entry.orbit.eccentricity < 1.0) value = MathUtil.wrapSymmetric(value);  // Constrain input

			model.entry.orbit.setMeanAnomaly(value);
			applyMode(PositionMode.ORBITAL);
		}
		else if (matchesField(cmp, model.periArg)) {
			if (matchesText(model.periArg, model.entry.orbit.getArgumentOfPeriapsis())) return;

			double value = model.periArg.getValue();
			value = MathUtil.wrapPositive(value);

			// As with the longitude of periapsis, the true anomaly is saved and restored around
			// the change.
			double old = model.entry.orbit.getTrueAnomaly();
			model.entry.orbit.setArgumentOfPeriapsis(value);
			model.entry.setTrueAnomaly(old);
			applyMode(PositionMode.ORBITAL);
		}

		// Reached only by numeric branches that made a change, so every field shows values derived
		// from the new state.
		model.refreshFields();
	}

	@Override
	public final void onRejected(JComponent cmp) {

		if (!model.fieldsEnabled) return;
		if (!cmp.isEnabled()) return;
		if ((cmp instanceof JTextComponent) && !((JTextComponent) cmp).isEditable()) return;

		if (cmp == model.idField.textField) JOptionPane.showMessageDialog(cmp,
								"This must be between -2147483648 and 2147483647 inclusive.", null, JOptionPane.ERROR_MESSAGE);
		else if (cmp == model.nameField) return;
		else if (cmp == model.typeBox) return;
		else if (cmp == model.colorField) return;
		else if (matchesField(cmp, model.luminosity)) showLocalizedError("Luminosity", "?GTETZeroError");
		else if (matchesField(cmp, model.mass)) showLocalizedError("Mass", "?GTETZeroError");
		else if (matchesField(cmp, model.radius)) showLocalizedError("Radius", "?GTZeroError");
		else if (matchesField(cmp, model.absPosX)) showLocalizedError("AbsPosX", "?NumberError");
		else if (matchesField(cmp, model.absPosY)) showLocalizedError("AbsPosY", "?NumberError");
		else if (matchesField(cmp, model.absPosZ)) showLocalizedError("AbsPosZ", "?NumberError");
		else if (matchesField(cmp, model.absVelX)) showLocalizedError("AbsVelX", "?NumberError");
		else if (matchesField(cmp, model.absVelY)) showLocalizedError("AbsVelY", "?NumberError");
		else if (matchesField(cmp, model.absVelZ)) showLocalizedError("AbsVelZ", "?NumberError");
		else if (cmp == model.parentField) return;
		else if (cmp == model.lineageField) return;
		else if (matchesField(cmp, model.distance)) showLocalizedError("Distance", "?GTZeroError");
		else if (matchesField(cmp, model.velocity)) showLocalizedError("Speed", "?GTETZeroError");
		else if (matchesField(cmp, model.period)) showLocalizedError("Period", "?GTZeroError");
		else if (matchesField(cmp, model.orbPosX)) showLocalizedError("OrbPosX", "?NumberError");
		else if (matchesField(cmp, model.orbPosY)) showLocalizedError("OrbPosY", "?NumberError");
		else if (matchesField(cmp, model.orbPosZ)) showLocalizedError("OrbPosZ", "?NumberError");
		else if (matchesField(cmp, model.orbVelX)) showLocalizedError("OrbVelX", "?NumberError");
		else if (matchesField(cmp, model.orbVelY)) showLocalizedError("OrbVelY", "?NumberError");
		else if (matchesField(cmp, model.orbVelZ)) showLocalizedError("OrbVelZ", "?NumberError");
		else if (matchesField(cmp, model.semiMajor)) showLocalizedError("SemiMajor", "?NumberError");
		else if (matchesField(cmp, model.eccentricity)) showLocalizedError("Eccentricity", "?GTETZeroError");
		else if (matchesField(cmp, model.inclination)) showLocalizedError("Inclination", "?NumberError");
		else if (matchesField(cmp, model.ascNode)) showLocalizedError("AscNode", "?NumberError");
		else if (matchesField(cmp, model.periLong)) showLocalizedError("PeriLong", "?NumberError");
		else if (matchesField(cmp, model.trueLong)) {
			// On a bound orbit only NaN can fail, so a plain number error is shown.
			double eccentricity = model.entry.orbit.eccentricity;
			if (eccentricity < 1.0) showLocalizedError("TrueLong", "?NumberError");
			else {
				Unit format = model.units.getUnit(FormatKey.DEFAULT);
				// The allowed longitudes are the periapsis longitude plus or minus the asymptote
				// angle, each wrapped positive.
				double range = Kepler.asymptoteAngle(eccentricity);
				double lowerRaw = model.entry.orbit.longitudeOfPeriapsis - range, higherRaw = model.entry.orbit.longitudeOfPeriapsis + range;
				double lower = MathUtil.wrapPositive(lowerRaw), higher = MathUtil.wrapPositive(higherRaw);
				String msg = AppUtils.getBundleText("Resources/Bundles/Element/Element", "?TrueLong+50", new Object[] {model.entry.state.name});
				// If wrapping puts the lower bound at or above the upper one, the allowed band
				// crosses the wrap point, so a second message key is used for it.
				showError(lower < higher ? "???AsymptoteError1" : "???AsymptoteError2", msg, format.format(lower, 5) + " " + format.getSymbol(), format.format(higher, 5) + " " + format.getSymbol());
			}
		}
		else if (matchesField(cmp, model.eccenLong)) showLocalizedError("EccenLong", "?NumberError");
		else if (matchesField(cmp, model.meanLong)) showLocalizedError("MeanLong", "?NumberError");
		else if (matchesField(cmp, model.trueAnom)) {
			double eccentricity = model.entry.orbit.eccentricity;
			if (eccentricity < 1.0) showLocalizedError("TrueAnom", "?NumberError");
			else {
				Unit format = model.units.getUnit(FormatKey.DEFAULT);
				// The open-orbit true anomaly range runs from minus to plus the asymptote angle,
				// both shown with the default unit and its symbol.
				double limit = Kepler.asymptoteAngle(eccentricity);
				String msg = AppUtils.getBundleText("Resources/Bundles/Element/Element", "?TrueAnom+50", new Object[] {model.entry.state.getName()});
				showError("???AsymptoteError1", msg, format.format(-limit, 5) + " " + format.getSymbol(), format.format(limit, 5) + " " + format.getSymbol());
			}
		}
		else if (matchesField(cmp, model.eccenAnom)) showLocalizedError("EccenAnom", "?NumberError");
		else if (matchesField(cmp, model.meanAnom)) showLocalizedError("MeanAnom", "?NumberError");
		else if (matchesField(cmp, model.periArg)) showLocalizedError("PeriArg", "?NumberError");
	}

	/**
	 * Matches either the entry's text field or its control; a null entry never matches, so its
	 * branch is passed over.
	 */
	private static boolean matchesField(JComponent cmp, ParameterEntry w) {
		if (w == null) return false;
		else if (cmp == w.textField || cmp == w.getControl()) return true;
		else return false;
	}

	/**
	 * Formats the value with the entry's own unit and compares the result with the field text
	 * exactly, as a string.
	 */
	private static boolean matchesText(ParameterEntry w, double value) {
		Unit format = w.getUnit();
		String text = w.textField.getText();
		return format.format(value).equals(text);
	}

	/**
	 * The chosen mode is stored even when the body has no parent; the parent block recomputes the
	 * body, then moves it forward and backward among its siblings.
	 */
	private void applyMode(PositionMode mode) {
		model.positionMode = mode;

		Body parent = model.entry.parentLink.parent;
		if (parent != null) {
			runModeAction(mode);
			// Re-sort the body among its siblings by orbit size
			boolean altGrav = !(model.editable && parent.isDominant());
			int indexCurrent = parent.indexOfChild(model.entry);
			// Moves forward while the next sibling belongs before this body, rerunning the mode
			// after each swap so later comparisons see recomputed orbits.
			while (indexCurrent + 1 < parent.childCount) {
				Body bodyForward = parent.getSatellite(indexCurrent + 1);
				if (shouldSwapOrbit(bodyForward)) {
					bodyForward.parentLink.setIndex(altGrav ? bodyForward.parentLink.index - 1 : 1);
					parent.removeChildAt(indexCurrent);
					indexCurrent += 1;
					parent.insertChild(indexCurrent, model.entry);
					model.entry.parentLink.setIndex(altGrav ? indexCurrent : 1);

					runModeAction(mode);
				}
				else break;
			}
			// Moves backward while this body does not belong after the previous sibling; the
			// condition stops at index 1, so no body is moved into slot 0.
			while (indexCurrent - 1 > 0) {
				runModeAction(mode);
				Body bodyBackward = parent.getSatellite(indexCurrent - 1);
				if (shouldSwapOrbit(bodyBackward)) break;
				else {
					parent.removeChildAt(indexCurrent);
					indexCurrent -= 1;
					parent.insertChild(indexCurrent, model.entry);
					bodyBackward.parentLink.setIndex(altGrav ? bodyBackward.parentLink.index + 1 : 1);
					model.entry.parentLink.setIndex(altGrav ? indexCurrent : 1);
					runModeAction(mode);
				}
			}
		}
		// The period can only be edited for bound orbits around a parent
		boolean periodEditable = model.entry.parentLink.parent != null && model.entry.orbit.eccentricity < 1.0;
		model.period.setEnabled(periodEditable);
	}

	/**
	 * Returns true when this body belongs after forward. Bound orbits are ordered by semi-major
	 * axis, every unbound orbit comes after all bound ones, and unbound orbits are ordered by
	 * distance from the centre.
	 */
	private boolean shouldSwapOrbit(Body forward) {
		// For example, with both orbits bound and semi-major axes 5 here and 3 forward, the result
		// is true and the body moves past forward.
		boolean elliptic0 = model.entry.orbit.eccentricity < 1.0, elliptic1 = forward.orbit.eccentricity < 1.0;
		if (elliptic0) {
			if (elliptic1) return (model.entry.orbit.semiMajorAxis > forward.orbit.semiMajorAxis);
			else return false;
		}
		else {
			if (elliptic1) return true;
			else {
				Hub parentLink = model.entry.parentLink;
				// Both open-orbit bodies are compared by distance from the same parent link.
				return model.entry.getDistanceTo(parentLink) > forward.getDistanceTo(parentLink);
			}
		}
	}

	/**
	 * Recomputes the body in the given mode: ABSOLUTE only updates the position, RECTANGULAR
	 * pushes the vectors to the state before rederiving elements, and ORBITAL rebuilds the state
	 * from the elements.
	 */
	private void runModeAction(PositionMode mode) {
		switch (mode) {
			case ABSOLUTE: {
				model.entry.updatePosition(); break;
			}
			case RECTANGULAR: {
				model.entry.applyToState();
				model.entry.updateElements();
				break;
			}
			case ORBITAL: {
				model.entry.updateOrbitState(); break;
			}
			// Any other constant, including one added to PositionMode later, fails here.
			default: throw new AssertionError(mode);
		}
	}

}
