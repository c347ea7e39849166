/*
 * Classes part of the server stand-in (stubs/server): the class schedule, class detail, booking,
 * waitlist and cancelling (a booking takes a spot and a session of a pass and shows as a visit in
 * the client's schedule; a cancel gives both back), the client's visits and visit counts,
 * accomplishments, and staff.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.Routes.API;
import static stubs.server.Routes.CONNECT;
import static stubs.server.Routes.GATEWAY;
import static stubs.server.Routes.ROOT;
import static stubs.server.Routes.accountByAnyId;
import static stubs.server.Store.arr;
import static stubs.server.Store.eq;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

final class ClassRoutes {

    private ClassRoutes() {
    }

    static void register(StubServer s, Store st) {
        // ---- schedule and detail (ClassService on the Connect base) ----
        s.on("GET", CONNECT, "rest/v1/sites/{siteId}/classes", r -> schedule(st, r));
        // Volley AuthService.getEnrollments: the same schedule under the REST API base
        s.on("GET", API, "rest/v1/sites/{siteId}/enrollments", r -> schedule(st, r));
        s.on("GET", CONNECT, "rest/v1/sites/{siteId}/classes/{classId}", r -> {
            JsonObject c = st.byId("classes", r.p("classId"));
            if (c == null) return Res.error(404, "ClassNotFound", "no class " + r.p("classId"));
            return Res.json(classJson(st, c, accountByAnyId(st, r.q("userId"))));
        });
        // ---- booking ----
        s.on("POST", CONNECT, "rest/v1/sites/{siteId}/users/{userId}/classes", r -> book(st, r, false));
        s.on("POST", CONNECT, "rest/v1/sites/{siteId}/users/{userId}/waitlist", r -> book(st, r, true));
        s.on("DELETE", CONNECT, "rest/v1/sites/{siteId}/users/{userId}/classes/{visitId}", r -> cancel(st, r));
        s.on("DELETE", CONNECT, "rest/v1/sites/{siteId}/users/{userId}/waitlist/{visitId}", r -> cancel(st, r));

        // ---- enrollments: the sessions of a class schedule, and booking the client into all of them ----
        s.on("GET", CONNECT, "rest/v1/sites/{siteId}/enrollments/{classId}/schedules", r -> {
            List<JsonObject> sessions = enrollmentClasses(st, r.p("siteId"), r.p("classId"));
            if (sessions.isEmpty()) return Routes.connectError(404, "no enrollment " + r.p("classId"));
            JsonArray schedules = new JsonArray();
            for (JsonObject c : sessions) {
                JsonObject o = new JsonObject();
                o.add("description", c.get("name"));
                o.add("startDate", c.get("start"));
                o.add("endDate", c.get("end"));
                o.addProperty("isActive", !Store.bool(c, "canceled") && Store.time(c, "start").isAfter(LocalDateTime.now()));
                schedules.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("schedules", schedules);
            return Res.json(o);
        });
        s.on("POST", CONNECT, "rest/v1/sites/{siteId}/users/{userId}/enrollments", r -> enroll(st, r));
        // DalroNo course schedules (the Workshops tab): the business's class schedules, one each, with their sessions' span
        s.on("GET", Routes.DALRONO, "businesses/{businessId}/courseschedules", r -> {
            String site = ConsumerRoutes.business(r.p("businessId"));
            java.util.Map<String, List<JsonObject>> schedules = new java.util.LinkedHashMap<>();
            for (JsonObject c : st.where("classes", c -> eq(c, "siteId", site))) schedules.computeIfAbsent(str(c, "classScheduleId"), k -> new ArrayList<>()).add(c);
            JsonArray out = new JsonArray();
            for (List<JsonObject> sessions : schedules.values()) out.add(courseSchedule(st, sessions));
            return Res.json(out);
        });
        // XML (SOAP) ClassService GetEnrollments (requests.GetEnrollmentsRequest): the envelope's site's class
        // schedules of its ProgramIDs with sessions from StartDate to EndDate, as ClassSchedule elements;
        // GetClassSchedules, GetClasses and AddClientsToClasses (the recurring sign-up's checkout.BookingPresenter)
        s.on("POST", API, "xml/ClassService.asmx", r -> {
            String action = r.header("SOAPAction");
            if (action != null && action.endsWith("/GetEnrollments")) return Res.xml(Routes.soap("GetEnrollments", enrollmentsXml(st, r.body)));
            if (action != null && action.endsWith("/GetClassSchedules")) return Res.xml(Routes.soap("GetClassSchedules", classSchedulesXml(st, r.body)));
            if (action != null && action.endsWith("/GetClasses")) return Res.xml(Routes.soap("GetClasses", classesXml(st, r.body)));
            if (action != null && action.endsWith("/AddClientsToClasses")) {
                JsonObject user = r.user(st);
                if (user == null) return Routes.unauthorized();
                return Res.xml(Routes.soap("AddClientsToClasses", addClientsToClassesXml(st, user, r.body)));
            }
            return Res.error(404, "NotFound", "SOAP action " + action);
        });

        // ---- legacy class data (Volley, REST API base) ----
        s.on("GET", API, "rest/class/{classId}", r -> {
            JsonObject c = st.byId("classes", r.p("classId"));
            if (c == null) return Res.error(404, "ClassNotFound", "no class " + r.p("classId"));
            JsonArray a = new JsonArray();
            JsonObject o = classJson(st, c, accountByAnyId(st, r.q("userId")));
            o.add("room", o.get("resource")); // the legacy class data's room is {id, name}
            JsonObject site = st.byId("sites", str(c, "siteId"));
            o.getAsJsonObject("location").add("studioName", site == null ? null : site.get("name"));
            a.add(o);
            return Res.json(a);
        });
        s.on("GET", API, "rest/class/{classId}/paymentstatus", r -> paymentStatus(st, r));
        s.on("GET", API, "rest/user/{userId}/visits/{visitId}/cancel", r -> cancelPolicy(st, r));
        s.on("DELETE", API, "rest/sites/{siteId}/visits/{visitId}", r -> cancel(st, r));

        // ---- visits, counts and accomplishments (gateway) ----
        s.on("GET", GATEWAY, "v1/users/{userId}/visits", r -> visits(st, r));
        s.on("GET", GATEWAY, "v1/users/{userId}/class-visits/count", r -> {
            JsonObject a = accountByAnyId(st, r.p("userId"));
            LocalDateTime before = parse(r.q("before"), false);
            LocalDateTime after = parse(r.q("after"), false);
            JsonObject o = new JsonObject();
            // the class visits started between after and before (the app asks up to now)
            o.addProperty("value", a == null ? 0 : userVisits(st, a).stream()
                    .filter(v -> eq(v, "kind", "class") && !eq(v, "status", "Cancelled"))
                    .filter(v -> (before == null || Store.time(v, "start").isBefore(before))
                            && (after == null || Store.time(v, "start").isAfter(after))).count());
            return Res.json(o);
        });
        s.on("GET", GATEWAY, "v1/users/accomplishments", r -> accomplishments(st, r, false));
        s.on("GET", GATEWAY, "v2/users/accomplishments", r -> accomplishments(st, r, true));

        // ---- staff ----
        s.on("GET", CONNECT, "rest/v3/Studios/{studioId}/Staff", r -> {
            List<JsonObject> all = st.where("staff", x -> eq(x, "siteId", r.p("studioId")));
            int limit = r.qInt("request.page.limit", 100);
            int offset = r.qInt("request.page.offset", 0);
            JsonArray items = new JsonArray();
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) items.add(Routes.staff(all.get(i)));
            JsonObject o = new JsonObject();
            o.add("Items", items);
            o.add("items", items);
            o.add("data", items);
            JsonObject meta = new JsonObject();
            meta.addProperty("limit", limit);
            meta.addProperty("offset", offset);
            meta.addProperty("totalCount", all.size());
            JsonObject page = new JsonObject();
            page.addProperty("total", all.size());
            meta.add("page", page);
            o.add("Meta", meta);
            o.add("meta", meta);
            return Res.json(o);
        });
        s.on("GET", ROOT, "Users/Staff", r -> {
            List<String> ids = r.qAll("request.staffIds");
            JsonArray out = new JsonArray();
            for (JsonObject x : st.all("staff")) {
                if (r.siteId() != null && !eq(x, "siteId", r.siteId())) continue;
                if (ids.isEmpty() || ids.contains(str(x, "id"))) out.add(Routes.staff(x));
            }
            return Res.json(out);
        });

        registerPickASpot(s, st);
    }

    // ---- schedule ----

    static Res schedule(Store st, Req r) {
        String siteId = r.p("siteId");
        String locationId = r.q("locationId");
        LocalDateTime from = parse(r.q("startDate"), false);
        LocalDateTime to = parse(r.q("endDate"), true);
        List<String> programs = r.qAll("programIds");
        JsonObject user = accountByAnyId(st, r.q("userId"));
        if (user == null) user = r.user(st);
        int limit = r.qInt("limit", 1000);
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject c : st.all("classes")) {
            if (!eq(c, "siteId", siteId)) continue;
            if (locationId != null && !eq(c, "locationId", locationId)) continue;
            if (!programs.isEmpty() && !programs.contains(str(c, "programId"))) continue;
            LocalDateTime start = Store.time(c, "start");
            if (from != null && start.isBefore(from)) continue;
            if (to != null && start.isAfter(to)) continue;
            classes.add(c);
        }
        classes.sort(Comparator.comparing(c -> str(c, "start")));
        JsonArray out = new JsonArray();
        for (JsonObject c : classes) {
            if (out.size() >= limit) break;
            out.add(classJson(st, c, user));
        }
        return Res.json(out);
    }

    /** Dates as yyyy-MM-dd[THH:mm:ss...] or M/d/yyyy; an end date alone means the end of that day. */
    static LocalDateTime parse(String s, boolean endOfDay) {
        if (s == null || s.isBlank()) return null;
        try {
            if (s.contains("/")) {
                LocalDate d = LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("M/d/yyyy"));
                return endOfDay ? d.atTime(23, 59, 59) : d.atStartOfDay();
            }
            if (s.length() <= 10) {
                LocalDate d = LocalDate.parse(s);
                return endOfDay ? d.atTime(23, 59, 59) : d.atStartOfDay();
            }
            // zone offsets and fractions are dropped: times are the studio's local times
            String local = s.trim().replaceFirst("(Z|[+-]\\d\\d:?\\d\\d)$", "").replaceFirst("\\.\\d+$", "");
            return LocalDateTime.parse(local);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static int booked(JsonObject c) {
        return arr(c, "booked").size();
    }

    /** A class instance with its spots, staff, location and the user's booking state. */
    static JsonObject classJson(Store st, JsonObject c, JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("classId", c.get("id"));
        o.add("classInstanceId", c.get("id"));
        o.add("classScheduleId", c.get("classScheduleId"));
        o.add("classDescriptionId", c.get("classScheduleId"));
        o.add("siteId", c.get("siteId"));
        o.add("locationId", c.get("locationId"));
        o.add("location", Routes.location(Routes.locationOf(st, c)));
        o.add("name", c.get("name"));
        o.add("className", c.get("name"));
        o.add("description", c.get("description"));
        o.add("imageUrl", c.get("imageUrl"));
        o.add("startDateTime", c.get("start"));
        o.add("endDateTime", c.get("end"));
        o.add("startTime", c.get("start"));
        o.add("endTime", c.get("end"));
        o.add("date", c.get("start"));
        o.addProperty("durationMinutes", num(c, "minutes") == 0 ? 60 : num(c, "minutes"));
        JsonObject staff = st.byId("staff", str(c, "staffId"));
        o.add("staffId", c.get("staffId"));
        o.add("staff", Routes.staff(staff));
        o.add("room", c.get("room"));
        o.add("programId", c.get("programId"));
        o.add("programName", c.get("programName"));
        o.add("category", c.get("category"));
        o.add("levels", c.get("levels"));
        int capacity = (int) num(c, "capacity");
        int booked = booked(c);
        int waitlist = arr(c, "waitlist").size();
        o.addProperty("capacity", capacity);
        o.addProperty("maxCapacity", capacity);
        o.addProperty("totalBooked", booked);
        o.addProperty("numberRegistered", booked);
        o.addProperty("spotsAvailable", Math.max(0, capacity - booked));
        o.addProperty("availableSpots", Math.max(0, capacity - booked));
        o.addProperty("isFull", booked >= capacity);
        o.addProperty("waitlistSize", waitlist);
        o.addProperty("waitlistCapacity", num(c, "waitlistCapacity"));
        o.addProperty("isWaitlistAvailable", booked >= capacity && waitlist < num(c, "waitlistCapacity"));
        o.addProperty("isCanceled", Store.bool(c, "canceled"));
        o.addProperty("isAvailable", !Store.bool(c, "canceled") && Store.time(c, "start").isAfter(LocalDateTime.now()));
        o.add("pricingOptionIds", c.get("pricingOptionIds"));
        o.add("contentFormats", c.has("contentFormats") ? c.get("contentFormats") : strings("InPerson"));
        JsonObject visit = user == null ? null : activeVisit(st, user, str(c, "id"));
        boolean onWaitlist = visit != null && eq(visit, "status", "Waitlisted");
        o.addProperty("isBooked", visit != null && !onWaitlist);
        o.addProperty("isOnWaitlist", onWaitlist);
        o.addProperty("isWaitlisted", onWaitlist);
        o.add("visitId", visit == null || onWaitlist ? null : visit.get("id"));
        o.add("waitlistEntryId", onWaitlist ? visit.get("id") : null);
        String status = Store.bool(c, "canceled") ? "Cancelled"
                : visit != null ? (onWaitlist ? "Waitlisted" : "Booked")
                : booked >= capacity ? (waitlist < num(c, "waitlistCapacity") ? "WaitlistAvailable" : "Full")
                : "Bookable";
        o.addProperty("bookingStatus", status);
        o.addProperty("bookabilityStatus", status);
        // ClassTypeResponse (ConnectClassApi): date and times as M/d/yyyy and HH:mm:ss, the room
        // as "resource", and the user's visit status id (1 bookable, 2 booked, 3 class cancelled,
        // 5 full, 6 full with waitlist places, 13 waitlisted) with the visit or waitlist entry.
        LocalDateTime start = Store.time(c, "start");
        LocalDateTime end = Store.time(c, "end");
        o.add("classTypeId", c.get("programId"));
        o.addProperty("dateString", start == null ? null : start.format(DateTimeFormatter.ofPattern("M/d/yyyy")));
        o.addProperty("startTimeString", start == null ? null : start.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        // the end time on the class's date: a class ending at midnight ends at 24:00:00, which the app's M/d/yyyy HH:mm:ss reads as the next day's 00:00
        long endMinutes = end == null ? 0 : java.time.Duration.between(start.toLocalDate().atStartOfDay(), end).toMinutes();
        o.addProperty("endTimeString", end == null ? null : String.format("%02d:%02d:%02d", endMinutes / 60, endMinutes % 60, end.getSecond()));
        // a signed-in client with no usable pass must pay first: 8 (bookable), 17 (waitlistable)
        boolean payFirst = user != null && visit == null && usablePass(st, user, str(c, "siteId"), "class") == null;
        JsonObject statusId = new JsonObject();
        statusId.addProperty("id", Store.bool(c, "canceled") ? 3 : visit != null ? (onWaitlist ? 13 : 2)
                : booked >= capacity ? (waitlist < num(c, "waitlistCapacity") ? (payFirst ? 17 : 6) : 5) : payFirst ? 8 : 1);
        statusId.addProperty("name", status);
        o.add("status", statusId);
        JsonArray visits = new JsonArray();
        if (visit != null && !onWaitlist) {
            JsonObject v = new JsonObject();
            v.add("siteVisitId", visit.get("id"));
            v.add("livestreamLink", null);
            visits.add(v);
        }
        o.add("visits", visits);
        o.add("waitlistID", onWaitlist ? visit.get("id") : null);
        o.addProperty("waitlistPosition", onWaitlist ? 1 + arrIndex(arr(c, "waitlist"), str(user, "id")) : 0);
        o.addProperty("substitute", false);
        o.add("prerequisiteNotes", c.get("prerequisiteNotes"));
        JsonObject resource = new JsonObject();
        resource.addProperty("id", 0);
        resource.add("name", c.get("room"));
        o.add("resource", c.has("room") ? resource : null);
        return o;
    }

    static int arrIndex(JsonArray a, String value) {
        for (int i = 0; i < a.size(); i++) if (a.get(i).getAsString().equals(value)) return i;
        return -1;
    }

    static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    // ---- booking ----

    /** The user's booked or waitlisted visit of a class, if any. */
    static JsonObject activeVisit(Store st, JsonObject user, String classId) {
        for (JsonObject v : st.all("visits")) {
            if (eq(v, "userId", str(user, "id")) && eq(v, "classId", classId)
                    && (eq(v, "status", "Booked") || eq(v, "status", "Waitlisted"))) return v;
        }
        return null;
    }

    /** A pass of the user at the site with a session left for the given program kind. */
    static JsonObject usablePass(Store st, JsonObject user, String siteId, String kind) {
        for (JsonObject p : st.all("passes")) {
            if (!eq(p, "userId", str(user, "id")) || !eq(p, "siteId", siteId)) continue;
            if (p.has("kind") && !eq(p, "kind", kind)) continue;
            if (p.has("expires") && LocalDate.parse(str(p, "expires")).isBefore(LocalDate.now())) continue;
            if (!p.has("remaining") || num(p, "remaining") > 0) return p;
        }
        return null;
    }

    static void usePass(JsonObject pass, int delta) {
        if (pass != null && pass.has("remaining")) pass.addProperty("remaining", num(pass, "remaining") + delta);
    }

    /**
     * Books the signed-in user, or the path's user when that is a family member of theirs, into the
     * class of the body's classId: a spot and a pass session (the booked user's) are taken. A full
     * class answers 409 ClassFull; with no usable pass, 402 NoPaymentOption. Waitlisting needs a
     * full class and a free waitlist place.
     */
    static Res book(Store st, Req r, boolean waitlist) {
        JsonObject user = r.user(st);
        JsonObject member = accountByAnyId(st, r.p("userId"));
        if (user == null || member != null && eq(member, "guardianId", str(user, "id"))) user = member;
        if (user == null || r.bearer() == null) return Routes.unauthorized();
        JsonObject body = r.jsonObject();
        String classId = body.has("classId") ? body.get("classId").getAsString()
                : body.has("ClassId") ? body.get("ClassId").getAsString() : r.q("classId");
        JsonObject c = st.byId("classes", classId);
        if (c == null) return Res.error(404, "ClassNotFound", "no class " + classId);
        String[] refused = refusal(st, user, c, waitlist);
        if (refused != null) return Res.error(Integer.parseInt(refused[0]), refused[1], refused[2]);
        return Res.json(visitResult(st, addVisit(st, user, c, waitlist)));
    }

    /**
     * Why the user cannot be booked into (or waitlisted for) the class, as {HTTP status, type,
     * message}; null when they can.
     */
    static String[] refusal(Store st, JsonObject user, JsonObject c, boolean waitlist) {
        if (Store.bool(c, "canceled")) return new String[] {"409", "ClassCancelled", "the class is cancelled"};
        if (activeVisit(st, user, str(c, "id")) != null) return new String[] {"409", "AlreadyBooked", "already booked"};
        boolean full = booked(c) >= num(c, "capacity");
        if (!waitlist && full) return new String[] {"409", "ClassFull", "the class is full"};
        if (waitlist && (!full || arr(c, "waitlist").size() >= num(c, "waitlistCapacity"))) {
            return new String[] {"409", "WaitlistUnavailable", "the waitlist is not open"};
        }
        if (usablePass(st, user, str(c, "siteId"), "class") == null) return new String[] {"402", "NoPaymentOption", "no pass covers this class"};
        return null;
    }

    /** The user's visit of the class: booked (a spot and a session of their pass taken) or waitlisted. */
    static JsonObject addVisit(Store st, JsonObject user, JsonObject c, boolean waitlist) {
        JsonObject pass = usablePass(st, user, str(c, "siteId"), "class");
        JsonObject v = new JsonObject();
        v.addProperty("id", st.newId());
        v.add("userId", user.get("id"));
        v.add("clientId", user.get("clientId"));
        v.add("siteId", c.get("siteId"));
        v.add("locationId", c.get("locationId"));
        v.addProperty("kind", "class");
        v.add("classId", c.get("id"));
        v.add("name", c.get("name"));
        v.add("staffId", c.get("staffId"));
        v.add("start", c.get("start"));
        v.add("end", c.get("end"));
        v.addProperty("status", waitlist ? "Waitlisted" : "Booked");
        if (!waitlist) {
            v.add("passId", pass.get("id"));
            usePass(pass, -1);
            arr(c, "booked").add(str(user, "id"));
        } else {
            arr(c, "waitlist").add(str(user, "id"));
        }
        st.add("visits", v);
        return v;
    }

    /** The class instances (sessions) of a class schedule at a site, by start. */
    /** The GetEnrollments result: one ClassSchedule a class schedule, available while a session is still to come. */
    static String enrollmentsXml(Store st, String body) {
        String siteId = Routes.xmlValue(body, "int");
        LocalDateTime from = parse(Routes.xmlValue(body, "StartDate"), false);
        LocalDateTime to = parse(Routes.xmlValue(body, "EndDate"), true);
        List<String> programs = xmlInts(body, "ProgramIDs");
        List<String> locations = xmlInts(body, "LocationIDs");
        java.util.Map<String, List<JsonObject>> schedules = new java.util.LinkedHashMap<>();
        for (JsonObject c : st.all("classes")) {
            LocalDateTime start = Store.time(c, "start");
            if (!eq(c, "siteId", siteId) || (!programs.isEmpty() && !programs.contains(str(c, "programId")))) continue;
            if (!locations.isEmpty() && !locations.contains(str(c, "locationId"))) continue;
            if ((from != null && start.isBefore(from)) || (to != null && start.isAfter(to))) continue;
            schedules.computeIfAbsent(str(c, "classScheduleId"), k -> new ArrayList<>()).add(c);
        }
        StringBuilder out = new StringBuilder();
        for (List<JsonObject> sessions : schedules.values()) out.append(scheduleXml(st, sessions));
        return "<Status>Success</Status><XMLDetail>Full</XMLDetail><ResultCount>" + schedules.size() + "</ResultCount><Enrollments>" + out + "</Enrollments>";
    }

    /** A class schedule as a ClassSchedule element: its days, its first and last session, times, description, staff, location. */
    static String scheduleXml(Store st, List<JsonObject> sessions) {
        StringBuilder out = new StringBuilder();
        sessions.sort(Comparator.comparing(c -> str(c, "start")));
        JsonObject first = sessions.get(0);
        boolean available = sessions.stream().anyMatch(c -> !Store.bool(c, "canceled") && Store.time(c, "start").isAfter(LocalDateTime.now()));
        out.append("<ClassSchedule><ID>").append(str(first, "classScheduleId")).append("</ID><IsAvailable>").append(available).append("</IsAvailable>");
        for (java.time.DayOfWeek d : java.time.DayOfWeek.values()) {
            String day = d.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US);
            out.append("<Day").append(day).append(">").append(sessions.stream().anyMatch(c -> Store.time(c, "start").getDayOfWeek() == d))
                    .append("</Day").append(day).append(">");
        }
        out.append("<StartDate>").append(Store.time(first, "start").toLocalDate().atStartOfDay()).append(":00</StartDate>")
                .append("<EndDate>").append(Store.time(sessions.get(sessions.size() - 1), "start").toLocalDate().atStartOfDay()).append(":00</EndDate>")
                .append("<StartTime>").append(str(first, "start")).append("</StartTime><EndTime>").append(str(first, "end")).append("</EndTime>")
                .append("<ClassDescription><ID>").append(str(first, "classScheduleId")).append("</ID><Name>").append(xml(str(first, "name")))
                .append("</Name><Description>").append(xml(str(first, "description"))).append("</Description><Program><ID>").append(str(first, "programId"))
                .append("</ID><Name>").append(xml(str(first, "programName"))).append("</Name><ScheduleType>Enrollment</ScheduleType></Program></ClassDescription>");
        JsonObject staff = st.byId("staff", str(first, "staffId"));
        if (staff != null) {
            out.append("<Staff><ID>").append(str(staff, "id")).append("</ID><Name>").append(xml(str(staff, "firstName") + " " + str(staff, "lastName")))
                    .append("</Name><FirstName>").append(xml(str(staff, "firstName"))).append("</FirstName><LastName>").append(xml(str(staff, "lastName")))
                    .append("</LastName></Staff>");
        }
        JsonObject loc = Routes.locationOf(st, first);
        if (loc != null) {
            out.append("<Location><ID>").append(str(loc, "locationId")).append("</ID><SiteID>").append(str(loc, "siteId")).append("</SiteID><Name>")
                    .append(xml(str(loc, "name"))).append("</Name><Address>").append(xml(str(loc, "address"))).append("</Address><City>")
                    .append(xml(str(loc, "city"))).append("</City><Phone>").append(xml(str(loc, "phone"))).append("</Phone></Location>");
        }
        out.append("</ClassSchedule>");
        return out.toString();
    }

    static final DateTimeFormatter XML_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** GetClassSchedules: the envelope's site's schedules of its ClassScheduleIDs with sessions between StartDate and EndDate. */
    static String classSchedulesXml(Store st, String body) {
        String siteId = Routes.xmlValue(body, "int");
        LocalDateTime from = parse(Routes.xmlValue(body, "StartDate"), false);
        LocalDateTime to = parse(Routes.xmlValue(body, "EndDate"), true);
        StringBuilder out = new StringBuilder();
        int count = 0;
        for (String id : xmlInts(body, "ClassScheduleIDs")) {
            List<JsonObject> sessions = enrollmentClasses(st, siteId, id);
            if (sessions.isEmpty()) continue;
            if (to != null && Store.time(sessions.get(0), "start").isAfter(to)) continue;
            if (from != null && Store.time(sessions.get(sessions.size() - 1), "start").toLocalDate().atTime(23, 59, 59).isBefore(from)) continue;
            out.append(scheduleXml(st, sessions));
            count++;
        }
        return "<Status>Success</Status><XMLDetail>Full</XMLDetail><ResultCount>" + count + "</ResultCount><ClassSchedules>" + out + "</ClassSchedules>";
    }

    /**
     * GetClasses: the envelope's site's classes from StartDateTime to EndDateTime (the end day
     * whole), of its ClassDescriptionIDs (a class schedule's description id is its schedule id),
     * LocationIDs, ClassIDs and ProgramIDs when given; HideCanceledClasses leaves out the cancelled.
     */
    static String classesXml(Store st, String body) {
        String siteId = Routes.xmlValue(body, "int");
        LocalDateTime from = parse(Routes.xmlValue(body, "StartDateTime"), false);
        LocalDateTime to = parse(Routes.xmlValue(body, "EndDateTime"), true);
        List<String> descriptions = xmlInts(body, "ClassDescriptionIDs");
        List<String> locations = xmlInts(body, "LocationIDs");
        List<String> ids = xmlInts(body, "ClassIDs");
        List<String> programs = xmlInts(body, "ProgramIDs");
        boolean hideCanceled = "true".equals(Routes.xmlValue(body, "HideCanceledClasses"));
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject c : st.all("classes")) {
            LocalDateTime start = Store.time(c, "start");
            if (!eq(c, "siteId", siteId) || (hideCanceled && Store.bool(c, "canceled"))) continue;
            if ((!descriptions.isEmpty() && !descriptions.contains(str(c, "classScheduleId"))) || (!locations.isEmpty() && !locations.contains(str(c, "locationId")))
                    || (!ids.isEmpty() && !ids.contains(str(c, "id"))) || (!programs.isEmpty() && !programs.contains(str(c, "programId")))) continue;
            if ((from != null && start.isBefore(from)) || (to != null && start.isAfter(to))) continue;
            classes.add(c);
        }
        classes.sort(Comparator.comparing(c -> str(c, "start")));
        StringBuilder out = new StringBuilder();
        for (JsonObject c : classes) out.append(classXml(st, c, null));
        return "<Status>Success</Status><XMLDetail>Full</XMLDetail><ResultCount>" + classes.size() + "</ResultCount><Classes>" + out + "</Classes>";
    }

    /**
     * AddClientsToClasses: books the signed-in client into each of the ClassIDs on their pass as a
     * booking on the REST API does (a spot and a pass session each; Waitlist true waitlists), a
     * class that has started refused too. A class refused carries the reason in its Messages; the
     * others are booked all the same, and the Status is Success only when every class was booked.
     */
    static String addClientsToClassesXml(Store st, JsonObject user, String body) {
        boolean waitlist = "true".equals(Routes.xmlValue(body, "Waitlist"));
        StringBuilder out = new StringBuilder();
        List<String> ids = xmlInts(body, "ClassIDs");
        int refusals = 0;
        for (String id : ids) {
            JsonObject c = st.byId("classes", id);
            String[] refused = c == null ? new String[] {"404", "ClassNotFound", "no class " + id}
                    : !Store.time(c, "start").isAfter(LocalDateTime.now()) ? new String[] {"409", "ClassStarted", "the class has started"}
                    : refusal(st, user, c, waitlist);
            if (refused == null) addVisit(st, user, c, waitlist);
            else refusals++;
            out.append(c == null ? "<Class><ID>" + id + "</ID><Messages><string>" + refused[2] + "</string></Messages></Class>" : classXml(st, c, refused == null ? null : refused[2]));
        }
        if (ids.isEmpty()) refusals++;
        return (refusals == 0 ? "<Status>Success</Status>" : "<Status>FailedAction</Status><ErrorCode>" + (ids.isEmpty() ? 9999 : 602)
                + "</ErrorCode><Message>" + (ids.isEmpty() ? "No classes to book." : refusals + " of " + ids.size() + " classes could not be booked.") + "</Message>")
                + "<XMLDetail>Full</XMLDetail><ResultCount>" + ids.size() + "</ResultCount><Classes>" + out + "</Classes>";
    }

    /** A class as a Class element (times as local date-times), with a refusal message when given. */
    static String classXml(Store st, JsonObject c, String message) {
        StringBuilder out = new StringBuilder("<Class><ID>").append(str(c, "id")).append("</ID><ClassScheduleID>").append(str(c, "classScheduleId"))
                .append("</ClassScheduleID><StartDateTime>").append(Store.time(c, "start").format(XML_TIME)).append("</StartDateTime><EndDateTime>")
                .append(Store.time(c, "end").format(XML_TIME)).append("</EndDateTime><IsCanceled>").append(Store.bool(c, "canceled"))
                .append("</IsCanceled><IsAvailable>").append(!Store.bool(c, "canceled") && Store.time(c, "start").isAfter(LocalDateTime.now()))
                .append("</IsAvailable><MaxCapacity>").append(num(c, "capacity")).append("</MaxCapacity><TotalBooked>").append(booked(c))
                .append("</TotalBooked><ClassDescription><ID>").append(str(c, "classScheduleId")).append("</ID><Name>").append(xml(str(c, "name")))
                .append("</Name><Description>").append(xml(str(c, "description"))).append("</Description></ClassDescription>");
        if (message != null) out.append("<Messages><string>").append(xml(message)).append("</string></Messages>");
        JsonObject loc = Routes.locationOf(st, c);
        if (loc != null) {
            out.append("<Location><ID>").append(str(loc, "locationId")).append("</ID><SiteID>").append(str(loc, "siteId")).append("</SiteID><Name>")
                    .append(xml(str(loc, "name"))).append("</Name><Address>").append(xml(str(loc, "address"))).append("</Address><City>")
                    .append(xml(str(loc, "city"))).append("</City></Location>");
        }
        return out.append("</Class>").toString();
    }

    static JsonObject courseSchedule(Store st, List<JsonObject> sessions) {
        sessions.sort(Comparator.comparing(c -> str(c, "start")));
        JsonObject first = sessions.get(0);
        String site = str(first, "siteId");
        JsonObject o = new JsonObject();
        o.addProperty("id", ConsumerRoutes.standardId("ClassSchedule", site, str(first, "classScheduleId")));
        o.add("name", first.get("name"));
        o.add("description", first.get("description"));
        o.add("startDate", first.get("start"));
        o.add("endDate", sessions.get(sessions.size() - 1).get("start"));
        o.addProperty("isActive", sessions.stream().anyMatch(c -> !Store.bool(c, "canceled") && Store.time(c, "start").isAfter(LocalDateTime.now())));
        o.addProperty("isBookableOnline", true);
        JsonArray days = new JsonArray();
        sessions.stream().map(c -> Store.time(c, "start").getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US))
                .distinct().forEach(days::add);
        o.add("daysOfTheWeek", days);
        o.addProperty("classesStartTime", Store.time(first, "start").toLocalTime().toString());
        o.addProperty("classesEndTime", Store.time(first, "end").toLocalTime().toString());
        o.addProperty("locationId", ConsumerRoutes.standardId("Location", site, str(first, "locationId")));
        JsonObject staff = st.byId("staff", str(first, "staffId"));
        if (staff != null) {
            JsonObject spec = new JsonObject();
            spec.addProperty("id", ConsumerRoutes.standardId("Staff", site, str(staff, "id")));
            spec.addProperty("displayLabel", str(staff, "firstName") + " " + str(staff, "lastName"));
            spec.addProperty("gender", Store.bool(staff, "isMale") ? "Male" : "Female");
            spec.add("avatar", staff.get("imageUrl"));
            spec.add("bio", staff.get("bio"));
            o.add("staffSpecification", spec);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", ConsumerRoutes.standardId("ServiceCategory", site, str(first, "programId")));
        group.add("label", first.get("programName"));
        o.add("serviceGroup", group);
        return o;
    }

    /** The <int> values of an XML body's list element (e.g. ProgramIDs); none when it is left out. */
    static List<String> xmlInts(String body, String listTag) {
        List<String> out = new ArrayList<>();
        java.util.regex.Matcher block = java.util.regex.Pattern.compile("<" + listTag + ">(.*?)</" + listTag + ">", java.util.regex.Pattern.DOTALL).matcher(body == null ? "" : body);
        if (block.find()) {
            java.util.regex.Matcher id = java.util.regex.Pattern.compile("<int>\\s*([^<]*?)\\s*</int>").matcher(block.group(1));
            while (id.find()) out.add(id.group(1));
        }
        return out;
    }

    static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;");
    }

    static List<JsonObject> enrollmentClasses(Store st, String siteId, String classScheduleId) {
        List<JsonObject> out = st.where("classes", c -> eq(c, "siteId", siteId) && eq(c, "classScheduleId", classScheduleId));
        out.sort(Comparator.comparing(c -> str(c, "start")));
        return out;
    }

    /**
     * Enrolls the path's user (the signed-in one or one it acts for) in the coming sessions of the
     * body's classScheduleId (only those on its visitDates, when given): each takes a spot and a
     * session of one active pass of a pricing option the class takes (the body's pricingOptionId /
     * clientServiceId, when given) with enough sessions left. Errors are ConnectError: no such pass
     * answers 402 "This enrollment requires payment.", a full session 409.
     */
    static Res enroll(Store st, Req r) {
        JsonObject me = r.user(st);
        if (me == null) return Routes.unauthorized();
        JsonObject user = accountByAnyId(st, r.p("userId"));
        if (user == null || !Routes.actsFor(me, user)) return Routes.connectError(404, "no client " + r.p("userId"));
        JsonObject b = r.jsonObject();
        List<JsonObject> all = enrollmentClasses(st, r.p("siteId"), str(b, "classScheduleId"));
        if (all.isEmpty()) return Routes.connectError(404, "no enrollment " + str(b, "classScheduleId"));
        JsonArray dates = b.has("visitDates") && b.get("visitDates").isJsonArray() ? b.getAsJsonArray("visitDates") : new JsonArray();
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonObject c : all) {
            LocalDateTime start = Store.time(c, "start");
            if (Store.bool(c, "canceled") || !start.isAfter(LocalDateTime.now())) continue;
            boolean listed = dates.size() == 0;
            for (JsonElement d : dates) {
                LocalDateTime day = parse(d.getAsString(), false);
                listed |= day != null && day.toLocalDate().equals(start.toLocalDate());
            }
            if (!listed || activeVisit(st, user, str(c, "id")) != null) continue;
            if (booked(c) >= num(c, "capacity")) return Routes.connectError(409, "The enrollment is full.");
            sessions.add(c);
        }
        if (sessions.isEmpty()) return Routes.connectError(409, "The client is already enrolled.");
        JsonObject pass = null;
        for (JsonObject p : st.where("passes", p -> eq(p, "userId", str(user, "id")) && eq(p, "siteId", r.p("siteId")))) {
            if (!ShopRoutes.isActive(p) || !Store.arrHas(arr(sessions.get(0), "pricingOptionIds"), str(p, "pricingOptionId"))) continue;
            if (str(b, "pricingOptionId") != null && !eq(p, "pricingOptionId", str(b, "pricingOptionId"))) continue;
            if (str(b, "clientServiceId") != null && !eq(p, "id", str(b, "clientServiceId"))) continue;
            if (p.has("remaining") && !p.get("remaining").isJsonNull() && num(p, "remaining") < sessions.size()) continue;
            pass = p;
            break;
        }
        if (pass == null) return Routes.connectError(402, "This enrollment requires payment.");
        JsonArray out = new JsonArray();
        for (JsonObject c : sessions) {
            JsonObject v = new JsonObject();
            v.addProperty("id", st.newId());
            v.add("userId", user.get("id"));
            v.add("clientId", user.get("clientId"));
            v.add("siteId", c.get("siteId"));
            v.add("locationId", c.get("locationId"));
            v.addProperty("kind", "class");
            v.add("classId", c.get("id"));
            v.add("name", c.get("name"));
            v.add("staffId", c.get("staffId"));
            v.add("start", c.get("start"));
            v.add("end", c.get("end"));
            v.addProperty("status", "Booked");
            v.add("passId", pass.get("id"));
            usePass(pass, -1);
            arr(c, "booked").add(str(user, "id"));
            st.add("visits", v);
            out.add(visitResult(st, v));
        }
        return Res.json(out);
    }

    /** Cancels a booking or waitlist entry by visit id: the spot and the pass session come back. */
    static Res cancel(Store st, Req r) {
        JsonObject v = st.byId("visits", r.p("visitId"));
        if (v == null) return Res.error(404, "VisitNotFound", "no visit " + r.p("visitId"));
        JsonObject user = r.user(st);
        if (user == null || !eq(v, "userId", str(user, "id"))) return Routes.unauthorized();
        if (eq(v, "status", "Cancelled")) return Res.error(409, "AlreadyCancelled", "already cancelled");
        if (Store.time(v, "start") != null && Store.time(v, "start").isBefore(LocalDateTime.now())) {
            return Res.error(409, "NotCancellable", "the visit has started");
        }
        cancelVisit(st, v);
        return Res.json(visitResult(st, v));
    }

    /** Whether the visit can be cancelled (VisitCancelModel.isCancellable: 0 started or not online, 1 early, 2 late, 3 cancelled). */
    static Res cancelPolicy(Store st, Req r) {
        JsonObject v = st.byId("visits", r.p("visitId"));
        if (v == null) return Res.error(404, "VisitNotFound", "no visit " + r.p("visitId"));
        JsonObject user = r.user(st);
        if (user == null || !eq(v, "userId", str(user, "id"))) return Routes.unauthorized();
        JsonObject c = st.byId("classes", str(v, "classId"));
        JsonObject site = st.byId("sites", c != null ? str(c, "siteId") : str(v, "siteId"));
        JsonObject settings = site != null && site.has("settings") ? site.getAsJsonObject("settings") : new JsonObject();
        LocalDateTime start = Store.time(v, "start"), now = LocalDateTime.now();
        int state = eq(v, "status", "Cancelled") ? 3
                : !Store.bool(settings, "AllowClientsToCancelOnline") || start != null && start.isBefore(now) ? 0
                : start != null && start.isBefore(now.plusHours((long) num(settings, "LateCancelWindowHours"))) ? 2 : 1;
        JsonObject o = new JsonObject();
        o.addProperty("isCancellable", state);
        return Res.json(o);
    }

    static void cancelVisit(Store st, JsonObject v) {
        boolean wasWaitlisted = eq(v, "status", "Waitlisted");
        for (JsonObject sr : st.where("spotReservations", x -> eq(x, "visitId", str(v, "id")))) st.remove("spotReservations", sr);
        v.addProperty("status", "Cancelled");
        JsonObject c = st.byId("classes", str(v, "classId"));
        if (c != null) {
            Store.arrRemove(arr(c, wasWaitlisted ? "waitlist" : "booked"), str(v, "userId"));
            // the first waitlisted client moves into the freed spot
            if (!wasWaitlisted && arr(c, "waitlist").size() > 0) {
                String next = arr(c, "waitlist").get(0).getAsString();
                for (JsonObject w : st.all("visits")) {
                    if (eq(w, "classId", str(c, "id")) && eq(w, "userId", next) && eq(w, "status", "Waitlisted")) {
                        JsonObject nextUser = st.account(next);
                        JsonObject pass = nextUser == null ? null : usablePass(st, nextUser, str(c, "siteId"), "class");
                        if (pass == null) break;
                        usePass(pass, -1);
                        w.add("passId", pass.get("id"));
                        w.addProperty("status", "Booked");
                        arr(c, "waitlist").remove(0);
                        arr(c, "booked").add(next);
                        break;
                    }
                }
            }
        }
        if (!wasWaitlisted) usePass(st.byId("passes", str(v, "passId")), +1);
    }

    static JsonObject visitResult(Store st, JsonObject v) {
        JsonObject o = visitJson(st, v);
        o.add("visitId", v.get("id"));
        o.add("status", v.get("status"));
        o.addProperty("success", true);
        o.add("classId", v.get("classId"));
        return o;
    }

    static Res paymentStatus(Store st, Req r) {
        JsonObject c = st.byId("classes", r.p("classId"));
        if (c == null) return Res.error(404, "ClassNotFound", "no class " + r.p("classId"));
        JsonObject user = accountByAnyId(st, r.q("userId"));
        if (user == null) user = r.user(st);
        JsonObject pass = user == null ? null : usablePass(st, user, str(c, "siteId"), "class");
        JsonObject o = new JsonObject();
        o.add("classId", c.get("id"));
        o.addProperty("hasPaymentOption", pass != null);
        o.addProperty("isPaid", pass != null);
        o.addProperty("status", pass != null ? "Paid" : "PaymentRequired");
        o.addProperty("code", pass != null ? 0 : 3); // ClassPaymentStatus: 0 has a payment method, 3 requires payment
        o.add("passId", pass == null ? null : pass.get("id"));
        o.add("passName", pass == null ? null : pass.get("name"));
        o.add("remaining", pass == null ? null : pass.get("remaining"));
        o.add("pricingOptionIds", c.get("pricingOptionIds"));
        return Res.json(o);
    }

    // ---- visits ----

    static List<JsonObject> userVisits(Store st, JsonObject user) {
        return st.where("visits", v -> eq(v, "userId", str(user, "id")));
    }

    /** The Visit model (PascalCase with camelCase alternates). */
    static JsonObject visitJson(Store st, JsonObject v) {
        JsonObject o = new JsonObject();
        o.add("id", v.get("id"));
        o.add("SiteVisitId", v.get("id"));
        o.add("UserId", v.get("clientId"));
        o.add("Name", v.get("name"));
        // Date and times apart, as the app joins them (date + "T" + time).
        o.addProperty("Date", str(v, "start").substring(0, 10));
        o.addProperty("StartTime", str(v, "start").substring(11));
        o.addProperty("EndTime", str(v, "end").substring(11));
        o.addProperty("ProgramType", eq(v, "kind", "appointment") ? "Appointment" : "Class");
        o.add("Status", v.get("status"));
        JsonObject pass = st.byId("passes", str(v, "passId"));
        o.add("SeriesUsed", pass == null ? null : pass.get("name"));
        o.add("Staff", Routes.staff(st.byId("staff", str(v, "staffId"))));
        o.add("Location", Routes.location(Routes.locationOf(st, v)));
        JsonObject site = st.byId("sites", str(v, "siteId"));
        o.getAsJsonObject("Location").add("siteName", site == null ? null : site.get("name")); // the studio's name
        o.add("siteId", v.get("siteId"));
        if (eq(v, "kind", "class")) {
            JsonObject c = st.byId("classes", str(v, "classId"));
            JsonObject d = new JsonObject();
            d.add("ClassId", v.get("classId"));
            d.add("ClassInstanceId", v.get("classId"));
            d.add("ClassDescriptionId", c == null ? null : c.get("classScheduleId"));
            d.addProperty("Capacity", c == null ? 0 : num(c, "capacity"));
            d.addProperty("NumberRegistered", c == null ? 0 : booked(c));
            d.addProperty("SignedIn", eq(v, "status", "Completed"));
            boolean future = Store.time(v, "start") != null && Store.time(v, "start").isAfter(LocalDateTime.now());
            d.addProperty("cancellabilityStatus", future && !eq(v, "status", "Cancelled") ? "EarlyCancellable" : "NotCancellable");
            d.add("ContentFormats", strings("InPerson"));
            d.add("LivestreamMeetingLink", null);
            // Waitlisting only for a waitlisted visit (the app takes any Waitlisting as one)
            if (eq(v, "status", "Waitlisted")) {
                JsonObject wl = new JsonObject();
                wl.addProperty("IsOnWaitlist", true);
                d.add("Waitlisting", wl);
            }
            o.add("LanriRiaDetails", d);
            // GuestData: the client's own booking (not guest-only) and the guests they booked into the class
            JsonObject gd = new JsonObject();
            gd.addProperty("GuestOnlyBooking", false);
            JsonArray guests = new JsonArray();
            for (JsonObject g : st.where("visits", x -> x.has("guestName") && eq(x, "clientId", str(v, "clientId"))
                    && eq(x, "classId", str(v, "classId")) && eq(x, "status", "Booked"))) {
                JsonObject guest = new JsonObject();
                guest.add("BookingId", g.get("id"));
                guest.add("Name", g.get("guestName"));
                guest.addProperty("CancellabilityStatus", "EarlyCancellable");
                guests.add(guest);
            }
            gd.add("Guests", guests);
            o.add("GuestData", gd);
        } else {
            JsonObject d = new JsonObject();
            d.add("AppointmentTypeId", v.get("serviceId"));
            d.add("VisitDataId", v.get("id"));
            d.addProperty("TypeGroup", 1);
            JsonArray statuses = new JsonArray();
            JsonObject booked = new JsonObject();
            booked.addProperty("StatusCodeId", eq(v, "status", "Cancelled") ? 2 : 5);
            booked.addProperty("statusCodeId", eq(v, "status", "Cancelled") ? 2 : 5);
            booked.addProperty("Status", eq(v, "status", "Cancelled") ? "Cancelled" : "EarlyCancellable");
            booked.addProperty("status", eq(v, "status", "Cancelled") ? "Cancelled" : "EarlyCancellable");
            statuses.add(booked);
            d.add("Statuses", statuses);
            d.add("Notes", v.get("notes"));
            o.add("AppointmentDetails", d);
        }
        return o;
    }

    /** PagedResponse {resultCount, results}: before/after bound the start time; page and pageSize page it. */
    static Res visits(Store st, Req r) {
        JsonObject user = accountByAnyId(st, r.p("userId"));
        if (user == null) return Res.error(404, "UserNotFound", "no user " + r.p("userId"));
        LocalDateTime before = parse(r.q("before"), false);
        LocalDateTime after = parse(r.q("after"), false);
        boolean classes = !"false".equals(r.q("includeClasses"));
        boolean appointments = !"false".equals(r.q("includeAppointments"));
        boolean waitlist = "true".equals(r.q("includeWaitlist"));
        String status = r.q("classVisits.status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : userVisits(st, user)) {
            if (eq(v, "status", "Cancelled")) continue;
            if (eq(v, "status", "Waitlisted") && !waitlist) continue;
            if (eq(v, "kind", "class") && !classes) continue;
            if (eq(v, "kind", "appointment") && !appointments) continue;
            // classVisits.status (LanriRiaStatus): "isSignedIn" = the client was signed in (completed), "none" = any
            if ("isSignedIn".equalsIgnoreCase(status) ? !eq(v, "status", "Completed")
                    : status != null && !"none".equalsIgnoreCase(status) && !eq(v, "status", status)) continue;
            LocalDateTime start = Store.time(v, "start");
            if (before != null && !start.isBefore(before)) continue;
            if (after != null && !start.isAfter(after)) continue;
            found.add(v);
        }
        boolean ascending = !"false".equals(r.q("ascending"));
        found.sort(Comparator.comparing(v -> str(v, "start")));
        if (!ascending) java.util.Collections.reverse(found);
        int page = Math.max(1, r.qInt("page", 1));
        int size = Math.max(1, r.qInt("pageSize", 100));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) results.add(visitJson(st, found.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("resultCount", found.size());
        o.add("results", results);
        return Res.json(o);
    }

    static Res accomplishments(Store st, Req r, boolean v2) {
        JsonObject user = r.user(st);
        if (user == null) user = accountByAnyId(st, r.q("subscriberId"));
        if (user == null) return Routes.unauthorized();
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject v : userVisits(st, user)) {
            if (Store.time(v, "start").isBefore(LocalDateTime.now()) && !eq(v, "status", "Cancelled")) done.add(v);
        }
        done.sort(Comparator.comparing(v -> str(v, "start")));
        JsonObject o = new JsonObject();
        JsonElement first = done.isEmpty() ? null : done.get(0).get("start");
        o.add("firstVisitDate", first);
        o.addProperty("lastUpdatedDate", Store.iso(LocalDateTime.now()));
        if (v2) {
            o.addProperty("totalVisitCount", done.size());
            JsonObject conf = new JsonObject();
            conf.addProperty("enabled", true);
            conf.addProperty("countClasses", true);
            conf.addProperty("countEnrollments", true);
            conf.addProperty("countAppointments", true);
            conf.addProperty("countArrivals", false);
            o.add("configuration", conf);
        } else {
            o.addProperty("signedInLanriRiaCount", done.stream().filter(v -> eq(v, "kind", "class")).count());
            if (first == null) o.addProperty("firstVisitDate", Store.iso(LocalDateTime.now()));
        }
        return Res.json(o);
    }

    // ---- pick a spot (SyreNix service, base "pickaspot") ----
    // A class with a room has one spot per place of its capacity, four to a row behind the
    // instructor's place; a spot reservation holds one spot for one client and is confirmed when a
    // visit is assigned to it. Errors answer {type, message} with the service's error types.

    static final String PICK_A_SPOT = "pickaspot";
    static final int SPOT_COLUMNS = 4;

    static void registerPickASpot(StubServer s, Store st) {
        s.on("GET", PICK_A_SPOT, "sites/{siteId}/classes/{classId}/room", r -> {
            JsonObject c = roomClass(st, r);
            if (c == null) return spotError(404, "ClassNotFound", "no room layout for class " + r.p("classId"));
            JsonObject o = new JsonObject();
            o.add("roomLayout", roomLayout(st, c));
            JsonArray reservations = new JsonArray();
            for (JsonObject sr : classReservations(st, str(c, "id"))) reservations.add(reservationJson(sr));
            o.add("reservations", reservations);
            o.add("icons", new JsonArray());
            return Res.json(o);
        });
        s.on("GET", PICK_A_SPOT, "sites/{siteId}/classes/{classId}/spots", r -> {
            JsonObject c = roomClass(st, r);
            if (c == null) return spotError(404, "ClassNotFound", "no room layout for class " + r.p("classId"));
            JsonObject o = new JsonObject();
            o.addProperty("totalSpots", num(c, "capacity"));
            o.addProperty("reservedSpots", classReservations(st, str(c, "id")).size());
            return Res.json(o);
        });
        s.on("GET", PICK_A_SPOT, "sites/{siteId}/classes/{classId}/reservations/clients/{clientId}", r -> {
            for (JsonObject sr : classReservations(st, r.p("classId"))) {
                if (eq(sr, "clientId", r.p("clientId"))) return Res.json(reservationJson(sr));
            }
            return spotError(404, "ReservationNotFound", "no reservation of client " + r.p("clientId"));
        });
        s.on("POST", PICK_A_SPOT, "sites/{siteId}/reservations", r -> {
            JsonObject body = r.jsonObject();
            JsonObject c = st.byId("classes", Store.str(body, "classId"));
            if (c == null || !c.has("room")) return spotError(404, "ClassNotFound", "no room layout for class " + Store.str(body, "classId"));
            JsonObject own = null;
            for (JsonObject sr : classReservations(st, str(c, "id"))) if (eq(sr, "clientId", Store.str(body, "clientId"))) own = sr;
            Res refused = spotRefused(st, c, Store.str(body, "spotNumber"), own);
            if (refused != null) return refused;
            if (own == null) {
                own = new JsonObject();
                own.addProperty("id", String.valueOf(st.newId()));
                own.add("classId", c.get("id"));
                own.add("clientId", body.get("clientId"));
                own.addProperty("confirmed", false);
                st.add("spotReservations", own);
            }
            own.addProperty("spotNumber", Integer.parseInt(Store.str(body, "spotNumber")));
            own.addProperty("reservationType", body.has("reservationType") ? Store.str(body, "reservationType") : "MEMBER");
            return Res.json(reservationJson(own));
        });
        s.on("GET", PICK_A_SPOT, "sites/{siteId}/reservations/{id}", r -> {
            JsonObject sr = st.byId("spotReservations", r.p("id"));
            return sr == null ? spotError(404, "ReservationNotFound", "no reservation " + r.p("id")) : Res.json(reservationJson(sr));
        });
        s.on("PUT", PICK_A_SPOT, "sites/{siteId}/reservations/{id}", r -> {
            JsonObject sr = st.byId("spotReservations", r.p("id"));
            if (sr == null) return spotError(404, "ReservationNotFound", "no reservation " + r.p("id"));
            JsonObject body = r.jsonObject();
            Res refused = spotRefused(st, st.byId("classes", str(sr, "classId")), Store.str(body, "spotNumber"), sr);
            if (refused != null) return refused;
            sr.addProperty("spotNumber", Integer.parseInt(Store.str(body, "spotNumber")));
            if (body.has("reservationType")) sr.add("reservationType", body.get("reservationType"));
            return Res.json(reservationJson(sr));
        });
        s.on("POST", PICK_A_SPOT, "sites/{siteId}/reservations/{id}/visit", r -> {
            JsonObject sr = st.byId("spotReservations", r.p("id"));
            if (sr == null) return spotError(404, "ReservationNotFound", "no reservation " + r.p("id"));
            if (Store.bool(sr, "confirmed")) return spotError(409, "ReservationHasAlreadyBeenConfirmed", "already confirmed");
            sr.add("visitId", r.jsonObject().get("visitId"));
            sr.addProperty("confirmed", true);
            return Res.json(reservationJson(sr));
        });
        s.on("GET", PICK_A_SPOT, "sites/{siteId}/visits/{visitId}/reservation", r -> {
            JsonObject sr = st.find("spotReservations", "visitId", r.p("visitId"));
            return sr == null ? spotError(404, "ReservationNotFound", "no reservation for visit " + r.p("visitId")) : Res.json(reservationJson(sr));
        });
    }

    static JsonObject roomClass(Store st, Req r) {
        JsonObject c = st.byId("classes", r.p("classId"));
        return c != null && c.has("room") && eq(c, "siteId", r.p("siteId")) ? c : null;
    }

    static List<JsonObject> classReservations(Store st, String classId) {
        return st.where("spotReservations", x -> eq(x, "classId", classId));
    }

    /** Why the spot cannot be taken (not in the room, or held by another reservation), or null. */
    static Res spotRefused(Store st, JsonObject c, String spotNumber, JsonObject own) {
        int n;
        try {
            n = Integer.parseInt(spotNumber);
        } catch (RuntimeException e) {
            n = 0;
        }
        if (c == null || n < 1 || n > num(c, "capacity")) return spotError(404, "SpotNumberNotFoundInRoomLayout", "no spot " + spotNumber);
        for (JsonObject sr : classReservations(st, str(c, "id"))) {
            if (sr != own && num(sr, "spotNumber") == n) return spotError(409, "SpotNumberIsAlreadyReserved", "spot " + n + " is taken");
        }
        return null;
    }

    static JsonObject spotJson(int n, boolean available) {
        JsonObject spot = new JsonObject();
        spot.addProperty("spotNumber", n);
        spot.addProperty("name", "Spot " + n);
        spot.add("groupName", null);
        spot.addProperty("displayVersion", String.valueOf(n));
        spot.addProperty("available", available);
        return spot;
    }

    static JsonObject roomLayout(Store st, JsonObject c) {
        int capacity = (int) num(c, "capacity");
        List<Long> taken = new ArrayList<>();
        for (JsonObject sr : classReservations(st, str(c, "id"))) taken.add(num(sr, "spotNumber"));
        JsonArray cells = new JsonArray();
        JsonObject instructor = new JsonObject();
        instructor.addProperty("row", 0);
        instructor.addProperty("col", (SPOT_COLUMNS - 1) / 2);
        instructor.addProperty("cellContent", "INSTRUCTOR");
        cells.add(instructor);
        for (int n = 1; n <= capacity; n++) {
            JsonObject cell = new JsonObject();
            cell.addProperty("row", 1 + (n - 1) / SPOT_COLUMNS);
            cell.addProperty("col", (n - 1) % SPOT_COLUMNS);
            cell.addProperty("cellContent", "SPOT");
            cell.add("spot", spotJson(n, !taken.contains((long) n)));
            cells.add(cell);
        }
        JsonObject grid = new JsonObject();
        grid.addProperty("columns", SPOT_COLUMNS);
        grid.addProperty("rows", 1 + (capacity + SPOT_COLUMNS - 1) / SPOT_COLUMNS);
        grid.add("cells", cells);
        JsonObject layout = new JsonObject();
        layout.addProperty("id", "room-" + str(c, "id"));
        layout.add("grid", grid);
        layout.add("groups", null);
        layout.add("roomLocationName", c.get("room"));
        layout.add("mapJsonFileName", null);
        return layout;
    }

    static JsonObject reservationJson(JsonObject sr) {
        JsonObject o = new JsonObject();
        o.add("id", sr.get("id"));
        o.add("reservedSpot", spotJson((int) num(sr, "spotNumber"), false));
        o.addProperty("groupId", "Default");
        o.addProperty("classId", str(sr, "classId"));
        o.add("confirmed", sr.get("confirmed"));
        o.add("expirationDate", null);
        o.add("reservationType", sr.get("reservationType"));
        return o;
    }

    static Res spotError(int status, String type, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("message", message);
        return Res.json(status, o);
    }
}
