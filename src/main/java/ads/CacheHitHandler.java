/*
 * Looks up a pooled ad for a cache request, updates the pool's counters, and reports the pool
 * state as an event when an ad is found. apply takes a CacheRequest. With a null key it resolves
 * to a null future. Otherwise it locks the PoolManager, takes the head entry of the matching Pool,
 * resets that pool's state, and calls update before releasing the lock. Outside the lock, a hit
 * that carries an ad request also starts a tracked removeUrl call with two callbacks. Every keyed
 * call returns an already-completed future of CacheLookupResult, whose entry is null on a miss.
 */
package ads;

import java.util.Objects;

public final class CacheHitHandler implements AsyncTransform {
    public final CacheRegistry registry;
    public final HelperFactory cacheFactory;

    public CacheHitHandler(CacheRegistry registry, HelperFactory cacheFactory) {
        this.registry = registry;
        this.cacheFactory = cacheFactory;
    }

    @Override
    public final ResultFuture apply(Object request) {
        CacheRegistry repo = registry;
        HelperFactory factory = cacheFactory;
        // Any request that is not a CacheRequest throws ClassCastException here, before any pool
        // state is touched.
        CacheRequest cacheRef = (CacheRequest) request;
        Objects.requireNonNull(repo);

        PoolKey key = cacheRef.key;
        AdRequestParcel reqContext = cacheRef.adRequest;

        PooledAd entry = null;
        if (key != null) {
            PoolManager registry = (PoolManager) repo.poolManager;
            // The lookup, removal, counters, state reset and update all run under one lock on the
            // manager, so no other holder of that lock sees them half done.
            synchronized (registry) {
                Pool group = (Pool) registry.pools.get(key);
                if (group != null) {
                    group.stats.recordAccess();
                    // Pruning runs before the emptiness check, so only entries that survive it can
                    // be handed out.
                    group.prune();
                    if (!group.entries.isEmpty()) {
                        // The entry is removed rather than peeked, so the pool no longer holds it
                        // after this call.
                        entry = (PooledAd) group.entries.remove();
                        if (entry != null) {
                            PoolStats stats = group.stats;
                            stats.hits++;
                            stats.state.hit = true;
                        }
                    }
                    // This counts a miss for a pool that exists but yields no entry; a missing
                    // pool is counted separately as poolMisses.
                    if (entry == null) {
                        registry.stats.entryMisses++;
                    }
                    PoolStats stats = group.stats;
                    // The reset below runs on hit and miss alike. For example, with hit set true
                    // just above and count 3, the snapshot keeps true and 3 while the live state
                    // drops to false and 0.
                    PoolState snapshot = stats.state.copy();
                    PoolState current = stats.state;
                    current.hit = false;
                    current.count = 0;
                    // Report the pool state as it was before the reset.
                    if (entry != null) {
                        CacheEventBuilder outerProto = CacheEvent.newBuilder();
                        PoolEventBuilder innerProto = PoolEvent.newBuilder();
                        innerProto.init();
                        MessageBuilder statsProto = PoolStatsMessage.newBuilder();
                        boolean hasCached = snapshot.hit;
                        // Each setter is preceded by the builder's copy-on-write check, so a
                        // builder already marked as built is copied before its instance changes.
                        if (statsProto.isBuilt) {
                            statsProto.copyOnWrite();
                            statsProto.isBuilt = false;
                        }
                        PoolStatsMessage.setHit((PoolStatsMessage) statsProto.instance, hasCached);
                        int contentHash = snapshot.count;
                        if (statsProto.isBuilt) {
                            statsProto.copyOnWrite();
                            statsProto.isBuilt = false;
                        }
                        PoolStatsMessage.setCount((PoolStatsMessage) statsProto.instance, contentHash);
                        if (innerProto.isBuilt) {
                            innerProto.copyOnWrite();
                            innerProto.isBuilt = false;
                        }
                        PoolEvent.setStats((PoolEvent) innerProto.instance, (PoolStatsMessage) statsProto.build());
                        outerProto.setPoolEvent(innerProto);
                        CacheEvent proto = (CacheEvent) outerProto.build();
                        // The event goes to the sink of the ad source that produced this entry, so
                        // an entry without a sink fails here while the lock is still held.
                        AdEventSink sink = entry.adSource.get().eventSink;
                        Objects.requireNonNull(sink);
                        sink.dispatch(new EventTask(proto, 5));
                    }
                } else {
                    registry.stats.poolMisses++;
                }
                // update runs on every keyed call, whether or not a pool was found.
                registry.update();
            }
        }

        ResultFuture cacheChecked;
        if (key == null) {
            cacheChecked = FutureUtils.immediateFuture(null);
        } else {
            // Removal starts only on a hit that also has an ad request; a hit with a null request
            // just returns the entry.
            if (entry != null && reqContext != null) {
                RequestHelper helper = factory.create();
                TaskTracker notifier = helper.tracker;
                TaskStage event = TaskStage.NOTIFY_CACHE_HIT;
                RemovalService removalService = helper.removalService;
                Objects.requireNonNull(removalService);
                ResultFuture removal;
                // A missing pool key becomes a failed future with code 2 instead of a thrown
                // exception, so both callbacks still run and see the failure.
                if (StringChecks.isNullOrEmpty(reqContext.poolKey)) {
                    RequestFailure err = new RequestFailure(2, "Pool key missing from removeUrl call.");
                    removal = new FailedFuture(err);
                } else {
                    RemovalMode mode = RemovalMode.DEFAULT;
                    removal = removalService.removeUrl(reqContext, new androidx.lifecycle.p_2(removalService),
                            new callbacks.RemovalCallback(removalService), mode);
                }
                // The removal future is tracked under NOTIFY_CACHE_HIT and started. Its outcome
                // goes to the helper's callback on the helper's executor and to the registry's
                // callback on the registry's executor.
                TrackedFuture pending = notifier.track(event, removal).start();
                FutureUtils.addCallback(pending, new HelperCallback(helper, 0), helper.executor);
                FutureUtils.addCallback(pending, repo.callback, repo.executor);
            }
            // The lookup result does not wait for the removal call; callers tell hit from miss by
            // whether the entry is null.
            CacheLookupResult result = new CacheLookupResult(key, reqContext, entry);
            cacheChecked = FutureUtils.immediateFuture(result);
        }
        return cacheChecked;
    }
}
