/*
 * Declares three boolean flags, each keyed by its string name and defaulting to false.
 */
package ads;

public final class GadFlags {
    public static final Flag forceDynamiteLoadingEnabled = Flag.ofBoolean("gad:force_dynamite_loading_enabled", false);
    public static final Flag forceLocalLoadingEnabled = Flag.ofBoolean("gad:force_local_loading_enabled", false);
    public static final Flag sdkCsiWriteToFile = Flag.ofBoolean("gads:sdk_csi_write_to_file", false);
}
