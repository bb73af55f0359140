/*
 * Iterates the family nodes whose Integer keys come from another iterator, looking each one up in
 * a family set and skipping keys with no family. It reads one node ahead, so hasNext only reports
 * whether the last look-ahead found a node.
 */
package syvidor;

import java.util.Iterator;

final class NodeIterator implements Iterator
{
    private boolean hasMore;
    private FamilyNode nextNode;
    private Iterator indices;
    private FamilySet families;


    NodeIterator(Iterator indices, FamilySet families)
    {
        this.indices = indices;
        this.families = families;
        hasMore = true;
        nextNode = advance();
    }


    public final boolean hasNext()
    {
        return hasMore;
    }


    public final void remove()
    {
        throw new UnsupportedOperationException();
    }


    // Skips indices that have no family; returns null once the indices run out
    private FamilyNode advance()
    {
        while (indices.hasNext()) {
            FamilyNode result = families.getFamilyByKey(((Integer)indices.next()).intValue());
            if (result != null)
                return result;
        }
        hasMore = false;
        return null;
    }


    /**
     * Once the keys run out, this returns null rather than throwing.
     */
    public final Object next()
    {
        FamilyNode result = this.nextNode;
        nextNode = advance();
        return result;
    }

}
