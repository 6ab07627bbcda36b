/*
 * Single-method interface with a release call that takes no arguments and returns nothing.
 */
package ads;

public interface Releasable {
    void release();
}
