package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

/**
 * An implementation of a set of integers, ones with size of four bytes.
 * Using a <code>java.util.HashSet</code>, this class makes a fast set of
 * integers, one that does not actually sort the elements that the class
 * stores.
 *
 * <p> This class is not synchronoized, that is, the effects to the set by
 *     two threads it would not be predictable, one that can make the set
 *     unusable if called wrong by the caller.
 *
 * <p> This class is declared as <code>final</code> to prevent subclassing
 *     of the module.
 */
public final class IntHashSet 
implements ObservableIntSet, Streamable, Cloneable {
   private HashSet values = new HashSet();  // real contents of the set
   private EventListenerList listeners = new EventListenerList();

   protected final void finalize() throws Throwable {
      super.finalize();
   }

/**
 * Tests whether two set of integers are same, which holds true <i>iff</i>;
 * <ol> <li> <code>obj instanceof IntHashSet</code>,
 *      <li> <code>obj</code> has exactly the same elements of this set.
 * </ol>
 *
 * @param  obj  <code>java.lang.Object</code> that is to be tested.
 * @return  true <i>iff</i> conditions above are satisfied.  false otherwise.
 * @promise  No side-effect.
 */
   public final boolean equals(final Object obj) {
      if (obj instanceof IntHashSet) {
         final IntHashSet otherSet = (IntHashSet)obj;

         return values.equals(otherSet.values);
      } else
         return false;
   }

/**
 * Converts the contents of this set to a plain text.  Form of the
 * return value is an unsorted comma-separated sequence of all
 * elements in the set.
 *
 * @return  A <code>String</code> having sequence of values.
 * @promise  No side-effect.
 */
   public final String toString() {
      final StringBuilder builder = new StringBuilder();

      for (int n : (Iterable<Integer>)this)  builder.append(n).append(", ");
      builder.setLength(Math.max(builder.length() - 2, 0));
      return builder.toString();
   }

/**
 * Returns an independent copy of this set.
 *
 * @return  A <code>IntHashSet</code> which is an independent copy
 *          of this.
 * @promise  No side-effect.
 */
   public final Object clone() {
      try {
         final IntHashSet clone = (IntHashSet)super.clone();

         clone.values = (HashSet)clone.values.clone();
         return clone;
      } catch (CloneNotSupportedException e) {
         throw new InternalError();  // should not happen
      }
   }

   public final void read(final DataInput source) throws IOException {
      final byte version = source.readByte();

      if (version != 0x01)
         throw new UnknownRecordException(version);
      values.clear();
      fireChanged();

      int size = source.readInt();

      while (--size >= 0)  values.add(source.readInt());
      fireChanged();
   }

   public final void write(final DataOutput target) throws IOException {
      target.writeByte(1);  // version

      target.writeInt(values.size());

      for (int v : (Iterable<Integer>)this)  target.writeInt(v);
   }

   public final Iterator iterator() {
      return values.iterator();
   }

   public final int size() {
      return values.size();
   }

   public final boolean isEmpty() {
      return values.isEmpty();
   }

/**
 * Checks whether this set is a <i>singleton set</i>, i.e., it
 * contains only one element.
 *
 * @return  true when this set contains only one element; false when
 *          it is an empty set or a set that contains two or more elements.
 */
   public final boolean isSingleton() {
      return values.size() == 1 ? true : false;
   }

   public final int singleElement() {
      return isSingleton() ?
         ((Integer)iterator().next()).intValue()
                 : -1;
   }

   public final boolean contains(final int value) {
      for (int v : (Iterable<Integer>)this)  if (v == value)  return true;
      return false;
   }

   public final void clearAll() {  // i.e., remove all
      if (values.size() > 0) {
         values.clear();

         fireChanged();
      }
   }

   public final boolean add(final int value) {
      final boolean changed;
      if (changed = values.add(value))  fireChanged();
      return changed;
   }

/**
 * Adds all elements in a set to this set.  If the given set had an
 * element which is not a member of this set, that element will be
 * added to this set.
 *
 * <p> Because the set performs additions one at a time, this method
 *     will add all elements in its argument set in the order it
 *     appears.
 *
 * @param  set  An <code>ObservableIntSet</code> which is the source
 *              of value to add to this set.
 * @return  true <i>iff</i> any element of <code>set</code> that
 *          was not in this set was added to this set; false otherwise.
 */
   public final boolean addAll(final ObservableIntSet set) {
      boolean changed = false;

      for (int v : (Iterable<Integer>)set)  if (values.add(v))  changed = true;
      if (changed)  fireChanged();
      return changed;
   }

   public final boolean remove(final int value) {
      final boolean changed;
      if (changed = values.remove(value))  fireChanged();
      return changed;
   }

/**
 * Removes all elements in a set from this set, if they exist in this
 * set.  If the given set had an element which is a member of this
 * set, that element will be removed from this set.
 *
 * <p> Because the set performs removals one at a time, this method
 *     will remove all elements in its argument set in the order it
 *     appears.
 *
 * @param  set  An <code>ObservableIntSet</code> which describes
 *              the set of elements to be excluded from this set.
 * @require  <code>set != this</code>
 * @return  true <i>iff</i> any element of <code>set</code> that
 *          was in this set and was removed from this set.
 *          <code>false</code> otherwise.
 */
   public final boolean removeAll(final ObservableIntSet set) {
      boolean changed = false;

      for (int v : (Iterable<Integer>)set)  if (values.remove(v))  changed = true;
      if (changed)  fireChanged();
      return changed;
   }

   public final void addListener(final SetChangeListener listener) {
      listeners.add(SetChangeListener.class, listener);
   }

   public final void removeListener(final SetChangeListener listener) {
      listeners.remove(SetChangeListener.class, listener);
   }

   private void fireChanged() {
      final Object[] targets = listeners.getListenerList();
      SetChangeEvent evt = null;

      // The array listeners has (list-of-class, list-of-object) pairs.
      // Iterates the pairs only for the class matches the given class.
      for (int i = targets.length - 2; i >= 0; i -= 2)
         if (targets[i] == SetChangeListener.class) {
            if (evt == null)  evt = new SetChangeEvent(this);

            ((SetChangeListener)targets[i + 1]).onSetChanged(evt);
         }
   }
}
