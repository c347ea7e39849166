/*
 * Videos, reviews, home modules and the small remaining services of the server stand-in
 * (stubs/server): on-demand videos and their categories, play events, the content reference data,
 * class reviews and ratings (write, vote, report, delete), the home dashboard modules built from the
 * client's visits, push-notification device registration, client ranks, billing info.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static stubs.server.Routes.API;
import static stubs.server.Routes.CONTENT;
import static stubs.server.Routes.GATEWAY;
import static stubs.server.Routes.ROOT;
import static stubs.server.Routes.VIDEO;
import static stubs.server.Routes.FITMETRIX;
import static stubs.server.Routes.accountByAnyId;
import static stubs.server.Routes.list;
import static stubs.server.Store.arr;
import static stubs.server.Store.eq;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

final class MediaRoutes {

    private MediaRoutes() {
    }

    static void register(StubServer s, Store st) {
        // ---- videos ----
        s.on("GET", VIDEO, "network/{studioId}/videos", r -> {
            if (paywalled(st, r)) return paywall();
            List<JsonObject> vs = videos(st, r.p("studioId"), r.q("filter"));
            String category = r.q("categoryId");
            String difficulty = r.q("difficultyId");
            vs.removeIf(v -> category != null && !Store.arrHas(arr(v, "categoryIds"), category));
            vs.removeIf(v -> difficulty != null && !eq(v, "difficultyId", difficulty));
            return Res.json(page(vs, r.qInt("offset", 0), r.qInt("limit", 0)));
        });
        s.on("GET", VIDEO, "network/{studioId}/videos/faceted", r -> {
            if (paywalled(st, r)) return paywall();
            List<JsonObject> vs = videos(st, r.p("studioId"), r.q("filter"));
            JsonArray collections = new JsonArray();
            for (String cat : r.qAll("categoryIds")) {
                JsonObject c = st.byId("videoCategories", cat);
                List<JsonObject> in = new ArrayList<>(vs);
                in.removeIf(v -> !Store.arrHas(arr(v, "categoryIds"), cat));
                JsonObject o = page(in, r.qInt("offset", 0), r.qInt("limit", 0));
                o.addProperty("categoryId", cat);
                o.add("name", c == null ? null : c.get("name"));
                collections.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("collections", collections);
            return Res.json(o);
        });
        s.on("GET", VIDEO, "network/{studioId}/videos/categories", r -> {
            if (paywalled(st, r)) return paywall();
            // The categories the studio has videos in.
            List<JsonObject> vs = videos(st, r.p("studioId"), r.q("filter"));
            List<JsonObject> cats = st.where("videoCategories",
                    c -> vs.stream().anyMatch(v -> Store.arrHas(arr(v, "categoryIds"), str(c, "id"))));
            JsonObject o = new JsonObject();
            o.add("categories", list(cats));
            return Res.json(o);
        });
        s.on("GET", VIDEO, "network/{studioId}/videos/{videoId}", r -> {
            if (paywalled(st, r)) return paywall();
            JsonObject v = st.byId("videos", r.p("videoId"));
            if (v == null || !eq(v, "studioId", r.p("studioId"))) return Res.error(404, "VideoNotFound", "no video " + r.p("videoId"));
            return Res.json(video(v));
        });
        s.on("POST", VIDEO, "network/{studioId}/playevent", r -> {
            JsonObject e = r.jsonObject();
            e.addProperty("studioId", r.p("studioId"));
            e.addProperty("receivedAt", Store.iso(LocalDateTime.now()));
            JsonObject user = r.user(st);
            if (user != null) e.add("userId", user.get("id"));
            st.add("playEvents", e);
            JsonObject v = st.byId("videos", str(e, "videoId"));
            if (v != null) v.addProperty("plays", num(v, "plays") + 1);
            return Res.empty(204);
        });
        s.on("GET", CONTENT, "reference_data/video", r -> {
            JsonObject o = new JsonObject();
            o.add("categories", list(st.all("videoCategories")));
            JsonArray difficulties = new JsonArray();
            for (String d : new String[] {"beginner", "intermediate", "advanced"}) {
                JsonObject x = new JsonObject();
                x.addProperty("id", d);
                x.addProperty("name", Character.toUpperCase(d.charAt(0)) + d.substring(1));
                difficulties.add(x);
            }
            o.add("difficulties", difficulties);
            return Res.json(o);
        });
        s.on("POST", CONTENT, "auth/nonce", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("nonce", UUID.randomUUID().toString());
            o.addProperty("expiresIn", 300);
            return Res.json(o);
        });

        // ---- home modules ----
        s.on("GET", GATEWAY, "v1/home/modules/{gymId}", r -> homeModules(st, r));

        // ---- reviews ----
        s.on("POST", API, "rest/reviews", r -> {
            JsonObject user = r.user(st);
            if (user == null) return Routes.unauthorized();
            JsonObject b = r.jsonObject();
            JsonObject v = st.byId("visits", str(b, "visitId"));
            if (v == null || !eq(v, "userId", str(user, "id"))) return Res.error(400, "VisitNotFound", "no visit of yours " + str(b, "visitId"));
            // a visit's review written again: the new stars and text replace its old ones
            JsonObject old = st.find("reviews", "visitId", str(v, "id"));
            if (old != null) {
                old.add("rating", b.get("rating"));
                old.add("text", b.has("text") ? b.get("text") : b.get("reviewText"));
                old.addProperty("date", Store.iso(LocalDateTime.now()));
                return Res.empty(204);
            }
            JsonObject c = st.byId("classes", str(v, "classId"));
            JsonObject rv = new JsonObject();
            rv.addProperty("id", st.newId());
            rv.add("visitId", v.get("id"));
            rv.add("siteId", v.get("siteId"));
            rv.add("locationId", v.get("locationId"));
            rv.add("classScheduleId", c == null ? null : c.get("classScheduleId"));
            rv.add("staffId", v.get("staffId"));
            rv.add("userId", user.get("id"));
            rv.addProperty("reviewer", str(user, "firstName") + " " + str(user, "lastName").charAt(0) + ".");
            rv.add("rating", b.get("rating"));
            rv.add("text", b.has("text") ? b.get("text") : b.get("reviewText"));
            rv.addProperty("date", Store.iso(LocalDateTime.now()));
            st.add("reviews", rv);
            return Res.empty(204);
        });
        s.on("DELETE", API, "rest/reviews/{reviewId}", r -> {
            JsonObject rv = st.byId("reviews", r.p("reviewId"));
            JsonObject user = r.user(st);
            if (rv == null) return Res.error(404, "ReviewNotFound", "no review " + r.p("reviewId"));
            if (user == null || !eq(rv, "userId", str(user, "id"))) return Routes.unauthorized();
            st.remove("reviews", rv);
            return Res.empty(204);
        });
        s.on("POST", API, "rest/reviews/{reviewId}/report", r -> report(st, r.p("reviewId"), r));
        s.on("POST", ROOT, "reviews/classes/report", r -> {
            JsonObject b = r.jsonObject();
            String id = str(b, "reviewId");
            if (id == null && b.has("review") && b.get("review").isJsonObject()) id = str(b.getAsJsonObject("review"), "id");
            return report(st, id, r);
        });
        s.on("POST", API, "rest/reviews/{reviewId}/like", r -> {
            JsonObject rv = st.byId("reviews", r.p("reviewId"));
            JsonObject user = r.user(st);
            if (rv == null) return Res.error(404, "ReviewNotFound", "no review " + r.p("reviewId"));
            if (user == null) return Routes.unauthorized();
            if (!Store.arrHas(arr(rv, "likedBy"), str(user, "id"))) arr(rv, "likedBy").add(str(user, "id"));
            return Res.empty(204);
        });
        s.on("POST", API, "rest/reviews/{reviewId}/dislike", r -> {
            JsonObject rv = st.byId("reviews", r.p("reviewId"));
            JsonObject user = r.user(st);
            if (rv == null) return Res.error(404, "ReviewNotFound", "no review " + r.p("reviewId"));
            if (user == null) return Routes.unauthorized();
            Store.arrRemove(arr(rv, "likedBy"), str(user, "id"));
            if (!Store.arrHas(arr(rv, "dislikedBy"), str(user, "id"))) arr(rv, "dislikedBy").add(str(user, "id"));
            return Res.empty(204);
        });
        s.on("GET", API, "rest/reviews/{reviewId}/relation", r -> {
            JsonObject rv = st.byId("reviews", r.p("reviewId"));
            JsonObject user = r.user(st);
            if (rv == null) return Res.error(404, "ReviewNotFound", "no review " + r.p("reviewId"));
            JsonObject o = new JsonObject();
            o.addProperty("isOwner", user != null && eq(rv, "userId", str(user, "id")));
            o.addProperty("hasLiked", user != null && Store.arrHas(arr(rv, "likedBy"), str(user, "id")));
            o.addProperty("hasReported", user != null && Store.arrHas(arr(rv, "reportedBy"), str(user, "id")));
            String relation = user == null ? "None" : eq(rv, "userId", str(user, "id")) ? "Author"
                    : Store.arrHas(arr(rv, "likedBy"), str(user, "id")) ? "UpVote"
                    : Store.arrHas(arr(rv, "dislikedBy"), str(user, "id")) ? "DownVote" : "None";
            o.addProperty("relation", relation);
            return Res.json(o);
        });
        // a location's reviews, newest first, a page of `size` at a time
        s.on("GET", API, "rest/locations/{locationId}/reviews", r -> {
            List<JsonObject> all = st.where("reviews", x -> eq(x, "locationId", r.p("locationId")));
            all.sort(Comparator.comparing((JsonObject x) -> str(x, "date")).reversed());
            int size = r.q("size") == null ? 15 : Integer.parseInt(r.q("size"));
            int from = Math.min(all.size(), (r.q("page") == null ? 0 : Integer.parseInt(r.q("page"))) * size);
            return Res.json(ratings(st, all.subList(from, Math.min(all.size(), from + size))));
        });
        s.on("GET", API, "rest/ratings/{ratingId}", r -> {
            JsonObject rv = st.byId("reviews", r.p("ratingId"));
            return rv == null ? Res.error(404, "ReviewNotFound", "no review " + r.p("ratingId")) : Res.json(rating(st, rv));
        });
        s.on("GET", API, "rest/user/{userId}/ratings", r -> {
            JsonObject a = accountByAnyId(st, r.p("userId"));
            if (a == null) return Res.error(404, "UserNotFound", "no user " + r.p("userId"));
            return Res.json(ratings(st, st.where("reviews", x -> eq(x, "userId", str(a, "id")))));
        });
        s.on("GET", API, "rest/sites/{siteId}/locations/{locationId}/ratings", r -> {
            String year = r.q("year");
            return Res.json(ratings(st, st.where("reviews", x -> eq(x, "siteId", r.p("siteId"))
                    && (!x.has("locationId") || eq(x, "locationId", r.p("locationId")))
                    && (year == null || str(x, "date").startsWith(year)))));
        });
        s.on("GET", API, "rest/sites/{siteId}/classes/{classScheduleId}/reviews", r ->
                Res.json(ratings(st, st.where("reviews", x -> eq(x, "siteId", r.p("siteId")) && eq(x, "classScheduleId", r.p("classScheduleId"))))));

        // ---- push devices ----
        s.on("POST", ROOT, "mobileUsers", r -> {
            JsonObject b = r.jsonObject();
            JsonObject u = new JsonObject();
            u.addProperty("id", UUID.randomUUID().toString());
            u.add("request", b);
            st.add("mobileUsers", u);
            JsonObject o = new JsonObject();
            o.add("id", u.get("id"));
            o.add("mobileUserId", u.get("id"));
            return Res.json(201, o);
        });
        s.on("DELETE", ROOT, "mobileUsers/{mobileUserId}", r -> {
            JsonObject u = st.byId("mobileUsers", r.p("mobileUserId"));
            // UnregisterDeviceRequest names the device by its push token
            if (u == null) for (JsonObject m : st.all("mobileUsers")) {
                JsonObject req = m.has("request") && m.get("request").isJsonObject() ? m.getAsJsonObject("request") : null;
                if (req != null && eq(req, "deviceToken", r.p("mobileUserId"))) u = m;
            }
            if (u == null) return Res.error(404, "NotFound", "no mobile user " + r.p("mobileUserId"));
            st.remove("mobileUsers", u);
            return Res.empty(204);
        });

        // ---- progress, metrics, billing ----
        s.on("GET", FITMETRIX, "progresstracking/v1/clientRanks", r -> {
            JsonObject o = new JsonObject();
            o.add("clientRanks", new JsonArray());
            o.add("items", new JsonArray());
            o.addProperty("totalCount", 0);
            o.addProperty("pageNumber", r.qInt("PageNumber", 1));
            o.addProperty("pageSize", r.qInt("PageSize", 20));
            return Res.json(o);
        });
        // AppointmentMetricsApi: a page (pageSize, pageIndex from 1) of the user's visits at the facility from StartDate
        // to endDate (or those named in appointmentExternalIds), each with the figures recorded in it (hasMetrics,
        // metrics.details) if any. The service names a visit by its external id: a class visit by its class instance.
        s.on("GET", FITMETRIX, "profile/{userId}/appointments-for-metrics", r -> {
            JsonObject a = accountByAnyId(st, r.p("userId"));
            if (a == null) return Res.error(404, "UserNotFound", "no user " + r.p("userId"));
            String from = r.q("StartDate"), to = r.q("endDate");
            List<JsonObject> visits = st.where("visits", v -> eq(v, "userId", str(a, "id"))
                    && (r.q("facilityExternalId") == null || eq(v, "siteId", r.q("facilityExternalId")))
                    && (from == null || str(v, "start").compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                    && (to == null || str(v, "start").compareTo(to.substring(0, Math.min(19, to.length()))) <= 0)
                    && (r.q("appointmentExternalIds") == null || List.of(r.q("appointmentExternalIds").split(",")).contains(externalId(v))));
            visits.sort(Comparator.comparing((JsonObject v) -> str(v, "start")).reversed());
            int size = r.qInt("pageSize", 30), first = (r.qInt("pageIndex", 1) - 1) * size;
            JsonArray out = new JsonArray();
            for (JsonObject v : visits.subList(Math.min(first, visits.size()), Math.min(first + size, visits.size()))) {
                JsonObject m = st.find("performanceMetrics", "visitId", str(v, "id"));
                JsonObject staff = st.byId("staff", str(v, "staffId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", Long.parseLong(externalId(v)));
                o.addProperty("staffName", staff == null ? null : str(staff, "firstName") + " " + str(staff, "lastName"));
                o.add("startTime", v.get("start"));
                o.add("endTime", v.get("end"));
                o.add("duration", v.get("minutes"));
                o.add("activityId", v.get("classId"));
                o.add("activityName", v.get("name"));
                o.addProperty("hasMetrics", m != null);
                if (m != null) {
                    JsonObject metrics = new JsonObject();
                    metrics.add("details", m.get("stats"));
                    metrics.add("settings", new JsonObject());
                    o.add("metrics", metrics);
                }
                out.add(o);
            }
            return Res.json(out);
        });
        // PerformanceMetricsV1Service: the recorded figures of one visit ({stats, info}) of the user (client or identity id),
        // named by its external id
        s.on("GET", FITMETRIX, "profile/{userId}/appointments/{visitId}/metrics", r -> {
            JsonObject a = accountByAnyId(st, r.p("userId"));
            JsonObject v = a == null ? null : st.where("visits", x -> eq(x, "userId", str(a, "id"))
                    && externalId(x).equals(r.p("visitId"))).stream().findFirst().orElse(null);
            if (a == null || v == null
                    || r.q("facilityExternalId") != null && !eq(v, "siteId", r.q("facilityExternalId"))) {
                return Res.error(404, "VisitNotFound", "no visit " + r.p("visitId") + " of " + r.p("userId"));
            }
            JsonObject m = st.find("performanceMetrics", "visitId", str(v, "id"));
            if (m == null) return Res.error(404, "NoMetrics", "no metrics recorded for visit " + r.p("visitId"));
            JsonObject o = new JsonObject();
            o.add("stats", m.get("stats"));
            o.add("info", m.get("info"));
            return Res.json(o);
        });
        s.on("GET", API, "rest/user/{userId}/billinginfo", r -> {
            JsonObject a = accountByAnyId(st, r.p("userId"));
            if (a == null) return Res.error(404, "UserNotFound", "no user " + r.p("userId"));
            return Res.json(list(st.where("paymentMethods", p -> eq(p, "userId", str(a, "id")))));
        });
        s.on("DELETE", API, "rest/user/{userId}/billinginfo/{billingId}", r -> {
            // the billing entry is the number of the card's id (as the payments configuration gives it)
            JsonObject pm = st.where("paymentMethods", p -> str(p, "id").replaceAll("\\D", "").equals(r.p("billingId"))).stream().findFirst().orElse(null);
            JsonObject user = r.user(st);
            if (pm == null) return Res.error(404, "NotFound", "no billing info " + r.p("billingId"));
            if (user == null || !eq(pm, "userId", str(user, "id"))) return Routes.unauthorized();
            st.remove("paymentMethods", pm);
            return Res.empty(204);
        });
        s.on("POST", API, "rest/billinginfo/{billingId}", r -> {
            JsonObject pm = st.byId("paymentMethods", r.p("billingId"));
            JsonObject user = r.user(st);
            if (pm == null) return Res.error(404, "NotFound", "no billing info " + r.p("billingId"));
            if (user == null || !eq(pm, "userId", str(user, "id"))) return Routes.unauthorized();
            for (var e : r.jsonObject().entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("userId")) pm.add(e.getKey(), e.getValue());
            }
            return Res.empty(204);
        });
        // SalesApi (Volley, base api/sales): the payment methods the client has at the site, its stored cards and the site's alternate payments
        // (PaymentConfiguration: PascalCase; a card ends with its expiry month; its billing entry is the number of its id)
        // (CartRequests asks without a user: the signed-in one)
        for (String path : new String[] {"sales/sites/{siteId}/users/{userId}/payments/configuration", "sales/sites/{siteId}/payments/configuration"}) s.on("GET", API, path, r -> {
            JsonObject a = r.p("userId") != null ? accountByAnyId(st, r.p("userId")) : r.user(st);
            if (a == null) return Res.error(404, "UserNotFound", "no user " + r.p("userId"));
            JsonArray methods = new JsonArray();
            for (JsonObject p : st.where("paymentMethods", p -> eq(p, "userId", str(a, "id")))) {
                JsonObject m = new JsonObject();
                m.add("Id", p.get("id"));
                m.add("Type", p.get("type"));
                m.addProperty("Name", str(p, "brand") + " " + str(p, "last4"));
                m.add("CardType", p.get("brand"));
                m.add("CardLastFour", p.get("last4"));
                m.add("ExpirationMonth", p.get("expMonth"));
                m.add("ExpirationYear", p.get("expYear"));
                m.addProperty("ExpirationDate", java.time.YearMonth.of((int) num(p, "expYear"), (int) num(p, "expMonth")).atEndOfMonth() + "T00:00:00Z");
                m.addProperty("BillingInfoItemId", Long.parseLong(str(p, "id").replaceAll("\\D", "")));
                m.addProperty("SubscriberId", Long.parseLong(r.p("siteId")));
                methods.add(m);
            }
            for (JsonObject p : st.where("alternatePayments", p -> eq(p, "siteId", r.p("siteId")))) methods.add(SalesRoutes.alternateJson(p));
            JsonObject o = new JsonObject();
            o.add("PaymentMethods", methods);
            o.addProperty("TaxInclusivePricing", false);
            return Res.json(o);
        });
        s.on("POST", GATEWAY, "v1/subscribers/{subscriberId}/contracts/{contractId}/confirmation/presigned-url", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", "http://127.0.0.1/uploads/" + UUID.randomUUID());
            o.addProperty("presignedUrl", str(o, "url"));
            return Res.json(o);
        });
        s.on("POST", GATEWAY, "v1/subscribers/{subscriberId}/contracts/{contractId}/confirmation/metadata", r -> Res.empty(204));
    }

    // ---- videos ----

    /**
     * A studio whose settings have VideoRequiresPass shows its videos only to a signed-in client with
     * a usable pass there; everyone else is answered 403 (the app shows its paywall).
     */
    static boolean paywalled(Store st, Req r) {
        JsonObject site = st.byId("sites", r.p("studioId"));
        if (site == null || !site.has("settings")) return false;
        JsonObject settings = site.getAsJsonObject("settings");
        if (!settings.has("VideoRequiresPass") || !settings.get("VideoRequiresPass").getAsBoolean()) return false;
        JsonObject user = r.user(st);
        if (user == null) return true;
        for (JsonObject p : st.all("passes")) {
            if (!eq(p, "userId", str(user, "id")) || !eq(p, "siteId", r.p("studioId"))) continue;
            if (p.has("expires") && java.time.LocalDate.parse(str(p, "expires")).isBefore(java.time.LocalDate.now())) continue;
            if (!p.has("remaining") || num(p, "remaining") > 0) return false;
        }
        return true;
    }

    static Res paywall() {
        return Res.error(403, "VideoPaywall", "videos of this studio need a pass");
    }

    static List<JsonObject> videos(Store st, String studioId, String filter) {
        List<JsonObject> vs = st.where("videos", v -> eq(v, "studioId", studioId)
                && (filter == null || filter.isEmpty() || eq(v, "status", filter)));
        vs.sort(Comparator.comparing((JsonObject v) -> str(v, "published")).reversed());
        return vs;
    }

    /** {videos, total, offset, limit}; limit 0 means all. */
    static JsonObject page(List<JsonObject> vs, int offset, int limit) {
        JsonArray items = new JsonArray();
        int end = limit <= 0 ? vs.size() : Math.min(vs.size(), offset + limit);
        for (int i = Math.max(0, offset); i < end; i++) items.add(video(vs.get(i)));
        JsonObject o = new JsonObject();
        o.add("videos", items);
        o.add("items", items);
        o.addProperty("total", vs.size());
        o.addProperty("offset", offset);
        o.addProperty("limit", limit);
        return o;
    }

    static JsonObject video(JsonObject v) {
        JsonObject o = v.deepCopy();
        o.add("name", v.get("title"));
        o.add("duration", v.get("durationSeconds"));
        o.add("imageUrl", v.get("thumbnailUrl"));
        o.add("url", v.get("playbackUrl"));
        o.add("publishedAt", v.get("published"));
        return o;
    }

    // ---- reviews ----

    static Res report(Store st, String reviewId, Req r) {
        JsonObject rv = st.byId("reviews", reviewId);
        if (rv == null) return Res.error(404, "ReviewNotFound", "no review " + reviewId);
        JsonObject user = r.user(st);
        if (user == null) return Routes.unauthorized();
        if (!Store.arrHas(arr(rv, "reportedBy"), str(user, "id"))) arr(rv, "reportedBy").add(str(user, "id"));
        return Res.empty(204);
    }

    static JsonArray ratings(Store st, List<JsonObject> rvs) {
        JsonArray a = new JsonArray();
        for (JsonObject rv : rvs) a.add(rating(st, rv));
        return a;
    }

    static JsonObject rating(Store st, JsonObject rv) {
        JsonObject o = new JsonObject();
        o.add("id", rv.get("id"));
        o.add("reviewId", rv.get("id"));
        o.add("visitId", rv.get("visitId"));
        JsonObject c = null;
        for (JsonObject x : st.all("classes")) if (eq(x, "classScheduleId", str(rv, "classScheduleId"))) c = x;
        o.add("visitName", c == null ? null : c.get("name"));
        o.add("rating", rv.get("rating"));
        o.add("text", rv.get("text"));
        o.add("reviewText", rv.get("text"));
        o.add("body", rv.get("text"));
        o.add("createdDate", rv.get("date"));
        o.add("siteId", rv.get("siteId"));
        o.add("locationId", rv.get("locationId"));
        o.add("masterLocationId", rv.get("locationId"));
        o.addProperty("reviewTypeId", 1);
        o.add("reviewResponse", rv.get("response"));
        o.addProperty("upVotes", arr(rv, "likedBy").size() + num(rv, "helpful"));
        o.addProperty("downVotes", arr(rv, "dislikedBy").size());
        JsonObject staff = st.byId("staff", str(rv, "staffId"));
        JsonObject si = new JsonObject();
        si.add("staffId", rv.get("staffId"));
        si.addProperty("staffName", staff == null ? null : str(staff, "firstName") + " " + str(staff, "lastName"));
        o.add("staffInfo", si);
        JsonObject user = st.account(str(rv, "userId"));
        JsonObject ui = new JsonObject();
        ui.add("userId", rv.get("userId"));
        ui.add("userFirstName", user == null ? rv.get("reviewer") : user.get("firstName"));
        ui.add("userLastName", user == null ? null : user.get("lastName"));
        ui.add("userImageUrl", user == null ? null : user.get("profileImageUrl"));
        o.add("connectUserInfo", ui);
        // Rating (Volley ReviewService) reads these flat
        o.add("staffId", rv.get("staffId"));
        o.add("staffName", si.get("staffName"));
        // Rating's userId is the client's number
        o.add("userId", user == null ? null : user.get("clientId"));
        o.add("userFirstName", ui.get("userFirstName"));
        o.add("userLastName", ui.get("userLastName"));
        o.add("userImageUrl", ui.get("userImageUrl"));
        o.add("classScheduleId", rv.get("classScheduleId"));
        return o;
    }

    // ---- home ----

    static JsonObject module(String type, JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.add("moduleData", data);
        JsonObject wrap = new JsonObject();
        wrap.add("module", m);
        return wrap;
    }

    /** A visit's id at the metrics service: a class visit's class instance, another visit's own id. */
    static String externalId(JsonObject v) {
        return str(v, v.has("classId") ? "classId" : "id");
    }

    static JsonObject instance(Store st, JsonObject v) {
        JsonObject o = new JsonObject();
        o.add("classInstanceId", v.has("classId") ? v.get("classId") : v.get("id"));
        o.add("appointmentId", v.get("id"));
        o.add("id", v.has("classId") ? v.get("classId") : v.get("id"));
        o.add("name", v.get("name"));
        // ClassInstanceModuleData joins them as "${date}T$startTime"
        o.addProperty("date", Store.time(v, "start").toLocalDate().toString());
        o.addProperty("startTime", Store.time(v, "start").toLocalTime().toString());
        o.add("startDateTime", v.get("start"));
        long minutes = java.time.Duration.between(Store.time(v, "start"), Store.time(v, "end")).toMinutes();
        o.addProperty("durationInMinutes", minutes);
        o.add("location", Routes.location(Routes.locationOf(st, v)));
        o.add("staff", Routes.staff(st.byId("staff", str(v, "staffId"))));
        return o;
    }

    /** HomeModulesResponse {homeModules: [{module: {type, moduleData}}]} for the gym and user. */
    static Res homeModules(Store st, Req r) {
        JsonObject loc = st.byId("locations", r.p("gymId"));
        if (loc == null) return Res.error(404, "NotFound", "no gym " + r.p("gymId"));
        JsonObject user = accountByAnyId(st, r.q("userId"));
        JsonArray modules = new JsonArray();
        JsonObject welcome = new JsonObject();
        welcome.addProperty("title", "Welcome to " + str(loc, "name"));
        welcome.addProperty("body", user == null ? "Sign in to book your next class." : "Good to see you, " + str(user, "firstName") + ".");
        modules.add(module("welcome-message", welcome));
        LocalDateTime now = LocalDateTime.now();
        if (user != null) {
            List<JsonObject> mine = st.where("visits", v -> eq(v, "userId", str(user, "id")) && eq(v, "siteId", str(loc, "siteId"))
                    && !eq(v, "status", "Cancelled") && !eq(v, "status", "Waitlisted"));
            mine.sort(Comparator.comparing(v -> str(v, "start")));
            JsonObject next = null;
            JsonObject last = null;
            for (JsonObject v : mine) {
                if (Store.time(v, "start").isAfter(now)) {
                    if (next == null) next = v;
                } else {
                    last = v;
                }
            }
            if (next != null) {
                JsonObject d = new JsonObject();
                d.add("visitId", next.get("id"));
                d.addProperty("enrollmentStatus", "Booked");
                d.addProperty("cancellabilityStatus", "EarlyCancellable");
                d.add("scheduleInstance", instance(st, next));
                modules.add(module(eq(next, "kind", "appointment") ? "upcoming-appointment-visit" : "upcoming-class-visit", d));
            } else {
                modules.add(module("no-upcoming-visits", new JsonObject()));
            }
            if (last != null) {
                JsonObject d = new JsonObject();
                d.add("visitId", last.get("id"));
                JsonObject rv = st.find("reviews", "visitId", str(last, "id"));
                if (rv != null) {
                    JsonObject review = new JsonObject();
                    review.add("reviewId", rv.get("id"));
                    review.add("rating", rv.get("rating"));
                    review.add("body", rv.get("text"));
                    d.add("review", review);
                }
                d.add("scheduleInstance", instance(st, last));
                modules.add(module(eq(last, "kind", "appointment") ? "last-appointment-visit" : "last-class-visit", d));
            }
        }
        JsonArray upcoming = new JsonArray();
        List<JsonObject> classes = st.where("classes", c -> eq(c, "siteId", str(loc, "siteId")) && eq(c, "locationId", str(loc, "locationId"))
                && Store.time(c, "start").isAfter(now));
        classes.sort(Comparator.comparing(c -> str(c, "start")));
        for (int i = 0; i < Math.min(3, classes.size()); i++) {
            JsonObject c = classes.get(i);
            JsonObject v = new JsonObject();
            v.add("classId", c.get("id"));
            v.add("name", c.get("name"));
            v.add("start", c.get("start"));
            v.add("end", c.get("end"));
            v.add("siteId", c.get("siteId"));
            v.add("locationId", c.get("locationId"));
            v.add("staffId", c.get("staffId"));
            upcoming.add(instance(st, v));
        }
        JsonObject up = new JsonObject();
        up.addProperty("hasMoreClasses", classes.size() > 3);
        up.add("classes", upcoming);
        modules.add(module("upcoming-classes", up));
        JsonArray vids = new JsonArray();
        for (JsonObject v : videos(st, str(loc, "siteId"), "ready")) vids.add(video(v));
        JsonObject nv = new JsonObject();
        nv.add("videos", vids);
        modules.add(module("new-videos", nv));
        JsonObject o = new JsonObject();
        o.add("homeModules", modules);
        return Res.json(o);
    }
}
