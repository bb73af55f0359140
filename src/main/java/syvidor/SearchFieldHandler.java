/*
 * Drives the search field. A mouse press makes the field focusable and focuses it, and gaining
 * focus shows the previous search fully selected. Escape clears the text. Enter stores the text,
 * looks up a body, makes it the frame's source and makes the field unfocusable. Losing focus
 * restores the label.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class SearchFieldHandler implements
  ActionListener, FocusListener, KeyListener, MouseListener
{
	private SearchField field;


	public SearchFieldHandler(SearchField field)
	{
		super();
		this.field = field;
	}


	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}


	@Override
	public final void actionPerformed(ActionEvent event)
	{
		String name = field.getText();
		// Stored before searching, so the text comes back on the next focus even when no body
		// matched.
		field.owner.document.selectionState.findParticle = name;

		Body source = findBody(field.owner.getModel(), field.getText(), field.owner);
		if (source != null)
			field.owner.setSource(source.state);
		field.setFocusable(false);
	}


	/**
	 * Finds the body matching the typed text: an exact name, else a unique
	 * name prefix, else a unique match within the full names (whole words,
	 * then word beginnings, then any part). Shows an error and returns null
	 * when nothing or more than one body matches.
	 */
	static Body findBody(Model simulation, String name, AppFrame owner)
	{
		// First pass compares names exactly and case-sensitively; the first hit wins, so duplicate
		// names are not treated as ambiguous here.
		int index = -1;
		int size = simulation.families.size();
		for (int i = 0; i < size; i++)
		{
			if (simulation.getFamily(i).state.name.equals(name))
			{
				index = i;
				break;
			}
		}

		Body found = index >= 0 ? simulation.getFamily(index) : null;
		if (found == null)
			found = simulation.findByName(name);

		if (found == null)
		{
			int length = name.length();
			for (int i = simulation.families.size() - 1; i >= 0; i--)
			{
				Body body = simulation.getFamily(i);
				String bodyName = body.state.name;
				// The name must be strictly longer than the text, so typing "mars" for a body
				// named "Mars" is skipped here and left to the upper-cased passes below.
				if (bodyName.length() > length
					&& bodyName.substring(0, length).equalsIgnoreCase(name))
				{
					// A second prefix hit makes the search ambiguous, so it warns and stops
					// instead of choosing one.
					if (found != null)
					{
						AppUtils.showWarningDialog("?SearchErrorA1", owner, name);
						return null;
					}
					found = body;
				}
			}
		}

		if (found == null)
		{
			// Both the pattern and each full name get a space on each side before normalizing, so
			// the pattern lines up with whole words: "SUN" hits " THE SUN " but not " SUNSET ".
			StringBuilder builder = new StringBuilder();
			builder.append(' ');
			builder.append(name.toUpperCase());
			builder.append(' ');
			AppUtils.normalize(builder);
			String pattern = builder.toString();
			for (int i = simulation.families.size() - 1; i >= 0; i--)
			{
				Body body = simulation.getFamily(i);
				builder.setLength(0);
				builder.append(' ');
				builder.append(body.state.getName().toUpperCase());
				builder.append(' ');
				AppUtils.normalize(builder);
				if (builder.indexOf(pattern) >= 0)
				{
					if (found != null)
					{
						AppUtils.showWarningDialog("?SearchErrorA2", owner, name);
						return null;
					}
					found = body;
				}
			}
		}

		if (found == null)
		{
			// Only a leading space this time, so the pattern must start a word but may end inside
			// one: "SUN" now finds " SUNSET".
			StringBuilder builder = new StringBuilder();
			builder.append(' ');
			builder.append(name.toUpperCase());
			AppUtils.normalize(builder);
			String pattern = builder.toString();
			for (int i = simulation.families.size() - 1; i >= 0; i--)
			{
				Body body = simulation.getFamily(i);
				builder.setLength(0);
				builder.append(' ');
				builder.append(body.state.getName().toUpperCase());
				AppUtils.normalize(builder);
				if (builder.indexOf(pattern) >= 0)
				{
					if (found != null)
					{
						AppUtils.showWarningDialog("?SearchErrorA2", owner, name);
						return null;
					}
					found = body;
				}
			}
		}

		if (found == null)
		{
			// No padding at all: the text may match anywhere inside a full name.
			StringBuilder builder = new StringBuilder();
			builder.append(name.toUpperCase());
			AppUtils.normalize(builder);
			String pattern = builder.toString();
			for (int i = simulation.families.size() - 1; i >= 0; i--)
			{
				Body body = simulation.getFamily(i);
				builder.setLength(0);
				builder.append(body.state.getName().toUpperCase());
				AppUtils.normalize(builder);
				if (builder.indexOf(pattern) >= 0)
				{
					if (found != null)
					{
						AppUtils.showWarningDialog("?SearchErrorA2", owner, name);
						return null;
					}
					found = body;
				}
			}
		}

		if (found == null)
			AppUtils.showWarningDialog("?SearchErrorA3", owner, name);
		return found;
	}


	@Override
	public final void focusGained(FocusEvent event)
	{
		field.refreshAppearance(true);
		// Selecting everything lets new typing replace the previous search at once.
		field.selectAll();
	}


	@Override
	public final void focusLost(FocusEvent event)
	{
		field.refreshAppearance(false);
	}


	@Override
	public final void keyPressed(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			field.setText("");
	}


	@Override
	public final void keyReleased(KeyEvent event)
	{
	}


	@Override
	public final void keyTyped(KeyEvent event)
	{
	}


	@Override
	public final void mousePressed(MouseEvent event)
	{
		// The field is otherwise kept unfocusable, so keyboard traversal skips it, and a press is
		// the way to start editing.
		field.setFocusable(true);
		field.requestFocusInWindow();
	}


	@Override
	public final void mouseReleased(MouseEvent event)
	{
	}


	@Override
	public final void mouseClicked(MouseEvent event)
	{
	}


	@Override
	public final void mouseEntered(MouseEvent event)
	{
	}


	@Override
	public final void mouseExited(MouseEvent event)
	{
	}
}
