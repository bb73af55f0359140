package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rules of the document's other windows and tools: the Window menu's windows, table sorting, scrolling
 * and export, the Object window, the context menu (Find, Help) and status bar, movies, ephemeris rows,
 * licence entry, the About window.
 */
class WindowsTest
{
	/** Three bodies named c, a, b with the values 3, 1, 2, in that model order. */
	private static DefaultTableModel bodies()
	{
		return new DefaultTableModel(new Object[][] { { "c", 3 }, { "a", 1 }, { "b", 2 } }, new Object[] { "Name", "Value" })
		{
			@Override
			public Class<?> getColumnClass(int column)
			{
				return column == 0 ? String.class : Integer.class;
			}
		};
	}

	/**
	 * Sorting by a column orders the rows by its values and maps view rows to model rows both
	 * ways; toggling the order reverses them.
	 */
	@Test
	void sortedModelOrdersRowsByColumn()
	{
		SortTableModel model = new SortTableModel(bodies());

		model.sort(1, true);
		assertEquals(1, model.getValueAt(0, 1));
		assertEquals(2, model.getValueAt(1, 1));
		assertEquals(3, model.getValueAt(2, 1));
		assertEquals(1, model.toModelRow(0));
		assertEquals(0, model.toViewRow(1));
		assertEquals(2, model.toViewRow(0));

		model.toggleOrder();
		assertFalse(model.isAscending());
		assertEquals("c", model.getValueAt(0, 0));
		assertEquals("a", model.getValueAt(2, 0));
		assertEquals(0, model.toViewRow(0));
	}

	/**
	 * A table keeps the same bodies selected when it is sorted by another column or its order is
	 * reversed.
	 */
	@Test
	void sortingTableKeepsSelectedRows()
	{
		SortableTable table = new SortableTable(new SortTableModel(bodies()));
		table.sortByColumn(1, true);
		// Select "a" (value 1), at the top while sorted by value.
		table.getSelectionModel().setSelectionInterval(0, 0);

		table.sortByColumn(0, false);
		assertEquals(0, table.getSortColumn());
		int row = table.getSelectedRow();
		assertEquals("a", table.getValueAt(row, 0));
		assertEquals(2, row);

		table.reverseSortOrder();
		row = table.getSelectedRow();
		assertEquals("a", table.getValueAt(row, 0));
		assertEquals(0, row);
		assertEquals(1, table.toModelRow(row));
	}

	/** The big-endian int at offset i of a QuickTime file; AVI fields are little-endian. */
	private static int intAt(byte[] d, int i, boolean bigEndian)
	{
		ByteBuffer b = ByteBuffer.wrap(d, i, 4);
		return bigEndian ? b.getInt() : Integer.reverseBytes(b.getInt());
	}

	private static int find(byte[] d, String tag, int from)
	{
		byte[] t = tag.getBytes();
		for (int i = from; i + t.length <= d.length; i++)
		{
			int k = 0;
			while (k < t.length && d[i + k] == t[k])
				k++;
			if (k == t.length)
				return i;
		}
		return -1;
	}

