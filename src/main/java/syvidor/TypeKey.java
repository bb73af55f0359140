package syvidor;

import java.io.Serializable;

/**
 * A base class for type encoder and decoder properties.
 */
public class TypeKey
	implements Serializable, Cloneable
	{
	/** Array class used to check or create matching arrays. */
	public static final Class byteArrayClass;

	static
	{
	new int[0].getClass();
	new short[0].getClass();
	byteArrayClass = new byte[0].getClass();
	new TypeKey[0].getClass();
	}
	
	/** The encoder or decoder type name.
	 * Can be null for wildcard match. */
	public String name;
	/** The class for the data.
	 * Can be null for wildcard match. */
	public Class valueClass = byteArrayClass;
	/** A packed numeric key of the name for fast comparison. */
	private long key = 0;
	/** The runtime class that is compared for compatibility. */
	private Class ownerClass = this.getClass();

	
/**
 * Create a new type key.
 *
 * @param name stored to the name property
 */
 
public TypeKey (String name)
	{
	this.name = name;
	}

@Override
protected void finalize()
throws Throwable
	{
	super.finalize();
	}

@Override
public String toString() { return name; }

/**
 * Compare this format type for value equality with another.
 *
 * @param obj the type property to compare
 * @return true if the properties match exactly
 */

@Override
public boolean equals (Object obj)
	{
	// The runtime classes must be identical here, while matches accepts either class being
	// assignable from the other.
	if (obj == null ||
		(ownerClass != ((TypeKey) obj).ownerClass) ||
		valueClass != ((TypeKey) obj).valueClass ||
		!(name == ((TypeKey) obj).name ||
		(name != null &&
		((TypeKey) obj).name != null &&
		namesMatch (((TypeKey) obj)))))
		return false;
	return true;
	}

/**
 * Equal keys have the same classes, so they hash alike; names are left out because they match
 * regardless of case.
 */

@Override
public int hashCode ()
	{
	return ownerClass.hashCode () ^ (valueClass == null ? 0 : valueClass.hashCode ());
	}

/**
 * Make a copy of this format type.
 *
 * @return a new TypeKey object equal to this one
 */
 
@Override
public Object clone()
	{
	TypeKey t;
	(t = new TypeKey (name)).copyFrom (this);
	return t;
	}


/**
 * Tests this type property for compatibility with another.
 *
 * @param p a Property object that will be checked for compatibility
 * @return true if compatible, false if incompatible
 */
 
public boolean matches (TypeKey p)
    {
    if (p == null)
	return false;
    // A null name or valueClass on either side is a wildcard.
    if (((p.name != null && name != null) && !this.namesMatch (p)) ||
	((p.valueClass != null && this.valueClass != null) &&
	(p.valueClass != this.valueClass)))
	// Different names or classes.
	return false;
    else if ((!this.ownerClass.isAssignableFrom (p.ownerClass)) &&
	(!p.ownerClass.isAssignableFrom (this.ownerClass)))
	// Difference between the actual classes, report conflict.
	return false;
    return true;
    }

/**
 * Copies the property values from another object reference.
 *
 * @param p another object to copy property values from
 */

public void copyFrom (TypeKey p)
	{
	// Only valueClass is copied; name and the cached key stay as they are.
	this.valueClass = p.valueClass;
	}

/**
 * Tests the name properties of two format type objects for sameness.
 *
 * @param p a Property object whose name property will be compared
 * @return true if the two name properties are the same
 */
 
private boolean namesMatch (TypeKey p)
    {
    // A key of 0 means not yet packed, and once packed it is cached and not recomputed, so name
    // must not change after a comparison.
    TypeKey f = this;
    while (f.name != null && p != null && p.name != null)
	{
	if (f.name == p.name)
	    // Exact identity.
	    return true;
	else if ((f.key > 0) && (p.key > 0))
	    // Compare precalculated keys.
	    return (f.key == p.key);
	else if (f.name.length() > 10)
	    // Fall back to slow string comparison of long type property names.
	    return f.name.equalsIgnoreCase (p.name);
	if (f.key == 0)
	    {
	    // Pack upper-cased characters six bits each; -1 marks a name that cannot be packed.
	    long key = 0;
	    byte c, high;
	    // Each character maps into six bits, so at most 10 characters fit in 60 bits; "AB" packs
	    // to 33*64+34 = 2146.
	    byte[] str = f.name.getBytes();
	    for (int i = 0; i < f.name.length();  i += 1)
	        {
		if (((c = str [i]) > 96) && (c < 123))
		{
		    c -= 32;
		}
	        // Characters past 95 after upper-casing cannot be packed and give -1.
	        if ((high = (byte) (c - 32)) > 63)
		    {
		    key = -1;
		    break;
		    }
		key <<= 6;
		key = key | high;
	        }
	    f.key = key;
	    }
	// Unpackable names fall back to a case-insensitive string compare.
	if (f.key <= 0)
	    // Only packed key values have computed matches.
	    return f.name.equalsIgnoreCase (p.name);
	else if (p.key == 0)
	    {
	    // Swap so the other key is generated on the next pass.
	    TypeKey swap = p;
	    // The loop runs at most twice: once to pack each side's key.
	    p = f;
	    f = swap;
	    }
	else
	    // Already generated both keys: compare.
	    return (f.key == p.key);
	}
    return false;
    }

}
