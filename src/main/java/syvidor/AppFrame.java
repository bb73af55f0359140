package syvidor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/** Holds a view of the {@link syvidor.SimulationManager SimulationManager} model. */
public class AppFrame extends JFrame implements SearchHost, BinaryData, Printable {

    /** Convenience array of icons for app frames. */
    private static final ArrayList icons = new ArrayList(4);
    static {
        // Loaded once and shared by every frame; off Mac OS the platform picks the best size from
        // this list.
        icons.add(AppUtils.loadImageIcon("Application/16x16.png").getImage());
        icons.add(AppUtils.loadImageIcon("Application/32x32.png").getImage());
        icons.add(AppUtils.loadImageIcon("Application/64x64.png").getImage());
        icons.add(AppUtils.loadImageIcon("Application/128x128.png").getImage());
    }

    /** Indicates which component this frame displays. */
    int frameType;

    /** Indicates whether this frame is in full-screen mode. */
    public boolean fullScreen;

    /** The app document that this frame displays. */
    public SimulationManager document;

    /** Menus for this frame. */
    MenuBarManager menus;

    /** The component that this frame displays. */
    public JPanel view;

    /** The tool palette items for this frame. */
    public AttachedDialog toolWindow;

    /** The tool bar items for this frame. */
    JToolBar toolBar;

    /** The status bar for this frame. */
    public StatusBarPanel statusBar;

    /** Container for the view and the status bar. */
    private JPanel centerPanel;

    /** The page format in effect. */
    private PageFormat pageFormat = new PageFormat();

    /** The app document listener. */
    private EditListener modelListener;

