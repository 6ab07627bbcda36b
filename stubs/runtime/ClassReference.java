package runtime;

import reflection.KotlinClass;

/** Stand-in for the Kotlin runtime's ClassReference: a KClass over a Java class. */
public final class ClassReference implements KotlinClass {
    private final Class<?> javaClass;

    public ClassReference(Class<?> javaClass) {
        this.javaClass = javaClass;
    }

    public Class<?> getJavaClass() {
        return javaClass;
    }
}
