/*
 * Sales (point-of-sale) API part of the server stand-in (stubs/server): the Connect cart that the
 * Volley sales client (CartRequests, base `api/sales`) works on, one open cart per client and site.
 * Items are the site's pricing options and products at the catalogue's price; a promo code takes
 * its percent off; payments are the client's saved cards and gift cards, each consuming an amount.
 * Checkout needs the payments to cover the total, charges them (gift card balances go down), adds a
 * pass per pricing option bought, records the purchase and leaves the cart Finalized until the next
 * item starts a new one. The payments of a cart not yet paid can be cancelled (the QR payment's cancel).
 * A site's alternate payments (seed `alternatePayments`): one paid by QR code (Qris) leaves the cart
 * PaymentAuthorizationPending at checkout with the code (the URL of `sales/qr/{token}`) and its expiry on the payment,
 * until the payer's wallet posts to that URL, which checks the cart out; the others (PayNow, ...) are paid through a
 * payment intent whose page the stand-in serves, and checkout takes them once that page has paid them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.UUID;

import static stubs.server.Routes.API;
import static stubs.server.Routes.accountByAnyId;
import static stubs.server.Store.arr;
import static stubs.server.Store.dbl;
import static stubs.server.Store.eq;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

final class SalesRoutes {

    private SalesRoutes() {
    }

    /** The client's cart; the Connect checkout leaves the user blank for the signed-in one. */
    private static final String USER = "sales/sites/{siteId}/users/{userId?}/";

    interface SalesCartHandler {
        Res handle(JsonObject user, JsonObject cart) throws Exception;
    }

    static void register(StubServer s, Store st) {
        // (VolleySalesApi asks for the signed-in client's cart without a user: the QR payment's polling)
        for (String path : new String[] {USER + "cart", "sales/sites/{siteId}/cart"}) s.on("GET", API, path, r -> withCart(st, r, false, (u, c) -> Res.json(render(st, c))));
        s.on("POST", API, USER + "cart/abandon", r -> withCart(st, r, false, (u, c) -> {
            c.addProperty("state", "Abandoned");
            c.add("abandonReason", r.jsonObject().get("Reason"));
            return Res.json(message(200, "OK"));
        }));
        s.on("POST", API, USER + "cart/items", r -> withCart(st, r, true, (u, c) -> {
            JsonObject b = r.jsonObject();
            String id = str(b, "Id") != null ? str(b, "Id") : str(b, "productId");
            JsonObject source = st.byId("pricingOptions", ShopRoutes.plainId(id));
            String kind = "PricingOption";
            if (source == null || !eq(source, "siteId", r.p("siteId"))) {
                source = st.byId("products", ShopRoutes.plainId(id));
                kind = "Product";
            }
            if (source == null || !eq(source, "siteId", r.p("siteId"))) {
                return Routes.connectError(400, "no catalog item " + id + " at site " + r.p("siteId"));
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", "sitem-" + st.newId());
            item.addProperty("kind", kind);
            item.add("refId", source.get("id"));
            item.add("name", source.get("name"));
            item.add("price", source.get("price"));
            item.addProperty("quantity", b.has("quantity") ? Math.max(1, b.get("quantity").getAsInt()) : 1);
            arr(c, "items").add(item);
            return Res.json(itemJson(st, item));
        }));
        s.on("GET", API, USER + "paymentmethods", r -> withCart(st, r, false, (u, c) -> {
            JsonArray out = new JsonArray();
            for (JsonObject pm : st.where("paymentMethods", p -> eq(p, "userId", str(u, "id")))) out.add(cardJson(pm));
            return Res.json(out);
        }));
        s.on("POST", API, USER + "cart/payments/methods", r -> withCart(st, r, false, (u, c) -> {
            JsonObject b = r.jsonObject();
            String id = str(b, "Id");
            for (JsonElement e : arr(c, "payments")) {
                if (eq(e.getAsJsonObject(), "methodId", id)) return Res.json(paymentJson(st, e.getAsJsonObject()));
            }
            double remaining = Math.max(0, total(st, c) - paid(c));
            JsonObject payment = new JsonObject();
            payment.addProperty("id", "spay-" + st.newId());
            payment.addProperty("methodId", id);
            if (eq(b, "Type", "CreditCard")) {
                JsonObject pm = st.byId("paymentMethods", id);
                if (pm == null || !eq(pm, "userId", str(u, "id"))) return Routes.connectError(400, "unknown payment method " + id);
                payment.addProperty("type", "CreditCard");
            } else if (eq(b, "Type", "GiftCard")) {
                JsonObject g = giftCard(st, b, r.p("siteId"));
                if (g == null) return Routes.connectError(400, "no gift card " + id);
                if (dbl(g, "balance") <= 0) return Routes.connectError(422, "no balance left on gift card " + id);
                payment.addProperty("methodId", str(g, "id"));
                payment.addProperty("type", "GiftCard");
                remaining = Math.min(remaining, dbl(g, "balance"));
            } else if (alternate(st, id, str(b, "Type"), r.p("siteId")) != null) {
                JsonObject a = alternate(st, id, str(b, "Type"), r.p("siteId"));
                payment.addProperty("methodId", str(a, "id"));
                payment.addProperty("type", str(a, "type"));
            } else {
                return Routes.connectError(400, "payment type " + str(b, "Type") + " is not accepted");
            }
            payment.addProperty("amount", cents(remaining));
            arr(c, "payments").add(payment);
            return Res.json(paymentJson(st, payment));
        }));
        // CartRequests.updatePayment: the amount a payment on the cart consumes
        s.on("POST", API, USER + "cart/payments", r -> withCart(st, r, false, (u, c) -> {
            JsonObject b = r.jsonObject();
            JsonObject payment = ShopRoutes.byId(arr(c, "payments"), str(b, "Id"));
            if (payment == null) return Routes.connectError(404, "no payment " + str(b, "Id"));
            JsonObject consumption = b.has("Consumption") && b.get("Consumption").isJsonObject() ? b.getAsJsonObject("Consumption") : new JsonObject();
            double amount = dbl(consumption, "Amount");
            if (amount < 0) return Routes.connectError(400, "a payment amount can't be negative");
            if (eq(payment, "type", "GiftCard")) {
                JsonObject g = st.byId("giftCards", str(payment, "methodId"));
                if (g == null || amount > dbl(g, "balance")) return Routes.connectError(422, "the gift card's balance is too low");
            }
            payment.addProperty("amount", cents(amount));
            return Res.json(paymentJson(st, payment));
        }));
        s.on("DELETE", API, USER + "cart/payments/{paymentId}", r -> withCart(st, r, false, (u, c) -> {
            JsonObject payment = ShopRoutes.byId(arr(c, "payments"), r.p("paymentId"));
            if (payment == null) return Routes.connectError(404, "no payment " + r.p("paymentId"));
            arr(c, "payments").remove(payment);
            return Res.json(message(200, "OK"));
        }));
        // CartRequests.cancelCartPaymentsForUser, cancelCartPayments (the QR payment's cancel): drops the cart's payments unless it is paid
        StubServer.Handler cancel = r -> withCart(st, r, false, (u, c) -> {
            boolean paid = eq(c, "state", "Finalized");
            JsonArray items = new JsonArray();
            for (JsonElement e : arr(c, "payments")) {
                JsonObject item = new JsonObject();
                item.add("PaymentMethodType", e.getAsJsonObject().get("type"));
                item.add("GatewayPaymentId", e.getAsJsonObject().get("id"));
                item.addProperty("PaymentStatus", paid ? "Captured" : "Pending");
                item.addProperty("CancelStatus", paid ? "Failed" : "Succeeded");
                if (paid) item.addProperty("Reason", "the cart is paid");
                items.add(item);
            }
            if (!paid) c.add("payments", new JsonArray());
            if (!paid) c.addProperty("state", "Active");
            JsonObject o = new JsonObject();
            o.add("CartId", c.get("id"));
            o.addProperty("CancelStatus", paid ? "Failed" : "Succeeded");
            o.add("Payments", items);
            return Res.json(o);
        });
        s.on("DELETE", API, USER + "cart/payments", cancel);
        s.on("POST", API, "sales/sites/{siteId}/cart/payments/cancel", cancel);
        s.on("POST", API, USER + "cart/discounts", r -> withCart(st, r, false, (u, c) -> {
            String code = str(r.jsonObject(), "promoCode");
            JsonObject d = null;
            for (JsonObject x : st.all("discounts")) if (eq(x, "code", code) && eq(x, "siteId", r.p("siteId"))) d = x;
            if (d == null) return Routes.connectError(400, "unknown promo code " + code);
            JsonObject applied = ShopRoutes.byId(arr(c, "discounts"), "sdisc-" + str(d, "code"));
            if (applied == null) {
                applied = new JsonObject();
                applied.addProperty("id", "sdisc-" + str(d, "code"));
                applied.add("code", d.get("code"));
                applied.add("percent", d.get("percent"));
                arr(c, "discounts").add(applied);
                settleCards(st, c);
            }
            return Res.json(discountJson(applied));
        }));
        s.on("DELETE", API, USER + "cart/discounts/{discountId}", r -> withCart(st, r, false, (u, c) -> {
            JsonObject d = ShopRoutes.byId(arr(c, "discounts"), r.p("discountId"));
            if (d == null) return Routes.connectError(404, "no discount " + r.p("discountId"));
            arr(c, "discounts").remove(d);
            settleCards(st, c);
            return Res.empty(204);
        }));
        s.on("POST", API, USER + "cart/checkout", r -> withCart(st, r, false, (u, c) -> checkout(st, u, c, s.baseUrl())));
        // CartRequests.createStripeUiPayment: a payment intent for what the cart's alternate payment of that
        // type consumes; its next step is the stand-in's payment page (below), which Stripe.js opens
        s.on("POST", API, USER + "cart/payments/stripe/{type}", r -> withCart(st, r, false, (u, c) -> {
            JsonObject payment = null;
            for (JsonElement e : arr(c, "payments")) if (eq(e.getAsJsonObject(), "type", r.p("type"))) payment = e.getAsJsonObject();
            if (payment == null) return Routes.connectError(400, "no " + r.p("type") + " payment on the cart");
            String id = "pi_" + st.newId();
            JsonObject intent = new JsonObject();
            intent.addProperty("id", id);
            intent.addProperty("clientSecret", id + "_secret_" + java.util.UUID.randomUUID().toString().replace("-", ""));
            intent.add("cartId", c.get("id"));
            intent.add("amount", payment.get("amount"));
            intent.addProperty("type", r.p("type"));
            intent.addProperty("status", "requires_action");
            intent.addProperty("nextActionUrl", (r.exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://") + r.header("Host") + "/stripe/pay/" + id);
            st.add("paymentIntents", intent);
            payment.addProperty("intentId", id);
            JsonObject template = new JsonObject();
            template.addProperty("Type", r.p("type"));
            JsonArray metadata = new JsonArray();
            for (String[] kv : new String[][] {{"PaymentClientSecret", str(intent, "clientSecret")}, {"PublishableKey", "pk_test_stub"}, {"PaymentIntentId", id}}) {
                JsonObject m = new JsonObject();
                m.addProperty("Key", kv[0]);
                m.addProperty("Value", kv[1]);
                metadata.add(m);
            }
            template.add("Metadata", metadata);
            JsonArray templates = new JsonArray();
            templates.add(template);
            JsonObject o = new JsonObject();
            o.add("Templates", templates);
            return Res.json(o);
        }));
        // CartRequests.cancelPaymentIntent: cancels an intent not yet paid (false once it has succeeded)
        s.on("DELETE", API, "sales/sites/{siteId}/payments/intents/{intentId}", r -> {
            if (r.user(st) == null) return Routes.unauthorized();
            JsonObject intent = st.byId("paymentIntents", r.p("intentId"));
            if (intent == null) return Routes.connectError(404, "no payment intent " + r.p("intentId"));
            if (eq(intent, "status", "succeeded")) return Res.json(false);
            intent.addProperty("status", "canceled");
            return Res.json(true);
        });
        // The payment page of an intent (the outside step of a redirect payment): Pay or Cancel settles the
        // intent, and the page then reports its status through the app's "Android" bridge
        s.on("GET", Routes.ROOT, "stripe/pay/{intentId}", r -> {
            JsonObject intent = st.byId("paymentIntents", r.p("intentId"));
            if (intent == null) return Res.error(404, "resource_missing", "no payment intent " + r.p("intentId"));
            return new Res(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>Pay " + str(intent, "amount") + " with "
                    + str(intent, "type") + "</p><form method=\"post\"><button name=\"action\" value=\"pay\">Pay</button>"
                    + "<button name=\"action\" value=\"cancel\">Cancel</button></form></body></html>");
        });
        s.on("POST", Routes.ROOT, "stripe/pay/{intentId}", r -> {
            JsonObject intent = st.byId("paymentIntents", r.p("intentId"));
            if (intent == null) return Res.error(404, "resource_missing", "no payment intent " + r.p("intentId"));
            if (eq(intent, "status", "requires_action")) intent.addProperty("status", "pay".equals(r.form().get("action")) ? "succeeded" : "canceled");
            return new Res(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>" + str(intent, "status")
                    + "</p><script>if (window.Android) Android.onPaymentProcessed('" + str(intent, "status") + "');</script></body></html>");
        });
        // the payer's wallet paying a QR code (its URL): checks out the cart that waits on it
        s.on("POST", API, "sales/qr/{token}", r -> {
            for (JsonObject c : st.all("salesCarts")) {
                for (JsonElement e : arr(c, "payments")) {
                    if (!eq(e.getAsJsonObject(), "qrToken", r.p("token"))) continue;
                    if (!eq(c, "state", "PaymentAuthorizationPending")) return Routes.connectError(409, "the cart is " + str(c, "state"));
                    if (Instant.parse(str(e.getAsJsonObject(), "qrExpiresAt")).isBefore(Instant.now())) return Routes.connectError(410, "the QR code has expired");
                    return finish(st, st.account(str(c, "userId")), c);
                }
            }
            return Routes.connectError(404, "no QR payment " + r.p("token"));
        });
        // CartRequests.fetchGiftCardPaymentMethod: a gift card of the site as a payment method
        s.on("GET", API, "sales/sites/{siteId}/giftcards/{giftCardId}", r -> {
            if (r.user(st) == null) return Routes.unauthorized();
            JsonObject id = new JsonObject();
            id.addProperty("Id", r.p("giftCardId"));
            JsonObject g = giftCard(st, id, r.p("siteId"));
            if (g == null) return Routes.connectError(404, "no gift card " + r.p("giftCardId"));
            return Res.json(giftCardJson(g));
        });
        // CartRequests.addConnectCreditCard: a new card kept for the signed-in client (its number is not kept)
        s.on("POST", API, "sales/sites/{siteId}/paymentmethods/creditcards", r -> {
            JsonObject me = r.user(st);
            if (me == null) return Routes.unauthorized();
            JsonObject b = r.jsonObject();
            String number = str(b, "CardNumber");
            if (number == null || number.length() < 12) return Routes.connectError(400, "invalid card number");
            JsonObject pm = new JsonObject();
            pm.addProperty("id", "pm-" + st.newId());
            pm.add("userId", me.get("id"));
            pm.addProperty("type", "CreditCard");
            pm.add("brand", b.get("CardType"));
            pm.addProperty("last4", number.substring(number.length() - 4));
            pm.add("expMonth", b.get("ExpirationMonth"));
            pm.add("expYear", b.get("ExpirationYear"));
            if (b.has("BillingInfo") && b.get("BillingInfo").isJsonObject()) pm.add("holder", b.getAsJsonObject("BillingInfo").get("Name"));
            st.add("paymentMethods", pm);
            return Res.json(cardJson(pm));
        });
        // CartRequests.fetchCatalogFeedByFilters: the site's catalogue matching the OData filters, kept as a feed to page
        s.on("POST", API, USER + "catalogfeed", r -> {
            if (r.user(st) == null) return Routes.unauthorized();
            JsonObject terms = r.jsonObject().has("filters") && r.jsonObject().get("filters").isJsonObject()
                    ? r.jsonObject().getAsJsonObject("filters").getAsJsonObject("terms") : new JsonObject();
            JsonObject want = new JsonObject();
            for (String k : terms.keySet()) {
                JsonObject t = terms.getAsJsonObject(k);
                for (JsonElement e : t.has("pairs") ? arr(t, "pairs") : single(t)) {
                    want.add(str(e.getAsJsonObject(), "field"), e.getAsJsonObject().get("value"));
                }
            }
            JsonArray items = new JsonArray();
            boolean contracts = eq(want, "HasContract", true);
            for (JsonObject p : st.where("pricingOptions", p -> eq(p, "siteId", r.p("siteId")))) {
                if (contracts ? !p.has("contractTerms") : want.has("ServiceCategoryId") && !eq(p, "categoryId", str(want, "ServiceCategoryId"))) continue;
                items.add(feedEntry(p, p.has("contractTerms")));
            }
            for (JsonObject p : st.where("products", p -> eq(p, "siteId", r.p("siteId")))) {
                if (!contracts && (!want.has("ServiceCategoryId") || eq(p, "categoryId", str(want, "ServiceCategoryId")))) items.add(feedEntry(p, false));
            }
            JsonObject feed = new JsonObject();
            feed.addProperty("id", "feed-" + st.newId());
            feed.add("items", items);
            st.add("catalogFeeds", feed);
            return Res.json(feedPage(feed, r));
        });
        // CartRequests.requestClassCatalogReference: a feed of the pricing options that pay for the class (scheduleItemId)
        s.on("POST", API, USER + "catalogfeed/scheduleitems", r -> {
            if (r.user(st) == null) return Routes.unauthorized();
            JsonObject c = st.byId("classes", str(r.jsonObject(), "scheduleItemId"));
            if (c == null) return Routes.connectError(404, "no class " + str(r.jsonObject(), "scheduleItemId"));
            JsonArray items = new JsonArray();
            for (JsonElement id : arr(c, "pricingOptionIds")) {
                JsonObject p = st.byId("pricingOptions", id.getAsString());
                items.add(feedEntry(p, p.has("contractTerms")));
            }
            JsonObject feed = new JsonObject();
            feed.addProperty("id", "feed-" + st.newId());
            feed.add("items", items);
            st.add("catalogFeeds", feed);
            JsonObject ref = new JsonObject();
            ref.add("CatalogFeedId", feed.get("id"));
            ref.addProperty("ExpiresIn", 600);
            return Res.json(ref);
        });
        // CartRequests.fetchCatalogFeedPage: a further page of a feed made above
        s.on("GET", API, USER + "catalogfeed/{feedId}", r -> {
            if (r.user(st) == null) return Routes.unauthorized();
            JsonObject feed = st.byId("catalogFeeds", r.p("feedId"));
            if (feed == null) return Routes.connectError(404, "no catalog feed " + r.p("feedId"));
            return Res.json(feedPage(feed, r));
        });
    }

    static JsonArray single(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** A pricing option or product as the feed lists it: an item, or a package when it has a contract. */
    static JsonObject feedEntry(JsonObject p, boolean contract) {
        JsonObject item = new JsonObject();
        item.addProperty("Id", str(p, "id"));
        item.add("Name", p.get("name"));
        item.add("SalePrice", p.get("price"));
        String kind = p.has("kind") ? str(p, "kind") : "Retail";
        item.addProperty("ProgramType", Character.toUpperCase(kind.charAt(0)) + kind.substring(1));
        if (p.has("sessions") && !p.get("sessions").isJsonNull()) item.add("SessionCount", p.get("sessions"));
        JsonObject o = new JsonObject();
        if (contract) {
            JsonObject pack = new JsonObject();
            pack.addProperty("Id", str(p, "id"));
            pack.add("Name", p.get("name"));
            pack.addProperty("IsContract", true);
            // a contract is priced by what its autopay charges each month
            JsonObject pricing = new JsonObject();
            pricing.add("AutopayPrice", p.get("price"));
            pack.add("Pricing", pricing);
            JsonArray packItems = new JsonArray();
            packItems.add(item);
            pack.add("Items", packItems);
            o.add("Package", pack);
        } else {
            o.add("Item", item);
        }
        return o;
    }

    static JsonObject feedPage(JsonObject feed, Req r) {
        int skip = r.q("skip") == null ? 0 : Integer.parseInt(r.q("skip"));
        int top = r.q("top") == null ? 100 : Integer.parseInt(r.q("top"));
        JsonArray all = arr(feed, "items");
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(all.size(), skip + top); i++) page.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("CatalogFeedId", feed.get("id"));
        o.addProperty("ExpirationDate", Store.iso(LocalDateTime.now().plusMinutes(10)));
        o.addProperty("Skip", skip);
        o.addProperty("Top", top);
        o.add("Items", page);
        return o;
    }

    /**
     * The signed-in user (who must act for the path's client) and the client's open cart at the
     * site: the last one not abandoned, a new one when there is none or, with [fresh], when the
     * last is finalized.
     */
    static Res withCart(Store st, Req r, boolean fresh, SalesCartHandler h) throws Exception {
        JsonObject me = r.user(st);
        if (me == null) return Routes.unauthorized();
        JsonObject user = r.p("userId") == null || r.p("userId").isEmpty() ? me : accountByAnyId(st, r.p("userId"));
        if (user == null) return Routes.connectError(404, "no client " + r.p("userId"));
        if (!Routes.actsFor(me, user)) return Routes.connectError(403, "not your cart");
        JsonObject cart = null;
        for (JsonObject c : st.where("salesCarts", c -> eq(c, "userId", str(user, "id")) && eq(c, "siteId", r.p("siteId")))) {
            if (!eq(c, "state", "Abandoned")) cart = c;
        }
        if (cart == null || fresh && eq(cart, "state", "Finalized")) {
            cart = new JsonObject();
            cart.addProperty("id", "scart-" + st.newId());
            cart.add("userId", user.get("id"));
            cart.addProperty("siteId", r.p("siteId"));
            cart.addProperty("state", "Active");
            st.add("salesCarts", cart);
        }
        return h.handle(user, cart);
    }

    /** A discount changes the total: the card pays what the gift cards leave of it. */
    static void settleCards(Store st, JsonObject c) {
        double rest = total(st, c);
        for (JsonElement e : arr(c, "payments")) if (eq(e.getAsJsonObject(), "type", "GiftCard")) rest -= dbl(e.getAsJsonObject(), "amount");
        for (JsonElement e : arr(c, "payments")) {
            if (eq(e.getAsJsonObject(), "type", "GiftCard")) continue;
            e.getAsJsonObject().addProperty("amount", cents(Math.max(0, rest)));
            rest = 0;
        }
    }

    static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static double subTotal(JsonObject c) {
        double sum = 0;
        for (JsonElement e : arr(c, "items")) sum += dbl(e.getAsJsonObject(), "price") * Math.max(1, num(e.getAsJsonObject(), "quantity"));
        return sum;
    }

    static double discount(JsonObject c) {
        double percent = 0;
        for (JsonElement e : arr(c, "discounts")) percent += dbl(e.getAsJsonObject(), "percent");
        return cents(subTotal(c) * Math.min(100, percent) / 100);
    }

    static double total(Store st, JsonObject c) {
        return cents(subTotal(c) - discount(c));
    }

    static double paid(JsonObject c) {
        double sum = 0;
        for (JsonElement e : arr(c, "payments")) sum += dbl(e.getAsJsonObject(), "amount");
        return sum;
    }

    /** An alternate payment method (Qris, PayNow, ...) that the site offers, by id or else by type. */
    static JsonObject alternate(Store st, String id, String type, String siteId) {
        JsonObject a = st.byId("alternatePayments", id);
        if (a != null) return eq(a, "siteId", siteId) ? a : null;
        for (JsonObject x : st.where("alternatePayments", x -> eq(x, "siteId", siteId))) if (eq(x, "type", type)) return x;
        return null;
    }

    /** A gift card of the site by the method's id or external id. */
    static JsonObject giftCard(Store st, JsonObject method, String siteId) {
        JsonObject g = st.byId("giftCards", str(method, "Id"));
        if (g == null) g = st.byId("giftCards", str(method, "ExternalId"));
        return g != null && eq(g, "siteId", siteId) ? g : null;
    }

    static JsonObject message(int status, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", status);
        o.addProperty("ReasonPhrase", reason);
        o.addProperty("IsSuccessStatusCode", status < 300);
        return o;
    }

    // ---- renderers (the app's sales models: Cart, CartItem, CartPaymentItem, CartDiscountItem, PaymentMethod) ----

    static JsonObject render(Store st, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("Id", c.get("id"));
        o.add("OrderId", c.get("orderId"));
        o.add("State", c.get("state"));
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(c, "items")) items.add(itemJson(st, e.getAsJsonObject()));
        o.add("Items", items);
        JsonArray discounts = new JsonArray();
        for (JsonElement e : arr(c, "discounts")) discounts.add(discountJson(e.getAsJsonObject()));
        o.add("Discounts", discounts);
        JsonArray payments = new JsonArray();
        double giftCards = 0;
        for (JsonElement e : arr(c, "payments")) {
            payments.add(paymentJson(st, e.getAsJsonObject()));
            if (eq(e.getAsJsonObject(), "type", "GiftCard")) giftCards += dbl(e.getAsJsonObject(), "amount");
        }
        o.add("Payments", payments);
        JsonObject totals = new JsonObject();
        totals.addProperty("Sub", cents(subTotal(c)));
        totals.addProperty("Discount", discount(c));
        totals.addProperty("Tax", 0);
        totals.addProperty("Total", total(st, c));
        totals.addProperty("AmountRemaining", cents(Math.max(0, total(st, c) - paid(c))));
        o.add("Totals", totals);
        o.addProperty("TotalAppliedGiftCardBalance", cents(giftCards));
        JsonObject user = new JsonObject();
        JsonObject account = st.account(str(c, "userId"));
        user.add("Id", account == null ? null : account.get("clientId"));
        JsonObject endUser = new JsonObject();
        endUser.add("User", user);
        o.add("EndUser", endUser);
        return o;
    }

    static JsonObject itemJson(Store st, JsonObject item) {
        JsonObject catalogItem = new JsonObject();
        catalogItem.addProperty("Id", str(item, "refId"));
        catalogItem.add("Name", item.get("name"));
        catalogItem.add("SalePrice", item.get("price"));
        if (eq(item, "kind", "PricingOption")) {
            JsonObject p = st.byId("pricingOptions", str(item, "refId"));
            catalogItem.add("ProgramType", p.get("kind"));
            catalogItem.addProperty("SessionCount", num(p, "sessions"));
        }
        JsonObject pricing = new JsonObject();
        pricing.add("BasePrice", item.get("price"));
        pricing.addProperty("NetPrice", cents(dbl(item, "price") * Math.max(1, num(item, "quantity"))));
        JsonObject o = new JsonObject();
        o.add("Id", item.get("id"));
        o.add("Item", catalogItem);
        o.add("Quantity", item.get("quantity"));
        o.add("Pricing", pricing);
        return o;
    }

    static JsonObject discountJson(JsonObject d) {
        JsonObject properties = new JsonObject();
        properties.add("PromoCode", d.get("code"));
        JsonObject catalogDiscount = new JsonObject();
        catalogDiscount.add("Id", d.get("code"));
        catalogDiscount.add("Name", d.get("code"));
        catalogDiscount.addProperty("DiscountType", "PromoCode");
        catalogDiscount.add("Properties", properties);
        JsonObject o = new JsonObject();
        o.add("Id", d.get("id"));
        o.add("CatalogDiscountItem", catalogDiscount);
        return o;
    }

    static JsonObject cardJson(JsonObject pm) {
        JsonObject o = new JsonObject();
        o.add("Id", pm.get("id"));
        o.addProperty("Type", "CreditCard");
        o.addProperty("Name", str(pm, "brand") + " " + str(pm, "last4"));
        o.add("CardType", pm.get("brand"));
        o.add("CardLastFour", pm.get("last4"));
        o.add("ExpirationMonth", pm.get("expMonth"));
        o.add("ExpirationYear", pm.get("expYear"));
        return o;
    }

    static JsonObject alternateJson(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("Id", a.get("id"));
        o.add("Type", a.get("type"));
        o.add("Name", a.get("name"));
        return o;
    }

    static JsonObject giftCardJson(JsonObject g) {
        JsonObject o = new JsonObject();
        o.add("Id", g.get("id"));
        o.addProperty("Type", "GiftCard");
        o.addProperty("Name", "Gift card");
        o.add("Balance", g.get("balance"));
        o.add("ExternalId", g.get("id"));
        return o;
    }

    static JsonObject paymentJson(Store st, JsonObject payment) {
        JsonObject method;
        if (eq(payment, "type", "GiftCard")) {
            method = giftCardJson(st.byId("giftCards", str(payment, "methodId")));
        } else if (st.byId("alternatePayments", str(payment, "methodId")) != null) {
            method = alternateJson(st.byId("alternatePayments", str(payment, "methodId")));
            method.add("AlternatePaymentQrCode", payment.get("qrCode"));
            method.add("AlternatePaymentExpiryAtUtc", payment.get("qrExpiresAt"));
        } else {
            method = cardJson(st.byId("paymentMethods", str(payment, "methodId")));
        }
        JsonObject consumption = new JsonObject();
        consumption.add("Amount", payment.get("amount"));
        JsonObject o = new JsonObject();
        o.add("Id", payment.get("id"));
        o.add("PaymentMethod", method);
        o.add("Consumption", consumption);
        return o;
    }

    /**
     * Checks the cart out: its payments must cover the total. Gift cards are charged what their
     * payments consume, a pass is added for each pricing option bought and the purchase recorded.
     * An alternate payment gets its QR code first and the cart waits until the code is paid.
     */
    static Res checkout(Store st, JsonObject user, JsonObject c, String baseUrl) {
        if (!eq(c, "state", "Active")) return Routes.connectError(400, "the cart is " + str(c, "state"));
        if (arr(c, "items").size() == 0) return Routes.connectError(400, "the cart is empty");
        double total = total(st, c);
        if (paid(c) < total) return Routes.connectError(400, "the payments don't cover the total of " + total);
        for (JsonElement e : arr(c, "payments")) {
            JsonObject payment = e.getAsJsonObject();
            JsonObject a = st.byId("alternatePayments", str(payment, "methodId"));
            if (a == null || !a.has("qr") || !a.get("qr").getAsBoolean()) continue;
            payment.addProperty("qrToken", UUID.randomUUID().toString());
            payment.addProperty("qrCode", baseUrl + API + "/sales/qr/" + str(payment, "qrToken"));
            payment.addProperty("qrExpiresAt", Instant.now().plus(15, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS).toString());
            c.addProperty("state", "PaymentAuthorizationPending");
            return Res.json(message(200, "OK"));
        }
        return finish(st, user, c);
    }

    /** Charges the cart's payments, adds the passes, records the purchase and finalizes the cart. */
    static Res finish(Store st, JsonObject user, JsonObject c) {
        double total = total(st, c);
        double toCharge = total;
        String card = null;
        for (JsonElement e : arr(c, "payments")) {
            JsonObject payment = e.getAsJsonObject();
            JsonObject a = st.byId("alternatePayments", str(payment, "methodId"));
            if (a != null && !payment.has("qrToken") && !eq(st.byId("paymentIntents", str(payment, "intentId")), "status", "succeeded")) {
                return Routes.connectError(402, "the " + str(payment, "type") + " payment is not paid");
            }
        }
        for (JsonElement e : arr(c, "payments")) {
            JsonObject payment = e.getAsJsonObject();
            double used = Math.min(toCharge, dbl(payment, "amount"));
            toCharge -= used;
            if (eq(payment, "type", "GiftCard")) {
                JsonObject g = st.byId("giftCards", str(payment, "methodId"));
                g.addProperty("balance", cents(dbl(g, "balance") - used));
            } else if (used > 0) {
                card = payment.has("intentId") ? str(payment, "intentId") : str(payment, "methodId");
            }
        }
        JsonArray bought = new JsonArray();
        for (JsonElement e : arr(c, "items")) {
            JsonObject item = e.getAsJsonObject();
            if (eq(item, "kind", "PricingOption")) {
                JsonObject p = st.byId("pricingOptions", str(item, "refId"));
                for (int i = 0; i < Math.max(1, num(item, "quantity")); i++) ShopRoutes.addPass(st, user, p);
            }
            JsonObject line = new JsonObject();
            line.add(eq(item, "kind", "PricingOption") ? "pricingOptionId" : "productId", item.get("refId"));
            line.add("name", item.get("name"));
            line.add("price", item.get("price"));
            line.add("quantity", item.get("quantity"));
            bought.add(line);
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("id", st.newId());
        purchase.add("userId", user.get("id"));
        purchase.add("siteId", c.get("siteId"));
        purchase.addProperty("date", Store.iso(LocalDateTime.now()));
        purchase.add("items", bought);
        purchase.addProperty("total", total);
        purchase.addProperty("charged", total);
        purchase.addProperty("paymentMethod", card);
        st.add("purchases", purchase);
        c.addProperty("orderId", "order-" + purchase.get("id").getAsString());
        c.addProperty("state", "Finalized");
        return Res.json(message(200, "OK"));
    }
}
