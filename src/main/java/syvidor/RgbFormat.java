package syvidor;

import java.awt.Dimension;

/**
 * The format of uncompressed RGB frames: bits per pixel, the colour masks (for byte data, the
 * 1-based position of each colour in a pixel), the pixel and line strides in bytes, whether the
 * rows run bottom-up (flipped 1) and the byte order (-1 when not known).
 */
public final class RgbFormat extends FrameSource
	{
	/** The data class of RGB frames: byte arrays. */
	public static final Class type = byteArrayClass;

	int bitsPerPixel = -1;
	int redMask = -1;
	int greenMask = -1;
	int blueMask = -1;
	int pixelStride = -1;
	int lineStride = -1;
	int flipped = -1;
	int endian = -1;

private RgbFormat (String name)
	{
	super (name);
	}

public RgbFormat (Dimension size, int maxDataLength, Class dataType, float frameRate,
	int bitsPerPixel, int redMask, int greenMask, int blueMask,
	int pixelStride, int lineStride, int flipped, int endian)
	{
	super ("rgb", size, maxDataLength, dataType, frameRate);
	this.bitsPerPixel = bitsPerPixel;
	this.redMask = redMask;
	this.greenMask = greenMask;
	this.blueMask = blueMask;
	this.pixelStride = pixelStride;
	this.lineStride = lineStride;
	this.flipped = flipped;
	this.endian = endian;
	}

@Override
public final String toString()
	{
	return super.toString () + ", " + bitsPerPixel + "-bit, masks " + redMask + ":" + greenMask + ":" + blueMask +
		", stride " + pixelStride + "/" + lineStride + (flipped == 1 ? ", flipped" : "");
	}

@Override
public final boolean equals (Object obj)
	{
	if (!(obj instanceof RgbFormat) || !super.equals (obj))
		return false;
	RgbFormat t = (RgbFormat) obj;
	return bitsPerPixel == t.bitsPerPixel && redMask == t.redMask && greenMask == t.greenMask &&
		blueMask == t.blueMask && pixelStride == t.pixelStride && lineStride == t.lineStride &&
		flipped == t.flipped && endian == t.endian;
	}

@Override
public final boolean matches (TypeKey p)
	{
	if (!super.matches (p))
		return false;
	if (!(p instanceof RgbFormat))
		return true;
	RgbFormat t = (RgbFormat) p;
	// As in ExtendedFormat, -1 on either side is a wildcard.
	return matchInt (bitsPerPixel, t.bitsPerPixel) && matchInt (redMask, t.redMask) &&
		matchInt (greenMask, t.greenMask) && matchInt (blueMask, t.blueMask) &&
		matchInt (pixelStride, t.pixelStride) && matchInt (lineStride, t.lineStride) &&
		matchInt (flipped, t.flipped) && matchInt (endian, t.endian);
	}

private static boolean matchInt (int a, int b)
	{
	return a == -1 || b == -1 || a == b;
	}

@Override
public final void copyFrom (TypeKey p)
	{
	super.copyFrom (p);
	if (p instanceof RgbFormat)
		{
		RgbFormat t = (RgbFormat) p;
		this.bitsPerPixel = t.bitsPerPixel;
		this.redMask = t.redMask;
		this.greenMask = t.greenMask;
		this.blueMask = t.blueMask;
		this.pixelStride = t.pixelStride;
		this.lineStride = t.lineStride;
		this.flipped = t.flipped;
		this.endian = t.endian;
		}
	}

@Override
public final Object clone()
	{
	RgbFormat f;
	(f = new RgbFormat (name)).copyFrom (this);
	return f;
	}

}
