package syvidor;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders Body3 objects by name using the collator. Passing any other type throws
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
        Body3 p1 = (Body3)o1;
        Body3 p2 = (Body3)o2;
        return collator.compare(p1.name, p2.name);
    }
}
