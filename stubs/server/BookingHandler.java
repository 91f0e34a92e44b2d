/* Stand-in back end, venue booking: dates, slots and tickets of a venue's sport, the order check, the
 * slider captcha, order submission with a coupon (the orders part answers details, payment and cancelling). */
package server;

import static server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/*
 * Orders are kept in server.table("orders") (seed data/orders.json), shared with the orders part.
 * Each order holds the fields of qtt.cellcom.com.cn.bean.Orders:
 *   resourceId (order id, "o1"...), code (order number), userid, userName, userPhone, orderTotal (less
 *   the coupon), status ("0" unpaid, "1" paid, "4" cancelled by the orders part), payment ("0" unpaid,
 *   "1" paid), name (venue), cgLogo, cgId, cgtype, address, phone, city, lat, lon, createDate, nowDate,
 *   effectHour (minutes left to pay), isRefund ("1" refunded), isStadiumRef (the venue refunds), sportsNum,
 *   quanid, quanName, cutmoney (the coupon's discount), the check-in fields (ifsign, beforMin, afterMin...),
 *   detailJSON: [{resourceId, orderid, orderCode, storeid, cgCode, cgName, sportCode, sportName,
 *                 fieldName, openDate, timeSection, price, priceTotal (the price of one), tolPrice, selNum, status}]
 * plus, for this handler: storeIds (the booked slot ids, comma-separated; an unpaid or paid order
 * holds its slots, a cancelled one frees them, and holds detail.selNum of each ticket).
 * A slot id is cgCode_sportCode_yyyyMMdd_fieldIndex_HHmm (fieldIndex from 1); a ticket kind's id is
 * cgCode_sportCode_yyyyMMdd_T_kindIndex (kindIndex from 1): a sport's "tickets" are booked with
 * booking "N", each kind with a daily stock and a most per order ("max").
 * The booking data (booking_venues.json) is keyed by the venue codes of venues.json, which gives the
 * venue's name, address and the rest. The user's coupons are the orders part's table orders_coupons.
 */
public class BookingHandler {

    static final String SLIDER_FLAG = "20240904";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private StandInServer server;
    /** Slider captchas handed out and not yet used: imageId -> the gap's x in the image. */
    private final Map<String, Integer> captchas = new HashMap<>();
    private int captchaCount;

    public void register(StandInServer server) {
        this.server = server;
        server.on("/androidstadium/queryStoreByCgtype.do", this::queryStoreByCgtype);
        server.on("/androidstadium/queryStore2.do", this::queryStoreByCgtype);
        server.on("/androidsign/queryStoreByType.do", this::queryStoreByType);
        server.on("/androidstadium/queryStadiumQuota.do", request -> "");
        server.on("/androidnorder/checkNewOrder.do", this::checkOrder);
        server.on("/androidorder/checkOrder.do", this::checkOrder);
        server.on("/activity/queryAppConfig.do", request -> CoreHandler.baseRes(0, "ok", new JsonArray()));
        server.on("/androidnorder/selectNewQuan.do", this::selectNewQuan);
        server.on("/androidnorder/orderShowInfo.do", request -> showInfo());
        server.on("/captcha/sliderVerify.do", this::sliderVerify);
        server.on("/androidsign/saveNewOrder.do", this::saveOrder);
        server.on("/androidsign/saveOrder.do", this::saveOrder);
    }

    private JsonArray orders() {
        return server.table("orders").getAsJsonArray();
    }

