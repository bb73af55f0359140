package syvidor;

/**
 * An interface of a set of integers, ones with size of four bytes,
 * which sends events on the changes of the internal state of the set.
 */
public interface ObservableIntSet extends Iterable<Integer> {
/**
 * Checks whether the set is empty, that is, no elements are in the set.
 *
 * @return  true <i>iff</i> the set is the empty set.
 */
   public boolean isEmpty();
/**
 * Returns the single element of the set.
 *
 * @return  The element of the set, if the set contains exactly one
 *          element; -1 otherwise.  A return value of -1 may also be
 *          the content of the set itself.
 * @promise  No side-effect.
 */
   public int singleElement();
/**
 * Adds a set-change-listener to this set.  A client will be able to receive
 * all events sent by this set.
 *
 * @param listener  The <code>SetChangeListner</code> to add to this set.
 */
   public void addListener(final SetChangeListener listener);
/**
 * Removes a set-change-listener from this set.  A registered listener to
 * this sets, if any, will be removed.  This method puts no effect if the
 * client was not a member of this set.
 *
 * @param listener  The <code>SetChangeListner</code> to remove from this set.
 */
   public void removeListener(final SetChangeListener listener);
}
