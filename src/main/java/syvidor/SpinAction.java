/*
 * Rotates the system by a fixed angle about an axis through the view centre, only when offerUpdate
 * allows it. It shifts the centre to the origin, rotates, then shifts back.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Rotates the system about the view centre.
 * 
 * Angle is presupposed degrees.
 */
final class SpinAction extends AbstractAction {

	private float angleDegrees;
	private int axis;
	private ViewerPanel owner;


	public SpinAction(ViewerPanel owner, float angleDegrees, int axis) {
		this.owner = owner;
		this.angleDegrees = angleDegrees;
		this.axis = axis;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final void actionPerformed(ActionEvent e) {
		boolean isAllowed = this.owner.offerUpdate("?RotateSystem");
		if (isAllowed) {
			// Taken from viewCenter before any move; its negation undoes the shift exactly, so the
			// centre stays put.
			final Vector33 moveBy = new Vector33(-owner.viewCenter.getX(), -owner.viewCenter.getY(), -owner.viewCenter.getZ());
			ViewerPanel.move(owner, moveBy);  // move center to origin
			// Degrees become radians here, e.g. 90 becomes pi/2.
			ViewerPanel.setRotationM(owner, new RotationMatrix(Math.toRadians(angleDegrees), axis));
			ViewerPanel.move(owner, moveBy.negate());  // revert transform

			owner.repaint();
		}
	}

}
