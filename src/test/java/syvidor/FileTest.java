package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * The File menu's formats: the .ast file that Save writes and Open and Revert read
 * (SimulationDocument followed by SimulationManager), and the text that Export writes and Import reads.
 */
class FileTest
{
	/** The angle unit Hours, the ninth of the angle units. */
	private static final Unit HOUR_ANGLE = Unit.unitsOf(Dimension2.ANGLE)[8];

	/** File > New with two more bodies, its time step, distance and angle units changed and its window moved. */
	private static SimulationManager threeBodies()
	{
		SimulationManager manager = new SimulationManager();
		Model tree = manager.document.familyTree;
		tree.add(body(tree, "Planet", 6e24, 1.5e11, 3e4));
		tree.add(body(tree, "Moon", 7.3e22, 1.504e11, 3.1e4));
		manager.document.simSettings.setTimeStep(3600.0);
		manager.settings.setUnit(FormatKey.DISTANCE, Unit.KILOMETER);
		manager.settings.setUnit(FormatKey.ANGLE, HOUR_ANGLE);
		// Small enough to stay in place on a 640 x 480 screen.
		manager.frames.getWindow(0).setBounds(123, 77, 300, 200);
		return manager;
	}

	private static Body body(Model tree, String name, double mass, double x, double vy)
	{
		Body body = new Body();
		body.state.number = tree.nextId();
		body.state.name = name;
		body.state.setType(BodyType.PLANET);
		body.state.mass = mass;
		body.state.radius = 6.4e6;
		body.state.getPosition().set(x, 0, 0);
		body.state.getVelocity().set(0, vy, 0);
		return body;
	}

	private static void close(SimulationManager manager)
	{
		for (Object frame : new ArrayList(manager.frames.windows))
			((AppFrame)frame).dispose();
	}

	private static void assertSameBodies(Model expected, Model actual)
	{
		assertEquals(expected.families.size(), actual.families.size());
		for (int k = 0; k < expected.families.size(); ++k)
		{
			SingleBody a = expected.getFamily(k).state, b = actual.findByName(a.name).state;
			assertEquals(a.mass, b.mass, 1e-9 * a.mass, a.name);
			assertEquals(a.getPosition().getX(), b.getPosition().getX(), 1e-9 * Math.abs(a.getPosition().getX()) + 1e-6, a.name);
			assertEquals(a.getVelocity().getY(), b.getVelocity().getY(), 1e-9 * Math.abs(a.getVelocity().getY()) + 1e-9, a.name);
		}
	}

	@Test
	void savedFileRevertsToTheSameBodiesSettingsAndWindowAndRefusesANewerVersion() throws Exception
	{
		SimulationManager[] holder = new SimulationManager[1];
		byte[][] saved = new byte[1][];
		EventQueue.invokeAndWait(() -> holder[0] = threeBodies());
		// The X server reports the new window's first place on its own thread; it must not land
		// after the place that the test gives the window.
		Toolkit.getDefaultToolkit().sync();
		Thread.sleep(500);
		EventQueue.invokeAndWait(() -> {
			try
			{
				SimulationManager manager = holder[0];
				manager.frames.getWindow(0).setLocation(123, 77);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				manager.document.writeTo(out);
				manager.writeTo(out);
				saved[0] = bytes.toByteArray();

				// Revert reads the file back over the same document after an edit.
				manager.document.familyTree.remove(manager.document.familyTree.getFamily(0));
				manager.document.simSettings.setTimeStep(1.0);
				manager.settings.setUnit(FormatKey.DISTANCE, Unit.METER);
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(saved[0]));
				manager.document.readFrom(in);
				manager.readFrom(in);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		// The replaced window leaves the window list once its close event has been handled.
		EventQueue.invokeAndWait(() -> {});
		SimulationManager manager = holder[0];
		try
		{
			Model tree = manager.document.familyTree;
			assertEquals(3, tree.families.size());
			assertEquals(6e24, tree.findByName("Planet").state.mass);
			assertEquals(1.504e11, tree.findByName("Moon").state.getPosition().getX());
			assertEquals(3.1e4, tree.findByName("Moon").state.getVelocity().getY());
			assertEquals(3600.0, manager.document.simSettings.getTimeStep());
			assertEquals(Unit.KILOMETER, manager.settings.getUnit(FormatKey.DISTANCE));
			assertSame(HOUR_ANGLE, manager.settings.getUnit(FormatKey.ANGLE));
			assertEquals(1, manager.frames.windows.size());
			assertEquals(new Rectangle(123, 77, 300, 200), manager.frames.getWindow(0).getBounds());
		}
		finally
		{
			EventQueue.invokeAndWait(() -> close(manager));
		}

		// A file from a newer version names that version and is not read.
		byte[] newer = saved[0].clone();
		newer[3] = '9';
		LoadException e = assertThrows(LoadException.class, () -> new SimulationDocument(new DataInputStream(new ByteArrayInputStream(newer))));
		assertEquals("9.7.1", e.detail);
	}

	@Test
	void exportedTextImportsAsTheSameBodies() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			SimulationManager source = threeBodies();
			SimulationDocument document = new SimulationDocument();
			document.file = new File("imported.ast");
			SimulationManager target = new SimulationManager(document);
			try
			{
				StringWriter text = new StringWriter();
				BufferedWriter out = new BufferedWriter(text);
				new SceneExporter().export(source.frames.getWindow(0), out);
				out.flush();
				new ClipboardParser().importFrom(new BufferedReader(new StringReader(text.toString())), target);
				assertSameBodies(source.document.familyTree, target.document.familyTree);
				assertEquals(Unit.KILOMETER, target.settings.getUnit(FormatKey.DISTANCE));
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			finally
			{
				close(source);
				close(target);
			}
		});
	}

