package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A set of Integer reference numbers. Each change notifies SelectionListeners, and the set is
 * stored in a versioned binary form.
 */
public final class IdSelection implements BinaryData, Cloneable, Iterable<Integer> {
    
    
    // Fields

    /**
     * Reference numbers of child references.
     */    
    public HashSet ids;
    
    
    // Private fields
    private ListenerList listenerQueue;
    private ListenerSet listeners;
    private boolean[] flags = new boolean[4];
    

    // Construction
    public IdSelection() {
        ids = new HashSet();
        listenerQueue = new ListenerList();
        listeners = new ListenerSet();
        
        for (int i = flags.length; --i >= 0; )
            flags[i] = true;
    }
    
    
    // Methods from Object
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }


    /**
     * Only the IDs count toward equality; listeners are ignored. hashCode is derived from the same
     * set.
     */
    public final boolean equals(Object obj) {
        // Is it a reference to myself?
        if (obj == this)
            return true;
        
        // Is it an object of my class?
        if (!(obj instanceof IdSelection))
            return false;

        // Does it have contents similar to me?
        IdSelection other = (IdSelection)obj;
        return this.ids.equals(other.ids);
    }

    
    public final int hashCode() {
        int hash = 17;
        hash = hash * 31 + ids.hashCode();
        return hash;
    }

    
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator i = ids.iterator();
        while (i.hasNext()) {
            Object id = i.next();
            sb.append(id).append(", ");
        }
        
        // Drops the trailing ", ". An empty selection gives "".
        sb.setLength(Math.max(sb.length() - 2, 0));
        return sb.toString();
    }
    
    
    public final Object clone() {
        try {
            IdSelection copy = (IdSelection)super.clone();
            // The copy gets its own set of IDs and starts with no listeners.
            copy.ids = (HashSet) copy.ids.clone();
            copy.listenerQueue = new ListenerList();
            copy.listeners = new ListenerSet();
            return copy;
        } catch (CloneNotSupportedException shouldntHappen) {
            throw new InternalError();
        }
    }
    

    // Methods from BinaryData
    
    public final void readFrom(DataInput in) throws IOException {
        // Stored format: version byte 1, then an int count, then that many int IDs. A zero or
        // negative count reads nothing. An unknown version throws before the IDs are cleared.
        byte version = in.readByte();
        switch (version) {
        case 1 :
            ids.clear();
            int count = in.readInt();
            while (--count >= 0)
                ids.add(Integer.valueOf(in.readInt()));
            // Listeners are notified once, after the whole set has been read.
            fireChanged();
            break;
        default :
            throw new UnknownRecordException(version);
        }
    }
    
    public final void writeTo(DataOutput out) throws IOException {
        final int latestVersion = 1;
        int c;
        out.writeByte(latestVersion);
        out.writeInt(ids.size());
        for (Iterator i = ids.iterator(); i.hasNext(); ) {
            Integer id = (Integer)i.next();
            c = id.intValue();
            out.writeInt(c);
        }
    }

    
    // Methods from Iterable

    /**
     * @return <code>Iterator</code> to the contained integers
     */
    public final Iterator iterator() {
        return ids.iterator();
    }


    // Methods from IdSelection
    
    /**
     * @return first and only remaining selected ID if there is exactly one, else -1
     */
    public final int getSingleId() {
        // Returns -1 both for an empty selection and for one holding several IDs.
        if (ids.size() == 1)
            return ((Integer)(iterator().next())).intValue();
        else
            return -1;
    }
    

    
    public final void clearIds() {
        // Clearing an empty selection fires no event.
        if (ids.size() > 0) {
            ids.clear();
            fireChanged();
        }
    }
    

    /**
     * Convenience method equivalent to
     * <code>clearIds(); addId();</code>.
     */
    public final void setId(int id) {
        // Fires an event even when the selection already held exactly this ID.
        ids.clear();
        ids.add(Integer.valueOf(id));
        fireChanged();
    }
    

    public final void replaceAll(IdSelection src) {
        this.ids.clear();
        this.ids.addAll(src.ids);
        fireChanged();
    }
    

    /**
     * @return <code>true</code> unless id was already selected
     */
    public final boolean addId(int id) {
        boolean modified = ids.add(Integer.valueOf(id));
        if (modified)
            fireChanged();
        return modified;
    }
    

    /**
     * @return <code>true</code> if any id was added
     */
    public final boolean addAllIds(IdSelection src) {
        boolean changed = ids.addAll(src.ids);
        if (changed)
            fireChanged();
        return changed;
    }
    

    /**
     * @return <code>true</code> unless id was not selected in the first place
     */
    public final boolean removeId(int id) {
        boolean modified = ids.remove(Integer.valueOf(id));
        if (modified)
            fireChanged();
        return modified;
    }
    

    public final boolean containsId(int id) {
        return ids.contains(Integer.valueOf(id));
    }

    
    /**
     * Removes from <code>this</code> all ID's which cannot
     * be found in <code>family</code>. 
     * @see Model#containsId
     * @return <code>true</code> if any element was removed
     */
    public final boolean retainMatching(final Model family) {
        boolean changed = false;
        // Removal goes through the iterator to avoid ConcurrentModificationException. No change
        // event is fired here; callers get only the return value.
        for (Iterator i = iterator(); i.hasNext(); ) {
            Integer id = (Integer)i.next();
            if (!family.containsId(id.intValue())) {
                i.remove();
                changed = true;
            }
        }
        return changed;
    }
    
    //--------------------------------------------------------------------------
    // LISTENING
    //--------------------------------------------------------------------------

    public final void addListener(SelectionListener l) {
        this.listeners.add(l);
    }


    public final void removeListener(SelectionListener l) {
        this.listeners.remove(l);
    }

    
    /**
     * This method must be called when a change has occurred,
     * so that it can notify listeners.
     */
    public final void fireChanged() {
        Object evt = new SelectionEvent(this);
        
        EventListener l;
        
        // Entries in listenerQueue are notified before those in listeners.
        while ((l = listenerQueue.next()) != null)
            ((SelectionListener)l).onSelectionChanged();
        
        while ((l = listeners.next()) != null)
            ((SelectionListener)l).onSelectionChanged();
    }
}