    /**
     * Constructs an {@code AppFrame} with the view specified.
     * @param _frameType the type of view desired
     * @param _document the {@code Document} to display
     * @throws IllegalArgumentException if the frame type is not recognized
     */
    public AppFrame(final int _frameType, final SimulationManager _document) {

        // Both fields are set before the view switch because getUndoManager() and getViewName() read
        // frameType and document.
        frameType = _frameType;
        document = _document;

        setMinimumSize(new Dimension(200, 200));

        if (!Platform.MAC_OS) {
            setIconImages(icons);
        }        

        // Frame types 0 to 7 each pick one panel class; the size switch below and
        // isSimulationView() rely on the same numbering.
        switch (frameType) {

            case 0:
                view = new ObjectPanel(document.document, document.settings);
                break;
            case 1:
                view = new ViewPanel(document.document, document.settings);
                break;
            case 2:
                view = new TableViewPanel(document.document, document.settings);
                break;
            case 3:
                view = new SidePanel(document.document, document.settings);
                break;
            case 4:
                view = new UnitsPanel(document.settings, getUndoManager(), document.document.metricUnits, true);
                break;
            case 5:
                view = new NotesPanel(document.document.notes, getUndoManager());
                break;
            case 6:
                view = new EphemerisPanel(document.document, document.settings);
                break;
            case 7:
                view = new StarInfoPanel(250);
                break;
            default:
                throw new IllegalArgumentException("Unrecognized frame type");
        }

        // readFrom() and writeTo() cast the view to BinaryData, so every panel chosen above must
        // implement it.
        assert view instanceof BinaryData;

        menus = new MenuBarManager(this);

        // Only search-host views get an in-window menu bar, unless the screen menu bar is on, in
        // which case every frame installs one.
        if ((view instanceof SearchHost) || AppUtils.isScreenMenuBarEnabled()) {
            setJMenuBar(menus.getMenuBar());
        }

        // The tool bar and status bar must both exist before buildContentPane() below, which adds
        // them to the layout.
        toolBar = menus.getToolBar();
        setToolBarVisible(AppSettings.getShowToolBar(getViewName()));

        final int statusBarPosition = AppSettings.getStatusBarPosition(getViewName());
        // Positions 1 and 3 are west and east in getPosition(), so the status bar is vertical
        // (mode 1) only there.
        statusBar = new StatusBarPanel(this, statusBarPosition != 0 && statusBarPosition != 2 ? 1 : 0);
        setStatusBarVisible(AppSettings.getShowStatusBar(getViewName()));

        setContentPane(buildContentPane());

        if (AppUtils.isSystemLookAndFeel()) {
            getRootPane().putClientProperty("Window.documentFile", document.document.file);
        }

        // The window-close button does nothing here, so the frame stays open until it is disposed
        // explicitly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Pack first so fixed-size types keep their preferred size; setSize() on a non-resizable
        // frame only packs again.
        pack();

        // The default cannot be reached, because the first switch already rejected unknown types.
        switch (frameType) {
            case 0:
                setResizable(false);
                break;
            case 1:
                setSize(800, 600);
                break;
            case 2:
                setSize(1000, 400);
                break;
            case 3:
                setSize(250, 400);
                break;
            case 4:
                setResizable(false);
                break;
            case 5:
                setSize(400, 400);
                break;
            case 6:
                setSize(850, 600);
                break;
            case 7:
                setResizable(false);
                break;
            default:
                throw new IllegalArgumentException("Unrecognized frame type");
        }
        // Only type 1 owns a tool window. toolWindow stays null otherwise, so
        // setToolWindowVisible() and setToolWindowLocked() must only be called on type 1 frames.
        if (frameType == 1) {
            final String title = Platform.MAC_OS ? "" : AppUtils.getBundleText("Resources/Bundles/Label/Label", "Tools");
            final JComponent toolPanel = menus.getPanel();
            toolPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            final AttachedDialog _toolWindow = new AttachedDialog(this);
            _toolWindow.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
            _toolWindow.setTitle(title);
            // The palette is attached to the frame only on Mac OS and Windows.
            _toolWindow.setAttached(Platform.MAC_OS || Platform.WINDOWS);
            _toolWindow.setHideWithOwner(true);
            _toolWindow.add(toolPanel);
            _toolWindow.pack();
            toolWindow = _toolWindow;
            toolWindow.addWindowListener(new FrameCloseListener(this));
            setToolWindowVisible(AppSettings.getShowToolPalette(getViewName()));
            // Runs after pack() so the width is final, and places the palette's right edge 1 pixel
            // left of the view. With a width of 120 the starting offset is (-121, 0).
            positionWindow(toolWindow, new Point(- toolWindow.getWidth() - 1, 0));
        }

        if (view instanceof ViewPanel) {
            // A ViewPanel takes keyboard focus at once; an ObjectPanel instead makes its edit
            // button the default, so Enter presses it.
            view.requestFocusInWindow();
        } else if (view instanceof ObjectPanel) {
            final ObjectPanel v = (ObjectPanel)view;
            getRootPane().setDefaultButton(v.editButton);
        }

        menus.refresh();

        updateControls();

        // The listener goes on the model, the current selection and the undo manager;
        // setSelected() moves it whenever the selection object is replaced.
        modelListener = new ModelChangeListener(this, document);
        document.document.familyTree.addViewListener(modelListener);
        getSelected().addListener(modelListener);
        getUndoManager().addListener(modelListener);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns a string representation of this frame.
     * @return a string representation of this frame
     */
    @Override
    public String toString() {
        return getClass().getName();
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public void setName(final String name) {
        super.setName(name);
        String title = document.document.getName() + ": " + name;
        if (!AppUtils.isScreenMenuBarEnabled()) {
            title += " - SyviDor";
        }
        setTitle(title);
    }

    @Override
    public void setSize(final Dimension d) {
        // Fixed-size frames ignore the requested size and pack to their preferred size, except in
        // full screen. Both setSize() overloads must keep this rule.
        if (!isResizable() && !fullScreen) {
            pack();
        } else {
            super.setSize(d);
        }
    }

    @Override
    public void setSize(final int width, final int height) {
        if (!isResizable() && !fullScreen) {
            pack();
        } else {
            super.setSize(width, height);
        }
    }

    @Override
    public void dispose() {

        // The listeners that the frame, its menus, its status bar and its view put on the document
        // are removed, and the status bar's timer stopped, so the closed frame gets no more events
        // and can be released.
        final Model tree = document.document.familyTree;
        tree.removeViewListener(modelListener);
        getSelected().removeListener(modelListener);
        getUndoManager().removeListener(modelListener);
        tree.removeViewListener(menus.menus.fileMenu.listener);
        tree.removeViewListener(menus.menus.editMenu.stateListener);
        getUndoManager().removeListener(menus.menus.editMenu.undoListener);
        tree.removeViewListener(menus.menus.evolveMenu.evolveListener);
        tree.removeViewListener(menus.menus.windowMenu.frameListener);
        tree.removeViewListener(statusBar.listener);
        document.settings.removeListener(statusBar.listener);
        statusBar.refreshTimer.stop();
        // The view's own listeners come off the document, and off a selection it shares with other
        // windows, in the same way.
        if (view instanceof ViewPanel) {
            tree.removeListener(((ViewPanel)view).stateListener);
            document.settings.removeListener(((ViewPanel)view).stateListener);
            getSelected().removeListener(((ViewPanel)view).stateListener);
        } else if (view instanceof ObjectPanel) {
            tree.removeViewListener(((ObjectPanel)view).listener);
            document.settings.removeListener(((ObjectPanel)view).listener);
        } else if (view instanceof TableViewPanel) {
            tree.removeViewListener(((TableViewPanel)view).table.selectionListener);
            document.settings.removeListener(((TableViewPanel)view).table.selectionListener);
            getSelected().removeListener(((TableViewPanel)view).table.selectionListener);
        } else if (view instanceof SidePanel) {
            tree.removeViewListener(((SidePanel)view).listener);
            getSelected().removeListener(((SidePanel)view).listener);
        } else if (view instanceof UnitsPanel) {
            document.settings.removeListener(((UnitsPanel)view).grid.modelListener);
        } else if (view instanceof EphemerisPanel) {
            tree.removeViewListener(((EphemerisPanel)view).listener);
            document.settings.removeListener(((EphemerisPanel)view).listener);
        } else if (view instanceof StarInfoPanel && ((StarInfoPanel)view).selectedObject != null) {
            ((StarInfoPanel)view).selectedObject.model.familyTree.removeViewListener(((StarInfoPanel)view).listener);
        }

        // Child components are stripped before the window is released.
        AppUtils.removeComponentsExcept(this);

        // The window is handed to freeWindow() once super.dispose() has released it.
        super.dispose();

        AppUtils.freeWindow(this);

        System.runFinalization();
        System.gc();
    }

    @Override
    public void toFront() {
        super.toFront();
        // Only the ICONIFIED bit is cleared, so a maximized frame stays maximized: state 7
        // (MAXIMIZED_BOTH | ICONIFIED) becomes 6.
        final int state = getExtendedState();
        setExtendedState(state & ~ICONIFIED);
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    public final void readFrom(final DataInput in) throws IOException {
        // Type 8 is the layout writeTo() produces. Type 7 has no extended state and stores the
        // tool window as a flag, followed by coordinates only when the flag is set. Any other tag
        // throws.
        final byte type = in.readByte();
        if (type == 8) {
            ((BinaryData)view).readFrom(in);
            // Fields are read in exactly the order writeTo() writes them; margin and top are the
            // imageable x and y.
            final Paper paper = new Paper();
            final double paperWidth = in.readDouble();
            final double paperHeight = in.readDouble();
            paper.setSize(paperWidth, paperHeight);
            final double margin = in.readDouble();
            final double top = in.readDouble();
            final double width = in.readDouble();
            final double height = in.readDouble();
            paper.setImageableArea(margin, top, width, height);
            pageFormat.setPaper(paper);
            pageFormat.setOrientation(in.readInt());
            final String name = in.readUTF();
            setName(name);
            setLocation(in.readInt(), in.readInt());
            // For non-resizable frames this packs instead of applying the saved size.
            setSize(in.readInt(), in.readInt());
            final int extendedState = in.readInt();
            // Applied after the normal bounds, which writeTo() recorded in NORMAL state, so
            // leaving a maximized state returns to them.
            setExtendedState(extendedState);
            setVisible(in.readBoolean());
            // Tool window fields exist only when the writing frame had a tool window, so reader
            // and writer must be the same frame type or the stream misaligns.
            if (toolWindow != null) {
                setToolWindowVisible(in.readBoolean());
                toolWindow.setLocation(in.readInt(), in.readInt());
            }
            menus.refresh();
            updateControls();
        } else if (type == 7) {
            ((BinaryData)view).readFrom(in);
            final Paper paper = new Paper();
            final double paperWidth = in.readDouble();
            final double paperHeight = in.readDouble();
            paper.setSize(paperWidth, paperHeight);
            final double margin = in.readDouble();
            final double top = in.readDouble();
            final double width = in.readDouble();
            final double height = in.readDouble();
            paper.setImageableArea(margin, top, width, height);
            pageFormat.setPaper(paper);
            pageFormat.setOrientation(in.readInt());
            setName(in.readUTF());
            setLocation(in.readInt(), in.readInt());
            setSize(in.readInt(), in.readInt());
            setVisible(in.readBoolean());
            // Coordinates follow only when the flag is true; a false flag leaves the palette as it
            // is.
            if (in.readBoolean()) {
                final int x = in.readInt();
                final int y = in.readInt();
                if (toolWindow != null) {
                    setToolWindowVisible(true);
                    toolWindow.setLocation(x, y);
                }
            }
            menus.refresh();
            updateControls();
        } else {
            throw new UnknownRecordException(type);
        }
    }

    @Override
    public final void writeTo(final DataOutput out) throws IOException {

        // readFrom() checks this tag first, and it must match the newest branch there.
        out.writeByte(8);

        ((BinaryData)view).writeTo(out);

        out.writeDouble(pageFormat.getWidth());
        out.writeDouble(pageFormat.getHeight());
        out.writeDouble(pageFormat.getImageableX());
        out.writeDouble(pageFormat.getImageableY());
        out.writeDouble(pageFormat.getImageableWidth());
        out.writeDouble(pageFormat.getImageableHeight());
        out.writeInt(pageFormat.getOrientation());

        out.writeUTF(getName());

        // The frame switches briefly to NORMAL so the saved bounds are the un-maximized ones, then
        // restores the state and writes it after them.
        final int extendedState = getExtendedState();
        setExtendedState(JFrame.NORMAL);
        out.writeInt(getX());
        out.writeInt(getY());
        out.writeInt(getWidth());
        out.writeInt(getHeight());
        setExtendedState(extendedState);
        out.writeInt(extendedState);

        out.writeBoolean(isVisible());
        // Written only for frames with a tool window, matching the condition in readFrom().
        if (toolWindow != null) {
            out.writeBoolean(isToolWindowVisible());
            out.writeInt(toolWindow.getX());
            out.writeInt(toolWindow.getY());
        }
    }

    @Override
    public final IdSelection getSelected() {
        // Views without search support get a new empty selection on every call, so changes made to
        // it reach nothing.
        if (view instanceof SearchHost) {
            return ((SearchHost)view).getSelected();
        }
        return new IdSelection();
    }

    @Override
    public final void setSelected(final IdSelection selection) {
        if (view instanceof SearchHost) {
            final SearchHost host = (SearchHost)view;
            // The listener is removed before the swap, while getSelected() still returns the old
            // selection, and is re-added to the new one.
            host.getSelected().removeListener(modelListener);
            host.setSelected(selection);
            host.getSelected().addListener(modelListener);
            menus.refresh();
        }
    }

    @Override
    public void selectAll() {
        if (view instanceof SearchHost) {
            ((SearchHost)view).selectAll();
        }
    }

    @Override
    public final void deselectAll() {
        if (view instanceof SearchHost) {
            ((SearchHost)view).deselectAll();
        }
    }

    @Override
    public final void setSource(final SingleBody source) {
        if (view instanceof SearchHost) {
            ((SearchHost)view).setSource(source);
            // Only types 0 and 6 take their title from the source; a null source gives an empty
            // name.
            if (frameType == 0 || frameType == 6) {
                setName(source == null ? "" : source.name);
            }
        }
    }

    /**
     * Prints a frame on the specified graphics using the specified page format.
     * @param g the specified <code>Graphics</code> context
     * @param pf the specified <code>PageFormat</code>
     * @param pageIndex the 0 based index of the page to be drawn
     * @return PAGE_EXISTS if the page is rendered successfully or NO_SUCH_PAGE if {@code pageIndex}
     *   specifies a non existent page
     */
    @Override
    public int print(final Graphics g, final PageFormat pf, final int pageIndex) {
        // There is always a single page, so any index above 0 reports NO_SUCH_PAGE.
        if (pageIndex > 0) {
            return Printable.NO_SUCH_PAGE;
        }
        System.out.println("print: " + pageIndex);
        g.translate((int)pf.getImageableX(), (int)pf.getImageableY());
        view.paint(g);
        return Printable.PAGE_EXISTS;
    }

    /**
     * Returns the view name in effect.
     * @return the view name in effect
     */
    public final String getViewName() {
        // The view name also keys every AppSettings lookup, so each panel must set one; the assert
        // only runs with assertions enabled.
        assert view.getName() != null;
        return view.getName();
    }

    /**
     * Returns the view label in effect.
     * @return the view label in effect
     */
    public final String getLabel() {
        return AppUtils.getBundleText("Resources/Bundles/Label/Label", getViewName());
    }

    /**
     * Returns the current family tree.
     * @return the current family tree
     */
    public final Model getModel() {
        return document.document.familyTree;
    }

    /**
     * Returns the current color map.
     * @return the current color map
     */
    public final Unit getTimeUnit() {
        // Metric documents use the METRIC color map, and all others use the IMPERIAL one.
        return document.settings.getUnit(document.document.metricUnits ? FormatKey.METRIC : FormatKey.IMPERIAL);
    }

    /**
     * Returns the undo manager for this frame's view.
     * @return the undo manager for this frame's view
     */
    public final UndoHistory getUndoManager() {
        // Type 4 uses undoSelections, type 5 uses undoTable, and all other types use undoEdits.
        if (frameType == 4) {
            return document.undoSelections;
        }
        if (frameType == 5) {
            return document.undoTable;
        }
        return document.undoEdits;
    }

    /**
     * Returns whether the tool palette is visible.
     * @return whether the tool palette is visible
     */
    public final boolean isToolWindowVisible() {
        return toolWindow != null && toolWindow.isVisible();
    }

    /**
     * Displays the frame in full-screen mode.
     * @param fullScreen whether to display the frame in full-screen mode
     */
    public final void setFullScreen(final boolean fullScreen) {

        // A request for the mode already in effect is ignored.
        if (fullScreen == this.fullScreen) {
            return;
        }

        final GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice device = e.getDefaultScreenDevice();

        if (fullScreen) {
            // When full screen is unsupported, nothing changes and the flag stays false.
            if (device.isFullScreenSupported()) {
                // The flag is set first, so the setSize() overrides do not pack while the frame is
                // full screen.
                this.fullScreen = fullScreen;
                // Every frame in the app context is hidden, counting down from the last.
                int i = AppContext.instance.getFrameCount();
                while (--i >= 0) {
                    AppContext.instance.getFrame(i).setVisible(false);
                }
                if (AppUtils.isScreenMenuBarEnabled()) {
                    MacApplication.setEnabled(false);
                }
                setJMenuBar(null);
                // The view moves straight into the content pane, leaving out the tool bar and
                // status bar.
                view.getParent().remove(view);
                setContentPane(view);
                // super.dispose() skips this class's cleanup; decoration can only change while the
                // frame is not displayable.
                super.dispose();
                setUndecorated(true);
                device.setFullScreenWindow(this);
                setResizable(false);
                setVisible(true);
            }
        } else {
            // Full screen is left only when the default device has a full-screen window.
            if (device.getFullScreenWindow() != null) {
                this.fullScreen = fullScreen;
                int i = AppContext.instance.getFrameCount();
                while (--i >= 0) {
                    AppContext.instance.getFrame(i).setVisible(true);
                }
                if (AppUtils.isScreenMenuBarEnabled()) {
                    MacApplication.setEnabled(true);
                }
                setJMenuBar(menus.getMenuBar());
                // The content pane is rebuilt because the view was moved out of centerPanel on
                // entry.
                final Container contentPane = buildContentPane();
                setContentPane(contentPane);
                super.dispose();
                setUndecorated(false);
                device.setFullScreenWindow(null);
                setResizable(frameType != 0 && frameType != 4 && frameType != 7);
                setVisible(true);
            }
        }
    }

    /**
     * Displays the tool palette for the frame.
     * @param visible whether to display the tool palette for the frame
     */
    public final void setToolWindowVisible(final boolean visible) {
        toolWindow.setVisible(visible);
    }

    /**
     * Locks or unlocks the tool palette with the specified frame.
     * @param locked whether to lock the tool palette with the frame
     */
    public final void setToolWindowLocked(final boolean locked) {
        toolWindow.setHideWithOwner(locked);
    }

    /**
     * Displays the tool bar for the frame.
     * @param visible whether to display the tool bar for the frame
     */
    public final void setToolBarVisible(final boolean visible) {
        toolBar.setVisible(visible);
    }

    /**
     * Displays the status bar for the frame.
     * @param visible whether to display the status bar for the frame
     */
    public final void setStatusBarVisible(final boolean visible) {
        statusBar.setVisible(visible);
    }

    /**
     * Returns the number of selected objects.
     * @return the number of selected objects
     */
    public final int countSelectedItems() {
        int count = 0;
        final Model model = getModel();
        final IdSelection selection = getSelected();
        // Ids missing from the model are not counted, so the result can be smaller than the
        // selection.
        for (final Integer id : selection) {
            if (model.containsId(id)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Returns the selected object.
     * @return the selected object
     */
    public final Body getSingleSelectedItem() {
        Body body = null;
        final Model model = getModel();
        final IdSelection selection = getSelected();
        // Returns null when no selected id, or more than one, is in the model. With {5, 9} and 9
        // absent, family 5 is returned.
        for (final Integer id : selection) {
            final int number = model.indexOfId(id);
            if (number < 0) {
                continue;
            }
            if (body != null) {
                body = null;
                break;
            }
            body = model.getFamily(number);
        }
        return body;
    }

    /**
     * Returns a sub-iterator of the selection.
     * @return a sub-iterator of the selection
     */
    public final Iterator getSelectedItems() {
        final Model model = getModel();
        final Iterator iterator = getSelected().iterator();
        // Ids with no matching family are skipped, and the iterator does not support remove().
        return new FilteredIterator(iterator, model);
    }

    /**
     * Returns whether this frame is of type 1, 2 or 3.
     * @return whether this frame is of type 1, 2 or 3
     */
    public final boolean isSimulationView() {
        return frameType == 1 || frameType == 2 || frameType == 3;
    }

    /**
     * Posts an undoable edit for the current frame.
     * @param type the type of edit
     */
    public final void postEdit(final String type) {
        // Edits always go to undoEdits, whatever getUndoManager() returns for this frame type.
        document.undoEdits.addEdit(new SnapshotEdit(document.document.familyTree, type));
    }

    /**
     * Trims the last edit from the undo manager.
     */
    public final void undo() {
        document.undoEdits.trimLastEdit();
    }

    /**
     * Instantiates a copy of the frame.
     * @return a copy of the frame
     */
    public final AppFrame duplicate() {

        // The copy shares the document, then takes this frame's saved state through an in-memory
        // writeTo()/readFrom() round trip.
        final AppFrame frame = new AppFrame(frameType, document);

        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final DataOutput out = new DataOutputStream(baos);
            writeTo(out);

            final ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            final DataInput in = new DataInputStream(bais);
            frame.readFrom(in);

        } catch (IOException ex) {
            // On failure the copy is still returned, keeping its constructor defaults.
            ex.printStackTrace();
        }

        return frame;
    }

    /**
     * Refreshes controls that are in the frame menus.
     */
    public final void refreshMenus() {
        menus.refresh();
    }

    /**
     * Enables or disables controls that are specific to the frame's view.
     */
    public final void updateControls() {

        JPanel target;

        final ViewMenu viewMenu = menus.menus.viewMenu;

        final ObjectStyleMenu objectStyleMenu = viewMenu.objectStyleMenu;
        // Each menu group is synced only while attached and when its frame's view is a ViewPanel.
        if (!objectStyleMenu.isDetached() && (target = objectStyleMenu.model.view) instanceof ViewPanel) {
            final ViewPanel v = (ViewPanel)target;
            final Intensity renderMode = v.viewState.renderMode;
            // Checked in order; a GaussianProfile has slope -1, so only the instanceof test matches
            // it. No match leaves every item unchanged.
            if (renderMode.getSlope() == 0.5f) {
                objectStyleMenu.standardStyle.setChecked(true);
            } else if (renderMode.getSlope() == 1.0f) {
                objectStyleMenu.intermediateStyle.setChecked(true);
            } else if (renderMode instanceof GaussianProfile) {
                objectStyleMenu.photographicStyle.setChecked(true);
            } else if (renderMode.getSlope() == 20.0f) {
                objectStyleMenu.circularStyle.setChecked(true);
            }
        }

        final ShowMenu showMenu = viewMenu.showMenu;
        if (!showMenu.isDetached() && (target = showMenu.model.view) instanceof ViewPanel) {
            final ViewPanel v = (ViewPanel)target;
            showMenu.barycentersItem.setChecked(v.viewState.barycenters);
            showMenu.axesItem.setChecked(v.viewState.showCoordinateAxes);
            showMenu.lightTimeItem.setChecked(v.viewState.lightTimeCorrected);
            showMenu.magnitudeKeyItem.setChecked(v.viewState.showMagnitudeKey);
            showMenu.threeDimensionalItem.setChecked(v.viewState.anaglyph);
            showMenu.invertedItem.setChecked(v.viewState.inverted);
            showMenu.grayscaleItem.setChecked(v.viewState.grayscale);
            showMenu.gridGuideItem.setChecked(v.viewState.gridGuide);
        }

        final ShowAllMenu showAllMenu = viewMenu.showAllMenu;
        if (!showAllMenu.isDetached() && (target = showAllMenu.model.view) instanceof ViewPanel) {
            final ViewPanel v = (ViewPanel)target;
            showAllMenu.objectsItem.setChecked(v.viewState.objects);
            showAllMenu.namesItem.setChecked(v.viewState.names);
            showAllMenu.dataItem.setChecked(v.viewState.data);
            showAllMenu.invisiblesItem.setChecked(v.viewState.invisibles);
            showAllMenu.orbitsItem.setChecked(v.viewState.orbits);
            showAllMenu.nodesItem.setChecked(v.viewState.nodes);
            showAllMenu.apsidesItem.setChecked(v.viewState.apsides);
            showAllMenu.velocitiesItem.setChecked(v.viewState.velocities);
            showAllMenu.accelerationsItem.setChecked(v.viewState.accelerations);
            showAllMenu.trajectoriesItem.setChecked(v.viewState.trajectories);
            showAllMenu.historiesItem.setChecked(v.viewState.histories);
            showAllMenu.anglesItem.setChecked(v.viewState.angles);
            showAllMenu.distancesItem.setChecked(v.viewState.distances);
            showAllMenu.moidsItem.setChecked(v.viewState.moids);
        }

        final SolarSystemMenu solarSystemMenu = viewMenu.solarSystemMenu;
        if (!solarSystemMenu.isDetached() && (target = solarSystemMenu.model.view) instanceof ViewPanel) {
            final ViewPanel v = (ViewPanel)target;
            solarSystemMenu.sunItem.setChecked(v.viewState.showSun);
            solarSystemMenu.planetsItem.setChecked(v.viewState.showPlanets);
            solarSystemMenu.moonsItem.setChecked(v.viewState.showMoons);
            solarSystemMenu.asteroidsItem.setChecked(v.viewState.showAsteroids);
            solarSystemMenu.cometsItem.setChecked(v.viewState.showComets);
            solarSystemMenu.dwarfPlanetsItem.setChecked(v.viewState.showDwarfPlanets);
            solarSystemMenu.satellitesItem.setChecked(v.viewState.showSatellites);
            solarSystemMenu.orbitLinesItem.setChecked(v.viewState.showOrbitLines);
            solarSystemMenu.lagrangePointsItem.setChecked(v.viewState.showLagrangePoints);
            solarSystemMenu.apsideMarksItem.setChecked(v.viewState.showApsideMarks);
            solarSystemMenu.velocityVectorsItem.setChecked(v.viewState.showVelocityVectors);
            solarSystemMenu.accelerationVectorsItem.setChecked(v.viewState.showAccelerationVectors);
            solarSystemMenu.trajectoryLinesItem.setChecked(v.viewState.showTrajectoryLines);
            solarSystemMenu.historyLinesItem.setChecked(v.viewState.showHistoryLines);
        }

        final BackgroundMenuGroup backgroundMenu = viewMenu.backgroundMenu;
        // isStarChartView() must imply a ViewPanel model, since the cast below is unchecked.
        if (!backgroundMenu.isDetached() && backgroundMenu.isStarChartView()) {
            final ViewPanel v = (ViewPanel)backgroundMenu.model.view;
            backgroundMenu.starsToggle.setChecked(v.viewState.showStars);
            backgroundMenu.starNamesToggle.setChecked(v.viewState.showStarNames);
            backgroundMenu.invisibleStars.setChecked(v.viewState.showInvisibleStars);
            backgroundMenu.constellationNames.setChecked(v.viewState.showConstellationNames);
            backgroundMenu.constellationBoundaries.setChecked(v.viewState.showConstellationBoundaries);
            backgroundMenu.constellationSkeletons.setChecked(v.viewState.showConstellationSkeletons);
            backgroundMenu.eclipticGrid.setChecked(v.viewState.showEclipticGrid);
            backgroundMenu.ecliptic.setChecked(v.viewState.showEcliptic);
            backgroundMenu.equatorialGrid.setChecked(v.viewState.showEquatorialGrid);
            backgroundMenu.equator.setChecked(v.viewState.showEquator);
            backgroundMenu.galacticGrid.setChecked(v.viewState.showGalacticGrid);
            backgroundMenu.galacticPlane.setChecked(v.viewState.showGalacticPlane);
            backgroundMenu.horizontalGrid.setChecked(v.viewState.showHorizontalGrid);
            backgroundMenu.horizon.setChecked(v.viewState.showHorizon);
        }

        // These read through the menu's own frame reference rather than this.
        viewMenu.statusBarItem.setChecked(viewMenu.model.statusBar.isVisible());
        viewMenu.toolWindowItem.setChecked(viewMenu.model.isToolWindowVisible());
        viewMenu.toolBarItem.setChecked(viewMenu.model.toolBar.isVisible());
    }

    /**
     * Captures and returns an image of the frame specified.
     * @param frameName the index of the screen, window or component to capture
     * @return the screen captured
     */
    public final BufferedImage captureImage(final int frameName) {

        BufferedImage bufferedImage;

        Component captureFrame;

        // 0 captures the whole default screen, and 1 to 6 go from the frame down to the view.
        // Other values raise AssertionError.
        switch (frameName) {

            case 0:
                final GraphicsDevice desktop = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
                bufferedImage = AppUtils.captureScreen(desktop);
                break;

            case 1:
                captureFrame = this;
                bufferedImage = AppUtils.captureComponent(captureFrame);
                break;

            case 2:
                captureFrame = getRootPane();
                bufferedImage = AppUtils.captureComponent(captureFrame);
                break;

            case 3:
                captureFrame = getLayeredPane();
                bufferedImage = AppUtils.captureComponent(captureFrame);
                break;

            case 4:
                captureFrame = getContentPane();
                bufferedImage = AppUtils.captureComponent(captureFrame);
                break;

            case 5:
                // centerPanel is the panel built by the latest buildContentPane() call.
                captureFrame = centerPanel;
                bufferedImage = AppUtils.captureComponent(captureFrame);
                break;

            case 6:
                captureFrame = view;
                bufferedImage = AppUtils.captureComponent(captureFrame);
                break;

            default:
                throw new AssertionError();
        }

        return bufferedImage;
    }

    /**
     * Places the specified window at an offset from the view's position within this frame.
     * @param window the specified window
     * @param offset the offset from the view's position; updated to the final location
     */
    private void positionWindow(final Window window, final Point offset) {
        // Sums the view's offsets through each parent up to, but not including, this frame. The
        // view must sit inside this frame, or getParent() reaches null.
        Component c = view;
        do {
            offset.x += c.getX();
            offset.y += c.getY();
            c = c.getParent();
        } while (c != this);
        window.setLocation(offset);
    }

    /**
     * Returns the border layout constraint for the specified bar position.
     * @param position 0 for north, 1 for west, 2 for south or 3 for east
     * @return the border layout constraint
     */
    private static String getPosition(final int position) {
        // Positions come from AppSettings and must be 0 to 3.
        switch (position) {
            case 0:
                return BorderLayout.NORTH;
            case 1:
                return BorderLayout.WEST;
            case 2:
                return BorderLayout.SOUTH;
            case 3:
                return BorderLayout.EAST;
            default:
                throw new AssertionError();
        }
    }

    /**
     * Constructs the content pane to display.
     * @return the content pane to display
     */
    private JPanel buildContentPane() {

        // When jarContains() is false, no status bar or tool bar is added.
        final boolean devMode = !AppUtils.jarContains(HelpStrings.helpText);

        // 15 pixels are kept clear only with the system look and feel and the
        // apple.awt.showGrowBox property set.
        final int growBoxSize = AppUtils.isSystemLookAndFeel() && Boolean.getBoolean("apple.awt.showGrowBox") ? 15 : 0;

        centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(view, BorderLayout.CENTER);
        if (!devMode) {
            if (AppSettings.getStatusBarPosition(getViewName()) == 2) {
                // A status bar at the south gets a wider right inset; with a 15-pixel grow box
                // that inset is 18.
                statusBar.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, growBoxSize + 3));
            } else {
                statusBar.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
            }
            centerPanel.add(statusBar, getPosition(AppSettings.getStatusBarPosition(getViewName())));
        }

        final JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.setOpaque(true);
        if (!devMode) {
            final int toolBarPosition = AppSettings.getToolBarPosition(getViewName());
            // South tool bars clear the grow box on the right and east ones at the bottom; other
            // positions get no border here.
            if (toolBarPosition == 2) {
                toolBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, growBoxSize));
            } else if (toolBarPosition == 3) {
                toolBar.setBorder(BorderFactory.createEmptyBorder(0, 0, growBoxSize, 0));
            }
            contentPane.add(toolBar, getPosition(AppSettings.getToolBarPosition(getViewName())));
        }
        contentPane.add(centerPanel, BorderLayout.CENTER);

        // Alt+Meta+Delete anywhere in the focused window runs finalization and garbage collection.
        @SuppressWarnings("deprecation")
        final int modifiers = InputEvent.ALT_MASK | InputEvent.META_MASK;
        final KeyStroke deleteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, modifiers);
        contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(deleteKeyStroke, "GC");
        contentPane.getActionMap().put("GC", new GarbageCollectAction2());

        @SuppressWarnings("deprecation")
        final int menuModifiers = InputEvent.SHIFT_MASK | InputEvent.ALT_MASK;
        // Each action-map key only pairs a keystroke with its action, so the same string must
        // appear in both maps, whatever it says.
        contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            AppUtils.createMenuKeyStroke(KeyEvent.VK_K, menuModifiers),
            "Factory Settings"
        );
        contentPane.getActionMap().put("Factory Settings", new FactoryResetAction());
        contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            AppUtils.createMenuKeyStroke(KeyEvent.VK_N, menuModifiers),
            "Evolver Settings"
        );
        contentPane.getActionMap().put("Evolver Settings", new ExtendedEvolveSettingsAction(this));
        contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            AppUtils.createMenuKeyStroke(KeyEvent.VK_E, menuModifiers), "Elements"
        );
        contentPane.getActionMap().put("Elements", new RecordElementsAction(this));
        contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            AppUtils.createMenuKeyStroke(KeyEvent.VK_T, menuModifiers), "Statistics"
        );
        contentPane.getActionMap().put("Statistics", new RecordStatisticsAction(this));

        return contentPane;
    }

}
