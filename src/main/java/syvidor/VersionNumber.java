package syvidor;

/**
 * Versions in SyviDor are defined by numbers of the form:
 * <blockquote>Major [/ Minor]... {+ | -} </blockquote>
 * <p>
 * Note that <code>VersionNumber</code> objects are mutable.
 *
 * @see     syvidor.Edition
 */
public class VersionNumber
   implements Transform, Cloneable, Comparable {

   private int capacity;
   private int[] values;
   private int size;
   private boolean hasMinus;
   private boolean hasPlus;

   /**
    * Initializes a new VersionNumber instance.
    */
   public VersionNumber() {
      this(4);
   }

   /**
    * Initializes a new VersionNumber instance with the specified capacity.
    * Intended for use with the <code>append(int)</code> method.
    *
    * @param  capacity  the initial capacity for the major/minor values.
    * @see    #append(int)
    */
   public VersionNumber(int capacity) {
      this.capacity = capacity;
      values = new int[capacity];
      size = 0;
   }

   protected void finalize()
      throws Throwable {
      super.finalize();
   }

   /**
    * Indicates whether the specified object is equal to this one.
    * SyviDor only supports equality checking between VersionNumber objects.
    *
    * @param   object   object to compare.
    * @return  true iff both compared objects are equal.
    */
   public boolean equals(Object object) {
      if (object == null)
         return false;
      if (getClass() != object.getClass())
         return false;

      VersionNumber q = (VersionNumber)object;
      if (size != q.size)
         return false;
      for (int i = size; --i >= 0; ) {
         if (values[i] != q.values[i])
            return false;
      }
      if (hasMinus != q.hasMinus)
         return false;
      if (hasPlus != q.hasPlus)
         return false;

      return true;
   }

   /**
    * Returns a hash code consistent with <code>equals(Object)</code>.
    *
    * @return  a hash code for this version number.
    */
   public int hashCode() {
      int h = size;
      for (int i = 0; i < size; ++i)
         h = 31 * h + values[i];
      h = 31 * h + (hasMinus ? 1 : 0);
      h = 31 * h + (hasPlus ? 1 : 0);
      return h;
   }

   /**
    * Returns a string representation of this version number.
    *
    * @return  a string representation of this version number.
    */
   public String toString() {
      StringBuilder sb = new StringBuilder(5 * size);
      for (int i = 0; i < size; ++i) {
         if (i > 0)
            sb.append('/');
         sb.append(values[i]);
      }
      if (hasMinus && hasPlus)
         sb.append('*');
      else {
         if (hasMinus)
            sb.append('-');
         if (hasPlus)
            sb.append('+');
      }
      return sb.toString();
   }

   /**
    * Creates a deep clone of this object.
    * Mutable fields are also cloned.
    * @return    a clone of this object.
    */
   public Object clone() {
      VersionNumber result;
      try {
         result  = (VersionNumber)super.clone();
         result.values = result.values.clone();
      }
      catch (CloneNotSupportedException caughtException) {
         throw new InternalError();
      }
      return result;
   }

   /**
    * Copies the version number from the specified object.
    *
    * @param  q   the VersionNumber to copy.
    * @return a reference to <code>this</code>.
    */
   public final VersionNumber copyFrom(VersionNumber q) {
      capacity = q.capacity;
      values = new int[q.values.length];
      for(int i = q.size; --i >= 0; ) {
         values[i] = q.values[i];
      }
      size = q.size;
      hasMinus = q.hasMinus;
      hasPlus = q.hasPlus;
      return this;
   }

   /**
    * Returns the size of the version number.
    *
    * @return the size of the version number.
    */
   public final int getSize() {
      return size;
   }

   /**
    * Clears the minus flag.
    */
   public final void clearMinus() {
      hasMinus = false;
   }

   /**
    * Clears the plus flag.
    */
   public final void clearPlus() {
      hasPlus = false;
   }

   /**
    * Clears this VersionNumber.
    */
   public final void clear() {
      size = 0;
      hasMinus = false;
      hasPlus = false;
   }

   /**
    * Appends a value to the VersionNumber.
    * This methods is intended to be used with constructor <code>VersionNumber(int)</code>.
    *
    * @see #VersionNumber(int)
    */
   public final void append(int i) {
      if (size == values.length) {
         int[] a = values;
         values = new int[a.length + capacity];
         System.arraycopy(a, 0, values, 0, a.length);
      }
      values[size++] = i;
   }
   
   /**
    * Compares this VersionNumber with another.
    *
    * @return zero, a negative or positive integer, if this VersionNumber
    *    is either less than, equal to or greater than the other.
    */
   public int compareTo(Object object) {
      VersionNumber p = (VersionNumber)object;
      int size = Math.min(this.size, p.size);
      for (int i = 0; i < size; ++i) {
         if (this.values[i] < p.values[i])
            return -1;
         if (this.values[i] > p.values[i])
            return 1;
      }
      if (this.size < p.size)
         return -1;
      if (this.size > p.size)
         return 1;
      // equal;
      return 0;
   }

   /**
    * Tranforms an object of the same type (VersionNumber) to this one.
    * @return <code>this</code>.
    */
   public final Object transform(Object origin) {
      return copyFrom((VersionNumber)origin);
   }

}
