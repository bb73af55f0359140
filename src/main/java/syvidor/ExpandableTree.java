package syvidor;

import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class ExpandableTree extends JTree implements Selectable, Streamable, UnitChangeListener {

    /**
     * Placeholder root used while there is no family set. <code>getModel().getRoot()</code> returns this
     * when no root has been set.
     */
    private static final FamilyNode dummyRoot;

    private RootHidingTreeModel model;

    // ids of the expanded and selected nodes, applied to the tree when it changes.
    IntHashSet expandedIds = new IntHashSet();
    IntHashSet selectedIds = new IntHashSet();

    // set to false when setting tree expansion, so the expanded ids are not updated.
    boolean expansionEventsEnabled = true;

    // set to false when setting tree selection, so the selected ids are not updated.
    boolean selectionEventsEnabled = true;

    private static boolean assertionsDisabled = !ExpandableTree.class.desiredAssertionStatus();

    static {
        dummyRoot = new FamilyNode((byte) 0);
        dummyRoot.getProperties().setIndex(Integer.MIN_VALUE);
        // never displayed, but no reason to localize this.
        dummyRoot.getProperties().setName("DUMMY");
    }

    /**
     * Initializes the tree for the familyset.
     * <p/>
     * The tree must always have a non null root.
     */
    public ExpandableTree(FamilySet source) {
        super();

        // enable large model for faster layout.
        setLargeModel(true);

        // start with the dummy root.
        this.model = new RootHidingTreeModel(dummyRoot);
        setModel(this.model);

        setCellRenderer(new TreeNodeRenderer());

        // expand nodes initially according to the user setting.
        switch (AppSettings.getOpenNodes()) {

        case 1:
            // expand just the root.
            if (!source.isEmpty()) {
                final FamilyNode root = source.getRoot();
                if (root != null) {
                    this.expandedIds.add(root.getProperties().getIndex());
                }
            }
            break;

        case 2:
            // expand all nodes with children.
            for (int i = source.familyCount(); --i >= 0;) {
                final FamilyNode fam = source.getFamily(i);
                if (fam.getChildCount() > 1) {
                    this.expandedIds.add(fam.getProperties().getIndex());
                }
            }
            break;

        default:
            break;
        }

        // add listener to track tree expansion, so that the expanded id set always has ids of the open node.
        addTreeExpansionListener(new ExpansionSync(this));
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // listener to track node selection, so that the selected id set tracks the selections.
        addTreeSelectionListener(new SelectionSync(this));

        addMouseListener(new DocumentPopupMenu(this));

        // listener to handle popup menu and double clicks.
        addMouseListener(new TreeDoubleClickListener2(this, source));

        // set style.
        setShowsRootHandles(true);
        putClientProperty("JTree.lineStyle", "Angled");

        // clicks never toggle expansion.
        setToggleClickCount(0);

        // disable tree editing.
        setEditable(false);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    /**
     * A tree contains values in it's nodes only, ie nothing that displays units.
     */
    public final void unitsChanged(UnitChangeEvent units) {
    }

    public final void read(DataInput file) throws IOException {

        final byte chunk = file.readByte();

        if (chunk == 3) {

            // read expanded ids.
            this.expandedIds.read(file);
            syncExpansion();

            // read selected ids.
            this.selectedIds.read(file);
            syncSelection();

        } else if (chunk == 2) {

            this.expandedIds.read(file);
            syncExpansion();

            // older format: a single selected id.
            final byte selectedChunk = file.readByte();
            if (selectedChunk == 1) {
                this.selectedIds.clearAll();
                this.selectedIds.add(file.readInt());
                syncSelection();
            } else {
                throw new UnknownRecordException(selectedChunk);
            }

        } else {
            throw new UnknownRecordException(chunk);
        }
    }

    public final void write(DataOutput file) throws IOException {

        // write expanded and selected ids.
        file.writeByte(3);

        this.expandedIds.write(file);
        this.selectedIds.write(file);
    }

    public final ObservableIntSet getSelection() {
        return this.selectedIds;
    }

    public final void selectAll() {
        // select all currently visible elements.
        final int[] rows = new int[getRowCount()];
        for (int i = rows.length; --i >= 0;) {
            rows[i] = i;
        }

        // adds to the current selection.
        addSelectionRows(rows);
    }

    public final void update() {
        clearSelection();
    }

    public final void setTarget(CelestialBody particle) {
        // supports only one selected item.
        if (particle != null) {
            this.selectedIds.clearAll();
            this.selectedIds.add(particle.getIndex());

            syncSelection();
        }
    }

    FamilyNode getNodeAt(int row) {
        final TreePath path = getPathForRow(row);
        return (FamilyNode) path.getLastPathComponent();
    }

    /**
     * Sets the display root of the tree.
     */
    public final void setDisplayRoot(FamilyNode root, int rootChildCount) {

        // ignore expansion and selection events while the model changes.
        this.expansionEventsEnabled = false;
        this.selectionEventsEnabled = false;

        if (root == null) {
            // default state.
            this.model.setRoot(dummyRoot, rootChildCount);

        } else {
            // complete type change. fires complete tree change.
            this.model.setRoot(root, rootChildCount);
        }

        // turn events back on, ie listeners.
        this.expansionEventsEnabled = true;
        this.selectionEventsEnabled = true;

        // when only the root path is opened, the new root will be open.
        if (root != null && AppSettings.getOpenNodes() == 1) {
            this.expandedIds.add(root.getProperties().getIndex());
        }

        syncExpansion();
        syncSelection();
    }

    private void syncExpansion() {

        // prevents messing up the expanded ids.
        this.expansionEventsEnabled = false;

        for (int i = 0; i < getRowCount(); ++i) {

            // expand row if its id is in the set.
            final FamilyNode node = getNodeAt(i);
            final int id = node.getProperties().getIndex();

            if (this.expandedIds.contains(id)) {
                expandRow(i);
            } else {
                collapseRow(i);
            }
        }
        this.expansionEventsEnabled = true;
    }

    private void syncSelection() {

        // prevents this tree updating selected ids.
        this.selectionEventsEnabled = false;

        this.selectionModel.clearSelection();

        for (Integer id : (Iterable<Integer>) this.selectedIds) {

            // find path with the given id.
            final TreePath path = findPathTo(id);
            if (path != null) {

                // must have parent path expanded.
                final TreePath parentPath = path.getParentPath();
                expandPath(parentPath);

                // add to existing selected list.
                this.selectionModel.addSelectionPath(path);
            }
        }
        this.selectionEventsEnabled = true;
    }

    private TreePath findPathTo(int bodyIndex) {
        // must use this as a getter, not store it. may be dummy root.
        final FamilyNode root = (FamilyNode) this.model.getRoot();

        // handle case where familyset has been cleared.
        if (root == dummyRoot) {
            return null;
        }

        final ArrayList path = new ArrayList();
        if (findPathTo(root, bodyIndex, path)) {
            return new TreePath(path.toArray());
        }

        // does not appear in tree.
        return null;
    }

    private boolean findPathTo(FamilyNode node, int bodyIndex, ArrayList path) {

        // assert: sensible input.
        if (!assertionsDisabled && node == null) {
            throw new AssertionError();
        }

        // append to path.
        path.add(node);

        // check current node, then children.
        if ((node.getProperties().getIndex() == bodyIndex)) {
            return true;
        }

        // recursive case.
        for (int i = 1; i < node.getChildCount(); ++i) {

            if (findPathTo(node.getChild(i), bodyIndex, path)) {
                return true;
            }
        }

        // element does not lie under this node, remove it.
        path.remove(path.size() - 1);
        return false;
    }
}
