package ads;

/** Plain stand-in for the ad service's config source. */
public interface DataSource {
    Object loadConfig();
}
