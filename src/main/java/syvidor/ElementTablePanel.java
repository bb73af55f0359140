/*
 * Puts an ElementTable in a scroll pane as a scene object, and passes family, unit and selection
 * calls on to the table. Saved state is the table state followed by the viewport position. Record
 * 2 is written, and records 1 and 2 can be read. selectObject selects a body and scrolls just far
 * enough to show its row.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Panel showing an element table in a scroll pane.
 */
public final class ElementTablePanel
extends SceneObject {

private ElementTable table;
private JScrollPane scrollPane;


public ElementTablePanel(Simulation s, UnitSystem u){
	super();

	table = new ElementTable(s.particles, u);
	
	final InputMap im;
	// Binds the menu shortcuts for X, C, V and A to "none" in the table's ancestor-of-focus map,
	// so the table's own bindings there do not act on them.
	im = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_X, 0), "none");
	im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_C, 0), "none");
	im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_V, 0), "none");
	im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_A, 0), "none");

	scrollPane = new JScrollPane(table);

	setLayout(new BorderLayout());
	add(scrollPane, BorderLayout.CENTER);
}


public final String toString(){
	return getClass().getName();
}


public final void familyChanged(FamilyEvent e){
	table.familyChanged(e);
}


public final void applyData(UnitChangeEvent e){
	table.unitsChanged(e);
}

/**
 * Reads the panel state from a byte stream.
 */
public final void readState(DataInput istream) throws IOException {
	final byte ID;
	
	switch (ID = istream.readByte()){
		
	case 2:
		
		table.read(istream);
		scrollPane.getViewport().setViewPosition(new Point(istream.readInt(), istream.readInt()));
		break;

	case 1:
		
		// Record 1 starts with one extra byte, which is skipped. Its row height follows the table
		// state.
		istream.readByte();
		table.read(istream);
		table.setRowHeight(istream.readInt());
		scrollPane.getViewport().setViewPosition(new Point(istream.readInt(), istream.readInt()));
		break;
		
	default:
		throw new UnknownRecordException(ID);
		
	}
	
}

/**
 * Writes the panel state to a byte stream.
 */
public final void writeState(DataOutput ostream) throws IOException {
	// Version identifier of the record.
	final byte ID = 2;

	ostream.writeByte(ID);
	table.write(ostream);
	ostream.writeInt(scrollPane.getViewport().getViewPosition().x);
	ostream.writeInt(scrollPane.getViewport().getViewPosition().y);
}


public final ObservableIntSet getSelection(){
	return table.getSelection();
}


public final void selectAll(){
	table.selectAll();
}


public final void clearSelection(){
	table.update();
}


/**
 * Scrolls by the least amount that brings the selected row into view. For example, a row at y 400
 * with height 20 has bottom 420, and a view at 200 with extent 200 ends at 400, so the view moves
 * to 220. A row above the view moves the view up to the row's top.
 */
public final void selectObject(final CelestialBody body){
	table.setTarget(body);
	Rectangle r = table.getCellRect(table.getSelectedRow(), 0, true);
	int topY = r.y;
	int bottomY = r.y + r.height;
	JViewport vp = scrollPane.getViewport();
	Point p = vp.getViewPosition();
	int top = p.y;
	int bottom = p.y + vp.getExtentSize().height;
	
	if (bottomY > bottom){
		vp.setViewPosition(new Point(p.x, top + (bottomY - bottom)));
	}
	
	if (topY < top){
		vp.setViewPosition(new Point(p.x, top + (topY - top)));
	}
}


public final int print(
	Graphics graphics, PageFormat pageFormat, int pageIndex
){

	// Only page 0 exists. It is painted as the panel appears, without using pageFormat.
	if (pageIndex > 0){
		return Printable.NO_SUCH_PAGE;
	}

	System.out.println("print: " + pageIndex);

	paint(graphics);

	return Printable.PAGE_EXISTS;
}

} // End of class ElementTablePanel
