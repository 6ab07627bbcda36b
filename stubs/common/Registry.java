package common;

/** Stand-in for a registry holding the default service locator. */
public final class Registry {
    public static final ServiceLocator defaultLocator = new ServiceLocator();
}
