/*
 * Wraps one object reference that is fixed at construction.
 */
package ads;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object obj) {
        this.value = obj;
    }
}
