/*
 * Abstract set of atomic operations on a FutureBase. It declares compare-and-set on its callback
 * list, waiter list and value, accessors for the list heads, and plain setters for a waiter's link
 * and thread. Each cas method reports whether the swap took place.
 */
package ads;

import javax.annotation.CheckForNull;

public abstract class ConcurrentNodeTable {
    public abstract boolean casEntry(FutureBase future, @CheckForNull CallbackNode expected, CallbackNode update);

    public abstract boolean casNext(FutureBase future, @CheckForNull WaiterNode expected, @CheckForNull WaiterNode update);

    public abstract boolean casValue(FutureBase future, @CheckForNull Object expected, Object update);

    public abstract CallbackNode findEntry(FutureBase future);

    public abstract WaiterNode findSegment(FutureBase future);

    public abstract void setNext(WaiterNode waiter, @CheckForNull WaiterNode next);

    public abstract void setWaiter(WaiterNode waiter, Thread thread);
}
