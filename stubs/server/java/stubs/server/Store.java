/*
 * In-memory state of the server stand-in (stubs/server): the collections of stubs/server/seed.json
 * (studios, locations, accounts, staff, classes, services, pricing options, passes, visits, carts,
 * purchases, reviews, videos ...) kept as JSON objects, plus the tokens it has issued. Class times
 * in the seed are given as a day offset from today and a local time, so the schedule is always current.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {

    static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE_TIME;

    private final JsonObject data;
    /** access token -> subject ("anonymous" or an account id) and expiry (epoch seconds). */
    private final Map<String, String[]> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private long nextId = 900000;

    private Store(JsonObject data) {
        this.data = data;
        resolveRefs();
        resolveClassTimes();
    }

    /** The seed named by the stub.seed system property, else stubs/server/seed.json under the working directory or a parent. */
    public static Path defaultSeed() {
        String prop = System.getProperty("stub.seed");
        if (prop != null) return Path.of(prop);
        Path dir = Path.of("").toAbsolutePath();
        while (dir != null) {
            Path p = dir.resolve("stubs/server/seed.json");
            if (Files.exists(p)) return p;
            dir = dir.getParent();
        }
        return Path.of("stubs/server/seed.json");
    }

    public static Store load(Path seed) throws IOException {
        String text = Files.readString(seed, StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    // ---- collections ----

    public List<JsonObject> all(String collection) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray arr = data.has(collection) ? data.getAsJsonArray(collection) : null;
        if (arr != null) for (JsonElement e : arr) out.add(e.getAsJsonObject());
        return out;
    }

    public List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(collection)) if (test.test(o)) out.add(o);
        return out;
    }

    public JsonObject find(String collection, String field, Object value) {
        if (value == null) return null;
        for (JsonObject o : all(collection)) if (eq(o, field, value)) return o;
        return null;
    }

    public JsonObject byId(String collection, Object id) {
        return find(collection, "id", id);
    }

    public JsonObject add(String collection, JsonObject o) {
        if (!data.has(collection)) data.add(collection, new JsonArray());
        data.getAsJsonArray(collection).add(o);
        return o;
    }

    public boolean remove(String collection, JsonObject o) {
        return data.has(collection) && data.getAsJsonArray(collection).remove(o);
    }

    public JsonObject settings() {
        return data.has("settings") ? data.getAsJsonObject("settings") : new JsonObject();
    }

    public synchronized long newId() {
        return nextId++;
    }

    /** Field equality on the string form, so 5 and "5" match. */
    public static boolean eq(JsonObject o, String field, Object value) {
        if (value == null || o == null || !o.has(field) || o.get(field).isJsonNull()) return false;
        JsonElement e = o.get(field);
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.equalsIgnoreCase(String.valueOf(value));
    }

    public static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    public static long num(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s == null ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double dbl(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonPrimitive() && o.get(field).getAsBoolean();
    }

    public static JsonArray arr(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) o.add(field, new JsonArray());
        return o.getAsJsonArray(field);
    }

    public static boolean arrHas(JsonArray a, Object value) {
        for (JsonElement e : a) if (e.getAsString().equals(String.valueOf(value))) return true;
        return false;
    }

    public static void arrRemove(JsonArray a, Object value) {
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsString().equals(String.valueOf(value))) a.remove(i);
    }

    /** A field whose value is "@name" takes a copy of the seed's top-level object "name". */
    private void resolveRefs() {
        for (Map.Entry<String, JsonElement> c : data.entrySet()) {
            if (!c.getValue().isJsonArray()) continue;
            for (JsonElement e : c.getValue().getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    JsonElement v = f.getValue();
                    if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("@")
                            && data.has(v.getAsString().substring(1))) {
                        f.setValue(data.get(v.getAsString().substring(1)).deepCopy());
                    }
                }
            }
        }
    }

    // ---- time ----

    /** Each class's "day" (offset from today) and "time" become "start"/"end" local date-times. */
    private void resolveClassTimes() {
        LocalDate today = LocalDate.now();
        for (String c : new String[] {"classes", "visits"}) {
            for (JsonObject o : all(c)) {
                if (!o.has("day") || o.has("start")) continue;
                LocalDateTime start = today.plusDays(num(o, "day")).atTime(LocalTime.parse(str(o, "time")));
                o.addProperty("start", start.format(ISO));
                o.addProperty("end", start.plusMinutes(num(o, "minutes") == 0 ? 60 : num(o, "minutes")).format(ISO));
            }
        }
    }

    /** yyyy-MM-ddTHH:mm:ss, seconds always written. */
    public static String iso(LocalDateTime t) {
        return t.withNano(0).format(ISO);
    }

    public static LocalDateTime time(JsonObject o, String field) {
        String s = str(o, field);
        return s == null ? null : LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s);
    }

    // ---- accounts and tokens ----

    public JsonObject account(String identityUserId) {
        return byId("accounts", identityUserId);
    }

    /** The account for a user name or e-mail and password; null when either is wrong. */
    public JsonObject signIn(String username, String password) {
        for (JsonObject a : all("accounts")) {
            boolean name = eq(a, "username", username) || eq(a, "email", username);
            if (name && password != null && password.equals(str(a, "password"))) return a;
        }
        return null;
    }

    /** Issues an access token (an unsigned JWT carrying the claims the app reads) and a refresh token. */
    public JsonObject issueToken(JsonObject account, String scope) {
        long now = System.currentTimeMillis() / 1000;
        long expiresIn = 3600;
        JsonObject claims = new JsonObject();
        String subject = account == null ? "anonymous" : str(account, "id");
        JsonArray scopes = new JsonArray();
        for (String s : (scope == null || scope.isBlank() ? "openid" : scope).trim().split("\\s+")) scopes.add(s);
        claims.addProperty("iss", "http://127.0.0.1/stub-identity");
        claims.addProperty("issuer", "http://127.0.0.1/stub-identity");
        claims.addProperty("sub", subject);
        claims.addProperty("subject", subject);
        JsonArray aud = new JsonArray();
        aud.add("stub");
        claims.add("aud", aud);
        claims.add("audience", aud);
        claims.addProperty("exp", now + expiresIn);
        claims.addProperty("expiresAt", String.valueOf(now + expiresIn));
        claims.addProperty("iat", now);
        claims.addProperty("issuedAt", String.valueOf(now));
        claims.addProperty("nbf", now);
        claims.addProperty("notBefore", String.valueOf(now));
        String jti = UUID.randomUUID().toString();
        claims.addProperty("jti", jti);
        claims.addProperty("id", jti);
        claims.add("scope", scopes);
        if (account != null) {
            claims.addProperty("email", str(account, "email"));
            claims.addProperty("firstName", str(account, "firstName"));
            claims.addProperty("lastName", str(account, "lastName"));
            claims.addProperty("given_name", str(account, "firstName"));
            claims.addProperty("family_name", str(account, "lastName"));
        }
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        // The third segment is the base64url form of the jti even though the header says alg
        // "none"; an unsigned JWT under the JWT standard leaves that segment empty, so a parser
        // that enforces this form could refuse these tokens.
        String access = header + "." + payload + "." + b64.encodeToString(jti.getBytes(StandardCharsets.UTF_8));
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new String[] {subject, String.valueOf(now + expiresIn)});
        refreshTokens.put(refresh, subject + " " + String.join(" ", scope == null ? "" : scope));

        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "Bearer");
        t.addProperty("expires_in", expiresIn);
        t.addProperty("refresh_token", refresh);
        t.addProperty("scope", String.join(" ", scope == null ? "openid" : scope));
        t.addProperty("id_token", access);
        return t;
    }

    /** The subject ("anonymous" or an account id) of a refresh token; the token is used up. */
    public String[] useRefreshToken(String refresh) {
        String v = refresh == null ? null : refreshTokens.remove(refresh);
        return v == null ? null : v.split(" ", 2);
    }

    /** Whether the token was issued here and has not expired or been revoked. */
    public boolean knownToken(String access) {
        String[] t = access == null ? null : accessTokens.get(access);
        return t != null && Long.parseLong(t[1]) > System.currentTimeMillis() / 1000;
    }

    public JsonObject userOfToken(String access) {
        return knownToken(access) ? account(accessTokens.get(access)[0]) : null;
    }

    public void revoke(String access) {
        if (access != null) accessTokens.remove(access);
    }
}
