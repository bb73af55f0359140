/*
 * A Swing action that shifts the view along its viewCenter vector by a step that shrinks as the
 * view scale grows. It acts only when the view permits scene changes, then repaints.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveAction extends AbstractAction
{
	private float     fraction;
	private int       direction;
	private ViewerPanel view;

	/**
	 * Moves the view.
	 * @param view the view panel
	 * @param fraction by how much
	 */
	public MoveAction(ViewerPanel view, float fraction)
	{
		super();
		this.view = view;
		this.fraction = fraction;
		// The constructor always sets 2, which selects the viewCenter-scaled translation in
		// actionPerformed.
		direction = 2;
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final void actionPerformed(ActionEvent event)
	{
		if (view.mayAffectSceneGraph("?MoveToFrom"))
		{
			// Divides by scale so each step is smaller when zoomed in. Example: fraction 0.1 at
			// scale 2 gives a step of 0.05.
			double distance = fraction / view.getScale();
			if (direction == 2)
			{
				view.translateView(new Vector33(distance * view.viewCenter.getX(), distance * view.viewCenter.getY(), distance * view.viewCenter.getZ()));
			}
			else
			{
				view.translateView(new Vector33(distance * view.viewCenter.getZ(), direction));
			}
			view.repaint();
		}
	}
}
