package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the stand-in server knows: accounts (each a backend channel and the platform user behind it),
 * the backend's sessions, the files its CDNs serve, the Twitch badges, emotes and ingests. Tests seed
 * it through these members; the handlers keep what requests send in it and answer from it. Handlers
 * lock it while they read or change it.
 */
public final class State {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String random(String alphabet, int length) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) out.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return out.toString();
    }

    static final String HEX = "0123456789abcdef";
    static final String ALNUM = "abcdefghijklmnopqrstuvwxyz0123456789";
    static final String DIGITS = "0123456789";

    /** One person: a backend channel and the Twitch or YouTube user it signs in as. */
    public static final class Account {
        public final String id = random(HEX, 24);
        public final String provider;
        public String username, displayName, email, avatar, providerId, broadcasterType = "";
        /** A Google account with no YouTube channel: the backend answers nullChannel. */
        public boolean nullChannel;
        /** The platform access token, its scopes (Twitch) and when it was issued. */
        public String accessToken;
        /** The backend's own token for the channel, which its overlay pages take. */
        public final String apiToken = random(HEX, 32);
        public final Set<String> scopes = new LinkedHashSet<>();
        public long tokenIssuedAt;
        public long tokenLifetimeSeconds = 3600;
        /** Twitch channel information, followers (Twitch) or subscribers (YouTube). */
        public String title = "", gameId = "", gameName = "", language = "en";
        public long followers;
        /** Twitch: made on first read and kept. */
        public String streamKey;
        /** YouTube: false answers 403 liveStreamingNotEnabled to the live calls. */
        public boolean liveStreamingEnabled = true;
        public final List<JsonObject> broadcasts = new ArrayList<>();
        public final List<JsonObject> streams = new ArrayList<>();
        /** The backend's overlays of the channel. */
        public final List<String> overlays = new ArrayList<>();
        /** The events the app sent to the channel's overlay room, in order. */
        public final List<JsonObject> socketEvents = new ArrayList<>();
        /** The channel's smart-stream module (_id, channel, easylive regions and tokens); null: none (410). */
        public JsonObject brbModule;
        /** The keep-alive rooms (region, room) the stream bar posted while live with smart streaming. */
        public final List<JsonObject> heartbeats = new ArrayList<>();
        /** The room smart start went live with (empty when sent none); null when not live. */
        public JsonObject liveRoom;

        Account(String provider, String username) {
            this.provider = provider;
            this.username = username;
            this.displayName = username;
            this.email = username + "@mail.example";
            newAccessToken();
        }

        public String newAccessToken() {
            accessToken = provider.equals("youtube") ? "ya29." + random(ALNUM, 40) : random(ALNUM, 30);
            tokenIssuedAt = System.currentTimeMillis();
            return accessToken;
        }

        public boolean tokenValid(String token) {
            return token != null && token.equals(accessToken)
                    && System.currentTimeMillis() < tokenIssuedAt + tokenLifetimeSeconds * 1000;
        }
    }

    public final List<Account> accounts = new ArrayList<>();
    /** Backend session tokens (setok) and their accounts. */
    public final Map<String, Account> sessions = new HashMap<>();
    /** The account each provider's sign-in page signs in. */
    public final Map<String, Account> signingIn = new HashMap<>();
    /** Files the CDN hosts serve, by "host/path". */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Twitch chat badges: type -> id -> image base URL; global ones under channel null. */
    public final Map<String, Map<String, Map<String, String>>> badges = new HashMap<>();
    /** Twitch global emotes, code -> id. */
    public final Map<String, String> emotes = new LinkedHashMap<>();
    /** Twitch ingest servers, as ingest.twitch.tv lists them. */
    public final JsonArray ingests = new JsonArray();
    /** Where YouTube's new live streams ingest. */
    public String youtubeIngestionAddress = "rtmp://a.rtmp.youtube.com/live2";
    /** The backend's changelogs (tips of the day). */
    public final JsonArray changelogs = new JsonArray();

    /** A Twitch user with a backend channel; its token may read the stream key. */
    public synchronized Account twitch(String username) {
        Account a = new Account("twitch", username);
        a.providerId = random(DIGITS, 9);
        a.avatar = "https://static-cdn.jtvnw.net/jtv_user_pictures/" + username + "-profile_image-300x300.png";
        a.scopes.add("channel:read:stream_key");
        a.scopes.add("channel:manage:broadcast");
        accounts.add(a);
        signingIn.put(a.provider, a);
        return a;
    }

    /** A Google user with a YouTube channel and a backend channel. */
    public synchronized Account youtube(String username) {
        Account a = new Account("youtube", username);
        a.providerId = "UC" + random(ALNUM, 22);
        a.avatar = "https://yt3.ggpht.com/" + random(ALNUM, 16);
        accounts.add(a);
        signingIn.put(a.provider, a);
        return a;
    }

    /** The account the next sign-in on its provider's page signs in (the last one made, until set). */
    public synchronized void signInAs(Account account) {
        signingIn.put(account.provider, account);
    }

    public synchronized String newSession(Account account) {
        String token = random(HEX, 48);
        sessions.put(token, account);
        return token;
    }

    public synchronized Account byProviderId(String providerId) {
        for (Account a : accounts) if (providerId != null && providerId.equals(a.providerId)) return a;
        return null;
    }

    public synchronized Account byAccessToken(String token) {
        for (Account a : accounts) if (a.tokenValid(token)) return a;
        return null;
    }

    public synchronized void addIngest(String name, String urlTemplate) {
        JsonObject ingest = new JsonObject();
        ingest.addProperty("_id", ingests.size() + 1);
        ingest.addProperty("availability", 1.0);
        ingest.addProperty("default", ingests.size() == 0);
        ingest.addProperty("name", name);
        ingest.addProperty("url_template", urlTemplate);
        ingest.addProperty("priority", ingests.size());
        ingests.add(ingest);
    }

    /** A chat badge (channel null: global) whose image is at its base URL + "/3". */
    public synchronized String addBadge(Account channel, String type, String id, byte[] image) {
        String base = "https://static-cdn.jtvnw.net/badges/v1/" + random(HEX, 32);
        badges.computeIfAbsent(channel == null ? null : channel.providerId, k -> new HashMap<>())
                .computeIfAbsent(type, k -> new LinkedHashMap<>()).put(id, base);
        files.put(base.substring("https://".length()) + "/3", image);
        return base;
    }

    public synchronized void addEmote(String id, String code, byte[] image) {
        emotes.put(code, id);
        files.put("static-cdn.jtvnw.net/emoticons/v1/" + id + "/2.0", image);
    }
}
