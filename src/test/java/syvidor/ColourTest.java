package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.*;

/** Colour choosing and colour maths: the chooser, gradients, corner grids, recent colours, text fades. */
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
		ColorGrid rows = new GradientColorGrid(2, 3, recent, 3);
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

	/**
	 * The space key on a colour button opens its chooser. In both modes a swatch pressed there is
	 * offered again first among the recent colours, an older recent colour can be chosen again,
	 * and OK makes the chosen colour the button's. The preview's new-colour swatch asks to be
	 * repainted when the colour changes.
	 */
	@Test
	void spaceKeyChoosesASwatchAndRecentColoursAreOfferedAgain() throws Exception
	{
		for (int mode : new int[] { 0, 1 })
		{
			Color[] seen = new Color[4];
			Rectangle[] dirty = new Rectangle[1];
			EventQueue.invokeAndWait(() -> {
				JFrame frame = new JFrame();
				ColorButton button = new ColorButton();
				button.setIndex(mode);
				frame.add(button);
				frame.pack();
				frame.setVisible(true);
				try
				{
					// Runs once the modal chooser is up.
					EventQueue.invokeLater(() -> choose(button, seen, dirty));
					Object key = button.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
					button.getActionMap().get(key).actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, null));
					seen[3] = button.getColor();
				}
				finally
				{
					frame.dispose();
				}
			});
			assertNotEquals(seen[0], seen[1], "mode " + mode);
			assertEquals(seen[1], seen[2], "newest recent colour, mode " + mode);
			assertEquals(seen[0], seen[3], "older recent colour chosen again, mode " + mode);
			assertFalse(dirty[0].isEmpty(), "preview repainted, mode " + mode);
		}
	}

	/** Presses two swatches of the chooser's first panel, reads the recent colours, chooses the older one and presses OK. */
	private static void choose(ColorButton button, Color[] seen, Rectangle[] dirty)
	{
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(button.colorPanel);
		try
		{
			List<SwatchGrid> grids = new ArrayList<>();
			collect(button.colorPanel.getChooserPanels()[0], grids);
			SwatchGrid grid = grids.get(0), recent = grids.stream().filter(g -> g instanceof RecentColorsPanel).findFirst().get();
			int row = grid.getRowCount() / 2;
			press(grid, row, 0);
			seen[0] = button.colorPanel.getColor();
			JComponent swatch = (JComponent) ((Container) button.colorPanel.getPreviewPanel()).getComponent(2);
			dirty[0] = RepaintManager.currentManager(swatch).getDirtyRegion(swatch);
			press(grid, row, grid.getColumnCount() / 2);
			seen[1] = button.colorPanel.getColor();
			seen[2] = recent.colorAt(1, 1);
			press(recent, 0, 1);
		}
		finally
		{
			dialog.getRootPane().getDefaultButton().doClick();
		}
	}

	private static void collect(Container c, List<SwatchGrid> grids)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof SwatchGrid)
				grids.add((SwatchGrid) child);
			else if (child instanceof Container)
				collect((Container) child, grids);
		}
	}

	private static void press(SwatchGrid grid, int row, int column)
	{
		int x = column * (grid.getSwatchSize().width + grid.getGapSize().width) + 1;
		int y = row * (grid.getSwatchSize().height + grid.getGapSize().height) + 1;
		grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}
}
