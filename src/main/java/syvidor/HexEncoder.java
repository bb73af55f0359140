package syvidor;

/**
 * Writes bytes as hexadecimal text, two lower-case digits per byte.
 */
public final class HexEncoder
{
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public HexEncoder()
	{
	}

	public String encode(byte[] bytes)
	{
		char[] text = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++)
		{
			text[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
			text[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(text);
	}
}
