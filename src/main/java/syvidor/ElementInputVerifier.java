/*
 * Checks and applies edits made in an element editor panel. Swing calls verify on a field, then
 * onVerified or onFailed depending on the result, and each of these three methods dispatches on
 * which of the panel's fields or rows the component belongs to. verify lets every field pass while
 * the panel or the field is not editable; otherwise it enforces a range per field, and for open
 * orbits it limits the two true-angle rows to the asymptote. onVerified writes the value into the
 * element's body properties, state vectors or orbital elements, calls sortEntries to recompute the
 * element and reorder it among its siblings, then reloads the panel. onFailed shows the message
 * for the rejected field.
 */
package syvidor;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Validates modifications to the element editor.
 */
final class ElementInputVerifier extends FieldValidator {
	
	/** The dialog to which this class belongs. */
	private ElementEditorPanel owner;
	
	/**
	 * Create an input verifier for an element
	 * editor dialog.
	 * @param owner1 the dialog to validate.
	 */
	ElementInputVerifier(ElementEditorPanel owner1) {
		// Keeps the panel so every callback can reach its fields and its element; every method
		// dereferences owner, so it must not be null.
		super();
		owner = owner1;
	}
	
	/* -------- Verification -------- */
	
	@Override
	public final boolean verify(JComponent input) {
		// Check for disabled field.
		if (!owner.isEditable())
			return true;
		// Disabled components and read-only text fields always pass, so fields the panel has
		// switched off never block a focus change.
		if (!input.isEnabled())
			return true;
		if (input instanceof JTextComponent &&
				!((JTextComponent)input).isEditable())
			return true;
		
		// Verify input field.
		if (input == owner.nameField)
			return true;
		// Name, type and colour take any value; for these fields the only check is the equality
		// test in onVerified.
		if (input == owner.typeBox)
			return true;
		if (input == owner.colorField)
			return true;
		// Radius, distance, period and semi-major axis need a value strictly above zero, so 0 is
		// rejected; luminosity, mass, speed and eccentricity also accept 0. A NaN value, which the
		// angle rows test for, fails both comparisons.
		if (isComponentOf(input, owner.radiusRow)) {
			if (owner.radiusRow.getValue() > 0)
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.luminosityRow)) {
			if (owner.luminosityRow.getValue() >= 0)
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.massRow)) {
			if (owner.massRow.getValue() >= 0)
				return true;
			else
				return false;
		}
		// The absolute and orbital Cartesian components accept whatever value the row holds.
		if (isComponentOf(input, owner.absPosXRow))
			return true;
		if (isComponentOf(input, owner.absPosYRow))
			return true;
		if (isComponentOf(input, owner.absPosZRow))
			return true;
		if (isComponentOf(input, owner.absVelXRow))
			return true;
		if (isComponentOf(input, owner.absVelYRow))
			return true;
		if (isComponentOf(input, owner.absVelZRow))
			return true;
		if (input == owner.parentField)
			return true;
		if (input == owner.lineageField)
			return true;
		if (isComponentOf(input, owner.distanceRow)) {
			if (owner.distanceRow.getValue() > 0)
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.speedRow)) {
			if (owner.speedRow.getValue() >= 0)
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.periodRow)) {
			// When eccentricity is 1 or more the period row always passes, because onVerified
			// ignores period edits on such orbits.
			if (owner.element.getEccentricity() >= 1)
				return true;
			if (owner.periodRow.getValue() > 0)
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.orbPosXRow))
			return true;
		if (isComponentOf(input, owner.orbPosYRow))
			return true;
		if (isComponentOf(input, owner.orbPosZRow))
			return true;
		if (isComponentOf(input, owner.orbVelXRow))
			return true;
		if (isComponentOf(input, owner.orbVelYRow))
			return true;
		if (isComponentOf(input, owner.orbVelZRow))
			return true;
		if (isComponentOf(input, owner.semiMajorRow)) {
			if (owner.semiMajorRow.getValue() > 0)
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.eccentricityRow)) {
			if (owner.eccentricityRow.getValue() >= 0)
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.inclinationRow)) {
			if (!Double.isNaN(owner.inclinationRow.getValue()))
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.ascNodeRow)) {
			if (!Double.isNaN(owner.ascNodeRow.getValue()))
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.periLongRow)) {
			if (!Double.isNaN(owner.periLongRow.getValue()))
				return true;
			else
				return false;
		}
		// Only open orbits, with eccentricity of 1 or more, limit the true longitude: its offset
		// from the periapsis longitude, wrapped with wrapSymmetric, must pass
		// Kepler.isInsideAsymptote. For eccentricity below 1, any non-NaN value passes.
		if (isComponentOf(input, owner.trueLongRow)) {
			double longitude = owner.trueLongRow.getValue();
			if (Double.isNaN(longitude))
				return false;
			longitude = MathUtil.wrapPositive(longitude);
			double alpha = owner.element.getEccentricity();
			if (alpha < 1)
				return true;
			double trueAnomaly = owner.element.getPeriapsisLongitude();
			double argPeriapsis = longitude - trueAnomaly;
			argPeriapsis = MathUtil.wrapSymmetric(argPeriapsis);
			return Kepler.isInsideAsymptote(argPeriapsis, alpha);
		}
		if (isComponentOf(input, owner.eccenLongRow)) {
			if (!Double.isNaN(owner.eccenLongRow.getValue()))
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.meanLongRow)) {
			if (!Double.isNaN(owner.meanLongRow.getValue()))
				return true;
			else
				return false;
		}
		// Same rule as for the true longitude, but the wrapped anomaly is tested directly against
		// the asymptote, with no longitude offset.
		if (isComponentOf(input, owner.trueAnomRow)) {
			double trueAnomaly = owner.trueAnomRow.getValue();
			if (Double.isNaN(trueAnomaly))
				return false;
			trueAnomaly = MathUtil.wrapSymmetric(trueAnomaly);
			double alpha = owner.element.getEccentricity();
			if (alpha < 1)
				return true;
			return Kepler.isInsideAsymptote(trueAnomaly, alpha);
		}
		if (isComponentOf(input, owner.eccenAnomRow)) {
			if (!Double.isNaN(owner.eccenAnomRow.getValue()))
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.meanAnomRow)) {
			if (!Double.isNaN(owner.meanAnomRow.getValue()))
				return true;
			else
				return false;
		}
		if (isComponentOf(input, owner.periArgRow)) {
			if (!Double.isNaN(owner.periArgRow.getValue()))
				return true;
			else
				return false;
		}
		// Reached only for a component that matches none of the fields or rows above, for example
		// one whose row is null in the panel, since isComponentOf returns false for a null row.
		throw new RuntimeException("Unexpected input");
	}
	
	/* -------- Input get/put -------- */
	
	@Override
	public final void onVerified(JComponent input) {
		// Check for disabled field.
		if (!owner.isEditable())
			return;
		if (!input.isEnabled())
			return;
		if (input instanceof JTextComponent &&
				!((JTextComponent)input).isEditable())
			return;
		
		// Extract input field.
		CelestialBody properties = owner.element.getProperties();
		// All six vectors are fetched before the dispatch, and the branches call setters on them.
		// Base values come from the body properties, absolute ones from getLocation/getMotion, and
		// relative ones from getPosition/getVelocity.
		Position basePosition = properties.getLocation();
		Vector3 baseVelocity = properties.getVelocity();
		Position absPosition = owner.element.getLocation();
		Vector3 absVelocity = owner.element.getMotion();
		Position relPosition = owner.element.getPosition();
		Vector3 relVelocity = owner.element.getVelocity();
		
		// Name, type and colour edits return before the final reload; they refresh only the title,
		// plus field states and colour for a type change.
		if (input == owner.nameField) {
			String name = owner.nameField.getText();
			if (name.equals(properties.getName()))
				return; // unchanged
			properties.setName(name);
			owner.updateTitle();
			return;
		} else if (input == owner.typeBox) {
			// The selected item is cast to a String name, which AppUtils maps to a byte type code.
			String typeName = (String)owner.typeBox.getSelectedItem();
			byte type = AppUtils.getBodyTypeCode(typeName);
			if (properties.getType() == type)
				return; // unchanged
			properties.setType(type);
			owner.updateTitle();
			// Update type colors.
			owner.updateFieldStates();
			owner.updateColorFromType();
			// Reset luminosity for all types other than 0 and 1.
			if (type != 0 && type != 1) {
				// Both the row and the property are zeroed, so the shown value and the stored
				// value agree.
				owner.luminosityRow.setValue(0);
				properties.setLuminosity(0);
			}
			return;
		} else if (input == owner.colorField) {
			int red = owner.colorField.getColor().getRed();
			int green = owner.colorField.getColor().getGreen();
			int blue = owner.colorField.getColor().getBlue();
			if (properties.getRed() == red &&
					properties.getGreen() == green &&
					properties.getBlue() == blue)
				return; // unchanged
			properties.setRed(red);
			properties.setGreen(green);
			properties.setBlue(blue);
			owner.updateTitle();
			return;
		} else if (isComponentOf(input, owner.radiusRow)) {
			// Each numeric branch first asks matchesValue whether the row text already equals the
			// stored value as formatted; if it does, nothing is written and neither recomputation
			// nor reload happens.
			if (matchesValue(owner.radiusRow, properties.getRadius()))
				return; // unchanged
			properties.setRadius(owner.radiusRow.getValue());
		} else if (isComponentOf(input, owner.luminosityRow)) {
			if (matchesValue(owner.luminosityRow, properties.getLuminosity()))
				return; // unchanged
			properties.setLuminosity(owner.luminosityRow.getValue());
		} else if (isComponentOf(input, owner.massRow)) {
			if (matchesValue(owner.massRow, properties.getMass()))
				return; // unchanged
			properties.setMass(owner.massRow.getValue());
			// A mass change recomputes at stage 0 and may reorder the element among its siblings.
			sortEntries(0);
		} else if (isComponentOf(input, owner.absPosXRow)) {
			if (matchesValue(owner.absPosXRow, basePosition.getX()))
				return; // unchanged
			// Keep the offset between the absolute and the base position.
			double distanceFromCenter = absPosition.getX() - basePosition.getX();
			// The row shows the base location, but the value is written to the element's own
			// location shifted by the old offset. Example: base x 10 and element x 15 give an
			// offset of 5, so an entry of 12 sets element x to 17.
			double setValue = owner.absPosXRow.getValue();
			absPosition.setX(setValue + distanceFromCenter);
			sortEntries(0);
		} else if (isComponentOf(input, owner.absPosYRow)) {
			if (matchesValue(owner.absPosYRow, basePosition.getY()))
				return; // unchanged
			double distanceFromCenter = absPosition.getY() - basePosition.getY();
			double setValue = owner.absPosYRow.getValue();
			absPosition.setY(setValue + distanceFromCenter);
			sortEntries(0);
		} else if (isComponentOf(input, owner.absPosZRow)) {
			if (matchesValue(owner.absPosZRow, basePosition.getZ()))
				return; // unchanged
			double distanceFromCenter = absPosition.getZ() - basePosition.getZ();
			double setValue = owner.absPosZRow.getValue();
			absPosition.setZ(setValue + distanceFromCenter);
			sortEntries(0);
		} else if (isComponentOf(input, owner.absVelXRow)) {
			if (matchesValue(owner.absVelXRow, baseVelocity.getX()))
				return; // unchanged
			// Keep the offset between the absolute and the base velocity.
			double speedFromCenter = absVelocity.getX() - baseVelocity.getX();
			// Velocity follows the same rule: base vx 2 and element vx 3 give an offset of 1, so
			// an entry of 4 sets element vx to 5.
			double setValue = owner.absVelXRow.getValue();
			absVelocity.setX(setValue + speedFromCenter);
			sortEntries(0);
		} else if (isComponentOf(input, owner.absVelYRow)) {
			if (matchesValue(owner.absVelYRow, baseVelocity.getY()))
				return; // unchanged
			double speedFromCenter = absVelocity.getY() - baseVelocity.getY();
			double setValue = owner.absVelYRow.getValue();
			absVelocity.setY(setValue + speedFromCenter);
			sortEntries(0);
		} else if (isComponentOf(input, owner.absVelZRow)) {
			if (matchesValue(owner.absVelZRow, baseVelocity.getZ()))
				return; // unchanged
			double speedFromCenter = absVelocity.getZ() - baseVelocity.getZ();
			double setValue = owner.absVelZRow.getValue();
			absVelocity.setZ(setValue + speedFromCenter);
			sortEntries(0);
		} else if (input == owner.parentField) {
			// Parent and lineage cannot be edited here; returning skips the recomputation and the
			// reload.
			return;
		} else if (input == owner.lineageField) {
			return;
		} else if (isComponentOf(input, owner.distanceRow)) {
			if (matchesValue(owner.distanceRow, relPosition.getLength()))
				return; // unchanged
			double distance = owner.distanceRow.getValue();
			// Scaling keeps the direction and sets the length to the entry. Example: a length of 2
			// and an entry of 6 give a factor of 3.
			relPosition.scale(distance / relPosition.getLength());
			// Stage 1 recomputes the orbit from the edited state vector.
			sortEntries(1);
		} else if (isComponentOf(input, owner.speedRow)) {
			if (matchesValue(owner.speedRow, relVelocity.length()))
				return; // unchanged
			double speed = owner.speedRow.getValue();
			relVelocity.setLength(speed);
			sortEntries(1);
		} else if (isComponentOf(input, owner.periodRow)) {
			// Period edits are ignored when eccentricity is 1 or more; sortEntries also makes the
			// row non-editable in that case.
			if (owner.element.getEccentricity() >= 1)
				return;
			if (matchesValue(owner.periodRow, owner.element.getPeriod()))
				return; // unchanged
			double period = owner.periodRow.getValue();
			// setPeriod and sortEntries(2) run three times, so the requested period is applied
			// again after each possible reorder and recomputation.
			for (int i = 3; --i >= 0;) {
				owner.element.setPeriod(period);
				sortEntries(2);
			}
		} else if (isComponentOf(input, owner.orbPosXRow)) {
			if (matchesValue(owner.orbPosXRow, relPosition.getX()))
				return; // unchanged
			double setValue = owner.orbPosXRow.getValue();
			relPosition.setX(setValue);
			sortEntries(1);
		} else if (isComponentOf(input, owner.orbPosYRow)) {
			if (matchesValue(owner.orbPosYRow, relPosition.getY()))
				return; // unchanged
			double setValue = owner.orbPosYRow.getValue();
			relPosition.setY(setValue);
			sortEntries(1);
		} else if (isComponentOf(input, owner.orbPosZRow)) {
			if (matchesValue(owner.orbPosZRow, relPosition.getZ()))
				return; // unchanged
			double setValue = owner.orbPosZRow.getValue();
			relPosition.setZ(setValue);
			sortEntries(1);
		} else if (isComponentOf(input, owner.orbVelXRow)) {
			if (matchesValue(owner.orbVelXRow, relVelocity.getX()))
				return; // unchanged
			double setValue = owner.orbVelXRow.getValue();
			relVelocity.setX(setValue);
			sortEntries(1);
		} else if (isComponentOf(input, owner.orbVelYRow)) {
			if (matchesValue(owner.orbVelYRow, relVelocity.getY()))
				return; // unchanged
			double setValue = owner.orbVelYRow.getValue();
			relVelocity.setY(setValue);
			sortEntries(1);
		} else if (isComponentOf(input, owner.orbVelZRow)) {
			if (matchesValue(owner.orbVelZRow, relVelocity.getZ()))
				return; // unchanged
			double setValue = owner.orbVelZRow.getValue();
			relVelocity.setZ(setValue);
			sortEntries(1);
		} else if (isComponentOf(input, owner.semiMajorRow)) {
			if (matchesValue(owner.semiMajorRow, owner.element.getSemiMajorAxis()))
				return; // unchanged
			double semiMajorAxis = owner.semiMajorRow.getValue();
			owner.element.setSemiMajorAxis(semiMajorAxis);
			// Stage 2 rebuilds the element's state from the edited orbital elements.
			sortEntries(2);
		} else if (isComponentOf(input, owner.eccentricityRow)) {
			if (matchesValue(owner.eccentricityRow, owner.element.getEccentricity()))
				return; // unchanged
			// Get inputs.
			double eccentricity = owner.eccentricityRow.getValue();
			// When the new eccentricity is below 1 and the mean anomaly lies outside (-π, π], the
			// mean anomaly is set to π. Example: 4 rad becomes π, while −2 rad is kept.
			// Eccentricity is set first, so the mean anomaly is applied to the new orbit shape.
			double angle = owner.element.getMeanAnomaly();
			if (eccentricity < 1 && 
					(angle <= -Math.PI || angle > Math.PI)) {
				// Bring the angle back into range for a closed orbit.
				angle = Math.PI;
			}
			owner.element.setEccentricity(eccentricity);
			owner.element.setMeanAnomaly(angle);
			sortEntries(2);
		} else if (isComponentOf(input, owner.inclinationRow)) {
			if (matchesValue(owner.inclinationRow, owner.element.getInclination()))
				return; // unchanged
			double inclination = owner.inclinationRow.getValue();
			inclination = MathUtil.wrapPositive(inclination);
			// After wrapPositive, an inclination above π is mirrored to 2π minus itself and the
			// ascending node is turned by π. Example: a wrapped value of 4 rad becomes about 2.28
			// rad.
			if (inclination > Math.PI) {
				inclination = 2 * Math.PI - inclination;
				// Flip argument of periapsis.
				double argPeriapsis = owner.element.getAscendingNode();
				argPeriapsis += Math.PI;
				argPeriapsis = MathUtil.wrapPositive(argPeriapsis);
				owner.element.setAscendingNode(argPeriapsis);
			}
			owner.element.setInclination(inclination);
			sortEntries(2);
		} else if (isComponentOf(input, owner.ascNodeRow)) {
			if (matchesValue(owner.ascNodeRow, owner.element.getAscendingNode()))
				return; // unchanged
			double ascendingNode = owner.ascNodeRow.getValue();
			ascendingNode = MathUtil.wrapPositive(ascendingNode);
			owner.element.setAscendingNode(ascendingNode);
			sortEntries(2);
		} else if (isComponentOf(input, owner.periLongRow)) {
			if (matchesValue(owner.periLongRow, owner.element.getPeriapsisLongitude()))
				return; // unchanged
			// Get inputs.
			double angle = owner.periLongRow.getValue();
			angle = MathUtil.wrapPositive(angle);
			// The true anomaly is read before the longitude changes and written back afterwards,
			// so this edit leaves the true anomaly unchanged.
			double trueAnomaly = owner.element.getTrueAnomaly();
			// Update node angle and anomaly.
			owner.element.setPeriapsisLongitude(angle);
			owner.element.setTrueAnomaly(trueAnomaly);
			sortEntries(2);
		} else if (isComponentOf(input, owner.trueLongRow)) {
			if (matchesValue(owner.trueLongRow, owner.element.getTrueLongitude()))
				return; // unchanged
			// Get inputs.
			double longitude = owner.trueLongRow.getValue();
			longitude = MathUtil.wrapPositive(longitude);
			// Open-orbit limits on this value were already enforced by verify; here it is only
			// wrapped positive.
			owner.element.setTrueLongitude(longitude);
			sortEntries(2);
		} else if (isComponentOf(input, owner.eccenLongRow)) {
			if (matchesValue(owner.eccenLongRow, owner.element.getArgPeriapsis()))
				return; // unchanged
			// Get inputs.
			double period = owner.eccenLongRow.getValue();
			// This longitude, the mean longitude and the eccentric and mean anomalies are wrapped
			// only when eccentricity is below 1; at 1 or more the entered value is passed on
			// unwrapped.
			if (owner.element.getEccentricity() < 1)
				period = MathUtil.wrapPositive(period);
			owner.element.setEccentricLongitude(period);
			sortEntries(2);
		} else if (isComponentOf(input, owner.meanLongRow)) {
			if (matchesValue(owner.meanLongRow, owner.element.getMeanLongitude()))
				return; // unchanged
			// Get inputs.
			double angularMomentum = owner.meanLongRow.getValue();
			if (owner.element.getEccentricity() < 1)
				angularMomentum = MathUtil.wrapPositive(angularMomentum);
			owner.element.setMeanLongitude(angularMomentum);
			sortEntries(2);
		} else if (isComponentOf(input, owner.trueAnomRow)) {
			if (matchesValue(owner.trueAnomRow, owner.element.getTrueAnomaly()))
				return; // unchanged
			// Get inputs.
			double trueAnomaly = owner.trueAnomRow.getValue();
			// The true anomaly is wrapped symmetric for open orbits too; verify has already
			// checked it against the asymptote.
			trueAnomaly = MathUtil.wrapSymmetric(trueAnomaly);
			owner.element.setTrueAnomaly(trueAnomaly);
			sortEntries(2);
		} else if (isComponentOf(input, owner.eccenAnomRow)) {
			if (matchesValue(owner.eccenAnomRow, owner.element.getEccentricAnomaly()))
				return; // unchanged
			// Get inputs.
			double apoapsis = owner.eccenAnomRow.getValue();
			if (owner.element.getEccentricity() < 1)
				apoapsis = MathUtil.wrapSymmetric(apoapsis);
			owner.element.setEccentricAnomaly(apoapsis);
			sortEntries(2);
		} else if (isComponentOf(input, owner.meanAnomRow)) {
			if (matchesValue(owner.meanAnomRow, owner.element.getMeanAnomaly()))
				return; // unchanged
			// Get inputs.
			double periapsis = owner.meanAnomRow.getValue();
			if (owner.element.getEccentricity() < 1)
				periapsis = MathUtil.wrapSymmetric(periapsis);
			owner.element.setMeanAnomaly(periapsis);
			sortEntries(2);
		} else if (isComponentOf(input, owner.periArgRow)) {
			if (matchesValue(owner.periArgRow, owner.element.getArgPeriapsis()))
				return; // unchanged
			// Get inputs.
			double period = owner.periArgRow.getValue();
			period = MathUtil.wrapPositive(period);
			// Keep the current anomaly value.
			double trueAnomaly = owner.element.getTrueAnomaly();
			owner.element.setArgPeriapsis(period);
			owner.element.setTrueAnomaly(trueAnomaly);
			sortEntries(2);
		}
		
		// Refresh the dialog.
		owner.updateTitle();
		// Reloads every field from the recomputed element, because a single edit can change many
		// derived values.
		owner.loadFromElement();
	}
	
	/**
	 * Shows a message for a field that verify rejected, using the same enable checks and the same
	 * dispatch. Name, type, colour, parent and lineage never fail verify, so they show nothing.
	 * Rows with a single limit pass their field key and a message key to showError.
	 */
	@Override
	public final void onFailed(JComponent input) {
		// Check for disabled elements.
		if (!owner.isEditable())
			return;
		if (!input.isEnabled())
			return;
		if (input instanceof JTextComponent &&
				!((JTextComponent)input).isEditable())
			return;
		
		// Show error message for input field.
		if (input == owner.nameField)
			return;
		if (input == owner.typeBox)
			return;
		if (input == owner.colorField)
			return;
		if (isComponentOf(input, owner.radiusRow)) {
			showError("Radius", "?GTZeroError");
			return;
		}
		if (isComponentOf(input, owner.luminosityRow)) {
			showError("Luminosity", "?GTETZeroError");
			return;
		}
		if (isComponentOf(input, owner.massRow)) {
			showError("Mass", "?GTETZeroError");
			return;
		}
		if (isComponentOf(input, owner.absPosXRow)) {
			showError("AbsPosX", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.absPosYRow)) {
			showError("AbsPosY", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.absPosZRow)) {
			showError("AbsPosZ", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.absVelXRow)) {
			showError("AbsVelX", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.absVelYRow)) {
			showError("AbsVelY", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.absVelZRow)) {
			showError("AbsVelZ", "?NumberError");
			return;
		}
		if (input == owner.parentField)
			return;
		if (input == owner.lineageField)
			return;
		if (isComponentOf(input, owner.distanceRow)) {
			showError("Distance", "?GTZeroError");
			return;
		}
		if (isComponentOf(input, owner.speedRow)) {
			showError("Speed", "?GTETZeroError");
			return;
		}
		if (isComponentOf(input, owner.periodRow)) {
			showError("Period", "?GTZeroError");
			return;
		}
		if (isComponentOf(input, owner.orbPosXRow)) {
			showError("OrbPosX", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.orbPosYRow)) {
			showError("OrbPosY", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.orbPosZRow)) {
			showError("OrbPosZ", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.orbVelXRow)) {
			showError("OrbVelX", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.orbVelYRow)) {
			showError("OrbVelY", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.orbVelZRow)) {
			showError("OrbVelZ", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.semiMajorRow)) {
			showError("SemiMajor", "?GTZeroError");
			return;
		}
		if (isComponentOf(input, owner.eccentricityRow)) {
			showError("Eccentricity", "?GTETZeroError");
			return;
		}
		if (isComponentOf(input, owner.inclinationRow)) {
			showError("Inclination", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.ascNodeRow)) {
			showError("AscNode", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.periLongRow)) {
			showError("PeriLong", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.trueLongRow)) {
			double alpha = owner.element.getEccentricity();
			if (alpha < 1)
				showError("TrueLong", "?NumberError");
			else {
				// For an open orbit the message gives the allowed range: periapsis longitude minus
				// and plus the asymptote angle, each wrapped positive. If wrapping leaves lower
				// above upper, the second message key is used. Example: periapsis longitude 0.2
				// and angle 1.0 give lower −0.8, which wraps to about 5.48, and upper 1.2.
				Unit unit = owner.parameters.getUnit(22);
				double alpha0 = Kepler.asymptoteAngle(alpha);
				double lower = owner.element.getPeriapsisLongitude() - alpha0;
				double upper = owner.element.getPeriapsisLongitude() + alpha0;
				lower = MathUtil.wrapPositive(lower);
				upper = MathUtil.wrapPositive(upper);
				String messageID = (lower < upper ?
						"?AsymptoteError" :
						"?AsymptoteError2");
				String label = AppUtils.getBundleText("Resources/Bundles/Element/Element",
						"TrueLong+Description");
				// Both bounds are formatted in the row's unit, each followed by the unit
				// description.
				String lowerText = unit.format(lower, 10);
				String upperText = unit.format(upper, 10);
				lowerText += " " + unit.getDescription();
				upperText += " " + unit.getDescription();
				showMessage(messageID, label, lowerText, upperText);
			}
			return;
		}
		if (isComponentOf(input, owner.eccenLongRow)) {
			showError("EccenLong", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.meanLongRow)) {
			showError("MeanLong", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.trueAnomRow)) {
			double alpha = owner.element.getEccentricity();
			if (alpha < 1)
				showError("TrueAnom", "?NumberError");
			else {
				Unit unit = owner.parameters.getUnit(25);
				double alpha0 = Kepler.asymptoteAngle(alpha);
				// The true-anomaly range is symmetric about zero, plus or minus the asymptote
				// angle, so it never wraps and a single message key is enough.
				double lower = -alpha0;
				double upper = alpha0;
				String messageID = "?AsymptoteError";
				String label = AppUtils.getBundleText("Resources/Bundles/Element/Element",
						"TrueAnom+Description");
				String lowerText = unit.format(lower, 10);
				String upperText = unit.format(upper, 10);
				lowerText += " " + unit.getDescription();
				upperText += " " + unit.getDescription();
				showMessage(messageID, label, lowerText, upperText);
			}
			return;
		}
		if (isComponentOf(input, owner.eccenAnomRow)) {
			showError("EccenAnom", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.meanAnomRow)) {
			showError("MeanAnom", "?NumberError");
			return;
		}
		if (isComponentOf(input, owner.periArgRow)) {
			showError("PeriArg", "?NumberError");
			return;
		}
	}
	
	/* -------- Helper methods -------- */
	
	private static boolean isComponentOf(JComponent component, ParameterEntry row) {
		// A component matches a row when it is the row's text field or its control; a null row
		// matches nothing, so the dispatch skips it.
		if (row == null)
			return false;
		if (component == row.getTextField())
			return true;
		if (component == row.getControl())
			return true;
		return false;
	}
	
	/**
	 * Determine whether an element input row's current data string
	 * displays exactly the given value, which is always in raw
	 * units. It will do this by converting the value to the current
	 * unit and comparing the resulting strings.
	 * @param row the row to compare.
	 * @param value the value to check, in raw units.
	 * @return true if the row's text displays nothing other than
	 * the value in the row's current units.
	 */
	private static boolean matchesValue(ParameterEntry row, double value) {
		// Because formatted text is compared, a value that formats the same as the stored one
		// counts as unchanged even if the raw doubles differ beyond the shown precision.
		Unit unit = row.getModel().getUnit();
		String input = row.getTextField().getText();
		String rawText = unit.format(value);
		return rawText.equals(input);
	}
	
	/**
	 * Sort the children of this element's parent after editing
	 * this element.
	 * @param stage numeric argument identifying the editing
	 * stage (element, state vector, or orbit).
	 */
	private void sortEntries(int stage) {
		// Check for central body.
		FamilyNode parent = owner.element.getParent();
		// A body with no parent is neither recomputed nor reordered; only the period row's
		// editable state is updated.
		if (parent != null) {
			// Recompute element.
			recomputeElements(stage);
			// Move element forward if needed.
			int index = parent.indexOf(owner.element);
			// Forward pass: while the next sibling should come before this element, the two swap
			// places, both parent-link counts are adjusted, and the element is recomputed.
			while (index + 1 < parent.getChildCount()) {
				FamilyNode other = parent.getChild(index + 1);
				if (shouldSwapWith(other)) {
					// Switch orbit.
					other.getParentLink().setCount(other.getParentLink().size() - 1);
					parent.removeChild(index);
					index++;
					parent.addChild(index, owner.element);
					owner.element.getParentLink().setCount(index);
					// Recompute element.
					recomputeElements(stage);
				} else
					break;
			}
			// Move element back if needed.
			while (index - 1 > 0) {
				// Backward pass: the element moves earlier past each sibling it should not follow.
				// The index - 1 > 0 condition stops it at index 1, so it never reaches slot 0.
				recomputeElements(stage);
				FamilyNode other = parent.getChild(index - 1);
				if (shouldSwapWith(other))
					break;
				// Switch orbit.
				parent.removeChild(index);
				index--;
				parent.addChild(index, owner.element);
				other.getParentLink().setCount(other.getParentLink().size() + 1);
				owner.element.getParentLink().setCount(index);
				// Recompute element.
				recomputeElements(stage);
			}
		}
		// Update period.
		boolean enabled = (owner.element.getParent() != null &&
				owner.element.getEccentricity() < 1);
		// The period row is editable only for a body that has a parent and an orbit with
		// eccentricity below 1, which matches the period checks in verify and onVerified.
		owner.periodRow.setEditable(enabled);
	}
	
	/**
	 * Check whether this element should be sorted after the
	 * given sibling.
	 * @param other the sibling to compare with.
	 * @return true if this element belongs after the sibling.
	 */
	private boolean shouldSwapWith(FamilyNode other) {
		// Bodies with eccentricity below 1 sort before the others, and among themselves by rising
		// semi-major axis: a = 3 against a sibling with a = 2 returns true, so the element moves
		// after it. Bodies with eccentricity of 1 or more sort by squared distance to this
		// element's parent link.
		boolean thisOpen = (owner.element.getEccentricity() < 1);
		boolean otherOpen = (other.getEccentricity() < 1);
		if (thisOpen) {
			if (otherOpen) {
				double thisE = owner.element.getSemiMajorAxis();
				double otherE = other.getSemiMajorAxis();
				return (thisE > otherE);
			}
			return false;
		} else {
			if (otherOpen)
				return true;
			CentroidEstimator parent = owner.element.getParentLink();
			return (owner.element.distanceSquaredTo(parent) >
					other.distanceSquaredTo(parent));
		}
	}
	
	/**
	 * Stage 0 follows body or absolute edits, 1 follows state-vector edits and 2 follows
	 * orbital-element edits; any other stage throws AssertionError.
	 */
	private void recomputeElements(int toStage) {
		switch (toStage) {
			case 0:
				owner.element.toLocalFrame();
				break;
			case 1:
				owner.element.syncToRecords();
				owner.element.recomputeOrbit();
				break;
			case 2:
				owner.element.updateFromOrbit();
				break;
			default:
				throw new AssertionError(toStage);
		}
	}
	
}
