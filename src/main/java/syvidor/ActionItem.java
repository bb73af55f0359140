/*
 * Binds one named command to a menu item and a toolbar button. Both are built lazily on first
 * request and share this object as their action listener. Text, tool tip, accelerator and active
 * state are kept in fields, so each setter updates whichever widget already exists, and a widget
 * built later copies the current values in its init method. A click creates a fresh instance of
 * the command class and runs it on the owning frame.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class ActionItem extends BundledControl implements ActionListener
{
	private AppFrame owner;
	private Class commandClass;
	protected JMenuItem menuItem;
	protected AbstractButton button;
	/**
	 * Kept so that a widget created after setActive still starts in the right enabled state.
	 */
	boolean enabled = true;


	public ActionItem(String name, AppFrame owner, Class commandClass)
	{
		super(name);
		this.owner = owner;
		this.commandClass = commandClass;
	}


	@Override
	public final void setText(String text)
	{
		super.setText(text);

		if (menuItem != null)
		{
			menuItem.setName(text);
			menuItem.setText(text);
		}
	}


	@Override
	public final void setToolTip(String toolTip)
	{
		super.setToolTip(toolTip);

		if (menuItem != null)
			menuItem.setToolTipText(AppSettings.getShowMenuTips() ? toolTip : null);

		if (button != null)
			button.setToolTipText(toolTip);
	}


	@Override
	public final void setAccelerator(KeyStroke accelerator)
	{
		super.setAccelerator(accelerator);

		if (menuItem != null)
			menuItem.setAccelerator(accelerator);
	}


	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (commandClass != null)
			try
			{
				((MenuAction)(commandClass.getConstructor().newInstance())).perform(owner);
			}
			catch
			(
				NoSuchMethodException | InstantiationException |
					IllegalAccessException | InvocationTargetException exception
			)
			{
				exception.printStackTrace();
			}
	}


	public JMenuItem getMenuItem()
	{
		// Built on first request and reused afterwards, so repeated calls hand back the same item
		// with one listener attached.
		if (menuItem == null)
		{
			menuItem = new JMenuItem();
			initMenuItem();
		}
		return menuItem;
	}


	public AbstractButton getButton()
	{
		if (button == null)
		{
			button = new JButton();
			initButton();
		}
		return button;
	}


	public final void setActive(boolean isActive)
	{
		enabled = isActive;
		if (menuItem != null)
			menuItem.setEnabled(isActive);

		if (button != null)
			button.setEnabled(isActive);
	}


	protected void initMenuItem()
	{
		menuItem.setName(text);
		menuItem.setText(text);
		menuItem.setIcon(AppSettings.getShowMenuIcons() ? icon : null);
		menuItem.setToolTipText(AppSettings.getShowMenuTips() ? toolTip : null);
		mnemonic.applyTo(menuItem);
		menuItem.setAccelerator(accelerator);
		menuItem.setEnabled(enabled);
		menuItem.addActionListener(this);
	}


	protected void initButton()
	{
		button.setName(text);
		button.setIcon(icon);
		button.setToolTipText(toolTip);
		button.setFocusable(false);
		button.setEnabled(enabled);
		button.addActionListener(this);
	}
}
