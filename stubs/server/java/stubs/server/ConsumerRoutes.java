/*
 * DalroNo consumer and business part of the server stand-in (stubs/server): standard ids, class
 * and appointment locations, class instance details, booking cancel, appointment services with
 * their pricing options, add-ons and eligible passes, the consumer profile, preferences and wallet,
 * and business settings. Standard ids read "std-<Model>-<businessId>-<sourceId>".
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import java.time.LocalDateTime;

import static stubs.server.Routes.DALRONO;
import static stubs.server.Routes.accountByAnyId;
import static stubs.server.Store.arr;
import static stubs.server.Store.eq;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

final class ConsumerRoutes {

    private ConsumerRoutes() {
    }

    static String standardId(String model, Object businessId, Object sourceId) {
        return "std-" + model + "-" + businessId + "-" + sourceId;
    }

    /** [model, businessId, sourceId] of a standard id, or null. */
    static String[] parts(String standardId) {
        if (standardId == null || !standardId.startsWith("std-")) return null;
        String[] p = standardId.substring(4).split("-", 3);
        return p.length == 3 ? p : null;
    }

    /** The add-on of a service with that (standard or plain) id, with its service's siteId, or null. */
    static JsonObject addOn(Store st, String id) {
        for (JsonObject sv : st.all("services")) {
            for (JsonElement e : arr(sv, "addOns")) {
                if (!eq(e.getAsJsonObject(), "id", ShopRoutes.plainId(id))) continue;
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.add("siteId", sv.get("siteId"));
                return a;
            }
        }
        return null;
    }

    /** The business (site) id of a standard id or a plain site id. */
    static String business(String id) {
        String[] p = parts(id);
        return p == null ? ShopRoutes.plainId(id) : p[1];
    }

    static void register(StubServer s, Store st) {
        s.on("POST", DALRONO, "standardIds", r -> {
            JsonObject b = r.jsonObject();
            String model = str(b, "sourceModel");
            JsonObject o = new JsonObject();
            o.addProperty("standardId", standardId(model, str(b, "businessId"), str(b, "sourceId")));
            o.addProperty("sourcePlatform", "Stub");
            o.add("businessId", b.get("businessId"));
            o.addProperty("sourceModel", model);
            o.add("sourceId", b.get("sourceId"));
            return Res.json(o);
        });
        s.on("GET", DALRONO, "standardIds/{standardId}", r -> {
            String[] p = parts(r.p("standardId"));
            if (p == null) return Res.error(404, "NotFound", "not a standard id " + r.p("standardId"));
            JsonObject o = new JsonObject();
            o.addProperty("standardId", r.p("standardId"));
            o.addProperty("sourcePlatform", "Stub");
            o.addProperty("sourceModel", p[0]);
            o.addProperty("businessId", p[1]);
            o.addProperty("sourceId", p[2]);
            return Res.json(o);
        });

        s.on("GET", DALRONO, "businesses/{businessId}/classLocations", r -> paged(locations(st, business(r.p("businessId")), true)));
        // DalroNoClient reads appointment locations and services as plain lists (class locations as a PaginatedCollection)
        s.on("GET", DALRONO, "businesses/{businessId}/appointmentLocations", r -> Res.json(locations(st, business(r.p("businessId")), false)));
        s.on("GET", DALRONO, "businesses/{businessId}/settings", r -> {
            JsonObject site = st.byId("sites", business(r.p("businessId")));
            if (site == null) return Res.error(404, "NotFound", "no business " + r.p("businessId"));
            JsonObject cur = new JsonObject();
            cur.add("currencyCode", site.get("currency"));
            cur.addProperty("currencySymbol", "$");
            cur.addProperty("isoDecimalDigits", 2);
            cur.addProperty("subUnitMultiplier", 100);
            cur.addProperty("roundingMethod", "HalfUp");
            JsonObject o = new JsonObject();
            o.add("currency", cur);
            return Res.json(o);
        });
        s.on("GET", DALRONO, "businesses/{businessId}/referralProgram", r -> {
            // the site's referral program (seed "referralProgram"), paid in the site's currency
            JsonObject site = st.byId("sites", business(r.p("businessId")));
            if (site == null || !site.has("referralProgram")) return Res.error(404, "NotFound", "no referral program");
            JsonObject o = site.getAsJsonObject("referralProgram").deepCopy();
            JsonObject cur = new JsonObject();
            cur.add("currencyCode", site.get("currency"));
            cur.addProperty("currencySymbol", "$");
            cur.addProperty("isoDecimalDigits", 2);
            o.add("currency", cur);
            return Res.json(o);
        });
        s.on("GET", DALRONO, "businesses/{businessId}/billingInfoRequired", r -> {
            JsonObject user = r.user(st);
            JsonObject o = new JsonObject();
            o.addProperty("billingInfoRequired", user == null
                    || st.where("paymentMethods", p -> eq(p, "userId", str(user, "id"))).isEmpty());
            return Res.json(o);
        });
        s.on("GET", DALRONO, "businesses/{businessId}/appointmentServices", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject sv : st.where("services", x -> eq(x, "siteId", business(r.p("businessId"))))) {
                // DalroNo names the service and its group by standard ids
                JsonObject o = AppointmentRoutes.serviceJson(sv);
                o.addProperty("id", standardId("AppointmentType", str(sv, "siteId"), str(sv, "id")));
                o.getAsJsonObject("serviceGroup").addProperty("id", standardId("ServiceCategory", str(sv, "siteId"), "3"));
                out.add(o);
            }
            return Res.json(out);
        });
        s.on("GET", DALRONO, "appointmentServices/{serviceId}/pricingOptions", r -> {
            JsonObject sv = st.byId("services", ShopRoutes.plainId(r.p("serviceId")));
            JsonArray names = new JsonArray();
            if (sv == null) {
                // an add-on is priced on its own
                JsonObject addOn = addOn(st, r.p("serviceId"));
                if (addOn == null) return Res.error(404, "NotFound", "no service " + r.p("serviceId"));
                JsonObject o = new JsonObject();
                o.addProperty("pricingOptionId", r.p("serviceId"));
                o.add("businessId", addOn.get("siteId"));
                o.add("name", addOn.get("name"));
                o.add("price", addOn.get("price"));
                o.addProperty("isSingleSession", true);
                JsonObject cur = new JsonObject();
                cur.addProperty("currencyCode", "USD");
                cur.addProperty("currencySymbol", "$");
                o.add("currency", cur);
                names.add(o);
                JsonObject res = new JsonObject();
                res.add("names", names);
                return Res.json(res);
            }
            for (JsonElement id : arr(sv, "pricingOptionIds")) {
                JsonObject p = st.byId("pricingOptions", id.getAsString());
                if (p == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("pricingOptionId", str(p, "id"));
                o.addProperty("businessId", str(p, "siteId"));
                o.add("name", p.get("name"));
                o.add("description", p.get("description"));
                o.add("price", p.get("price"));
                o.addProperty("isSingleSession", num(p, "sessions") == 1);
                JsonObject cur = new JsonObject();
                cur.addProperty("currencyCode", "USD");
                cur.addProperty("currencySymbol", "$");
                o.add("currency", cur);
                names.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("names", names);
            o.add("data", names);
            return Res.json(o);
        });
        s.on("GET", DALRONO, "businesses/{businessId}/appointmentServices/{serviceId}/addOns", r -> {
            JsonObject sv = st.byId("services", ShopRoutes.plainId(r.p("serviceId")));
            if (sv == null) return Res.error(404, "NotFound", "no service " + r.p("serviceId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(sv, "addOns")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", standardId("AppointmentType", str(sv, "siteId"), str(a, "id")));
                o.add("name", a.get("name"));
                o.add("description", a.get("description"));
                o.addProperty("serviceCategoryId", "3");
                o.add("durationInMinutes", a.get("minutes"));
                o.addProperty("isBookableOnline", true);
                o.add("staffSpecificationIds", AppointmentRoutes.staffStandardIds(sv));
                o.addProperty("creditCost", 0);
                o.add("price", a.get("price"));
                out.add(o);
            }
            return Res.json(out);
        });
        s.on("GET", DALRONO, "businesses/{businessId}/eligiblePasses", r -> {
            JsonObject user = r.user(st);
            if (user == null) return ShopRoutes.challenge();
            JsonArray out = new JsonArray();
            for (String id : r.qAll("appointmentServiceIds")) {
                String serviceId = ShopRoutes.plainId(id);
                JsonArray passes = new JsonArray();
                for (JsonObject p : st.where("passes", p -> eq(p, "userId", str(user, "id")) && eq(p, "kind", "appointment"))) {
                    if (!ShopRoutes.isActive(p) || (p.has("serviceIds") && !Store.arrHas(arr(p, "serviceIds"), serviceId))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(p, "id"));
                    o.add("name", p.get("name"));
                    o.add("initialCredits", p.get("count"));
                    o.add("remainingCredits", p.get("remaining"));
                    o.add("activeDate", p.get("purchased"));
                    o.add("expirationDate", p.get("expires"));
                    passes.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("serviceId", id);
                o.add("passes", passes);
                out.add(o);
            }
            return Res.json(out);
        });

        s.on("GET", DALRONO, "classInstances/{standardId}", r -> {
            String[] p = parts(r.p("standardId"));
            JsonObject c = st.byId("classes", p == null ? ShopRoutes.plainId(r.p("standardId")) : p[2]);
            return c == null ? Res.error(404, "NotFound", "no class " + r.p("standardId")) : Res.json(classInstance(st, c));
        });
        s.on("GET", DALRONO, "businesses/{businessId}/classInstances/{classId}", r -> {
            JsonObject c = st.byId("classes", r.p("classId"));
            return c == null || !eq(c, "siteId", business(r.p("businessId")))
                    ? Res.error(404, "NotFound", "no class " + r.p("classId")) : Res.json(classInstance(st, c));
        });
        s.on("DELETE", DALRONO, "bookings/{bookingId}", r -> {
            JsonObject user = r.user(st);
            if (user == null) return ShopRoutes.challenge();
            String[] p = parts(r.p("bookingId"));
            JsonObject v = st.byId("visits", p == null ? ShopRoutes.plainId(r.p("bookingId")) : p[2]);
            // the user's own booking, or a guest's they booked (a visit of the guest's own under their client id)
            if (v == null || !eq(v, "userId", str(user, "id")) && !(v.has("guestName") && eq(v, "clientId", str(user, "clientId")))) {
                return Res.error(404, "NotFound", "no booking " + r.p("bookingId"));
            }
            if (eq(v, "status", "Cancelled")) return Res.error(409, "AlreadyCancelled", "already cancelled");
            if (Store.time(v, "start").isBefore(LocalDateTime.now())) return Res.error(422, "NotCancellable", "the booking has started");
            if (eq(v, "kind", "class")) {
                ClassRoutes.cancelVisit(st, v);
            } else {
                v.addProperty("status", "Cancelled");
                ClassRoutes.usePass(st.byId("passes", str(v, "passId")), +1);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", r.p("bookingId"));
            o.addProperty("status", "Cancelled");
            return Res.json(o);
        });

        s.on("GET", DALRONO, "businesses/{businessId}/consumerprofile", r -> {
            JsonObject a = consumer(st, r);
            if (a == null) return ShopRoutes.challenge();
            JsonObject o = new JsonObject();
            o.addProperty("id", standardId("Consumer", str(a, "siteId"), str(a, "clientId")));
            o.addProperty("customId", str(a, "clientId"));
            o.add("firstName", a.get("firstName"));
            o.add("lastName", a.get("lastName"));
            o.add("email", a.get("email"));
            o.add("birthday", a.get("birthday"));
            o.add("genderName", a.get("gender"));
            o.addProperty("membershipStatus", "Active");
            JsonObject phone = new JsonObject();
            phone.add("mobile", a.get("mobilePhone"));
            o.add("phone", phone);
            JsonObject address = new JsonObject();
            address.add("line1", a.get("address"));
            address.add("city", a.get("city"));
            address.add("state", a.get("state"));
            address.add("postalCode", a.get("zip"));
            address.add("country", a.get("country"));
            o.add("address", address);
            o.add("photoUrl", a.get("profileImageUrl"));
            o.add("requiredFields", new JsonArray());
            return Res.json(o);
        });
        s.on("GET", DALRONO, "businesses/{businessId}/consumerwallet", r -> {
            JsonObject a = consumer(st, r);
            if (a == null) return ShopRoutes.challenge();
            JsonArray pms = new JsonArray();
            for (JsonObject pm : st.where("paymentMethods", p -> eq(p, "userId", str(a, "id")))) {
                JsonObject m = new JsonObject();
                m.add("id", pm.get("id"));
                m.add("method", pm.get("type"));
                JsonObject d = new JsonObject();
                d.add("cardType", pm.get("brand"));
                d.add("lastFour", pm.get("last4"));
                d.addProperty("expirationMonth", str(pm, "expMonth"));
                d.addProperty("expirationYear", str(pm, "expYear"));
                d.addProperty("onFileAtBusiness", true); // the client's cards are kept by the studio
                m.add("details", d);
                pms.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("paymentMethods", pms);
            return Res.json(o);
        });
        s.on("GET", DALRONO, "businesses/{businessId}/consumerProfile/preferences", r -> {
            JsonObject a = r.user(st);
            if (a == null) return ShopRoutes.challenge();
            return Res.json(preferences(a));
        });
        s.on("PATCH", DALRONO, "businesses/{businessId}/consumerProfile/preferences", r -> {
            JsonObject a = r.user(st);
            if (a == null) return ShopRoutes.challenge();
            JsonObject b = r.jsonObject();
            for (String k : new String[] {"smsPromotional", "emailPromotional"}) {
                if (b.has(k) && !b.get(k).isJsonNull()) a.add(k, b.get(k));
            }
            return Res.json(preferences(a));
        });
        s.on("GET", DALRONO, "businesses/{businessId}/consumerprofileconfiguration", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("businessId", business(r.p("businessId")));
            o.add("requiredFields", new JsonArray());
            return Res.json(o);
        });
    }

    static JsonObject preferences(JsonObject a) {
        JsonObject o = new JsonObject();
        boolean optIn = Store.bool(a, "marketingOptIn");
        o.addProperty("smsPromotional", a.has("smsPromotional") ? str(a, "smsPromotional") : optIn ? "OptedIn" : "NotCollected");
        o.addProperty("emailPromotional", a.has("emailPromotional") ? str(a, "emailPromotional") : optIn ? "OptedIn" : "NotCollected");
        return o;
    }

    /** The signed-in user, or the user it acts for (On-Behalf-Of: client or identity id). */
    static JsonObject consumer(Store st, Req r) {
        JsonObject user = r.user(st);
        if (user == null) return null;
        JsonObject a = accountByAnyId(st, r.header("On-Behalf-Of"));
        return a == null ? user : a;
    }

    static Res paged(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("data", items);
        JsonObject page = new JsonObject();
        page.addProperty("hasNextPage", false);
        page.addProperty("hasPreviousPage", false);
        o.add("pageInfo", page);
        return Res.json(o);
    }

    static JsonArray locations(Store st, String siteId, boolean classes) {
        JsonArray out = new JsonArray();
        for (JsonObject loc : st.where("locations", l -> eq(l, "siteId", siteId))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", standardId("Location", siteId, str(loc, "locationId")));
            o.addProperty("standardId", str(o, "id"));
            o.addProperty("businessId", siteId);
            o.add("locationId", loc.get("locationId"));
            o.add("name", loc.get("name"));
            JsonObject address = new JsonObject();
            address.add("line1", loc.get("address"));
            address.add("city", loc.get("city"));
            address.add("state", loc.get("state"));
            address.add("postalCode", loc.get("zip"));
            address.add("country", loc.get("country"));
            o.add("address", address);
            JsonObject phone = new JsonObject();
            phone.add("number", loc.get("phone"));
            o.add(classes ? "classPhone" : "phone", phone);
            JsonObject ll = new JsonObject();
            ll.add("latitude", loc.get("latitude"));
            ll.add("longitude", loc.get("longitude"));
            o.add(classes ? "classLatLong" : "latLong", ll);
            JsonObject locale = new JsonObject();
            locale.add("timeZone", loc.get("timezoneId"));
            locale.add("timezoneId", loc.get("timezoneId"));
            locale.add("timezone", loc.get("timezoneId"));
            o.add(classes ? "classLocaleDetails" : "localeDetails", locale);
            o.add("amenities", new JsonArray());
            JsonObject settings = new JsonObject();
            settings.addProperty("reserveForGuests", true);
            o.add("bookingSettings", settings);
            out.add(o);
        }
        return out;
    }

    /** ClassInstanceDetails. */
    static JsonObject classInstance(Store st, JsonObject c) {
        JsonObject o = new JsonObject();
        String site = str(c, "siteId");
        o.addProperty("id", standardId("ClassInstance", site, str(c, "id")));
        o.addProperty("classScheduleId", standardId("ClassSchedule", site, str(c, "classScheduleId")));
        o.addProperty("classId", str(c, "id"));
        o.add("name", c.get("name"));
        o.add("description", c.get("description"));
        int capacity = (int) num(c, "capacity");
        int booked = ClassRoutes.booked(c);
        o.addProperty("isWaitlistable", num(c, "waitlistCapacity") > 0);
        o.addProperty("onlineCapacity", capacity);
        o.addProperty("maxCapacity", capacity);
        o.add("waitlistCapacity", c.get("waitlistCapacity"));
        o.addProperty("currentBookings", booked);
        o.addProperty("onlineBookings", booked);
        o.addProperty("waitlistBookings", arr(c, "waitlist").size());
        o.addProperty("isFree", false);
        o.addProperty("availableOnlineBookings", Math.max(0, capacity - booked));
        o.addProperty("availableBookings", Math.max(0, capacity - booked));
        JsonObject dt = new JsonObject();
        dt.addProperty("date", str(c, "start").substring(0, 10));
        dt.addProperty("startTime", str(c, "start").substring(11));
        dt.addProperty("endTime", str(c, "end").substring(11));
        dt.add("startDateTime", c.get("start"));
        dt.add("endDateTime", c.get("end"));
        o.add("classDateTime", dt);
        JsonArray windows = new JsonArray();
        JsonObject w = new JsonObject();
        w.addProperty("startDateTime", Store.iso(Store.time(c, "start").minusDays(14)));
        w.add("endDateTime", c.get("start"));
        windows.add(w);
        o.add("classBookingWindow", windows);
        o.addProperty("staffId", standardId("Staff", site, str(c, "staffId")));
        o.add("assistantStaffIds", new JsonArray());
        o.addProperty("locationId", standardId("Location", site, str(c, "locationId")));
        o.add("contentFormats", ClassRoutes.strings("InPerson"));
        JsonObject room = new JsonObject();
        room.add("name", c.get("room"));
        o.add("room", room);
        o.addProperty("isStaffSubstitute", false);
        o.addProperty("isSyreNixAvailable", false);
        o.addProperty("status", Store.bool(c, "canceled") ? "Cancelled" : "Scheduled");
        JsonObject cat = new JsonObject();
        cat.add("name", c.get("category"));
        o.add("category", cat);
        return o;
    }
}
