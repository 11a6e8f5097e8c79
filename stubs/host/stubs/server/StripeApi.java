/*
 * Stand-in for Stripe's API on https://api.stripe.com (part of BackendServer), as far as stripe-android 6.1.2
 * (card tokens) and stripe-java (charges, charge list/retrieve, refunds) use it here. Accounts are the
 * restaurants' Stripe keys from the state's merchant settings; tokens, charges and refunds are kept in
 * state.stripe, and every charge or refund also becomes a transaction of the restaurant's report.
 * Cards follow Stripe's rules for test cards: Luhn and expiry are checked when tokenising, Stripe's decline
 * test numbers (4000000000000002, ...9995, ...0069, ...) fail the charge with a 402 card_error, others pass.
 */
package stubs.server;

import static stubs.server.BackendServer.*;

import com.google.gson.*;
import java.time.*;
import java.util.*;

final class StripeApi {
    static final Map<String, String[]> DECLINES = Map.of(
            "4000000000000002", new String[]{"card_declined", "generic_decline", "Your card was declined."},
            "4000000000009995", new String[]{"card_declined", "insufficient_funds", "Your card has insufficient funds."},
            "4000000000009987", new String[]{"card_declined", "lost_card", "Your card was declined."},
            "4000000000009979", new String[]{"card_declined", "stolen_card", "Your card was declined."},
            "4100000000000019", new String[]{"card_declined", "fraudulent", "Your card was declined."},
            "4000000000000069", new String[]{"expired_card", "expired_card", "Your card has expired."},
            "4000000000000127", new String[]{"incorrect_cvc", "incorrect_cvc", "Your card's security code is incorrect."},
            "4000000000000119", new String[]{"processing_error", "processing_error", "An error occurred while processing your card. Try again in a little bit."});
    static final Map<String, Integer> MINIMUM = Map.of("gbp", 30, "usd", 50, "eur", 50);
    static final Random RANDOM = new Random();

