/*
 * Returns a value chosen by its type: 0 gives a fixed string, 1 the AD_LOADER type, 2 a fresh
 * ErrorState, and any other type the shared default executor.
 */
package ads;

public final class SingletonProvider implements ValueFactory {
    public final int type;

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                return "app_open_ad";
            case 1:
                return AdType.AD_LOADER;
            case 2:
                // This is the only case that creates a new object on every get; the others return
                // the same constant each time.
                return new ErrorState();
            // Any type other than 0, 1 and 2 lands here, negative values included.
            default:
                {
                    ExecutorHandle executor = SharedExecutors.DEFAULT;
                    checks.Checks.checkNotNull(executor);
                    return executor;
                }
        }
    }

    public SingletonProvider(int type) {
        this.type = type;
    }
}
