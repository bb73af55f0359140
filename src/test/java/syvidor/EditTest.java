package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParseException;

import org.junit.jupiter.api.*;

/**
 * The Edit menu's clipboard text: the colour column that Copy writes is what Paste reads back.
 */
class EditTest
{
	@Test
	void colourColumnRoundTripsAndRefusesOtherText() throws ParseException
	{
		ColorFormatter format = new ColorFormatter();
		String text = format.format(new int[] {255, 224, 128});
		assertEquals("255/224/128", text);
		assertArrayEquals(new int[] {255, 224, 128}, (int[])format.parseObject(text));
		// Refused text: a wrong separator after a number gives null, text without a number throws.
		assertNull(format.parseObject("255,224,128"));
		assertThrows(ParseException.class, () -> format.parseObject("Sun"));
	}
}
