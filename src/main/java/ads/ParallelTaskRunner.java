/*
 * Starts every SignalTask in the set, attaches a per-task listener on the shared callback
 * executor, and combines all of the futures once they have all completed. Combining runs on the
 * given executor with the caller's token. The trace span is started on every call, but its
 * completion is recorded only when tracing is enabled.
 */
package ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ParallelTaskRunner {

    public final Context context;

    public final Executor executor;

    public final Set taskSet;

    public final SignalsReporter signalsService;

    public final TaskLogger logger;

    public ParallelTaskRunner(
            Context context,
            Executor executor,
            Set taskSet,
            SignalsReporter signalsService,
            TaskLogger logger) {
        this.context = context;
        this.executor = executor;
        this.taskSet = taskSet;
        this.signalsService = signalsService;
        this.logger = logger;
    }

    public final ResultFuture runAll(Object token) {
        TraceSpan trace = TraceSpans.create(this.context, 8);
        trace.start();

        // The list is presized to the set and filled in the set's iteration order, which the
        // combiner sees through the same list.
        ArrayList taskDataFutures = new ArrayList<>(taskSet.size());

        for (SignalTask task : (Set<SignalTask>) taskSet) {
            ResultFuture future = task.load();
            // This listener runs when its own task's future completes, independently of the other
            // tasks.
            future.addListener(new tasks.IndexedRunnable(this, task, 2), SharedExecutors.CALLBACK);
            taskDataFutures.add(future);
        }

        // The combiner gets the same list of futures and the token; with an empty set it receives
        // an empty list.
        ResultFuture combinedFuture = FutureUtils.whenAllComplete(taskDataFutures)
                .call(new SignalCombiner(taskDataFutures, token), executor);

        // The span was already started, so with tracing off it is simply never recorded.
        if (TraceConfig.isEnabled()) {
            TraceRecorder.recordCompletion(combinedFuture, signalsService, trace, false);
        }
        return combinedFuture;
    }
}
