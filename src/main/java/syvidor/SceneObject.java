package syvidor;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.JPanel;

/**
 * The content of a document window (view, table, structure or notes panel). The window reads and
 * writes its state, prints it, selects through it and passes it the family and unit changes.
 */
public abstract class SceneObject extends JPanel
{
	public abstract ObservableIntSet getSelection();

	public abstract void selectAll();

	public abstract void clearSelection();

	public abstract void selectObject(CelestialBody body);

	public abstract int print(Graphics g, PageFormat format, int pageIndex);

	public abstract void readState(DataInput in) throws IOException;

	public abstract void writeState(DataOutput out) throws IOException;

	public abstract void familyChanged(FamilyEvent event);

	public abstract void applyData(UnitChangeEvent event);
}
