/*
 * Toolbar text field for finding a body by name. It stays unfocusable and shows the inactive
 * colours and a label until a mouse press lets its handler focus it. Focused, it shows the last
 * search text; after a search it becomes unfocusable again. On macOS it asks for the native
 * search-field look.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.UIManager;

public final class SearchField extends JTextField
{
	AppFrame owner;


	public SearchField(AppFrame owner)
	{
		super(10);

		this.owner = owner;

		Font font = UIManager.getFont("ToolBar.font");
		if (font != null)
			setFont(font);

		refreshAppearance(false);
		setFocusable(false);

		Dimension dimension = getPreferredSize();
		// Allows shrinking to three quarters of the preferred width, e.g. 120 down to 90 pixels,
		// but never growing past it.
		setMinimumSize(new Dimension(3 * dimension.width / 4, dimension.height));
		setMaximumSize(dimension);

		SearchFieldHandler handler = new SearchFieldHandler(this);
		addActionListener(handler);
		addFocusListener(handler);
		addKeyListener(handler);
		addMouseListener(handler);

		if (Platform.MAC_OS)
		{
			putClientProperty("JTextField.variant", "search");
			putClientProperty("JTextField.Search.FindAction", handler);
		}
	}


	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}


	@Override
	public final String toString()
	{
		return getClass().getName();
	}


	final void refreshAppearance(boolean focused)
	{
		setBackground(UIManager.getColor
		(
			focused ? "TextField.background" : "TextField.inactiveBackground"
		));

		setForeground(UIManager.getColor
		(
			focused ? "TextField.foreground" : "TextField.inactiveForeground"
		));

		// The last search text lives in the document's selection state, so it survives focus
		// changes and is written there by the handler.
		setText(focused ? owner.document.selectionState.findParticle :
	        AppUtils.getBundleText("Resources/Bundles/Label/Label", "Search"));
	}
}
