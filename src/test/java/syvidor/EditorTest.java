package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Rules of the editors and recorders: merging bodies, and the movie file an export writes. */
class EditorTest
{
	/**
	 * Merging 2 kg at x = 0 moving (3, 0, 0) with 6 kg at x = 4 moving (-1, 2, 0) gives 8 kg at the
	 * centre of mass x = 3, with the total momentum (0, 12, 0), so velocity (0, 1.5, 0); the other
	 * body is left empty.
	 */
	@Test
	void mergeKeepsMassCentreOfMassAndMomentum()
	{
		CelestialBody a = new CelestialBody(), b = new CelestialBody();
		a.setMass(2.0);
		b.setMass(6.0);
		a.getLocation().set(0.0, 0.0, 0.0);
		b.getLocation().set(4.0, 0.0, 0.0);
		a.getMotion().set(3.0, 0.0, 0.0);
		b.getMotion().set(-1.0, 2.0, 0.0);

		a.merge(b);

		assertEquals(8.0, a.getMass(), 1e-12);
		assertEquals(0.0, b.getMass());
		assertEquals(3.0, a.getLocation().getX(), 1e-12);
		assertEquals(0.0, a.getMotion().getX() * a.getMass(), 1e-12);
		assertEquals(12.0, a.getMotion().getY() * a.getMass(), 1e-12);
	}

	/**
	 * An uncompressed recording of two 4 x 2 frames at 10 fps is an AVI file whose sizes, frame
	 * count, rate and index agree with its content, and whose frames hold bottom-up BGR rows.
	 */
	@Test
	void rawMovieIsAConsistentAviFile(@TempDir Path dir) throws Exception
	{
		File file = dir.resolve("movie.avi").toFile();
		FrameWriter writer = new RawBitmapWriter(file);
		writer.frameRate = 10.0f;
		for (int i = 0; i < 2; i++)
		{
			BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 1, 0x112233);
			writer.writeFrame(image);
		}
		writer.sink.finish();

		ByteBuffer avi = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", tag(avi, 0));
		assertEquals(avi.limit() - 8, avi.getInt(4));
		assertEquals("AVI ", tag(avi, 8));
		assertEquals(2, avi.getInt(48), "frames in avih");
		assertEquals(10.0, (double) avi.getInt(132) / avi.getInt(128), "rate / scale in frames per second");
		assertEquals("movi", tag(avi, 220));
		assertEquals("00db", tag(avi, 224));
		assertEquals(4 * 2 * 3, avi.getInt(228));
		// the bottom row comes first, and a pixel is written blue, green, red
		assertEquals(0x33, avi.get(232));
		assertEquals(0x22, avi.get(233));
		assertEquals(0x11, avi.get(234));
		int index = 224 + 2 * (8 + 24);
		assertEquals("idx1", tag(avi, index));
		assertEquals(2 * 16, avi.getInt(index + 4));
		assertEquals(4, avi.getInt(index + 16), "first chunk just after the movi tag");
		assertEquals(4 + 8 + 24, avi.getInt(index + 32));
	}

	private static String tag(ByteBuffer b, int offset)
	{
		return new String(new byte[] {b.get(offset), b.get(offset + 1), b.get(offset + 2), b.get(offset + 3)});
	}
}
