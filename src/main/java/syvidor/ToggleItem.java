package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

/**
 * An action item with an on/off state, shown as a check box menu item and a toggle button. Each
 * invocation runs the command and then flips the state.
 */
public class ToggleItem extends ActionItem
{
	private boolean selected = false;


	public ToggleItem(String name, AppFrame owner, Class commandClass)
	{
		super(name, owner, commandClass);
	}


	@Override
	public final void actionPerformed(ActionEvent event)
	{
		super.actionPerformed(event);
		setChecked(!selected);
	}


	@Override
	public final JMenuItem getMenuItem()
	{
		if (menuItem == null)
		{
			menuItem = new JCheckBoxMenuItem();
			initMenuItem();
		}
		return menuItem;
	}


	@Override
	public final AbstractButton getButton()
	{
		if (button == null)
		{
			button = new JToggleButton();
			initButton();
		}
		return button;
	}


	@Override
	protected final void initMenuItem()
	{
		super.initMenuItem();
		menuItem.setSelected(selected);
	}


	@Override
	protected final void initButton()
	{
		super.initButton();
		button.setSelected(selected);
	}


	/**
	 * Sets the state and shows it on whichever of the menu item and button exist.
	 */
	public final void setChecked(boolean selected)
	{
		this.selected = selected;
		if (menuItem != null)
			menuItem.setSelected(selected);
		if (button != null)
			button.setSelected(selected);
	}


	public final void setSelected(boolean selected)
	{
		setChecked(selected);
	}
}
