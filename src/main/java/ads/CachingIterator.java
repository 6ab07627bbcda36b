/*
 * Lets several iterators share one CachedSequence: items already pulled are read from its cache,
 * and new items are appended there before being returned.
 */
package ads;

import java.util.Iterator;

/** Replays the cached items first, then pulls and caches items from the source iterator. */
public final class CachingIterator implements Iterator {
    public final CachedSequence source;
    /**
     * The position is kept per iterator, while the cache is shared with every other iterator over
     * the same sequence.
     */
    public int index;

    public CachingIterator(CachedSequence source) { this.source = source; index = 0; }

    @Override public final boolean hasNext() {
        return index < source.cache.size() || source.iterator.hasNext();
    }

    @Override public final Object next() {
        if (index < source.cache.size()) {
            return source.cache.get(index++);
        }
        CachedSequence sequence = source;
        sequence.cache.add(sequence.iterator.next());
        // After the append, the recursive call finds the new item at index and returns it through
        // the cache branch.
        return next();
    }

    @Override public final void remove() { throw new UnsupportedOperationException(); }
}
