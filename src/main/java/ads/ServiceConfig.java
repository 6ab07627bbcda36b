/*
 * Gathers the Android context and default collaborators for a service: a Pipe built from the given
 * source, context wrappers, the looper from SystemUtil, default dispatch and schedule policies, a
 * rate limiter and the default clock.
 */
package ads;

import android.content.Context;
import android.os.Looper;

public final class ServiceConfig {
   public final DispatchPolicy dispatcher;
   public final ContextHolder holder;
   public final Context context;
   public final Clock clock;
   public final Pipe pipe;
   public final SchedulePolicy scheduler;
   /**
    * This is not final, and the constructor leaves it at false.
    */
   public boolean initialized;
   public final RateLimiter limiter;
   /**
    * first and second are the only replaceable suppliers; they start as a ContextSupplier over the
    * same context (with 10) and the shared EmptySupplier.
    */
   public ValueSupplier first;
   public final Looper looper;
   public ValueSupplier second;
   public final ContextHelper helper;

   public ServiceConfig(Context context, PipeSource source) {
      Pipe createdPipe = new Pipe(source);
      ContextHolder createdHolder = new ContextHolder(context);
      ContextSupplier contextSupplier = new ContextSupplier(context, 10);
      EmptySupplier emptySupplier = EmptySupplier.INSTANCE;
      ContextHelper createdHelper = new ContextHelper(context);
      this.context = context;
      this.pipe = createdPipe;
      this.holder = createdHolder;
      this.first = contextSupplier;
      this.second = emptySupplier;
      this.helper = createdHelper;
      this.looper = SystemUtil.looper();
      this.dispatcher = DispatchPolicy.DEFAULT;
      this.scheduler = SchedulePolicy.DEFAULT;
      // Both bounds pass through SystemUtil.toDuration, so 20 and 500 are in whatever unit that
      // helper takes.
      this.limiter = new RateLimiter(SystemUtil.toDuration(20L), SystemUtil.toDuration(500L));
      this.clock = Clocks.DEFAULT;
   }
}
