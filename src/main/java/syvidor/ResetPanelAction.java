package syvidor;

import javax.swing.JPanel;

public class ResetPanelAction extends MenuAction
{
	@Override
	public final void perform(AppFrame actionContext)
	{
		JPanel component = actionContext.view;
		// Views other than ViewPanel are left as they are. The cast types the null so the call
		// binds to the ViewTarget parameter.
		if (component instanceof ViewPanel)
			((ViewPanel)component).fixTarget((ViewTarget)null);
	}
}
