/*
 * Shows details of one selected body: an element panel, family and orbiting tables in a split
 * pane, an optional coordinate viewer and an edit button. selectId is the one path that loads a
 * body into these views, aligns the selection and the edit button, and refreshes;
 * SimulationListener reruns it for the current id when the system changes. On every onTick the
 * coordinate viewer is filled from the chosen view's observer state. That view is saved by frame
 * name and reattached after loading through a retry timer.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;

public final class ObjectPanel extends TimedPanel implements ExportableView, SearchHost, BinaryData {

	private SimulationDocument simulation;

	/**
	 * The view whose viewpoint feeds the coordinate viewer, or null when none is chosen.
	 */
	ViewPanel selectedView;

	/**
	 * Name of that view's frame, written on save so readFrom can find the frame again; "********"
	 * is written when there is no view or frame.
	 */
	String frameName;

	IdSelection selection;

	ElementPanel elementPanel;

	CoordinatePanel viewer;

	ObjectListPanel familyList;

	ObjectListPanel orbitList;

	private JSplitPane splitPane;

	JPanel leftPanel;

	JButton editButton;

	private JPanel bottomPanel;

	Listener listener;

	/**
	 * Reused holder handed to the viewer: selectId fills in the body state, and updateViewer adds
	 * the observer position, velocity and light-time flag.
	 */
	private BodyView cache;

	/**
	 * Started by readFrom to reattach the saved view; RetryListener stops it on success or after
	 * 50 firings.
	 */
	Timer retryTimer;

	public ObjectPanel(SimulationDocument sim, UnitSystem unitSystem) {
		super(250);
		selection = new IdSelection();
		cache = new BodyView();
		simulation = sim;
		listener = new SimulationListener(this);
		// One listener receives family tree, unit and selection events.
		simulation.familyTree.addViewListener(listener);
		unitSystem.addListener(listener);
		selection.addListener(listener);
		WindowMenuProvider menuProvider = new WindowMenuProvider(this);
		elementPanel = new ElementPanel(unitSystem);
		elementPanel.addMouseListener(menuProvider);
		viewer = new CoordinatePanel(false);
		LinearUnit format = DefaultUnits.scientificFormat;
		viewer.eclipticRow.format = format;
		viewer.equatorialRow.format = format;
		viewer.galacticRow.format = format;
		AppUtils.setSizeVariant(viewer, "small");
		familyList = new ObjectListPanel(simulation.familyTree, unitSystem);
		familyList.setBackground(elementPanel.getBackground());
		familyList.setBorder(AppUtils.createTitledPaddedBorder(AppUtils.getLabel("Resources/Bundles/Label/Label",
				"Family", new Object[0]), 5));
		familyList.setToolTipText(AppUtils.getLabel("Resources/Bundles/Label/Label", "Family2", new Object[0]));
		familyList.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		orbitList = new ObjectListPanel(simulation.familyTree, unitSystem);
		orbitList.setBackground(elementPanel.getBackground());
		orbitList.setBorder(AppUtils.createTitledPaddedBorder(AppUtils.getLabel("Resources/Bundles/Label/Label",
				"Orbiting", new Object[0]), 5));
		orbitList.setToolTipText(AppUtils.getLabel("Resources/Bundles/Label/Label", "Orbiting2", new Object[0]));
		orbitList.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, familyList, orbitList);
		splitPane.setResizeWeight(0.5);
		// Width 180, with the height taken from the element panel's preferred height.
		splitPane.setPreferredSize(new Dimension(180, elementPanel.getPreferredSize().height));
		splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		splitPane.addMouseListener(menuProvider);
		leftPanel = new JPanel();
		leftPanel.add(elementPanel);
		leftPanel.add(splitPane);
		leftPanel.addMouseListener(menuProvider);
		editButton = new JButton(AppUtils.getLabel("Resources/Bundles/Control/Control", "Edit+EditObject+Text", new Object[0]));
		editButton.addActionListener(new EditButtonListener(this));
		// Must run after elementPanel exists, since enablement reads its body.
		updateEditEnabled();
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.add(Box.createHorizontalGlue());
		bottomPanel.add(editButton);
		bottomPanel.addMouseListener(menuProvider);
		setName("Object");
		setLayout(new BorderLayout());
		add(leftPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addMouseListener(menuProvider);
		AppUtils.setSizeVariant(this, "small");
	}

	@Override
	public final void onTick() {
		updateViewer();
		AppFrame frame = (AppFrame) AppUtils.getParentFrame(this);
		if (frame != null) {
			frame.statusBar.refreshLabels();
		}
	}

	@Override
	public final void readFrom(DataInput input) throws IOException {
		// Version 3 adds the frame name and ends with three doubles; version 2 ends with one int.
		// These trailing values are read and dropped so the stream stays aligned.
		byte version = input.readByte();
		if (version == 3) {
			frameName = input.readUTF();
			// Looks up the saved frame every 500 ms until RetryListener finds it or gives up.
			retryTimer = new Timer(500, new RetryListener(this));
			retryTimer.start();
			selection.readFrom(input);
			// The body is loaded into both tables before each reads its own saved record.
			selectId(selection.getSingleId());
			familyList.readFrom(input);
			orbitList.readFrom(input);
			splitPane.setDividerLocation(input.readInt());
			input.readDouble();
			input.readDouble();
			input.readDouble();
		} else if (version == 2) {
			selection.readFrom(input);
			selectId(selection.getSingleId());
			familyList.readFrom(input);
			orbitList.readFrom(input);
			splitPane.setDividerLocation(input.readInt());
			input.readInt();
		} else {
			throw new UnknownRecordException(version);
		}
	}

	@Override
	public final void writeTo(DataOutput output) throws IOException {
		output.writeByte(3);
		Frame frame = selectedView == null ? null : AppUtils.getParentFrame(selectedView);
		frameName = frame == null ? "********" : frame.getName();
		output.writeUTF(frameName);
		// The selection is trimmed against the family tree before it is written.
		selection.retainMatching(simulation.familyTree);
		selection.writeTo(output);
		familyList.writeTo(output);
		orbitList.writeTo(output);
		output.writeInt(splitPane.getDividerLocation());
		// Three zero doubles keep the version 3 layout that readFrom reads back.
		output.writeDouble(0.0);
		output.writeDouble(0.0);
		output.writeDouble(0.0);
	}

	@Override
	public final IdSelection getSelected() {
		return selection;
	}

	/**
	 * These selection hooks do nothing. The selection changes only through setSource and
	 * selectId.
	 */
	@Override
	public final void setSelected(IdSelection sel) {
	}

	@Override
	public final void selectAll() {
	}

	@Override
	public final void deselectAll() {
	}

	@Override
	public final void setSource(SingleBody obj) {
		// A null source leaves the selection as it is.
		if (obj != null) {
			selectId(obj.number);
		}
	}

	@Override
	public final LineSource createLineReader() {
		return new ObjectLineReader(this);
	}

	public final void setSelectedView(ViewPanel newBody) {
		if (selectedView != newBody) {
			if (simulation.isReady()) {
				// The viewer goes in at index 1, between the element panel and the split pane,
				// when a view first appears, and comes out when it goes away; either change
				// repacks the frame. While the simulation is not ready, the layout is left alone.
				if (selectedView == null && newBody != null) {
					leftPanel.add(viewer, 1);
					packDialog();
				} else if (selectedView != null && newBody == null) {
					leftPanel.remove(viewer);
					packDialog();
				}
			}
			simulation.familyTree.removeViewListener(listener);
			selectedView = newBody;
			simulation.familyTree.addViewListener(listener);
			// Refreshes the viewer against the new view at once instead of waiting for the next
			// tick.
			onTick();
		}
	}

	private void selectId(int idx) {
		Body newBody = simulation.familyTree.getFamilyById(idx);
		elementPanel.setBody(newBody);
		// When no body is found for idx, the body state and the element panel are cleared and both
		// tables get a null body.
		if (newBody != null) {
			cache.body = newBody.state;
		} else {
			cache.body = null;
		}
		familyList.setBody(newBody);
		if (newBody == null) {
			orbitList.setBody((Body) null);
		} else {
			// The orbiting table is given the parent and this body's index under it.
			orbitList.setBody(newBody.parentLink.parent, newBody.parentLink.index);
		}
		// The selection is written only when it differs: a non-negative idx sets it, and a
		// negative one clears it.
		if (selection.getSingleId() != idx) {
			if (idx >= 0) {
				selection.setId(idx);
			} else {
				selection.clearIds();
			}
		}
		updateEditEnabled();
		onTick();
	}

	final void updateEditEnabled() {
		// The button is enabled only while the element panel holds a body.
		editButton.setEnabled(elementPanel.body != null);
	}

	private void packDialog() {
		AppFrame frame = (AppFrame) AppUtils.getParentFrame(this);
		if (frame != null) {
			frame.pack();
		}
	}

	final void updateViewer() {
		if (selectedView != null && cache.body != null) {
			Location node = null;
			ObjectLabel objLabel = selectedView.viewState.viewpoint;
			// Only a viewpoint of type 5 whose location is not LocationList.earthCenter passes its
			// location to the viewer as a node; otherwise node stays null.
			boolean needOrigin = objLabel.type == 5 && !objLabel.location.equals(LocationList.earthCenter);
			if (needOrigin) {
				node = selectedView.viewState.viewpoint.location;
			}
			double time = selectedView.model.familyTree.time;
			cache.position = selectedView.viewState.getViewPoint();
			cache.velocity = selectedView.viewState.viewpointVelocity;
			cache.lightTimeCorrected = selectedView.viewState.lightTimeCorrected;
			viewer.setObserver(cache);
			viewer.updateValues(node, time);
		} else {
			// With no view or no body, the viewer gets no observer and time 0.
			viewer.setObserver(null);
			viewer.updateValues(null, 0.0);
		}
	}

	// Gives the selection listener access to the private selection logic.
	static void selectIndexFor(ObjectPanel panel, int idx) {
		panel.selectId(idx);
	}
}
