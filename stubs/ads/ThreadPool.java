package ads;

/** Plain stand-in for the ad service's thread pool of the given size; the ad service is not rebuilt. */
public class ThreadPool {
    public final int size;

    public ThreadPool(int size) {
        this.size = size;
    }
}
