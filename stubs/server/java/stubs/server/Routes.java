/*
 * Route table of the server stand-in (stubs/server): sign-in and tokens, studios (locations) and
 * their settings, the user profile and world regions, and the shared JSON renderers. The other
 * groups are in ClassRoutes (schedule, booking, visits, staff), AppointmentRoutes, ShopRoutes
 * (catalogue, passes, cart, checkout) and MediaRoutes (videos, reviews, home modules, push).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import java.util.List;
import java.util.Map;

import static stubs.server.Store.arr;
import static stubs.server.Store.eq;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * Builds the HTTP routes of the server imitation on top of a Store of named JSON collections such
 * as accounts, sites, locations and promoGroups, then calls the register methods of the seven
 * other route groups. The routes cover OAuth sign-in, a link shortener, studio and gym listings
 * with promos, site settings and locations, SOAP-style XML answers, user profiles and world
 * regions. Each handler reads path, query, form or JSON input from Req, looks up or changes Store
 * records, and answers through Res. The shared renderers (gym, gymInfo, profile, userProfile,
 * staff, location, list) turn seed records into the field shapes the app reads. authorize and
 * token share the authorizationCodes map: authorize stores a code for the signed-in account, and
 * the authorization_code grant removes it, so each code can be exchanged only once.
 */
final class Routes {

    /** Path prefix of each base URL of the app's environment (README.md). */
    static final String AUTH = "identity";      // Endpoint identity service (connect/token)
    static final String CONNECT = "connect";    // Endpoint.connect
    static final String API = "api";            // Endpoint.api (REST API)
    static final String GATEWAY = "gateway";    // Endpoint.gateway
    static final String USER_GATEWAY = "usergateway"; // Endpoint.userGateway
    static final String ENGAGE = "engage";      // Endpoint.engage (studio app settings, promos, Perkville)
    static final String CONTENT = "content";    // Endpoint.contentManagementApi
    static final String VIDEO = "video";        // Endpoint.virtualWellness
    static final String FITMETRIX = "fitmetrix"; // Endpoint.fitmetrixApi
    static final String DALRONO = "dalrono";    // DalroNoClient (carts, consumer)
    static final String ROOT = "";              // paths the clients write from the host root

    private Routes() {
    }

