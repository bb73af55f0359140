package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Rules of the document's other windows and tools: table sorting, movies, ephemeris rows, licence entry. */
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
			Body3 subject = new Body3();
			subject.luminosity = 1.0;
			subject.getPosition().set(1e11 * Math.cos(a), 1e11 * Math.sin(a), 1e9);
			Body4 seen = new Body4(subject);
			OrbitState2 row = new OrbitState2(seen, LocationList.earthCenter, 0.0);
			assertTrue(row.position.longitude >= 0 && row.position.longitude < 2 * Math.PI, "direction " + k);
		}
	}

	/** Enter License: made-up keys and empty fields are refused. */
	@Test
	void madeUpLicencesAreRefused()
	{
		assertNull(LicenseManager.matchLicense("Ann Tester", "ann@example.org", "ABCD-1234-EFGH"));
		assertNull(LicenseManager.matchLicense("", "", ""));
	}
}
