/*
 * Copies a value from one component into another when a component is clicked, then refreshes the
 * owning panel if the changed field affects it.
 */
package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

final class MouseCopyListener extends MouseAdapter {
	private JComponent source, target;
	private SystemEditPanel owner;

	MouseCopyListener(SystemEditPanel o, JComponent s, JComponent t) {
		owner = o;
		source = s;
		target = t;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// The value flows from target into source, so after a click source holds target's text or
		// color. Target is cast to the same kind as source, so both must be text components or
		// both ColorButtons; any other source type copies nothing.
		if (source instanceof JTextComponent) {
			((JTextComponent) source).setText(((JTextComponent) target).getText());
		} else if (source instanceof ColorButton) {
			((ColorButton) source).setColor(((ColorButton) target).color);
		}
		// Refreshes visibility as the verifier does after an accepted luminosity edit, because a
		// value set here in code still changes what the panel shows.
		if (source == owner.luminosityRandomField.textField) {
			owner.updateVisibility();
		}
	}
}