	/** File > Save writes a Star window that shows no star, and the file opens again with that window. */
	@Test
	void starWindowWithoutAStarIsSavedAndOpensAgain(@TempDir File dir) throws Exception
	{
		File file = new File(dir, "Planets, Moon.ast");
		EventQueue.invokeAndWait(() -> {
			SimulationManager manager = null, opened = null;
			try
			{
				manager = new SimulationManager(new File("target/Sample Simulations/English/Solar System/Planets, Moon.ast"));
				// A Star window read from a file whose star is not in the catalogue shows no star.
				manager.addFrame(new AppFrame(7, manager));
				manager.document.file = file;
				new SaveAction().perform(manager.getFrameOfType(7));
				opened = new SimulationManager(file);
				assertNotNull(opened.getFrameOfType(7), "the Star window");
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			finally
			{
				close(manager);
				if (opened != null)
					close(opened);
			}
		});
	}

	private static List<String> recentItems(FileMenu fileMenu)
	{
		new RecentFilesMenuListener(fileMenu).menuSelected(null);
		List<String> texts = new ArrayList<>();
		for (Object item : fileMenu.recentList.items)
			if (item instanceof JMenuItem)
				texts.add(((JMenuItem)item).getText());
		return texts;
	}

	@Test
	void openRecentListsAnOpenedFileAndClearEmptiesTheList(@TempDir File dir) throws Exception
	{
		RecentFiles recent = AppContext.instance.recentFiles;
		List kept = new ArrayList(recent.files);
		File file = new File(dir, "Orbits.ast");
		EventQueue.invokeAndWait(() -> {
			SimulationManager source = threeBodies(), opened = null;
			try
			{
				try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file)))
				{
					source.document.writeTo(out);
					source.writeTo(out);
				}
				opened = new SimulationManager(file);
				assertEquals(file, recent.getFile(0));
				FileMenu fileMenu = opened.frames.getWindow(0).menus.menus.fileMenu;
				assertTrue(recentItems(fileMenu).get(0).endsWith("Orbits"), recentItems(fileMenu).toString());

				// With the screen menu bar the list is a submenu that ends in Clear.
				fileMenu.recentList = new RecentFileMenu(new JMenu(), 0, true);
				recentItems(fileMenu);
				ClearRecentMenuItem clear = (ClearRecentMenuItem)fileMenu.recentList.items.get(fileMenu.recentList.items.size() - 1);
				assertTrue(clear.isEnabled());
				clear.doClick();
				assertEquals(0, recent.size());
				assertEquals(1, recentItems(fileMenu).size());
				assertFalse(((JMenuItem)fileMenu.recentList.items.get(0)).isEnabled());
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			finally
			{
				close(source);
				if (opened != null)
					close(opened);
				recent.files.clear();
				recent.files.addAll(kept);
				recent.fireChanged();
			}
		});
	}
}
