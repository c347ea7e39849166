/*
 * Buying part of the server stand-in (stubs/server): the catalogue (service categories, pricing
 * options, products), the client's passes, purchase history and payment methods, and the DalroNo
 * cart API (create, items, discounts, gift cards, payment methods, guests, checkout). Checkout
 * charges the cart to its selected payment method or gift card, adds a pass for each pricing option
 * bought, and books the cart's classes and appointments.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.Routes.CONNECT;
import static stubs.server.Routes.DALRONO;
import static stubs.server.Routes.GATEWAY;
import static stubs.server.Routes.accountByAnyId;
import static stubs.server.Routes.list;
import static stubs.server.Store.arr;
import static stubs.server.Store.dbl;
import static stubs.server.Store.eq;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(StubServer s, Store st) {
        // ---- catalogue ----
        s.on("GET", GATEWAY, "v1/subscribers/buy/categories/{gymId}", r -> {
            JsonObject loc = st.byId("locations", r.p("gymId"));
            String siteId = loc == null ? r.p("gymId") : str(loc, "siteId");
            JsonObject o = new JsonObject();
            o.add("categories", list(st.where("serviceCategories", c -> eq(c, "siteId", siteId))));
            o.addProperty("hasAutoPays", st.where("pricingOptions", p -> eq(p, "siteId", siteId) && Store.bool(p, "autopay")).size() > 0);
            return Res.json(o);
        });
        s.on("GET", CONNECT, "rest/v1/sites/{siteId}/pricingoptions", r -> {
            String category = r.q("categoryId");
            String kind = r.q("programType");
            JsonArray out = new JsonArray();
            for (JsonObject p : st.all("pricingOptions")) {
                if (!eq(p, "siteId", r.p("siteId"))) continue;
                if (category != null && !eq(p, "categoryId", category)) continue;
                if (kind != null && !eq(p, "kind", kind)) continue;
                out.add(pricingOption(p));
            }
            return Res.json(out);
        });
        s.on("GET", CONNECT, "rest/v1/sites/{siteId}/products", r ->
                Res.json(list(st.where("products", p -> eq(p, "siteId", r.p("siteId"))))));

        // ---- the client's passes, purchases and payment methods ----
        s.on("GET", CONNECT, "rest/user/{userId}/passes", r -> {
            JsonObject a = accountByAnyId(st, r.p("userId"));
            if (a == null) return Res.error(404, "UserNotFound", "no user " + r.p("userId"));
            String active = r.q("active");
            JsonArray data = new JsonArray();
            for (JsonObject p : st.where("passes", p -> eq(p, "userId", str(a, "id")))) {
                if (r.siteId() != null && !eq(p, "siteId", r.siteId())) continue;
                boolean isActive = isActive(p);
                if (active != null && Boolean.parseBoolean(active) != isActive) continue;
                data.add(passJson(p));
            }
            JsonObject o = new JsonObject();
            o.add("data", data);
            return Res.json(o);
        });
        s.on("GET", CONNECT, "rest/user/{userId}/purchases", r -> {
            JsonObject a = accountByAnyId(st, r.p("userId"));
            if (a == null) return Res.error(404, "UserNotFound", "no user " + r.p("userId"));
            JsonArray out = new JsonArray();
            for (JsonObject p : st.where("purchases", p -> eq(p, "userId", str(a, "id")))) {
                if (r.siteId() == null || eq(p, "siteId", r.siteId())) out.add(p);
            }
            return Res.json(out);
        });
        // ConnectUserService: the client's purchases at a site between startDate and endDate, one entry per item
        // bought (GetPurchaseHistoryResponse: description, amountPaid = its share of the amount charged, price, sale.saleDateTime)
        s.on("GET", CONNECT, "rest/v1/sites/{siteId}/users/{userId}/purchasehistory", r -> {
            JsonObject a = accountByAnyId(st, r.p("userId"));
            if (a == null) return Routes.connectError(404, "no client " + r.p("userId"));
            LocalDateTime from = ClassRoutes.parse(r.q("startDate"), false);
            LocalDateTime to = ClassRoutes.parse(r.q("endDate"), true);
            JsonArray out = new JsonArray();
            for (JsonObject p : st.where("purchases", p -> eq(p, "userId", str(a, "id")) && eq(p, "siteId", r.p("siteId")))) {
                LocalDateTime when = Store.time(p, "date");
                if (from != null && when.isBefore(from) || to != null && when.isAfter(to)) continue;
                double listTotal = 0;
                for (JsonElement e : arr(p, "items")) listTotal += dbl(e.getAsJsonObject(), "price") * Math.max(1, num(e.getAsJsonObject(), "quantity"));
                double share = listTotal > 0 ? dbl(p, "total") / listTotal : 1;
                for (JsonElement e : arr(p, "items")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.add("description", item.get("name"));
                    o.addProperty("amountPaid", Math.round(dbl(item, "price") * Math.max(1, num(item, "quantity")) * share * 100) / 100.0);
                    o.add("price", item.get("price"));
                    JsonObject sale = new JsonObject();
                    sale.addProperty("saleDateTime", Store.iso(when));
                    o.add("sale", sale);
                    out.add(o);
                }
            }
            return Res.json(out);
        });
        // UserPassesService: the signed-in user's passes at the body's sites ({sortBy, includeInactive, siteIds, limit} -> {data: [Pass]})
        s.on("POST", CONNECT, "rest/v1/user/passes", r -> {
            JsonObject a = r.user(st);
            if (a == null) return Routes.unauthorized();
            JsonObject b = r.jsonObject();
            JsonArray siteIds = b.has("siteIds") && b.get("siteIds").isJsonArray() ? b.getAsJsonArray("siteIds") : new JsonArray();
            List<JsonObject> passes = new ArrayList<>();
            for (JsonObject p : st.where("passes", p -> eq(p, "userId", str(a, "id")))) {
                if (siteIds.size() > 0 && !Store.arrHas(siteIds, str(p, "siteId"))) continue;
                // the app asks active and inactive passes apart and files each answer under its own is_active
                if (Store.bool(b, "includeInactive") == isActive(p)) continue;
                passes.add(p);
            }
            String sortBy = String.valueOf(str(b, "sortBy"));
            passes.sort(sortBy.equals("EXPIRATION_DATE") ? Comparator.comparing((JsonObject p) -> String.valueOf(str(p, "expires")))
                    : sortBy.equals("PAYMENT_DATE") ? Comparator.comparing((JsonObject p) -> String.valueOf(str(p, "purchased")))
                    : sortBy.equals("STATUS") ? Comparator.comparing((JsonObject p) -> !isActive(p))
                    : Comparator.comparingLong((JsonObject p) -> num(p, "id")));
            int limit = (int) num(b, "limit");
            JsonArray data = new JsonArray();
            for (JsonObject p : passes) {
                if (limit > 0 && data.size() >= limit) break;
                data.add(connectPass(st, a, p));
            }
            JsonObject o = new JsonObject();
            o.add("data", data);
            return Res.json(o);
        });
        s.on("GET", CONNECT, "rest/user/{userId}/paymentmethods", r -> {
            JsonObject a = accountByAnyId(st, r.p("userId"));
            if (a == null) return Res.error(404, "UserNotFound", "no user " + r.p("userId"));
            return Res.json(list(st.where("paymentMethods", p -> eq(p, "userId", str(a, "id")))));
        });
        s.on("PUT", GATEWAY, "v1/payment-methods/credit-card", r -> {
            JsonObject a = r.user(st);
            if (a == null) return Routes.unauthorized();
            JsonObject b = r.jsonObject();
            JsonObject pm = new JsonObject();
            pm.addProperty("id", "pm-" + st.newId());
            pm.add("userId", a.get("id"));
            pm.addProperty("type", "CreditCard");
            // CreditCardApi: StoreStudioCreditCardRequest (accountNumber, expirationMonth/Year, billingName, billing address), header SiteId
            String number = str(b, "accountNumber") != null ? str(b, "accountNumber") : str(b, "cardNumber") != null ? str(b, "cardNumber") : str(b, "number");
            pm.addProperty("last4", number == null || number.length() < 4 ? "0000" : number.substring(number.length() - 4));
            pm.add("expMonth", b.get("expMonth") != null ? b.get("expMonth") : b.get("expirationMonth"));
            pm.add("expYear", b.get("expYear") != null ? b.get("expYear") : b.get("expirationYear"));
            pm.add("holder", b.get("billingName") != null ? b.get("billingName") : b.get("cardHolder") != null ? b.get("cardHolder") : b.get("name"));
            pm.addProperty("siteId", r.siteId());
            for (String k : new String[] {"billingStreetAddress", "billingCity", "billingState", "billingPostalCode"}) pm.add(k, b.get(k));
            st.add("paymentMethods", pm);
            return Res.empty(204);
        });
        // ContractManagementResponse: the client's contract page, on this server
        s.on("GET", GATEWAY, "v1/users/site-client/contracts/link", r -> {
            JsonObject a = r.user(st);
            if (a == null) return Routes.unauthorized();
            JsonObject o = new JsonObject();
            o.addProperty("contractManagementLink", s.baseUrl() + "contracts/" + str(a, "id") + "?ownerId=" + r.q("OwnerId") + "&siteId=" + r.siteId());
            return Res.json(o);
        });
        // the page: the client's contracts (the autopay pricing options they hold) at the studio
        s.on("GET", Routes.ROOT, "contracts/{userId}", r -> {
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body><h1>Your contracts</h1><ul>");
            for (JsonObject p : st.where("passes", p -> eq(p, "userId", r.p("userId")) && eq(p, "siteId", r.q("siteId")))) {
                JsonObject option = st.byId("pricingOptions", str(p, "pricingOptionId"));
                if (option != null && Store.bool(option, "autopay")) page.append("<li>").append(str(p, "name")).append(", renews ").append(str(p, "expires")).append("</li>");
            }
            return new Res(200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString());
        });

        // ---- DalroNo carts ----
        s.on("POST", DALRONO, "carts", r -> createCart(st, r));
        s.on("GET", DALRONO, "carts/{cartId}", r -> withCart(st, r, c -> Res.json(render(st, c))));
        s.on("DELETE", DALRONO, "carts/{cartId}", r -> withCart(st, r, c -> {
            st.remove("carts", c);
            return Res.empty(204);
        }));
        s.on("POST", DALRONO, "carts/{cartId}/items", r -> withCart(st, r, c -> addItem(st, c, r.jsonObject())));
        s.on("PUT", DALRONO, "carts/{cartId}/items/{cartItemId}", r -> withCart(st, r, c -> {
            JsonObject item = item(c, r.p("cartItemId"));
            if (item == null) return Res.error(404, "ItemNotFound", "no item " + r.p("cartItemId"));
            for (var e : r.jsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) item.add(e.getKey(), e.getValue());
            }
            return Res.json(render(st, c));
        }));
        s.on("DELETE", DALRONO, "carts/{cartId}/items/{cartItemId}", r -> withCart(st, r, c -> {
            JsonObject item = item(c, r.p("cartItemId"));
            if (item == null) return Res.error(404, "ItemNotFound", "no item " + r.p("cartItemId"));
            arr(c, "items").remove(item);
            return Res.json(render(st, c));
        }));
        s.on("POST", DALRONO, "carts/{cartId}/bookWith", r -> withCart(st, r, c -> {
            JsonObject b = r.jsonObject();
            JsonObject p = new JsonObject();
            p.add("serviceCartId", b.get("serviceCartItemId") != null ? b.get("serviceCartItemId") : b.get("serviceCartId"));
            p.add("bookWith", b.get("bookWith"));
            arr(c, "purchaseItems").add(p);
            return Res.json(render(st, c));
        }));
        s.on("POST", DALRONO, "carts/{cartId}/discounts", r -> withCart(st, r, c -> {
            String code = str(r.jsonObject(), "promoCode");
            JsonObject d = null;
            for (JsonObject x : st.all("discounts")) if (eq(x, "code", code) && eq(x, "siteId", str(c, "siteId"))) d = x;
            if (d == null) return cartError(st, c, 400, "InvalidCartDiscount", "unknown promo code " + code);
            JsonObject cd = new JsonObject();
            cd.addProperty("id", "discount-" + code);
            cd.addProperty("discountType", "PromoCode");
            cd.addProperty("promoCode", code);
            cd.add("percent", d.get("percent"));
            arr(c, "discounts").add(cd);
            return Res.json(render(st, c));
        }));
        s.on("DELETE", DALRONO, "carts/{cartId}/discounts/{discountId}", r -> withCart(st, r, c ->
                removeById(st, c, "discounts", r.p("discountId"))));
        s.on("POST", DALRONO, "carts/{cartId}/giftCards", r -> withCart(st, r, c -> {
            JsonObject b = r.jsonObject();
            String code = str(b, "giftCardNumber") != null ? str(b, "giftCardNumber") : str(b, "code");
            JsonObject g = st.byId("giftCards", code);
            if (g == null) return cartError(st, c, 400, "GiftCardNotFound", "no gift card " + code);
            if (dbl(g, "balance") <= 0) return cartError(st, c, 422, "GiftCardInsufficientFunds", "no balance left");
            JsonObject cg = new JsonObject();
            cg.addProperty("id", "giftcard-" + code);
            cg.addProperty("code", code);
            arr(c, "giftCards").add(cg);
            return Res.json(render(st, c));
        }));
        s.on("DELETE", DALRONO, "carts/{cartId}/giftCards/{giftCardId}", r -> withCart(st, r, c ->
                removeById(st, c, "giftCards", r.p("giftCardId"))));
        s.on("POST", DALRONO, "carts/{cartId}/paymentMethods", r -> withCart(st, r, c -> {
            JsonObject b = r.jsonObject();
            String id = str(b, "paymentMethodId") != null ? str(b, "paymentMethodId")
                    : str(b, "standardIdPaymentMethod") != null ? str(b, "standardIdPaymentMethod") : str(b, "id");
            JsonObject pm = st.byId("paymentMethods", id);
            if (pm == null || !eq(pm, "userId", str(c, "userId"))) {
                return cartError(st, c, 400, "PaymentCardNotOwned", "unknown payment method " + id);
            }
            JsonObject sel = new JsonObject();
            sel.addProperty("id", id);
            sel.add("method", pm.get("type"));
            arr(c, "selectedPaymentMethods").add(sel);
            if (b.has("paymentRedirectUrl")) c.add("paymentAuthenticationRedirectUrl", b.get("paymentRedirectUrl"));
            return Res.json(render(st, c));
        }));
        s.on("DELETE", DALRONO, "carts/{cartId}/paymentMethods/{paymentMethodId}", r -> withCart(st, r, c ->
                removeById(st, c, "selectedPaymentMethods", r.p("paymentMethodId"))));
        s.on("POST", DALRONO, "carts/{cartId}/guests", r -> withCart(st, r, c -> {
            JsonObject g = new JsonObject();
            g.addProperty("id", "guest-" + st.newId());
            g.addProperty("guestType", "Guest");
            g.add("identity", null);
            g.add("name", r.jsonObject().get("name"));
            arr(c, "guests").add(g);
            return Res.json(render(st, c));
        }));
        s.on("PUT", DALRONO, "carts/{cartId}/guests/{guestId}", r -> withCart(st, r, c -> {
            JsonObject g = byId(arr(c, "guests"), r.p("guestId"));
            if (g == null) return Res.error(404, "GuestNotFound", "no guest " + r.p("guestId"));
            JsonObject b = r.jsonObject();
            if (b.has("guestType")) g.add("guestType", b.get("guestType"));
            if (b.has("identity")) g.add("identity", b.get("identity"));
            if (b.has("userIdentifier")) g.add("identity", b.get("userIdentifier"));
            if (b.has("name")) g.add("name", b.get("name"));
            return Res.json(render(st, c));
        }));
        s.on("DELETE", DALRONO, "carts/{cartId}/guests/{guestId}", r -> withCart(st, r, c ->
                removeById(st, c, "guests", r.p("guestId"))));
        s.on("POST", DALRONO, "carts/{cartId}/guestItems", r -> withCart(st, r, c -> {
            JsonObject b = r.jsonObject();
            JsonArray actions = b.has("actions") && b.get("actions").isJsonArray() ? b.getAsJsonArray("actions") : new JsonArray();
            if (actions.size() == 0) actions.add(b);
            for (JsonElement e : actions) {
                JsonObject a = e.getAsJsonObject();
                String itemId = str(a, "cartItemId");
                String guestId = str(a, "guestId");
                JsonArray gi = arr(c, "guestItems");
                for (int i = gi.size() - 1; i >= 0; i--) {
                    if (eq(gi.get(i).getAsJsonObject(), "cartItemId", itemId)) gi.remove(i);
                }
                if (!"Unassign".equalsIgnoreCase(str(a, "action")) && guestId != null) {
                    JsonObject link = new JsonObject();
                    link.addProperty("guestId", guestId);
                    link.addProperty("cartItemId", itemId);
                    gi.add(link);
                }
            }
            return Res.json(render(st, c));
        }));
        s.on("POST", DALRONO, "carts/{cartId}/contracts/{cartItemId}/sign", r -> withCart(st, r, c -> {
            JsonObject item = item(c, r.p("cartItemId"));
            if (item == null) return Res.error(404, "ItemNotFound", "no item " + r.p("cartItemId"));
            item.addProperty("agreementTermsAccepted", true);
            item.addProperty("signed", true);
            // the multipart signatureImage part: the contract's document records that the image came
            JsonObject document = byId(arr(c, "documents"), r.p("cartItemId"), "cartItemId");
            if (document != null && r.body != null && r.body.contains("signatureImage")) {
                JsonObject signature = new JsonObject();
                signature.addProperty("imageUploaded", true);
                document.add("contractSignature", signature);
                document.addProperty("status", "Signed");
            }
            return Res.json(render(st, c));
        }));
        s.on("POST", DALRONO, "carts/{cartId}/contracts/{cartItemId}/confirmation-screenshots", r -> withCart(st, r, c -> Res.json(render(st, c))));
        s.on("POST", DALRONO, "carts/{cartId}/checkout", r -> withCart(st, r, c -> checkout(st, c, r.jsonObject())));
        s.on("POST", DALRONO, "carts/{cartId}/cancelCheckout", r -> withCart(st, r, c -> {
            c.addProperty("status", "CheckoutProcessingCancelled");
            return Res.json(render(st, c));
        }));
        s.on("POST", DALRONO, "carts/{cartId}/resumeCheckout", r -> withCart(st, r, c -> checkout(st, c, new JsonObject())));
        s.on("POST", DALRONO, "carts/{cartId}/updateCheckoutStatus", r -> withCart(st, r, c -> {
            // the purchase and the bookings are done at checkout; the next status read finds processing complete
            if (eq(c, "status", "PurchaseFinalized") || eq(c, "status", "BookingsComplete")) c.addProperty("status", "ProcessingComplete");
            return Res.json(render(st, c));
        }));
    }

    // ---- catalogue renderers ----

    static JsonObject pricingOption(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p, "id"));
        o.add("name", p.get("name"));
        o.addProperty("type", "PricingOption");
        o.add("description", p.get("description"));
        o.add("price", p.get("price"));
        o.add("memberPrice", p.get("price"));
        o.add("initialCredits", p.get("sessions"));
        o.addProperty("durationType", "Days");
        o.add("durationValue", p.get("days"));
        o.addProperty("activationType", "OnPurchase");
        o.add("programType", p.get("kind"));
        o.add("categoryId", p.get("categoryId"));
        o.add("isAutopay", p.get("autopay"));
        o.add("serviceIds", p.get("serviceIds"));
        o.add("siteId", p.get("siteId"));
        return o;
    }

    /** A contract under the id the cart names it by: its price billed every month from the purchase date until cancelled. */
    static JsonObject contractOption(JsonObject p, String id) {
        JsonObject o = pricingOption(p);
        o.addProperty("id", id);
        o.addProperty("type", "Contract");
        JsonObject price = new JsonObject();
        price.add("full", p.get("price"));
        price.add("discounted", p.get("price"));
        JsonObject pricing = new JsonObject();
        pricing.add("initial", price);
        pricing.add("recurring", price);
        JsonObject schedule = new JsonObject();
        schedule.addProperty("configuration", "Continuous");
        schedule.addProperty("interval", "Month");
        schedule.addProperty("intervalCount", 1);
        schedule.addProperty("autoRenew", true);
        JsonObject policies = new JsonObject();
        policies.add("pricing", pricing);
        policies.add("billingSchedule", schedule);
        JsonObject start = new JsonObject();
        start.addProperty("mode", "PurchaseDate");
        JsonObject details = new JsonObject();
        details.add("start", start);
        details.add("agreementTerms", p.get("contractTerms"));
        details.add("contractPolicies", policies);
        o.add("details", details);
        return o;
    }

    static boolean isActive(JsonObject p) {
        boolean notExpired = !p.has("expires") || !LocalDate.parse(str(p, "expires")).isBefore(LocalDate.now());
        boolean left = !p.has("remaining") || p.get("remaining").isJsonNull() || num(p, "remaining") > 0;
        return notExpired && left;
    }

    static JsonObject passJson(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.add("name", p.get("name"));
        o.add("siteId", p.get("siteId"));
        o.add("pricingOptionId", p.get("pricingOptionId"));
        o.add("programType", p.get("kind"));
        o.add("remaining", p.get("remaining"));
        o.add("count", p.get("count"));
        o.add("purchaseDate", p.get("purchased"));
        o.add("activationDate", p.get("purchased"));
        o.add("expirationDate", p.get("expires"));
        o.addProperty("isActive", isActive(p));
        o.addProperty("isUnlimited", !p.has("remaining") || p.get("remaining").isJsonNull());
        return o;
    }

    /**
     * A pass as the Connect user passes list it (Pass): productId is its pricing option, dates are ISO
     * local date-times, programId the program of the classes the pricing option pays for.
     */
    static JsonObject connectPass(Store st, JsonObject user, JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.add("productId", p.get("pricingOptionId"));
        o.add("name", p.get("name"));
        String purchased = Store.iso(LocalDate.parse(str(p, "purchased")).atStartOfDay());
        o.addProperty("expirationDate", p.has("expires") ? Store.iso(LocalDate.parse(str(p, "expires")).atTime(23, 59, 59)) : "9999-12-31T23:59:59");
        o.addProperty("activatedDate", purchased);
        o.addProperty("paymentDate", purchased);
        o.addProperty("isUnlimited", !p.has("remaining") || p.get("remaining").isJsonNull());
        o.add("sessionsRemaining", p.get("remaining"));
        o.add("totalSessions", p.get("count"));
        JsonObject program = null;
        for (JsonObject c : st.all("classes")) {
            if (Store.arrHas(arr(c, "pricingOptionIds"), str(p, "pricingOptionId"))) {
                program = c;
                break;
            }
        }
        o.add("programId", program == null ? null : program.get("programId"));
        o.add("programType", p.get("kind"));
        JsonObject site = st.byId("sites", str(p, "siteId"));
        o.add("siteName", site == null ? null : site.get("name"));
        o.add("siteId", p.get("siteId"));
        o.add("clientId", user.get("clientId"));
        return o;
    }

    // ---- carts ----

    interface CartHandler {
        Res handle(JsonObject cart) throws Exception;
    }

    /** Carts belong to the signed-in user; without a token the client is challenged (Ktor sends its bearer then). */
    static Res withCart(Store st, Req r, CartHandler h) throws Exception {
        JsonObject user = r.user(st);
        if (user == null) return challenge();
        JsonObject c = st.byId("carts", r.p("cartId"));
        if (c == null || !eq(c, "userId", str(user, "id"))) return Res.error(404, "CartNotFound", "no cart " + r.p("cartId"));
        c.addProperty("updatedAt", Store.iso(LocalDateTime.now()));
        return h.handle(c);
    }

    static Res challenge() {
        Res res = Res.error(401, "Unauthorized", "bearer token required");
        res.headers.put("WWW-Authenticate", "Bearer realm=\"stub\"");
        return res;
    }

    static Res createCart(Store st, Req r) {
        JsonObject user = r.user(st);
        if (user == null) return challenge();
        JsonObject b = r.jsonObject();
        String locationId = str(b, "locationId");
        JsonObject loc = locationByAnyId(st, locationId);
        if (loc == null) return Res.error(400, "LocationNotFound", "no location " + locationId);
        JsonObject c = new JsonObject();
        c.addProperty("id", "cart-" + st.newId());
        c.add("userId", user.get("id"));
        c.addProperty("locationId", locationId);
        c.add("siteId", loc.get("siteId"));
        c.add("gymId", loc.get("id"));
        c.addProperty("createdAt", Store.iso(LocalDateTime.now()));
        c.addProperty("expiresAt", Store.iso(LocalDateTime.now().plusHours(1)));
        c.addProperty("status", "Active");
        st.add("carts", c);
        return Res.json(201, render(st, c));
    }

    /** A location by gym id, "loc-<gymId>" or "<siteId>-<locationId>". */
    static JsonObject locationByAnyId(Store st, String id) {
        if (id == null) return null;
        String[] sid = ConsumerRoutes.parts(id);
        if (sid != null) {
            for (JsonObject loc : st.all("locations")) {
                if (eq(loc, "siteId", sid[1]) && eq(loc, "locationId", sid[2])) return loc;
            }
            return null;
        }
        String plain = id.replaceFirst("^loc[-_:]", "");
        for (JsonObject loc : st.all("locations")) {
            if (eq(loc, "id", plain) || (str(loc, "siteId") + "-" + str(loc, "locationId")).equals(plain)) return loc;
        }
        return null;
    }

    /** The source id of a standard id ("std-Model-business-id") or of a prefixed id ("po-501"). */
    static String plainId(String id) {
        if (id == null) return null;
        String[] p = ConsumerRoutes.parts(id);
        return p != null ? p[2] : id.replaceFirst("^[a-z]+[-_:]", "");
    }

    static JsonObject item(JsonObject c, String id) {
        return byId(arr(c, "items"), id, "cartItemId");
    }

    static JsonObject byId(JsonArray a, String id) {
        return byId(a, id, "id");
    }

    static JsonObject byId(JsonArray a, String id, String field) {
        for (JsonElement e : a) if (eq(e.getAsJsonObject(), field, id)) return e.getAsJsonObject();
        return null;
    }

    static Res removeById(Store st, JsonObject c, String field, String id) {
        JsonObject x = byId(arr(c, field), id);
        if (x == null) return Res.error(404, "NotFound", "no " + field + " " + id);
        arr(c, field).remove(x);
        return Res.json(render(st, c));
    }

    static Res cartError(Store st, JsonObject c, int status, String type, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("code", type);
        o.addProperty("title", type);
        o.addProperty("message", message);
        o.addProperty("detail", message);
        o.addProperty("status", status);
        o.add("cart", render(st, c));
        return Res.json(status, o);
    }

    /** Adds a pricing option, class instance, appointment service, contract or course schedule item. */
    static Res addItem(Store st, JsonObject c, JsonObject b) {
        JsonObject item = new JsonObject();
        item.addProperty("cartItemId", "citem-" + st.newId());
        if (b.has("pricingOptionId")) {
            JsonObject p = st.byId("pricingOptions", plainId(str(b, "pricingOptionId")));
            if (p == null || !eq(p, "siteId", str(c, "siteId"))) {
                return cartError(st, c, 400, "ItemNotPurchasable", "no pricing option " + str(b, "pricingOptionId"));
            }
            item.addProperty("itemType", "PricingOption");
            // under the id the client named it by (the appointment's purchase options are "po-" ids)
            item.add("pricingOptionId", b.get("pricingOptionId"));
            item.addProperty("quantity", b.has("quantity") ? b.get("quantity").getAsInt() : 1);
        } else if (b.has("classInstanceId")) {
            JsonObject cl = st.byId("classes", plainId(str(b, "classInstanceId")));
            if (cl == null) return cartError(st, c, 400, "ItemNotPurchasable", "no class " + str(b, "classInstanceId"));
            for (JsonElement e : arr(c, "items")) {
                if (eq(e.getAsJsonObject(), "classInstanceId", str(cl, "id"))) {
                    return cartError(st, c, 400, "ItemAlreadyInCart", "the class is already in the cart");
                }
            }
            item.addProperty("itemType", "ClassInstance");
            item.addProperty("classInstanceId", str(cl, "id"));
            item.add("spotNumber", b.get("spotNumber"));
            item.add("waitlist", b.get("waitlist"));
        } else if (b.has("appointmentServiceId")) {
            JsonObject sv = st.byId("services", plainId(str(b, "appointmentServiceId")));
            if (sv == null) return cartError(st, c, 400, "ItemNotPurchasable", "no service " + str(b, "appointmentServiceId"));
            item.addProperty("itemType", "AppointmentService");
            item.addProperty("appointmentServiceId", str(sv, "id"));
            item.addProperty("staffSpecificationId", plainId(str(b, "staffSpecificationId")));
            item.add("staffRequested", b.get("staffRequested"));
            item.add("startDateTime", b.get("startDateTime"));
            item.add("addOns", b.has("addons") && b.get("addons").isJsonArray() ? b.get("addons") : new JsonArray());
            item.add("notes", b.get("notes"));
        } else if (b.has("contractId")) {
            // a contract is an autopay pricing option; its terms come with it as a document to sign
            JsonObject p = st.byId("pricingOptions", plainId(str(b, "contractId")));
            if (p == null || !eq(p, "siteId", str(c, "siteId")) || !Store.bool(p, "autopay")) {
                return cartError(st, c, 400, "ItemNotPurchasable", "no contract " + str(b, "contractId"));
            }
            item.addProperty("itemType", "Contract");
            item.add("contractId", b.get("contractId"));
            item.add("pricingOptionId", b.get("contractId"));
            item.addProperty("agreementTermsAccepted", false);
            JsonObject document = new JsonObject();
            document.add("cartItemId", item.get("cartItemId"));
            document.addProperty("documentType", "ContractAcceptance");
            JsonObject details = new JsonObject();
            details.add("terms", p.get("contractTerms"));
            document.add("contractDetails", details);
            document.addProperty("status", "Pending");
            arr(c, "documents").add(document);
        } else if (b.has("courseScheduleId")) {
            item.addProperty("itemType", "CourseSchedule");
            item.add("courseScheduleId", b.get("courseScheduleId"));
            item.add("selectedInstances", b.has("selectedInstances") && b.get("selectedInstances").isJsonArray()
                    ? b.get("selectedInstances") : new JsonArray());
        } else {
            return cartError(st, c, 400, "InvalidItem", "unknown item");
        }
        arr(c, "items").add(item);
        // each add-on of an appointment is a cart item of its own, linked to its service item
        for (JsonElement a : b.has("appointmentServiceId") ? arr(item, "addOns") : new JsonArray()) {
            JsonObject addOn = new JsonObject();
            addOn.addProperty("cartItemId", "citem-" + st.newId());
            addOn.addProperty("itemType", "AppointmentAddOn");
            addOn.addProperty("appointmentServiceId", plainId(a.getAsString()));
            arr(c, "items").add(addOn);
            JsonObject link = new JsonObject();
            link.add("addonCartItemId", addOn.get("cartItemId"));
            link.add("serviceCartItemId", item.get("cartItemId"));
            arr(c, "addonServices").add(link);
        }
        if (b.has("guestId") && !b.get("guestId").isJsonNull()) {
            JsonObject link = new JsonObject();
            link.add("guestId", b.get("guestId"));
            link.add("cartItemId", item.get("cartItemId"));
            arr(c, "guestItems").add(link);
        }
        return Res.json(render(st, c));
    }

    static double itemPrice(Store st, JsonObject item) {
        if (eq(item, "itemType", "PricingOption")) {
            JsonObject p = st.byId("pricingOptions", plainId(str(item, "pricingOptionId")));
            return p == null ? 0 : dbl(p, "price") * Math.max(1, num(item, "quantity"));
        }
        if (eq(item, "itemType", "Contract")) {
            // its first month's payment, due on the purchase date (where contractOption starts it)
            JsonObject p = st.byId("pricingOptions", plainId(str(item, "contractId")));
            return p == null ? 0 : dbl(p, "price");
        }
        return 0;
    }

    static double subTotal(Store st, JsonObject c) {
        double sum = 0;
        for (JsonElement e : arr(c, "items")) sum += itemPrice(st, e.getAsJsonObject());
        return sum;
    }

    static double discount(Store st, JsonObject c, double subTotal) {
        double percent = 0;
        for (JsonElement e : arr(c, "discounts")) percent += dbl(e.getAsJsonObject(), "percent");
        return Math.round(subTotal * Math.min(100, percent)) / 100.0;
    }

    static double giftCardBalance(Store st, JsonObject c) {
        double sum = 0;
        for (JsonElement e : arr(c, "giftCards")) {
            JsonObject g = st.byId("giftCards", str(e.getAsJsonObject(), "code"));
            if (g != null) sum += dbl(g, "balance");
        }
        return sum;
    }

    /** The cart as DalronoCart: items, totals, reference details and validation errors. */
    static JsonObject render(Store st, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "locationId", "createdAt", "updatedAt", "expiresAt", "status",
                "paymentAuthenticationCallbackUrl", "paymentAuthenticationRedirectUrl", "purchaseResult"}) {
            o.add(k, c.get(k));
        }
        for (String k : new String[] {"items", "purchaseItems", "guests", "guestItems", "discounts", "giftCards",
                "selectedPaymentMethods", "bookingsResult", "documents", "addonServices"}) {
            o.add(k, arr(c, k).deepCopy());
        }
        // a pricing option bought is a purchase item too (bookWith: its cart item; it books no service item)
        for (JsonElement e : arr(c, "items")) {
            if (!eq(e.getAsJsonObject(), "itemType", "PricingOption")) continue;
            JsonObject purchase = new JsonObject();
            purchase.add("bookWith", e.getAsJsonObject().get("cartItemId"));
            o.getAsJsonArray("purchaseItems").add(purchase);
        }
        o.addProperty("version", "2");
        double sub = subTotal(st, c);
        double disc = discount(st, c, sub);
        double net = sub - disc;
        double gift = Math.min(net, giftCardBalance(st, c));
        JsonObject totals = new JsonObject();
        totals.addProperty("subTotal", sub);
        totals.addProperty("totalDiscount", disc);
        totals.addProperty("netTotal", net);
        totals.addProperty("totalTax", 0.0);
        totals.addProperty("totalFee", 0.0);
        totals.addProperty("total", net);
        totals.addProperty("amountRemaining", Math.max(0, net - gift));
        // what each payment source pays: the gift cards first, the selected payment method the rest
        JsonArray sources = new JsonArray();
        double left = net;
        for (String k : new String[] {"giftCards", "selectedPaymentMethods"}) {
            for (JsonElement e : arr(c, k)) {
                JsonObject g = k.equals("giftCards") ? st.byId("giftCards", str(e.getAsJsonObject(), "code")) : null;
                double used = k.equals("giftCards") ? (g == null ? 0 : Math.min(left, dbl(g, "balance"))) : left;
                left -= used;
                JsonObject source = new JsonObject();
                source.add("sourceId", e.getAsJsonObject().get("id"));
                source.addProperty("type", k.equals("giftCards") ? "GiftCard" : "PaymentMethod");
                source.addProperty("consumptionAmount", used);
                sources.add(source);
            }
        }
        JsonObject details = new JsonObject();
        details.add("paymentSources", sources);
        totals.add("details", details);
        o.add("totals", totals);

        JsonObject ref = new JsonObject();
        JsonObject loc = st.byId("locations", str(c, "gymId"));
        // DalroNo's BusinessLocation shape (address and locale details as objects)
        JsonObject businessLocation = new JsonObject();
        if (loc != null) {
            for (JsonElement e : ConsumerRoutes.locations(st, str(loc, "siteId"), false)) {
                if (eq(e.getAsJsonObject(), "locationId", str(loc, "locationId"))) businessLocation = e.getAsJsonObject();
            }
        }
        ref.add("location", businessLocation);
        JsonArray pos = new JsonArray();
        JsonArray services = new JsonArray();
        JsonArray staff = new JsonArray();
        JsonArray bookabilities = new JsonArray();
        JsonArray servicePricingOptions = new JsonArray();
        JsonArray servicePasses = new JsonArray();
        JsonArray appointmentPasses = new JsonArray();
        JsonObject user = st.account(str(c, "userId"));
        for (JsonElement e : arr(c, "items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("pricingOptionId") && !item.has("contractId")) {
                JsonObject p = st.byId("pricingOptions", plainId(str(item, "pricingOptionId")));
                if (p != null) {
                    // under the item's id for it, so the client finds it
                    JsonObject po = pricingOption(p);
                    po.add("id", item.get("pricingOptionId"));
                    pos.add(po);
                }
            }
            if (item.has("contractId")) {
                JsonObject p = st.byId("pricingOptions", plainId(str(item, "contractId")));
                if (p != null) pos.add(contractOption(p, str(item, "contractId")));
            }
            if (item.has("appointmentServiceId")) {
                JsonObject found = st.byId("services", str(item, "appointmentServiceId"));
                JsonObject sv = found != null ? found : ConsumerRoutes.addOn(st, str(item, "appointmentServiceId"));
                if (sv != null) services.add(AppointmentRoutes.serviceJson(sv));
                JsonObject sf = st.byId("staff", str(item, "staffSpecificationId"));
                if (sf != null) staff.add(Routes.staff(sf));
                if (sv != null) {
                    // the service's purchase options and the client's passes for it, under DalroNo's id prefixes
                    JsonArray poIds = new JsonArray();
                    for (JsonElement poId : arr(sv, "pricingOptionIds")) {
                        JsonObject p = st.byId("pricingOptions", poId.getAsString());
                        if (p == null) continue;
                        JsonObject po = pricingOption(p);
                        po.addProperty("id", "po-" + str(p, "id"));
                        pos.add(po);
                        poIds.add("po-" + str(p, "id"));
                    }
                    JsonArray passIds = new JsonArray();
                    for (JsonObject p : st.where("passes", p -> user != null && eq(p, "userId", str(user, "id")) && eq(p, "kind", "appointment")
                            && isActive(p) && (!p.has("serviceIds") || Store.arrHas(arr(p, "serviceIds"), str(sv, "id"))))) {
                        JsonObject pass = passJson(p);
                        pass.addProperty("id", "pass-" + str(p, "id"));
                        appointmentPasses.add(pass);
                        passIds.add("pass-" + str(p, "id"));
                    }
                    JsonObject spo = new JsonObject();
                    spo.add("serviceId", sv.get("id"));
                    spo.add("cartItemId", item.get("cartItemId"));
                    spo.add("pricingOptions", poIds);
                    servicePricingOptions.add(spo);
                    JsonObject sp = spo.deepCopy();
                    sp.remove("pricingOptions");
                    sp.add("passes", passIds);
                    servicePasses.add(sp);
                    JsonObject b = new JsonObject();
                    b.add("cartItemId", item.get("cartItemId"));
                    b.addProperty("bookabilityStatus", passIds.size() > 0 ? "Bookable" : "PaymentRequired");
                    bookabilities.add(b);
                }
            }
            if (item.has("classInstanceId")) {
                JsonObject cl = st.byId("classes", str(item, "classInstanceId"));
                JsonObject b = new JsonObject();
                b.add("cartItemId", item.get("cartItemId"));
                boolean covered = cl != null && user != null && ClassRoutes.usablePass(st, user, str(cl, "siteId"), "class") != null;
                boolean inCart = arr(c, "purchaseItems").size() > 0 || pos.size() > 0;
                boolean full = cl != null && ClassRoutes.booked(cl) >= num(cl, "capacity");
                String status = cl == null ? "Unavailable" : full ? (Store.bool(item, "waitlist") ? "Waitlistable" : "OnlineCapacityReached")
                        : covered || inCart ? "Bookable" : "PaymentRequired";
                b.addProperty("bookabilityStatus", status);
                b.addProperty("classBookabilityReason", covered ? "BookableWithPassOnFile" : "BookableUnpaid");
                b.addProperty("totalSelectedInstances", 1);
                b.addProperty("totalCreditsCount", 1);
                bookabilities.add(b);
                if (cl != null) {
                    for (JsonElement poId : arr(cl, "pricingOptionIds")) {
                        JsonObject p = st.byId("pricingOptions", poId.getAsString());
                        if (p != null) pos.add(pricingOption(p));
                    }
                }
            }
            if (item.has("courseScheduleId")) {
                // a course is booked with a class pass of the client's at the site, else it needs paying
                JsonObject pass = user == null ? null : ClassRoutes.usablePass(st, user, str(c, "siteId"), "class");
                JsonObject sp = new JsonObject();
                sp.add("cartItemId", item.get("cartItemId"));
                JsonArray passIds = new JsonArray();
                if (pass != null) passIds.add(str(pass, "id"));
                sp.add("passes", passIds);
                servicePasses.add(sp);
                JsonObject b = new JsonObject();
                b.add("cartItemId", item.get("cartItemId"));
                b.addProperty("bookabilityStatus", pass != null ? "Bookable" : "PaymentRequired");
                bookabilities.add(b);
            }
        }
        ref.add("pricingOptions", pos);
        ref.add("servicePricingOptions", servicePricingOptions);
        ref.add("servicePasses", servicePasses);
        ref.add("services", services);
        ref.add("staff", staff);
        ref.add("bookabilities", bookabilities);
        JsonArray passes = new JsonArray();
        JsonArray cpm = new JsonArray();
        if (user != null) {
            for (JsonObject p : st.where("passes", p -> eq(p, "userId", str(user, "id")) && eq(p, "siteId", str(c, "siteId")) && isActive(p))) {
                passes.add(passJson(p));
            }
            for (JsonObject pm : st.where("paymentMethods", p -> eq(p, "userId", str(user, "id")))) {
                JsonObject m = new JsonObject();
                m.add("id", pm.get("id"));
                m.add("method", pm.get("type"));
                JsonObject d = new JsonObject();
                d.add("brand", pm.get("brand"));
                d.add("last4", pm.get("last4"));
                d.add("expMonth", pm.get("expMonth"));
                d.add("expYear", pm.get("expYear"));
                // the same under the names DalroNo's ClientPaymentMethod details use
                d.add("cardType", pm.get("brand"));
                d.add("lastFour", pm.get("last4"));
                d.addProperty("expirationMonth", str(pm, "expMonth"));
                d.addProperty("expirationYear", str(pm, "expYear"));
                d.addProperty("onFileAtBusiness", true);
                m.add("details", d);
                cpm.add(m);
            }
        }
        passes.addAll(appointmentPasses);
        ref.add("passes", passes);
        ref.add("clientPaymentMethods", cpm);
        JsonArray accepted = new JsonArray();
        JsonObject card = new JsonObject();
        card.addProperty("method", "CreditCard");
        accepted.add(card);
        for (String brand : new String[] {"Visa", "MasterCard", "AmericanExpress"}) {
            JsonObject named = new JsonObject();
            named.addProperty("method", "CreditCard");
            named.addProperty("name", brand);
            accepted.add(named);
        }
        ref.add("acceptedPaymentMethods", accepted);
        o.add("referenceDetails", ref);

        JsonArray errors = new JsonArray();
        for (JsonElement e : arr(c, "items")) {
            JsonObject item = e.getAsJsonObject();
            if (eq(item, "itemType", "Contract") && !Store.bool(item, "agreementTermsAccepted")) {
                errors.add(validation("item", str(item, "cartItemId"), "ContractTermsNotAccepted", "the contract is not signed"));
            }
        }
        o.add("validationErrors", errors);
        return o;
    }

    static JsonObject validation(String kind, String id, String code, String message) {
        JsonObject v = new JsonObject();
        JsonObject t = new JsonObject();
        t.addProperty("kind", kind);
        t.addProperty("id", id);
        v.add("target", t);
        v.addProperty("code", code);
        v.addProperty("message", message);
        return v;
    }

    /**
     * Charges the amount remaining after gift cards to the selected payment method (refused when
     * none is selected), adds the bought passes, books the cart's classes and appointments and
     * records the purchase.
     */
    static Res checkout(Store st, JsonObject c, JsonObject body) {
        if (!eq(c, "status", "Active") && !eq(c, "status", "CheckoutProcessingCancelled")) {
            return cartError(st, c, 400, "CartNotActive", "the cart is " + str(c, "status"));
        }
        if (arr(c, "items").size() == 0) return cartError(st, c, 400, "CartEmpty", "the cart is empty");
        JsonObject rendered = render(st, c);
        if (rendered.getAsJsonArray("validationErrors").size() > 0) {
            return cartError(st, c, 400, "ValidationFailed", "the cart has validation errors");
        }
        JsonObject totals = rendered.getAsJsonObject("totals");
        double remaining = dbl(totals, "amountRemaining");
        if (remaining > 0 && arr(c, "selectedPaymentMethods").size() == 0) {
            return cartError(st, c, 400, "PaymentMethodRequired", "select a payment method");
        }
        JsonObject user = st.account(str(c, "userId"));
        if (body.has("paymentAuthenticationCallbackUrl")) c.add("paymentAuthenticationCallbackUrl", body.get("paymentAuthenticationCallbackUrl"));

        // gift cards pay first
        double toPay = dbl(totals, "netTotal");
        for (JsonElement e : arr(c, "giftCards")) {
            JsonObject g = st.byId("giftCards", str(e.getAsJsonObject(), "code"));
            if (g == null) continue;
            double used = Math.min(toPay, dbl(g, "balance"));
            g.addProperty("balance", dbl(g, "balance") - used);
            toPay -= used;
        }
        // passes for pricing options
        JsonArray purchased = new JsonArray();
        for (JsonElement e : arr(c, "items")) {
            JsonObject item = e.getAsJsonObject();
            // a contract is its autopay pricing option (addItem keeps its id on the item)
            if (!eq(item, "itemType", "PricingOption") && !eq(item, "itemType", "Contract")) continue;
            JsonObject p = st.byId("pricingOptions", plainId(str(item, "pricingOptionId")));
            for (int i = 0; i < Math.max(1, num(item, "quantity")); i++) addPass(st, user, p);
            JsonObject line = new JsonObject();
            line.add("pricingOptionId", p.get("id"));
            line.add("name", p.get("name"));
            line.add("price", p.get("price"));
            line.add("quantity", item.get("quantity"));
            purchased.add(line);
        }
        // bookings
        JsonArray bookings = new JsonArray();
        for (JsonElement e : arr(c, "items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject result = new JsonObject();
            result.add("cartItemId", item.get("cartItemId"));
            JsonArray errs = new JsonArray();
            if (eq(item, "itemType", "ClassInstance")) {
                JsonObject cl = st.byId("classes", str(item, "classInstanceId"));
                JsonObject link = byId(arr(c, "guestItems"), str(item, "cartItemId"), "cartItemId");
                JsonObject guest = link == null ? null : byId(arr(c, "guests"), str(link, "guestId"));
                String err = bookClass(st, user, cl, Store.bool(item, "waitlist"), guest);
                if (err != null) errs.add(bookingError(err));
            } else if (eq(item, "itemType", "CourseSchedule")) {
                // every coming session of the course
                for (JsonObject cl : ClassRoutes.enrollmentClasses(st, str(c, "siteId"), plainId(str(item, "courseScheduleId")))) {
                    if (Store.bool(cl, "canceled") || !Store.time(cl, "start").isAfter(LocalDateTime.now())) continue;
                    String err = bookClass(st, user, cl, false);
                    if (err != null) errs.add(bookingError(err));
                }
            } else if (eq(item, "itemType", "AppointmentService")) {
                String err = AppointmentRoutes.book(st, user, str(item, "appointmentServiceId"),
                        str(item, "staffSpecificationId"), str(item, "startDateTime"), str(item, "notes"), arr(item, "addOns"));
                if (err != null) errs.add(bookingError(err));
            } else {
                continue;
            }
            result.addProperty("status", errs.size() == 0 ? "Booked" : "Failed");
            result.add("errors", errs);
            bookings.add(result);
        }
        if (purchased.size() > 0 || toPay > 0) {
            JsonObject purchase = new JsonObject();
            purchase.addProperty("id", st.newId());
            purchase.add("userId", user.get("id"));
            purchase.add("siteId", c.get("siteId"));
            purchase.addProperty("date", Store.iso(LocalDateTime.now()));
            purchase.add("items", purchased);
            purchase.addProperty("total", dbl(totals, "netTotal"));
            purchase.addProperty("charged", Math.max(0, toPay));
            JsonArray sel = arr(c, "selectedPaymentMethods");
            purchase.add("paymentMethod", sel.size() > 0 ? sel.get(0).getAsJsonObject().get("id") : null);
            st.add("purchases", purchase);
        }
        c.add("bookingsResult", bookings);
        JsonObject pr = new JsonObject();
        pr.addProperty("status", "Success");
        pr.add("errors", new JsonArray());
        c.add("purchaseResult", pr);
        boolean failed = false;
        for (JsonElement b : bookings) failed |= eq(b.getAsJsonObject(), "status", "Failed");
        c.addProperty("status", failed ? "BookingFailed" : bookings.size() > 0 ? "BookingsComplete" : "PurchaseFinalized");
        return Res.json(render(st, c));
    }

    /** A pass of pricing option [p] bought by [user] today. */
    static JsonObject addPass(Store st, JsonObject user, JsonObject p) {
        JsonObject pass = new JsonObject();
        pass.addProperty("id", st.newId());
        pass.add("userId", user.get("id"));
        pass.add("siteId", p.get("siteId"));
        pass.add("pricingOptionId", p.get("id"));
        pass.add("kind", p.get("kind"));
        pass.add("name", p.get("name"));
        if (p.has("sessions") && !p.get("sessions").isJsonNull()) {
            pass.add("remaining", p.get("sessions"));
            pass.add("count", p.get("sessions"));
        }
        pass.addProperty("purchased", LocalDate.now().toString());
        pass.addProperty("expires", LocalDate.now().plusDays(num(p, "days") == 0 ? 365 : num(p, "days")).toString());
        if (p.has("serviceIds")) pass.add("serviceIds", p.get("serviceIds"));
        return st.add("passes", pass);
    }

    static JsonObject bookingError(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", code);
        return o;
    }

    static String bookClass(Store st, JsonObject user, JsonObject cl, boolean waitlist) {
        return bookClass(st, user, cl, waitlist, null);
    }

    /**
     * Books a class for a user with a usable pass, or for the cart's [guest] of theirs (a visit of the
     * guest's own, on the user's pass); returns an error code or null.
     */
    static String bookClass(Store st, JsonObject user, JsonObject cl, boolean waitlist, JsonObject guest) {
        if (cl == null) return "ClassNotFound";
        JsonObject attendee = user;
        if (guest != null) {
            attendee = new JsonObject();
            attendee.add("id", guest.get("id"));
        }
        if (ClassRoutes.activeVisit(st, attendee, str(cl, "id")) != null) return "AlreadyBooked";
        boolean full = ClassRoutes.booked(cl) >= num(cl, "capacity");
        if (full && !waitlist) return "ClassFull";
        JsonObject pass = ClassRoutes.usablePass(st, user, str(cl, "siteId"), "class");
        if (pass == null) return "NoPaymentOption";
        JsonObject v = new JsonObject();
        v.addProperty("id", st.newId());
        v.add("userId", attendee.get("id"));
        v.add("clientId", user.get("clientId"));
        if (guest != null) v.add("guestName", guest.get("name"));
        v.add("siteId", cl.get("siteId"));
        v.add("locationId", cl.get("locationId"));
        v.addProperty("kind", "class");
        v.add("classId", cl.get("id"));
        v.add("name", cl.get("name"));
        v.add("staffId", cl.get("staffId"));
        v.add("start", cl.get("start"));
        v.add("end", cl.get("end"));
        if (full) {
            v.addProperty("status", "Waitlisted");
            arr(cl, "waitlist").add(str(attendee, "id"));
        } else {
            v.addProperty("status", "Booked");
            v.add("passId", pass.get("id"));
            ClassRoutes.usePass(pass, -1);
            arr(cl, "booked").add(str(attendee, "id"));
        }
        st.add("visits", v);
        return null;
    }
}
