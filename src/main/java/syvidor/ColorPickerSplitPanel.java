/*
 * Panel for viewing one selected simulation object. An uneditable element editor sits on the left,
 * and two trees over the same particle set sit on the right in a vertical split, with an edit
 * button below them. The selection is kept in zoomModel, and selectIndex is the one place that
 * brings the editor, both trees, that set and the button into line. writeState and readState save
 * and restore the selection, the tree states and the two divider positions in a fixed order.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.TreeSelectionModel;

public final
class ColorPickerSplitPanel extends SceneObject
{
    Simulation  simulation;
    UnitSystem              unitSystem;
    
    
    /**
     * Selection set shared by all views here; after selectIndex it holds at most one index, and
     * the edit button is enabled only while it is non-empty.
     */
    IntHashSet               zoomModel  = new IntHashSet();

    private ElementEditorPanel        ephemerisTable;
    private TreeScrollPane            familyPane;
    private TreeScrollPane            orbitingPane;
    private JSplitPane                familySplit;
    JSplitPane                mainSplit;
    private JButton                   editButton;
    JPanel                bottomPanel;

    ArrayList            orbitList;
    EphemerisRecordTableModel     elementModel;
    DataTable              dataTable;
    ViewFromPanel        viewFromPanel;

    JPanel               unusedPanel;

    public
    ColorPickerSplitPanel(final Simulation system, final UnitSystem instrument)
    {
        // A single popup listener is attached to every container below, so a right-click anywhere
        // in the panel reaches the same menu.
        DocumentPopupMenu         action;


        simulation = system;
        unitSystem = instrument;
        action     = new DocumentPopupMenu(this);

        // The editor is made read-only and refreshed once here; the element shown is changed later
        // only through selectIndex.
        ephemerisTable = new ElementEditorPanel(null, instrument, true, false);
        ephemerisTable.editable = false;

        ephemerisTable.updateFieldStates();
        ephemerisTable.updateColorFromType();
        ephemerisTable.formatFields();

        ephemerisTable.addMouseListener(action);


        JLabel familyLabel
            = new JLabel(AppUtils.getBundleText("Resources/Bundles/Label/Label",
                                                  "Family",
                                                  new Object[0]));

        familyLabel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label",
                                                            "Family+ToolTipText",
                                                            new Object[0]));

        // Both trees are built over the same particles but keep separate selection and expansion
        // state; each allows one selected node and reacts to double-clicks through its own
        // listener.
        familyPane = new TreeScrollPane(system.particles);
        familyPane.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        familyPane.getTree().addMouseListener(new TreeDoubleClickListener(this, familyPane));
        familyPane.setPreferredSize(new Dimension(150, 150));


        JPanel familyPanel = new JPanel(new BorderLayout());
        familyPanel.add(familyLabel, BorderLayout.NORTH);
        familyPanel.add(familyPane, BorderLayout.CENTER);
        familyPanel.addMouseListener(action);


        JLabel orbitingLabel
            = new JLabel(AppUtils.getBundleText("Resources/Bundles/Label/Label",
                                                  "Orbiting",
                                                  new Object[0]));

        orbitingLabel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label",
                                                              "Orbiting+ToolTipText",
                                                              new Object[0]));

        orbitingPane = new TreeScrollPane(system.particles);
        orbitingPane.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        orbitingPane.getTree().addMouseListener(new TreeDoubleClickListener(this, orbitingPane));
        orbitingPane.setPreferredSize(new Dimension(150, 150));


        JPanel orbitingPanel = new JPanel(new BorderLayout());
        orbitingPanel.add(orbitingLabel, BorderLayout.NORTH);
        orbitingPanel.add(orbitingPane, BorderLayout.CENTER);
        orbitingPanel.addMouseListener(action);


        familyPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        orbitingPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        familySplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,
                                     familyPanel, orbitingPanel);

        {
            // The weight is the top panel's share of the total preferred height, so extra space is
            // split in the same proportion: heights 100 and 300 give 0.25, and the top panel gets
            // a quarter of any growth.
            final int height1 = familySplit.getTopComponent().getPreferredSize().height;
            final int height2 = familySplit.getBottomComponent().getPreferredSize().height;
            final double resizeWeight = (double)height1 / (height1 + height2);
            familySplit.setResizeWeight(resizeWeight);
        }

        familySplit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        familySplit.addMouseListener(action);


        // These ten-pixel gaps keep the editor and the trees apart; the split's border set here
        // takes the place of the zero border set above.
        ephemerisTable.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
        familySplit.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

        mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true,
                                   ephemerisTable, familySplit);

        {
            // Same proportional weighting as the vertical split, using widths: the editor gets its
            // share of extra horizontal space.
            int width1 = mainSplit.getLeftComponent().getPreferredSize().width;
            int width2 = mainSplit.getRightComponent().getPreferredSize().width;
            final double resizeWeight = (double)width1 / (width1 + width2);
            mainSplit.setResizeWeight(resizeWeight);
        }

        mainSplit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mainSplit.addMouseListener(action);


        editButton
            = new JButton(AppUtils.getBundleText("Resources/Bundles/Control/Control",
                                                   "Edit+EditObject+Text",
                                                   new Object[0]));
        editButton.addActionListener(new RefreshActionListener(this, system));
        // Must run after editButton is assigned. zoomModel starts empty, so the button begins
        // disabled.
        updateEditButton();


        // The binding works whenever the window has focus, even when focus is outside this panel.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            AppUtils.createMenuKeyStroke(KeyEvent.VK_E, 9), "Ephemeris");

        getActionMap().put(
            "Ephemeris", new EphemerisAction(this));


        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));

        // The glue takes up all the slack on the left, which keeps the edit button against the
        // right edge.
        final Component leftFiller = Box.createHorizontalGlue();

        bottomPanel.add(leftFiller);
        bottomPanel.add(editButton);

        bottomPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        bottomPanel.addMouseListener(action);


        setLayout(new BorderLayout());
        add(mainSplit, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        addMouseListener(action);
    }

    public final String toString() {
        return getClass().getName();
    }


    /**
     * Only event kind 0 is handled: the current single selected index is reapplied so every view
     * reflects the changed family. Other kinds are ignored.
     */
    public final void
    familyChanged(final FamilyEvent e)
    {
        switch(e.getKind()) {
        case 0:
            {
                selectIndex(zoomModel.singleElement());
                updateEditButton();
                break;
            }
        }
    }

    /**
     * The editor always gets the unit change. The table header and rows are refreshed only once
     * dataTable exists, and elementModel must be set whenever dataTable is.
     */
    public final void
    applyData(final UnitChangeEvent t)
    {
        ephemerisTable.unitsChanged(t);

        if(dataTable != null) {
            dataTable.getTableHeader().repaint();
            elementModel.fireTableDataChanged();
        }
    }


    /**
     * Reads exactly what writeState wrote, in the same order. Any version other than 1 or 2 raises
     * UnknownRecordException before anything else is read.
     */
    public final void
    readState(final DataInput in) throws IOException
    {
        final byte version = in.readByte();

        if(version == 2) {
            zoomModel.read(in);
            selectIndex(zoomModel.singleElement());
            familyPane.read(in);
            orbitingPane.read(in);
            familySplit.setDividerLocation(in.readInt());
            mainSplit.setDividerLocation(in.readInt());
        }
        else {
            // The older layout has a second version byte that must equal 1, followed by a single
            // selected index instead of a serialized set; the remaining fields match version 2.
            if(version == 1) {
                // Version 1 stored the selection as its own version byte followed by a single index.
                final byte setVersion = in.readByte();

                if(setVersion != 1) {
                    throw new UnknownRecordException(setVersion);
                }
            } else {
                throw new UnknownRecordException(version);
            }

            zoomModel.clearAll();
            zoomModel.add(in.readInt());
            selectIndex(zoomModel.singleElement());
            familyPane.read(in);
            orbitingPane.read(in);
            familySplit.setDividerLocation(in.readInt());
            mainSplit.setDividerLocation(in.readInt());
        }
    }

    /**
     * Layout: version byte 2, the selection set, the family tree state, the orbiting tree state,
     * then the vertical and horizontal divider positions.
     */
    public final void
    writeState(final DataOutput out) throws IOException
    {
        out.writeByte(2);
        zoomModel.write(out);
        familyPane.write(out);
        orbitingPane.write(out);
        out.writeInt(familySplit.getDividerLocation());
        out.writeInt(mainSplit.getDividerLocation());
    }


    public final ObservableIntSet
    getSelection()
    {
        return zoomModel;
    }

    public final void
    selectAll() {}

    public final void
    clearSelection() {}

    /**
     * A null object is ignored, so the selection is left as it was.
     */
    public final void
    selectObject(final CelestialBody t)
    {
        if(t != null) {
            zoomModel.clearAll();
            zoomModel.add(t.getIndex());
            selectIndex(t.getIndex());
        }
    }


    /**
     * Only page index 0 exists; any later page returns NO_SUCH_PAGE, so a print job stops after
     * one page.
     */
    public final int
    print(final Graphics g, final PageFormat pf, final int pi)
    {
        if(pi > 0) {
            return Printable.NO_SUCH_PAGE;
        }

        System.out.println("print: " + pi);
        paintComponent(g);

        return Printable.PAGE_EXISTS;
    }


    public final JButton
    getEditButton()
    {
        return editButton;
    }


    /**
     * Central selection step: it looks up the node, shows it in the editor and the family tree,
     * and points the orbiting tree at the node's parent. It then resets zoomModel to this index
     * alone, or to empty for a negative index, and refreshes the button.
     */
    private void
    selectIndex(final int i)
    {
        final FamilyNode node = simulation.particles.getNode(i);

        ephemerisTable.setElement(node);
        familyPane.selectNode(node);

        if(node == null) {
            orbitingPane.selectNode((FamilyNode)null);
        }
        else {
            // The orbiting tree shows the parent node together with the second index of the node's
            // parent link; a null node clears that tree's selection.
            orbitingPane.showNode(node.getParent(), node.getParentLink().getIndex2());
        }

        zoomModel.clearAll();

        if(i >= 0) {
            zoomModel.add(i);
        }

        updateEditButton();
    }


    /**
     * Enabled exactly when something is selected.
     */
    private void
    updateEditButton()
    {
        editButton.setEnabled(!zoomModel.isEmpty());
    }
}
