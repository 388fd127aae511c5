package standin;

import static standin.Exchange.obj;
import static standin.Exchange.ok;
import static standin.Exchange.status;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/** The analytics host's server API (heapanalytics.com): keeps user properties and tracked events. */
public final class AnalyticsHandler implements HostHandler {
    /** Properties by identity, as add_user_properties merged them. */
    public final Map<String, JsonObject> users = new HashMap<>();
    /** Every tracked event body, in order. */
    public final List<JsonObject> events = new ArrayList<>();

    @Override
    public boolean serves(String host) {
        return host.equals("heapanalytics.com");
    }

    @Override
    public synchronized MockResponse handle(Exchange ex) {
        JsonObject body;
        try {
            if (ex.match("POST", "/api/(add_user_properties|track)") == null) return null;
            body = ex.json();
        } catch (JsonParseException | IllegalStateException e) {
            return status(400);
        }
        if (!body.has("app_id") || !body.has("identity")) return status(400);
        if (ex.path.endsWith("/track")) {
            events.add(body);
        } else {
            JsonObject user = users.computeIfAbsent(body.get("identity").getAsString(), k -> new JsonObject());
            body.getAsJsonObject("properties").entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
        }
        return ok(obj());
    }
}
