/*
 * Shows a dialog of tool check boxes. When it is accepted, saves each box's state as a show-tool
 * setting and rebuilds the tool bar of every open application frame, so all windows agree.
 */
package syvidor;

import java.awt.Frame;
import java.util.Set;

import javax.swing.AbstractButton;

public class CustomizeToolBarAction extends MenuAction
{
	@Override
	public final void perform(AppFrame actionContext)
	{
		ToolsPanel options = new ToolsPanel();

		String title = AppUtils.getBundleText("Resources/Bundles/Control/Control", "View+CustomizeToolBar+Text");
		// Removes trailing '.' characters from the menu text so it reads as a dialog title.
		title = AppUtils.trimTrailing(title, '.');
		OptionDialog dialog = new OptionDialog(null, title, options);
		dialog.setVisible(true);
		if (dialog.accepted)
		{
			for (String key: (Set<String>)options.buttons.keySet())
				AppSettings.setShowTool(key, ((AbstractButton)options.buttons.get(key)).isSelected());
			/* Propagate the change to all open windows. */
			for (int i = 0; i < AppContext.instance.getFrameCount(); ++i)
			{
				Frame frame = AppContext.instance.getFrame(i);
				// Frames of other types have no tool bar menus and are skipped.
				if (frame instanceof AppFrame)
					((AppFrame)frame).menus.populateToolBar();
			}
		}
	}
}
