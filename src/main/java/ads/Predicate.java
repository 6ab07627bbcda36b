/*
 * Single-method test on an arbitrary object that returns true or false.
 */
package ads;

public interface Predicate {
    boolean test(Object obj);
}
