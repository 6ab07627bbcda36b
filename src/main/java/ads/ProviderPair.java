/*
 * Task source holding a provider key and label; each createTask call builds a new RequestIdWriter
 * from both and hands it to FutureHelper.immediate.
 */
package ads;

public final class ProviderPair implements TaskSource {
    public final String providerKey;
    public final String providerLabel;

    public ProviderPair(String providerKey, String providerLabel) {
        this.providerKey = providerKey;
        this.providerLabel = providerLabel;
    }

    @Override
    public final PendingResult createTask() {
        RequestIdWriter requestIdWriter = new RequestIdWriter(providerKey, providerLabel);
        return FutureHelper.immediate(requestIdWriter);
    }

    @Override
    public final int getTypeId() {
        // Constant 31 regardless of key or label.
        return 31;
    }
}