    static void register(StubServer s, Store st) {
        // ---- identity ----
        s.on("POST", AUTH, "connect/token", r -> token(st, r));
        s.on("GET", AUTH, ".well-known/openid-configuration", r -> openIdConfiguration(r));
        s.on("GET", AUTH, "connect/authorize", r -> authorize(st, r));
        s.on("POST", AUTH, "connect/revocation", r -> {
            st.revoke(r.form().get("token"));
            return Res.empty(200);
        });

        // ---- link shortener (LinkShorteningService, POST /v4/shorten): a short link that redirects to the long one ----
        s.on("POST", ROOT, "v4/shorten", r -> {
            String longUrl = str(r.jsonObject(), "long_url");
            if (longUrl == null || longUrl.isEmpty()) return Res.error(400, "INVALID_ARG_LONG_URL", "long_url is required");
            JsonObject link = st.find("shortLinks", "longUrl", longUrl);
            if (link == null) {
                link = new JsonObject();
                link.addProperty("id", Long.toString(st.newId(), 36));
                link.addProperty("longUrl", longUrl);
                st.add("shortLinks", link);
            }
            JsonObject o = new JsonObject();
            o.addProperty("link", s.baseUrl().replaceAll("/$", "") + "/s/" + str(link, "id"));
            return Res.json(o);
        });
        s.on("GET", ROOT, "s/{id}", r -> {
            JsonObject link = st.byId("shortLinks", r.p("id"));
            if (link == null) return Res.error(404, "NOT_FOUND", "no such link");
            Res res = Res.empty(301);
            res.headers.put("Location", str(link, "longUrl"));
            return res;
        });

        // ---- studios (engage) ----
        s.on("GET", ENGAGE, "checkuser/{ownerId}", r -> checkUser(st));
        s.on("GET", ENGAGE, "gyms/{siteId}", r -> gymList(st, r.p("siteId")));
        s.on("GET", ENGAGE, "gym/{gymId}", r -> {
            JsonObject loc = st.byId("locations", r.p("gymId"));
            return loc == null ? Res.error(404, "NotFound", "no gym " + r.p("gymId")) : Res.json(gymInfo(st, loc));
        });
        s.on("GET", ENGAGE, "promos/{gymId}", r -> {
            JsonObject o = new JsonObject();
            JsonArray groups = promoGroups(st, r.p("gymId"));
            o.add("groups", groups);
            // PromoService.fetchPromos: the promos of the group asked for, as {promo: {title, full_url, link, number}}
            JsonArray promos = new JsonArray();
            for (JsonElement g : groups) {
                JsonObject group = g.getAsJsonObject();
                if (r.q("group_id") != null && !eq(group, "id", r.q("group_id"))) continue;
                int number = 0;
                for (JsonElement p : arr(group, "promos")) {
                    JsonObject promo = p.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("title", promo.get("title"));
                    item.add("full_url", promo.get("imageUrl"));
                    item.add("link", promo.get("url"));
                    item.addProperty("number", ++number);
                    JsonObject entry = new JsonObject();
                    entry.add("promo", item);
                    promos.add(entry);
                }
            }
            o.add("promos", promos);
            return Res.json(o);
        });

        // ---- site settings (REST API) ----
        s.on("GET", API, "rest/sites/{siteId}/settings", r -> siteSettings(st, r.p("siteId")));
        s.on("GET", API, "rest/sites/{siteId}/locations", r -> siteLocations(st, r.p("siteId")));
        // ---- a site's liability release (RemoteProfileConfigSourceImpl: LiabilityRelease {text, isRequireInConsumerMode}) ----
        s.on("GET", API, "rest/sites/{siteId}/liabilityrelease", r -> {
            JsonObject site = st.byId("sites", r.p("siteId"));
            if (site == null) return Res.error(404, "SiteNotFound", "no site " + r.p("siteId"));
            JsonObject release = site.has("liabilityRelease") ? site.getAsJsonObject("liabilityRelease") : new JsonObject();
            JsonObject o = new JsonObject();
            o.add("text", release.get("text"));
            o.addProperty("isRequireInConsumerMode", Store.bool(release, "isRequireInConsumerMode"));
            return Res.json(o);
        });
        s.on("GET", API, "rest/sites/{siteId}/tabs", r -> {
            JsonObject site = st.byId("sites", r.p("siteId"));
            JsonObject o = new JsonObject();
            o.add("tabs", site != null && site.has("tabs") ? site.get("tabs") : new JsonArray());
            return Res.json(o);
        });
        // ---- locations of a site, a client's signed liability waiver (Volley LocationService) ----
        s.on("GET", API, "rest/sites/{siteId}/locations", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject loc : st.where("locations", l -> eq(l, "siteId", r.p("siteId")))) {
                JsonObject site = st.byId("sites", str(loc, "siteId"));
                JsonObject o = new JsonObject();
                o.add("id", loc.get("id"));
                o.add("siteId", loc.get("siteId"));
                o.add("siteLocationId", loc.get("locationId"));
                o.add("name", loc.get("name"));
                o.add("studioName", site == null ? null : site.get("name"));
                o.add("address", loc.get("address"));
                o.add("city", loc.get("city"));
                o.add("stateProvCode", loc.get("state"));
                o.add("postalCode", loc.get("zip"));
                o.add("country", loc.get("country"));
                o.add("phone", loc.get("phone"));
                o.add("timezoneId", loc.get("timezoneId"));
                out.add(o);
            }
            return Res.json(out);
        });
        s.on("POST", API, "rest/sites/{siteId}/clients/{clientId}/liabilitywaiver", r -> {
            JsonObject a = accountByAnyId(st, r.p("clientId"));
            if (a == null) return Res.error(404, "ClientNotFound", "no client " + r.p("clientId"));
            if (str(r.jsonObject(), "signature") == null) return Res.error(400, "MissingSignature", "no signature");
            a.addProperty("liabilityWaiverSignature", str(r.jsonObject(), "signature"));
            a.addProperty("liabilityRelease", true);
            return Res.empty(204);
        });
        s.on("POST", API, "rest/user/{customerId}/verificationlink/{linkId}", r -> {
            JsonObject a = accountByAnyId(st, r.p("customerId"));
            return a == null ? Res.error(404, "UserNotFound", "no user " + r.p("customerId")) : Res.empty(204);
        });
        // ---- XML (SOAP) API: GetClients and GetClientAccountBalances of the signed-in client ----
        s.on("POST", API, "xml/ClientService.asmx", r -> {
            String action = r.header("SOAPAction");
            // site-wide lists of the envelope's site (RemoteProfileConfigSourceImpl), from the site's seed fields
            if (action != null && action.endsWith("GetRequiredClientFields")) {
                return xmlSiteStrings(st, r, "GetRequiredClientFields", "RequiredClientFields", "requiredClientFields");
            }
            if (action != null && action.endsWith("GetClientReferralTypes")) {
                return xmlSiteStrings(st, r, "GetClientReferralTypes", "ReferralTypes", "referralTypes");
            }
            if (action == null || !(action.endsWith("GetClientAccountBalances") || action.endsWith("GetClients"))) {
                return Res.error(404, "NotFound", "SOAP action " + action);
            }
            JsonObject a = r.user(st);
            if (a == null) return unauthorized();
            if (action.endsWith("GetClients")) {
                // her first saved card, when the envelope asks for the Clients.ClientCreditCard field
                JsonObject card = r.body != null && r.body.contains("Clients.ClientCreditCard")
                        ? st.where("paymentMethods", p -> eq(p, "userId", str(a, "id"))).stream().findFirst().orElse(null) : null;
                return Res.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                        + "<GetClientsResponse xmlns=\"http://clients.galrelor.com/api/0_5\"><GetClientsResult>"
                        + "<Status>Success</Status><XMLDetail>Full</XMLDetail><ResultCount>1</ResultCount><Clients><Client>"
                        + "<ID>" + str(a, "clientId") + "</ID><UniqueID>" + str(a, "clientId") + "</UniqueID><FirstName>" + str(a, "firstName")
                        + "</FirstName><LastName>" + str(a, "lastName") + "</LastName><Email>" + str(a, "email") + "</Email>"
                        + (card == null ? "" : "<ClientCreditCard><CardHolder>" + str(card, "holder") + "</CardHolder><CardType>" + str(card, "brand")
                                + "</CardType><LastFour>" + str(card, "last4") + "</LastFour><ExpMonth>" + str(card, "expMonth") + "</ExpMonth><ExpYear>"
                                + str(card, "expYear") + "</ExpYear></ClientCreditCard>")
                        + "</Client></Clients></GetClientsResult></GetClientsResponse></soap:Body></soap:Envelope>");
            }
            return Res.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<GetClientAccountBalancesResponse xmlns=\"http://clients.galrelor.com/api/0_5\"><GetClientAccountBalancesResult>"
                    + "<Status>Success</Status><XMLDetail>Full</XMLDetail><ResultCount>1</ResultCount><Clients><Client>"
                    + "<ID>" + str(a, "clientId") + "</ID><FirstName>" + str(a, "firstName") + "</FirstName><LastName>" + str(a, "lastName") + "</LastName>"
                    + "<AccountBalance>" + (a.has("accountBalance") ? a.get("accountBalance").getAsDouble() : 0.0) + "</AccountBalance>"
                    + "</Client></Clients></GetClientAccountBalancesResult></GetClientAccountBalancesResponse></soap:Body></soap:Envelope>");
        });
        // ---- XML (SOAP) data service: FunctionDataXml FitnessMobile_getStudioBillingInfoRequired (BillingInfoRequiredRequest):
        //      the signed-in client's alerts at the envelope's site, "Missing Billing Info" while no payment method is on file ----
        s.on("POST", API, "xml/DataService.asmx", r -> {
            String action = r.header("SOAPAction");
            String function = xmlValue(r.body, "FunctionName");
            if (action == null || !action.endsWith("FunctionDataXml") || !"FitnessMobile_getStudioBillingInfoRequired".equals(function)) {
                return Res.error(404, "NotFound", "SOAP action " + action + " " + function);
            }
            JsonObject a = r.user(st);
            if (a == null) return unauthorized();
            if (st.byId("sites", xmlValue(r.body, "int")) == null) return Res.error(404, "SiteNotFound", "no site " + xmlValue(r.body, "int"));
            boolean missing = st.where("paymentMethods", p -> eq(p, "userId", str(a, "id"))).isEmpty();
            return Res.xml(soap("FunctionDataXml", "<Status>Success</Status><XMLDetail>Full</XMLDetail><ResultCount>" + (missing ? 1 : 0)
                    + "</ResultCount><Results>" + (missing ? "<Row><ID>1</ID><Name>Missing Billing Info</Name></Row>" : "") + "</Results>"));
        });
        // ---- gender options of the selected studio ----
        s.on("GET", API, "rest/genderoptions", r -> {
            JsonArray out = new JsonArray();
            String[] names = {"Female", "Male", "Non-binary", "Prefer not to say"};
            for (int i = 0; i < names.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("name", names[i]);
                o.addProperty("isActive", true);
                o.addProperty("isSystem", i < 2);
                out.add(o);
            }
            return Res.json(out);
        });
        // ---- the signed-in user at a subscriber (gateway) ----
        s.on("GET", GATEWAY, "v1/subscribers/{siteId}/info", r -> {
            JsonObject a = r.user(st);
            JsonObject o = new JsonObject();
            o.addProperty("hasConsumerIdentity", a != null);
            return Res.json(o);
        });
        // ---- the signed-in identity and the users it may act for (UserGatewayApi: UserIdentityInfo) ----
        s.on("GET", USER_GATEWAY, "v1/users/me/identity", r -> {
            JsonObject a = r.user(st);
            if (a == null) return unauthorized();
            JsonArray related = new JsonArray();
            for (JsonObject d : st.where("accounts", x -> eq(x, "guardianId", str(a, "id")))) {
                JsonObject u = new JsonObject();
                u.add("userId", d.get("id"));
                u.add("firstName", d.get("firstName"));
                u.add("lastName", d.get("lastName"));
                u.addProperty("role", d.has("role") ? str(d, "role") : "Dependent");
                related.add(u);
            }
            JsonObject o = new JsonObject();
            o.add("relatedUsers", related);
            return Res.json(o);
        });
        // ---- link an identity (the signed-in one or a user it acts for) to its client at a site
        //      (LegacyGatewayApi, base identity/legacy/: PutBusinessLinkResponse) ----
        s.on("PUT", AUTH, "legacy/v1/users/{userId}/sites/{siteId}/business-link", r -> {
            JsonObject me = r.user(st);
            if (me == null) return unauthorized();
            JsonObject a = st.account(r.p("userId"));
            if (a == null) return Res.error(404, "UserNotFound", "no user " + r.p("userId"));
            if (!eq(a, "id", str(me, "id")) && !eq(a, "guardianId", str(me, "id"))) {
                return Res.error(403, "Forbidden", "the signed-in user cannot act for " + r.p("userId"));
            }
            if (st.byId("sites", r.p("siteId")) == null) return Res.error(404, "SiteNotFound", "no site " + r.p("siteId"));
            JsonObject link = new JsonObject();
            link.addProperty("userId", str(a, "id"));
            link.addProperty("clientId", str(a, "clientId"));
            link.addProperty("siteId", r.p("siteId"));
            return Res.json(link);
        });

        // ---- user profile ----
        s.on("GET", CONNECT, "rest/user/{identityUserId}", r -> {
            JsonObject a = accountByAnyId(st, r.p("identityUserId"));
            if (a == null) return Res.error(404, "UserNotFound", "no user " + r.p("identityUserId"));
            return Res.json(profile(a));
        });
        s.on("PUT", CONNECT, "rest/user/{identityUserId}", r -> {
            JsonObject a = accountByAnyId(st, r.p("identityUserId"));
            if (a == null) return Res.error(404, "UserNotFound", "no user " + r.p("identityUserId"));
            JsonObject changes = r.jsonObject();
            for (String k : new String[] {"firstName", "lastName", "address", "city", "state", "zip",
                    "country", "gender", "mobilePhone", "birthday"}) {
                String wire = k.equals("firstName") ? "firstname" : k.equals("lastName") ? "lastname" : k;
                if (changes.has(wire)) a.add(k, changes.get(wire));
                else if (changes.has(k)) a.add(k, changes.get(k));
            }
            return Res.json(profile(a));
        });
        // ---- a client's profile at a site (ConnectUserService: UserProfile, birthDate MM/dd/yyyy; header SiteId) ----
        s.on("GET", CONNECT, "rest/v1/sites/{siteId}/users/{userId}/profile", r -> {
            JsonObject a = accountByAnyId(st, r.p("userId"));
            if (a == null || st.byId("sites", r.p("siteId")) == null) {
                return connectError(404, "no client " + r.p("userId") + " at site " + r.p("siteId"));
            }
            return Res.json(userProfile(a));
        });
        s.on("PUT", CONNECT, "rest/v1/sites/{siteId}/users/{userId}/profile", r -> {
            JsonObject me = r.user(st);
            if (me == null) return unauthorized();
            JsonObject a = accountByAnyId(st, r.p("userId"));
            if (a == null || st.byId("sites", r.p("siteId")) == null) {
                return connectError(404, "no client " + r.p("userId") + " at site " + r.p("siteId"));
            }
            if (!actsFor(me, a)) return connectError(403, "the signed-in user cannot act for " + r.p("userId"));
            JsonObject b = r.jsonObject();
            String birth = str(b, "birthDate");
            if (birth != null && !birth.isBlank() && !birth.matches("\\d{1,2}/\\d{1,2}/\\d{4}")) {
                return connectError(400, "birthDate must be MM/dd/yyyy");
            }
            for (String[] f : PROFILE_FIELDS) {
                if (b.has(f[0]) && !b.get(f[0]).isJsonNull()) a.add(f[1], b.get(f[0]));
            }
            return Res.empty(204);
        });
        for (String base : new String[] {CONNECT, API}) s.on("GET", base, "rest/user/sites", r -> {
            JsonObject a = r.user(st);
            if (a == null) return Res.error(401, "Unauthorized", "sign in first");
            JsonArray out = new JsonArray();
            for (JsonObject site : st.all("sites")) {
                JsonObject o = new JsonObject();
                o.add("id", site.get("id"));
                o.add("userId", a.get("clientId"));
                o.add("siteId", site.get("id"));
                o.add("name", site.get("name"));
                o.addProperty("clientId", str(a, "clientId"));
                out.add(o);
            }
            return Res.json(out);
        });

        // ---- world regions ----
        for (String base : new String[] {CONNECT, API}) {
            s.on("GET", base, "rest/worldregions/country", r -> Res.json(list(st.all("countries"))));
            s.on("GET", base, "rest/worldregions/country/{countryId}/Province", r ->
                    Res.json(list(st.where("provinces", p -> eq(p, "countryId", r.p("countryId"))))));
        }

        ClassRoutes.register(s, st);
        AppointmentRoutes.register(s, st);
        ShopRoutes.register(s, st);
        SalesRoutes.register(s, st);
        MediaRoutes.register(s, st);
        ConsumerRoutes.register(s, st);
        PerkvilleRoutes.register(s, st);
    }

    // ---- identity ----

    /**
     * OAuth token endpoint: password (checked against the seeded accounts), client_credentials
     * (anonymous), refresh_token and delegation. A wrong password answers 400 invalid_grant.
     */
    static Res token(Store st, Req r) {
        Map<String, String> f = r.form();
        String grant = f.getOrDefault("grant_type", "");
        String scope = f.get("scope");
        switch (grant) {
            case "password": {
                JsonObject a = st.signIn(f.get("username"), f.get("password"));
                // The app's own API user (the REST API's app token) signs in as no client.
                for (JsonObject u : st.all("apiUsers")) {
                    if (a == null && eq(u, "username", f.get("username")) && String.valueOf(f.get("password")).equals(str(u, "password"))) {
                        return Res.json(st.issueToken(null, scope));
                    }
                }
                if (a == null) {
                    // The app's password sign-in reads the refusal as a LoginError {type, detail}.
                    JsonObject refused = new JsonObject();
                    refused.addProperty("error", "invalid_grant");
                    refused.addProperty("error_description", "invalid_username_or_password");
                    refused.addProperty("type", "unauthorized");
                    refused.addProperty("detail", "The user name or password is incorrect.");
                    return Res.json(400, refused);
                }
                return Res.json(st.issueToken(a, scope));
            }
            case "authorization_code": {
                JsonObject a = st.account(authorizationCodes.remove(f.getOrDefault("code", "")));
                if (a == null) return oauthError("invalid_grant", "invalid authorization code");
                JsonObject t = st.issueToken(a, scope != null ? scope : "openid");
                // This stub drops id_token from the token answer even when the scope is openid.
                // OpenID Connect expects a code-flow token response for that scope to include an
                // ID token.
                t.remove("id_token");
                return Res.json(t);
            }
            case "client_credentials":
                // This stub checks no client_id or client secret before issuing the token. RFC
                // 6749 requires the client to authenticate for the client credentials grant.
                return Res.json(st.issueToken(null, scope));
            case "refresh_token": {
                String[] used = st.useRefreshToken(f.get("refresh_token"));
                if (used == null) return oauthError("invalid_grant", "invalid refresh token");
                JsonObject a = st.account(used[0]);
                return Res.json(st.issueToken(a, scope != null ? scope : used.length > 1 ? used[1] : null));
            }
            case "delegation": {
                JsonObject a = st.userOfToken(f.get("token"));
                if (a == null) return oauthError("invalid_grant", "invalid token");
                return Res.json(st.issueToken(a, scope));
            }
            default:
                return oauthError("unsupported_grant_type", grant);
        }
    }

    /** Codes handed out by the sign-in page, by the account they signed in. */
    static final Map<String, String> authorizationCodes = new java.util.concurrent.ConcurrentHashMap<>();

    /** The OpenID discovery document of the identity service. */
    static Res openIdConfiguration(Req r) {
        String issuer = (r.exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://") + r.header("Host") + "/" + AUTH;
        JsonObject o = new JsonObject();
        o.addProperty("issuer", issuer);
        o.addProperty("authorization_endpoint", issuer + "/connect/authorize");
        o.addProperty("token_endpoint", issuer + "/connect/token");
        o.addProperty("jwks_uri", issuer + "/.well-known/jwks");
        JsonArray responseTypes = new JsonArray();
        responseTypes.add("code");
        o.add("response_types_supported", responseTypes);
        JsonArray subjectTypes = new JsonArray();
        subjectTypes.add("public");
        o.add("subject_types_supported", subjectTypes);
        JsonArray algs = new JsonArray();
        // This stub lists only none. OpenID Connect Discovery requires RS256 to be among the
        // supported ID token signing algorithms.
        algs.add("none");
        o.add("id_token_signing_alg_values_supported", algs);
        return Res.json(o);
    }

    /**
     * The sign-in page of the authorization code flow, reduced to its outcome: the user name and
     * password it would collect come as query parameters. A seeded account is sent back to the
     * redirect URI with a one-time code (and the request's state); a wrong password with
     * error=access_denied. The create-account page (screen=createaccount) makes a new account at the
     * request's subscriberId and signs it in; an e-mail already taken is refused the same way.
     */
    static Res authorize(Store st, Req r) {
        String redirect = r.q("redirect_uri");
        if (redirect == null) return Res.error(400, "invalid_request", "redirect_uri is required");
        JsonObject a = "createaccount".equals(r.q("screen")) ? createAccount(st, r) : st.signIn(r.q("username"), r.q("password"));
        String state = r.q("state") == null ? "" : "&state=" + java.net.URLEncoder.encode(r.q("state"), java.nio.charset.StandardCharsets.UTF_8);
        String location;
        if (a == null) {
            location = redirect + "?error=access_denied" + state;
        } else {
            String code = java.util.UUID.randomUUID().toString();
            authorizationCodes.put(code, str(a, "id"));
            location = redirect + "?code=" + code + state;
        }
        Res res = Res.empty(302);
        res.headers.put("Location", location);
        return res;
    }

    /** A new account from the create-account page's fields; null when a field is missing or the e-mail is taken. */
    static JsonObject createAccount(Store st, Req r) {
        String email = r.q("username");
        if (email == null || email.isBlank() || r.q("password") == null || r.q("password").isEmpty()) return null;
        for (JsonObject a : st.all("accounts")) if (eq(a, "username", email) || eq(a, "email", email)) return null;
        JsonObject a = new JsonObject();
        a.addProperty("id", java.util.UUID.randomUUID().toString());
        a.addProperty("clientId", st.newId());
        a.addProperty("siteId", r.q("subscriberId") == null ? null : Long.valueOf(r.q("subscriberId")));
        a.addProperty("username", email);
        a.addProperty("email", email);
        a.addProperty("password", r.q("password"));
        a.addProperty("firstName", r.q("firstName") == null ? "" : r.q("firstName"));
        a.addProperty("lastName", r.q("lastName") == null ? "" : r.q("lastName"));
        a.add("corporationNames", new JsonArray());
        return st.add("accounts", a);
    }

    static Res oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return Res.json(400, o);
    }

    static Res unauthorized() {
        return Res.error(401, "Unauthorized", "a signed-in user token is required");
    }

    /** A Connect REST error as the app reads it (ConnectError): {"Message", "ErrorCode"}, the code being the status. */
    static Res connectError(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        o.addProperty("ErrorCode", status);
        return Res.json(status, o);
    }

    /** Whether the signed-in account may act for the other: itself, or an account it is guardian of. */
    static boolean actsFor(JsonObject me, JsonObject a) {
        return eq(a, "id", str(me, "id")) || eq(a, "guardianId", str(me, "id"));
    }

    /** The text of the first element of that name in an XML body (e.g. the envelope's first site id, "int"). */
    static String xmlValue(String xml, String tag) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + tag + ">\\s*([^<]*?)\\s*</" + tag + ">").matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1) : null;
    }

    /** A SOAP answer of the XML API: <{action}Response><{action}Result>{result}</...>. */
    static String soap(String action, String result) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + action + "Response xmlns=\"http://clients.galrelor.com/api/0_5\"><" + action + "Result>" + result
                + "</" + action + "Result></" + action + "Response></soap:Body></soap:Envelope>";
    }

    /** A site-wide string list of the XML API (<listTag><string>...</string></listTag>) from the envelope's site's seed field. */
    static Res xmlSiteStrings(Store st, Req r, String action, String listTag, String field) {
        JsonObject site = st.byId("sites", xmlValue(r.body, "int"));
        if (site == null) return Res.error(404, "SiteNotFound", "no site " + xmlValue(r.body, "int"));
        JsonArray values = site.has(field) ? site.getAsJsonArray(field) : new JsonArray();
        StringBuilder items = new StringBuilder();
        for (JsonElement v : values) {
            items.append("<string>").append(v.getAsString().replace("&", "&amp;").replace("<", "&lt;")).append("</string>");
        }
        return Res.xml(soap(action, "<Status>Success</Status><XMLDetail>Full</XMLDetail><ResultCount>" + values.size()
                + "</ResultCount><" + listTag + ">" + items + "</" + listTag + ">"));
    }

    /** An account by identity id, site client id, user name or e-mail. */
    static JsonObject accountByAnyId(Store st, String id) {
        if (id == null) return null;
        for (JsonObject a : st.all("accounts")) {
            if (eq(a, "id", id) || eq(a, "clientId", id) || eq(a, "email", id) || eq(a, "username", id)) return a;
        }
        return null;
    }

    // ---- studios ----

    static Res checkUser(Store st) {
        JsonObject s = st.settings();
        JsonObject o = new JsonObject();
        o.addProperty("enabled", !s.has("enabled") || s.get("enabled").getAsBoolean());
        o.add("message", s.has("message") ? s.get("message") : null);
        o.add("studio_name", s.get("studioName"));
        o.add("version_state", s.has("versionState") ? s.get("versionState") : null);
        o.add("settings", s.get("global"));
        return Res.json(o);
    }

    /** The locations of a site, or of every site of an owner; each wrapped as {"gym": ...}. */
    static Res gymList(Store st, String siteOrOwner) {
        JsonArray out = new JsonArray();
        for (JsonObject loc : st.all("locations")) {
            if (siteOrOwner != null && !eq(loc, "siteId", siteOrOwner) && !eq(loc, "ownerId", siteOrOwner)) continue;
            JsonObject item = new JsonObject();
            item.add("gym", gym(loc));
            out.add(item);
        }
        return Res.json(out);
    }

    static JsonObject gym(JsonObject loc) {
        JsonObject g = new JsonObject();
        g.add("id", loc.get("id"));
        g.add("locationName", loc.get("name"));
        g.add("name", loc.get("name"));
        g.add("studio", loc.get("name"));
        g.add("studio_id", loc.get("siteId"));
        g.add("country", loc.get("country"));
        g.add("city", loc.get("city"));
        g.add("state", loc.get("state"));
        g.add("address", loc.get("address"));
        g.add("siteId", loc.get("siteId"));
        g.add("site_id", loc.get("siteId"));
        g.add("locationId", loc.get("locationId"));
        g.add("location_id", loc.get("locationId"));
        g.add("latitude", loc.get("latitude"));
        g.add("longitude", loc.get("longitude"));
        return g;
    }

    /** A location with its contact info, settings (GymSettings, snake_case) and promos. */
    static JsonObject gymInfo(Store st, JsonObject loc) {
        JsonObject g = gym(loc);
        JsonObject contact = new JsonObject();
        for (String k : new String[] {"name", "address", "city", "state", "zip", "country", "phone", "email",
                "website", "latitude", "longitude", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            contact.add(k, loc.get(k));
        }
        g.add("contact", contact);
        g.add("contactInfo", contact);
        // GymInfo's shape: {contacts: {contact: {title, ..., site_id, location_id}}}, ids as strings
        JsonObject wapContact = contact.deepCopy();
        wapContact.add("title", loc.get("name"));
        wapContact.addProperty("site_id", str(loc, "siteId"));
        wapContact.addProperty("location_id", str(loc, "locationId"));
        JsonObject contacts = new JsonObject();
        contacts.add("contact", wapContact);
        g.add("contacts", contacts);
        g.add("timezoneId", loc.get("timezoneId"));
        g.add("settings", loc.get("settings"));
        g.add("promos", promoGroups(st, str(loc, "id")));
        // GymInfo's promo_groups: [{promo_group: {id, name, logo, sort_order}}]
        JsonArray wapGroups = new JsonArray();
        for (JsonElement e : promoGroups(st, str(loc, "id"))) {
            JsonObject group = e.getAsJsonObject();
            JsonObject pg = new JsonObject();
            pg.add("id", group.get("id"));
            pg.add("name", group.get("name"));
            pg.addProperty("sort_order", wapGroups.size());
            JsonObject wrap = new JsonObject();
            wrap.add("promo_group", pg);
            wapGroups.add(wrap);
        }
        g.add("promo_groups", wapGroups);
        g.add("fitmetrix", null);
        return g;
    }

    static JsonArray promoGroups(Store st, String gymId) {
        JsonArray out = new JsonArray();
        for (JsonObject p : st.all("promoGroups")) {
            if (!p.has("gymId") || eq(p, "gymId", gymId)) out.add(p);
        }
        return out;
    }

    /** A site's locations as the Connect Location list: id and siteLocationId are the site's own location number. */
    static Res siteLocations(Store st, String siteId) {
        JsonArray out = new JsonArray();
        for (JsonObject loc : st.all("locations")) {
            if (!eq(loc, "siteId", siteId)) continue;
            JsonObject o = new JsonObject();
            o.add("id", loc.get("locationId"));
            o.add("siteId", loc.get("siteId"));
            o.add("siteLocationId", loc.get("locationId"));
            o.add("name", loc.get("name"));
            o.add("address", loc.get("address"));
            o.add("city", loc.get("city"));
            o.add("stateProvCode", loc.get("state"));
            o.add("postalCode", loc.get("zip"));
            o.add("country", loc.get("country"));
            o.add("phone", loc.get("phone"));
            o.add("timezoneId", loc.get("timezoneId"));
            out.add(o);
        }
        return Res.json(out);
    }

    /** Site settings as the Connect list of {Category, Name, Value, ValueType}. */
    static Res siteSettings(Store st, String siteId) {
        JsonObject site = st.byId("sites", siteId);
        if (site == null) return Res.error(404, "SiteNotFound", "no site " + siteId);
        JsonArray out = new JsonArray();
        JsonObject settings = site.has("settings") ? site.getAsJsonObject("settings") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
            JsonObject o = new JsonObject();
            JsonElement v = e.getValue();
            o.addProperty("Category", "General");
            o.addProperty("Name", e.getKey());
            o.add("Value", v);
            String type = v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean() ? "Boolean"
                    : v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? "Int32" : "String";
            o.addProperty("ValueType", type);
            out.add(o);
        }
        return Res.json(out);
    }

    // ---- renderers ----

    /** RemoteConnectUserProfile. */
    static JsonObject profile(JsonObject a) {
        JsonObject p = new JsonObject();
        p.addProperty("id", num(a, "clientId"));
        p.add("username", a.get("email"));
        p.add("email", a.get("email"));
        p.add("firstname", a.get("firstName"));
        p.add("lastname", a.get("lastName"));
        for (String k : new String[] {"address", "city", "state", "zip", "gender", "country", "mobilePhone",
                "profileImageUrl", "birthday"}) {
            p.add(k, a.get(k));
        }
        p.addProperty("isMarketingOptIn", Store.bool(a, "marketingOptIn"));
        p.add("corporationNames", a.has("corporationNames") ? a.get("corporationNames") : new JsonArray());
        p.add("identityUserId", a.get("id"));
        return p;
    }

    /** UserProfile field -> account field (the profile a site keeps of its client). */
    static final String[][] PROFILE_FIELDS = {
        {"firstName", "firstName"}, {"middleName", "middleName"}, {"lastName", "lastName"}, {"birthDate", "birthday"},
        {"email", "email"}, {"emailOptIn", "marketingOptIn"}, {"homePhone", "homePhone"}, {"mobilePhone", "mobilePhone"},
        {"workPhone", "workPhone"}, {"gender", "gender"}, {"isMale", "isMale"}, {"isCompany", "isCompany"},
        {"referredBy", "referredBy"}, {"address1", "address"}, {"city", "city"}, {"regionIso", "state"},
        {"postalCode", "zip"}, {"country", "country"}, {"liabilityRelease", "liabilityRelease"},
        {"emergencyContactInfoName", "emergencyContactInfoName"}, {"emergencyContactInfoEmail", "emergencyContactInfoEmail"},
        {"emergencyContactInfoPhone", "emergencyContactInfoPhone"},
        {"emergencyContactInfoRelationship", "emergencyContactInfoRelationship"},
    };

    /** UserProfile (Connect): flags default to false, isMale to the gender when never set. */
    static JsonObject userProfile(JsonObject a) {
        JsonObject p = new JsonObject();
        for (String[] f : PROFILE_FIELDS) p.add(f[0], a.get(f[1]));
        if (!a.has("isMale")) p.addProperty("isMale", eq(a, "gender", "Male"));
        for (String flag : new String[] {"emailOptIn", "isCompany", "liabilityRelease"}) {
            if (p.get(flag) == null || p.get(flag).isJsonNull()) p.addProperty(flag, false);
        }
        return p;
    }

    static JsonObject staff(JsonObject s) {
        JsonObject o = new JsonObject();
        if (s == null) return o;
        o.add("id", s.get("id"));
        o.add("Id", s.get("id"));
        o.add("firstName", s.get("firstName"));
        o.add("lastName", s.get("lastName"));
        o.addProperty("name", str(s, "firstName") + " " + str(s, "lastName"));
        o.addProperty("displayName", str(s, "firstName") + " " + str(s, "lastName"));
        o.add("bio", s.get("bio"));
        o.add("imageUrl", s.get("imageUrl"));
        o.add("isMale", s.get("isMale"));
        o.add("siteId", s.get("siteId"));
        return o;
    }

    static JsonObject location(JsonObject loc) {
        JsonObject o = new JsonObject();
        if (loc == null) return o;
        o.add("id", loc.get("locationId"));
        o.add("locationId", loc.get("locationId"));
        o.add("siteLocationId", loc.get("locationId"));
        o.add("siteId", loc.get("siteId"));
        o.add("gymId", loc.get("id"));
        o.add("name", loc.get("name"));
        o.add("address", loc.get("address"));
        o.add("city", loc.get("city"));
        o.add("state", loc.get("state"));
        o.add("postalCode", loc.get("zip"));
        o.add("phone", loc.get("phone"));
        o.add("latitude", loc.get("latitude"));
        o.add("longitude", loc.get("longitude"));
        o.add("timezoneId", loc.get("timezoneId"));
        return o;
    }

    static JsonObject locationOf(Store st, JsonObject withSiteAndLocation) {
        for (JsonObject loc : st.all("locations")) {
            if (eq(loc, "siteId", str(withSiteAndLocation, "siteId"))
                    && eq(loc, "locationId", str(withSiteAndLocation, "locationId"))) return loc;
        }
        return null;
    }

    static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
