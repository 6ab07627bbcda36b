/*
 * Each get() submits a GroupCall referring back to this supplier to the scheduler and returns the
 * pending result, with the task group held alongside the scheduler.
 */
package ads;

/** Supplies its result through the scheduler. */
public final class SchedulingSupplier implements AsyncSource {

  public final TaskExecutor scheduler;
  public final TaskGroup tasks;

  public SchedulingSupplier(TaskExecutor scheduler, TaskGroup tasks) {
    this.scheduler = scheduler;
    this.tasks = tasks;
  }

  @Override
  public PendingResult get() {
    return scheduler.submit(new GroupCall(this, 2));
  }

  @Override
  public int id() {
    return 25;
  }
}
