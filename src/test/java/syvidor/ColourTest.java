package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;

import org.junit.jupiter.api.*;

/** Colour maths of the chooser and the labels: gradients, corner grids, recent colours, text fades. */
class ColourTest
{
	/** Five colours from black to (255, 100, 0) step each channel by a quarter, in integer steps. */
	@Test
	void gradientInterpolatesEachChannel()
	{
		ColorGradient g = new ColorGradient(5, Color.BLACK, new Color(255, 100, 0));
		int[] reds = { 0, 63, 127, 191, 255 };
		int[] greens = { 0, 25, 50, 75, 100 };
		for (int i = 0; i < 5; i++)
		{
			assertEquals(reds[i], g.colors[i].getRed(), "red " + i);
			assertEquals(greens[i], g.colors[i].getGreen(), "green " + i);
			assertEquals(0, g.colors[i].getBlue(), "blue " + i);
		}
	}

	/** A grid spans its four corners; the centre of a 3 x 3 grid is their mean. */
	@Test
	void gridSpansItsCorners()
	{
		Color tl = new Color(0, 0, 0), tr = new Color(200, 0, 0), bl = new Color(0, 200, 0), br = new Color(200, 200, 200);
		ColorGrid grid = new ColorGrid(3, 3, tl, tr, bl, br);
		assertEquals(3, grid.columnCount());
		assertEquals(tl, grid.getColor(0, 0));
		assertEquals(tr, grid.getColor(0, 2));
		assertEquals(bl, grid.getColor(2, 0));
		assertEquals(br, grid.getColor(2, 2));
		assertEquals(new Color(100, 100, 50), grid.getColor(1, 1));

		// The recent-colours grid reads a flat list row by row.
		ColorGradient recent = new ColorGradient(6, Color.BLACK, Color.WHITE);
		ColorGrid rows = new RecentColorStructure(2, 3, recent, 3);
		assertSame(recent.colors[4], rows.getColor(1, 1));
		assertSame(recent.colors[2], rows.getColor(0, 2));
	}

	/** A text style fades from transparent to its own colour over 256 steps of alpha. */
	@Test
	void textStyleFadesByAlpha()
	{
		TextStyle style = new TextStyle(new Color(10, 20, 30), new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		for (int i : new int[] { 0, 1, 128, 255 })
		{
			Color c = style.getColor(i);
			assertEquals(i, c.getAlpha(), "alpha " + i);
			assertEquals(new Color(10, 20, 30), new Color(c.getRGB() & 0xFFFFFF), "colour " + i);
		}
	}
}
