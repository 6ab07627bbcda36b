/*
 * Supplies one of three values, chosen by the kind set at construction; the supplier must be of
 * the type that kind casts it to.
 */
package ads;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelegatingSupplier implements ProviderFactory {
    public final int kind;
    public final Object source;
    public final ValueProvider supplier;

    public DelegatingSupplier(Object source, ValueProvider supplier, int kind) {
        this.kind = kind;
        this.source = source;
        this.supplier = supplier;
    }

    @Override
    public final Object get() {
        // Kind 0 wraps the request signal source so it runs on the background executor.
        switch (this.kind) {
            case 0:
                RequestSignalSource signalSource = (RequestSignalSource) this.supplier.get();
                return new ExecutedSource(signalSource, AdExecutors.BACKGROUND);
            // Kind 1 returns the cached JSON, or parses the response body when none is cached.
            case 1:
                ResponseHolder holder = (ResponseHolder) ((ResponseProvider) this.supplier).get();
                JSONObject json = holder.json;
                if (json == null) {
                    json = null;
                    try {
                        json = new JSONObject(holder.response.body);
                    } catch (JSONException e) {
                        // An unparseable body leaves the result null.
                    }
                }
                return json;
            // Any kind other than 0 or 1 wraps a context signal source on the background executor.
            default:
                AdContext adContext = (AdContext) ((ContextProvider) this.supplier).delegate.get();
                ContextSignalSource contextSignalSource = new ContextSignalSource(adContext);
                return new ExecutedSource(contextSignalSource, AdExecutors.BACKGROUND);
        }
    }
}
