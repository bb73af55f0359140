/*
 * Fills the panel's physical fields from a predefined body type picked in a combo box, after the
 * user confirms.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhysicalElementsListener implements ActionListener {
	private ChoiceComboBox elementCombo;
	private SystemEditPanel owner;

	PhysicalElementsListener(SystemEditPanel o, ChoiceComboBox e) {
		owner = o;
		elementCombo = e;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (AppUtils.confirmDialog("?UpdatePhysicalElements", elementCombo)) {
			// The selected item must be a BodyType, and its red, green and blue parts become one
			// Color.
			BodyType selected = (BodyType) elementCombo.getSelectedItem();
			owner.colorChooser.setColor(new Color(selected.red, selected.green, selected.blue));
			SystemEditPanel.setIfChanged(owner.luminosityField, selected.luminosity);
			SystemEditPanel.setIfChanged(owner.massField, selected.mass);
			SystemEditPanel.setIfChanged(owner.radiusField, selected.radius);
			// Must run after colorChooser is set, because it copies that new color into the upper
			// color bound.
			owner.colorToChooser.setColor(owner.colorChooser.color);
			// Copies each value just set into its paired field, so every range collapses to the
			// chosen element's single value. For example, mass 5 gives mass 5 to 5.
			SystemEditPanel.setIfChanged(owner.luminosityRandomField, owner.luminosityField.getValue());
			SystemEditPanel.setIfChanged(owner.massToField, owner.massField.getValue());
			SystemEditPanel.setIfChanged(owner.radiusToField, owner.radiusField.getValue());
		}
	}
}
