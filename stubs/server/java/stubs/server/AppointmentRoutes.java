/*
 * Appointments part of the server stand-in (stubs/server): appointment services, add-ons, the staff
 * who give them, bookable time ranges (staff hours minus what is already booked), booking an
 * appointment (it becomes a visit in the client's schedule and uses a pass for the service when
 * one is held), reading and cancelling it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static stubs.server.Routes.API;
import static stubs.server.Routes.CONNECT;
import static stubs.server.Routes.ROOT;
import static stubs.server.Routes.accountByAnyId;
import static stubs.server.Store.arr;
import static stubs.server.Store.arrHas;
import static stubs.server.Store.eq;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

final class AppointmentRoutes {

    private AppointmentRoutes() {
    }

    static void register(StubServer s, Store st) {
        s.on("GET", ROOT, "v4/appointments/businesses/{businessId}/services", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject sv : st.where("services", x -> eq(x, "siteId", r.p("businessId")))) out.add(serviceJson(sv));
            return Res.json(out);
        });
        s.on("GET", ROOT, "v4/appointments/businesses/{businessId}/locations/{locationId}/services/{serviceId}/addOns", r -> {
            JsonObject sv = st.byId("services", r.p("serviceId"));
            if (sv == null) return Res.error(404, "ServiceNotFound", "no service " + r.p("serviceId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(sv, "addOns")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", str(a, "id"));
                o.add("name", a.get("name"));
                o.add("description", a.get("description"));
                o.addProperty("serviceCategoryId", 3);
                o.add("durationInMinutes", a.get("minutes"));
                o.addProperty("isBookableOnline", true);
                o.add("staffSpecificationIds", staffStandardIds(sv));
                o.add("price", a.get("price"));
                out.add(o);
            }
            return Res.json(out);
        });
        s.on("GET", ROOT, "v4/appointments/businesses/{businessId}/locations/{locationId}/services/{serviceId}/staff", r -> {
            JsonObject sv = st.byId("services", r.p("serviceId"));
            if (sv == null) return Res.error(404, "ServiceNotFound", "no service " + r.p("serviceId"));
            JsonArray specs = new JsonArray();
            for (JsonElement id : arr(sv, "staffIds")) {
                JsonObject sf = st.byId("staff", id.getAsString());
                if (sf == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(sf, "id"));
                o.addProperty("displayLabel", str(sf, "firstName") + " " + str(sf, "lastName"));
                o.add("avatar", sf.get("imageUrl"));
                o.addProperty("gender", Store.bool(sf, "isMale") ? "Male" : "Female");
                o.add("bio", sf.get("bio"));
                o.addProperty("maskStaff", false);
                specs.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("staffSpecifications", specs);
            return Res.json(o);
        });
        for (String base : new String[] {API, CONNECT}) {
            s.on("GET", base, "Consumer/Schedules/Location/{locationId}/Appointments/StaffBookableTimeRanges", r -> bookableTimes(st, r));
            s.on("POST", base, "Consumer/Schedules/Location/{locationId}/Appointments", r -> bookRequest(st, r));
            s.on("GET", base, "rest/appointment/{visitId}", r -> {
                JsonObject v = st.byId("visits", r.p("visitId"));
                if (v == null || !eq(v, "kind", "appointment")) return Res.error(404, "VisitNotFound", "no appointment " + r.p("visitId"));
                return Res.json(appointmentJson(st, v));
            });
            s.on("DELETE", base, "rest/user/{userId}/CancelAppointmentVisit/{visitId}", r -> {
                JsonObject v = st.byId("visits", r.p("visitId"));
                JsonObject user = r.user(st);
                if (user == null) user = accountByAnyId(st, r.p("userId"));
                if (v == null || !eq(v, "kind", "appointment")) return Res.error(404, "VisitNotFound", "no appointment " + r.p("visitId"));
                if (user == null || !eq(v, "userId", str(user, "id"))) return Routes.unauthorized();
                if (eq(v, "status", "Cancelled")) return Res.error(409, "AlreadyCancelled", "already cancelled");
                v.addProperty("status", "Cancelled");
                ClassRoutes.usePass(st.byId("passes", str(v, "passId")), +1);
                return Res.json(appointmentJson(st, v));
            });
        }
    }

    /** A service's staff as the standard ids the app decodes (its staff specifications). */
    static JsonArray staffStandardIds(JsonObject sv) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(sv, "staffIds")) a.add(ConsumerRoutes.standardId("Staff", str(sv, "siteId"), e.getAsString()));
        return a;
    }

    static JsonArray stringIds(JsonArray ids) {
        JsonArray a = new JsonArray();
        for (JsonElement e : ids) a.add(e.getAsString());
        return a;
    }

    /** AppointmentServiceResponse. */
    static JsonObject serviceJson(JsonObject sv) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(sv, "id"));
        o.addProperty("businessId", str(sv, "siteId"));
        o.add("name", sv.get("name"));
        o.add("description", sv.get("description"));
        o.add("defaultDuration", sv.get("minutes"));
        o.add("bookableOnline", sv.get("bookableOnline"));
        JsonObject group = new JsonObject();
        group.addProperty("id", "3");
        group.addProperty("businessId", str(sv, "siteId"));
        group.addProperty("label", "Massage & private sessions");
        group.add("restrictedToMembershipIds", new JsonArray());
        o.add("serviceGroup", group);
        o.add("categories", new JsonArray());
        o.add("staffIds", stringIds(arr(sv, "staffIds")));
        o.add("staffSpecificationIDs", staffStandardIds(sv));
        o.add("pricingOptionIds", stringIds(arr(sv, "pricingOptionIds")));
        return o;
    }

    /**
     * StaffBookableTimeRangesResponse: per staff, the free ranges of each day between start and
     * end inside the staff's hours at the location, with booked appointments cut out.
     */
    static Res bookableTimes(Store st, Req r) {
        JsonObject sv = st.byId("services", r.q("appointmentTypeId"));
        if (sv == null) return Res.error(404, "ServiceNotFound", "no service " + r.q("appointmentTypeId"));
        LocalDateTime from = ClassRoutes.parse(r.q("start"), false);
        LocalDateTime to = ClassRoutes.parse(r.q("end"), true);
        if (from == null) from = LocalDate.now().atStartOfDay();
        if (to == null) to = from.toLocalDate().plusDays(7).atTime(23, 59, 59);
        List<String> staffIds = r.qAll("staffId");
        if (staffIds.isEmpty()) for (JsonElement e : arr(sv, "staffIds")) staffIds.add(e.getAsString());
        String siteId = r.siteId() != null ? r.siteId() : str(sv, "siteId");
        JsonObject ranges = new JsonObject();
        JsonObject types = new JsonObject();
        LocalDateTime now = LocalDateTime.now();
        for (String staffId : staffIds) {
            if (!arrHas(arr(sv, "staffIds"), staffId)) continue;
            // The staff member's free ranges by day (yyyy-MM-dd).
            JsonObject days = new JsonObject();
            for (JsonObject h : st.all("staffHours")) {
                if (!eq(h, "staffId", staffId) || !eq(h, "siteId", siteId) || !eq(h, "locationId", r.p("locationId"))) continue;
                for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
                    LocalDateTime open = d.atTime(LocalTime.parse(str(h, "from")));
                    LocalDateTime close = d.atTime(LocalTime.parse(str(h, "to")));
                    if (open.isBefore(now)) open = now.withSecond(0).withNano(0).plusMinutes(60 - now.getMinute());
                    JsonArray list = days.has(d.toString()) ? days.getAsJsonArray(d.toString()) : new JsonArray();
                    for (LocalDateTime[] free : freeRanges(st, staffId, open, close)) {
                        JsonObject range = new JsonObject();
                        range.addProperty("startDateTime", Store.iso(free[0]));
                        range.addProperty("endDateTime", Store.iso(free[1]));
                        list.add(range);
                    }
                    if (list.size() > 0) days.add(d.toString(), list);
                }
            }
            ranges.add(staffId, days);
            JsonArray t = new JsonArray();
            JsonObject type = new JsonObject();
            type.add("id", sv.get("id"));
            type.add("duration", sv.get("minutes"));
            type.add("name", sv.get("name"));
            t.add(type);
            types.add(staffId, t);
        }
        JsonArray active = new JsonArray();
        for (int m = 0; m < 24 * 60; m += 15) active.add(String.format("%02d:%02d:00", m / 60, m % 60));
        JsonObject o = new JsonObject();
        o.add("bookableTimeRanges", ranges);
        o.add("staffAppointmentTypes", types);
        o.add("activeTimes", active);
        o.add("errors", new JsonArray());
        return Res.json(o);
    }

    /** [open, close) minus the staff member's booked appointments. */
    static List<LocalDateTime[]> freeRanges(Store st, String staffId, LocalDateTime open, LocalDateTime close) {
        List<LocalDateTime[]> out = new ArrayList<>();
        if (!open.isBefore(close)) return out;
        out.add(new LocalDateTime[] {open, close});
        for (JsonObject v : st.all("visits")) {
            if (!eq(v, "kind", "appointment") || !eq(v, "staffId", staffId) || eq(v, "status", "Cancelled")) continue;
            LocalDateTime bs = Store.time(v, "start");
            LocalDateTime be = Store.time(v, "end");
            List<LocalDateTime[]> next = new ArrayList<>();
            for (LocalDateTime[] f : out) {
                if (!be.isAfter(f[0]) || !bs.isBefore(f[1])) {
                    next.add(f);
                    continue;
                }
                if (bs.isAfter(f[0])) next.add(new LocalDateTime[] {f[0], bs});
                if (be.isBefore(f[1])) next.add(new LocalDateTime[] {be, f[1]});
            }
            out = next;
        }
        return out;
    }

    /** A time as an ISO string or as Gson's Calendar object {year, month, dayOfMonth, hourOfDay, minute, second}. */
    static LocalDateTime timeOf(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) return ClassRoutes.parse(e.getAsString(), false);
        JsonObject c = e.getAsJsonObject();
        return LocalDateTime.of((int) num(c, "year"), (int) num(c, "month") + 1, (int) num(c, "dayOfMonth"),
                (int) num(c, "hourOfDay"), (int) num(c, "minute"), (int) num(c, "second"));
    }

    /** POST of BookAppointmentModel[]: AppointmentBookedResponse {appointments, requests, errorMessages}. */
    static Res bookRequest(Store st, Req r) {
        JsonObject user = r.user(st);
        if (user == null) user = accountByAnyId(st, r.q("userId"));
        if (user == null || r.bearer() == null) return Routes.unauthorized();
        JsonElement body = r.json();
        JsonArray models = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (body.isJsonObject()) models.add(body);
        JsonObject appointments = new JsonObject();
        JsonArray errors = new JsonArray();
        for (JsonElement e : models) {
            JsonObject m = e.getAsJsonObject();
            JsonObject time = m.has("time") && m.get("time").isJsonObject() ? m.getAsJsonObject("time") : new JsonObject();
            LocalDateTime start = timeOf(time.has("start") ? time.get("start") : time.get("startTime"));
            String serviceId = str(m, "sessionTypeId");
            String staffId = str(m, "staffId");
            String err = book(st, user, serviceId, staffId, start == null ? null : Store.iso(start), str(m, "notes"), new JsonArray());
            if (err != null) {
                errors.add(err);
                continue;
            }
            JsonObject v = st.all("visits").get(st.all("visits").size() - 1);
            appointments.add(str(v, "id"), restAppointment(v));
        }
        JsonObject o = new JsonObject();
        o.add("appointments", appointments);
        o.add("requests", new JsonArray());
        o.add("errorMessages", errors);
        return Res.json(errors.size() > 0 && appointments.size() == 0 ? 400 : 200, o);
    }

    /**
     * Books an appointment: the staff must give the service, be free at that time within their
     * hours; a pass for the service is used when the client has one. Returns an error or null.
     */
    static String book(Store st, JsonObject user, String serviceId, String staffId, String start, String notes, JsonArray addOns) {
        JsonObject sv = st.byId("services", ShopRoutes.plainId(serviceId));
        if (sv == null) return "Service not found";
        staffId = ShopRoutes.plainId(staffId);
        if (staffId == null || !arrHas(arr(sv, "staffIds"), staffId)) return "Staff member does not offer this service";
        LocalDateTime from = studioTime(st, sv, staffId, start);
        if (from == null) return "A start time is required";
        if (from.isBefore(LocalDateTime.now())) return "The time is in the past";
        long minutes = num(sv, "minutes");
        for (JsonElement a : addOns) {
            for (JsonElement def : arr(sv, "addOns")) {
                if (eq(def.getAsJsonObject(), "id", ShopRoutes.plainId(a.getAsString()))) minutes += num(def.getAsJsonObject(), "minutes");
            }
        }
        LocalDateTime to = from.plusMinutes(minutes);
        JsonObject hours = null;
        for (JsonObject h : st.all("staffHours")) {
            if (!eq(h, "staffId", staffId) || !eq(h, "siteId", str(sv, "siteId"))) continue;
            if (!from.toLocalTime().isBefore(LocalTime.parse(str(h, "from"))) && !to.toLocalTime().isAfter(LocalTime.parse(str(h, "to")))) hours = h;
        }
        if (hours == null) return "Staff member is not available at this time";
        if (freeRanges(st, staffId, from, to).size() != 1 || !freeRanges(st, staffId, from, to).get(0)[1].equals(to)
                || !freeRanges(st, staffId, from, to).get(0)[0].equals(from)) {
            return "Slot already booked";
        }
        JsonObject pass = null;
        for (JsonObject p : st.all("passes")) {
            if (eq(p, "userId", str(user, "id")) && eq(p, "kind", "appointment") && ShopRoutes.isActive(p)
                    && (!p.has("serviceIds") || arrHas(arr(p, "serviceIds"), str(sv, "id")))) pass = p;
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", st.newId());
        v.add("userId", user.get("id"));
        v.add("clientId", user.get("clientId"));
        v.add("siteId", sv.get("siteId"));
        v.add("locationId", hours.get("locationId"));
        v.addProperty("kind", "appointment");
        v.add("serviceId", sv.get("id"));
        v.add("name", sv.get("name"));
        v.addProperty("staffId", staffId);
        v.addProperty("start", Store.iso(from));
        v.addProperty("end", Store.iso(to));
        v.addProperty("status", "Booked");
        v.addProperty("notes", notes);
        v.add("addOns", addOns);
        if (pass != null) {
            v.add("passId", pass.get("id"));
            ClassRoutes.usePass(pass, -1);
        }
        // an add-on takes a session of a pass bought for it
        for (JsonElement a : addOns) {
            for (JsonObject p : st.all("passes")) {
                if (eq(p, "userId", str(user, "id")) && ShopRoutes.isActive(p) && p.has("serviceIds")
                        && arrHas(arr(p, "serviceIds"), ShopRoutes.plainId(a.getAsString()))) {
                    ClassRoutes.usePass(p, -1);
                    break;
                }
            }
        }
        st.add("visits", v);
        return null;
    }

    /** A start time as the studio's local time: an instant (Z or an offset) is moved into the time zone of the staff's location. */
    static LocalDateTime studioTime(Store st, JsonObject sv, String staffId, String start) {
        JsonObject loc = null;
        for (JsonObject h : st.all("staffHours")) {
            if (!eq(h, "staffId", staffId) || !eq(h, "siteId", str(sv, "siteId"))) continue;
            for (JsonObject l : st.where("locations", l -> eq(l, "siteId", str(h, "siteId")) && eq(l, "locationId", str(h, "locationId")))) loc = l;
        }
        if (start != null && loc != null && start.matches(".*T.*(Z|[+-]\\d\\d:?\\d\\d)$")) {
            try {
                return OffsetDateTime.parse(start).atZoneSameInstant(ZoneId.of(str(loc, "timezoneId"))).toLocalDateTime();
            } catch (RuntimeException e) {
                // not an ISO instant: read as a local time below
            }
        }
        return ClassRoutes.parse(start, false);
    }

    static JsonObject restAppointment(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(v, "id"));
        o.addProperty("programId", "3");
        o.addProperty("appointmentTypeId", str(v, "serviceId"));
        o.addProperty("staffId", str(v, "staffId"));
        o.addProperty("locationId", str(v, "locationId"));
        o.addProperty("clientId", str(v, "clientId"));
        o.add("status", v.get("status"));
        JsonObject t = new JsonObject();
        t.add("startTime", v.get("start"));
        t.add("endTime", v.get("end"));
        o.add("timeRange", t);
        return o;
    }

    /** GetAppointmentResponse. */
    static JsonObject appointmentJson(Store st, JsonObject v) {
        JsonObject o = new JsonObject();
        JsonObject sv = st.byId("services", str(v, "serviceId"));
        o.addProperty("appointmentTypeId", str(v, "serviceId"));
        o.add("appointmentTypeDescription", sv == null ? null : sv.get("description"));
        o.add("name", v.get("name"));
        o.add("staff", Routes.staff(st.byId("staff", str(v, "staffId"))));
        JsonArray statuses = new JsonArray();
        JsonObject s = new JsonObject();
        boolean cancelled = eq(v, "status", "Cancelled");
        s.addProperty("AppointmentStatusCode", cancelled ? 0 : 6);
        s.addProperty("AppointmentStatus", cancelled ? "Cancelled" : "EarlyCancellable");
        statuses.add(s);
        o.add("statuses", statuses);
        o.add("visitDataId", v.get("id"));
        o.add("notes", v.get("notes"));
        o.add("siteVisitId", v.get("id"));
        o.add("userId", v.get("clientId"));
        JsonObject site = st.byId("sites", str(v, "siteId"));
        o.add("siteName", site == null ? null : site.get("name"));
        JsonObject loc = Routes.locationOf(st, v);
        o.add("locationName", loc == null ? null : loc.get("name"));
        o.add("siteLocationId", v.get("locationId"));
        o.add("siteId", v.get("siteId"));
        o.add("date", v.get("start"));
        o.add("startTime", v.get("start"));
        o.add("endTime", v.get("end"));
        o.addProperty("programType", "Appointment");
        o.add("status", v.get("status"));
        return o;
    }
}
