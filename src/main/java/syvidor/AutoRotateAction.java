package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AutoRotateAction extends AbstractAction {

	private ViewerPanel owner;


	AutoRotateAction(ViewerPanel owner) {

		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		if (!this.owner.offerUpdate("?RotateSystem"))
			return;  // Quit if user cancelled.

		final int maxIterations = 100;
		Position centreSkyView = new Vector3d();
		Position upDirSkyView = new Vector3d();
		Vector3 centreDirViewV = new DoubleVector3();  // Local vector variable.
		Vector3 upDirViewV = new DoubleVector3();  // Local vector variable.
		for (int i = maxIterations; 0 <= --i;) {
			// Find centre coordinates in view coordinates.
			ViewerPanel.axisNorth(this.owner, centreSkyView);
			centreSkyView.visit(this.owner.getViewMatrix());

			// Vector pointing at centre coordinates.
			centreDirViewV.set(centreSkyView.getX(), centreSkyView.getY(), centreSkyView.getZ());

			// Find up vector.
			ViewerPanel.axisNorth(this.owner, upDirSkyView);
			upDirSkyView.addComponents(0, 0, centreDirViewV.length());
			upDirSkyView.visit(this.owner.getViewMatrix());

			upDirViewV.set(upDirSkyView.getX() - centreSkyView.getX(), upDirSkyView.getY() - centreSkyView.getY(), upDirSkyView.getZ() - centreSkyView.getZ());

			// Angle between centre vector and up vector.
			double angle = centreDirViewV.angleTo(upDirViewV);

			if (angle > Math.PI / 2) { // Opposite direction.
				// Use an up vector pointing in the opposite direction.
				ViewerPanel.axisNorth(this.owner, upDirSkyView);
				upDirSkyView.addComponents(0, 0, -centreDirViewV.length());
				upDirSkyView.visit(this.owner.getViewMatrix());

				upDirViewV.set(upDirSkyView.getX() - centreSkyView.getX(), upDirSkyView.getY() - centreSkyView.getY(), upDirSkyView.getZ() - centreSkyView.getZ());

				angle = centreDirViewV.angleTo(upDirViewV);
			}

			// Find angle of clock-hand in the projected view plane.
			double handLat = Math.atan2(upDirSkyView.getX() / upDirSkyView.getZ() - centreSkyView.getX() / centreSkyView.getZ(),
					-(upDirSkyView.getY() / upDirSkyView.getZ() - centreSkyView.getY() / centreSkyView.getZ()));

			// Apply rotation about the centre.
			Vector33 moveSkyView = new Vector33(-centreSkyView.getX(), -centreSkyView.getY(), -centreSkyView.getZ());
			ViewerPanel.move(this.owner, moveSkyView);
			ViewerPanel.setRotationM(this.owner, new RotationMatrix(handLat, angle, -handLat));
			ViewerPanel.move(this.owner, moveSkyView.negate());

			// Stop once the remaining angle is negligible.
			final double epsilon = 0.000000001;
			if (angle < epsilon)
				break;
		}

		ViewerPanel.getDirection(this.owner, this.owner.viewCenter);
		this.owner.repaint();
	}

}
