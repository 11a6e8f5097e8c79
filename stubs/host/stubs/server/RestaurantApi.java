/*
 * Stand-in for the app's own backend on https://backend.example (part of BackendServer):
 * - /restaurantApi/service (Contents.Server_url): the partner (restaurant) API, form POST dispatched on
 *   "action" (and "page"), answering { "success": 1|0, "message": ..., ... } in the shapes the app's models parse;
 * - /systemsApi/...: the SmartMPS merchant settings, device registration and card transaction reports
 *   (GlobalElements URLs), answering { "success": true|false, "result"|"msg": ... };
 * - /systemsApi/userLogs/addUserLog (Contents.User_Log): records the log line.
 * Works on BackendServer.state under BackendServer.LOCK.
 */
package stubs.server;

import static stubs.server.BackendServer.*;

import com.google.gson.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;

final class RestaurantApi {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
            SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.US), DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy"), DASHED = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final List<String> OPEN = List.of("Accepted", "Driver Accepted", "Collected", "Waiting"), DONE = List.of("Delivered", "Failed");
    static final String[] ORDER_TEXT = {"name", "address", "mail", "phone", "Distancevalue", "orderdescrption", "DeliveryTime", "orderType",
            "offerPercentage", "voucherCode", "voucherPercentage", "DeliveryDate", "doorNo", "assoonas", "rewardOfferPercentage", "taxPercentage", "created"};
    static final String EDITABLE = "restaurant_(name|phone|tax|pickup|delivery|booktable|dispatch|visibility|about)|working_time|pickup_estimate_time|online_order|image_type|new"
            + "|alcahol_available|alcahol_not_available|bring_your_alcahol|soft_drink|username|[a-z]+day_(status|(first|second)_(open|close)time)";
    static final String[] ORDER_MONEY = {"sub_tot", "tax", "delivery", "offer", "grand_tot", "tipAmount", "voucherAmount", "rewardOffer", "service_charge"};

    static Reply handle(String path, Map<String, String> f) {
        JsonObject out;
        switch (path) {
            case "/restaurantApi/service" -> out = service(f);
            case "/systemsApi/merchantService" -> out = restaurants(f);
            case "/systemsApi/merchantService/getMyApp" -> out = myApp(f);
            case "/systemsApi/restaurantDevices/addDeviceData" -> out = addDevice(f);
            case "/systemsApi/userLogs/addUserLog" -> {
                state.getAsJsonArray("userLogs").add(obj("restaurant_id", f.get("restaurant_id"), "order_id", f.get("order_id"), "type", f.get("type"),
                        "log", f.get("log"), "amount", f.get("amount"), "created", LocalDateTime.now().format(STAMP)));
                out = obj("success", true, "msg", "Log added");
            }
            default -> {
                if (!path.startsWith("/systemsApi/transactions/")) return null;
                out = transactions(path.substring(25), f);
            }
        }
        return out == null ? null : Reply.json(200, out);
    }

    // ---------------- restaurantApi/service ----------------

    static JsonObject service(Map<String, String> f) {
        String action = f.getOrDefault("action", "");
        if (action.equals("StoreLogin")) return login(f);
        if (action.equals("forgotmail")) {
            String mail = f.getOrDefault("forgetemail", "");
            JsonObject st = first("stores", o -> s(o, "username").equalsIgnoreCase(mail) || s(o.getAsJsonObject("restaurant"), "contact_email").equalsIgnoreCase(mail));
            if (st == null || mail.isEmpty()) return fail("Email address is not registered");
            state.getAsJsonArray("mails").add(obj("to", mail, "subject", "Reset your password", "store_id", s(st, "id"), "created", LocalDateTime.now().format(STAMP)));
            return ok("Password reset link has been sent to your email");
        }
        if (action.equals("StoreTiming")) return timing(f);
        if (action.equals("orderView")) return orderView(f.getOrDefault("order_id", ""));
        if (action.equals("orderStatusChange") || action.equals("orderTimeExtended")) return statusChange(f);
        if (action.equals("StoreRTC")) return readyToCollect(f.getOrDefault("order_id", ""));
        if (action.equals("assignOrder")) return assign(f);
        if (action.equals("BookingStatusChange")) return bookingStatus(f);
        if (action.equals("Complaint")) return complaint(f);
        String uid = f.getOrDefault("user_id", f.getOrDefault("store_id", ""));
        JsonObject st = find("stores", "id", uid);
        if (action.equals("availableDriver")) return drivers(f.getOrDefault("order_id", ""), st);
        if (action.equals("RestaurantChating")) return st == null ? fail("Invalid user") : chat(f, uid);
        if (st == null) return fail(action.isEmpty() ? "Invalid action" : "Invalid user");
        JsonObject res = st.getAsJsonObject("restaurant");
        switch (action) {
            case "StoreLogout":
                st.addProperty("device_id", "");
                return ok("Logout successfully");
            case "StoreDetail":
                return ok("Store details", "name", s(st, "storename"), "email", s(st, "username"), "mobile", s(res, "restaurant_phone"),
                        "close", "Close".equalsIgnoreCase(s(res, day(LocalDate.now()) + "_status")) ? "0" : "1");
            case "EditStoreDetail": {   // ProfileScreen: the fields StoreDetail answers with
                String name = f.getOrDefault("name", "").trim(), mail = f.getOrDefault("email", "").trim(), mobile = f.getOrDefault("mobile", "").trim();
                if (name.isEmpty() || mail.isEmpty() || mobile.isEmpty()) return fail("Name, email and mobile are required");
                if (first("stores", o -> o != st && s(o, "username").equalsIgnoreCase(mail)) != null) return fail("Email address is already registered");
                st.addProperty("storename", name);
                st.addProperty("username", mail);
                res.addProperty("restaurant_phone", mobile);
                return ok("Profile updated successfully");
            }
            case "StoreChangePassword":   // ChangePasswordScreen
                if (!s(st, "password").equals(f.get("old_password"))) return fail("Current password is wrong");
                if (f.getOrDefault("new_password", "").isEmpty()) return fail("New password is required");
                st.addProperty("password", f.get("new_password"));
                return ok("Password changed successfully");
            case "StoreDetailAll":
                return ok("Restaurant details", "getRestaurant", res);
            case "EditStoreAllDetail":
                for (Map.Entry<String, String> e : f.entrySet())
                    if (e.getKey().matches(EDITABLE)) {   // number columns keep numbers, as an INT column would
                        JsonElement was = res.get(e.getKey());
                        if (was != null && was.isJsonPrimitive() && was.getAsJsonPrimitive().isNumber()) res.addProperty(e.getKey(), (long) num(e.getValue()));
                        else res.addProperty(e.getKey(), e.getValue());
                    }
                return ok("Restaurant details updated successfully");
            case "pendingList": {
                JsonArray a = new JsonArray();
                for (JsonObject o : orders(uid, List.of("Pending")))
                    a.add(obj("id", s(o, "id"), "orderId", s(o, "ref_number"), "name", s(o, "name"), "date", s(o, "created"), "orderType", s(o, "orderType"),
                            "phonenumber", s(o, "phone"), "deliverytime", s(o, "DeliveryTime"), "totalAmount", s(o, "grand_tot"),
                            "paymentMethod", s(o, "paymentMethod"), "paymentType", s(o, "paymentType")));
                return list(a, "No new orders", "currency", s(res, "currency"), "pendinglist", a);
            }
            case "acceptList": {
                JsonArray a = new JsonArray();
                for (JsonObject o : orders(uid, OPEN)) {
                    JsonObject d = find("drivers", "id", s(o, "driver_id"));
                    a.add(obj("id", s(o, "id"), "orderId", s(o, "ref_number"), "status", s(o, "status"), "username", s(o, "name"), "phone", s(o, "phone"),
                            "date", s(o, "created"), "orderType", s(o, "orderType"), "deliverytime", s(o, "DeliveryTime"), "deriverId", s(o, "driver_id"),
                            "deriverName", s(d, "name"), "totalAmount", s(o, "grand_tot"), "paymentMethod", s(o, "paymentMethod"), "paymentType", s(o, "paymentType"),
                            "storeLat", s(res, "sourcelatitude"), "storeLong", s(res, "sourcelongitude"), "customerLat", s(o, "customerLat"), "customerLong", s(o, "customerLong")));
                }
                return list(a, "No accepted orders", "acceptList", a);
            }
            case "deliverList": {
                // today's finished orders, with today's counts and sales of the delivered ones
                JsonArray a = new JsonArray();
                int pickups = 0, deliveries = 0;
                double sales = 0;
                for (JsonObject o : orders(uid, DONE)) {
                    if (!s(o, "delivered_date").startsWith(LocalDate.now().toString())) continue;
                    if (s(o, "status").equals("Delivered")) {
                        if (s(o, "orderType").equalsIgnoreCase("pickup")) pickups++; else deliveries++;
                        sales += num(s(o, "grand_tot"));
                    }
                    a.add(obj("id", s(o, "id"), "orderId", s(o, "ref_number"), "status", s(o, "status"), "username", s(o, "name"), "phone", s(o, "phone"),
                            "date", s(o, "delivered_date"), "orderType", s(o, "orderType"), "deliverytime", s(o, "DeliveryTime"), "deriverId", s(o, "driver_id"),
                            "driverName", s(find("drivers", "id", s(o, "driver_id")), "name"), "totalAmount", s(o, "grand_tot"),
                            "paymentMethod", s(o, "paymentMethod"), "paymentType", s(o, "paymentType"), "failed_reason", s(o, "failed_reason")));
                }
                return list(a, "No orders delivered today", "pickupOrders", String.valueOf(pickups), "deliveryOrders", String.valueOf(deliveries),
                        "totalSales", money(sales), "acceptList", a);
            }
            case "completedOrderFillter":
                return completed(uid, f);
            case "bookingList": {
                JsonArray a = new JsonArray();
                List<JsonObject> l = rows("bookings");
                l.removeIf(b -> !s(b, "store_id").equals(uid));
                l.sort(Comparator.comparing((JsonObject b) -> s(b, "booking_date")).thenComparing(b -> time(s(b, "booking_time"))));
                for (JsonObject b : l) {
                    JsonObject c = customer(s(b, "customer_id"));
                    a.add(obj("id", s(b, "id"), "customer_id", s(b, "customer_id"), "booking_id", s(b, "booking_id"), "customer_name", s(c, "name"),
                            "guest_count", s(b, "guest_count"), "booking_email", s(c, "mail"), "booking_phone", s(c, "phone"),
                            "booking_instruction", s(b, "booking_instruction"), "booking_date", s(b, "booking_date"), "booking_time", s(b, "booking_time"),
                            "status", s(b, "status"), "cancel_reason", s(b, "cancel_reason"), "created", s(b, "created")));
                }
                return list(a, "No bookings", "bookingList", a);
            }
            default:
                return fail("Invalid action");
        }
    }

    static JsonObject login(Map<String, String> f) {
        JsonObject st = first("stores", o -> s(o, "username").equalsIgnoreCase(f.getOrDefault("username", "")));
        if (st == null || !s(st, "password").equals(f.get("password"))) return fail("Invalid username or password");
        st.addProperty("device_id", f.getOrDefault("device_id", ""));
        st.addProperty("device_name", f.getOrDefault("device_name", ""));
        return ok("Login successfully", "id", s(st, "id"), "storename", s(st, "storename"), "RTC", s(st, "RTC"), "smart_mps_id", s(st, "smart_mps_id"));
    }

    /** Fills the customer fields and the money fields of an order from its products and percentages. */
    static void totals(JsonObject o) {
        JsonObject c = customer(s(o, "customer_id"));
        for (String k : new String[]{"name", "phone", "mail"}) if (!o.has(k)) o.addProperty(k, s(c, k));
        double sub = 0;
        for (JsonElement e : o.has("products") ? o.getAsJsonArray("products") : new JsonArray()) {
            JsonObject p = e.getAsJsonObject();
            double line = num(s(p, "price")) * num(s(p, "quantity"));
            p.addProperty("total_price", money(line));
            sub += line;
        }
        double tax = sub * num(s(o, "taxPercentage")) / 100, offer = sub * num(s(o, "offerPercentage")) / 100,
                voucher = sub * num(s(o, "voucherPercentage")) / 100, reward = sub * num(s(o, "rewardOfferPercentage")) / 100;
        double grand = sub + tax + num(s(o, "delivery")) + num(s(o, "service_charge")) + num(s(o, "tipAmount")) + num(s(o, "driver_tip")) - offer - voucher - reward;
        o.addProperty("sub_tot", money(sub));
        o.addProperty("tax", money(tax));
        o.addProperty("offer", money(offer));
        o.addProperty("voucherAmount", money(voucher));
        o.addProperty("rewardOffer", money(reward));
        o.addProperty("grand_tot", money(grand));
    }

    static JsonObject orderView(String id) {
        JsonObject o = find("orders", "id", id);
        if (o == null) return fail("Order not found");
        JsonObject d = obj("ref_number", s(o, "ref_number"), "driver_tip", (int) num(s(o, "driver_tip")),
                "paymentStatus", s(o, "paymentMethod"), "payment_type", s(o, "paymentType"), "status", s(o, "status"));
        for (String k : ORDER_TEXT) d.addProperty(k, s(o, k));
        for (String k : ORDER_MONEY) d.addProperty(k, money(num(s(o, k))));
        JsonArray products = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.add(obj("menu_name", s(p, "menu_name"), "quantity", s(p, "quantity"), "total_price", s(p, "total_price"), "subaddons_name", s(p, "subaddons_name"),
                    "instruction", s(p, "instruction")));
        }
        d.add("productdetail", products);
        JsonArray a = new JsonArray();
        a.add(d);
        return ok("Order details", "orderdetail", a);
    }

    static JsonObject statusChange(Map<String, String> f) {
        JsonObject o = find("orders", "id", f.getOrDefault("order_id", ""));
        if (o == null) return fail("Order not found");
        String now = LocalDateTime.now().format(ISO), st = s(o, "status"), want = f.getOrDefault("status", "");
        boolean open = OPEN.contains(st);
        if (want.equalsIgnoreCase("Accept")) {
            if (!st.equals("Pending")) return fail("Order is already " + st);
            o.addProperty("status", "Accepted");
            o.addProperty("accepted_date", now);
            if (!f.getOrDefault("preparation", "").isEmpty()) o.addProperty("preparation", f.get("preparation"));
            return ok("Order accepted successfully");
        }
        if (want.equalsIgnoreCase("failed")) {
            if (!st.equals("Pending") && !open) return fail("Order is already " + st);
            o.addProperty("status", "Failed");
            o.addProperty("failed_reason", f.getOrDefault("cancel_reason", ""));
            o.addProperty("delivered_date", now);
            return ok("Order cancelled successfully");
        }
        if (want.equalsIgnoreCase("Delivered")) {
            if (!open) return fail("Order is not in progress");
            o.addProperty("status", "Delivered");
            o.addProperty("delivered_date", now);
            return ok("Order delivered successfully");
        }
        if (want.equalsIgnoreCase("timeextended")) {
            if (!open) return fail("Order is not in progress");
            o.addProperty("preparation", f.getOrDefault("preparation", ""));
            return ok("Preparation time extended to " + f.getOrDefault("preparation", ""));
        }
        return fail("Invalid status");
    }

    static JsonObject readyToCollect(String id) {
        JsonObject o = find("orders", "id", id);
        if (o == null) return fail("Order not found");
        if (!s(o, "orderType").equalsIgnoreCase("pickup") || !OPEN.contains(s(o, "status"))) return fail("Only accepted pickup orders can be ready to collect");
        JsonObject st = find("stores", "id", s(o, "store_id"));
        state.getAsJsonArray("sms").add(obj("to", s(o, "phone"), "order_id", id, "sms", "Hello, " + s(o, "name") + ", your order " + s(o, "ref_number")
                + " at " + s(st, "storename") + ", is ready for collection", "created", LocalDateTime.now().format(STAMP)));
        o.addProperty("rtc", LocalDateTime.now().format(ISO));
        return ok("Customer informed that order " + s(o, "ref_number") + " is ready to collect");
    }

    /** Online drivers of the order's store who carry no order, nearest to the store first. */
    static JsonObject drivers(String orderId, JsonObject st) {
        JsonObject o = find("orders", "id", orderId);
        if (st == null || o == null || !s(o, "store_id").equals(s(st, "id"))) return fail("Order not found");
        JsonObject res = st.getAsJsonObject("restaurant");
        List<JsonObject> free = rows("drivers");
        free.removeIf(d -> !s(d, "store_id").equals(s(st, "id")) || !s(d, "status").equals("online") || busy(s(d, "id")));
        free.sort(Comparator.comparingDouble(d -> km(res, d)));
        JsonArray a = new JsonArray();
        for (JsonObject d : free)
            a.add(obj("driverID", s(d, "id"), "driverName", s(d, "name"), "distance", String.format(Locale.US, "%.2f km", km(res, d))));
        return list(a, "No drivers available", "driverDetail", a);
    }

    static boolean busy(String driverId) {
        return first("orders", o -> s(o, "driver_id").equals(driverId) && OPEN.contains(s(o, "status")) && !s(o, "status").equals("Accepted")) != null;
    }

    static double km(JsonObject res, JsonObject d) {
        double la1 = Math.toRadians(num(s(res, "sourcelatitude"))), la2 = Math.toRadians(num(s(d, "lat")));
        double dla = la2 - la1, dlo = Math.toRadians(num(s(d, "long")) - num(s(res, "sourcelongitude")));
        double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    static JsonObject assign(Map<String, String> f) {
        JsonObject o = find("orders", "id", f.getOrDefault("order_id", "")), d = find("drivers", "id", f.getOrDefault("driver_id", ""));
        if (o == null) return fail("Order not found");
        if (!s(o, "orderType").equalsIgnoreCase("delivery") || !s(o, "status").equals("Accepted")) return fail("Order cannot be assigned now");
        if (d == null || !s(d, "store_id").equals(s(o, "store_id")) || !s(d, "status").equals("online") || busy(s(d, "id")))
            return fail("Driver is not available");
        o.addProperty("status", f.getOrDefault("status", "Driver Accepted"));
        o.addProperty("driver_id", s(d, "id"));
        return ok("Order assigned to " + s(d, "name"));
    }

    static JsonObject bookingStatus(Map<String, String> f) {
        JsonObject b = find("bookings", "id", f.getOrDefault("id", ""));
        if (b == null) return fail("Booking not found");
        if (!s(b, "status").equals("Pending")) return fail("Booking is already " + s(b, "status"));
        String want = f.getOrDefault("status", "");
        if (want.equalsIgnoreCase("Approved")) b.addProperty("status", "Approved");
        else if (want.equalsIgnoreCase("failed")) {
            b.addProperty("status", "Cancelled");
            b.addProperty("cancel_reason", f.getOrDefault("cancel_reason", ""));
        } else return fail("Invalid status");
        return ok(want.equalsIgnoreCase("Approved") ? "Booking approved successfully" : "Booking cancelled successfully");
    }

    static JsonObject completed(String uid, Map<String, String> f) {
        LocalDate today = LocalDate.now(), from = null, to = null;
        String sort = f.getOrDefault("sortby", "");
        if (!f.getOrDefault("from", "").isEmpty()) {
            from = LocalDate.parse(f.get("from"));
            to = LocalDate.parse(f.getOrDefault("to", f.get("from")));
        } else if (sort.equalsIgnoreCase("Today")) from = to = today;
        else if (sort.equalsIgnoreCase("Yesterday")) from = to = today.minusDays(1);
        else if (sort.equalsIgnoreCase("ThisWeek")) { from = today.minusDays(today.getDayOfWeek().getValue() - 1); to = today; }
        else if (sort.equalsIgnoreCase("ThisMonth")) { from = today.withDayOfMonth(1); to = today; }
        JsonArray a = new JsonArray();
        for (JsonObject o : orders(uid, DONE)) {
            LocalDate d = LocalDate.parse(s(o, "delivered_date").substring(0, 10));
            if (from != null && (d.isBefore(from) || d.isAfter(to))) continue;
            a.add(obj("id", s(o, "id"), "order_id", s(o, "ref_number"), "delivered_date", s(o, "delivered_date"), "total", s(o, "grand_tot"),
                    "orderType", s(o, "orderType"), "status", s(o, "status"), "paymentType", s(o, "paymentType"), "failed_reason", s(o, "failed_reason")));
        }
        return list(a, "No orders found", "orderDetail", a);
    }

    /** Collection or delivery slots (hh:mm a, every 15 minutes) of the opening hours of the given day, later than now for today. */
    static JsonObject timing(Map<String, String> f) {
        JsonObject st = find("stores", "id", f.getOrDefault("resid", ""));
        if (st == null) return fail("Invalid user");
        JsonObject res = st.getAsJsonObject("restaurant");
        LocalDate date = LocalDate.parse(f.getOrDefault("date", ""), DASHED);
        String day = day(date), work = s(res, "working_time").toLowerCase(Locale.ROOT);
        if ("Close".equalsIgnoreCase(s(res, day + "_status"))) return fail("Restaurant is closed on " + date.format(DASHED));
        List<String> slots = new ArrayList<>();
        for (String part : work.equals("morning") ? List.of("first") : work.equals("evening") ? List.of("second") : List.of("first", "second")) {
            String open = s(res, day + "_" + part + "_opentime"), close = s(res, day + "_" + part + "_closetime");
            if (open.isEmpty() || close.isEmpty()) continue;
            for (LocalTime t = time(open); t.isBefore(time(close)); t = t.plusMinutes(15))
                if (!date.equals(LocalDate.now()) || t.isAfter(LocalTime.now())) slots.add(t.format(SLOT));
        }
        if (slots.isEmpty()) return fail("No time slots left on " + date.format(DASHED));
        return ok("Time slots", "timeList", String.join(",", slots));
    }

    // ---------------- complaints and support chat ----------------

    static JsonObject complaint(Map<String, String> f) {
        String page = f.getOrDefault("page", ""), order = f.getOrDefault("order_id", "");
        switch (page) {
            case "ComplaintList": {
                String rid = f.getOrDefault("restaurant_id", "");
                Map<String, JsonObject> last = new LinkedHashMap<>();
                int unread = 0;
                for (JsonObject c : rows("complaints")) {
                    if (!s(c, "restaurant_id").equals(rid)) continue;
                    last.put(s(c, "order_id"), c);
                    if (s(c, "admin").equals("0") && s(c, "status").equals("0")) unread++;
                }
                JsonArray a = new JsonArray();
                List<JsonObject> threads = new ArrayList<>(last.values());
                Collections.reverse(threads);
                for (JsonObject c : threads) {
                    JsonObject row = row(c), cu = customer(s(c, "user_id"));
                    row.addProperty("phone_number", s(cu, "phone"));
                    row.addProperty("user_name", s(cu, "name"));
                    a.add(row);
                }
                return list(a, "No complaints", "ComplaintListcount", unread, "ComplaintListMessage", a.size() + " complaints", "ComplaintList", a);
            }
            case "ComplaintListPerOrder": {
                JsonArray a = new JsonArray();
                for (JsonObject c : rows("complaints"))
                    if (s(c, "order_id").equals(order)) { a.add(row(c)); if (s(c, "admin").equals("0")) c.addProperty("status", 1); }
                return list(a, "No messages", "ComplaintListMessage", a.size() + " messages", "ComplaintListPerOrder", a);
            }
            case "StoreComplaintmessage": {
                String msg = f.getOrDefault("message", "").trim();
                if (msg.isEmpty() || order.isEmpty()) return fail("Message is empty");
                String now = LocalDateTime.now().format(STAMP);
                state.getAsJsonArray("complaints").add(obj("id", nextId(state.getAsJsonArray("complaints")), "order_id", (long) num(order),
                        "user_id", (long) num(f.getOrDefault("user_id", "")), "restaurant_id", (long) num(f.getOrDefault("restaurant_id", "")),
                        "message", msg, "admin", 1, "status", 0, "close", 0, "created", now));
                return ok("Message sent");
            }
            case "StoreComplaintlastmessage": {
                JsonArray a = new JsonArray();
                for (JsonObject c : rows("complaints"))
                    if (s(c, "order_id").equals(order) && s(c, "admin").equals("0") && s(c, "status").equals("0")) { a.add(row(c)); c.addProperty("status", 1); }
                return list(a, "No new messages", "ComplaintDetails", a);
            }
            default:
                return fail("Invalid page");
        }
    }

    static JsonObject row(JsonObject c) {
        JsonObject r = obj("modified", s(c, "created"));
        for (String k : new String[]{"id", "order_id", "user_id", "restaurant_id", "message", "status", "admin", "close", "created"}) r.add(k, c.get(k));
        if (c.has("modified")) r.add("modified", c.get("modified"));
        return r;
    }

    static JsonObject chat(Map<String, String> f, String uid) {
        String page = f.getOrDefault("page", "");
        if (page.equals("RestaurantChatmessage")) {
            String msg = f.getOrDefault("message", "").trim();
            if (msg.isEmpty()) return fail("Message is empty");
            state.getAsJsonArray("chats").add(obj("id", nextId(state.getAsJsonArray("chats")), "user_id", uid, "message", msg, "admin", 0, "status", 0,
                    "created", LocalDateTime.now().format(STAMP)));
            return ok("Message sent");
        }
        boolean onlyNew = page.equals("RestaurantChatlastmessage");
        if (!onlyNew && !page.equals("RestaurantChatall")) return fail("Invalid page");
        JsonArray a = new JsonArray();
        for (JsonObject c : rows("chats")) {
            if (!s(c, "user_id").equals(uid) || onlyNew && !(s(c, "admin").equals("1") && s(c, "status").equals(f.getOrDefault("lastmessage_status", "0")))) continue;
            a.add(obj("id", c.get("id"), "message", s(c, "message"), "admin", c.get("admin"), "created", s(c, "created")));
            if (s(c, "admin").equals("1")) c.addProperty("status", 1);
        }
        return list(a, onlyNew ? "No new messages" : "No messages", "chatDetails", a);
    }

    // ---------------- systemsApi ----------------

    static JsonObject merchant(Map<String, String> f) {
        JsonObject m = first("merchants", o -> s(o, "username").equalsIgnoreCase(f.getOrDefault("username", "")));
        return m != null && s(m, "password").equals(f.get("password")) ? m : null;
    }

    static boolean owns(JsonObject m, String resId) {
        return m != null && m.getAsJsonArray("restaurants").contains(new JsonPrimitive(resId));
    }

    static JsonObject restaurants(Map<String, String> f) {
        JsonObject m = merchant(f);
        if (m == null) return obj("success", false, "msg", "Invalid username or password");
        JsonArray a = new JsonArray();
        for (JsonElement id : m.getAsJsonArray("restaurants")) {
            JsonObject r = state.getAsJsonObject("restaurants").getAsJsonObject(id.getAsString());
            a.add(obj("res_id", id.getAsString(), "Company", s(r, "Company"), "Test Mode", s(r, "Test Mode")));
        }
        return obj("success", true, "result", obj("Restaurants", a));
    }

    static JsonObject myApp(Map<String, String> f) {
        JsonObject m = first("merchants", o -> s(o, "username").equalsIgnoreCase(f.getOrDefault("username", "")));
        String resId = f.getOrDefault("res_id", "");
        if (m == null || !owns(m, resId)) return obj("success", false, "msg", "User not registered");
        JsonObject r = state.getAsJsonObject("restaurants").getAsJsonObject(resId), ms = r.getAsJsonObject("merchantService");
        if (!s(m, "password").equals(f.get("password")) || !s(ms, "supervisor_login").equals("Enable"))
            return obj("success", true, "result", obj("supervisor_info", "Invalid Password or Supervisor login is not enabled"));
        JsonArray msa = new JsonArray(), sia = new JsonArray();
        msa.add(ms);
        sia.add(r.get("supervisor_info"));
        return obj("success", true, "result", obj("merchantService", msa, "deviceTypes", r.get("deviceTypes"), "cardReaderInfo", r.get("cardReaderInfo"), "supervisor_info", sia));
    }

    static JsonObject addDevice(Map<String, String> f) {
        JsonObject r = state.getAsJsonObject("restaurants").getAsJsonObject(f.getOrDefault("restaurant_id", ""));
        String dev = f.getOrDefault("device_id", "");
        if (r == null || dev.isEmpty()) return obj("success", false, "msg", "Invalid restaurant or device");
        JsonArray devices = r.getAsJsonArray("devices");
        if (devices.contains(new JsonPrimitive(dev))) return obj("success", true, "msg", "Device already registered");
        devices.add(dev);
        return obj("success", true, "msg", "Device added");
    }

    static JsonObject transactions(String what, Map<String, String> f) {
        String resId = f.getOrDefault("res_id", "");
        if (!owns(merchant(f), resId)) return obj("success", false, "msg", "Invalid username or password");
        List<JsonObject> mine = rows("transactions");
        mine.removeIf(t -> !s(t, "res_id").equals(resId));
        mine.sort(Comparator.comparing((JsonObject t) -> s(t, "created")).reversed());
        switch (what) {
            case "getTransactionLists", "getArchiveLists" -> {
                if (!state.getAsJsonObject("restaurants").getAsJsonObject(resId).getAsJsonArray("devices").contains(new JsonPrimitive(f.getOrDefault("device_id", ""))))
                    return obj("success", false, "msg", "Invalid device");
                String suspended = what.equals("getArchiveLists") ? "1" : "0";
                Map<String, JsonArray> days = new LinkedHashMap<>();
                Map<String, Double> sums = new HashMap<>();
                for (JsonObject t : mine) {
                    if (!s(t, "is_suspend").equals(suspended)) continue;
                    String day = LocalDate.parse(s(t, "created").substring(0, 10)).format(DMY);
                    days.computeIfAbsent(day, k -> new JsonArray()).add(report(t));
                    if (s(t, "status").equals("succeeded")) sums.merge(day, (s(t, "transaction_type").equals("refund") ? -1 : 1) * num(s(t, "amount")), Double::sum);
                }
                if (days.isEmpty()) return obj("success", false, "msg", "No record found");
                JsonArray result = new JsonArray();
                days.forEach((d, l) -> result.add(obj("date", d, "totalAmount", money(sums.getOrDefault(d, 0.0)), "lists", l)));
                return obj("success", true, "result", result);
            }
            case "archiveTransactions", "unarchiveTransactions" -> {
                boolean archive = what.equals("archiveTransactions");
                String ids = f.getOrDefault("source_id", "").trim();
                Set<String> wanted = new HashSet<>();
                if (ids.startsWith("[")) for (JsonElement e : JsonParser.parseString(ids).getAsJsonArray()) wanted.add(e.getAsString());
                else if (!ids.isEmpty()) wanted.add(ids);
                int n = 0;
                for (JsonObject t : mine)
                    if ((wanted.isEmpty() && !archive || wanted.contains(s(t, "source_id"))) && !s(t, "is_suspend").equals(archive ? "1" : "0")) {
                        t.addProperty("is_suspend", archive ? "1" : "0");
                        n++;
                    }
                return n == 0 ? obj("success", false, "msg", "No transaction changed") : obj("success", true, "msg", n + " transactions " + (archive ? "archived" : "unarchived"));
            }
            case "transactionSummary" -> {
                LocalDate from = LocalDate.parse(f.get("from_date")), to = LocalDate.parse(f.get("to_date"));
                int all = 0, refunds = 0, ok = 0, pending = 0, failed = 0;
                double refundSum = 0, okSum = 0, pendingSum = 0, failedSum = 0;
                for (JsonObject t : mine) {
                    LocalDate d = LocalDate.parse(s(t, "created").substring(0, 10));
                    if (d.isBefore(from) || d.isAfter(to)) continue;
                    double amt = num(s(t, "amount"));
                    all++;
                    if (s(t, "transaction_type").equals("refund")) { refunds++; refundSum += amt; }
                    else if (s(t, "status").equals("succeeded")) { ok++; okSum += amt; }
                    else if (s(t, "status").equals("pending")) { pending++; pendingSum += amt; }
                    else { failed++; failedSum += amt; }
                }
                JsonArray a = new JsonArray();
                a.add(obj("totalTransaction", "" + all, "totalRefundAmount", money(refundSum), "totalRefundTransactions", "" + refunds,
                        "totalSuccessfulAmount", money(okSum), "totalSuccessfulTransactions", "" + ok, "totalPendingTransactions", "" + pending,
                        "totalPending", money(pendingSum), "totalFailedTransactions", "" + failed, "totalFailed", money(failedSum)));
                return obj("success", true, "result", a);
            }
            default -> { return null; }
        }
    }

    /** One report row; fees: Stripe 1.4% + 0.20 for cards issued in the UK/EEA, 2.9% + 0.20 for others, 0.5% processing, 0.10 per transaction. */
    static JsonObject report(JsonObject t) {
        JsonObject r = t.deepCopy();
        double amt = num(s(t, "amount"));
        boolean charged = s(t, "status").equals("succeeded") && s(t, "transaction_type").equals("charge");
        double stripe = charged ? Math.round((amt * (List.of("GB", "IE", "FR", "DE", "ES", "IT", "NL").contains(s(t, "card_origin")) ? 0.014 : 0.029) + 0.20) * 100) / 100.0 : 0;
        double proc = charged ? Math.round(amt * 0.5) / 100.0 : 0, fee = charged ? 0.10 : 0;
        r.addProperty("stripe_fee", money(stripe));
        r.addProperty("card_fee", money(stripe));
        r.addProperty("proccessing_fee", money(proc));
        r.addProperty("transaction_fee", money(fee));
        r.addProperty("net", money(charged ? amt - stripe - proc - fee : s(t, "transaction_type").equals("refund") && s(t, "status").equals("succeeded") ? -amt : 0));
        r.addProperty("transaction_id", "txn_" + s(t, "source_id").replaceFirst("^\\w+?_", ""));
        r.addProperty("transaction_created", s(t, "created"));
        r.addProperty("created_time", s(t, "created").substring(11));
        r.addProperty("transaction_status", s(t, "status").equals("succeeded") ? "Approved" : s(t, "status").equals("failed") ? "Declined" : "Pending");
        if (!r.has("failure_message")) r.addProperty("failure_message", "");
        return r;
    }

    // ---------------- helpers ----------------

    static JsonObject ok(String message, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("success", 1);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String message) {
        return obj("success", 0, "message", message);
    }

    /** success 1 with the given fields when the list has rows, else success 0 with the message (fields still present). */
    static JsonObject list(JsonArray a, String empty, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("success", a.size() > 0 ? 1 : 0);
        o.addProperty("message", a.size() > 0 ? "Success" : empty);
        return o;
    }

    static JsonObject first(String list, Predicate<JsonObject> p) {
        for (JsonObject o : rows(list)) if (p.test(o)) return o;
        return null;
    }

    static List<JsonObject> orders(String storeId, List<String> statuses) {
        List<JsonObject> l = rows("orders");
        l.removeIf(o -> !s(o, "store_id").equals(storeId) || !statuses.contains(s(o, "status")));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "created")).reversed());
        return l;
    }

    static JsonObject customer(String id) {
        return state.getAsJsonObject("customers").getAsJsonObject(id);
    }

    static String day(LocalDate d) {
        return d.getDayOfWeek().name().toLowerCase(Locale.ROOT);
    }

    static LocalTime time(String t) {
        t = t.trim().toUpperCase(Locale.ROOT);
        return t.endsWith("M") ? LocalTime.parse(t, SLOT) : LocalTime.parse(t.length() == 4 ? "0" + t : t);
    }
}
