/*
 * Stand-in for the app's REST server: the in-memory data and the work of each call, written from
 * the app's calls (url_* templates, presenters, fragments and model classes). Seeded from
 * /standin-data.json; date fields given there as numbers are day offsets from today.
 */
package standin;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StandInData {

    static final String SUCCESS = "Success";
    static final String INVALID_TOKEN = "Invalid Token";
    static final String NOT_FOUND = "Work order not found";
    /** default_url_value: what the app sends for an absent value. */
    static final String NONE = "null";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("M-d-yyyy");
    private static final DateTimeFormatter LINE_DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);
    private static final List<String> DATE_KEYS = Arrays.asList("dateIssued", "etaDate", "acknowledgeDate",
            "closedDate", "new_eta_date_requested", "vendor_rec_dt", "date_entered", "inv_validated_date");

    /** Marks seed-only fields, which are left out of answers. */
    @Retention(RetentionPolicy.RUNTIME)
    @interface SeedOnly {
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(SeedOnly.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    static final class Contractor {
        String user, password, contractor_id, cnam;
        Integer performance_rating;
    }

    static final class Store {
        Integer store_id;
        String skey, sa1, sa2, sa3, sa4, sphn, sfax, sman, saman;
        @SeedOnly String province, province_name;
    }

    static final class Line {
        String commentline;

        Line() {
        }

        Line(String commentline) {
            this.commentline = commentline;
        }
    }

    static final class Order {
        String work_order_id, rpo, store, phone, dateIssued, nte, etaDate, acknowledgeDate, closedDate, description,
                increase_amt, increase_reason, increase_status, new_eta_date_reason, new_eta_date_requested,
                new_eta_date_status, rcby, vendor_rec;
        Object vendor_rec_dt, close_reason;
        List<Line> comments = new ArrayList<>();
        @SeedOnly boolean billable;
    }

    static final class Invoice {
        String car_num, class_assets, consolidated_invoice, date_entered, gst, hst, iNotes, inv_validated,
                inv_validated_date, invoice_amt, invoice_credit, invoice_num, order_type, pst, qst, shipping_freight,
                work_order, work_orderID;
        Integer woinv_id;
    }

    static final class Seed {
        Contractor contractor;
        List<Store> stores;
        List<Order> work_orders;
        List<Invoice> invoices;
        List<String> close_reasons;
    }

    private final Seed seed;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Invoices keyed by the work order's rpo, as the app looks them up. */
    private final Map<String, Invoice> invoices = new HashMap<>();
    private final Map<String, Contractor> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextInvoiceId = 1;

    StandInData() {
        JsonObject json;
        try (Reader in = new InputStreamReader(StandInData.class.getResourceAsStream("/standin-data.json"),
                StandardCharsets.UTF_8)) {
            json = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /standin-data.json from the class path", e);
        }
        resolveDates(json, LocalDate.now());
        seed = GSON.fromJson(json, Seed.class);
        for (Order o : seed.work_orders) {
            Store s = store(o.store);
            if (o.phone == null && s != null) o.phone = s.sphn;
            orders.put(o.work_order_id, o);
        }
        for (Invoice i : seed.invoices) {
            invoices.put(i.work_order, i);
            nextInvoiceId = Math.max(nextInvoiceId, i.woinv_id + 1);
        }
    }

    /** Turns numeric date fields into M-d-yyyy and "{n}" in comment lines into MM/dd/yyyy, n days from today. */
    private static void resolveDates(JsonElement e, LocalDate today) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) resolveDates(x, today);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (DATE_KEYS.contains(m.getKey()) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                    m.setValue(GSON.toJsonTree(DAY.format(today.plusDays(v.getAsInt()))));
                } else if (m.getKey().equals("commentline") && v.isJsonPrimitive()) {
                    Matcher d = Pattern.compile("\\{(-?\\d+)\\}").matcher(v.getAsString());
                    StringBuffer b = new StringBuffer();
                    while (d.find()) d.appendReplacement(b, LINE_DAY.format(today.plusDays(Integer.parseInt(d.group(1)))));
                    d.appendTail(b);
                    m.setValue(GSON.toJsonTree(b.toString()));
                } else {
                    resolveDates(v, today);
                }
            }
        }
    }

    // region helpers

    static Map<String, Object> wrap(String key, Object inner) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, inner);
        return m;
    }

    private static Map<String, Object> message(String key, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", message);
        return wrap(key, m);
    }

    private static boolean absent(String v) {
        return v == null || v.trim().isEmpty() || v.equals(NONE);
    }

    private static String text(String v) {
        return absent(v) ? null : v.trim();
    }

    private static LocalDate day(String v) {
        return absent(v) ? null : LocalDate.parse(v.trim(), DAY);
    }

    private static String today() {
        return DAY.format(LocalDate.now());
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static boolean isOpen(Order o) {
        return blank(o.closedDate);
    }

    private static boolean isPastDue(Order o) {
        return isOpen(o) && !blank(o.etaDate) && LocalDate.parse(o.etaDate, DAY).isBefore(LocalDate.now());
    }

    private static boolean filterOn(String v) {
        return "1".equals(v);
    }

    private static String stripZeros(String v) {
        return v.trim().replaceFirst("^0+(?=.)", "");
    }

    private static double amount(String v) {
        double d = Double.parseDouble(v);
        if (d < 0 || Double.isNaN(d) || Double.isInfinite(d)) throw new NumberFormatException(v);
        return d;
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private Contractor session(Map<String, String> q) {
        return q.get("token") == null ? null : sessions.get(q.get("token").trim());
    }

    private Store store(String skey) {
        for (Store s : seed.stores) if (s.skey.equalsIgnoreCase(skey)) return s;
        return null;
    }

    private Order order(String id) {
        return id == null ? null : orders.get(id.trim());
    }

    // endregion

    // region calls; each takes the decoded query parameters and returns the whole answer

    synchronized Object login(Map<String, String> q) {
        Contractor c = seed.contractor;
        Map<String, Object> r = new LinkedHashMap<>();
        if (c.user.equalsIgnoreCase(q.get("user")) && c.password.equals(q.get("password"))) {
            byte[] b = new byte[16];
            random.nextBytes(b);
            StringBuilder token = new StringBuilder();
            for (byte x : b) token.append(String.format("%02x", x));
            sessions.put(token.toString(), c);
            r.put("message", SUCCESS);
            r.put("token", token.toString());
            r.put("contractor_id", c.contractor_id);
            r.put("cnam", c.cnam);
        } else {
            r.put("message", "Username or password is incorrect");
            r.put("token", null);
            r.put("contractor_id", "-1");
            r.put("cnam", null);
        }
        return wrap("LoginResult", r);
    }

    synchronized Object dashboard(Map<String, String> q) {
        Contractor c = session(q);
        if (c == null) return message("DashboardResult", INVALID_TOKEN);
        boolean own = c.contractor_id.equals(q.get("contractorId"));
        int open = 0, notAck = 0, pastDue = 0;
        for (Order o : orders.values()) {
            if (!own) break;
            if (isOpen(o)) open++;
            if (blank(o.acknowledgeDate)) notAck++;
            if (isPastDue(o)) pastDue++;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("message", SUCCESS);
        r.put("not_ack_wo_count", notAck);
        r.put("open_wo_count", open);
        r.put("past_due_wo_count", pastDue);
        r.put("performance_rating", own ? c.performance_rating : null);
        return wrap("DashboardResult", r);
    }

    /** The value is a JSON string; a bad token or bad input gives an empty result, which the app shows as 0 rows. */
    synchronized Object workOrderSearch(Map<String, String> q) {
        List<Map<String, Object>> page = new ArrayList<>();
        int total = 0;
        Contractor c = session(q);
        if (c != null && c.contractor_id.equals(q.get("contractorId"))) {
            try {
                String skey = text(q.get("skey")), rpo = text(q.get("rpo"));
                LocalDate from = day(q.get("enteredFrom")), to = day(q.get("enteredTo"));
                LocalDate etaStart = day(q.get("etaStart")), etaEnd = day(q.get("etaEnd"));
                int pageNumber = absent(q.get("pageNumber")) ? 1 : Math.max(1, Integer.parseInt(q.get("pageNumber")));
                int count = absent(q.get("count")) ? 20 : Math.max(1, Integer.parseInt(q.get("count")));
                List<Order> hits = new ArrayList<>();
                for (Order o : orders.values()) {
                    LocalDate issued = LocalDate.parse(o.dateIssued, DAY);
                    LocalDate eta = blank(o.etaDate) ? null : LocalDate.parse(o.etaDate, DAY);
                    if (skey != null && !stripZeros(o.store).equalsIgnoreCase(stripZeros(skey))) continue;
                    if (rpo != null && !o.rpo.toLowerCase(Locale.US).contains(rpo.toLowerCase(Locale.US))) continue;
                    if (from != null && issued.isBefore(from) || to != null && issued.isAfter(to)) continue;
                    if (etaStart != null && (eta == null || eta.isBefore(etaStart))) continue;
                    if (etaEnd != null && (eta == null || eta.isAfter(etaEnd))) continue;
                    if (filterOn(q.get("open")) && !isOpen(o)) continue;
                    if (filterOn(q.get("notAcknowledged")) && !blank(o.acknowledgeDate)) continue;
                    if (filterOn(q.get("nonBillable")) && o.billable) continue;
                    if (filterOn(q.get("pastDue")) && !isPastDue(o)) continue;
                    if (filterOn(q.get("notInvoiced")) && invoices.containsKey(o.rpo)) continue;
                    hits.add(o);
                }
                hits.sort(Comparator.comparing((Order o) -> LocalDate.parse(o.dateIssued, DAY))
                        .thenComparing(o -> Integer.parseInt(o.work_order_id)).reversed());
                total = hits.size();
                for (int i = (pageNumber - 1) * count; i < Math.min(total, pageNumber * count); i++) {
                    Order o = hits.get(i);
                    Map<String, Object> w = new LinkedHashMap<>();
                    w.put("work_order_id", Integer.parseInt(o.work_order_id));
                    w.put("skey", o.store);
                    w.put("rdat", o.dateIssued);
                    w.put("rpo", o.rpo);
                    page.add(w);
                }
            } catch (RuntimeException badInput) {
                page.clear();
                total = 0;
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("row_count", total);
        r.put("work_order_list", page);
        return wrap("WorkOrderSearchResult", GSON.toJson(r));
    }

    synchronized Object workOrderDetail(Map<String, String> q) {
        if (session(q) == null) return message("WorkOrderDetailResult", INVALID_TOKEN);
        Order o = order(q.get("workOrderId"));
        if (o == null) return message("WorkOrderDetailResult", NOT_FOUND);
        JsonObject r = new JsonObject();
        r.addProperty("message", SUCCESS);
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(o).getAsJsonObject().entrySet()) r.add(e.getKey(), e.getValue());
        return wrap("WorkOrderDetailResult", r);
    }

    synchronized Object ackUpdate(Map<String, String> q) {
        String key = "WorkOrderAckUpdateResult";
        if (session(q) == null) return message(key, INVALID_TOKEN);
        Order o = order(q.get("workOrderId"));
        if (o == null) return message(key, NOT_FOUND);
        if (blank(o.acknowledgeDate)) o.acknowledgeDate = today();
        return message(key, SUCCESS);
    }

    synchronized Object storeList(Map<String, String> q) {
        if (session(q) == null) return message("StoreListResult", INVALID_TOKEN);
        String province = text(q.get("province")), skey = text(q.get("skey"));
        List<Store> list = new ArrayList<>();
        for (Store s : seed.stores) {
            if (province != null && !province.equalsIgnoreCase(s.province) && !province.equalsIgnoreCase(s.province_name)) continue;
            if (skey != null && !s.skey.toLowerCase(Locale.US).contains(skey.toLowerCase(Locale.US))) continue;
            list.add(s);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("message", SUCCESS);
        r.put("store_list", list);
        return wrap("StoreListResult", r);
    }

    synchronized Object commentUpdate(Map<String, String> q) {
        String key = "WorkOrderVendorCommentsUpdateResult";
        Contractor c = session(q);
        if (c == null) return message(key, INVALID_TOKEN);
        Order o = order(q.get("workOrderId"));
        if (o == null) return message(key, NOT_FOUND);
        String comment = text(q.get("comment"));
        if (comment == null) return message(key, "Comment is required");
        o.comments.add(new Line(STAMP.format(LocalDateTime.now()) + "-" + c.cnam + "-" + comment));
        return message(key, SUCCESS);
    }

    synchronized Object invoiceInsert(Map<String, String> q) {
        String key = "WorkOrderInvoiceInsertResult";
        if (session(q) == null) return message(key, INVALID_TOKEN);
        String rpo = text(q.get("workOrder"));
        Order o = null;
        for (Order x : orders.values()) if (x.rpo.equals(rpo)) o = x;
        if (o == null || !absent(q.get("workOrderId")) && !o.work_order_id.equals(q.get("workOrderId").trim())) {
            return message(key, NOT_FOUND);
        }
        if (invoices.containsKey(o.rpo)) return message(key, "Invoice already exists for this work order");
        String number = text(q.get("invoiceNum"));
        if (number == null || number.equals("0")) return message(key, "Invoice number is required");
        Invoice i = new Invoice();
        try {
            i.date_entered = absent(q.get("invoiceDate")) ? today() : DAY.format(day(q.get("invoiceDate")));
        } catch (RuntimeException e) {
            return message(key, "Invalid invoice date");
        }
        try {
            i.invoice_amt = money(amount(q.get("invoiceAmt")));
            i.qst = money(amount(q.get("qst")));
            i.hst = money(amount(q.get("hst")));
            i.gst = money(amount(q.get("gst")));
            i.pst = money(amount(q.get("pst")));
            i.shipping_freight = money(amount(q.get("shippingFreight")));
            i.invoice_credit = money(amount(q.get("invoiceCredit")));
        } catch (RuntimeException e) {
            return message(key, "Amounts must be numbers");
        }
        if (Double.parseDouble(i.invoice_amt) <= 0 && Double.parseDouble(i.invoice_credit) <= 0) {
            return message(key, "Enter an invoice amount or a credit");
        }
        i.invoice_num = number;
        i.consolidated_invoice = text(q.get("consolidatedInvoice"));
        i.work_order = o.rpo;
        i.work_orderID = o.work_order_id;
        i.woinv_id = nextInvoiceId++;
        invoices.put(o.rpo, i);
        return message(key, SUCCESS);
    }

    synchronized Object invoiceDetail(Map<String, String> q) {
        if (session(q) == null) return message("InvoiceDetailResult", INVALID_TOKEN);
        Invoice i = invoices.get(text(q.get("workOrder")));
        if (i == null) return message("InvoiceDetailResult", "Invoice not found");
        JsonObject r = GSON.toJsonTree(i).getAsJsonObject();
        r.addProperty("message", SUCCESS);
        return wrap("InvoiceDetailResult", r);
    }

    synchronized Object nteUpdate(Map<String, String> q) {
        String key = "WorkOrderNTEUpdateResult";
        if (session(q) == null) return message(key, INVALID_TOKEN);
        Order o = order(q.get("workOrderId"));
        if (o == null) return message(key, NOT_FOUND);
        if (!isOpen(o)) return message(key, "Work order is closed");
        double requested;
        try {
            requested = amount(q.get("amount"));
        } catch (RuntimeException e) {
            return message(key, "Amount must be a number");
        }
        if (requested <= Double.parseDouble(o.nte)) return message(key, "Amount must be greater than the current NTE");
        String reason = text(q.get("reason"));
        if (reason == null) return message(key, "Reason is required");
        o.increase_amt = money(requested);
        o.increase_reason = reason;
        o.increase_status = "Pending";
        return message(key, SUCCESS);
    }

    synchronized Object etaUpdate(Map<String, String> q) {
        String key = "WorkOrderETAUpdateResult";
        if (session(q) == null) return message(key, INVALID_TOKEN);
        Order o = order(q.get("workOrderId"));
        if (o == null) return message(key, NOT_FOUND);
        if (!isOpen(o)) return message(key, "Work order is closed");
        LocalDate eta;
        try {
            eta = day(q.get("etaDate"));
        } catch (RuntimeException e) {
            eta = null;
        }
        if (eta == null) return message(key, "A valid ETA date is required");
        if (eta.isBefore(LocalDate.now())) return message(key, "ETA date cannot be in the past");
        String reason = text(q.get("reason"));
        if (reason == null) return message(key, "Reason is required");
        o.new_eta_date_requested = DAY.format(eta);
        o.new_eta_date_reason = reason;
        o.new_eta_date_status = "Pending";
        return message(key, SUCCESS);
    }

    synchronized Object closeUpdate(Map<String, String> q) {
        String key = "WorkOrderCloseUpdateResult";
        if (session(q) == null) return message(key, INVALID_TOKEN);
        Order o = order(q.get("workOrderId"));
        if (o == null) return message(key, NOT_FOUND);
        if (!isOpen(o)) return message(key, "Work order is already closed");
        String reason = text(q.get("reason")), by = text(q.get("closedBy"));
        if (reason == null || !seed.close_reasons.contains(reason)) return message(key, "A valid close reason is required");
        if (by == null) return message(key, "Closed by is required");
        o.close_reason = reason;
        o.rcby = by;
        o.vendor_rec = text(q.get("comment"));
        o.vendor_rec_dt = today();
        o.closedDate = today();
        return message(key, SUCCESS);
    }

    synchronized Object closeReasons(Map<String, String> q) {
        if (session(q) == null) return message("CloseReasonResult", INVALID_TOKEN);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String r : seed.close_reasons) list.add(wrap("close_reason", r));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("message", SUCCESS);
        r.put("reason_list", list);
        return wrap("CloseReasonResult", r);
    }

    // endregion
}
