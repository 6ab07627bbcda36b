package reflection;

/** Stand-in for the Kotlin runtime's KClass. */
public interface KotlinClass {
}
