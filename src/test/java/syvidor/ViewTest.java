package syvidor;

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
		pole.visit(Offsets.boundaryRotation);
		assertEquals(0.696, Math.toDegrees(Math.acos(pole.getZ())), 0.001);
		Vector3d equinox = new Vector3d(1, 0, 0);
		equinox.visit(Offsets.boundaryRotation);
		assertEquals(-1.601, Math.toDegrees(Math.atan2(equinox.getY(), equinox.getX())), 0.002);
		// origin is the inverse rotation
		equinox.visit(Offsets.origin);
		assertEquals(1.0, equinox.getX(), 1e-12);
		assertEquals(0.0, equinox.getY(), 1e-12);
		assertEquals(0.0, equinox.getZ(), 1e-12);
	}

	@Test
	void constellationIsFoundByItsBoundary() throws IOException
	{
		// A box from 1h to 3h and +10° to +30°, and a cap over the north pole above +80°, in the
		// Constellations.dat record format
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		double h = Math.PI / 12, d = Math.PI / 180;
		writeConstellation(out, "Box", new double[][] {{h, 10 * d}, {3 * h, 10 * d}, {3 * h, 30 * d}, {h, 30 * d}});
		writeConstellation(out, "Cap", new double[][] {{0, 80 * d}, {6 * h, 80 * d}, {12 * h, 80 * d}, {18 * h, 80 * d}});
		ConstellationCatalog catalog = ConstellationCatalog.instance;
		int before = catalog.size();
		assertEquals(2, catalog.readConstellations(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
		Constellation box = catalog.get(before), cap = catalog.get(before + 1);

		assertSame(box, Offsets.lookup(2 * h, 20 * d));
		assertNull(Offsets.lookup(4 * h, 20 * d));
		assertNull(Offsets.lookup(2 * h, 40 * d));
		assertSame(cap, Offsets.lookup(7 * h, 85 * d));
		assertSame(cap, Offsets.lookup(23.5 * h, 89 * d));
		assertNull(Offsets.lookup(7 * h, 75 * d));
	}

	private static void writeConstellation(DataOutputStream out, String name, double[][] corners) throws IOException
	{
		out.writeByte(1);
		out.writeUTF(name);
		out.writeUTF(name);
		out.writeUTF(name);
		writePoint(out, corners[0]);
		out.writeInt(corners.length);
		// Constellation.read fills the boundary from the last entry down
		for (int i = corners.length; --i >= 0;)
			writePoint(out, corners[i]);
		out.writeInt(0);
	}

	private static void writePoint(DataOutputStream out, double[] raDec) throws IOException
	{
		out.writeDouble(1.0);
		out.writeDouble(raDec[0]);
		out.writeDouble(raDec[1]);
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
}
