package standin;

import static standin.Exchange.obj;
import static standin.Exchange.ok;
import static standin.Exchange.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

/**
 * The backend (api.melnolor.com, api.castservice.example, api.vendor.example and the heartbeat's
 * api.overlay-service.example are one backend;
 * mobile-api.* is its mobile API) and its sign-in page. A session token (setok) stands for one
 * account, with or without a "Bearer " prefix.
 */
public final class BackendHandler implements HostHandler {
    private static final Set<String> HOSTS = Set.of("api.melnolor.com", "api.castservice.example",
            "api.vendor.example", "mobile-api.vendor.example", "mobile-api.example", "castservice.example",
            "api.overlay-service.example");
    private final State state;

    BackendHandler(State state) {
        this.state = state;
    }

    @Override
    public boolean serves(String host) {
        return HOSTS.contains(host);
    }

    @Override
    public MockResponse handle(Exchange ex) {
        String[] m;
        if ((m = ex.match("GET", "/auth/(twitch|youtube)")) != null) return signIn(m[0]);
        if ((m = ex.match("GET", "/overlay/([^/]+)/([^/]+)")) != null) return overlayPage(m[0], m[1]);
        State.Account account = state.sessions.get(ex.token());
        if ((m = ex.match("GET", "/kappa/v2/changelogs")) != null) return ok(state.changelogs);
        if (account == null) return status(401);
        if (ex.match("GET", "/kappa/v2/channels/me") != null) return ok(channel(account));
        if ((m = ex.match("PUT", "/kappa/v2/channels/([^/]+)/refresh")) != null) {
            if (!account.id.equals(m[0])) return status(403);
            account.newAccessToken();
            return ok(obj("accessToken", account.accessToken, "expiry", account.tokenLifetimeSeconds,
                    "scopes", String.join(" ", account.scopes)));
        }
        if ((m = ex.match("GET", "/kappa/v2/mobile/([^/]+)/1")) != null) {
            if (!account.id.equals(m[0])) return status(403);
            if (ex.query("v") == null) return status(400);
            // 410: the channel has no smart-stream module.
            return account.brbModule == null ? status(410) : ok(account.brbModule);
        }
        if ((m = ex.match("POST", "/kappa/v2/mobile/([^/]+)/1/live")) != null) {
            if (!account.id.equals(m[0])) return status(403);
            JsonObject room = ex.json();
            account.heartbeats.add(room);
            return ok(room);
        }
        if ((m = ex.match("PUT DELETE", "/kappa/v2/mobile/([^/]+)/1/live")) != null) {
            // Smart start takes the stream (with its relay room, once the service has one); the
            // offline report ends it.
            if (!account.id.equals(m[0])) return status(403);
            if (ex.method.equals("DELETE")) {
                account.liveRoom = null;
                return ok(new JsonPrimitive("offline"));
            }
            if (ex.query("v") == null) return status(400);
            account.liveRoom = ex.body().isEmpty() ? new JsonObject() : ex.json();
            return ok(new JsonPrimitive("live"));
        }
        if ((m = ex.match("GET", "/kappa/v2/overlays/([^/]+)/mobile")) != null) {
            if (!account.id.equals(m[0])) return status(403);
            JsonArray docs = new JsonArray();
            account.overlays.forEach(docs::add);
            return ok(obj("total", docs.size(), "docs", docs));
        }
        if ((m = ex.match("POST", "/kappa/v2/channels/([^/]+)/socket")) != null) {
            // An event for the channel's overlay room (alert box settings, a replayed alert).
            if (!account.id.equals(m[0])) return status(403);
            account.socketEvents.add(ex.json());
            return ok(new JsonPrimitive("sent"));
        }
        if ((m = ex.match("GET", "/api/v1/badges/([^/]+)")) != null) {
            JsonObject out = new JsonObject();
            for (String channel : new String[]{null, m[0]}) {
                for (Map.Entry<String, Map<String, String>> type : state.badges.getOrDefault(channel, Map.of()).entrySet()) {
                    JsonObject ids = out.has(type.getKey()) ? out.getAsJsonObject(type.getKey()) : new JsonObject();
                    type.getValue().forEach(ids::addProperty);
                    out.add(type.getKey(), ids);
                }
            }
            return ok(out);
        }
        return null;
    }

    /** The stand-in sign-in page: signs in its provider's chosen account and redirects with a session token. */
    private MockResponse signIn(String provider) {
        State.Account account = state.signingIn.get(provider);
        if (account == null) {
            return status(200).setHeader("Content-Type", "text/html").setBody("<html><body>No " + provider + " account to sign in.</body></html>");
        }
        String token = state.newSession(account);
        return status(302).setHeader("Location", "https://api.vendor.example/auth/" + provider + "/callback?token=" + token);
    }

    /**
     * The page the stream's web overlay shows: a transparent page naming the overlay, if it is one
     * of the channel whose apiToken the URL carries.
     */
    private MockResponse overlayPage(String overlayId, String apiToken) {
        for (State.Account a : state.accounts) {
            if (a.overlays.contains(overlayId) && a.apiToken.equals(apiToken)) {
                return status(200).setHeader("Content-Type", "text/html").setBody(
                        "<html><body style=\"background:transparent\"><div id=\"" + overlayId + "\"></div></body></html>");
            }
        }
        return status(404);
    }

    private static JsonObject channel(State.Account a) {
        if (a.nullChannel) {
            return obj("_id", a.id, "provider", a.provider, "nullChannel", true, "email", a.email);
        }
        return obj("_id", a.id, "provider", a.provider, "suspended", false, "nullChannel", false,
                "email", a.email, "avatar", a.avatar, "verified", true, "username", a.username,
                "alias", a.username, "displayName", a.displayName, "providerId", a.providerId,
                "accessToken", a.accessToken, "apiToken", a.apiToken, "isPartner", false, "broadcasterType", a.broadcasterType,
                "inactive", false);
    }
}
