package config;

import java.util.function.Supplier;

/** Stand-in for the app's component holder: its supplier gives a ResultProvider. */
public final class AppComponents {
    public static final AppComponents INSTANCE = new AppComponents();
    public final Supplier<Object> supplier = ResultProvider::new;
}
