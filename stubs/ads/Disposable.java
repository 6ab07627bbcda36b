package ads;

/** Plain stand-in for the ad service's disposer of objects it made. */
public interface Disposable {
    void dispose(Object object);
}
