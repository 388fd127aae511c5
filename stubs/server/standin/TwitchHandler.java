package standin;

import static standin.Exchange.json;
import static standin.Exchange.obj;
import static standin.Exchange.ok;
import static standin.Exchange.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** Twitch: Helix (api.twitch.tv), ingest.twitch.tv, the emote list and the CDN (images). */
public final class TwitchHandler implements HostHandler {
    private static final Set<String> HOSTS = Set.of("api.twitch.tv", "ingest.twitch.tv", "twitchemotes.com",
            "static-cdn.jtvnw.net");
    private final State state;

    TwitchHandler(State state) {
        this.state = state;
    }

    @Override
    public boolean serves(String host) {
        return HOSTS.contains(host);
    }

    @Override
    public MockResponse handle(Exchange ex) {
        switch (ex.host) {
            case "ingest.twitch.tv":
                return ex.match("GET", "/ingests") == null ? null : ok(obj("ingests", state.ingests));
            case "twitchemotes.com":
                if (ex.match("GET", "/api_cache/v3/global.json") == null) return null;
                JsonObject emotes = new JsonObject();
                state.emotes.forEach((code, id) -> emotes.add(code, obj("id", id, "code", code)));
                return ok(emotes);
            case "static-cdn.jtvnw.net":
                byte[] file = state.files.get(ex.host + ex.path);
                return file == null ? null : status(200).setHeader("Content-Type", "image/png").setBody(new Buffer().write(file));
            default:
                return helix(ex);
        }
    }

    private MockResponse helix(Exchange ex) {
        State.Account user = state.byAccessToken(ex.token());
        if (user == null) return error(401, "Unauthorized", "Invalid OAuth token");
        State.Account broadcaster = state.byProviderId(ex.query("broadcaster_id"));
        if (ex.match("GET", "/helix/channels") != null) {
            JsonArray data = new JsonArray();
            if (broadcaster != null) {
                data.add(obj("broadcaster_id", broadcaster.providerId, "broadcaster_name", broadcaster.displayName,
                        "broadcaster_language", broadcaster.language, "game_id", broadcaster.gameId,
                        "game_name", broadcaster.gameName, "title", broadcaster.title));
            }
            return ok(obj("data", data));
        }
        // Accepts POST as well as PATCH, while Helix changes channel information only through
        // PATCH.
        if (ex.match("PATCH POST", "/helix/channels") != null) {
            if (broadcaster != user) return error(403, "Forbidden", "broadcaster_id must match the user in the token");
            JsonObject body = ex.json();
            if (body.has("title") && !body.get("title").isJsonNull()) user.title = body.get("title").getAsString();
            if (body.has("game_id") && !body.get("game_id").isJsonNull()) user.gameId = body.get("game_id").getAsString();
            if (body.has("broadcaster_language") && !body.get("broadcaster_language").isJsonNull()) {
                user.language = body.get("broadcaster_language").getAsString();
            }
            return status(204);
        }
        if (ex.match("GET", "/helix/users/follows") != null) {
            State.Account to = state.byProviderId(ex.query("to_id"));
            // Only the follower total is imitated: data is always an empty array, while Helix
            // listed each follow record there.
            return ok(obj("total", to == null ? 0 : to.followers, "data", new JsonArray()));
        }
        if (ex.match("GET", "/helix/streams/key") != null) {
            if (!user.scopes.contains("channel:read:stream_key")) {
                return error(403, "Forbidden", "Missing scope: channel:read:stream_key");
            }
            if (broadcaster != user) return error(403, "Forbidden", "broadcaster_id must match the user in the token");
            if (user.streamKey == null) user.streamKey = "live_" + user.providerId + "_" + State.random(State.ALNUM, 30);
            JsonArray data = new JsonArray();
            data.add(obj("stream_key", user.streamKey));
            return ok(obj("data", data));
        }
        return null;
    }

    private static MockResponse error(int code, String error, String message) {
        return json(code, obj("error", error, "status", code, "message", message));
    }
}
