package standin;

import static standin.Exchange.json;
import static standin.Exchange.obj;
import static standin.Exchange.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * YouTube live chat and video details (www.googleapis.com/youtube/v3 liveChat/messages and videos)
 * of the broadcasts GoogleHandler keeps. Tests say a line in a broadcast's chat with say and set
 * its concurrent viewers with setViewers. Chat pages go by a page token (the index of the next
 * message). GoogleHandler answers first: a token of no account gets its 401.
 */
public final class YouTubeChatHandler implements HostHandler {
    private final State state;
    private final Map<String, List<JsonObject>> chats = new HashMap<>();
    private final Map<String, Long> viewers = new HashMap<>();

    YouTubeChatHandler(State state) {
        this.state = state;
    }

    @Override
    public boolean serves(String host) {
        return host.equals("www.googleapis.com");
    }

    @Override
    public MockResponse handle(Exchange ex) {
        if (ex.match("GET", "/youtube/v3/liveChat/messages") != null) {
            List<JsonObject> chat = chats.get(ex.query("liveChatId"));
            if (chat == null && broadcast("liveChatId", ex.query("liveChatId")) == null) {
                return json(404, obj("error", obj("code", 404, "message", "liveChatNotFound")));
            }
            if (chat == null) chat = List.of();
            int from = ex.query("pageToken") == null ? 0 : Integer.parseInt(ex.query("pageToken"));
            JsonArray items = new JsonArray();
            chat.subList(Math.min(from, chat.size()), chat.size()).forEach(items::add);
            // pollingIntervalMillis is fixed at 1000 here, while YouTube sets it in each response.
            return ok(obj("kind", "youtube#liveChatMessageListResponse", "nextPageToken", String.valueOf(chat.size()),
                    "pollingIntervalMillis", 1000, "pageInfo", obj("totalResults", items.size(), "resultsPerPage", items.size()),
                    "items", items));
        }
        // The part parameter is ignored, and each item carries only liveStreamingDetails. The
        // YouTube Data API instead requires part and returns just the parts it names.
        if (ex.match("GET", "/youtube/v3/videos") != null) {
            JsonArray items = new JsonArray();
            for (String id : String.valueOf(ex.query("id")).split(",")) {
                JsonObject broadcast = broadcast("id", id);
                if (broadcast == null) continue;
                JsonObject details = obj("activeLiveChatId", broadcast.getAsJsonObject("snippet").get("liveChatId").getAsString());
                if (viewers.containsKey(id)) details.addProperty("concurrentViewers", String.valueOf(viewers.get(id)));
                items.add(obj("kind", "youtube#video", "id", id, "liveStreamingDetails", details));
            }
            return ok(obj("kind", "youtube#videoListResponse", "items", items));
        }
        return null;
    }

    /** A text message by author in the chat of a broadcast. */
    public void say(JsonObject broadcast, State.Account author, String text) {
        String liveChatId = broadcast.getAsJsonObject("snippet").get("liveChatId").getAsString();
        synchronized (state) {
            List<JsonObject> chat = chats.computeIfAbsent(liveChatId, k -> new ArrayList<>());
            chat.add(obj("kind", "youtube#liveChatMessage", "id", State.random(State.ALNUM, 26),
                    "snippet", obj("type", "textMessageEvent", "liveChatId", liveChatId, "authorChannelId", author.providerId,
                            "publishedAt", Instant.now().toString(), "hasDisplayContent", true, "displayMessage", text,
                            "textMessageDetails", obj("messageText", text)),
                    "authorDetails", obj("channelId", author.providerId, "displayName", author.displayName,
                            "isChatOwner", author.providerId.equals(broadcast.getAsJsonObject("snippet").get("channelId").getAsString()))));
        }
    }

    public void setViewers(JsonObject broadcast, long count) {
        synchronized (state) {
            viewers.put(broadcast.get("id").getAsString(), count);
        }
    }

    private JsonObject broadcast(String field, String value) {
        for (State.Account a : state.accounts) {
            for (JsonObject b : a.broadcasts) {
                JsonObject where = field.equals("id") ? b : b.getAsJsonObject("snippet");
                if (where.has(field) && where.get(field).getAsString().equals(value)) return b;
            }
        }
        return null;
    }
}
