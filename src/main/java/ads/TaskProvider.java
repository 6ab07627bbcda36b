/*
 * On each get, submits a new TaskBody built around this provider with argument 0 to the executor
 * and returns the resulting future. The body can reach the context and settings through this
 * instance.
 */
package ads;

import android.content.Context;

public final class TaskProvider implements TaskSource {

    public final TaskExecutor executor;
    public final Context appContext;
    public final SettingsStore settings;

    public TaskProvider(TaskExecutor executor, Context appContext, SettingsStore settings) {
        this.executor = executor;
        this.appContext = appContext;
        this.settings = settings;
    }

    @Override
    public final TaskFuture get() {
        return executor.submit(new TaskBody(this, 0));
    }

    @Override
    public final int getTypeCode() {
        return 35;
    }
}
