package syvidor;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The view of a Structure window: the family tree of the document's root body, each body with
 * its satellites below it.
 */
public final class SidePanel extends JPanel implements SearchHost, BinaryData
{
	/** The bodies shown. */
	private Model model;

	private JTree tree;

	private EntryTreeModel treeModel;

	private JScrollPane scrollPane;

	/** The ids of the selected bodies. */
	private IdSelection selection = new IdSelection();

	/** The ids of the expanded bodies. */
	private IntHashSet expandedIds = new IntHashSet();

	/** Cleared while the tree selection is set from the ids, so that it is not stored back. */
	private boolean updatingSelection = true;

	/** Follows the family tree and the id selection. */
	Listener listener;

	public SidePanel(SimulationDocument document, UnitSystem units)
	{
		model = document.familyTree;

		// The model needs a root; a body of its own, without satellites, stands in until the
		// document has one.
		Body placeholder = new Body();
		treeModel = new EntryTreeModel(placeholder);
		treeModel.rootChildCount = placeholder.childCount;
		tree = new JTree(treeModel);
		tree.setLargeModel(true);
		tree.setCellRenderer(new EntryTreeCellRenderer());
		tree.setShowsRootHandles(true);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		// Clicks never toggle expansion; a double click opens the object editor instead.
		tree.setToggleClickCount(0);
		tree.setEditable(false);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				if (updatingSelection)
				{
					storeTreeSelection();
				}
			}
		});
		tree.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				TreePath path;
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)
					&& (path = tree.getPathForLocation(e.getX(), e.getY())) != null)
				{
					ObjectEditor.editObject((AppFrame) AppUtils.getParentFrame(tree),
						((Body) path.getLastPathComponent()).state.number);
				}
			}
		});
		tree.addMouseListener(new WindowMenuProvider(tree));

		// Cut, copy, paste and select all belong to the Edit menu, not to the tree.
		InputMap im = tree.getInputMap(JComponent.WHEN_FOCUSED);
		im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_X, 0), "none");
		im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_C, 0), "none");
		im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_V, 0), "none");
		im.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_A, 0), "none");

		scrollPane = new JScrollPane();
		scrollPane.addMouseListener(new WindowMenuProvider(this));

		// Bodies are expanded at first as the Structure preferences ask: 1 the root, 2 every body
		// with satellites.
		Body root = model.getSelectedFamily();
		if (AppSettings.getOpenNodes() == 1 && root != null)
		{
			expandedIds.add(root.state.number);
		}
		else if (AppSettings.getOpenNodes() == 2)
		{
			for (int i = model.families.size(); --i >= 0;)
			{
				Body family = model.getFamily(i);
				if (family.childCount > 1)
				{
					expandedIds.add(family.state.number);
				}
			}
		}
		showRoot();

		listener = new Listener()
		{
			@Override
			public void onSystemChanged(SystemEvent event)
			{
				// Index 0 tells that the bodies changed.
				if (event.index == 0)
				{
					showRoot();
				}
			}

			@Override
			public void unitsChanged(UnitChangeEvent event)
			{
			}

			@Override
			public void onSelectionChanged()
			{
				syncSelection();
			}
		};
		model.addViewListener(listener);
		selection.addListener(listener);

		setName("Structure");
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	public final String toString()
	{
		return getClass().getName();
	}

	/**
	 * Reads the expanded and selected bodies and the scroll position, as written by writeTo.
	 */
	@Override
	public final void readFrom(DataInput in) throws IOException
	{
		byte type = in.readByte();
		if (type != 1)
		{
			throw new UnknownRecordException(type);
		}
		expandedIds.read(in);
		syncExpansion();
		selection.readFrom(in);
		syncSelection();
		scrollPane.getViewport().setViewPosition(new Point(in.readInt(), in.readInt()));
	}

	@Override
	public final void writeTo(DataOutput out) throws IOException
	{
		out.writeByte(1);
		storeExpansion();
		expandedIds.write(out);
		// Ids no longer in the family tree are dropped before saving.
		selection.retainMatching(model);
		selection.writeTo(out);
		Point p = scrollPane.getViewport().getViewPosition();
		out.writeInt(p.x);
		out.writeInt(p.y);
	}

	@Override
	public final IdSelection getSelected()
	{
		return selection;
	}

	@Override
	public final void setSelected(IdSelection selection)
	{
		// The listener moves to the new selection, which is kept rather than copied.
		this.selection.removeListener(listener);
		this.selection = selection;
		this.selection.addListener(listener);
		syncSelection();
	}

	/**
	 * Selects every visible row.
	 */
	@Override
	public final void selectAll()
	{
		int[] rows = new int[tree.getRowCount()];
		for (int i = rows.length; --i >= 0;)
		{
			rows[i] = i;
		}
		tree.addSelectionRows(rows);
	}

	@Override
	public final void deselectAll()
	{
		tree.clearSelection();
	}

	/**
	 * Selects the body alone and scrolls it into view; null leaves the selection as it is.
	 */
	@Override
	public final void setSource(SingleBody source)
	{
		if (source != null)
		{
			selection.setId(source.number);
			syncSelection();
			TreePath path = tree.getSelectionPath();
			if (path != null)
			{
				tree.scrollPathToVisible(path);
			}
		}
	}

	/**
	 * Shows the current root of the family tree, or nothing while there is none.
	 */
	private void showRoot()
	{
		storeExpansion();
		Body root = model.getSelectedFamily();
		updatingSelection = false;
		if (root == null)
		{
			scrollPane.setViewportView(null);
		}
		else
		{
			treeModel.setRoot(root, root.childCount);
			if (scrollPane.getViewport().getView() == null)
			{
				scrollPane.setViewportView(tree);
			}
		}
		updatingSelection = true;
		syncExpansion();
		syncSelection();
	}

	/**
	 * Records the ids of the expanded bodies shown.
	 */
	private void storeExpansion()
	{
		if (scrollPane.getViewport().getView() == null)
		{
			return;
		}
		for (int i = 0; i < tree.getRowCount(); ++i)
		{
			int id = ((Body) tree.getPathForRow(i).getLastPathComponent()).state.number;
			if (tree.isExpanded(i))
			{
				expandedIds.add(id);
			}
			else
			{
				expandedIds.remove(id);
			}
		}
	}

	/**
	 * Expands the shown bodies whose ids are recorded, and collapses the others.
	 */
	private void syncExpansion()
	{
		// Rows are added below each expanded row, so the count is read on every pass.
		for (int i = 0; i < tree.getRowCount(); ++i)
		{
			int id = ((Body) tree.getPathForRow(i).getLastPathComponent()).state.number;
			if (expandedIds.contains(id))
			{
				tree.expandRow(i);
			}
			else
			{
				tree.collapseRow(i);
			}
		}
	}

	/**
	 * Selects the bodies of the id selection in the tree, opening their parents.
	 */
	private void syncSelection()
	{
		updatingSelection = false;
		tree.clearSelection();
		if (scrollPane.getViewport().getView() != null)
		{
			Body root = (Body) treeModel.getRoot();
			for (Object id : selection)
			{
				ArrayList path = new ArrayList();
				if (findPath(root, ((Integer) id).intValue(), path))
				{
					TreePath treePath = new TreePath(path.toArray());
					tree.expandPath(treePath.getParentPath());
					tree.addSelectionPath(treePath);
				}
			}
		}
		updatingSelection = true;
	}

	/**
	 * Replaces the id selection with the ids of the selected bodies.
	 */
	private void storeTreeSelection()
	{
		IdSelection ids = new IdSelection();
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null)
		{
			for (TreePath path : paths)
			{
				ids.addId(((Body) path.getLastPathComponent()).state.number);
			}
		}
		// Copied into the existing selection, so the listeners on it stay attached.
		selection.replaceAll(ids);
	}

	/**
	 * Appends to the path the bodies from the node down to the body with the id, returning
	 * whether it lies under the node.
	 */
	private boolean findPath(Body node, int id, ArrayList path)
	{
		path.add(node);
		if (node.state.number == id)
		{
			return true;
		}
		// The root's satellites are counted by the tree model, the others by their body.
		int count = treeModel.getChildCount(node);
		for (int i = 0; i < count; ++i)
		{
			if (findPath((Body) treeModel.getChild(node, i), id, path))
			{
				return true;
			}
		}
		path.remove(path.size() - 1);
		return false;
	}
}
