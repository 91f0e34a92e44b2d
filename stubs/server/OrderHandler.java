/* Stand-in back end, orders part: order lists and details, cancel, refunds, payment requests (unpaid), comments, check-in codes, coupons, the coupon centre and billing. */
package server;

import static server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class OrderHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private StandInServer server;
    private int serial;

    public void register(StandInServer server) {
        this.server = server;
        server.on("/androidorder/orderAll.do", this::orderAll);
        server.on("/androidorder/orderDetailInfo.do", this::orderDetailInfo);
        server.on("/androidnorder/queryChangeOrder.do", this::queryChangeOrder);
        server.on("/androidorder/deleteOrderById.do", this::deleteOrderById);
        server.on("/androidrefundlogs/getRefundRatio.do", this::getRefundRatio);
        server.on("/androidrefundlogs/submitRefundLogs.do", this::submitRefundLogs);
        server.on("/androidrefundlogs/queryRefundLogs.do", this::queryRefundLogs);
        server.on("/androidrefundlogs/cancelRefundLogs.do", this::cancelRefundLogs);
        server.on("/androidnorder/queryNewQuan.do", this::queryNewQuan);
        server.on("/androidorder/useExQuan.do", this::useExQuan);
        server.on("/platInform/queryQuanCenter.do", this::queryQuanCenter);
        server.on("/stadium/queryQuanStadiumShow.do", this::queryQuanStadiumShow);
        server.on("/stadium/subStadiumQuan.do", this::subStadiumQuan);
        server.on("/androidnorder/saveCitizenCard.do", this::saveCitizenCard);
        server.on("/compays/getOrderInfo.do", this::getOrderInfo);
        server.on("/consumOrder/checkSign.do", this::checkSign);
        server.on("/androidcomment/upLoadCommentImag.do", this::upLoadCommentImag);
        server.on("/androidcomment/subOrderComment.do", this::subOrderComment);
        server.on("/consumOrder/orderSign", this::orderSign);
    }

    private JsonArray rows(String table) {
        return server.table(table).getAsJsonArray();
    }

    /** A number field of a row (orders appended by booking may leave some out), or def. */
    static double number(JsonObject row, String key, double def) {
        try {
            return Double.parseDouble(text(row, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private String nextId(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + (++serial);
    }

    /** The order with this value in one of the keys (for the user when userId is given), or null. */
    private JsonObject order(String userId, String value, String... keys) {
        if (value.isEmpty()) {
            return null;
        }
        for (JsonElement element : rows("orders")) {
            JsonObject row = element.getAsJsonObject();
            if (!userId.isEmpty() && !userId.equals(text(row, "userid"))) {
                continue;
            }
            for (String key : keys) {
                if (value.equals(text(row, key))) {
                    return row;
                }
            }
        }
        return null;
    }

    /** An order as the app reads it, with the server's time. */
    private static JsonObject shown(JsonObject order) {
        JsonObject copy = order.deepCopy();
        copy.addProperty("nowDate", now());
        return copy;
    }

    /** The start of the order's first booked period, or null. */
    private static LocalDateTime start(JsonObject order) {
        try {
            JsonObject first = order.getAsJsonArray("detailJSON").get(0).getAsJsonObject();
            String from = text(first, "timeSection").split("-")[0].trim();
            return LocalDateTime.parse(text(first, "openDate") + "T" + (from.length() == 4 ? "0" + from : from));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** rows[from, from + size) of a list, for 1-based page numbers. */
    private static JsonArray page(JsonArray all, int pageIndex, int pageSize) {
        JsonArray page = new JsonArray();
        long from = (long) (pageIndex - 1) * pageSize;
        for (long i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get((int) i));
        }
        return page;
    }

    /** [{"data": [...], "pageIndex", "pageSize", "totalRecord"}] as the paged lists parse it. */
    private static JsonArray paged(JsonArray all, StandInServer.Request request) {
        int pageIndex = request.positive("pageIndex", 1);
        int pageSize = request.positive("pageSize", 10);
        JsonObject page = new JsonObject();
        page.add("data", page(all, pageIndex, pageSize));
        page.addProperty("pageIndex", pageIndex);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalRecord", all.size());
        JsonArray answer = new JsonArray();
        answer.add(page);
        return answer;
    }

    private static JsonArray pair(String code, Object second) {
        JsonArray answer = new JsonArray();
        answer.add(code);
        if (second instanceof JsonElement) {
            answer.add((JsonElement) second);
        } else {
            answer.add(String.valueOf(second));
        }
        return answer;
    }

    // ---- orders ----

    // The user's orders of one status ("" all), newest first, a page at a time.
    private Object orderAll(StandInServer.Request request) {
        String userId = request.param("userId");
        String status = request.param("status");
        JsonArray all = new JsonArray();
        JsonArray orders = rows("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject row = orders.get(i).getAsJsonObject();
            if (!userId.isEmpty() && userId.equals(text(row, "userid"))
                    && (status.isEmpty() || status.equals(text(row, "status")))) {
                all.add(shown(row));
            }
        }
        return paged(all, request);
    }

    // [order] by code for its owner; [] when there is none.
    private Object orderDetailInfo(StandInServer.Request request) {
        JsonArray answer = new JsonArray();
        JsonObject order = order(request.param("userId"), request.param("code"), "code");
        if (order != null) {
            answer.add(shown(order));
        }
        return answer;
    }

    // A cross-district order by its change id (or code): [{"returnCode", "info": [order]}].
    private Object queryChangeOrder(StandInServer.Request request) {
        JsonObject order = order(request.param("userId"), request.param("changeId"), "changeId", "code");
        JsonObject answer = new JsonObject();
        answer.addProperty("returnCode", order == null ? "fail" : "success");
        JsonArray info = new JsonArray();
        if (order != null) {
            info.add(shown(order));
        }
        answer.add("info", info);
        JsonArray list = new JsonArray();
        list.add(answer);
        return list;
    }

    // Cancels an unpaid order of the user: "0", else the message shown. Its coupon is unused again.
    private Object deleteOrderById(StandInServer.Request request) {
        JsonObject order = order(request.param("userId"), request.param("orderId"), "resourceId");
        if (order == null) {
            return "订单不存在";
        }
        if (!"0".equals(text(order, "status"))) {
            return "该订单已不能取消";
        }
        order.addProperty("status", "4");
        order.addProperty("effectHour", "0");
        for (JsonElement element : rows("orders_coupons")) {
            if (!text(order, "quanid").isEmpty() && text(order, "quanid").equals(text(element.getAsJsonObject(), "resourceid"))) {
                element.getAsJsonObject().addProperty("status", "1");
            }
        }
        return "0";
    }

    // ---- refunds ----

    /** The share refunded: all 24 hours or more before the start, 80% from 12 hours, none later. */
    private static double ratio(JsonObject order) {
        LocalDateTime start = start(order);
        long hours = start == null ? 0 : ChronoUnit.HOURS.between(LocalDateTime.now(), start);
        return hours >= 24 ? 1.0 : hours >= 12 ? 0.8 : 0.0;
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    // RefundRatio of a paid order: refMoney, type (the ratio's text), refShow and confirm.
    private Object getRefundRatio(StandInServer.Request request) {
        JsonObject order = order(request.param("userId"), request.param("orderCode"), "code");
        JsonObject answer = new JsonObject();
        double ratio = order == null ? 0 : ratio(order);
        double total = order == null ? 0 : number(order, "orderTotal", 0);
        answer.addProperty("refMoney", money(total * ratio));
        answer.addProperty("type", "退款比例" + Math.round(ratio * 100) + "%");
        answer.addProperty("refShow", ratio > 0 ? "本次退订可退" + money(total * ratio) + "元" : "距开场不足12小时，不可退订");
        answer.addProperty("confirm", "确定要退订吗？");
        return answer;
    }

    // ["1", [refund]] and the order is in refund; ["-100", message] when it cannot be refunded.
    private Object submitRefundLogs(StandInServer.Request request) {
        JsonObject order = order(request.param("userId"), request.param("orderCode"), "code");
        if (order == null || !"1".equals(text(order, "status"))) {
            return pair("-100", "该订单不能申请退订");
        }
        if (ratio(order) <= 0) {
            return pair("-100", "距开场不足12小时，不可退订");
        }
        if (request.param("info").isEmpty()) {
            return pair("-100", "请输入退款理由");
        }
        JsonObject refund = new JsonObject();
        refund.addProperty("refundId", nextId("rf"));
        refund.addProperty("orderCode", text(order, "code"));
        refund.addProperty("status", "1");
        refund.addProperty("noainfo", "");
        refund.addProperty("createDate", now());
        refund.addProperty("updateDate", now());
        refund.addProperty("info", request.param("info"));
        refund.addProperty("money", money(number(order, "orderTotal", 0) * ratio(order)));
        rows("orders_refunds").add(refund);
        order.addProperty("status", "8");
        order.addProperty("refundId", text(refund, "refundId"));
        JsonArray list = new JsonArray();
        list.add(refund);
        return pair("1", list);
    }

    private JsonObject refund(String key, String value) {
        JsonObject found = null;
        for (JsonElement element : rows("orders_refunds")) {
            if (!value.isEmpty() && value.equals(text(element.getAsJsonObject(), key))) {
                found = element.getAsJsonObject();
            }
        }
        return found;
    }

    // [refund] by its id; [] when there is none.
    private Object queryRefundLogs(StandInServer.Request request) {
        JsonArray answer = new JsonArray();
        JsonObject refund = refund("refundId", request.param("refundId"));
        if (refund != null) {
            answer.add(refund);
        }
        return answer;
    }

    // Withdraws a waiting refund: ["100", message] and the order is paid again; else ["-100", why].
    private Object cancelRefundLogs(StandInServer.Request request) {
        JsonObject refund = refund("orderCode", request.param("orderCode"));
        if (refund == null || !"1".equals(text(refund, "status"))) {
            return pair("-100", "退订申请已在处理，不能取消");
        }
        refund.addProperty("status", "0");
        refund.addProperty("updateDate", now());
        JsonObject order = order("", text(refund, "orderCode"), "code");
        if (order != null) {
            order.addProperty("status", "1");
        }
        return pair("100", "已取消退订申请");
    }

    // ---- coupons ----

    // The user's coupons of one status (1 unused, 2 used, 3 expired), a page at a time.
    private Object queryNewQuan(StandInServer.Request request) {
        String userId = request.first("userid", "userId");
        String status = request.param("status");
        JsonArray all = new JsonArray();
        for (JsonElement element : rows("orders_coupons")) {
            JsonObject row = element.getAsJsonObject();
            if (!userId.isEmpty() && userId.equals(text(row, "userid")) && status.equals(text(row, "status"))) {
                all.add(row);
            }
        }
        return paged(all, request);
    }

    // Exchanges a code for its coupon: [{"flag": 0, "discription", "json"}], a negative flag when refused.
    private Object useExQuan(StandInServer.Request request) {
        String userId = request.first("userID", "userId");
        String code = request.param("code");
        JsonObject found = null;
        for (JsonElement element : rows("orders_coupons")) {
            if (!code.isEmpty() && code.equalsIgnoreCase(text(element.getAsJsonObject(), "exchangeCode"))) {
                found = element.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("json", "");
        if (found == null) {
            answer.addProperty("flag", -1);
            answer.addProperty("discription", "兑换码不存在");
        } else if (!text(found, "userid").isEmpty()) {
            answer.addProperty("flag", -2);
            answer.addProperty("discription", "兑换码已被使用");
        } else {
            found.addProperty("userid", userId);
            found.addProperty("status", "1");
            found.addProperty("create_date", now());
            answer.addProperty("flag", 0);
            answer.addProperty("discription", "兑换成功");
        }
        JsonArray list = new JsonArray();
        list.add(answer);
        return list;
    }

    // ---- the coupon centre ----

    /** The user's coupon claimed from the offer, or null. */
    private JsonObject claimed(String userId, JsonObject offer) {
        for (JsonElement element : rows("orders_coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (!userId.isEmpty() && userId.equals(text(coupon, "userid")) && text(offer, "resourceid").equals(text(coupon, "offerId"))) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * The offers (table orders_coupon_offers) of a venue's sport (those without a sport are for all of
     * them), or every offer when cgCode is null, as the coupon lists read them (QuanStadiumShow): each row
     * with its stock and syShowNum, what the user may still claim of it (0 once claimed), and showNum,
     * how many offers the user may still claim.
     */
    private JsonObject quanShow(String userId, String cgCode, String sportCode) {
        JsonArray list = new JsonArray();
        java.util.List<String> names = new java.util.ArrayList<>();
        int open = 0;
        for (JsonElement element : rows("orders_coupon_offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (cgCode != null && (!cgCode.equals(text(offer, "cgCode")) || !(text(offer, "sportCode").isEmpty() || text(offer, "sportCode").equals(sportCode)))) {
                continue;
            }
            int left = claimed(userId, offer) != null ? 0 : (int) number(offer, "stock", 0);
            JsonObject item = new JsonObject();
            for (String key : new String[] {"resourceid", "cgCode", "quanIndex", "name", "money", "fullName", "showSportName", "effectDay", "remindInfo"}) {
                item.addProperty(key, text(offer, key));
            }
            item.addProperty("showNum", "剩余" + text(offer, "stock") + "张");
            item.addProperty("syShowNum", String.valueOf(left));
            list.add(item);
            names.add(text(offer, "name"));
            open += left > 0 ? 1 : 0;
        }
        JsonObject show = new JsonObject();
        show.addProperty("quanShowName", String.join(",", names));
        show.addProperty("showNum", String.valueOf(open));
        show.addProperty("showNumInfo", "可领取" + open + "张优惠券");
        show.add("list", list);
        return show;
    }

    // Every offer of the coupon centre: BaseRes of QuanStadiumShow.
    private Object queryQuanCenter(StandInServer.Request request) {
        return CoreHandler.baseRes(0, "ok", quanShow(request.param("userId"), null, null));
    }

    // The offers of a venue's sport (cgCode, sportCode) for its booking sheet: BaseRes of QuanStadiumShow.
    private Object queryQuanStadiumShow(StandInServer.Request request) {
        return CoreHandler.baseRes(0, "ok", quanShow(request.param("userId"), request.param("cgCode"), request.param("sportCode")));
    }

    // Claims an offer: BaseRes of {returnCode, message}. "success": one less in stock, and its coupon
    // joins the user's coupons, unused, for the offer's days. "NoAuth" when the offer asks for a
    // real-name account (authStatus "2"); "fail" with the reason for an unknown user or offer, a claimed one or none left.
    private Object subStadiumQuan(StandInServer.Request request) {
        String userId = request.param("userId");
        JsonObject account = null;
        for (JsonElement element : rows("accounts")) {
            if (!userId.isEmpty() && userId.equals(text(element.getAsJsonObject(), "resourceId"))) {
                account = element.getAsJsonObject();
            }
        }
        JsonObject offer = null;
        for (JsonElement element : rows("orders_coupon_offers")) {
            if (text(element.getAsJsonObject(), "resourceid").equals(request.param("resourceid"))) {
                offer = element.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        if (account != null && offer != null && "Y".equals(text(offer, "needAuth")) && !"2".equals(text(account, "authStatus"))) {
            answer.addProperty("returnCode", "NoAuth");
            answer.addProperty("message", "该优惠券需实名认证后领取，是否去认证？");
            return CoreHandler.baseRes(0, "ok", answer);
        }
        String refusal = account == null ? "请先登录" : offer == null ? "优惠券不存在"
                : claimed(userId, offer) != null ? "您已领取过该优惠券" : number(offer, "stock", 0) < 1 ? "优惠券已领完" : null;
        answer.addProperty("returnCode", refusal == null ? "success" : "fail");
        answer.addProperty("message", refusal == null ? "领取成功" : refusal);
        if (refusal == null) {
            offer.addProperty("stock", (int) number(offer, "stock", 0) - 1);
            JsonObject coupon = offer.getAsJsonObject("coupon").deepCopy();
            coupon.addProperty("resourceid", nextId("q"));
            coupon.addProperty("offerId", text(offer, "resourceid"));
            coupon.addProperty("userid", userId);
            coupon.addProperty("phone", text(account, "mobilePhone"));
            coupon.addProperty("status", "1");
            coupon.addProperty("create_date", now());
            coupon.addProperty("logtime", LocalDateTime.now().plusDays((long) number(offer, "days", 30)).format(TIME));
            rows("orders_coupons").add(coupon);
        }
        return CoreHandler.baseRes(0, "ok", answer);
    }

    // Binds a citizen (social security) card to the account: ["100", message], ["-100", why] when refused.
    private Object saveCitizenCard(StandInServer.Request request) {
        String card = request.param("citizenCard");
        JsonObject user = null;
        for (JsonElement element : rows("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (!card.isEmpty() && card.equalsIgnoreCase(text(account, "citizenCard"))
                    && !text(account, "resourceId").equals(request.param("userId"))) {
                return pair("-100", "该社保卡已被其他账号绑定");
            }
            if (text(account, "resourceId").equals(request.param("userId"))) {
                user = account;
            }
        }
        if (user == null || card.length() != 18) {
            return pair("-100", "绑定失败");
        }
        user.addProperty("citizenCard", card);
        return pair("100", "绑定成功");
    }

    // ---- payment ----

    // The payment request of an unpaid order: [{"returnCode", "info", "data"}]. Alipay (payment 1) gets
    // its order string triple-DES encoded with the key the app decodes with, WeChat (3) its PayReq
    // fields. The payment itself is never made here: the payment stand-ins answer unpaid.
    private Object getOrderInfo(StandInServer.Request request) {
        JsonObject order = order(request.param("userId"), request.param("orderId"), "resourceId");
        JsonObject answer = new JsonObject();
        String payment = request.param("payment");
        if (order == null || !"0".equals(text(order, "status")) || !(payment.equals("1") || payment.equals("3"))) {
            answer.addProperty("returnCode", "fail");
            answer.addProperty("info", "订单不可支付");
        } else {
            String orderInfo = "out_trade_no=" + text(order, "code") + "&total_amount=" + text(order, "orderTotal")
                    + "&subject=" + text(order, "name");
            answer.addProperty("returnCode", "success");
            answer.addProperty("info", des3(java.net.URLEncoder.encode(orderInfo, java.nio.charset.StandardCharsets.UTF_8)));
            JsonObject data = new JsonObject();
            data.addProperty("appid", "stand-in");
            data.addProperty("partnerid", "stand-in");
            data.addProperty("prepayid", "prepay-" + text(order, "code"));
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", "stand-in");
            answer.add("data", data);
            answer.add("wxorder", new JsonObject());
        }
        JsonArray list = new JsonArray();
        list.add(answer);
        return list;
    }

    /** Triple DES (ECB, PKCS5) in Base64 with the key text the app's OrderPayActivity decodes with. */
    private static String des3(String text) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
            byte[] key = java.util.Arrays.copyOf("DES3_KEY_PLACEHOLDER".getBytes(java.nio.charset.StandardCharsets.UTF_8), 24);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "DESede"));
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- check-in ----

    /** BaseRes of an OrderSignRes {returnCode, message, data}. */
    private static JsonObject signRes(String returnCode, String message, String data) {
        JsonObject res = new JsonObject();
        res.addProperty("returnCode", returnCode);
        res.addProperty("message", message);
        res.addProperty("data", data);
        return CoreHandler.baseRes(0, "ok", res);
    }

    /** Why the order cannot be signed in now, or null: paid, its own, from beforMin minutes before the start to afterMin after. */
    private String signRefusal(JsonObject order) {
        if (order == null) {
            return "订单不存在";
        }
        if (!"1".equals(text(order, "status"))) {
            return "该订单不能签到";
        }
        LocalDateTime start = start(order);
        LocalDateTime now = LocalDateTime.now();
        long before = (long) number(order, "beforMin", 30);
        if (start == null || now.isBefore(start.minusMinutes(before))) {
            return "未到签到时间，请在开场前" + before + "分钟内签到";
        }
        if (now.isAfter(start.plusMinutes((long) number(order, "afterMin", 15)))) {
            return "已过签到时间";
        }
        return null;
    }

    // The pre-check of a first sign-in: "pass" opens the choice of sign-in ways, "fail" with the reason.
    private Object checkSign(StandInServer.Request request) {
        String refusal = signRefusal(order(request.param("resourceid"), request.param("orderCode"), "code"));
        return refusal == null ? signRes("pass", "", "") : signRes("fail", refusal, "");
    }

    // Signs the order in: "success" with its check-in (auth) code; a consumed or signed order shows its code again.
    private Object orderSign(StandInServer.Request request) {
        JsonObject order = order(request.param("resourceid"), request.param("orderCode"), "code");
        boolean signed = order != null && ("6".equals(text(order, "status")) || "Y".equals(text(order, "ifsign")));
        String refusal = signed ? null : signRefusal(order);
        if (refusal != null) {
            return signRes("fail", refusal, "");
        }
        if (text(order, "authcode").isEmpty()) {
            order.addProperty("authcode", String.valueOf(10000000 + Math.abs(text(order, "code").hashCode()) % 90000000));
        }
        order.addProperty("ifsign", "Y");
        return signRes("success", "签到成功", text(order, "authcode"));
    }

    // ---- comments ----

    private final java.util.Map<String, JsonObject> images = new java.util.HashMap<>();

    // Keeps an uploaded picture (Base64 in imageDate) for the user's comment: [{"returnCode", "rid"|"info"}].
    private Object upLoadCommentImag(StandInServer.Request request) {
        JsonObject answer = new JsonObject();
        if (request.param("imageDate").isEmpty() || request.param("commentUserid").isEmpty()) {
            answer.addProperty("returnCode", "fail");
            answer.addProperty("info", "图片上传失败");
        } else {
            String rid = nextId("img");
            JsonObject image = new JsonObject();
            image.addProperty("commentid", "");
            image.addProperty("createDate", now());
            image.addProperty("createImage", rid);
            image.addProperty("createUsername", request.param("commentUserid"));
            image.addProperty("imagePath", "https://media.example/sportupload/comment/" + rid + ".png");
            images.put(rid, image);
            answer.addProperty("returnCode", "success");
            answer.addProperty("rid", rid);
        }
        JsonArray list = new JsonArray();
        list.add(answer);
        return list;
    }

    // Comments a consumed, uncommented order of the user: "0", else "-1". The comment is kept in the
    // shape of the venue's comment list (bean Commencement) in the venues' table stadium_comments.
    private Object subOrderComment(StandInServer.Request request) {
        JsonObject order = order(request.param("commentUserid"), request.param("orderId"), "resourceId");
        String[] scores = request.param("scores").split(",");
        String[] types = request.param("types").split(",");
        if (order == null || !"6".equals(text(order, "status")) || number(order, "isComment", 0) != 0
                || request.param("content").length() < 5 || scores.length != types.length) {
            return "-1";
        }
        JsonObject comment = new JsonObject();
        String id = nextId("cm");
        comment.addProperty("resourceid", id);
        comment.addProperty("cgid", request.param("cgId"));
        comment.addProperty("orderId", text(order, "resourceId"));
        comment.addProperty("commentUserid", request.param("commentUserid"));
        comment.addProperty("commentUsername", request.param("commentUsername"));
        comment.addProperty("content", request.param("content"));
        comment.addProperty("tag", request.param("tag"));
        comment.addProperty("commentDate", now());
        comment.addProperty("praise_count", "0");
        JsonArray list = new JsonArray();
        for (int i = 0; i < scores.length; i++) {
            JsonObject score = new JsonObject();
            score.addProperty("commentId", id);
            score.addProperty("cgid", request.param("cgId"));
            score.addProperty("type", types[i].trim());
            score.addProperty("score", scores[i].trim());
            list.add(score);
        }
        comment.add("list", list);
        JsonArray imagelist = new JsonArray();
        for (String rid : request.param("images").split(",")) {
            JsonObject image = images.get(rid.trim());
            if (image != null) {
                image.addProperty("commentid", id);
                imagelist.add(image);
            }
        }
        comment.add("imagelist", imagelist);
        rows("stadium_comments").add(comment);
        order.addProperty("isComment", 1);
        return "0";
    }
}
