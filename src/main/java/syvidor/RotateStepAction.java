package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Rotates the view by a fixed angle about an axis.
 */
final class RotateStepAction extends AbstractAction {

	private float angleDegrees;
	private int axis;
	private ViewerPanel viewer;


	/**
	 * @param viewer
	 * @param angleDegrees  in degrees
	 * @param axis  rotation axis
	 */
	public RotateStepAction(ViewerPanel viewer, float angleDegrees, int axis) {
		this.viewer = viewer;
		this.angleDegrees = angleDegrees;
		this.axis = axis;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final void actionPerformed(ActionEvent e) {
		// Apply rotation; angles about other axes than 2 are scaled by the angle unit.
		if (this.axis == 2)
			ViewerPanel.setRotationM(this.viewer, new RotationMatrix(Math.toRadians(angleDegrees), axis));
		else {
			final double angleScale = viewer.formatter.getAngleUnit() / Math.PI;
			ViewerPanel.setRotationM(this.viewer, new RotationMatrix(Math.toRadians(angleScale * angleDegrees), axis));
		}

		this.viewer.repaint();
	}

}
