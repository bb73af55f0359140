package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

/** Rules of the menu and window framework. */
class FrameworkTest
{
	/**
	 * The "+ToolType" entry of a control decides where its button goes: B = tool bar (0),
	 * P = tool palette (1); S = shown by default (for a group: collapsible in the palette),
	 * H = hidden. An empty entry means the control has no button.
	 */
	@Test
	void toolTypeParsesPlacementAndDefault()
	{
		assertNull(ToolbarPlacement.parse(""));

		final String[] codes = { "BH", "BS", "PH", "PS" };
		for (int i = 0; i < codes.length; i++)
		{
			final ToolbarPlacement p = ToolbarPlacement.parse(codes[i]);
			assertEquals(i / 2, p.location, codes[i]);
			assertEquals(i % 2 == 1, p.shownByDefault, codes[i]);
		}

		assertThrows(IllegalArgumentException.class, () -> ToolbarPlacement.parse("BX"));
	}
}
