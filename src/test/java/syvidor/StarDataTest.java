/*
 * Loads the shipped constellation and star catalogues once, then checks Sirius's catalogue values
 * and constellation lookup, and checks the joined stars of Orion's figure. It also opens a star
 * information window from a view on the Swing event thread. The catalogue singletons are shared by
 * all tests in the JVM.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.*;

/**
 * The shipped star and constellation catalogues, read through the program's own loaders.
 */
class StarDataTest
{
	@BeforeAll
	static void load()
	{
		// Each load runs only when its catalogue is still empty, so a catalogue already filled in
		// this JVM is not loaded again.
		if (ConstellationCatalog.instance.findByCode("Ori") == null)
			ConstellationCatalog.instance.load();
		if (StarCatalog.INSTANCE.getCount() == 0)
			StarCatalog.INSTANCE.loadCatalog(8);
	}

	@Test
	void siriusHasItsMagnitudeColourAndConstellation()
	{
		Star sirius = StarCatalog.INSTANCE.findStar("Sirius");
		assertNotNull(sirius);
		assertSame(sirius, StarCatalog.INSTANCE.findStar("HR 2491"));
		assertSame(sirius, StarCatalog.INSTANCE.findStar("HIP 32349"));
		// Flux is luminosity spread over a sphere of radius d, L / (4π d²); turned into a
		// magnitude it should give -1.46.
		double distance2 = sirius.getPosition().getNorm() * sirius.getPosition().getNorm();
		double magnitude = Photometry.absoluteMagnitude(sirius.getLuminosity() / (4 * Math.PI * distance2));
		assertEquals(-1.46, magnitude, 0.01);
		// 2.64 parsecs at 3.0857e16 m each is about 8.146e16 m, checked to within 1e14 m.
		assertEquals(2.64 * 3.0857e16, Math.sqrt(distance2), 1e14);
		assertEquals(0.0, sirius.getBvColorIndex(), 0.01); // B-V
		assertEquals(1.85, StarCatalog.INSTANCE.findStar("Betelgeuse").getBvColorIndex(), 0.01);

		// The star window's lookup: ecliptic J2000 back to B1875 equatorial, then the boundaries.
		Vector3d v = new Vector3d();
		// The position is copied into a new vector so the two visits below act on the copy and not
		// on the star.
		v.set(sirius.getPosition().getX(), sirius.getPosition().getY(), sirius.getPosition().getZ());
		v.visit(AstroConstants.AXIS_NEGATED);
		v.visit(ConstellationBoundaries.boundaryRotation);
		SphericalPoint p = new SphericalPoint();
		p.setFromCartesian(v);
		Constellation cma = ConstellationCatalog.instance.findByCode(sirius.getConstellation());
		assertEquals("Canis Majoris", cma.fullName);
		// The boundary lookup on the rotated direction must return the very Constellation object
		// the catalogue gives for Sirius's code.
		assertSame(cma, ConstellationBoundaries.lookup(p.getLongitude(), p.getLatitude()));
	}

	@Test
	void orionSkeletonJoinsItsStars()
	{
		Constellation orion = ConstellationCatalog.instance.findByCode("Ori");
		assertEquals("Orion", orion.name);
		int[] skeleton = orion.skeleton;
		// A negative entry starts a new line of the figure; its star index is the negated value,
		// and the positive entries that follow continue that line.
		assertTrue(skeleton[0] < 0, "a line starts with a negative index");
		assertEquals("Meissa", StarCatalog.INSTANCE.getStar(-skeleton[0]).getName());
		assertEquals("Betelgeuse", StarCatalog.INSTANCE.getStar(skeleton[1]).getName());
		assertTrue(StarCatalog.INSTANCE.getCount() >= 55, "Stars06 to Stars08 all load");
	}

	/**
	 * Collects label texts depth first; a JLabel is itself a Container, so its children are
	 * searched too.
	 */
	private static void texts(Component c, List<String> into)
	{
		if (c instanceof JLabel)
			into.add(((JLabel)c).getText());
		if (c instanceof Container)
			for (Component child : ((Container)c).getComponents())
				texts(child, into);
	}

	@Test
	void aStarOpensItsInformationWindowFromTheView() throws Exception
	{
		// invokeAndWait runs the Swing work on the event thread and waits for it; an assertion
		// failure inside comes back wrapped in an InvocationTargetException, so the test still
		// fails.
		EventQueue.invokeAndWait(() -> {
			SimulationManager manager = new SimulationManager();
			AppFrame view = new AppFrame(1, manager);
			manager.addFrame(view);
			try
			{
				// MouseController's Alt+double-click on a star calls this; a star without a
				// catalogue record number shows a dash, not an error.
				((ViewPanel)view.view).openStarWindow(StarCatalog.INSTANCE.findStar("Canopus"));
				// The last window with the matching frame type is kept; null means the star window
				// never opened.
				AppFrame window = null;
				for (Object frame : manager.frames.windows)
					if (((AppFrame)frame).frameType == 7)
						window = (AppFrame)frame;
				assertNotNull(window, "a star information window");
				List<String> shown = new ArrayList<>();
				texts(window.getContentPane(), shown);
				assertTrue(shown.contains("Canopus"), shown.toString());
				assertTrue(shown.contains("45348"), "HD number: " + shown);
				assertTrue(shown.contains("Carina"), "constellation: " + shown);
			}
			finally
			{
				// A copy of the window list is looped over so the loop is unaffected if dispose
				// changes manager.frames.windows.
				for (Object frame : new ArrayList(manager.frames.windows))
					((AppFrame)frame).dispose();
			}
		});
	}
}
