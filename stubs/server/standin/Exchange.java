package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One request as the host it was meant for saw it: the app's host setting sends
 * `<server>/<original host>/<path>?<query>`, and this takes the host back out of the path.
 */
public final class Exchange {
    public final RecordedRequest request;
    public final String method;
    public final String host;
    /** The original path, e.g. "/helix/channels". */
    public final String path;
    public final HttpUrl url;
    private String body;

    Exchange(RecordedRequest request) {
        this.request = request;
        this.method = request.getMethod();
        HttpUrl local = request.getRequestUrl();
        List<String> segments = local.pathSegments();
        this.host = segments.get(0);
        HttpUrl.Builder original = new HttpUrl.Builder().scheme("https").host(host);
        for (String s : local.encodedPathSegments().subList(1, segments.size())) original.addEncodedPathSegment(s);
        this.url = original.encodedQuery(local.encodedQuery()).build();
        this.path = url.encodedPath();
    }

    /** The groups of the path pattern when the method and the whole path match, else null. */
    public String[] match(String methods, String pathPattern) {
        if (!(" " + methods + " ").contains(" " + method + " ")) return null;
        Matcher m = Pattern.compile(pathPattern).matcher(path);
        if (!m.matches()) return null;
        String[] groups = new String[m.groupCount()];
        for (int i = 0; i < groups.length; i++) groups[i] = m.group(i + 1);
        return groups;
    }

    public String query(String name) {
        return url.queryParameter(name);
    }

    /** The Authorization header without a "Bearer " or "OAuth " prefix. */
    public String token() {
        String value = request.getHeader("Authorization");
        if (value == null) return null;
        for (String prefix : new String[]{"Bearer ", "OAuth "}) {
            if (value.startsWith(prefix)) return value.substring(prefix.length());
        }
        return value;
    }

    public String body() {
        if (body == null) body = request.getBody().readUtf8();
        return body;
    }

    public JsonObject json() {
        return JsonParser.parseString(body()).getAsJsonObject();
    }

    public static MockResponse json(int code, JsonElement json) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toString());
    }

    public static MockResponse ok(JsonElement json) {
        return json(200, json);
    }

    public static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }

    /** A JSON object from alternating names and values. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }
}
