/*
 * Checks each input field of the system edit panel and reacts when an entry is accepted or
 * rejected. verify finds which field group the component belongs to and tests that group's rule,
 * and onAccepted and onRejected use the same grouping to update the panel or show a localized
 * error. The parent body picked during verify is kept in a field for the callbacks that follow.
 */
package syvidor;

import javax.swing.JComponent;

final class SystemEditPanelVerifier extends ComponentInputVerifier {
	private SystemEditPanel owner;
	/**
	 * Holds the parent selection from the most recent parent-field check. onAccepted and
	 * onRejected read it, so verify must run first for the parent field.
	 */
	private SingleBody body;

	SystemEditPanelVerifier(SystemEditPanel o) {
		owner = o;
	}

	// The byte argument only selects this overload; it is not used.
	SystemEditPanelVerifier(SystemEditPanel o, byte b) {
		this(o);
	}

	@Override
	public final boolean verify(JComponent input) {
		if (owner.parentField.matches(input)) {
			// A parent is valid only if one is selected and its mass is positive. For example,
			// mass 0 fails and mass 1.0 passes.
			if ((body = owner.parentField.getSelectedObject()) != null && body.getMass() > 0.0) {
				return true;
			}
			return false;
		}
		if (input == owner.familySizeField.textField) {
			// The family size must be at least 1 after the int cast.
			if (((int) owner.familySizeField.getValue()) <= 0) {
				return false;
			}
			return true;
		}
		// Name, type and color inputs are always valid.
		if (input == owner.nameField) {
			return true;
		}
		if (input == owner.typeCombo) {
			return true;
		}
		if (input == owner.colorChooser || input == owner.colorToChooser) {
			return true;
		}
		if (containsComponent(input, owner.luminosityField, owner.luminosityRandomField)) {
			// The ternary tests whichever field of the pair triggered the check. A NaN value fails
			// here and in the other range checks because every comparison with NaN is false.
			if ((containsComponent(input, owner.luminosityField) ? owner.luminosityField.getValue() : owner.luminosityRandomField.getValue()) >= 0.0) {
				return true;
			}
			return false;
		}
		if (containsComponent(input, owner.massField, owner.massToField)) {
			if ((containsComponent(input, owner.massField) ? owner.massField.getValue() : owner.massToField.getValue()) >= 0.0) {
				return true;
			}
			return false;
		}
		if (containsComponent(input, owner.radiusField, owner.radiusToField)) {
			// Radius and semi-major axis must be strictly positive, while luminosity, mass and
			// eccentricity may be zero.
			if ((containsComponent(input, owner.radiusField) ? owner.radiusField.getValue() : owner.radiusToField.getValue()) > 0.0) {
				return true;
			}
			return false;
		}
		if (containsComponent(input, owner.semiMajorField, owner.semiMajorToField)) {
			if ((containsComponent(input, owner.semiMajorField) ? owner.semiMajorField.getValue() : owner.semiMajorToField.getValue()) > 0.0) {
				return true;
			}
			return false;
		}
		if (containsComponent(input, owner.eccentricityField, owner.eccentricityToField)) {
			if ((containsComponent(input, owner.eccentricityField) ? owner.eccentricityField.getValue() : owner.eccentricityToField.getValue()) >= 0.0) {
				return true;
			}
			return false;
		}

		if (containsComponent(input, owner.inclinationField, owner.inclinationToField)) {
			// Angles accept any number, negative or large, and reject only NaN.
			if (Double.isNaN(containsComponent(input, owner.inclinationField) ? owner.inclinationField.getValue() : owner.inclinationToField.getValue())) {
				return false;
			}
			return true;
		}
		if (containsComponent(input, owner.ascNodeField, owner.ascNodeToField)) {
			if (Double.isNaN(containsComponent(input, owner.ascNodeField) ? owner.ascNodeField.getValue() : owner.ascNodeToField.getValue())) {
				return false;
			}
			return true;
		}
		if (containsComponent(input, owner.periLongField, owner.periLongToField)) {
			if (Double.isNaN(containsComponent(input, owner.periLongField) ? owner.periLongField.getValue() : owner.periLongToField.getValue())) {
				return false;
			}
			return true;
		}
		if (containsComponent(input, owner.trueLongField, owner.trueLongToField)) {
			if (Double.isNaN(containsComponent(input, owner.trueLongField) ? owner.trueLongField.getValue() : owner.trueLongToField.getValue())) {
				return false;
			}
			return true;
		}
		// A component not tied to any known field is treated as an error rather than silently
		// accepted.
		throw new RuntimeException("Unexpected input");
	}

