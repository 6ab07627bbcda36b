/*
 * Wraps another AsyncSource so that repeated get() calls share one PendingResult until its cached
 * entry expires, then asks the delegate again and stores the new entry in an atomic reference.
 */
package ads;

import java.util.concurrent.atomic.AtomicReference;

/** Memoizing supplier with TTL. */
public final class CachedSupplier implements AsyncSource {

  public final AsyncSource delegate;
  public final long ttlMillis;
  public final timing.Clock clock;

  public final AtomicReference<CachedValue> cache = new AtomicReference<>();

  public CachedSupplier(AsyncSource delegate, long ttlMillis, timing.Clock clock) {
    this.clock = clock;
    this.delegate = delegate;
    this.ttlMillis = ttlMillis;
  }

  @Override
  public PendingResult get() {
    CachedValue value = cache.get();
    // An entry is reused while expiresAt is not before the clock's now(), so an entry equal to now
    // still counts as fresh; the first call finds null and always loads.
    if (value == null || value.expiresAt < value.clock.now()) {
      value = new CachedValue(delegate.get(), ttlMillis, clock);
      cache.set(value);
    }
    return value.result;
  }

  @Override
  public int id() {
    return 16;
  }
}
