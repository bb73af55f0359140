package syvidor;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
    Encapsulates an ExpandableTree object within a JScrollPane object.
  */

public final class TreeScrollPane extends JScrollPane
    implements Selectable, Streamable
{
    private ExpandableTree tree;

    /**
      Create a scrolled tree.
      */

    public TreeScrollPane(FamilySet model)
    {
        tree = new ExpandableTree(model);
        showNode(null, 0);

        // Unbind the cut, copy, paste, and select-all keys in the tree.

        InputMap map = tree.getInputMap(JComponent.WHEN_FOCUSED);

        map.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_X, 0), "none");
        map.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_C, 0), "none");
        map.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_V, 0), "none");
        map.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_A, 0), "none");
    } // TreeScrollPane()

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    } // finalize()

    public final String toString()
    {
        return getClass().getName();
    } // toString()

    ////////////////////
    // Unit mutators  //
    ////////////////////

    public final void unitsChanged(DataSink sink)
    {
        tree.unitsChanged(sink);
    } // unitsChanged()

    ////////////////////////////////////////////
    // Methods implementing the Streamable      //
    // interface.                             //
    ////////////////////////////////////////////

    public final void read(DataInput in)
        throws IOException
    {
        byte type;

        if ((type = in.readByte()) == 0x02)
        {
            tree.read(in);
            getViewport().setViewPosition(new Point(in.readInt(), in.readInt()));
        }
        else
            throw new UnknownRecordException(type);
    } // read()

    public final void write(DataOutput out)
        throws IOException
    {
        out.writeByte(0x02);
        tree.write(out);
        out.writeInt(getViewport().getViewPosition().x);
        out.writeInt(getViewport().getViewPosition().y);
    } // write()

    ///////////////////////////////////////
    // Methods implementing the Streamable //
    // interface for Doc/View framework. //
    ///////////////////////////////////////

    public final ObservableIntSet getSelection()
    {
        return tree.getSelection();
    } // getSelection()

    public final void selectAll()
    {
        tree.selectAll();
    } // selectAll()

    public final void update()
    {
        tree.update();
    } // update()

    ////////////////////////////////////////
    // TreeScrollPane class-specific code //
    ////////////////////////////////////////

    /**
      Select the correct node.
      */

    public final void setTarget(CelestialBody target)
    {
        tree.setTarget(target);
        TreePath path = tree.getSelectionPath();
        tree.scrollPathToVisible(path);
    } // setTarget()

    /**
      Return the tree object.
      */

    public final ExpandableTree getTree()
    {
        return tree;
    } // getTree()

    /**
      Select the correct node and configure the cursor.
      */

    public final void selectNode(FamilyNode selectedNode)
    {
        showNode(selectedNode, (selectedNode == null)
            ? 0 : selectedNode.getChildCount());
    } // selectNode()

    /**
      Set the correct node and state of the tree.
      */

    public final void showNode(FamilyNode displayRoot, int count)
    {
        tree.setDisplayRoot(displayRoot, count);

        // Add or remove the tree from the viewport if necessary.  The tree
        // may be switching from having a display root to having none, or
        // vice-versa, so both cases are handled here.

        if (displayRoot == null)
        {
            if (getViewport().getView() != null)
                setViewportView(null);
        }
        else if (getViewport().getView() == null)
            setViewportView(tree);
    } // showNode()

} // class TreeScrollPane