	@Override
	public final void onAccepted(JComponent input) {
		if (owner.parentField.matches(input)) {
			// Uses the body saved by verify, so this branch must follow a passing parent check.
			owner.parentBody = owner.system.getFamilyById(body.number);
			owner.nameField.setText(SystemEditPanel.pathOf(body));
			return;
		}
		if (input == owner.familySizeField.textField) {
			// Sizes of 5000 or more still pass but show a warning. For example, 4999 stays silent
			// and 5000 warns.
			if (owner.familySizeField.getValue() >= 5000L) {
				showErrorDialog("TooManyObjectsWarning");
			}
			return;
		}
		if (containsComponent(input, owner.luminosityField, owner.luminosityRandomField)) {
			// Accepted luminosity values can change what the panel shows, so it is refreshed.
			owner.updateVisibility();
			return;
		}
	}

	@Override
	public final void onRejected(JComponent input) {
		if (owner.parentField.matches(input)) {
			// A null body means nothing was selected, so no warning is shown. A non-null body
			// means the mass check failed.
			if (body != null) {
				AppUtils.showWarningDialog("ParentMassError", input);
			}
		} else if (input == owner.familySizeField.textField) {
			showLocalizedError("FamilySize", "?GTZeroError");
			return;
		} else if (input == owner.nameField) {
			return;
		} else if (input == owner.typeCombo) {
			return;
		} else if (input == owner.colorChooser || input == owner.colorToChooser) {
			return;
		} else if (containsComponent(input, owner.luminosityField, owner.luminosityRandomField)) {
			// Each message pairs a field label key with a rule key, and the rule matches the
			// verify check above: zero allowed for luminosity, positive only for radius.
			showLocalizedError("Luminosity", "?GTETZeroError");
			return;
		} else if (containsComponent(input, owner.massField, owner.massToField)) {
			showLocalizedError("Mass", "?GTETZeroError");
			return;
		} else if (containsComponent(input, owner.radiusField, owner.radiusToField)) {
			showLocalizedError("Radius", "?GTZeroError");
			return;
		} else if (containsComponent(input, owner.semiMajorField, owner.semiMajorToField)) {
			showLocalizedError("SemiMajor", "?GTZeroError");
			return;
		} else if (containsComponent(input, owner.eccentricityField, owner.eccentricityToField)) {
			showLocalizedError("Eccentricity", "?GTETZeroError");
			return;
		} else if (containsComponent(input, owner.inclinationField, owner.inclinationToField)) {
			showLocalizedError("Inclination", "?NumberError");
			return;
		} else if (containsComponent(input, owner.ascNodeField, owner.ascNodeToField)) {
			showLocalizedError("AscNode", "?NumberError");
			return;
		} else if (containsComponent(input, owner.periLongField, owner.periLongToField)) {
			showLocalizedError("PeriLong", "?NumberError");
			return;
		} else if (containsComponent(input, owner.trueLongField, owner.trueLongToField)) {
			showLocalizedError("TrueLong", "?NumberError");
			return;
		}
	}

	/**
	 * Matches the component against each entry's text field or its control, skipping null entries.
	 * It returns false when no entries are given.
	 */
	private static boolean containsComponent(JComponent c, ParameterEntry... f) {
		for (ParameterEntry element : f) {
			if (element != null && (c == element.textField || c == element.getControl())) {
				return true;
			}
		}
		return false;
	}
}
