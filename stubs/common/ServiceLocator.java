package common;

/** Stand-in for a service locator; nothing is looked up through it here. */
public class ServiceLocator {
}
