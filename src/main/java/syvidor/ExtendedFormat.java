package syvidor;

/**
 * An extended format type that stores several integer properties
 * and an optional array of extra bytes.
 */

public final class ExtendedFormat extends FrameSource
	{
	/** The index number of the frame. */
	int frameIndex = -1;
	/** A table ID. */
	int tableId = -1;
	/** An offset value. */
	int offset = -1;
	/** A length value. */
	int length = -1;
	/** Pixel or data depth. */
	int depth = -1;
	/** Frame flags. */
	int flags = -1;
	/** A sequence number for the frame. */
	int sequence = -1;
	/** Extra data for the frame. */
	byte extraData [] = null;
	

/**
 * Instances are made only by clone, which passes the name here because TypeKey.copyFrom copies
 * only valueClass.
 */
private ExtendedFormat (String sourceId)
	{
	super (sourceId);
	}

@Override
public final String toString()
	{
	return super.toString () + " " + (extraData != null ? extraData.length : 0) + " extra bytes";
	}

@Override
public final boolean equals (Object obj)
	{
	byte[] byteData;
	ExtendedFormat other;
	if (obj instanceof ExtendedFormat)
		{
		// Compare equal properties. 
		other = (ExtendedFormat) obj;
		// Unlike matches, equals treats -1 as an ordinary value, so a -1 field equals only another
		// -1.
		if (super.equals (obj) &&
			frameIndex == other.frameIndex && tableId == other.tableId && 
			offset == other.offset && length == other.length && depth == other.depth && 
			flags == other.flags && sequence == other.sequence)
			{
			// Compare byte arrays, equal if both are the same object or hold the same bytes.
			if (this.extraData == (byteData = other.extraData))
				return true;
			// Exactly one null array falls through to false.
			if (this.extraData != null && byteData != null)
				{
				if (this.extraData.length != byteData.length)
					return false;
				for (int i = 0; i < byteData.length; i += 1)
					if (this.extraData [i] != byteData [i])
						return false;
				return true;
				}
			}
		}
	return false;
	}

@Override
public final Object clone()
	{
	ExtendedFormat f;
	(f = new ExtendedFormat (this.name)).copyFrom (this);
	return f;
	}

/**
 * Tests this extended format type for compatibility with another.
 *
 * @param p a format type that will be checked for compatibility
 * @return true if compatible, false if incompatible
 */

@Override
public final boolean matches (TypeKey p)
	{
	ExtendedFormat t;
	if (super.matches (p))
		// Compatibility test passed by other base class properties: test more.
		if (p instanceof ExtendedFormat)
			{
			t = (ExtendedFormat) p;
			// A -1 on either side acts as a wildcard, so 5 matches -1 but not 6; a null extraData
			// likewise matches any array.
			if (((this.frameIndex == -1 || t.frameIndex == -1) || this.frameIndex == t.frameIndex) &&
				((this.tableId == -1 || t.tableId == -1) || this.tableId == t.tableId) &&
				((this.offset == -1 || t.offset == -1) || this.offset == t.offset) &&
				((this.length == -1 || t.length == -1) || this.length == t.length) &&
				((this.depth == -1 || t.depth == -1) || this.depth == t.depth) &&
				((this.flags == -1 || t.flags == -1) || this.flags == t.flags) &&
				((this.sequence == -1 || t.sequence == -1) || this.sequence == t.sequence))
				// Ensure each extra data array is unused, is the same object or matches.
				return (this.extraData == null || t.extraData == null || 
					(this.extraData == t.extraData ||
					java.util.Arrays.equals (this.extraData, t.extraData)));
			}
		// Not an extended format: the base class test decides.
		else
			return true;
	// Base class or extended properties differed.
	return false;
	}

@Override
public final void copyFrom (TypeKey p)
	{
	super.copyFrom (p);
	// From a plain TypeKey only valueClass is copied and the fields here keep their values.
	if (p instanceof ExtendedFormat)
		{
		ExtendedFormat t = (ExtendedFormat) p;
		this.frameIndex = t.frameIndex;
		this.tableId = t.tableId;
		this.offset = t.offset;
		this.length = t.length;
		this.depth = t.depth;
		this.flags = t.flags;
		this.sequence = t.sequence;
		// The array is shared, not copied, so a clone and its source see the same bytes.
		this.extraData = t.extraData;
		}
	}

}
