/*
 * Holds the collator comparator and the scratch buffer shared by the passes of one auto-complete
 * search, and the helper that turns punctuation into spaces.
 */
package syvidor;

import java.util.Comparator;

public final class MatchContext {

    // Fields
    Comparator comparator;
    StringBuilder buffer;
    
    
    // Construction
    public MatchContext() {
        comparator = new CollatorComparator();
        buffer = new StringBuilder();
    }


    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }


    @Override
    public final String toString() {
        return getClass().getName();
    }
    

    // Blanks out every character that is not a letter or digit
    static void replaceNonAlphanumeric(StringBuilder sb) {
        // The length is unchanged, so "Alpha-Major" becomes "Alpha Major" in place.
        for (int i = sb.length(); --i >= 0; )
            if (!Character.isLetterOrDigit(sb.charAt(i)))
                sb.setCharAt(i, ' ');
    }
}
