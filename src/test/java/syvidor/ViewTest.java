package syvidor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class ViewTest
{
	@Test
	void boundaryRotationPrecessesJ2000ToB1875()
	{
		// In 125 years the pole moves about 20.04" a year (0.696°) and the equinox about 46.12" a
		// year in right ascension (1.60°), so the J2000 equinox lies west of the B1875 one.
		Vector3d pole = new Vector3d(0, 0, 1);
		pole.visit(ConstellationBoundaries.boundaryRotation);
		assertEquals(0.696, Math.toDegrees(Math.acos(pole.getZ())), 0.001);
		Vector3d equinox = new Vector3d(1, 0, 0);
		equinox.visit(ConstellationBoundaries.boundaryRotation);
		assertEquals(-1.601, Math.toDegrees(Math.atan2(equinox.getY(), equinox.getX())), 0.002);
		// origin is the inverse rotation
		equinox.visit(ConstellationBoundaries.inverseBoundaryRotation);
		assertEquals(1.0, equinox.getX(), 1e-12);
		assertEquals(0.0, equinox.getY(), 1e-12);
		assertEquals(0.0, equinox.getZ(), 1e-12);
	}

	@Test
	void tilesCoverTheViewWithoutOverlap()
	{
		RectangleSplitter layout = new RectangleSplitter();
		Rectangle area = new Rectangle(0, 0, 755, 500);
		layout.splitInto(area, 5);
		assertEquals(5, layout.rectangles.size());
		long covered = 0;
		for (Object o : layout.rectangles)
		{
			Rectangle r = (Rectangle) o;
			covered += (long) r.width * r.height;
			for (Object p : layout.rectangles)
				if (p != o)
					assertEquals(false, r.intersects((Rectangle) p));
			assertEquals(r, r.intersection(area));
		}
		assertEquals(755L * 500, covered);
	}

	@Test
	void viewSettingsReadBackAsWritten() throws IOException
	{
		ViewSettings settings = new ViewSettings();
		settings.orientation.rotation = new Matrix3x3(0.3, 2);
		settings.orientation.translation.z = -2e7;
		settings.scale = 1234.5;
		settings.renderMode = new GaussianProfile();
		settings.brightness = 3e9;
		settings.viewpoint.type = 4;
		settings.viewpoint.refNo = 7;
		settings.objects = false;
		settings.moids = true;
		settings.showStars = true;
		settings.showHorizon = true;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		settings.writeTo(new DataOutputStream(bytes));

		ViewSettings copy = new ViewSettings();
		copy.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(settings.orientation.rotation, copy.orientation.rotation);
		assertEquals(-2e7, copy.orientation.translation.z);
		assertEquals(1234.5, copy.scale);
		assertEquals(GaussianProfile.class, copy.renderMode.getClass());
		assertEquals(3e9, copy.brightness);
		assertEquals(4, copy.viewpoint.type);
		assertEquals(7, copy.viewpoint.refNo);
		assertEquals(false, copy.objects);
		assertEquals(true, copy.moids && copy.showStars && copy.showHorizon);
		assertEquals(false, copy.names || copy.showGrid || copy.showEcliptic);
	}

	@Test
	void viewIsTurnedTowardsAPointAtAnyDistance()
	{
		// A new view looks from 2e7 m below the system: the rotation must not depend on the distance
		ViewUtils utils = new ViewUtils(null, null, new ViewSettings(), null);
		double[] near = elements(utils.rotationFrom(new Vector3d(1, 2, 0)));
		assertArrayEquals(near, elements(utils.rotationFrom(new Vector3d(3e7, 6e7, 0))), 1e-12);
		double[] m = elements(utils.rotationFrom(new Vector3d(0, 0, -2e7)));
		for (int row = 0; row < 3; row++)
			assertEquals(1.0, m[3*row]*m[3*row] + m[3*row + 1]*m[3*row + 1] + m[3*row + 2]*m[3*row + 2], 1e-12);
	}

	private static double[] elements(Matrix3x3 r)
	{
		return new double[] {r.m00, r.m01, r.m02, r.m10, r.m11, r.m12, r.m20, r.m21, r.m22};
	}

	@Test
	void sidewaysDragTurnsTheViewAboutItsUpAxis()
	{
		// MouseController's look-around: a drag (dX, dY) turns the view about the axis at
		// angleOf(dX, -dY), so a sideways drag keeps the up (y) axis and an upward one the x axis.
		double axis = MathUtil.angleOf(-40, 0);
		Vector3d up = new Vector3d(0, 1, 0);
		up.transform(new Matrix3x3(axis, 0.3, -axis));
		assertArrayEquals(new double[] {0, 1, 0}, new double[] {up.getX(), up.getY(), up.getZ()}, 1e-12);
		axis = MathUtil.angleOf(0, 40);
		Vector3d side = new Vector3d(1, 0, 0);
		side.transform(new Matrix3x3(axis, 0.3, -axis));
		assertArrayEquals(new double[] {1, 0, 0}, new double[] {side.getX(), side.getY(), side.getZ()}, 1e-12);
	}

	@Test
	void viewMeasuresTheLightABodySendsOutNotItsMass()
	{
		// A body of luminosity 1000 W and mass 5e30 kg seen from 10 m: flux 1000 / (4 pi 100)
		SingleBody body = new SingleBody();
		body.luminosity = 1000;
		body.mass = 5e30;
		body.getPosition().set(10, 0, 0);
		BodyView view = new BodyView(body);
		view.position = new Vector3d();
		view.velocity = new DoubleVector3();
		assertEquals(1000 / (4 * Math.PI * 100), view.getFlux(), 1e-12);
	}

	@Test
	void bodyLooksLargerAsTheViewpointNearsItAndFillsTheViewInside()
	{
		// The default view stands at the origin with scale 500.
		ViewSettings settings = new ViewSettings();
		Body body = new Body();
		body.state.radius = 1;
		body.state.getPosition().set(0, 0, 10);
		BodyState state = new BodyState();
		state.update(body, settings);
		assertEquals(500.0 * 500.0 / 99.0, state.computeScale(settings), 1e-3);
		body.state.getPosition().set(0, 0.5, 0);
		state.update(body, settings);
		assertEquals(Float.POSITIVE_INFINITY, state.computeScale(settings));
	}

	@Test
	void solarSystemTogglesHideOnlyTheirBodyType()
	{
		// Classified as the program classifies bodies: the Earth is terrestrial, Ceres a dwarf planet.
		ViewSettings settings = new ViewSettings();
		byte earth = BodyType.PLANET.classify(0, 5.97e24, 6.37e6).id;
		byte ceres = BodyType.PLANET.classify(0, 9.4e20, 4.7e5).id;
		byte moon = BodyType.MOON.classify(0, 7.3e22, 1.7e6).id;
		byte sun = BodyType.UNIVERSE.classify(3.8e26, 2e30, 7e8).id;
		byte probe = BodyType.SPACECRAFT.classify(0, 300, 1).id;
		assertEquals(true, settings.showsType(earth) && settings.showsType(ceres) && settings.showsType(sun));
		settings.showPlanets = false;
		assertEquals(false, settings.showsType(earth));
		assertEquals(true, settings.showsType(ceres) && settings.showsType(moon));
		settings.showDwarfPlanets = false;
		settings.showSun = false;
		settings.showSatellites = false;
		assertEquals(false, settings.showsType(ceres) || settings.showsType(sun) || settings.showsType(probe));
		assertEquals(true, settings.showsType(moon) && settings.showsType(BodyType.COMET.id));
	}

	private static SimulationManager planetsAndMoon() throws IOException
	{
		return new SimulationManager(new java.io.File("target/Sample Simulations/English/Solar System/Planets, Moon.ast"));
	}

	@Test
	void typingAStarsNameShowsItsDetailsOverTheView() throws Exception
	{
		// The overlay keeps four of the Star window's panels, one of them from its right column.
		java.awt.EventQueue.invokeAndWait(() -> {
			try
			{
				SimulationManager manager = planetsAndMoon();
				TextOverlayPanel overlay = new TextOverlayPanel(new ViewPanel(manager.document, manager.settings));
				overlay.showDetails(StarCatalog.INSTANCE.findStar("Sirius"));
				assertEquals(true, overlay.textHeight > 0);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void fixDialogListsTheBodiesAndFixingABodyTwiceFixesItsFamily() throws Exception
	{
		// The Family and Object pickers of View > Fix hold the bodies before anything is typed;
		// fixing the same body a second time (Alt+rotate-click) fixes its family.
		AutoCompleteBox[] picker = new AutoCompleteBox[1];
		ObjectLabel[] focus = new ObjectLabel[1];
		int[] earth = new int[1];
		java.awt.EventQueue.invokeAndWait(() -> {
			try
			{
				SimulationManager manager = planetsAndMoon();
				picker[0] = new AutoCompleteBox(manager.document.familyTree);
				ViewPanel view = new ViewPanel(manager.document, manager.settings);
				SingleBody body = manager.document.familyTree.findByName("Earth").state;
				earth[0] = body.number;
				view.fixTarget(body);
				assertEquals(4, view.viewState.focus.type);
				view.fixTarget(body);
				focus[0] = view.viewState.focus;
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		});
		assertEquals(3, focus[0].type);
		assertEquals(earth[0], focus[0].refNo);
		int[] count = new int[1];
		for (int tries = 0; tries < 50 && count[0] < 2; tries++)
		{
			Thread.sleep(40);
			java.awt.EventQueue.invokeAndWait(() -> count[0] = picker[0].comboBox.getItemCount());
		}
		assertEquals(1 + picker[0].getMaxResults(), count[0]);
		assertEquals("Earth", picker[0].comboBox.getItemAt(1));
	}

	@Test
	void bodyLabelsFadeInWithTheirSeparationFromTheParentOnScreen() throws Exception
	{
		// A new view of the sample stands about 63 AU away: Neptune's orbit spans hundreds of pixels
		// there, while the Moon lies a fraction of a pixel from the Earth. With Show All Invisibles
		// on, Neptune's label is opaque and the Moon's is hidden; neither disc is a pixel wide.
		java.awt.EventQueue.invokeAndWait(() -> {
			try
			{
				SimulationManager manager = planetsAndMoon();
				ViewPanel view = new ViewPanel(manager.document, manager.settings);
				view.viewState.invisibles = true;
				view.selectionOverlay.sync(manager.document.familyTree, view.viewState);
				ParticleRenderer renderer = new ParticleRenderer(view.viewState, null, null, manager.settings);
				renderer.setNeighbors(view.selectionOverlay);
				int neptune = -1, moon = -1;
				for (int i = 0; i < view.selectionOverlay.size(); i++)
				{
					BodyState state = view.selectionOverlay.get(i);
					if (state.body.state.name.equals("Neptune") || state.body.state.name.equals("Moon"))
					{
						assertEquals(true, state.computeScale(view.viewState) < 1);
						renderer.setCurrentBody(state);
						if (state.body.state.name.equals("Neptune"))
							neptune = renderer.alphaAt(10, 20);
						else
							moon = renderer.alphaAt(10, 20);
					}
				}
				assertEquals(255, neptune);
				assertEquals(0, moon);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void viewingFromABodyStandsOnItAndKeepsTheFixedCentreAhead() throws Exception
	{
		// View From Saturn puts the viewpoint on Saturn and turns the view about it so the
		// barycentre, straight ahead in the new view, stays straight ahead.
		java.awt.EventQueue.invokeAndWait(() -> {
			try
			{
				SimulationManager manager = planetsAndMoon();
				ViewPanel view = new ViewPanel(manager.document, manager.settings);
				SingleBody saturn = manager.document.familyTree.findByName("Saturn").state;
				view.viewState.viewpoint.type = 4;
				view.viewState.viewpoint.refNo = saturn.number;
				view.recenter();
				MutableVector eye = view.viewState.getViewPoint();
				MutableVector at = saturn.getPosition();
				assertArrayEquals(new double[] {at.getX(), at.getY(), at.getZ()}, new double[] {eye.getX(), eye.getY(), eye.getZ()}, 1e3);
				MutableVector centre = view.getViewVector(new Vector3d());
				assertEquals(0, Math.hypot(centre.getX(), centre.getY()) / centre.getZ(), 1e-6);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		});
	}
	@Test
	void viewingFromLondonKeepsTheHorizonLevelOnEachRepaint() throws Exception
	{
		// From a place on the Earth (focus Horizon) each repaint turns the view about its axis
		// so the zenith is straight up on the screen (view -y), and a second repaint turns no more.
		java.awt.EventQueue.invokeAndWait(() -> {
			try
			{
				SimulationManager manager = planetsAndMoon();
				ViewPanel view = new ViewPanel(manager.document, manager.settings);
				Location london = new Location("London", Math.toRadians(51.5), Math.toRadians(-0.1), 0.0);
				view.viewState.viewpoint.type = 5;
				view.viewState.viewpoint.refNo = manager.document.familyTree.findByName("Earth").state.number;
				view.viewState.viewpoint.location = london;
				view.viewState.focus.type = 6;
				view.recenter();
				view.repaint();
				Matrix3x3 up = OrbitConstants.referenceFrame.stateOf(london, manager.document.familyTree.time, new Matrix3x3());
				Vector3d zenith = new Vector3d(up.m02, up.m12, up.m22);
				zenith.transform(view.viewState.orientation.rotation);
				Matrix3x3 before = (Matrix3x3) view.viewState.orientation.rotation.clone();
				assertEquals(0, zenith.getX() / Math.hypot(zenith.getX(), zenith.getY()), 1e-5);
				assertEquals(true, zenith.getY() < 0);
				view.repaint();
				Matrix3x3 after = view.viewState.orientation.rotation;
				assertArrayEquals(new double[] {before.m00, before.m11, before.m22}, new double[] {after.m00, after.m11, after.m22}, 1e-5);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void lagrangePointsMarkTheFourthPointSixtyDegreesAheadOfTheBody() throws Exception
	{
		// Solar System > Lagrange Points: a marker where Neptune's L4 lies, its place turned
		// 60 degrees forward about the Sun in its orbit plane.
		AppFrame frame = viewWindow();
		java.awt.EventQueue.invokeAndWait(() -> {
			try
			{
				ViewPanel view = (ViewPanel) frame.view;
				java.awt.image.BufferedImage off = paint(view);
				view.viewState.showLagrangePoints = true;
				java.awt.image.BufferedImage on = paint(view);

				Body neptune = frame.document.document.familyTree.findByName("Neptune");
				Vector3d r = neptune.motion.position;
				DoubleVector3 v = neptune.motion.velocity;
				Vector3d n = new Vector3d(r.getY() * v.getZ() - r.getZ() * v.getY(), r.getZ() * v.getX() - r.getX() * v.getZ(), r.getX() * v.getY() - r.getY() * v.getX());
				n.normalize();
				double c = 0.5, s = Math.sqrt(3) / 2;
				MutableVector l4 = (MutableVector) neptune.parentLink.getPosition().clone();
				l4.add(c * r.getX() + s * (n.getY() * r.getZ() - n.getZ() * r.getY()),
					c * r.getY() + s * (n.getZ() * r.getX() - n.getX() * r.getZ()),
					c * r.getZ() + s * (n.getX() * r.getY() - n.getY() * r.getX()));
				l4.transform(view.viewState.orientation);
				int x = (int) Math.round(view.viewState.scale * l4.getX() / l4.getZ()) + view.getWidth() / 2;
				int y = (int) Math.round(view.viewState.scale * l4.getY() / l4.getZ()) + view.getHeight() / 2;
				int changed = 0;
				for (int i = -6; i <= 6; i++)
					for (int j = -6; j <= 6; j++)
						if (on.getRGB(x + i, y + j) != off.getRGB(x + i, y + j))
							changed++;
				assertEquals(true, changed > 10, "marker pixels at L4 (" + x + ", " + y + "): " + changed);
			}
			finally
			{
				frame.dispose();
			}
		});
	}

	/** A shown View window of the sample. */
	private static AppFrame viewWindow() throws Exception
	{
		AppFrame[] frame = new AppFrame[1];
		java.awt.EventQueue.invokeAndWait(() -> {
			try
			{
				SimulationManager manager = planetsAndMoon();
				frame[0] = new AppFrame(1, manager);
				manager.addFrame(frame[0]);
				frame[0].setVisible(true);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		});
		return frame[0];
	}

	private static java.awt.image.BufferedImage paint(ViewPanel view)
	{
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(view.getWidth(), view.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
		view.paint(image.getGraphics());
		return image;
	}

	@Test
	void threeDimensionalDrawsTheTwoEyesApart() throws Exception
	{
		// Show > Three Dimensional: the eyes look from either side, so the planets' left-eye
		// images show red where the right eye's cyan ones do not cover them, and the other way round.
		AppFrame frame = viewWindow();
		java.awt.image.BufferedImage[] image = new java.awt.image.BufferedImage[1];
		java.awt.EventQueue.invokeAndWait(() -> {
			((ViewPanel) frame.view).viewState.anaglyph = true;
			image[0] = paint((ViewPanel) frame.view);
			frame.dispose();
		});
		int red = 0, cyan = 0;
		for (int x = 0; x < image[0].getWidth(); x++)
			for (int y = 0; y < image[0].getHeight(); y++)
			{
				int c = image[0].getRGB(x, y), r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
				red += r > 40 && 3 * Math.max(g, b) < r ? 1 : 0;
				cyan += Math.min(g, b) > 40 && 3 * r < Math.min(g, b) ? 1 : 0;
			}
		assertEquals(true, red > 20 && cyan > 20, red + " red and " + cyan + " cyan pixels");
	}

	@Test
	void earthKeysDrawTheAxesGridAndLocationsAndTakeThemAway() throws Exception
	{
		// menu+Shift+Alt+X, G and L, seen from the Moon with the Earth fixed: the first press
		// draws the Earth's axes, grid or locations, the second takes them away. Each press tells
		// its new state in a message.
		AppFrame frame = viewWindow();
		ViewPanel view = (ViewPanel) frame.view;
		java.awt.image.BufferedImage[] image = new java.awt.image.BufferedImage[3];
		java.awt.EventQueue.invokeAndWait(() -> {
			Model tree = frame.document.document.familyTree;
			view.viewState.viewpoint.type = 4;
			view.viewState.viewpoint.refNo = tree.findByName("Moon").state.number;
			view.viewState.focus.type = 4;
			view.viewState.focus.refNo = tree.findByName("Earth").state.number;
			view.recenter();
			view.viewState.scale = 2e4;
			image[0] = paint(view);
		});
		for (int code : new int[] { java.awt.event.KeyEvent.VK_X, java.awt.event.KeyEvent.VK_G, java.awt.event.KeyEvent.VK_L })
		{
			javax.swing.Action key = view.getActionMap().get(view.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).get(
				AppUtils.createMenuKeyStroke(code, java.awt.event.InputEvent.SHIFT_MASK | java.awt.event.InputEvent.ALT_MASK)));
			for (int i = 1; i < 3; i++)
			{
				java.awt.EventQueue.invokeLater(() -> key.actionPerformed(null));
				java.awt.Window message = null;
				for (int tries = 0; tries < 100 && message == null; tries++)
				{
					Thread.sleep(50);
					for (java.awt.Window w : java.awt.Window.getWindows())
						if (w.isShowing() && w instanceof javax.swing.JDialog d && d.getContentPane().getComponent(0) instanceof javax.swing.JOptionPane)
							message = w;
				}
				java.awt.Window shown = message;
				int k = i;
				java.awt.EventQueue.invokeAndWait(shown::dispose);
				java.awt.EventQueue.invokeAndWait(() -> image[k] = paint(view));
			}
			int on = 0, off = 0;
			for (int x = 0; x < image[0].getWidth(); x++)
				for (int y = 0; y < image[0].getHeight(); y++)
				{
					on += image[1].getRGB(x, y) != image[0].getRGB(x, y) ? 1 : 0;
					off += image[2].getRGB(x, y) != image[0].getRGB(x, y) ? 1 : 0;
				}
			assertEquals(true, on > 100, java.awt.event.KeyEvent.getKeyText(code) + ": " + on + " pixels changed");
			assertEquals(0, off);
		}
		java.awt.EventQueue.invokeAndWait(frame::dispose);
	}

	@Test
	void horizonGridReadsNinetyAtTheEastPoint()
	{
		// Horizontal Grid: a meridian's label is its longitude in the place's frame, which
		// counts westward (x north, y west, z up: EarthFrameTest). Azimuth counts from north
		// through east, so the meridian through the east point (longitude -90) reads 90.
		AngleConverter labels = new WrapAngleMapper(null);
		labels.setUnit(AngleUnit.AZIMUTH);
		labels.setGrid(1, 0);
		assertEquals(-Math.PI / 2, SkyGridRenderer.longitudeFromUnit(0.25), 1e-12);
		assertEquals("90.0", labels.format(0.25));
	}
}
