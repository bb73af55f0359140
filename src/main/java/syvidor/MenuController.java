package syvidor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Puts together the menu bar, the toolbar and the tool palette of a document window from its
 * application group, and passes the document's events on to that group. Built without a window,
 * it only lends its groups to the toolbar customization panel.
 */
public final class MenuController
{
	/** The root group of all menus of the window. */
	public final ApplicationGroup factory;
	
	/** The tool palette, built once by the window from the root group. */
	public JComponent paletteComponent;
	
	private JMenuBar menuBar;
	private JToolBar toolBar;
	
	public MenuController()
	{
		this(null);
	}
	
	public MenuController(DocumentWindow window)
	{
		factory = new ApplicationGroup(window);
	}
	
	@Override
	public final String toString()
	{
		return getClass().getName();
	}
	
	public final ToolGroup getRootGroup()
	{
		return factory;
	}
	
	/**
	 * Returns the menu bar, whose menus are the submenus of the root group; built on the first call.
	 */
	public final JMenuBar getMenuBar()
	{
		if (menuBar == null)
		{
			menuBar = new JMenuBar();
			populateMenuBar();
		}
		return menuBar;
	}
	
	/**
	 * Returns the toolbar of the buttons the user chose to show; built on the first call.
	 */
	public final JToolBar getToolBar()
	{
		if (toolBar == null)
		{
			toolBar = factory.createToolBar();
		}
		return toolBar;
	}
	
	/**
	 * Rebuilds the menus and the toolbar, after the user changed the tools shown.
	 */
	public final void refresh()
	{
		if (menuBar != null)
		{
			populateMenuBar();
			menuBar.revalidate();
		}
		if (toolBar != null)
		{
			factory.createToolBar();
			toolBar.revalidate();
			toolBar.repaint();
		}
	}
	
	public final void familyChanged(FamilyEvent event)
	{
		factory.familyChanged(event);
	}
	
	public final void onSetChanged(SetChangeEvent event)
	{
		factory.onSetChanged(event);
	}
	
	private void populateMenuBar()
	{
		menuBar.removeAll();
		JMenu rootMenu = factory.createMenu();
		// Adding a submenu to the bar takes it out of the root menu, so the loop runs over a copy.
		Component[] menus = rootMenu.getMenuComponents();
		for (int i = 0; i < menus.length; i++)
		{
			menuBar.add(menus[i]);
		}
	}
}
