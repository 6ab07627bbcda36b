/*
 * A signal task that always reports id 45 and loads by submitting a new SignalsCallable to its
 * executor, returning the future of that submission.
 */
package ads;

public final class ExecutorSignalTask implements SignalTask {
    public final ListeningExecutor task;

    public ExecutorSignalTask(ListeningExecutor task) {
        this.task = task;
    }

    @Override
    public final int getTaskId() {
        return 45;
    }

    @Override
    public final ResultFuture load() {
        return task.submit(new SignalsCallable());
    }
}
