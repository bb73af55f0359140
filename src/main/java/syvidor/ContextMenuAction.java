package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * A context menu inspection action.
 */
final class ContextMenuAction extends DocumentPopupMenu implements ActionListener
{
	/**
	 * Constructs an action.
	 * @param view the view panel
	 */
	public ContextMenuAction(ViewerPanel view)
	{
		super(view);
	}

	@Override
	public final JPopupMenu createPopupMenu()
	{
		return (AppSettings.isUseRightButtonForNavigation() ? null : super.createPopupMenu());
	}

	public final void actionPerformed(ActionEvent event)
	{
	}
}
