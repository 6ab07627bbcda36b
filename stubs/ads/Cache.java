package ads;

/** Plain stand-in for the ad service's cache; the ad service is not rebuilt. */
public class Cache {
}
