package syvidor;

import java.awt.Dimension;

/**
 * The format of the frames of a movie: the encoding name (from TypeKey), the frame size, the
 * largest frame in bytes, the frame rate and the data class. A movie writer sends one to its
 * container writer before the frames of each size. -1 and null are wildcards in matches.
 */
public class FrameSource extends TypeKey
	{
	/** The data class of the frames: byte arrays. */
	public static final Class DEFAULT = byteArrayClass;

	/** Frame size in pixels, or null if not known. */
	protected Dimension size;
	/** Largest frame in bytes, or -1 if not known. */
	protected int maxDataLength = -1;
	/** Frames per second, or -1 if not known. */
	protected float frameRate = -1;

/**
 * Create a frame format with only a name.
 *
 * @param name the encoding name
 */

public FrameSource (String name)
	{
	super (name);
	}

/**
 * Create a frame format.
 *
 * @param name the encoding name, such as "jpeg"
 * @param size the frame size
 * @param maxDataLength the largest frame in bytes, or -1
 * @param dataType the class of the frame data
 * @param frameRate frames per second
 */

public FrameSource (String name, Dimension size, int maxDataLength, Class dataType, float frameRate)
	{
	super (name);
	// The size is copied so later changes to the caller's Dimension do not reach the format.
	this.size = (size != null) ? new Dimension (size) : null;
	this.maxDataLength = maxDataLength;
	this.valueClass = dataType;
	this.frameRate = frameRate;
	}

public Dimension getDimension()
	{
	return size;
	}

public int getMaxDataLength()
	{
	return maxDataLength;
	}

public float getFrameRate()
	{
	return frameRate;
	}

@Override
public String toString()
	{
	return super.toString () + (size != null ? ", " + size.width + "x" + size.height : "") +
		(frameRate != -1 ? ", " + frameRate + " fps" : "") +
		(maxDataLength != -1 ? ", length " + maxDataLength : "");
	}

@Override
public boolean equals (Object obj)
	{
	if (!(obj instanceof FrameSource) || !super.equals (obj))
		return false;
	FrameSource other = (FrameSource) obj;
	return (size == null ? other.size == null : size.equals (other.size)) &&
		maxDataLength == other.maxDataLength && frameRate == other.frameRate;
	}

@Override
public boolean matches (TypeKey p)
	{
	if (!super.matches (p))
		return false;
	if (!(p instanceof FrameSource))
		return true;
	FrameSource other = (FrameSource) p;
	// A null size or a -1 rate on either side matches anything.
	return (size == null || other.size == null || size.equals (other.size)) &&
		(frameRate == -1 || other.frameRate == -1 || frameRate == other.frameRate);
	}

@Override
public void copyFrom (TypeKey p)
	{
	super.copyFrom (p);
	if (p instanceof FrameSource)
		{
		FrameSource other = (FrameSource) p;
		this.size = (other.size != null) ? new Dimension (other.size) : null;
		this.maxDataLength = other.maxDataLength;
		this.frameRate = other.frameRate;
		}
	}

@Override
public Object clone()
	{
	FrameSource f;
	(f = new FrameSource (name)).copyFrom (this);
	return f;
	}

}
