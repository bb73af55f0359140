/*
 * Tests for the Edit menu's operations. Each test builds its own SimulationDocument and bodies
 * through the body helper, so no test depends on another. The paste test writes clipboard text as
 * Copy would and feeds it to ClipboardParser, which appends to the same tree. The key-binding test
 * shares the system clipboard with the rest of the desktop and builds its Swing components on the
 * event thread. The merge, undo and clone tests work on body states and the tree directly, without
 * any window.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.*;

/**
 * The Edit menu's clipboard text: the colour column that Copy writes is what Paste reads back.
 * Copy's rows read back by Paste's parser, Merge's conservation of mass and momentum, and the
 * undo record that Remove posts.
 */
class EditTest
{
	@Test
	void colourColumnRoundTripsAndRefusesOtherText() throws ParseException
	{
		ColorFormatter format = new ColorFormatter();
		// Components are joined by slashes in the order given, with no padding.
		String text = format.format(new int[] {255, 224, 128});
		assertEquals("255/224/128", text);
		assertArrayEquals(new int[] {255, 224, 128}, (int[])format.parseObject(text));
		// Refused text: a wrong separator after a number gives null, text without a number throws.
		assertNull(format.parseObject("255,224,128"));
		assertThrows(ParseException.class, () -> format.parseObject("Sun"));
	}

	/**
	 * Builds a planet with a fixed colour, luminosity, y and z position and x velocity, taking its
	 * number from the given tree without adding it; callers that need it in the tree call add
	 * themselves.
	 */
	private static Body body(Model tree, String name, double mass, double radius, double x, double vy)
	{
		Body body = new Body();
		SingleBody state = body.state;
		state.number = tree.nextId();
		state.name = name;
		state.setType(BodyType.PLANET);
		state.setRed(200);
		state.setGreen(100);
		state.setBlue(50);
		state.mass = mass;
		state.radius = radius;
		state.luminosity = 1e20;
		state.getPosition().set(x, 2e9, -3e8);
		state.getVelocity().set(1.5e3, vy, 0);
		return body;
	}

	@Test
	void copiedRowsPasteBackAsTheSameBodies() throws Exception
	{
		SimulationDocument document = new SimulationDocument();
		Model tree = document.familyTree;
		tree.add(body(tree, "Alpha", 6e24, 6.4e6, 1.496e11, 29780.5));
		tree.add(body(tree, "Beta", 7.3e22, 1.7e6, -3.84e8, -1022.25));
		// The manager is taken without its constructor, which opens a window.
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		SimulationManager manager = (SimulationManager)((sun.misc.Unsafe)f.get(null)).allocateInstance(SimulationManager.class);
		// With the constructor skipped, these fields are null until set here, and the parser
		// reaches the tree through manager.document.
		manager.document = document;
		manager.settings = UnitSuiteSettings.getUnitSuite();

		// The text Copy writes: a time line, column names, units, then SceneExporter's rows.
		StringBuilder text = new StringBuilder("Date\tAD 2000 Jan 01, 12:00:00\tUniversal time\n\n");
		// Column names are separated by tabs, with no tab before the first.
		for (int i = 0; i < SceneExporter.COLUMNS.length; i++)
			text.append(i == 0 ? "" : "\t").append(SceneExporter.shortName(SceneExporter.COLUMNS[i]));
		text.append('\n');
		// A null key still writes an empty cell, so each unit stays under its column.
		for (int i = 0; i < SceneExporter.KEYS.length; i++)
			text.append(i == 0 ? "" : "\t").append(SceneExporter.KEYS[i] == null ? "" : manager.settings.getUnit(SceneExporter.KEYS[i]).getLongName());
		text.append('\n');
		// row is private, so it is reached by reflection and called once per body with the unit
		// settings.
		Method row = SceneExporter.class.getDeclaredMethod("row", SingleBody.class, UnitSystem.class);
		row.setAccessible(true);
		for (int k = 0; k < 2; k++)
			text.append(row.invoke(new SceneExporter(), tree.getFamily(k).state, manager.settings));

		new ClipboardParser().parse(new BufferedReader(new StringReader(text.toString())), manager);
		// The pasted copies are appended after the two originals, so original k is compared with
		// family k + 2.
		assertEquals(4, tree.families.size());
		for (int k = 0; k < 2; k++)
		{
			SingleBody a = tree.getFamily(k).state, b = tree.getFamily(k + 2).state;
			assertEquals(a.name, b.name);
			assertEquals(a.getType(), b.getType());
			assertArrayEquals(new int[] {a.getRed(), a.getGreen(), a.getBlue()}, new int[] {b.getRed(), b.getGreen(), b.getBlue()});
			// Tolerances are relative, so a mass of 6e24 may differ by 6e12, and an x of 1.496e11
			// by about 150.
			assertEquals(a.mass, b.mass, 1e-12 * a.mass);
			assertEquals(a.radius, b.radius, 1e-12 * a.radius);
			assertEquals(a.getPosition().getX(), b.getPosition().getX(), 1e-9 * Math.abs(a.getPosition().getX()));
			assertEquals(a.getVelocity().getY(), b.getVelocity().getY(), 1e-9 * Math.abs(a.getVelocity().getY()));
		}
		// Text that is no object list is refused and adds nothing.
		assertThrows(LocalizedException.class, () -> new ClipboardParser().parse(new BufferedReader(new StringReader("hello world")), manager));
		// The refused text leaves the count at two originals plus two copies.
		assertEquals(4, tree.families.size());
	}