    private JsonObject venue(String cgCode) {
        for (JsonElement element : server.table("booking_venues").getAsJsonArray()) {
            if (text(element.getAsJsonObject(), "cgCode").equals(cgCode)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The venue of the venue list (venues.json) with this code, or null. */
    private JsonObject place(String cgCode) {
        for (JsonElement element : server.table("venues").getAsJsonArray()) {
            if (text(element.getAsJsonObject(), "code").equals(cgCode)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject sport(JsonObject venue, String sportCode) {
        if (venue == null) {
            return null;
        }
        for (JsonElement element : venue.getAsJsonArray("sports")) {
            if (text(element.getAsJsonObject(), "sportCode").equals(sportCode)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject account(String userId) {
        for (JsonElement element : server.table("accounts").getAsJsonArray()) {
            if (!userId.isEmpty() && text(element.getAsJsonObject(), "resourceId").equals(userId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Slot ids held by unpaid and paid orders. */
    private Set<String> heldSlots() {
        Set<String> held = new LinkedHashSet<>();
        for (JsonElement element : orders()) {
            JsonObject order = element.getAsJsonObject();
            String status = text(order, "status");
            if (("0".equals(status) || "1".equals(status)) && !text(order, "storeIds").isEmpty()) {
                held.addAll(Arrays.asList(text(order, "storeIds").split(",")));
            }
        }
        return held;
    }

    /** A slot of the seed data, or null: {venue, sport, date, field, time, id}. */
    private Map<String, Object> slot(String id) {
        String[] parts = id.split("_");
        if (parts.length != 5) {
            return null;
        }
        JsonObject venue = venue(parts[0]);
        JsonObject sport = sport(venue, parts[1]);
        if (sport == null) {
            return null;
        }
        LocalDate date;
        int field;
        try {
            date = LocalDate.parse(parts[2], DAY);
            field = Integer.parseInt("T".equals(parts[3]) ? parts[4] : parts[3]);
        } catch (RuntimeException e) {
            return null;
        }
        long day = date.toEpochDay() - LocalDate.now().toEpochDay();
        if ("T".equals(parts[3])) {
            JsonArray tickets = sport.has("tickets") ? sport.getAsJsonArray("tickets") : new JsonArray();
            if (day < 0 || day >= venue.get("days").getAsInt() || field < 1 || field > tickets.size()) {
                return null;
            }
            JsonObject ticket = tickets.get(field - 1).getAsJsonObject();
            Map<String, Object> slot = new HashMap<>();
            slot.put("venue", venue);
            slot.put("sport", sport);
            slot.put("date", date);
            slot.put("day", (int) day);
            slot.put("field", text(ticket, "name"));
            slot.put("time", text(ticket, "time"));
            slot.put("price", text(ticket, "price"));
            slot.put("ticket", ticket);
            slot.put("id", id);
            return slot;
        }
        JsonArray fields = sport.getAsJsonArray("fields");
        if (day < 0 || day >= venue.get("days").getAsInt() || field < 1 || field > fields.size()) {
            return null;
        }
        for (JsonElement time : sport.getAsJsonArray("slots")) {
            if (time.getAsString().substring(0, 5).replace(":", "").equals(parts[4])) {
                Map<String, Object> slot = new HashMap<>();
                slot.put("venue", venue);
                slot.put("sport", sport);
                slot.put("date", date);
                slot.put("day", (int) day);
                slot.put("field", fields.get(field - 1).getAsString());
                slot.put("time", time.getAsString());
                slot.put("price", text(sport, "price0"));
                slot.put("id", id);
                return slot;
            }
        }
        return null;
    }

    private static String slotId(String cgCode, String sportCode, LocalDate date, int field, String time) {
        return cgCode + "_" + sportCode + "_" + date.format(DAY) + "_" + field + "_" + time.substring(0, 5).replace(":", "");
    }

    private static boolean seededTaken(JsonObject sport, int day, String field, String time) {
        for (JsonElement element : sport.getAsJsonArray("taken")) {
            JsonObject taken = element.getAsJsonObject();
            if (taken.get("day").getAsInt() == day && text(taken, "field").equals(field) && text(taken, "time").equals(time)) {
                return true;
            }
        }
        return false;
    }

    /** Tickets of a kind left on its day: the stock less those held by unpaid and paid orders. */
    private int ticketsLeft(Map<String, Object> slot) {
        int left = ((JsonObject) slot.get("ticket")).get("stock").getAsInt();
        for (JsonElement element : orders()) {
            JsonObject order = element.getAsJsonObject();
            String status = text(order, "status");
            if (("0".equals(status) || "1".equals(status)) && order.has("detailJSON")) {
                for (JsonElement detail : order.getAsJsonArray("detailJSON")) {
                    if (text(detail.getAsJsonObject(), "storeid").equals(slot.get("id"))) {
                        left -= detail.getAsJsonObject().get("selNum").getAsInt();
                    }
                }
            }
        }
        return left;
    }

    private boolean isFree(Map<String, Object> slot, Set<String> held) {
        if (slot.containsKey("ticket")) {
            return ticketsLeft(slot) > 0;
        }
        return !held.contains((String) slot.get("id"))
                && !seededTaken((JsonObject) slot.get("sport"), (int) slot.get("day"), (String) slot.get("field"), (String) slot.get("time"));
    }

    /** The sport of the request: its slots with booking "Y" (or none), its tickets with "N"; else null. */
    private JsonObject bookedSport(StandInServer.Request request) {
        JsonObject sport = sport(venue(request.param("cgCode")), request.param("sportCode"));
        boolean tickets = "N".equals(request.param("booking"));
        return sport != null && sport.has(tickets ? "tickets" : "fields") ? sport : null;
    }

    /** Ticket kind ids of a day, or null when the sport has no tickets. */
    private static List<String> ticketIds(JsonObject venue, JsonObject sport, LocalDate date) {
        if (!sport.has("tickets")) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (int k = 1; k <= sport.getAsJsonArray("tickets").size(); k++) {
            ids.add(text(venue, "cgCode") + "_" + text(sport, "sportCode") + "_" + date.format(DAY) + "_T_" + k);
        }
        return ids;
    }

    // The bookable dates of the venue's sport, StadiumKuStore[]: opendate and the count of free slots
    // (with booking "N": of tickets left) in ordernum and, for the warehouse list, in discount10 (none
    // is discounted). "" when the venue or sport is unknown or has nothing of that kind (the app then
    // says there is no field to book).
    private Object queryStoreByCgtype(StandInServer.Request request) {
        JsonObject sport = bookedSport(request);
        if (sport == null) {
            return "";
        }
        JsonObject venue = venue(request.param("cgCode"));
        boolean tickets = "N".equals(request.param("booking"));
        Set<String> held = heldSlots();
        JsonArray dates = new JsonArray();
        for (int day = 0; day < venue.get("days").getAsInt(); day++) {
            LocalDate date = LocalDate.now().plusDays(day);
            int free = 0;
            for (int f = 1; !tickets && f <= sport.getAsJsonArray("fields").size(); f++) {
                for (JsonElement time : sport.getAsJsonArray("slots")) {
                    Map<String, Object> slot = slot(slotId(text(venue, "cgCode"), text(sport, "sportCode"), date, f, time.getAsString()));
                    if (isFree(slot, held)) {
                        free++;
                    }
                }
            }
            for (String id : tickets ? ticketIds(venue, sport, date) : new ArrayList<String>()) {
                free += Math.max(0, ticketsLeft(slot(id)));
            }
            JsonObject row = new JsonObject();
            row.addProperty("opendate", date.toString());
            row.addProperty("ordernum", String.valueOf(free));
            row.addProperty("price", text(sport, "price0"));
            row.addProperty("discount0", "0");
            row.addProperty("discount7", "0");
            row.addProperty("discount10", String.valueOf(free));
            dates.add(row);
        }
        return dates;
    }

    // The fields and slots of one date, StadiumStoreAll[]: each field with its slots, orderNum "1"
    // when free and "0" when taken. With booking "N", one row of the sport's ticket kinds: orderNum
    // the tickets left (0 when sold out), accountNum the most per order. "" for an unknown venue,
    // sport or date.
    private Object queryStoreByType(StandInServer.Request request) {
        JsonObject venue = venue(request.param("cgCode"));
        JsonObject sport = bookedSport(request);
        LocalDate date;
        try {
            date = LocalDate.parse(request.param("openDate"));
        } catch (RuntimeException e) {
            return "";
        }
        if (sport == null) {
            return "";
        }
        Set<String> held = heldSlots();
        JsonArray all = new JsonArray();
        if ("N".equals(request.param("booking"))) {
            JsonArray stores = new JsonArray();
            for (String id : ticketIds(venue, sport, date)) {
                Map<String, Object> slot = slot(id);
                if (slot == null) {
                    return "";
                }
                JsonObject ticket = (JsonObject) slot.get("ticket");
                JsonObject store = new JsonObject();
                store.addProperty("resourceid", id);
                store.addProperty("fieldName", text(ticket, "name"));
                store.addProperty("fieldType", text(sport, "fieldType"));
                store.addProperty("openDate", date.toString());
                store.addProperty("timeSection", text(ticket, "time"));
                store.addProperty("startTime", text(ticket, "time").substring(0, 5));
                store.addProperty("endTime", text(ticket, "time").substring(6));
                store.addProperty("orderNum", String.valueOf(Math.max(0, ticketsLeft(slot))));
                store.addProperty("accountNum", text(ticket, "max"));
                store.addProperty("flgCancel", "N");
                store.addProperty("price0", text(ticket, "price"));
                store.addProperty("price1", text(ticket, "price"));
                store.addProperty("isUseCard", "N");
                stores.add(store);
            }
            JsonObject field = new JsonObject();
            field.addProperty("fieldName", text(sport, "sportName"));
            field.addProperty("fieldType", text(sport, "fieldType"));
            JsonObject row = new JsonObject();
            row.add("stadiumField", field);
            row.add("storeList", stores);
            all.add(row);
            return all;
        }
        JsonArray fields = sport.getAsJsonArray("fields");
        for (int f = 1; f <= fields.size(); f++) {
            JsonArray stores = new JsonArray();
            for (JsonElement time : sport.getAsJsonArray("slots")) {
                Map<String, Object> slot = slot(slotId(text(venue, "cgCode"), text(sport, "sportCode"), date, f, time.getAsString()));
                if (slot == null) {
                    return "";
                }
                JsonObject store = new JsonObject();
                store.addProperty("resourceid", (String) slot.get("id"));
                store.addProperty("fieldName", fields.get(f - 1).getAsString());
                store.addProperty("fieldType", text(sport, "fieldType"));
                store.addProperty("openDate", date.toString());
                store.addProperty("timeSection", time.getAsString());
                store.addProperty("startTime", time.getAsString().substring(0, 5));
                store.addProperty("endTime", time.getAsString().substring(6));
                store.addProperty("orderNum", isFree(slot, held) ? "1" : "0");
                store.addProperty("accountNum", "1");
                store.addProperty("flgCancel", "N");
                store.addProperty("price0", text(sport, "price0"));
                store.addProperty("price1", text(sport, "price0"));
                store.addProperty("settle0", text(sport, "settle0"));
                store.addProperty("settle7", text(sport, "settle7"));
                store.addProperty("isUseCard", "N");
                store.addProperty("cardName", "");
                store.addProperty("cardType", "");
                stores.add(store);
            }
            JsonObject field = new JsonObject();
            field.addProperty("fieldName", fields.get(f - 1).getAsString());
            field.addProperty("fieldType", text(sport, "fieldType"));
            JsonObject row = new JsonObject();
            row.add("stadiumField", field);
            row.add("storeList", stores);
            all.add(row);
        }
        return all;
    }

    /** [{"flag": n, "json": json, "discription": text}] */
    private static JsonArray flag(String flag, String json, String discription) {
        JsonObject row = new JsonObject();
        row.addProperty("flag", Long.parseLong(flag));
        row.addProperty("json", json);
        row.addProperty("discription", discription);
        JsonArray answer = new JsonArray();
        answer.add(row);
        return answer;
    }

    private JsonObject unpaidOrderOf(String userId) {
        for (JsonElement element : orders()) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "userid").equals(userId) && "0".equals(text(order, "status"))) {
                return order;
            }
        }
        return null;
    }

    /** Checks the user and the slots; null when they may be booked, else the flag answer. */
    private JsonArray refuse(String userId, String storeIds, String tooMany) {
        if (account(userId) == null) {
            return flag("-1", "", "您未登录，请先登录！");
        }
        if (unpaidOrderOf(userId) != null) {
            return flag("-6", "", "您有未支付的订单，请先支付或取消后再预订");
        }
        List<String> ids = storeIds.isEmpty() ? new ArrayList<>() : Arrays.asList(storeIds.split(","));
        if (ids.isEmpty()) {
            return flag("-1", "", "请选择场地！");
        }
        if (ids.size() > 4) {
            return flag(tooMany, "", "最多只能订4片场地！");
        }
        Set<String> held = heldSlots();
        for (String id : ids) {
            Map<String, Object> slot = slot(id);
            if (slot == null || !isFree(slot, held)) {
                return flag("-3", "", "场地已被预订，请重新选择");
            }
        }
        return null;
    }

    // The check before the confirm screen: flag 0 when the slots may be booked, -6 when the user has an
    // unpaid order, -3 when a slot is taken or unknown, -1 otherwise.
    private Object checkOrder(StandInServer.Request request) {
        JsonArray refused = refuse(request.param("userID"), request.param("storeIds"), "-1");
        return refused != null ? refused : flag("0", "", "ok");
    }

    /** Whether the user may take the coupon for the sport: the user's, unused ("1"), and for any sport or this one. */
    private static boolean usable(JsonObject coupon, String userId, JsonObject sport) {
        return !userId.isEmpty() && text(coupon, "userid").equals(userId) && "1".equals(text(coupon, "status"))
                && (text(coupon, "sportName").isEmpty() || text(coupon, "sportName").equals(text(sport, "sportName")));
    }

    // The user's coupons for the venue's sport: [{"data": "<coupon[] as JSON text>", "totalRecord": n}],
    // only those of status "1" (unused) that are for any sport or this one.
    private Object selectNewQuan(StandInServer.Request request) {
        String userId = request.param("userid");
        JsonObject sport = sport(venue(request.param("cgCode")), request.param("sportCode"));
        JsonArray coupons = new JsonArray();
        for (JsonElement element : server.table("orders_coupons").getAsJsonArray()) {
            JsonObject coupon = element.getAsJsonObject();
            if (usable(coupon, userId, sport)) {
                coupons.add(coupon);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("data", coupons.toString());
        row.addProperty("totalRecord", coupons.size());
        JsonArray answer = new JsonArray();
        answer.add(row);
        return answer;
    }

    /**
     * What the coupon takes off the total, by its kind (qtype): a fixed coupon its money once the total
     * reaches its fullMoney (else -1), a free coupon its bigMoney for the sports of its bigCode and its
     * smallMoney for others, a seventy-percent coupon the slots' settle7, any other its money.
     */
    private static double discount(JsonObject coupon, double total, double settle7, String sportCode) {
        switch (text(coupon, "qtype")) {
            case "daee4b1a86e04c70b61253ce9de9d060":
                return total >= OrderHandler.number(coupon, "fullMoney", 0) ? OrderHandler.number(coupon, "money", 0) : -1;
            case "8861ddda0af54587bf317da1a60060dd":
                return OrderHandler.number(coupon, text(coupon, "bigCode").contains(sportCode) ? "bigMoney" : "smallMoney", 0);
            case "5aee4b1a86e04c70b61253ce9d7e0a75":
                return settle7;
            default:
                return OrderHandler.number(coupon, "money", 0);
        }
    }

    private static JsonObject showInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("isShow", "N");
        info.addProperty("isContinue", "N");
        info.addProperty("showInfo", "");
        return info;
    }

    // A slider captcha: {"imageId", "bgImg", "blockImg", "y"}; the background has a dark gap where
    // the block belongs, its x is kept to check the answer.
    private Object sliderVerify(StandInServer.Request request) {
        captchaCount++;
        int x = 50 + (captchaCount * 37) % 70;
        int y = 25;
        BufferedImage bg = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bg.createGraphics();
        g.setColor(new Color(0x8fc1e3));
        g.fillRect(0, 0, 160, 80);
        BufferedImage block = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D gb = block.createGraphics();
        gb.setColor(new Color(0xf2a541));
        gb.fillRect(0, 0, 30, 30);
        gb.dispose();
        g.setColor(Color.BLACK);
        g.fillRect(x, y, 30, 30);
        g.dispose();
        String imageId = "img" + captchaCount;
        captchas.put(imageId, x);
        JsonObject answer = new JsonObject();
        answer.addProperty("imageId", imageId);
        answer.addProperty("bgImg", "data:image/jpeg;base64," + jpeg(bg));
        answer.addProperty("blockImg", "data:image/jpeg;base64," + jpeg(block));
        answer.addProperty("y", y);
        return answer;
    }

    private static String jpeg(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Submits an order. Each submission needs a solved slider captcha (captchaId and captchaPoint
    // within 4 px of the gap; each captcha answers once): without one, flag 20240904 asks for it.
    // Then the user and slots are checked as in checkOrder (-3 taken, -6 unpaid order), and the coupon
    // (quanid) when one is given (-8 when the user may not take it for this order). The total is that
    // of the slots and tickets less the coupon's discount, and the coupon is then used (status "2").
    // The order is kept unpaid and holds its slots: [{"flag": 0, "json": "<order code>", "discription": ...}].
    private Object saveOrder(StandInServer.Request request) {
        String userId = request.param("userID");
        String captchaId = request.param("captchaId");
        Integer gap = captchas.remove(captchaId);
        if (gap == null) {
            return flag(SLIDER_FLAG, "", "请先完成滑块验证");
        }
        int point;
        try {
            point = Integer.parseInt(request.param("captchaPoint"));
        } catch (NumberFormatException e) {
            point = -100;
        }
        if (Math.abs(point - gap) > 4) {
            return flag(SLIDER_FLAG, "", "验证失败，请重新拖动滑块");
        }
        JsonArray refused = refuse(userId, request.param("storeIds"), "-5");
        if (refused != null) {
            return refused;
        }
        JsonObject account = account(userId);
        List<String> ids = Arrays.asList(request.param("storeIds").split(","));
        for (String id : ids) {
            Map<String, Object> slot = slot(id);
            int selNum = request.positive("num" + id, 1);
            if (slot.containsKey("ticket") && (selNum > ticketsLeft(slot) || selNum > ((JsonObject) slot.get("ticket")).get("max").getAsInt())) {
                return flag("-3", "", "门票余量不足，请重新选择");
            }
        }
        int number = orders().size() + 1;
        String code = "CD" + LocalDate.now().format(DAY) + String.format("%04d", number);
        String orderId = "o" + number;
        JsonArray details = new JsonArray();
        double total = 0;
        double settle7 = 0;
        JsonObject venue = null;
        JsonObject sport = null;
        for (String id : ids) {
            Map<String, Object> slot = slot(id);
            venue = (JsonObject) slot.get("venue");
            sport = (JsonObject) slot.get("sport");
            int selNum = request.positive("num" + id, 1);
            double price = Double.parseDouble((String) slot.get("price"));
            total += price * selNum;
            settle7 += slot.containsKey("ticket") ? 0 : OrderHandler.number(sport, "settle7", 0) * selNum;
            JsonObject detail = new JsonObject();
            detail.addProperty("resourceId", orderId + "-" + (details.size() + 1));
            detail.addProperty("orderid", orderId);
            detail.addProperty("orderCode", code);
            detail.addProperty("storeid", id);
            detail.addProperty("cgCode", text(venue, "cgCode"));
            detail.addProperty("cgName", text(place(text(venue, "cgCode")), "name"));
            detail.addProperty("sportCode", text(sport, "sportCode"));
            detail.addProperty("sportName", text(sport, "sportName"));
            detail.addProperty("fieldName", (String) slot.get("field"));
            detail.addProperty("openDate", slot.get("date").toString());
            detail.addProperty("timeSection", (String) slot.get("time"));
            detail.addProperty("price", (String) slot.get("price"));
            detail.addProperty("priceTotal", (String) slot.get("price"));
            detail.addProperty("tolPrice", String.valueOf(price * selNum));
            detail.addProperty("selNum", selNum);
            detail.addProperty("status", "0");
            details.add(detail);
        }
        JsonObject coupon = null;
        double cut = 0;
        if (!request.param("quanid").isEmpty()) {
            for (JsonElement element : server.table("orders_coupons").getAsJsonArray()) {
                if (text(element.getAsJsonObject(), "resourceid").equals(request.param("quanid"))) {
                    coupon = element.getAsJsonObject();
                }
            }
            cut = coupon == null || !usable(coupon, userId, sport) ? -1 : discount(coupon, total, settle7, text(sport, "sportCode"));
            if (cut < 0) {
                return flag("-8", "", "该优惠券不能用于本订单");
            }
            coupon.addProperty("status", "2");
        }
        JsonObject place = place(text(venue, "cgCode"));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject order = new JsonObject();
        order.addProperty("resourceId", orderId);
        order.addProperty("orderid", orderId);
        order.addProperty("code", code);
        order.addProperty("userid", userId);
        order.addProperty("userName", text(account, "applyName"));
        order.addProperty("userPhone", text(account, "mobilePhone"));
        order.addProperty("orderTotal", String.valueOf(Math.max(0, total - cut)));
        order.addProperty("status", "0");
        order.addProperty("payment", "0");
        order.addProperty("name", text(place, "name"));
        order.addProperty("cgLogo", text(place, "cgLogo"));
        order.addProperty("type", "0");
        order.addProperty("isComment", 0);
        order.addProperty("cgId", text(place, "resourceid"));
        order.addProperty("cgtype", text(place, "cgtype"));
        order.addProperty("address", text(place, "address"));
        order.addProperty("phone", text(place, "phone"));
        order.addProperty("city", text(place, "city"));
        order.addProperty("lat", text(place, "lat"));
        order.addProperty("lon", text(place, "lon"));
        order.addProperty("isRefund", "0");
        order.addProperty("refundId", "");
        order.addProperty("isStadiumRef", text(place, "isRefund"));
        order.addProperty("isRef", "N");
        order.addProperty("refShow", "");
        order.addProperty("createDate", now);
        order.addProperty("nowDate", now);
        order.addProperty("effectHour", "15");
        order.addProperty("sportsNum", request.param("sportsNum"));
        order.addProperty("quanid", request.param("quanid"));
        order.addProperty("quanName", text(coupon, "name"));
        order.addProperty("cutmoney", String.valueOf(cut));
        order.addProperty("ballPhone", request.param("ballPhone"));
        order.addProperty("ballShow", request.param("ballShow"));
        order.addProperty("ballOperate", "");
        order.addProperty("ifsign", "N");
        order.addProperty("beforMin", "30");
        order.addProperty("afterMin", "15");
        order.addProperty("signType", "1");
        order.addProperty("signInfo", "");
        order.addProperty("authcode", "");
        order.addProperty("changeId", "");
        order.add("detailJSON", details);
        order.addProperty("storeIds", String.join(",", ids));
        orders().add(order);
        return flag("0", code, "下单成功");
    }
}
