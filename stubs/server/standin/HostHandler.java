package standin;

import okhttp3.mockwebserver.MockResponse;

/** The stand-in for one family of hosts. */
public interface HostHandler {
    boolean serves(String host);

    /** The answer, or null when no route matches (the server answers 404). */
    MockResponse handle(Exchange exchange);
}
