package syvidor;

import java.util.Iterator;

/** Iterates through the family members of a selection in sequential order. */
final class FilteredIterator implements Iterator {

    /** The underlying iterator. */
    private Iterator source;

    /** The next item to return. */
    private Body nextItem;

    /** Whether there are more items. */
    private boolean hasMore;

    /** The family tree. */
    private Model model;

    /**
     * Constructs a {@code FilteredIterator} with the specified iterator and family tree.
     * @param _source the underlying iterator
     * @param _model the family tree
     */
    FilteredIterator(final Iterator _source, final Model _model) {
        source = _source;
        model = _model;
        hasMore = true;
        // The first match is fetched up front so hasNext() is correct before the first next().
        nextItem = advance();
    }

    /**
     * Returns {@code true} if there are more elements to iterate.
     * @return {@code true} if there are more elements to iterate
     */
    @Override
    public final boolean hasNext() {
        return hasMore;
    }

    /**
     * Unsupported method; always throws {@code UnsupportedOperationException}.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the next element in the iteration.
     * @return the next element in the iteration
     */
    @Override
    public final Object next() {
        final Body current = nextItem;
        nextItem = advance();
        // Past the end, next() returns null rather than throwing NoSuchElementException.
        return current;
    }

    /**
     * Returns the next element.
     * @return the next element
     */
    private Body advance() {
        while (source.hasNext()) {
            // The source must yield Integer ids; ids with no family are skipped.
            final Body item = model.getFamilyById((Integer)source.next());
            if (item != null) {
                return item;
            }
        }
        hasMore = false;
        return null;
    }

}