	@Test
	void copyKeyInTheObjectTreeIsLeftToTheEditMenu() throws Exception
	{
		// With the side panel's tree focused, the menu shortcut for Copy must reach Edit>Copy;
		// the tree's own copy would put the selected body on the clipboard instead.
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The side panel and its tree are built and driven on the event thread, and the call
		// returns only after the key event has been handled.
		EventQueue.invokeAndWait(() -> {
			SimulationDocument document = new SimulationDocument();
			document.familyTree.add(body(document.familyTree, "Alpha", 6e24, 6.4e6, 1.496e11, 29780.5));
			SidePanel panel = new SidePanel(document, UnitSuiteSettings.getUnitSuite());
			JTree tree = (JTree) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
			tree.setSelectionRow(0);
			// Any copy made by the tree would replace this marker.
			clipboard.setContents(new StringSelection("before"), null);
			KeyStroke copy = AppUtils.createMenuKeyStroke(KeyEvent.VK_C, 0);
			// The key press is dispatched through the tree's key bindings as if typed while the
			// tree has focus.
			SwingUtilities.processKeyBindings(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, copy.getModifiers(), copy.getKeyCode(), KeyEvent.CHAR_UNDEFINED));
		});
		assertEquals("before", clipboard.getData(DataFlavor.stringFlavor));
	}

	@Test
	void mergeKeepsMassMomentumCentreAndVolume()
	{
		Model tree = new SimulationDocument().familyTree;
		// Neither body is added to the tree, because merge works on the two states alone.
		SingleBody a = body(tree, "A", 6e24, 6.4e6, 1.0e8, 100.0).state;
		SingleBody b = body(tree, "B", 2e24, 3.2e6, -2.0e8, -500.0).state;
		double mass = a.mass + b.mass;
		double px = a.mass * a.getVelocity().getX() + b.mass * b.getVelocity().getX();
		double py = a.mass * a.getVelocity().getY() + b.mass * b.getVelocity().getY();
		double cx = (a.mass * a.getPosition().getX() + b.mass * b.getPosition().getX()) / mass;
		// Radii are cubed and summed, so the factor of four thirds pi cancels out of the volume
		// check.
		double volume = Math.pow(a.radius, 3) + Math.pow(b.radius, 3);

		a.merge(b);
		assertEquals(mass, a.mass, 1e-12 * mass);
		assertEquals(px, a.mass * a.getVelocity().getX(), 1e-9 * Math.abs(px));
		assertEquals(py, a.mass * a.getVelocity().getY(), 1e-9 * Math.abs(py));
		assertEquals(cx, a.getPosition().getX(), 1e-6);
		assertEquals(volume, Math.pow(a.radius, 3), 1e-9 * volume);
		// Each body starts at 1e20, so the merged luminosity is their sum.
		assertEquals(2e20, a.luminosity, 1e6);
	}

	@Test
	void undoRestoresARemovedBodyAndRedoRemovesItAgain()
	{
		Model tree = new SimulationDocument().familyTree;
		tree.add(body(tree, "Keep", 6e24, 6.4e6, 1e8, 0));
		Body gone = body(tree, "Gone", 7e22, 1.7e6, 2e8, 1000);
		tree.add(gone);
		// AppFrame.postEdit records the tree this way before Remove Objects changes it.
		SnapshotEdit edit = new SnapshotEdit(tree, "Remove");
		tree.remove(gone);
		assertNull(tree.findByName("Gone"));

		edit.undo();
		assertEquals(2, tree.families.size());
		SingleBody back = tree.findByName("Gone").state;
		// Exact equality holds because the restored values come back from the snapshot rather than
		// from a recomputation.
		assertEquals(7e22, back.mass);
		assertEquals(2e8, back.getPosition().getX());
		assertEquals(1000.0, back.getVelocity().getY());
		// Redo puts the tree back as it was after the removal, leaving only Keep.
		edit.redo();
		assertNull(tree.findByName("Gone"));
		assertEquals(1, tree.families.size());
	}

	@Test
	void editObjectSnapshotOfABodyStaysAsItWas()
	{
		// ObjectEditor clones the body's state before the editor opens, to compare and restore.
		SingleBody state = body(new SimulationDocument().familyTree, "Edited", 6e24, 6.4e6, 1e8, 30).state;
		// The later changes to state must not reach the clone, including its position vector.
		SingleBody before = (SingleBody)state.clone();
		state.radius = 5000;
		state.getPosition().setX(-4e8);
		assertEquals(6.4e6, before.radius);
		assertEquals(1e8, before.getPosition().getX());
		assertEquals("Edited", before.name);
	}
}
