package syvidor;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.InputMap;

/**
 * Panel holding the particle list table.
 */
public final class PrintablePanel extends SceneObject {

    private TreeScrollPane editor;

    public PrintablePanel(Simulation context) {
        super();

        this.editor = new TreeScrollPane(context.particles);

        // set up tree.
        this.editor.selectNode(context.particles.getRoot());

        // tree also knows about global key bindings. this means that text field selection, copy and paste
        // wont work. disable them here.
        final InputMap inputMap = this.editor.getTree().getInputMap(WHEN_FOCUSED);
        inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_X, 0), "none");  // cut
        inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_C, 0), "none");  // copy
        inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_V, 0), "none");  // paste
        inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_A, 0), "none");  // select all

        // set layout manager.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // layout tree.
        add(this.editor);
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    public final void familyChanged(FamilyEvent data) {
        // respond to populating particle set.
        if (data.getKind() == 0) {
            this.editor.selectNode(data.getFamilySet().getRoot());
        }
    }

    public final void applyData(UnitChangeEvent units) {
        this.editor.unitsChanged(units);
    }

    public final void readState(DataInput file) throws IOException {
        final byte chunk = file.readByte();
        if (chunk == 1) {
            this.editor.read(file);

        } else {
            throw new UnknownRecordException(chunk);
        }
    }

    public final void writeState(DataOutput file) throws IOException {
        file.writeByte(1);
        this.editor.write(file);
    }

    public final ObservableIntSet getSelection() {
        return this.editor.getSelection();
    }

    public final void selectAll() {
        this.editor.selectAll();
    }

    public final void clearSelection() {
        this.editor.update();
    }

    public final void selectObject(CelestialBody body) {
        this.editor.setTarget(body);
    }

    public final int print(Graphics g, PageFormat format, int page) {

        if (page > 0) {
            // we only support one page.
            return Printable.NO_SUCH_PAGE;
        }
        System.out.println("print: " + page);

        // paint this panel.
        paint(g);
        return Printable.PAGE_EXISTS;
    }
}
