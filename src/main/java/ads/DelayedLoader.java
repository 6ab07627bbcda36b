/*
 * Produces its result by submitting a LoadCall that refers back to this loader to the scheduler,
 * so each get() schedules new work and returns the scheduler's pending result.
 */
package ads;

import android.content.Context;

/** Loads through the scheduler. */
public final class DelayedLoader implements AsyncSource {

  public final LoadSource source;
  public final TaskExecutor scheduler;
  public final Context context;

  public DelayedLoader(LoadSource source, TaskExecutor scheduler, Context context) {
    this.source = source;
    this.scheduler = scheduler;
    this.context = context;
  }

  @Override
  public PendingResult get() {
    return scheduler.submit(new LoadCall(this, 1));
  }

  @Override
  public int id() {
    return 34;
  }
}
