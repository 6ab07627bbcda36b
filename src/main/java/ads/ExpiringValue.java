/*
 * Declares a timestamped value whose expiry is tested against a given timestamp.
 */
package ads;

public interface ExpiringValue {

    boolean isExpired(long timestamp);

    long getTimestamp();
}
