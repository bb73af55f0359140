/*
 * Resets the view rotation from where the origin lands in view coordinates, recomputes the view
 * centre and repaints.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ResetViewAction extends AbstractAction {

	private ViewerPanel viewer;


	ResetViewAction(ViewerPanel viewer) {
		this.viewer = viewer;
	}

	public final void actionPerformed(ActionEvent e) {
		// Transform origin to view coordinates.
		Vector3d viewDir = new Vector3d();
		viewDir.visit(this.viewer.getViewMatrix());

		ViewerPanel.setRotationM(this.viewer, this.viewer.formatter.fromVector(viewDir));
		// Runs after the rotation is set, so viewCenter reflects the new matrix.
		ViewerPanel.getDirection(this.viewer, this.viewer.viewCenter);

		this.viewer.repaint();
	}

}
