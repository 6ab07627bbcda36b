/*
 * Live view of the values stored under one key of a multimap. Each mutation adjusts the multimap's
 * size count, and putIntoMap and removeIfEmpty keep the key's map entry present only while its
 * collection has elements. A view made from an ancestor view routes map updates and refreshing to
 * the root view, and fails if the ancestor's backing collection has been replaced. Reads and add
 * first call refreshIfEmpty, so an empty root view adopts a collection that was put in the map by
 * another path.
 */
package ads;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Objects;

import javax.annotation.CheckForNull;

public class WrappedCollection extends AbstractCollection {
    /**
     * Null for a root view; otherwise the view this one was derived from.
     */
    @CheckForNull
    public final WrappedCollection ancestor;
    /**
     * The ancestor's delegate as captured at construction. refreshIfEmpty compares the ancestor's
     * current delegate against it to detect that it was replaced.
     */
    @CheckForNull
    public final Collection ancestorDelegate;
    public final Object key;
    /**
     * Not final because refreshIfEmpty on a root view can swap in the collection currently stored
     * in the map.
     */
    public Collection delegate;
    public final MultimapBase multimap;

    public WrappedCollection(MultimapBase multimap, Object key, Collection collection, WrappedCollection wrappedCollection) {
        this.multimap = multimap;
        this.key = key;
        this.delegate = collection;
        this.ancestor = wrappedCollection;
        this.ancestorDelegate = wrappedCollection == null ? null : wrappedCollection.delegate;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(Object o) {
        // Refreshing first makes the emptiness check below see the current map collection rather
        // than a stale empty one.
        refreshIfEmpty();
        // Captured before adding: the first element added means the key must be written back into
        // the map.
        boolean isEmpty = this.delegate.isEmpty();
        boolean add = this.delegate.add(o);
        if (add) {
            MultimapBase.incrementSize(this.multimap);
            if (isEmpty) {
                putIntoMap();
                add = true;
            }
        }
        return add;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        // size() also refreshes the delegate. For example, adding {b, c, d} to {a, b} gives size
        // 4, so the multimap count grows by 4 - 2 = 2.
        int size = size();
        boolean addAll = this.delegate.addAll(collection);
        boolean changed = false;
        if (addAll) {
            MultimapBase.addToSize(this.multimap, this.delegate.size() - size);
            changed = true;
            // The view was empty before, so the key is now put into the map.
            if (size == 0) {
                putIntoMap();
            }
        }
        return changed;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        // size() refreshes first. An already empty view returns early and leaves the map and count
        // untouched.
        int size = size();
        if (size == 0) {
            return;
        }
        this.delegate.clear();
        MultimapBase.subtractFromSize(this.multimap, size);
        removeIfEmpty();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(@CheckForNull Object obj) {
        refreshIfEmpty();
        return this.delegate.contains(obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean containsAll(Collection collection) {
        refreshIfEmpty();
        return this.delegate.containsAll(collection);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        refreshIfEmpty();
        return this.delegate.equals(obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int hashCode() {
        refreshIfEmpty();
        return this.delegate.hashCode();
    }

    @Override // java.lang.Iterable, java.lang.Object, java.util.Collection
    public final Iterator iterator() {
        refreshIfEmpty();
        return new DelegateIterator(this);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(@CheckForNull Object obj) {
        refreshIfEmpty();
        boolean remove = this.delegate.remove(obj);
        if (remove) {
            // Removing the last element drops the key from the map through removeIfEmpty.
            MultimapBase.decrementSize(this.multimap);
            removeIfEmpty();
        }
        return remove;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        // Empty input returns false without touching the count or the map.
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean removeAll = this.delegate.removeAll(collection);
        if (removeAll) {
            // The difference is negative here; going from 5 elements to 3 adds -2 to the count.
            MultimapBase.addToSize(this.multimap, this.delegate.size() - size);
            removeIfEmpty();
        }
        return removeAll;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        // Unlike removeAll there is no early return for empty input, because retaining nothing
        // clears the collection.
        Objects.requireNonNull(collection);
        int size = size();
        boolean retainAll = this.delegate.retainAll(collection);
        if (retainAll) {
            MultimapBase.addToSize(this.multimap, this.delegate.size() - size);
            removeIfEmpty();
        }
        return retainAll;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        refreshIfEmpty();
        return this.delegate.size();
    }

    @Override // java.util.AbstractCollection, java.lang.Object
    public final String toString() {
        refreshIfEmpty();
        return this.delegate.toString();
    }

    /**
     * A derived view refreshes the root first. It then throws ConcurrentModificationException if
     * the ancestor now holds a different collection than when this view was made, since this view
     * would then point into a detached collection.
     */
    final void refreshIfEmpty() {
        Collection collection;
        WrappedCollection wrappedCollection = this.ancestor;
        if (wrappedCollection != null) {
            wrappedCollection.refreshIfEmpty();
            if (this.ancestor.delegate != this.ancestorDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (this.delegate.isEmpty() && (collection = (Collection) this.multimap.map.get(this.key)) != null) {
            this.delegate = collection;
        }
    }

    /**
     * Only the root view writes to the map, and derived views pass the call upward. The entry
     * therefore always holds the root's delegate.
     */
    final void putIntoMap() {
        WrappedCollection wrappedCollection = this.ancestor;
        if (wrappedCollection != null) {
            wrappedCollection.putIntoMap();
        } else {
            this.multimap.map.put(this.key, this.delegate);
        }
    }

    /**
     * Derived views ask the root, which removes the key only when its whole collection is empty,
     * not merely this view's part.
     */
    final void removeIfEmpty() {
        WrappedCollection wrappedCollection = this.ancestor;
        if (wrappedCollection != null) {
            wrappedCollection.removeIfEmpty();
        } else if (this.delegate.isEmpty()) {
            this.multimap.map.remove(this.key);
        }
    }
}