    static Reply handle(String method, String path, String auth, Map<String, String> f) {
        String key = auth == null ? "" : auth.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(auth.substring(6).trim())).replaceFirst(":.*", "") : auth.replaceFirst("(?i)^Bearer\\s+", "").trim();
        if (key.isEmpty()) return error(401, "invalid_request_error", null, "You did not provide an API key.", null);
        String account = null;
        boolean secret = false;
        for (Map.Entry<String, JsonElement> r : state.getAsJsonObject("restaurants").entrySet()) {
            JsonObject ms = r.getValue().getAsJsonObject().getAsJsonObject("merchantService");
            if (key.equals(s(ms, "stripe_secret_key"))) { account = r.getKey(); secret = true; }
            else if (key.equals(s(ms, "stripe_publishable_key"))) account = r.getKey();
        }
        if (account == null) return error(401, "invalid_request_error", null, "Invalid API Key provided: " + key.replaceAll("(?<=.{8}).(?=.{4})", "*"), null);
        JsonObject stripe = state.getAsJsonObject("stripe");
        boolean live = key.contains("_live_");
        if (method.equals("POST") && path.equals("/v1/tokens")) return token(stripe, account, live, f);
        if (!secret) return error(401, "invalid_request_error", null, "This API call cannot be made with a publishable API key. Please use a secret API key.", null);
        if (method.equals("POST") && path.equals("/v1/charges")) return charge(stripe, account, live, f);
        if (method.equals("POST") && path.equals("/v1/refunds")) return refund(stripe, account, f);
        if (method.equals("GET") && path.equals("/v1/charges")) {
            int limit = f.containsKey("limit") ? (int) num(f.get("limit")) : 10;
            if (limit < 1 || limit > 100) return error(400, "invalid_request_error", null, "Invalid integer: " + f.get("limit"), "limit");
            List<JsonObject> all = owned(stripe, "charges", account);
            Collections.reverse(all);   // newest first
            all.sort(Comparator.comparingLong((JsonObject c) -> c.get("created").getAsLong()).reversed());
            int from = 0;
            if (f.containsKey("starting_after")) for (int i = 0; i < all.size(); i++) if (s(all.get(i), "id").equals(f.get("starting_after"))) from = i + 1;
            JsonArray data = new JsonArray();
            all.stream().skip(from).limit(limit).forEach(data::add);
            return ok(obj("object", "list", "data", data, "has_more", from + limit < all.size(), "url", "/v1/charges"));
        }
        if (method.equals("GET") && path.startsWith("/v1/charges/")) {
            JsonObject c = byId(stripe, "charges", account, path.substring(12));
            return c == null ? error(404, "invalid_request_error", "resource_missing", "No such charge: '" + path.substring(12) + "'", "id") : ok(c);
        }
        return error(404, "invalid_request_error", null, "Unrecognized request URL (" + method + ": " + path + ").", null);
    }

    static Reply token(JsonObject stripe, String account, boolean live, Map<String, String> f) {
        String number = f.getOrDefault("card[number]", "").replaceAll("[\\s-]", ""), cvc = f.getOrDefault("card[cvc]", "");
        int month = (int) num(f.getOrDefault("card[exp_month]", "")), year = (int) num(f.getOrDefault("card[exp_year]", ""));
        if (year < 100) year += 2000;
        if (!luhn(number)) return error(402, "card_error", "incorrect_number", "Your card number is incorrect.", "card[number]");
        if (month < 1 || month > 12) return error(402, "card_error", "invalid_expiry_month", "Your card's expiration month is invalid.", "card[exp_month]");
        if (YearMonth.of(year, month).isBefore(YearMonth.now()))
            return year < Year.now().getValue() ? error(402, "card_error", "invalid_expiry_year", "Your card's expiration year is invalid.", "card[exp_year]")
                    : error(402, "card_error", "invalid_expiry_month", "Your card's expiration month is invalid.", "card[exp_month]");
        if (!cvc.isEmpty() && !cvc.matches("\\d{3,4}")) return error(402, "card_error", "invalid_cvc", "Your card's security code is invalid.", "card[cvc]");
        JsonObject card = obj("id", id("card_"), "object", "card", "brand", brand(number), "country", number.startsWith("4000008260") ? "GB" : "US",
                "cvc_check", cvc.isEmpty() ? null : "unchecked", "exp_month", month, "exp_year", year, "fingerprint", Integer.toHexString(number.hashCode()),
                "funding", "credit", "last4", number.substring(number.length() - 4), "metadata", new JsonObject(), "name", f.get("card[name]"),
                "currency", f.get("card[currency]"), "customer", null, "tokenization_method", null, "dynamic_last4", null);
        for (String a : new String[]{"address_line1", "address_line2", "address_city", "address_state", "address_zip", "address_country"})
            card.addProperty(a, f.get("card[" + a + "]"));
        JsonObject token = obj("id", id("tok_"), "object", "token", "card", card, "client_ip", "127.0.0.1", "created", Instant.now().getEpochSecond(),
                "livemode", live, "type", "card", "used", false);
        stripe.getAsJsonArray("tokens").add(obj("account", account, "number", number, "object", token));
        return ok(token);
    }

    static Reply charge(JsonObject stripe, String account, boolean live, Map<String, String> f) {
        String currency = f.getOrDefault("currency", "").toLowerCase(Locale.ROOT), source = f.get("source"), descriptor = f.get("statement_descriptor");
        if (!f.containsKey("amount")) return error(400, "invalid_request_error", "parameter_missing", "Missing required param: amount.", "amount");
        if (!f.get("amount").matches("\\d+")) return error(400, "invalid_request_error", null, "Invalid integer: " + f.get("amount"), "amount");
        long amount = Long.parseLong(f.get("amount"));
        if (currency.isEmpty()) return error(400, "invalid_request_error", "parameter_missing", "Missing required param: currency.", "currency");
        if (amount < MINIMUM.getOrDefault(currency, 50))
            return error(400, "invalid_request_error", "amount_too_small", "Amount must be at least " + MINIMUM.getOrDefault(currency, 50) + " in the smallest unit of " + currency, "amount");
        if (descriptor != null && descriptor.length() > 22)
            return error(400, "invalid_request_error", null, "The statement descriptor must be at most 22 characters.", "statement_descriptor");
        if (source == null) return error(400, "invalid_request_error", "parameter_missing", "Must provide source or customer.", "source");
        JsonObject row = null;
        for (JsonObject t : rows2(stripe, "tokens")) if (s(t, "account").equals(account) && s(t.getAsJsonObject("object"), "id").equals(source)) row = t;
        if (row == null) return error(400, "invalid_request_error", "resource_missing", "No such token: " + source, "source");
        JsonObject token = row.getAsJsonObject("object");
        if (token.get("used").getAsBoolean()) return error(400, "invalid_request_error", "token_already_used", "You cannot use a Stripe token more than once: " + source + ".", "source");
        token.addProperty("used", true);
        String[] decline = DECLINES.get(s(row, "number"));
        JsonObject card = token.getAsJsonObject("card").deepCopy();
        if (!s(card, "cvc_check").isEmpty()) card.addProperty("cvc_check", decline != null && decline[0].equals("incorrect_cvc") ? "fail" : "pass");
        String id = id("ch_");
        boolean paid = decline == null;
        JsonObject charge = chargeObject(id, amount, currency, card, f.get("description"), descriptor, decline, !"false".equals(f.get("capture")), live, Instant.now().getEpochSecond());
        stripe.getAsJsonArray("charges").add(obj("account", account, "object", charge));
        transaction(account, id, amount, currency, paid ? "succeeded" : "failed", "charge", card, f.get("description"), paid ? "" : decline[2], null);
        if (!paid) return Reply.json(402, obj("error", obj("charge", id, "code", decline[0], "decline_code", decline[1], "message", decline[2], "type", "card_error")), "Request-Id", id("req_"));
        return ok(charge);
    }

    static JsonObject chargeObject(String id, long amount, String currency, JsonObject card, String description, String descriptor, String[] decline,
                                   boolean capture, boolean live, long created) {
        boolean paid = decline == null;
        return obj("id", id, "object", "charge", "amount", amount, "amount_refunded", 0, "balance_transaction", paid ? id("txn_") : null,
                "captured", paid && capture, "created", created, "currency", currency, "description", description,
                "failure_code", paid ? null : decline[0], "failure_message", paid ? null : decline[2], "livemode", live,
                "metadata", new JsonObject(), "outcome", obj("network_status", paid ? "approved_by_network" : "declined_by_network", "reason", paid ? null : decline[1],
                        "risk_level", "normal", "seller_message", paid ? "Payment complete." : "The bank did not return any further details with this decline.",
                        "type", paid ? "authorized" : "issuer_declined"),
                "paid", paid, "refunded", false, "refunds", obj("object", "list", "data", new JsonArray(), "has_more", false, "total_count", 0, "url", "/v1/charges/" + id + "/refunds"),
                "source", card, "statement_descriptor", descriptor, "status", paid ? "succeeded" : "failed");
    }

    static Reply refund(JsonObject stripe, String account, Map<String, String> f) {
        String chargeId = f.getOrDefault("charge", "");
        if (chargeId.isEmpty()) return error(400, "invalid_request_error", "parameter_missing", "Missing required param: charge.", "charge");
        JsonObject charge = byId(stripe, "charges", account, chargeId);
        if (charge == null) return error(400, "invalid_request_error", "resource_missing", "No such charge: '" + chargeId + "'", "charge");
        if (!charge.get("paid").getAsBoolean()) return error(400, "invalid_request_error", null, "Charge " + chargeId + " has failed and cannot be refunded.", "charge");
        long total = charge.get("amount").getAsLong(), left = total - charge.get("amount_refunded").getAsLong();
        String cur = s(charge, "currency");
        if (left == 0) return error(400, "invalid_request_error", "charge_already_refunded", "Charge " + chargeId + " has already been refunded.", "charge");
        if (f.containsKey("amount") && !f.get("amount").matches("\\d+")) return error(400, "invalid_request_error", null, "Invalid integer: " + f.get("amount"), "amount");
        long amount = f.containsKey("amount") ? Long.parseLong(f.get("amount")) : left;
        if (amount < 1) return error(400, "invalid_request_error", null, "Invalid positive integer", "amount");
        if (amount > left) return error(400, "invalid_request_error", "amount_too_large", "Refund amount (" + money(amount / 100.0) + " " + cur.toUpperCase(Locale.ROOT)
                + ") is greater than unrefunded amount on charge (" + money(left / 100.0) + " " + cur.toUpperCase(Locale.ROOT) + ")", "amount");
        JsonObject refund = applyRefund(charge, id("re_"), amount, f.get("reason"), Instant.now().getEpochSecond());
        stripe.getAsJsonArray("refunds").add(obj("account", account, "object", refund));
        transaction(account, s(refund, "id"), amount, cur, "succeeded", "refund", charge.getAsJsonObject("source"), "Refund " + chargeId, "", chargeId);
        return ok(refund);
    }

    static JsonObject applyRefund(JsonObject charge, String id, long amount, String reason, long created) {
        JsonObject refund = obj("id", id, "object", "refund", "amount", amount, "balance_transaction", id("txn_"), "charge", s(charge, "id"),
                "created", created, "currency", s(charge, "currency"), "metadata", new JsonObject(), "reason", reason, "receipt_number", null, "status", "succeeded");
        long refunded = charge.get("amount_refunded").getAsLong() + amount;
        charge.addProperty("amount_refunded", refunded);
        charge.addProperty("refunded", refunded == charge.get("amount").getAsLong());
        JsonObject refunds = charge.getAsJsonObject("refunds");
        JsonArray data = new JsonArray();
        data.add(refund);
        data.addAll(refunds.getAsJsonArray("data"));
        refunds.add("data", data);
        refunds.addProperty("total_count", data.size());
        return refund;
    }

    /** Gives the Stripe accounts the charges and refunds that the seeded transaction reports show. */
    static void seed() {
        JsonObject stripe = state.getAsJsonObject("stripe");
        for (String type : new String[]{"charge", "refund"})
            for (JsonObject t : rows("transactions")) {
                if (!s(t, "transaction_type").equals(type)) continue;
                long amount = Math.round(num(s(t, "amount")) * 100);
                long created = LocalDateTime.parse(s(t, "created"), RestaurantApi.STAMP).atZone(ZoneId.systemDefault()).toEpochSecond();
                if (type.equals("refund")) {
                    JsonObject charge = byId(stripe, "charges", s(t, "res_id"), s(t, "charge"));
                    if (charge != null) stripe.getAsJsonArray("refunds").add(obj("account", s(t, "res_id"), "object", applyRefund(charge, s(t, "source_id"), amount, null, created)));
                    continue;
                }
                JsonObject card = obj("id", id("card_"), "object", "card", "brand", s(t, "brand"), "country", s(t, "card_origin"), "cvc_check", s(t, "cvc_check"),
                        "exp_month", (int) num(s(t, "exp_month")), "exp_year", (int) num(s(t, "exp_year")), "funding", s(t, "funding"), "last4", s(t, "last_4_digit"),
                        "metadata", new JsonObject(), "name", null);
                stripe.getAsJsonArray("charges").add(obj("account", s(t, "res_id"), "object", chargeObject(s(t, "source_id"), amount, s(t, "currency"), card,
                        s(t, "description"), null, s(t, "status").equals("failed") ? DECLINES.get("4000000000000002") : null, true, false, created)));
            }
    }

    /** The restaurant report's copy of a charge or refund. */
    static void transaction(String account, String sourceId, long amount, String currency, String status, String type, JsonObject card, String description,
                            String failure, String charge) {
        state.getAsJsonArray("transactions").add(obj("res_id", account, "source_id", sourceId, "amount", money(amount / 100.0), "currency", currency,
                "created", LocalDateTime.now().format(RestaurantApi.STAMP), "status", status, "transaction_type", type, "payment_type", "stripe",
                "brand", s(card, "brand"), "last_4_digit", s(card, "last4"), "exp_month", String.format("%02d", (int) num(s(card, "exp_month"))),
                "exp_year", s(card, "exp_year"), "funding", s(card, "funding"), "card_origin", s(card, "country"), "cvc_check", s(card, "cvc_check"),
                "description", description == null ? "" : description, "failure_message", failure, "is_suspend", "0", "charge", charge));
    }

    static boolean luhn(String n) {
        if (!n.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    static String brand(String n) {
        if (n.startsWith("4")) return "Visa";
        if (n.matches("^(5[1-5]|2[2-7]).*")) return "MasterCard";
        if (n.matches("^3[47].*")) return "American Express";
        if (n.matches("^(6011|65|64[4-9]).*")) return "Discover";
        if (n.startsWith("35")) return "JCB";
        if (n.matches("^3[068].*")) return "Diners Club";
        return n.startsWith("62") ? "UnionPay" : "Unknown";
    }

    static List<JsonObject> rows2(JsonObject stripe, String list) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : stripe.getAsJsonArray(list)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<JsonObject> owned(JsonObject stripe, String list, String account) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : rows2(stripe, list)) if (s(r, "account").equals(account)) l.add(r.getAsJsonObject("object"));
        return l;
    }

    static JsonObject byId(JsonObject stripe, String list, String account, String id) {
        for (JsonObject o : owned(stripe, list, account)) if (s(o, "id").equals(id)) return o;
        return null;
    }

    static String id(String prefix) {
        StringBuilder b = new StringBuilder(prefix);
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < 24; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }

    static Reply ok(JsonObject o) {
        return Reply.json(200, o, "Request-Id", id("req_"));
    }

    static Reply error(int code, String type, String errCode, String message, String param) {
        JsonObject e = obj("type", type, "message", message);
        if (errCode != null) e.addProperty("code", errCode);
        if (param != null) e.addProperty("param", param);
        return Reply.json(code, obj("error", e), "Request-Id", id("req_"));
    }
}
