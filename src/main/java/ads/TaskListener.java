/*
 * Callback type that adds a no-argument completion method to TaskCallback.
 */
package ads;

public interface TaskListener extends TaskCallback {
    void onComplete();
}
