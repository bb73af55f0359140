package syvidor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Class <code>DocumentWindow</code> provides a window that shows one view of
 * a document, such as an object, a view, a table, a structure, the units, or
 * the notes.
 */
public final class DocumentWindow extends JFrame implements NotesListener,
ParametersListener, SetChangeListener, Selectable, Streamable,
UnitChangeListener, FamilyListener, Printable
{	
	/**
	 * The type of this document window: 0 for object, 1 for view, 2 for
	 * table, 3 for structure, 4 for units, and 5 for notes.
	 * 
	 * @see #getFrameType getFrameType
	 */
	private int type;
	
	/**
	 * A value <code>true</code> if this document window is currently in
	 * full-screen mode, is <code>false</code> if this document window is
	 * currently in normal mode.
	 */
	private boolean fullScreen;
	
	/**
	 * The non-UI part of the MVC design. This document window serves the
	 * dual role of the UI and the controller.
	 * 
	 * @see #getModel getModel
	 */
	private StarDocument model;
	
	/**
	 * A panel with a border layout manager containing the content in the
	 * center and the status bar, if shown, at one side.
	 */
	private JPanel contentPanel;

	/**
	 * The page format that contains the settings for the paper size,
	 * orientation, and printing margins. The default value for this field is
	 * a new <code>PageFormat</code> object.
	 */
	private PageFormat pageFormat;
	
	/**
	 * An object that puts together a set of menus.
	 */
	private MenuController menus;
	
	/**
	 * The main user interface component that is shown in the center of this
	 * document window. Depending on the type of this document window, this
	 * variable can contain a color picker, a viewer panel, a table panel, a
	 * particle properties panel, a units panel, or a text panel.
	 * 
	 * @see #getContent getContent
	 * @see #setTarget setTarget
	 * @see #selectAll selectAll
	 * @see #update update
	 */
	SceneObject content;
	
	/**
	 * The palette, which is either a <code>PaletteWindow</code> or a
	 * <code>PaletteDialog</code>. Only viewer document windows have a
	 * palette.
	 * 
	 * @see #isPaletteVisible isPaletteVisible
	 * @see #setPaletteVisible setPaletteVisible
	 */
	Window palette;
	
	/**
	 * The toolbar that has some buttons for quick access to some of the
	 * common commands in the menus.
	 * 
	 * @see #isToolBarVisible isToolBarVisible
	 * @see #setToolBarVisible setToolBarVisible
	 */
	private JToolBar toolBar;
	
	/**
	 * The status bar, which is a triple label panel for viewer document
	 * windows and an object count panel otherwise.
	 * 
	 * @see #getStatusBar getStatusBar
	 * @see #isStatusBarVisible isStatusBarVisible
	 * @see #setStatusBarVisible setStatusBarVisible
	 */
	private ObjectCountPanel statusBar;
	
	/**
	 * Constructs a new <code>DocumentWindow</code> object.
	 * 
	 * @param type
	 *  The type of this document window: 0 for object, 1 for view, 2 for
	 *  table, 3 for structure, 4 for units, and 5 for notes.
	 * 
	 * @param model
	 *  A star document that stores all the data for this window.
	 *
	 * @throws IllegalArgumentException
	 *  Thrown if the window type is not recognized.
	 * 
	 * @see StarDocument
	 */
	public DocumentWindow(int type, StarDocument model)
	{
		this.pageFormat = new PageFormat();
		
		// Initialize the instance variables.
		this.type = type;
		this.model = model;
		
		// Set the document window's icon.
		
		this.setIconImage(AppUtils.loadImageIcon(
			"Application/32x32.gif").getImage());
		
		// Create the menu controller.
		
		this.menus = new MenuController(this);
		
		// Install the user interface.
		
		if (!AppUtils.jarContains(""))
		{
			switch (type)
			{
				case 0: {
					this.content = new ColorPickerSplitPanel(this.model.
						getDocument(), this.model.getSettings());	
					break;}
				case 1: {
					this.content = new ViewerPanel(this.model.
						getDocument(), this.model.getSettings());	
					break;}
				case 2: {
					this.content = new ElementTablePanel(this.model.
						getDocument(), this.model.getSettings());
					break;}
				case 3: {
					this.content = new PrintablePanel(this
						.model.getDocument());
					break;}
				case 4: {
					this.content =
						new UnitsView(this.model.getSettings(), this
							.isMetric(), true);
					break;}
				case 5: {
					this.content = new TextPanel(this.getNotes());
					break;}
				default: {
					throw new IllegalArgumentException("Unrecognized type");}
			}
		}
		
		// Add the window listeners.
		
		if (type == 4)
		{
			this.addWindowListener(new UnitsWindowListener(this));
		}
		if (type == 5)
		{
			this.addWindowListener(new NotesWindowListener(this));
		}
		
		// Attach the menu bar.
		
		if ((type == 0
			|| type == 3
			|| type == 2
			|| type == 1)
			|| AppUtils.isScreenMenuBarEnabled())
		{
			this.setJMenuBar(this.menus.getMenuBar());
		}
		
		// Get the toolbar and show or hide it based on user preferences.
		
		this.toolBar = this.menus.getToolBar();
		this.setToolBarVisible(UserPreferences.isToolBarShown(this.getTypeName()));
		
		// Construct the status bar and show or hide it based on user
		// preferences.
		
		if (this.content instanceof ViewerPanel)
		{
			this.statusBar = new TripleLabelPanel(this.model.
				getDocument(), this.model.getSettings(), this.
				getStatusBarSide());
		}
		else
		{
			this.statusBar = new ObjectCountPanel(this.model.
				getDocument(), this.model.getSettings(), this.getStatusBarSide());
		}
		this.setStatusBarVisible(UserPreferences.isStatusBarShown(this.getTypeName()));
		
		// Set the content pane into the document window.
		
		this.setContentPane(this.buildContentPanel());
		
		// With the system look and feel, turn off double buffering of the
		// root pane and associate the document file with this window.
		
		if (AppUtils.isSystemLookAndFeel())
		{
			this.getRootPane().setDoubleBuffered(false);
			this.getRootPane().putClientProperty("Window.documentFile",
				this.model.getDocument().file);
		}
		
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.pack();
		
		// Size the document window according to its type.
		
		switch (type)
		{
			case 0: {
				break;}
			case 1: {
				this.setSize(755, 566);	
				break;}			
			case 2: {
				this.setSize(750, 266);	
				break;}			
			case 3: {
				this.setSize(250, 366);	
				break;}			
			case 4: {
				this.setResizable(false);
				break;}
			case 5: {
				this.setSize(400, 500);	
				break;}
			default: {
				throw new IllegalArgumentException("Unrecognized type");}
		}
		
		// Update the modified state of the document window.
		
		this.updateModified();
		
		// Create the palette for viewer document windows and place it to
		// the left of the content.
		
		if (type == 1)
		{
			String title = Platform.untitledPalettes ? "" : AppUtils.
				getBundleText("Resources/Bundles/Label/Label", "Tools");
			
			// The menu controller creates the palette component once.
			
			if (this.menus.paletteComponent == null)
			{
				this.menus.paletteComponent = this.menus.factory.
					createPanel(4, true);
			}
			JComponent component = this.menus.paletteComponent;
			component.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			
			// Put the component into a palette that is owned by this
			// document window.
			
			Window window;
			if (Platform.windowPalettes)
			{
				OwnedWindow paletteWindow = new OwnedWindow(this);
				window = paletteWindow;
				paletteWindow.setTitle(title);
				paletteWindow.setFollowsOwner(true);
				paletteWindow.setHidesWithOwner(true);
			}
			else
			{
				OwnedDialog paletteDialog = new OwnedDialog(this);
				window = paletteDialog;
				paletteDialog.setDefaultCloseOperation(HIDE_ON_CLOSE);
				paletteDialog.setTitle(title);
				if (Platform.untitledPalettes
					|| Platform.utilityPalettes)
				{
					paletteDialog.setType(Window.Type.UTILITY);
				}
				paletteDialog.setFollowsOwner(true);
				paletteDialog.setHidesWithOwner(true);
			}
			window.add(component);
			window.pack();
			this.palette = window;
			this.palette.addWindowListener(new HideOnCloseListener(this));
			
			// Show or hide the palette based on user preferences and place
			// it to the left of the top of the content.
			
			this.setPaletteVisible(UserPreferences.isToolPaletteShown(this.
				getTypeName()));
			this.placeWindow(this.palette, new Point(-this.palette.getWidth() -
				1, 0));
		}
		
		// Listen for component events of this document window.
		
		this.addComponentListener(new MinimumSizeListener(this));
		
		// Give the viewer content the focus, or set the default button of
		// the object content.
		
		if (this.content instanceof ViewerPanel)
		{
			((ViewerPanel) this.content).requestFocusInWindow();
		}
		else if (this.content instanceof ColorPickerSplitPanel)
		{
			ColorPickerSplitPanel dialog = (ColorPickerSplitPanel)
				this.content;
			this.getRootPane().setDefaultButton(dialog.getEditButton());
		}
			
		// Update the action enabling state.
		
		this.menus.factory.refreshEnabled();
		
		// Fill in the menus and add listeners for the events.
		
		this.refreshAll();
		
		this.model.getDocument().particles.addListener(this);
		this.model.getDocument().parameters.addSettingsListener(this);
		this.getNotes().addListener(this);
		this.model.getSettings().addListener(this);
		this.content.getSelection().addListener(this);
	}
	
	/**
	 * @see Object#finalize
	 */
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	/**
	 * Returns the name of this object's class.
	 * 
	 * @return
	 *  A string that is the name of this object's class.
	 */
	public final String toString()
	{
		return this.getClass().getName();
	}
	
	/**
	 * Returns the name of this document window.
	 * 
	 * @return
	 *  A string that contains this document window's name.
	 * 
	 * @see #setName setName
	 */
	public final String getName()
	{
		return super.getName();
	}
	
	/**
	 * Sets the name of this document window and updates the window title.
	 * 
	 * @see #getName getName
	 */
	public final void setName(String name)
	{
		super.setName(name);
		
		// Update the window title that shows the document name and this
		// window's name.
		
		String title = this.model.getDocument().getName4() + ": " + name;
		if (!AppUtils.isScreenMenuBarEnabled())
		{
			title += " - SyviDor";
		}
		this.setTitle(title);
	}
	
	/**
	 * Adds a specified window listener.
	 * 
	 * @param  listener
	 *  The window listener that listens to events of this
	 *  document window.
	 * 
	 * @see UnitsWindowListener
	 * @see NotesWindowListener
	 */
	public final synchronized void addWindowListener(WindowListener listener)
	{
		// Remove and add so that this object is in only one instance.
		
		super.removeWindowListener(listener);
		super.addWindowListener(listener);
	}
	
	/**
	 * Disposes of this document window, releasing resources.
	 */
	public final void dispose()
	{
		this.model.getDocument().particles.removeListener(this);
		this.model.getDocument().parameters.removeSettingsListener(this);
		this.getNotes().removeListener(this);
		this.model.getSettings().removeListener(this);
		this.content.getSelection().removeListener(this);
		
		if (this.type == 1)
		{
			this.palette.dispose();
		}
		
		AppUtils.removeComponentsExcept(this);
		super.dispose();
		
		// Run the finalizer and schedule the garbage collector.
		
		System.runFinalization();
		System.gc();
	}
	
	/**
	 * Brings this document window to the front of other application
	 * windows and de-iconifies it if it is iconified.
	 */
	public final void toFront()
	{
		super.toFront();
		
		// If this document window is iconified, then de-iconify this
		// document window.
		
		this.setExtendedState(this.getExtendedState() & ~ICONIFIED);
	}
	
	/**
	 * Returns the title of this document window.
	 * 
	 * @see #setName setName
	 */
	public final String getTitle()
	{
		return super.getTitle();
	}
	
	/**
	 * Invoked by the particle set when a change is made, forwarding the
	 * event to the menu controller, the content, and the status bar.
	 * 
	 * @param event
	 *  A family event that describes the event.
	 */
	public final void familyChanged(FamilyEvent event)
	{
		// Kind 4 changes the modified state of the document.
		if (event.getKind() == 4)
		{
			this.updateModified();
		}
		
		this.menus.familyChanged(event);
		this.content.familyChanged(event);
		this.statusBar.familyChanged(event);
	}
	
	/**
	 * Invoked by the parameters object when its state changes.
	 * 
	 * @param notice
	 *  A notice about the change that occurred.
	 */
	public final void settingsChanged(SettingsChange notice)
	{
		// Kind 10 changes the modified state of the document.
		if (notice.getChangeType() == 10)
		{
			this.updateModified();
		}
	}
	
	/**
	 * Invoked when the notes change. The event is forwarded to the text
	 * panel if that is the content of this document window.
	 * 
	 * @param event
	 *  A refresh event that describes the change that needs to be updated.
	 */
	public final void notesChanged(RefreshEvent event)
	{
		// Kind 1 changes the modified state of the document.
		if (event.getKind() == 1)
		{
			this.updateModified();
		}
		
		if (this.content instanceof TextPanel)
		{
			((TextPanel) this.content).notesChanged(event);
		}
	}
	
	/**
	 * Invoked when the units change. The event is forwarded to the content
	 * and the status bar.
	 * 
	 * @param event
	 *  A notice that describes the change in the units.
	 */
	public final void unitsChanged(UnitChangeEvent event)
	{
		// Change type 1 changes the modified state of the document.
		if (event.getChangeType() == 1)
		{
			this.updateModified();
		}
		
		this.content.applyData(event);
		this.statusBar.unitsChanged(event);
	}
	
	/**
	 * Invoked when the selection changes. Object document windows take the
	 * name of the first selected particle. The event is forwarded to the
	 * menu controller and the status bar.
	 * 
	 * @param event
	 *  A notice about the change in the set.
	 */
	public final void onSetChanged(SetChangeEvent event)
	{
		if (this.type == 0)
		{
			FamilyNode particle =this.model.getDocument().particles.getFamilyByKey(
				event.getSet().singleElement());
			
			if (particle == null)
			{
				this.setName("");
			}
			else
			{
				this.setName(particle.getProperties().getName());
			}
		}
		
		this.menus.onSetChanged(event);
		this.statusBar.onSetChanged(event);
	}
	
	/**
	 * Restores the state of this document window from an input stream.
	 * Record versions 6, 7, and 8 are supported.
	 * 
	 * @throws UnknownRecordException
	 *  Thrown if the record version is not supported.
	 * 
	 * @see #write write
	 */
	public final void read(DataInput input) throws IOException
	{
		byte result = input.readByte();
		
		switch (result)
		{
			case 8:
			{
				// Read the content state.
				
				this.content.readState(input);
				
				// Read the paper and orientation of the page format.
				
				Paper paper = new Paper();
				paper.setSize(input.readDouble(), input.readDouble());
				paper.setImageableArea(input.readDouble(), input.readDouble(),
					input.readDouble(), input.readDouble());
				this.pageFormat.setPaper(paper);
				this.pageFormat.setOrientation(input.readInt());
				
				// Read the window name, position, size, extended state, and
				// visibility.
				
				this.setName(input.readUTF());
				this.setLocation(input.readInt(), input.readInt());
				this.setSize(input.readInt(), input.readInt());
				this.setExtendedState(input.readInt());
				this.setVisible(input.readBoolean());
				
				// For viewer document windows, read the palette visibility and
				// location.
				
				if (this.type == 1)
				{
					this.setPaletteVisible(input.readBoolean());
					this.palette.setLocation(input.readInt(), input.
						readInt());
				}
				
				// Update and refresh the menus.
				
				this.menus.factory.refreshEnabled();
				this.refreshAll();
				
				break;
			}
			case 7:
			{
				// Read the content state.
				
				this.content.readState(input);
				
				// Read the paper and orientation of the page format.
				
				Paper paper = new Paper();
				paper.setSize(input.readDouble(), input.readDouble());
				paper.setImageableArea(input.readDouble(), input.readDouble(),
					input.readDouble(), input.readDouble());
				this.pageFormat.setPaper(paper);
				this.pageFormat.setOrientation(input.readInt());
				
				// Read the window name, position, size, visibility, and
				// palette visibility and location.
				
				this.setName(input.readUTF());
				this.setLocation(input.readInt(), input.readInt());
				this.setSize(input.readInt(), input.readInt());
				this.setVisible(input.readBoolean());
				if (input.readBoolean())
				{
					// Read the palette location data.
					
					int x = input.readInt();
					int y = input.readInt();
					
					if (this.type == 1)
					{
						this.setPaletteVisible(true);
						this.palette.setLocation(x, y);
					}
				}
				
				// Update and refresh the menus.
				
				this.menus.factory.refreshEnabled();
				this.refreshAll();
				
				break;
			}
			case 6:
			{
				// Read the content state.
				
				this.content.readState(input);
				
				// Read the paper and orientation of the page format.
				
				Paper paper = new Paper();
				paper.setSize(input.readDouble(), input.readDouble());
				paper.setImageableArea(input.readDouble(), input.readDouble(),
					input.readDouble(), input.readDouble());
				this.pageFormat.setPaper(paper);
				this.pageFormat.setOrientation(input.readInt());
				
				// Read the window name, position, size, and visibility. The
				// palette visibility comes from the user preferences.
				
				this.setName(input.readUTF());
				this.setLocation(input.readInt(), input.readInt());
				this.setSize(input.readInt(), input.readInt());
				this.setVisible(input.readBoolean());
				if (this.type == 1)
				{
					this.setPaletteVisible(UserPreferences.isToolPaletteShown(
						this.getTypeName()));
				}
				
				// Update and refresh the menus.
				
				this.menus.factory.refreshEnabled();
				this.refreshAll();
				
				break;
			}
			default:
			{
				throw new UnknownRecordException(result);
			}
		}
	}
	
	/**
	 * Saves the state of this document window to an output stream.
	 * 
	 * @see #read read
	 */
	public final void write(DataOutput output) throws IOException
	{
		output.writeByte(8);
		
		// Write the content state.
		
		this.content.writeState(output);
		
		// Save the paper and orientation of the page format.
		
		output.writeDouble(this.pageFormat.getWidth());
		output.writeDouble(this.pageFormat.getHeight());
		output.writeDouble(this.pageFormat.getImageableX());
		output.writeDouble(this.pageFormat.getImageableY());
		output.writeDouble(this.pageFormat.getImageableWidth());
		output.writeDouble(this.pageFormat.getImageableHeight());
		output.writeInt(this.pageFormat.getOrientation());
		
		// Write the name of this document window.
		
		output.writeUTF(this.getName());
		
		// Save the size and position of the document window. Do this by
		// temporarily reverting to the normal bounds.
		
		int state = this.getExtendedState();
		this.setExtendedState(JFrame.NORMAL);
		output.writeInt(this.getX());
		output.writeInt(this.getY());
		output.writeInt(this.getWidth());
		output.writeInt(this.getHeight());
		this.setExtendedState(state);
		output.writeInt(state);
		
		// Write a boolean flag that is true if the document window is
		// visible.
		
		output.writeBoolean(this.isVisible());
		
		// Write some extra information for viewer document windows.
		
		if (this.type == 1)
		{
			// Write the palette status, location.
			
			output.writeBoolean(this.isPaletteVisible());
			output.writeInt(this.palette.getX());
			output.writeInt(this.palette.getY());
		}
	}
	
	/**
	 * Returns the selection of the content of this document window.
	 * 
	 * @return
	 *  The set of keys of the selected particles.
	 * 
	 * @see #countSelectedItems countSelectedItems
	 * @see #setTarget setTarget
	 * @see #selectAll selectAll
	 */
	public final ObservableIntSet getSelection()
	{
		return this.content.getSelection();
	}
	
	/**
	 * Selects all the particles in this document window.
	 * 
	 * @see #getSelection getSelection
	 * @see #setTarget setTarget
	 */
	public final void selectAll()
	{
		this.content.selectAll();
	}
	
	/**
	 * Clears the selection of selected particles.
	 * 
	 * @see #getSelection getSelection
	 * @see #selectAll selectAll
	 */
	public final void update()
	{
		this.content.clearSelection();
	}
	
	/**
	 * Selects a specified particle in the document window.
	 * 
	 * @param particle
	 *  The object to select.
	 * 
	 * @see #getSelection getSelection
	 * @see #selectAll selectAll
	 */
	public final void setTarget(CelestialBody particle)
	{
		this.content.selectObject(particle);
	}
	
	/**
	 * Prints a page of the content of this document window.
	 * 
	 * @see Printable#print print
	 */
	public final int print(Graphics g, PageFormat pf, int k) throws
		PrinterException
	{
		return this.content.print(g, pf, k);
	}
	
	/**
	 * Returns the type of this document window.
	 * 
	 * @return
	 *  0 for object, 1 for view, 2 for table, 3 for structure, 4 for units,
	 *  and 5 for notes.
	 * 
	 * @see #getTypeName getTypeName
	 * @see #getModel getModel
	 */
	public final int getFrameType()
	{
		return this.type;
	}
	
	/**
	 * Returns the name of the type of this document window, such as Object,
	 * View, Table, Structure, Units, or Notes.
	 * 
	 * @return
	 *  A string that names the type of this document window.
	 * 
	 * @throws AssertionError
	 *  Thrown if the window type in this object is not recognized.
	 */
	public final String getTypeName()
	{
		switch (this.type)
		{
			case 0: {
				return "Object";}			
			case 1: {
				return "View";}
			case 2: {
				return "Table";}
			case 3: {
				return "Structure";}
			case 4: {
				return "Units";}
			case 5:
			{
				return "Notes";
			}
			default: {
				throw new AssertionError(this.type);
			}
		}
	}

	/**
	 * Returns the localized name of the type of this document window.
	 * 
	 * @return
	 *  A localized label for this document window type.
	 * 
	 * @throws AssertionError
	 *  Thrown if the window type in this object is not recognized.
	 */
	public final String getTypeLabel()
	{
		switch (this.type)
		{
			case 0: {
				return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Object");}			
			case 1: {
				return AppUtils.getBundleText("Resources/Bundles/Label/Label", "View");}
			case 2: {
				return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Table");}
			case 3: {
				return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Structure");}
			case 4: {
				return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Units");}
			case 5:
			{
				return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Notes");
			}
			default: {
				throw new AssertionError(this.type);
			}
		}
	}
	
	/**
	 * Returns an indication if this document window is in full-screen mode.
	 * 
	 * @return
	 *  A value <code>true</code> if this document window is
	 *  currently in full-screen mode, is <code>false</code> if this
	 *  document window is currently in normal mode.
	 * 
	 * @see #setFullScreen setFullScreen
	 */
	public final boolean isFullScreen()
	{
		return this.fullScreen;
	}
	
	/**
	 * Returns the model, which is the non-UI part in the MVC design, of this
	 * document window.
	 * 
	 * @see #getFrameType getFrameType
	 */
	public final StarDocument getModel()
	{
		return this.model;
	}
	
	/**
	 * Returns the content object in the center of this document window.
	 * 
	 * @return
	 *  The user interface object that depends on the type of this document
	 *  window.
	 * 
	 * @see #getStatusBar getStatusBar
	 * @see #getModel getModel
	 * @see #getFrameType getFrameType
	 */
	public final SceneObject getContent()
	{
		return this.content;
	}
	
	/**
	 * Returns the status bar of this document window.
	 * 
	 * @see #isStatusBarVisible isStatusBarVisible
	 */
	public final ObjectCountPanel getStatusBar()
	{
		return this.statusBar;
	}
	
	/**
	 * Returns the document of the model.
	 * 
	 * @see #getUnitSet getUnitSet
	 * @see #getStyleSet getStyleSet
	 * @see #getSettings getSettings
	 */
	public final Simulation getDocument()
	{
		return this.model.getDocument();
	}
	
	/**
	 * Returns the particles of the document.
	 * 
	 * @see #getStyleSet getStyleSet
	 * @see #getDocument getDocument
	 */
	public final FamilySet getUnitSet()
	{
		return this.model.getDocument().particles;
	}
	
	/**
	 * Returns the parameters of the document.
	 * 
	 * @see #getUnitSet getUnitSet
	 * @see #getDocument getDocument
	 */
	public final Parameters getStyleSet()
	{
		return this.model.getDocument().parameters;
	}
	
	/**
	 * Returns the notes of the document.
	 * 
	 * @see #getDocument getDocument
	 */
	public final LabeledModel getNotes()
	{
		return this.model.getDocument().view;
	}
	
	/**
	 * Returns the settings of the model.
	 * 
	 * @see #getNotes getNotes
	 * @see #getDocument getDocument
	 * @see #getUnitSet getUnitSet
	 * @see #getStyleSet getStyleSet
	 */
	public final UnitSystem getSettings()
	{
		return this.model.getSettings();
	}
	
	/**
	 * Returns the unit 37 of the settings if the document's format type is 0,
	 * or the unit 36 otherwise.
	 * 
	 * @see #getSettings getSettings
	 */
	public final Unit getUnitSetting()
	{
		return this.model.getSettings().getUnit(
			this.isMetric() ? 37 : 36);
	}
	
	/**
	 * Returns the undo manager of the model.
	 */
	public final NotifyingUndoManager getUndoManager()
	{
		return this.model.getUndoManager();
	}
	
	/**
	 * Returns an indication if the palette is visible.
	 * 
	 * @return
	 *  A value <code>true</code> if this is a viewer document window and its
	 *  palette is visible, or <code>false</code> otherwise.
	 *  
	 * @see #setPaletteVisible setPaletteVisible
	 */
	public final boolean isPaletteVisible()
	{
		return this.type == 1 &&
			this.palette.isVisible();
	}
	
	/**
	 * Returns an indication if the toolbar is visible.
	 * 
	 * @see #setToolBarVisible setToolBarVisible
	 */
	public final boolean isToolBarVisible()
	{
		return this.toolBar.isVisible();
	}
	
	/**
	 * Returns an indication if the status bar is visible.
	 * 
	 * @see #setStatusBarVisible setStatusBarVisible
	 */
	public final boolean isStatusBarVisible()
	{
		return this.statusBar.isVisible();
	}
	
	/**
	 * Enables and disables full-screen mode for this document window. While
	 * this document window is in full-screen mode, the other windows are
	 * hidden. If this document window already has the specified full-screen
	 * state, or full-screen mode is not supported, then this method does
	 * nothing.
	 * 
	 * @param mode
	 *  A value <code>true</code> if full-screen mode is to be
	 *  enabled, or <code>false</code> if full-screen mode is to be
	 *  disabled.
	 * 
	 * @see #isFullScreen isFullScreen
	 */
	public final void setFullScreen(boolean mode)
	{
		// If this frame already has the specified full-screen state then do
		// nothing.
		
		if (mode == this.fullScreen)
		{
			return;
		}
		
		GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().
			getDefaultScreenDevice();
		
		if (mode)
		{
			if (gd.isFullScreenSupported())
			{
				this.fullScreen = mode;
				
				// Hide all the windows.
				
				int i = Application2.windowManager.getWindowCount();
				while (--i >= 0)
				{
					Application2.windowManager.getWindow(i).setVisible(false);
				}
				
				// Remove the menu bar.
				
				if (AppUtils.isScreenMenuBarEnabled())
				{
					MacApplication.setEnabled(false);
				}
				
				this.setJMenuBar(null);
				
				// Make the content the content pane.
				
				this.content.getParent().remove(this.content);					
				this.setContentPane(this.content);
				
				// Release the native resources of the frame so that its
				// decoration can be changed.
				
				super.dispose();
				
				// Make the document window undecorated and full screen.
				
				this.setUndecorated(true);
				gd.setFullScreenWindow(this);
				this.setResizable(false);
				this.setVisible(true);
			}
		}
		else if (gd.getFullScreenWindow() != null)
		{
			this.fullScreen = mode;
			
			// Show all the windows.
			
			int i = Application2.windowManager.getWindowCount();
			while (--i >= 0)
			{
				Application2.windowManager.getWindow(i).
					setVisible(true);
			}
			
			// Install the menu bar again.
			
			if (AppUtils.isScreenMenuBarEnabled())
			{
				MacApplication.setEnabled(true);
			}
			
			this.setJMenuBar(this.menus.getMenuBar());
			
			// Rebuild the content pane.
			
			this.setContentPane(this.buildContentPanel());
			
			// Release the native resources of the frame so that its
			// decoration can be changed.
			
			super.dispose();
			
			// Make the document window decorated, resizable, and visible
			// again.
			
			this.setUndecorated(false);
			gd.setFullScreenWindow(null);
			this.setResizable(true);
			this.setVisible(true);
		}
	}
	
	/**
	 * Displays or hides the palette.
	 * 
	 * @param visible
	 *  A value <code>true</code> if the palette is to be shown.
	 *  A value <code>false</code> if the palette is to be hidden.
	 * 
	 * @see #isPaletteVisible isPaletteVisible
	 */
	public final void setPaletteVisible(boolean visible)
	{
		this.palette.setVisible(visible);
	}
	
	/**
	 * Displays or hides the document window toolbar.
	 * 
	 * @param visible
	 *  A value <code>true</code> if the toolbar is to be shown.
	 *  A value <code>false</code> if the toolbar is to be hidden.
	 * 
	 * @see #isToolBarVisible isToolBarVisible
	 */
	public final void setToolBarVisible(boolean visible)
	{
		this.toolBar.setVisible(visible);
	}
	
	/**
	 * Displays or hides the document window status bar.
	 * 
	 * @param visible
	 *  A value <code>true</code> if the status bar is to be shown.
	 *  A value <code>false</code> if the status bar is to be hidden.
	 * 
	 * @see #isStatusBarVisible isStatusBarVisible
	 */
	public final void setStatusBarVisible(boolean visible)
	{
		this.statusBar.setVisible(visible);
	}

	/**
	 * Returns the number of selected keys that belong to particles of the
	 * document.
	 * 
	 * @return
	 *  The number of selected particles.
	 * 
	 * @see #getSelection getSelection
	 * @see #getSingleSelection getSingleSelection
	 */
	public final int countSelectedItems()
	{
		FamilySet set = this.getUnitSet();
		ObservableIntSet selection = this.content.getSelection();
		int count = 0;
		
		for (Integer key : (Iterable<Integer>) selection)
		{
			if (set.containsKey(key))
			{
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Returns the selected particle if exactly one particle of the document
	 * is selected in this document window.
	 * 
	 * @return
	 *  A particle that is the only particle selected in this document
	 *  window, or <code>null</code> if more or fewer than one particle is
	 *  selected.
	 * 
	 * @see #getSelection getSelection
	 * @see #countSelectedItems countSelectedItems
	 */
	public final FamilyNode getSingleSelection()
	{
		FamilySet set = this.getUnitSet();
		ObservableIntSet selection = this.content.getSelection();
		FamilyNode particle = null;
		
		for (Integer key : (Iterable<Integer>) selection)
		{
			int index = set.findIndexByKey(key);
			if (index < 0)
			{
				continue;
			}
			
			if (particle != null)
			{
				particle = null;
				break;
			}
			
			particle = set.getFamily(index);
		}
		
		return particle;
	}
	
	/**
	 * Returns an iterator over the selected particles of the document in this
	 * document window. This operation does no copying.
	 * 
	 * @return
	 *  An iterator over the selected particles.
	 */
	public final Iterator iterator2()
	{
		FamilySet set = this.getUnitSet();
		Iterator i = this.content.getSelection().
			iterator();
		
		return new NodeIterator(i, set);
	}
	
	/**
	 * Records an edit of the document with a specified caption.
	 * 
	 * @param caption
	 *  The caption of the edit that is to be recorded.
	 * 
	 * @see #markChanged markChanged
	 */
	public final void setCaption(String caption)
	{
		this.model.recordEdit(caption);
	}
	
	/**
	 * Calls the model's undo method.
	 * 
	 * @see #setCaption setCaption
	 */
	public final void markChanged()
	{
		this.model.undo();
	}
	
	/**
	 * Returns a copy of this document window object by writing its state to
	 * a byte array and reading it into a new window.
	 * 
	 * @return
	 *  A new window object.
	 */
	public final DocumentWindow duplicate()
	{
		DocumentWindow dup = new DocumentWindow(this.type, this.model);
		
		try
		{
			// Write the state of this object into a byte array.
			
			ByteArrayOutputStream outputStream =
				new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(outputStream);			
			this.write(output);
			
			// Read the state into the new window.
			
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
				outputStream.toByteArray());
			DataInputStream input =
				new DataInputStream(inputStream);
			dup.read(input);
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}
		
		return dup;
	}
	
	/**
	 * Marks the root pane as modified if the model has unsaved changes.
	 */
	private void updateModified()
	{
		// Set whether the frame has modified content or not.
		
		this.getRootPane().putClientProperty("windowModified",
			Boolean.valueOf(this.model.hasUnsavedChanges()));
	}
	
	/**
	 * Refreshes the menu controller.
	 * 
	 * @see #updateMenus updateMenus
	 */
	public final void refreshMenus()
	{
		this.menus.refresh();
	}
	
	/**
	 * Updates the action enabling state of the menus.
	 * 
	 * @see #refreshAll refreshAll
	 */
	public final void updateMenus()
	{
		this.menus.factory.refreshEnabled();
	}
	
	/**
	 * Refreshes the content of the menus.
	 * 
	 * @see #updateMenus updateMenus
	 */
	public final void refreshAll()
	{
		this.menus.factory.refreshChecked();
	}
	
	/**
	 * Returns whether the document's format type is 0.
	 */
	private boolean isMetric()
	{
		return this.model.getDocument().formatType == 0;
	}
	
	/**
	 * Positions a window relative to the location of the content inside this
	 * document window.
	 * 
	 * @param window
	 *  The window that is to be positioned.
	 * 
	 * @param location
	 *  The location of the window, specified in the coordinate system of the
	 *  content in this document window. This point is modified.
	 */
	private void placeWindow(Window window, Point location)
	{
		Container parent = this.content;
		
		do
		{
			// Add the offset of each container up to this document window.
			
			location.x += parent.getX();
			location.y += parent.getY();
			
			parent = parent.getParent();
		}
		while (parent != this);
		window.setLocation(location);
	}
	
	/**
	 * Returns 0 if the status bar of this document window is placed at the
	 * top (0) or bottom (2), or 1 otherwise.
	 */
	private int getStatusBarSide()
	{
		int side = UserPreferences.getStatusBarPosition(this.getTypeName());
		
		if (side != 0 && side != 2)
		{
			return 1;
		}
		return 0;
	}
	
	/**
	 * Creates and returns a panel that arranges the toolbar, the content,
	 * and the status bar of this document window.
	 */
	private JPanel buildContentPanel()
	{
		final boolean Mac_OS_X =
			AppUtils.isSystemLookAndFeel();
		final boolean OSX_GROW_BOX =
			Mac_OS_X && Boolean.getBoolean("apple.awt.showGrowBox");
		
		// Room to leave for the grow box.
		
		int gb = OSX_GROW_BOX ? 15 : 0;
		
		this.contentPanel = new JPanel(new BorderLayout());
		this.contentPanel.add(this.content, BorderLayout.CENTER);
		
		if (AppUtils.jarContains(HelpStrings.helpText))
		{
			// Leave room for the grow box if the status bar is at the
			// bottom.
						
			int side = UserPreferences.getStatusBarPosition(this.
				getTypeName());
						
			if (side == 2)
			{
				this.statusBar.setBorder(BorderFactory.createEmptyBorder(0, 3,
					0, gb + 3));
			}
			else
			{
				this.statusBar.setBorder(BorderFactory.createEmptyBorder(0, 3,
					0, 3));
			}
			
			// Map the position to a border layout constraint.
			
			String location = null;
			switch (side)
			{
				case 0: {
					location = BorderLayout.NORTH;
					break;
				}
				case 1: {
					location = BorderLayout.WEST;
					break;
				}
				case 2: {
					location = BorderLayout.SOUTH;
					break;
				}
				case 3: {
					location = BorderLayout.EAST;
					break;
				}
			}
						
			this.contentPanel.add(this.statusBar, location);
		}
		
		final JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.setOpaque(true);
		
		if (AppUtils.jarContains(HelpStrings.helpText))
		{
			// Leave room for the grow box if the toolbar is at the bottom or
			// on the right.
			
			int side = UserPreferences.getToolBarPosition(this.
				getTypeName());			
						
			if (side == 2)
			{
				this.toolBar.setBorder(
					BorderFactory.createEmptyBorder(0, 0, 0, gb));
			}
			else if (side == 3)
			{
				this.toolBar.setBorder(
					BorderFactory.createEmptyBorder(0, 0, gb, 0));
			}
			
			// Map the position to a border layout constraint.
			
			String location = null;
			switch (side)
			{
				case 0: {
					location = BorderLayout.NORTH;
					break;
				}
				case 1: {
					location = BorderLayout.WEST;
					break;
				}
				case 2: {
					location = BorderLayout.SOUTH;
					break;
				}
				case 3: {
					location = BorderLayout.EAST;
					break;
				}
			}
						
			contentPane.add(this.toolBar, location);
		}
		
		contentPane.add(this.contentPanel, BorderLayout.CENTER);
		
		// Install the garbage collection keyboard shortcut.
	
		contentPane.getInputMap(
			JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				AppUtils.createMenuKeyStroke(KeyEvent.VK_DELETE,
					KeyEvent.ALT_MASK), "GC");
		
		contentPane.getActionMap().put("GC",
			new GarbageCollectAction());
		
		return contentPane;
	}
	
}