	/**
	 * Create Movie: the AVI (FileSink) and QuickTime (FileSource) files, with JPEG or PNG frames,
	 * hold every frame they were given, at the size given.
	 */
	@Test
	void moviesHoldEveryFrameGiven(@TempDir Path dir) throws Exception
	{
		for (int imageFormat = 0; imageFormat < 2; imageFormat++)
			for (int codec = 0; codec < 2; codec++)
			{
				File file = dir.resolve("movie" + imageFormat + codec + (codec == 0 ? ".avi" : ".mov")).toFile();
				FrameWriter writer = CreateMovieAction.createWriter(imageFormat, codec, file);
				for (int i = 0; i < 5; i++)
					writer.writeFrame(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB));
				writer.sink.finish();
				byte[] d = Files.readAllBytes(file.toPath());
				String what = file.getName();
				if (codec == 0)
				{
					assertEquals("AVI ", new String(d, 8, 4), what);
					int avih = find(d, "avih", 0) + 8;
					assertEquals(5, intAt(d, avih + 16, false), what);
					assertEquals(64, intAt(d, avih + 32, false), what);
					assertEquals(48, intAt(d, avih + 36, false), what);
					// Each frame is one chunk of the movi list; raw frames are 3 bytes a pixel.
					String id = imageFormat == 0 ? "00dc" : "00db";
					int frames = 0;
					int end = find(d, "idx1", 0);
					for (int i = find(d, "movi", 0) + 4; i < end; i += 8 + ((intAt(d, i + 4, false) + 1) & ~1))
					{
						assertEquals(id, new String(d, i, 4), what);
						if (imageFormat == 1)
							assertEquals(64 * 48 * 3, intAt(d, i + 4, false), what);
						frames++;
					}
					assertEquals(5, frames, what);
				}
				else
				{
					int stsd = find(d, "stsd", 0);
					assertEquals(imageFormat == 0 ? "jpeg" : "raw ", new String(d, stsd + 16, 4), what);
					assertEquals(5, intAt(d, find(d, "stsz", 0) + 12, true), what);
				}
			}
	}

	/**
	 * Generate Ephemeris: a row is made for an object in every direction around the observer,
	 * including those whose longitude lies past pi.
	 */
	@Test
	void ephemerisRowsInEveryDirection()
	{
		for (int k = 0; k < 12; k++)
		{
			double a = k * Math.PI / 6;
			SingleBody subject = new SingleBody();
			subject.luminosity = 1.0;
			subject.getPosition().set(1e11 * Math.cos(a), 1e11 * Math.sin(a), 1e9);
			BodyView seen = new BodyView(subject);
			EphemerisRow row = new EphemerisRow(seen, LocationList.earthCenter, 0.0);
			assertTrue(row.equatorial.longitude >= 0 && row.equatorial.longitude < 2 * Math.PI, "direction " + k);
		}
	}

	/**
	 * Generate Ephemeris: right ascension and declination are equatorial. The Sun seen from the
	 * Earth on 2000 Jan 1 (ecliptic longitude 280.4 degrees) stands at 18h45m, -23.0 degrees, and a
	 * body moving along the ecliptic at the equinox heads 66.6 degrees east of north. From 45N 10E a
	 * body due east and 30 degrees up stands at azimuth 90, in the ephemeris as in the Horizontal
	 * row of the Object and Star windows; its altitude is an angle, and it rises faster than it
	 * moves south, in angular rates.
	 */
	@Test
	void ephemerisShowsEquatorialAndHorizontalValues()
	{
		double a = Math.toRadians(280.37);
		SingleBody sun = new SingleBody();
		sun.luminosity = 3.846e26;
		sun.getPosition().set(1.47e11 * Math.cos(a), 1.47e11 * Math.sin(a), 0.0);
		EphemerisRow row = new EphemerisRow(new BodyView(sun), LocationList.earthCenter, 0.0);
		assertEquals(18.75, Math.toDegrees(row.equatorial.longitude) / 15, 0.01);
		assertEquals(-23.0, Math.toDegrees(row.equatorial.latitude), 0.05);

		sun.getPosition().set(1e12, 0.0, 0.0);
		sun.getVelocity().set(0.0, 1e4, 0.0);
		row = new EphemerisRow(new BodyView(sun), LocationList.earthCenter, 0.0);
		assertEquals(66.56, Math.toDegrees(row.equatorial.positionAngle), 0.05);
		assertTrue(row.equatorial.longitudeMotion > row.equatorial.latitudeMotion && row.equatorial.latitudeMotion > 0);

		double time = 2451545.0 * 86400.0;
		Location place = new Location("Place", Math.toRadians(45), Math.toRadians(10), 0.0);
		// The place's axes point north, west and up.
		Matrix3x3 axes = OrbitConstants.referenceFrame.stateOf(place, time, new Matrix3x3());
		double east = -1e12 * Math.cos(Math.PI / 6), up = 1e12 * 0.5;
		sun.getPosition().set(east * axes.m01 + up * axes.m02, east * axes.m11 + up * axes.m12, east * axes.m21 + up * axes.m22);
		sun.getVelocity().set(0.0, 0.0, 0.0);
		BodyView seen = new BodyView(sun);
		EphemerisTableModel table = new EphemerisTableModel("Sun", new UnitSystem(), List.of(new EphemerisRow(seen, place, time)));
		assertEquals(90.0, Math.toDegrees(((Quantity)table.getValueAt(0, 7)).getValue()), 1e-6);
		assertEquals(Dimension2.ANGLE, ((Quantity)table.getValueAt(0, 8)).getUnit().getDimension());
		for (int column = 9; column < 12; column++)
			assertEquals(Dimension2.ANGULAR_VELOCITY, ((Quantity)table.getValueAt(0, column)).getUnit().getDimension());
		double south = ((Quantity)table.getValueAt(0, 9)).getValue(), rising = ((Quantity)table.getValueAt(0, 10)).getValue();
		assertTrue(rising > south && south > 0, rising + " " + south);

		CoordinatePanel coordinates = new CoordinatePanel(false);
		coordinates.setObserver(seen);
		coordinates.updateValues(place, time);
		assertEquals("90:00:00.0", ((JLabel)coordinates.horizonRow.getComponent(1)).getText());
	}

	/** Enter License: made-up keys and empty fields are refused. */
	@Test
	void madeUpLicencesAreRefused()
	{
		assertNull(LicenseManager.matchLicense("Ann Tester", "ann@example.org", "ABCD-1234-EFGH"));
		assertNull(LicenseManager.matchLicense("", "", ""));
	}


	/** File > New (a star and its table window) with a planet added and Window > New View. */
	private static SimulationManager starAndPlanet()
	{
		SimulationManager manager = new SimulationManager();
		Model tree = manager.document.familyTree;
		Body body = new Body();
		body.state.number = tree.nextId();
		body.state.name = "Planet";
		body.state.setType(BodyType.PLANET);
		body.state.mass = 6e24;
		body.state.radius = 6.4e6;
		body.state.getPosition().set(1.5e11, 0, 0);
		body.state.getVelocity().set(0, 3e4, 0);
		tree.add(body);
		new NewViewWindowAction().perform(manager.getFrameOfType(2));
		return manager;
	}

	private static void close(SimulationManager manager)
	{
		for (Object frame : new ArrayList(manager.frames.windows))
			((AppFrame)frame).dispose();
	}

	private static List<String> lines(ExportableView view)
	{
		List<String> lines = new ArrayList<>();
		for (LineSource reader = view.createLineReader(); reader.hasNext();)
			lines.add(reader.next());
		return lines;
	}

	/**
	 * The Window menu and Tools > Generate Ephemeris open the document's other windows, named by
	 * kind; Duplicate copies a window under a new number; a second Units keeps the one window;
	 * Notes edits the document's notes. Closing them takes the listeners of each window, its menus,
	 * its status bar and its view off the document and off the selection the windows share, and
	 * stops the status bar's timer.
	 */
	@Test
	void windowMenuOpensTheDocumentsWindows() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			SimulationManager manager = starAndPlanet();
			try
			{
				AppFrame table = manager.getFrameOfType(2), view = manager.getFrameOfType(1);
				manager.setSameSelections(true);
				List<Integer> before = listenerCounts(manager);
				// The windows opened while the tree is frozen, as during a run, run their status bars' timers.
				manager.document.familyTree.frozen = true;
				new NewStructureWindowAction().perform(table);
				new NewTableWindowAction().perform(table);
				new DuplicateWindowAction().perform(table);
				new UnitsWindowAction().perform(table);
				new UnitsWindowAction().perform(table);
				new NotesWindowAction().perform(table);
				new GenerateEphemerisAction().perform(table);
				// The window list is kept front to back.
				List<String> windows = new ArrayList<>();
				for (int k = manager.frames.windows.size(); --k >= 0;)
					windows.add(manager.frames.getWindow(k).frameType + " " + manager.frames.getWindow(k).getName());
				assertEquals(List.of("2 Table", "1 View", "3 Structure", "2 Table 2", "2 Table 3", "4 Units", "5 Notes", "6 Ephemeris"), windows);

				NotesPanel notes = (NotesPanel)manager.getFrameOfType(5).view;
				notes.textArea.setText("Seen from Earth");
				assertEquals("Seen from Earth", manager.document.notes.name);
				assertTrue(lines(notes).contains("Seen from Earth"));

				new DuplicateWindowAction().perform(view);
				manager.addFrame(new AppFrame(0, manager));
				AppFrame star = new AppFrame(7, manager);
				((StarInfoPanel)star.view).setView((ViewPanel)view.view);
				manager.addFrame(star);
				List<AppFrame> closed = new ArrayList(manager.frames.windows);
				closed.removeAll(List.of(table, view));
				for (AppFrame frame : closed)
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
				assertEquals(before, listenerCounts(manager));
				for (AppFrame frame : closed)
					assertFalse(frame.statusBar.refreshTimer.isRunning(), frame.getName());
				manager.document.familyTree.frozen = false;
			}
			finally
			{
				close(manager);
			}
		});
	}

	/** The listeners on the document's tree, units, undo histories and table selection. */
	private static List<Integer> listenerCounts(SimulationManager manager)
	{
		List<Integer> counts = new ArrayList<>();
		Model tree = manager.document.familyTree;
		Object[] owners = {tree, tree, manager.settings, manager.undoEdits, manager.undoSelections, manager.undoTable, manager.getFrameOfType(2).getSelected()};
		String[] names = {"viewListeners", "listeners", "listeners", "lateListeners", "lateListeners", "lateListeners", "listeners"};
		try
		{
			for (int k = 0; k < owners.length; k++)
			{
				Field field = owners[k].getClass().getDeclaredField(names[k]);
				field.setAccessible(true);
				Object list = field.get(owners[k]);
				int count = 0;
				if (list instanceof EventListenerList)
					count = ((EventListenerList)list).getListenerCount();
				else
					while (((ListenerList)list).next() != null)
						count++;
				counts.add(count);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
		return counts;
	}

	/**
	 * The Units window's last row sets the time display that the document's windows read, and its
	 * undo names the row.
	 */
	@Test
	void unitsWindowsLastRowSetsTheTimeDisplay() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			SimulationManager manager = starAndPlanet();
			try
			{
				new UnitsWindowAction().perform(manager.getFrameOfType(2));
				AppFrame units = manager.getFrameOfType(4);
				((UnitComboBox)((UnitGridPanel)units.view.getComponent(0)).editors[7]).setSelectedItem(Unit.JULIAN_DAY);
				assertSame(Unit.JULIAN_DAY, manager.getFrameOfType(2).getTimeUnit());
				assertTrue(units.getUndoManager().getUndoPresentationName().contains("Unit of time alt"));
			}
			finally
			{
				close(manager);
			}
		});
	}

	/**
	 * The Table window exports its rows under a units line that follows the Units window, and its
	 * row scroller brings the row holding a typed name into sight.
	 */
	@Test
	void tableWindowExportsScrollsAndFollowsUnits() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			SimulationManager manager = starAndPlanet();
			try
			{
				TableViewPanel chart = (TableViewPanel)manager.getFrameOfType(2).view;
				List<String> lines = lines(chart);
				assertEquals(4 + 2, lines.size());
				assertTrue(lines.get(4).contains("Planet") || lines.get(5).contains("Planet"));
				assertFalse(lines.get(2).contains("(km)"));
				manager.settings.setUnit(FormatKey.DISTANCE, Unit.KILOMETER);
				assertTrue(lines(chart).get(2).contains("(km)"));
				// A number shown with an exponent is written whole, in its column's width.
				manager.document.familyTree.findByName("Planet").state.mass = 1.23456789e27;
				lines = lines(chart);
				int mass = List.of(lines.get(0).split("\\|")).stream().map(String::trim).toList().indexOf("Mass");
				String cell = lines.get(lines.get(4).contains("Planet") ? 4 : 5).split("\\|")[mass];
				assertEquals(1.23456789e27, Double.parseDouble(cell), 1e23, cell);

				JScrollPane pane = (JScrollPane)chart.getComponent(0);
				JTable table = (JTable)pane.getViewport().getView();
				pane.setSize(300, 200);
				table.setRowHeight(1000);
				pane.validate();
				((ScrollToRowButton)pane.getCorner(JScrollPane.UPPER_RIGHT_CORNER)).scrollToValue("star");
				int row = table.rowAtPoint(pane.getViewport().getViewPosition());
				assertEquals("Star", table.getValueAt(row, 0).toString());
			}
			finally
			{
				close(manager);
			}
		});
	}

	/** A new Table window follows the Table tab's scroll bar and cell pop-up preferences at once. */
	@Test
	void newTableWindowFollowsTheTablePreferences() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			SimulationManager manager = starAndPlanet();
			UserPreferences.setShowHorizontalScrollBar(false);
			UserPreferences.setShowCellDetailPopups(false);
			try
			{
				new NewTableWindowAction().perform(manager.getFrameOfType(2));
				JScrollPane pane = (JScrollPane)manager.frames.getWindow(0).view.getComponent(0);
				DataTable table = (DataTable)pane.getViewport().getView();
				assertEquals(JTable.AUTO_RESIZE_ALL_COLUMNS, table.getAutoResizeMode());
				assertFalse(table.isTooltipsEnabled());
			}
			finally
			{
				UserPreferences.setShowHorizontalScrollBar(true);
				UserPreferences.setShowCellDetailPopups(true);
				close(manager);
			}
		});
	}

	/**
	 * Double-clicking a body in a view opens its Object window: its values, its family lists and
	 * its coordinates as seen from that view all lie inside the window.
	 */
	@Test
	void objectWindowShowsTheBodyAndWhereTheViewSeesIt() throws Exception
	{
		SimulationManager[] holder = new SimulationManager[1];
		EventQueue.invokeAndWait(() -> holder[0] = starAndPlanet());
		Body planet = holder[0].document.familyTree.findByName("Planet");
		EventQueue.invokeAndWait(() -> holder[0].createFrame(planet.state.number));
		// The X server reports the new window's first size on its own thread; it must not land
		// after the window is packed again for the viewer.
		Thread.sleep(500);
		EventQueue.invokeAndWait(() -> {
			SimulationManager manager = holder[0];
			try
			{
				AppFrame frame = manager.getFrameOfType(0);
				ObjectPanel panel = (ObjectPanel)frame.view;
				panel.setSelectedView((ViewPanel)manager.getFrameOfType(1).view);
				frame.validate();

				assertTrue(frame.getTitle().contains("Planet"));
				assertSame(planet, panel.elementPanel.body);
				assertNotEquals("-", panel.viewer.eclipticRow.longitude.getText());
				for (Component c : panel.leftPanel.getComponents())
					assertTrue(c.getY() + c.getHeight() <= panel.leftPanel.getHeight(), c.getClass().getName());
				assertTrue(lines(panel).stream().anyMatch(line -> line.contains("Planet")));
			}
			finally
			{
				close(manager);
			}
		});
	}

	/**
	 * The context menu offers Find, the Evolve items, Help and the Navigation Guide; its Run
	 * Forward starts the run, during which the status bar shows the date beside the object count,
	 * and its Stop ends it.
	 */
	@Test
	void contextMenuRunsTheSimulationWhileTheStatusBarShowsTheDate() throws Exception
	{
		SimulationManager[] holder = new SimulationManager[1];
		JLabel[] date = new JLabel[1];
		EventQueue.invokeAndWait(() -> {
			SimulationManager manager = holder[0] = starAndPlanet();
			AppFrame view = manager.getFrameOfType(1);
			JPopupMenu menu = new WindowMenuProvider(view.view).createPopupMenu();
			List<String> items = new ArrayList<>();
			for (Component c : menu.getComponents())
				if (c instanceof JMenuItem)
					items.add(((JMenuItem)c).getText() + (c.isEnabled() ? "" : " (off)"));
			assertEquals(List.of("Find...", "Run Backward", "Step Backward", "Stop (off)", "Step Forward", "Run Forward",
				"SyviDor Help", "Navigation Guide"), items);
			StatusBarPanel bar = view.statusBar;
			assertEquals("2 Objects", ((JLabel)bar.getComponent(bar.getComponentCount() - 1)).getText());
			date[0] = (JLabel)bar.getComponent(0);
			((JMenuItem)menu.getComponent(6)).doClick();
		});
		SimulationManager manager = holder[0];
		try
		{
			String[] text = new String[1];
			for (int i = 0; i < 100 && (text[0] == null || !text[0].endsWith("UT")); i++)
			{
				Thread.sleep(50);
				EventQueue.invokeAndWait(() -> text[0] = date[0].getText());
			}
			assertTrue(text[0].matches("(AD|BC) \\d+ \\w+ \\d+, [\\d:]+ UT"), text[0]);
			EventQueue.invokeAndWait(() -> {
				JPopupMenu menu = new WindowMenuProvider(manager.getFrameOfType(1).view).createPopupMenu();
				((JMenuItem)menu.getComponent(4)).doClick();
			});
			assertFalse(manager.document.isEvolving());
		}
		finally
		{
			EventQueue.invokeAndWait(() -> close(manager));
		}
	}

	/** The option pane of the modal dialog that has the focus, once one shows. */
	private static JOptionPane shownPane() throws InterruptedException
	{
		for (int i = 0; i < 100; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && w.getFocusOwner() != null)
				{
					// OptionDialog's pane is its content pane; JOptionPane's own dialogs hold it.
					Container pane = ((JDialog)w).getContentPane();
					return (JOptionPane)(pane instanceof JOptionPane ? pane : pane.getComponent(0));
				}
		return fail("no dialog");
	}

	/**
	 * Find in the context menu selects the one object whose name starts with the typed text, as
	 * the tool bar's search box does, and says so when no object matches.
	 */
	@Test
	void findTakesANamesStartAndSaysWhenNothingMatches() throws Exception
	{
		SimulationManager[] holder = new SimulationManager[1];
		EventQueue.invokeAndWait(() -> holder[0] = starAndPlanet());
		AppFrame frame = holder[0].getFrameOfType(2);
		JTable table = (JTable)((JScrollPane)frame.view.getComponent(0)).getViewport().getView();
		try
		{
			for (String name : new String[] { "plan", "Comet" })
			{
				EventQueue.invokeLater(() -> ((JMenuItem)new WindowMenuProvider(table).createPopupMenu().getComponent(0)).doClick());
				JOptionPane find = shownPane();
				EventQueue.invokeAndWait(() -> {
					((JTextField)((Box)find.getMessage()).getComponent(3)).setText(name);
					find.setValue(JOptionPane.OK_OPTION);
				});
			}
			EventQueue.invokeAndWait(() -> assertEquals("Planet", table.getValueAt(table.getSelectedRow(), 0).toString()));
			JOptionPane warning = shownPane();
			assertEquals("No object named Comet was found.", warning.getMessage().toString().trim());
			EventQueue.invokeAndWait(() -> warning.setValue(JOptionPane.OK_OPTION));
		}
		finally
		{
			EventQueue.invokeAndWait(() -> close(holder[0]));
		}
	}

	/**
	 * Help in the context menu of each kind of window opens its page beside the jar, without asking
	 * where the help is.
	 */
	@Test
	void contextMenuHelpFindsEachWindowsPage() throws Exception
	{
		SimulationManager[] holder = new SimulationManager[1];
		EventQueue.invokeAndWait(() -> {
			SimulationManager manager = holder[0] = starAndPlanet();
			new NewStructureWindowAction().perform(manager.getFrameOfType(2));
			new GenerateEphemerisAction().perform(manager.getFrameOfType(2));
			manager.createFrame(manager.document.familyTree.findByName("Planet").state.number);
		});
		try
		{
			for (int type : new int[] { 0, 1, 2, 3, 6 })
			{
				Component view = holder[0].getFrameOfType(type).view;
				EventQueue.invokeLater(() -> ((JMenuItem)new WindowMenuProvider(view).createPopupMenu().getComponent(8)).doClick());
				EventQueue.invokeAndWait(() -> {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing())
						{
							w.dispose();
							fail("asked where the help is, window type " + type);
						}
				});
			}
		}
		finally
		{
			EventQueue.invokeAndWait(() -> close(holder[0]));
		}
	}

	/** Help > About shows its whole description: its last line lies inside its pane. */
	@Test
	void aboutShowsTheWholeDescription() throws Exception
	{
		AboutDialog[] about = new AboutDialog[1];
		EventQueue.invokeAndWait(() -> about[0] = new AboutDialog());
		CenteredTextPane detail = (CenteredTextPane)about[0].getContentPane().getComponent(8);
		Rectangle end = detail.modelToView(detail.getDocument().getLength());
		assertTrue(end.getCenterY() < detail.getHeight(), detail.getText());
		EventQueue.invokeAndWait(about[0]::dispose);
	}
}
