package syvidor;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders SingleBody objects by name using the collator. Passing any other type throws
 * ClassCastException.
 */
public final class CollatorComparator implements Comparator {

    // Fields
    private Collator collator;

    
    // Construction
    public CollatorComparator() {
        // The collator follows the default locale in effect when this comparator is constructed.
        collator = Collator.getInstance();
    }


    // Methods from Object
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }


    @Override
    public final String toString() {
        return getClass().getName();
    }
    
    
    // Methods from Comparator
    @Override
    public final int compare(Object o1, Object o2) {
        SingleBody p1 = (SingleBody)o1;
        SingleBody p2 = (SingleBody)o2;
        return collator.compare(p1.name, p2.name);
    }
}
