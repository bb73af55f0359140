package syvidor;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The content of a units window: the unit choices of a document (a UnitsPanel). The window
 * records the undoable edit of the whole visit (UnitsWindowListener), so the single choices go to
 * an undo manager of their own, as in the units preferences.
 */
public final class UnitsView extends SceneObject
{
	private final UnitsPanel panel;
	
	/**
	 * @param units the units of the document
	 * @param timeMode whether the document counts its time from zero rather than as a date, which
	 *  shows the other time row
	 * @param useButton whether to show the button that restores the default units
	 */
	public UnitsView(UnitSystem units, boolean timeMode, boolean useButton)
	{
		panel = new UnitsPanel(units, new Settings(), timeMode, useButton);
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
	}
	
	public final String toString()
	{
		return getClass().getName();
	}
	
	public final ObservableIntSet getSelection()
	{
		return new IntHashSet();
	}
	
	public final void selectAll()
	{
	}
	
	public final void clearSelection()
	{
	}
	
	public final void selectObject(CelestialBody body)
	{
	}
	
	public final int print(Graphics g, PageFormat format, int pageIndex)
	{
		if (pageIndex > 0)
		{
			return Printable.NO_SUCH_PAGE;
		}
		paintComponent(g);
		return Printable.PAGE_EXISTS;
	}
	
	public final void readState(DataInput in) throws IOException
	{
		panel.readFrom(in);
	}
	
	public final void writeState(DataOutput out) throws IOException
	{
		panel.writeTo(out);
	}
	
	/** The units panel shows no families. */
	public final void familyChanged(FamilyEvent event)
	{
	}
	
	/** The units panel follows the units by itself. */
	public final void applyData(UnitChangeEvent event)
	{
	}
}
