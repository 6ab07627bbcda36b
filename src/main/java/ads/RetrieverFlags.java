/*
 * Declares three configuration flags, created by key when the class loads. Two are booleans
 * defaulting to false and one is a long defaulting to 0.
 */
package ads;

public final class RetrieverFlags {
    public static final Flag adapterEnabledFlag;
    public static final Flag dynamiteVersionFlag;
    public static final Flag versionNumberEnabledFlag;

    static {
        adapterEnabledFlag = Flag.ofBoolean("gads:lite_sdk_retriever:adapter:enable", false);
        dynamiteVersionFlag = Flag.ofLong("gads:lite_sdk_retriever:dynamite_version", 0L);
        versionNumberEnabledFlag = Flag.ofBoolean("gads:lite_sdk_retriever:version_number:enable", false);
    }
}
