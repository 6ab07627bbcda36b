package ads;

/** Plain stand-in for something of the ad service that can be released. */
public interface Releasable2 {
    void release();
}
