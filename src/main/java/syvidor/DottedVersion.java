/*
 * Holds a version as a growable list of int parts plus two flags. Prints the parts joined by '/',
 * then '-' or '+' for one flag and '*' when both are set. Deep copies come from clone, copyFrom
 * and assign. compareTo orders by parts left to right, then by part count, ignoring the flags.
 * equals additionally requires the same capacity and flags, so compareTo can return 0 for objects
 * that are not equal.
 */
package syvidor;

import java.util.Arrays;

/**
 * <p>Title: DottedVersion</p>
 */

public class DottedVersion implements Assignable, Cloneable, Comparable {
    /**
     * Only the first length entries are meaningful; the array may be longer.
     */
    int[] digits;
    public int length;
    /**
     * Both the initial array size and the growth step used by append.
     */
    int capacity;
    boolean hasMinus, hasPlus;

    /** Constructor */
    public DottedVersion() { this(4); }
    /** Constructor */
    public DottedVersion(final int initialCapacity) {
        // A negative capacity makes the array allocation throw NegativeArraySizeException.
        capacity = initialCapacity;
        digits = new int[capacity];
        length = 0;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public final boolean equals(final Object object) {
        if(object == this) return true;
        if(object instanceof DottedVersion == false) return false;
        final DottedVersion other = (DottedVersion)object;
        if(this.capacity != other.capacity) return false;
        if(this.length != other.length) return false;
        // Only used entries are compared, so spare array slots never matter.
        for(int i = length; --i >= 0;) if(this.digits[i] != other.digits[i]) return false;
        if(this.hasMinus != other.hasMinus) return false;
        if(this.hasPlus != other.hasPlus) return false;
        return true;
    }

    public int hashCode() {
        int result = 17;
        // Mixes capacity, length and both flags, all of which equals also requires to match.
        result = 31*result + capacity;
        Arrays.hashCode(digits);
        result = 31*result + length;
        result = 31*result + (hasMinus ? 1 : 0);
        result = 31*result + (hasPlus ? 1 : 0);
        return result;
    }

    public String toString() {
        // Example: parts 1, 2, 3 with hasPlus print as "1/2/3+", and with both flags as "1/2/3*".
        final StringBuilder buffer = new StringBuilder(5*length);
        for(int i = 0; i < length; ++i) {
            if(i > 0) buffer.append('/');
            buffer.append(digits[i]);
        }
        if(hasMinus && hasPlus) buffer.append('*');
        else {
            if(hasMinus) buffer.append('-');
            if(hasPlus) buffer.append('+');
        }
        return buffer.toString();
    }

    public Object clone() {
        try {
            // super.clone copies fields shallowly; cloning digits keeps the copy from sharing its
            // array with this object.
            final DottedVersion v = (DottedVersion)super.clone();
            v.digits = v.digits.clone();
            return v;
        } catch(final CloneNotSupportedException e) {
            throw new InternalError();	// shouldn't happen
        }
    }

    public final DottedVersion copyFrom(final DottedVersion source) {
        capacity = source.capacity;
        // The new array matches the source's full array size, but only its used entries are
        // copied.
        digits = new int[source.digits.length];
        for(int i = source.length; --i >= 0;) digits[i] = source.digits[i];
        length = source.length;
        hasMinus = source.hasMinus;
        hasPlus = source.hasPlus;
        return this;
    }

    /** Adds a last digit, growing the array by the capacity when full. */
    public final void append(final int digit) {
        // With capacity 4 the array grows 4 → 8 → 12 as parts are appended.
        if(length == digits.length) digits = Arrays.copyOf(digits, digits.length + capacity);
        digits[length++] = digit;
    }

    public int compareTo(final Object obj) {
        // Any other type throws ClassCastException. Example: 1/2 vs 1/2/0 gives −1 from length,
        // and 1/3 vs 1/2/9 gives +1 at the second part.
        final DottedVersion arg = (DottedVersion)obj;
        final int minLength = Math.min(length, arg.length);
        int i = 0;
        for(; i < minLength; ++i) {
            if(digits[i] < arg.digits[i]) {
                return -1;
            } else if(digits[i] > arg.digits[i]) {
                return +1;
            }
        }

        // hasMinus and hasPlus are not compared
        if(length < arg.length) {
            return -1;
        } else if(length > arg.length) {
            return +1;
        } else {
            return 0;
        }
    }

    public final Object assign(final Object source) {
        // Casts the source, so a non-DottedVersion throws ClassCastException; returns this.
        return this.copyFrom((DottedVersion)source);
    }
}
