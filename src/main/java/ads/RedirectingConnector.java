/*
 * Opens an HTTP connection to a request's URL and follows redirects itself. Each hop opens a
 * connection with the configured timeout and logs the request and response. It then returns the
 * final non-3xx connection, or resolves the Location header and tries again. The returned
 * connection is stored so close can disconnect it.
 */
package ads;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

public final class RedirectingConnector extends AbstractConnector {
    public HttpURLConnection connection;
    public ValueSource<Integer> pendingResult = IdleStateSource.INSTANCE;
    public UrlRequest request = null;

    public final HttpURLConnection openConnection(UrlRequest urlRequest) throws IOException {
        this.pendingResult = new ActiveStateSource();
        this.request = urlRequest;
        ((Integer) this.pendingResult.get()).intValue();
        UrlRequest current = this.request;
        Objects.requireNonNull(current);
        String address = current.url;
        ConfigFlag timeoutFlag = ConfigFlags.timeoutFlag;
        // The timeout read from the client's flag store applies to both connect and read on every
        // hop, in milliseconds as URLConnection takes it.
        int timeout = (Integer) client.ClientConfig.INSTANCE.flagStore.read(timeoutFlag);
        URL url = new URL(address);
        // attempt counts opened connections, and each 3xx response uses one. The first URL plus 19
        // redirects still succeeds on the 20th connection, while a 20th redirect ends in the
        // exception below.
        int attempt = 0;
        // Redirects are followed by hand, at most 20 times and only to http or https.
        while (++attempt <= 20) {
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            // URLs that are not HTTP, such as file URLs, fail here before any request is sent.
            if (!(urlConnection instanceof HttpURLConnection)) {
                throw new IOException("Invalid protocol.");
            }
            HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
            ConnectionLogger logger = new ConnectionLogger();
            logger.logRequest(httpConnection, null);
            // Automatic redirects are turned off so that every hop passes through the scheme check
            // below.
            httpConnection.setInstanceFollowRedirects(false);
            // getResponseCode sends the request and waits for the reply. Its IOException
            // propagates to the caller.
            int responseCode = httpConnection.getResponseCode();
            logger.logResponse(httpConnection, responseCode);
            // Integer division groups 300 through 399 as redirects; for example 302 / 100 is 3.
            if (responseCode / 100 == 3) {
                String location = httpConnection.getHeaderField("Location");
                if (location == null) {
                    throw new IOException("Missing Location header in redirect");
                }
                // Resolving against the current URL handles relative locations: "/next" keeps the
                // current scheme and host.
                url = new URL(url, location);
                String protocol = url.getProtocol();
                if (protocol == null) {
                    throw new IOException("Protocol is null");
                }
                if (!protocol.equals("http") && !protocol.equals("https")) {
                    throw new IOException("Unsupported scheme: ".concat(protocol));
                }
                AdLog.debug("Redirecting to ".concat(location));
                // Each redirect response is disconnected before the next hop, so only the final
                // connection stays open.
                httpConnection.disconnect();
                continue;
            }
            // Only the returned connection is stored, which is what close acts on.
            connection = httpConnection;
            return httpConnection;
        }
        throw new IOException("Too many redirects (20)");
    }

    @Override
    public final void close() {
        // close does nothing if no connection has been returned yet.
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }
}
