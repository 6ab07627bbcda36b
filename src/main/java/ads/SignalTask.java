package ads;

/** A source of signals that ParallelTaskRunner loads: its task id and the future of one load. */
public interface SignalTask {
    int getTaskId();

    ResultFuture load();
}
