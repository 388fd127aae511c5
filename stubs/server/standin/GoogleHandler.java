package standin;

import static standin.Exchange.json;
import static standin.Exchange.obj;
import static standin.Exchange.ok;
import static standin.Exchange.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** Google: the YouTube Data API v3 (broadcasts, streams, bind, transition) and OAuth2 token info (www.googleapis.com), avatars (yt3.ggpht.com). */
public final class GoogleHandler implements HostHandler {
    private static final String NOT_ENABLED_HELP = "https://support.google.com/youtube/answer/2474026";
    private final State state;

    GoogleHandler(State state) {
        this.state = state;
    }

    @Override
    public boolean serves(String host) {
        return host.equals("www.googleapis.com") || host.equals("yt3.ggpht.com");
    }

    @Override
    public MockResponse handle(Exchange ex) {
        if (ex.host.equals("yt3.ggpht.com")) {
            byte[] file = state.files.get(ex.host + ex.path);
            return file == null ? null : status(200).setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(file));
        }
        if (ex.match("GET", "/oauth2/v1/tokeninfo") != null) {
            State.Account a = state.byAccessToken(ex.query("access_token"));
            if (a == null) return json(400, obj("error", "invalid_token", "error_description", "Invalid Value"));
            long left = (a.tokenIssuedAt + a.tokenLifetimeSeconds * 1000 - System.currentTimeMillis()) / 1000;
            // issued_to and audience are fixed and scope is always the YouTube scope, whereas
            // Google reports the token's own client and granted scopes.
            return ok(obj("issued_to", "firestream", "audience", "firestream", "user_id", a.providerId,
                    "scope", "https://www.googleapis.com/auth/youtube", "expires_in", left, "email", a.email,
                    "verified_email", true, "access_type", "offline"));
        }
        State.Account a = state.byAccessToken(ex.token());
        if (a == null) return error(401, "authError", "Invalid Credentials", null);
        String[] m;
        if (ex.match("GET", "/youtube/v3/channels") != null) {
            JsonArray items = new JsonArray();
            if (!a.nullChannel && a.providerId.equals(ex.query("id"))) {
                // Statistics come back as JSON numbers whatever parts were asked for, whereas
                // YouTube sends these counts as strings and returns only the requested parts.
                items.add(obj("kind", "youtube#channel", "etag", a.id, "id", a.providerId, "statistics",
                        obj("viewCount", 0, "commentCount", 0, "subscriberCount", a.followers,
                                "hiddenSubscriberCount", false, "videoCount", a.broadcasts.size())));
            }
            return ok(list("youtube#channelListResponse", items));
        }
        // Bind and transition answer any of these methods here; YouTube accepts them only as POST.
        if ((m = ex.match("GET POST PUT PATCH", "/youtube/v3/(liveBroadcasts|liveStreams)(/bind|/transition)?")) != null) {
            if (!a.liveStreamingEnabled) {
                return error(403, "liveStreamingNotEnabled", "The user is not enabled for live streaming.", NOT_ENABLED_HELP);
            }
            boolean broadcasts = m[0].equals("liveBroadcasts");
            List<JsonObject> owned = broadcasts ? a.broadcasts : a.streams;
            if ("/transition".equals(m[1])) return transition(find(a.broadcasts, ex.query("id")), ex.query("broadcastStatus"));
            if (m[1] != null) {
                JsonObject broadcast = find(a.broadcasts, ex.query("id"));
                if (broadcast == null || find(a.streams, ex.query("streamId")) == null) return error(404, "liveBroadcastNotFound", "Not found", null);
                broadcast.getAsJsonObject("contentDetails").addProperty("boundStreamId", ex.query("streamId"));
                return ok(broadcast);
            }
            if (ex.method.equals("GET")) {
                JsonArray items = new JsonArray();
                owned.forEach(items::add);
                return ok(list(broadcasts ? "youtube#liveBroadcastListResponse" : "youtube#liveStreamListResponse", items));
            }
            JsonObject body = ex.json();
            JsonObject stored = body.has("id") ? find(owned, body.get("id").getAsString()) : null;
            if (stored == null && ex.method.equals("PATCH")) return error(404, "notFound", "Not found", null);
            if (stored == null) {
                stored = broadcasts ? newBroadcast(a) : newStream(a);
                owned.add(stored);
            }
            // Given parts are merged into the stored resource, whereas YouTube's update replaces a
            // part and clears the properties that the request leaves out.
            if (body.has("snippet")) {
                JsonObject snippet = stored.getAsJsonObject("snippet");
                body.getAsJsonObject("snippet").entrySet().forEach(e -> snippet.add(e.getKey(), e.getValue()));
            }
            for (String part : new String[]{"status", "contentDetails", "cdn"}) {
                if (body.has(part) && stored.has(part)) {
                    JsonObject into = stored.getAsJsonObject(part);
                    body.getAsJsonObject(part).entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
                }
            }
            return ok(stored);
        }
        return null;
    }

    /** A broadcast goes to testing or live until it is complete; complete follows testing or live. */
    private static MockResponse transition(JsonObject broadcast, String to) {
        if (broadcast == null) return error(404, "liveBroadcastNotFound", "Not found", null);
        JsonObject status = broadcast.getAsJsonObject("status");
        String from = status.get("lifeCycleStatus").getAsString();
        if (from.equals(to)) return error(403, "redundantTransition", "Redundant transition", null);
        // Any state but complete can go straight to testing or live, including from live back to
        // testing; YouTube passes through testStarting or liveStarting and does not go back.
        boolean allowed = "complete".equals(to) ? from.equals("live") || from.equals("testing")
                : ("live".equals(to) || "testing".equals(to)) && !from.equals("complete");
        if (!allowed) return error(403, "invalidTransition", "Invalid transition", null);
        status.addProperty("lifeCycleStatus", to);
        return ok(broadcast);
    }

    private JsonObject newBroadcast(State.Account a) {
        String id = State.random(State.ALNUM, 11);
        return obj("kind", "youtube#liveBroadcast", "etag", id, "id", id,
                "snippet", obj("channelId", a.providerId, "liveChatId", "Cg0KC" + id, "publishedAt", Instant.now().toString()),
                "status", obj("lifeCycleStatus", "created"), "contentDetails", obj());
    }

    private JsonObject newStream(State.Account a) {
        String id = a.providerId + State.random(State.ALNUM, 12);
        return obj("kind", "youtube#liveStream", "etag", id, "id", id, "snippet", obj("channelId", a.providerId),
                "cdn", obj("ingestionType", "rtmp", "ingestionInfo", obj("streamName", State.random(State.ALNUM, 4) + "-"
                        + State.random(State.ALNUM, 4) + "-" + State.random(State.ALNUM, 4) + "-" + State.random(State.ALNUM, 4),
                        "ingestionAddress", state.youtubeIngestionAddress,
                        "backupIngestionAddress", state.youtubeIngestionAddress + "?backup=1")),
                "status", obj("streamStatus", "ready"));
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items) if (item.get("id").getAsString().equals(id)) return item;
        return null;
    }

    private static JsonObject list(String kind, JsonArray items) {
        return obj("kind", kind, "etag", Integer.toHexString(items.toString().hashCode()),
                "pageInfo", obj("totalResults", items.size(), "resultsPerPage", items.size()), "items", items);
    }

    private static MockResponse error(int code, String reason, String message, String help) {
        JsonArray errors = new JsonArray();
        errors.add(obj("message", message, "domain", "youtube.api", "reason", reason, "extendedHelp", help));
        return json(code, obj("error", obj("code", code, "message", message, "errors", errors)));
    }
}
