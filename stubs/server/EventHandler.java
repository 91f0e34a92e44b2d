/* Stand-in back end, events: event details and enrolment forms, enrolments (one person or a team), my enrolments, cancel, payment info and the WeChat notify, sign-in and medals. */
package server;

import static server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the event screens from JSON tables held by the server: events come from "events",
 * enrolments are kept in "events_orders" and group sports in "events_sports", and each handler
 * answers a {code, msg, data} object, except launchSport, which answers a [code, message] array.
 * register must run first, because it stores the server that every handler reads, and it binds
 * each path to its handler. An enrolment is created by createOne or createLeader through store,
 * which numbers it from the shared counter starting at 9100. Its status then moves from 1 (unpaid)
 * to 2 (paid) through wxNotify, or from 1 to 4 through cancel; sign-in needs status 2, and the
 * medal screens need status 3.
 */
public class EventHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] ID_CODES = {"identity", "passport", "taiwanPass", "hongkongIdent", "come"};
    /** Where WeChat tells the back end that a bill is paid (the bill's wx_callback). */
    public static final String WX_NOTIFY = "/restful/interface/pay/wxNotify";

    private StandInServer server;
    private int nextOrder = 9100;

    public void register(StandInServer server) {
        this.server = server;
        server.on("/event/eventMessageListDtl", this::detail);
        server.on("/event/eventInit", this::eventInit);
        server.on("/event/createOrderByEventOne", this::createOne);
        server.on("/event/createOrderByEventLeader", this::createLeader);
        server.on("/event/createOrderByEventLeaderValidation", this::validateMember);
        server.on("/event/updateOrderByEventOne", this::updateOne);
        server.on("/event/updateOrderByEventLeader", this::updateLeader);
        server.on("/event/getOrderList", this::orderList);
        server.on("/event/getOrderDtlList", this::orderDetail);
        server.on("/event/cancel", this::cancel);
        server.on("/pay/getPayInfo", this::payInfo);
        server.on(WX_NOTIFY, this::wxNotify);
        server.on("/event/paySuccess", this::paySuccess);
        server.on("/event/signsetitemList", this::signItems);
        server.on("/event/sign", this::sign);
        server.on("/event/getMedalInfo", this::medalInfo);
        server.on("/event/receiveMedal", this::receiveMedal);
        server.on("/event/getRegistrationList", this::registrationList);
        server.on("/event/getRegistrationRecord", this::registrationRecord);
        server.on("/androidsocialteam/submitAboutPractice.do", this::launchSport);
    }

    // {"code": code, "msg": msg, "data": data}, the shape every event bean reads.
    static JsonObject answer(String code, String msg, JsonElement data) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("msg", msg);
        res.add("data", data);
        return res;
    }

    private JsonObject event(String id) {
        for (JsonElement element : server.table("events").getAsJsonArray()) {
            if (text(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject detailOf(JsonObject event) {
        return event.getAsJsonObject("detail");
    }

    private static JsonObject team(JsonObject event, String teamId) {
        JsonArray teams = detailOf(event).getAsJsonArray("teamVo");
        if (teams != null) {
            for (JsonElement team : teams) {
                if (text(team.getAsJsonObject(), "id").equals(teamId)) {
                    return team.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The price of one person: the team's, else the event's. */
    private static double price(JsonObject event, JsonObject team) {
        if (team != null) {
            return team.get("price").getAsDouble();
        }
        String price = text(event, "price");
        return price.isEmpty() ? 0 : Double.parseDouble(price);
    }

    private static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private JsonArray orders() {
        return server.table("events_orders").getAsJsonArray();
    }

    private JsonObject order(String id) {
        for (JsonElement element : orders()) {
            if (!id.isEmpty() && text(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ActivityListRoot: data.eventMessageDtl with the teams (teamVo) when the event has groups.
    private Object detail(StandInServer.Request request) {
        JsonObject event = event(request.param("id"));
        if (event == null) {
            return answer("1", "活动不存在", null);
        }
        JsonObject detail = detailOf(event);
        JsonObject dtl = new JsonObject();
        dtl.addProperty("id", Integer.parseInt(text(event, "id")));
        for (String key : new String[]{"eventName", "pic", "address", "status"}) {
            dtl.addProperty(key, text(event, key));
        }
        JsonArray teams = detail.getAsJsonArray("teamVo");
        dtl.addProperty("price", text(event, "price").isEmpty() && teams != null
                ? money(teams.get(0).getAsJsonObject().get("price").getAsDouble()) : text(event, "price"));
        for (String key : new String[]{"host", "eventDate", "bmsjDate", "hdCount", "projectName", "name", "longitude",
                "latitude", "isInsurance", "isOther", "type", "groupPersonType", "disclaimer", "eventDetails", "teamVo"}) {
            if (detail.has(key)) {
                dtl.add(key, detail.get(key));
            }
        }
        JsonObject data = new JsonObject();
        data.add("eventMessageDtl", dtl);
        return answer("0", "ok", data);
    }

    // EventRoot: the form's extra fields (event.fieldList) and the kinds of ID card (identList).
    private Object eventInit(StandInServer.Request request) {
        JsonObject event = event(request.param("eventId"));
        if (event == null) {
            return answer("1", "活动不存在", null);
        }
        JsonObject fields = new JsonObject();
        fields.add("fieldList", detailOf(event).get("fieldList").deepCopy());
        JsonObject data = new JsonObject();
        data.add("event", fields);
        data.add("identList", detailOf(event).get("identList"));
        return answer("0", "ok", data);
    }

    /** The person's ID number under whichever ID kind was sent. */
    private static String idNumber(JsonObject person) {
        for (String code : ID_CODES) {
            if (!text(person, code).isEmpty()) {
                return text(person, code);
            }
        }
        return "";
    }

    /** Age from the form's "age" field, else from a mainland ID number; -1 when unknown. */
    private static int age(JsonObject person) {
        String age = text(person, "age");
        if (age.matches("\\d+")) {
            return Integer.parseInt(age);
        }
        String id = text(person, "identity");
        if (id.length() == 18) {
            LocalDate birth = LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            return java.time.Period.between(birth, LocalDate.now()).getYears();
        }
        return -1;
    }

    /** Why this person may not enter the event's group, or null when they may. */
    private static String refusal(JsonObject event, JsonObject team, JsonObject person) {
        if (!"1".equals(text(event, "status"))) {
            return "该活动当前不在报名时间内";
        }
        if (team == null) {
            return null;
        }
        if (team.get("isFull").getAsInt() == 1) {
            return "该组别报名人数已满";
        }
        int age = age(person);
        int min = Integer.parseInt(text(team, "ageMin"));
        int max = Integer.parseInt(text(team, "ageMax"));
        if (age >= 0 && (age < min || age > max)) {
            return "年龄不符合" + text(team, "name") + "要求（" + min + "-" + max + "岁）";
        }
        int gender = team.get("gender").getAsInt();
        if (gender != 2 && !text(person, "gender").isEmpty() && !text(person, "gender").equals(String.valueOf(gender))) {
            return "性别不符合" + text(team, "name") + "要求";
        }
        return null;
    }

    private static JsonObject person(StandInServer.Request request, JsonArray fieldList) {
        JsonObject person = new JsonObject();
        for (String key : new String[]{"name", "telephone", "gender"}) {
            person.addProperty(key, request.param(key));
        }
        for (String code : ID_CODES) {
            if (!request.param(code).isEmpty()) {
                person.addProperty(code, request.param(code));
            }
        }
        for (JsonElement field : fieldList) {
            String code = text(field.getAsJsonObject(), "fieldCode");
            person.addProperty(code, request.param(code));
        }
        return person;
    }

    /** An enrolment of this user in this event that is not cancelled, or null. */
    private JsonObject activeOrder(String loginId, String eventId) {
        for (JsonElement element : orders()) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "loginId").equals(loginId) && text(order, "eventId").equals(eventId)
                    && !"4".equals(text(order, "status"))) {
                return order;
            }
        }
        return null;
    }

    private Object store(String loginId, JsonObject event, JsonObject team, String manType, JsonObject leader, JsonArray members) {
        if (loginId.isEmpty()) {
            return answer("1", "请先登录", null);
        }
        JsonObject existing = activeOrder(loginId, text(event, "id"));
        if (existing != null) {
            return "1".equals(text(existing, "status"))
                    ? answer("502", "您有该活动未支付的报名，请先完成支付", null)
                    : answer("1", "您已报名该活动，不能重复报名", null);
        }
        double total = price(event, team) * (1 + members.size());
        JsonObject order = new JsonObject();
        String id = String.valueOf(++nextOrder);
        order.addProperty("id", id);
        order.addProperty("loginId", loginId);
        order.addProperty("eventId", text(event, "id"));
        order.addProperty("teamId", team == null ? "" : text(team, "id"));
        order.addProperty("manType", manType);
        order.addProperty("status", total > 0 ? "1" : "2");
        order.addProperty("createDate", LocalDateTime.now().format(TIME));
        order.addProperty("payTime", "");
        order.addProperty("payType", "");
        order.addProperty("code", "BM" + text(event, "id") + "-" + id);
        order.addProperty("totalMoney", money(total));
        order.addProperty("cancelReason", "");
        order.addProperty("isSign", detailOf(event).getAsJsonArray("signs").size() > 0 ? "1" : "0");
        order.addProperty("isSupplies", "0");
        order.addProperty("isMedal", "0");
        order.add("signed", new JsonArray());
        order.add("leader", leader);
        order.add("members", members);
        orders().add(order);
        JsonObject req = new JsonObject();
        req.addProperty("id", id);
        JsonObject data = new JsonObject();
        data.addProperty("totalPrice", money(total));
        data.add("orderByEventOneReq", req);
        return answer("0", "报名成功", data);
    }

    // OrderEventRoot: one person's enrolment; the price is the group's (or the event's).
    private Object createOne(StandInServer.Request request) {
        JsonObject event = event(request.param("eventId"));
        if (event == null) {
            return answer("1", "活动不存在", null);
        }
        JsonObject team = team(event, request.param("teamId"));
        JsonObject leader = person(request, detailOf(event).getAsJsonArray("fieldList"));
        String refusal = refusal(event, team, leader);
        if (refusal != null) {
            return answer("1", refusal, null);
        }
        return store(request.param("loginId"), event, team, "0", leader, new JsonArray());
    }

    // OrderEventRoot: a team leader's enrolment with the members (eventOne), each checked like one person.
    private Object createLeader(StandInServer.Request request) {
        JsonObject event = event(request.param("eventId"));
        if (event == null) {
            return answer("1", "活动不存在", null);
        }
        JsonObject team = team(event, request.param("teamId"));
        JsonObject leader = JsonParser.parseString(request.param("eventLeader")).getAsJsonObject();
        JsonArray members = request.param("eventOne").isEmpty() ? new JsonArray()
                : JsonParser.parseString(request.param("eventOne")).getAsJsonArray();
        if (members.size() == 0) {
            return answer("1", "团队报名需要添加成员信息！", null);
        }
        String refusal = refusal(event, team, leader);
        for (int i = 0; refusal == null && i < members.size(); i++) {
            JsonObject member = members.get(i).getAsJsonObject();
            member.addProperty("id", request.param("eventId") + "-" + (nextOrder + 1) + "-" + (i + 1));
            member.addProperty("groupPersonType", text(member, "groupPersonType"));
            refusal = refusal(event, team, member);
            if (refusal != null) {
                refusal = text(member, "name") + "：" + refusal;
            }
        }
        if (refusal != null) {
            return answer("1", refusal, null);
        }
        return store(request.param("loginId"), event, team, "1", leader, members);
    }

    // SignState: checks one member before it joins the team's list.
    private Object validateMember(StandInServer.Request request) {
        JsonObject event = event(request.param("eventId"));
        if (event == null) {
            return answer("1", "活动不存在", null);
        }
        JsonObject member = person(request, detailOf(event).getAsJsonArray("fieldList"));
        String refusal = refusal(event, team(event, request.param("teamId")), member);
        return refusal == null ? answer("0", "ok", null) : answer("1", refusal, null);
    }

    // Edits the person of an enrolment that is not cancelled or completed.
    private Object updateOne(StandInServer.Request request) {
        JsonObject order = order(request.param("id"));
        if (order == null || !("1".equals(text(order, "status")) || "2".equals(text(order, "status")))) {
            return answer("1", "该报名不能修改", null);
        }
        JsonObject event = event(text(order, "eventId"));
        JsonObject leader = person(request, detailOf(event).getAsJsonArray("fieldList"));
        order.add("leader", leader);
        return answer("0", "修改成功", null);
    }

    // Edits a team enrolment; this screen takes "200" as success.
    private Object updateLeader(StandInServer.Request request) {
        JsonObject order = order(request.param("id"));
        if (order == null || !("1".equals(text(order, "status")) || "2".equals(text(order, "status")))) {
            return answer("1", "该报名不能修改", null);
        }
        order.add("leader", JsonParser.parseString(request.param("eventLeader")));
        order.add("members", JsonParser.parseString(request.param("eventOne")));
        return answer("200", "修改成功", null);
    }

    private static String statusStr(String status) {
        switch (status) {
            case "1": return "待支付";
            case "2": return "已报名";
            case "3": return "已完成";
            default: return "已取消";
        }
    }

    // ActivityEnrollrlDetail: the user's enrolments, of one state when status is given, newest first, paged.
    private Object orderList(StandInServer.Request request) {
        String loginId = request.param("loginId");
        String status = request.param("status");
        JsonArray found = new JsonArray();
        for (int i = orders().size() - 1; i >= 0; i--) {
            JsonObject order = orders().get(i).getAsJsonObject();
            if (!text(order, "loginId").equals(loginId) || !status.isEmpty() && !text(order, "status").equals(status)) {
                continue;
            }
            JsonObject event = event(text(order, "eventId"));
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "eventId", "createDate", "status", "isSign", "isSupplies", "isMedal"}) {
                item.addProperty(key, text(order, key));
            }
            item.addProperty("statusStr", statusStr(text(order, "status")));
            item.addProperty("name", text(event, "eventName"));
            item.addProperty("dateRemark", text(detailOf(event), "eventDate"));
            item.addProperty("eventDate", text(detailOf(event), "eventDate"));
            item.addProperty("address", text(event, "address"));
            item.addProperty("bmCount", String.valueOf(1 + order.getAsJsonArray("members").size()));
            item.addProperty("price", text(order, "totalMoney"));
            item.addProperty("eventStatus", "2".equals(text(event, "status")) ? "活动\n结束" : "活动\n进行");
            item.addProperty("suppliesType", "0");
            found.add(item);
        }
        int pageNum = request.positive("pageNum", 1);
        int pageSize = request.positive("pageSize", 10);
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < found.size() && i < pageNum * pageSize; i++) {
            page.add(found.get(i));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.add("list", page);
        pageInfo.addProperty("total", found.size());
        pageInfo.addProperty("isLastPage", pageNum * pageSize >= found.size());
        JsonObject data = new JsonObject();
        data.add("PageInfo", pageInfo);
        return answer("0", "ok", data);
    }

    private static JsonObject registration(JsonObject order, JsonObject person, String id, String groupPersonType) {
        JsonObject reg = person.deepCopy();
        reg.addProperty("id", id);
        reg.addProperty("groupPersonType", groupPersonType);
        reg.addProperty("code", text(order, "code"));
        return reg;
    }

    // ActivityOrderBean: data.OrderDtl, one enrolment with its event, leader and members.
    private Object orderDetail(StandInServer.Request request) {
        JsonObject order = order(request.param("id"));
        if (order == null) {
            return answer("1", "报名记录不存在", null);
        }
        JsonObject event = event(text(order, "eventId"));
        JsonObject detail = detailOf(event);
        JsonObject dtl = new JsonObject();
        for (String key : new String[]{"id", "eventId", "code", "createDate", "payTime", "payType", "status", "cancelReason",
                "isSign", "isSupplies", "isMedal", "manType"}) {
            dtl.addProperty(key, text(order, key));
        }
        dtl.addProperty("address", text(event, "address"));
        dtl.addProperty("eventDate", text(detail, "eventDate"));
        JsonObject message = new JsonObject();
        message.addProperty("id", text(event, "id"));
        message.addProperty("eventName", text(event, "eventName"));
        message.addProperty("pic", text(event, "pic"));
        message.addProperty("suppliesType", "0");
        message.addProperty("longitude", text(detail, "longitude"));
        message.addProperty("latitude", text(detail, "latitude"));
        message.addProperty("groupPersonType", text(detail, "groupPersonType"));
        message.addProperty("isOther", detail.get("isOther").getAsInt());
        dtl.add("eventMessage", message);
        JsonObject leader = registration(order, order.getAsJsonObject("leader"), text(order, "id"), "2");
        leader.addProperty("totalMoney", text(order, "totalMoney"));
        dtl.add("registrationLeader", leader);
        JsonArray all = new JsonArray();
        all.add(leader);
        for (JsonElement member : order.getAsJsonArray("members")) {
            JsonObject m = member.getAsJsonObject();
            all.add(registration(order, m, text(m, "id"), text(m, "groupPersonType")));
        }
        dtl.add("registrationList", all);
        JsonArray fields = new JsonArray();
        for (JsonElement field : detail.getAsJsonArray("fieldList")) {
            JsonObject f = field.getAsJsonObject().deepCopy();
            f.addProperty("fieldValue", text(order.getAsJsonObject("leader"), text(f, "fieldCode")));
            fields.add(f);
        }
        dtl.add("FieldList", fields);
        JsonObject team = team(event, text(order, "teamId"));
        JsonObject t = new JsonObject();
        t.addProperty("id", text(order, "teamId"));
        t.addProperty("price", text(order, "totalMoney"));
        t.addProperty("gender", team == null ? 2 : team.get("gender").getAsInt());
        dtl.add("team", t);
        dtl.addProperty("teamName", team == null ? "" : text(team, "name"));
        JsonObject data = new JsonObject();
        data.add("OrderDtl", dtl);
        return answer("0", "ok", data);
    }

    // SignState: only an unpaid enrolment can be cancelled.
    private Object cancel(StandInServer.Request request) {
        JsonObject order = order(request.param("id"));
        if (order == null) {
            return answer("1", "报名记录不存在", null);
        }
        if (!"1".equals(text(order, "status"))) {
            return answer("1", "该报名不能取消", null);
        }
        order.addProperty("status", "4");
        order.addProperty("cancelReason", request.param("cancelReason"));
        return answer("0", "取消成功", null);
    }

    // PayInfoBean: for type 1 (Alipay) the order text, triple-DES coded as the app decodes it; for
    // type 2 (WeChat) the bill, whose wx_callback is where WeChat notifies a payment.
    private Object payInfo(StandInServer.Request request) {
        JsonObject order = order(request.param("registrationRecordId"));
        if (order == null || !"1".equals(text(order, "status"))) {
            return answer("1", "该报名不需要支付", null);
        }
        JsonObject vo = new JsonObject();
        if ("1".equals(request.param("type"))) {
            String info = "out_trade_no=\"" + text(order, "code") + "\"&total_fee=\"" + text(order, "totalMoney")
                    + "\"&subject=\"" + text(event(text(order, "eventId")), "eventName") + "\"";
            vo.addProperty("info", des3(URLEncoder.encode(info, StandardCharsets.UTF_8)));
        } else {
            JsonObject bill = new JsonObject();
            bill.addProperty("appid", "wx-stand-in");
            bill.addProperty("partnerid", "stand-in");
            bill.addProperty("prepayid", "prepay-" + text(order, "id"));
            bill.addProperty("noncestr", text(order, "code"));
            bill.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            bill.addProperty("package", "Sign=WXPay");
            // The bill's sign is a fixed text here, while in WeChat Pay's app payment the sign is
            // a signature computed over the bill's other fields with the merchant's key.
            bill.addProperty("sign", "stand-in");
            bill.addProperty("wx_callback", WX_NOTIFY);
            vo.addProperty("wxorder", bill.toString());
        }
        JsonObject data = new JsonObject();
        data.add("PayReturnInfoVo", vo);
        return answer("0", "ok", data);
    }

    private static String des3(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            byte[] key = Arrays.copyOf("DES3_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 24);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // WeChat's payment notify for a prepay id: the enrolment becomes paid (status 2, pay type 1).
    private Object wxNotify(StandInServer.Request request) {
        JsonObject order = order(request.param("prepayid").replace("prepay-", ""));
        if (order == null || !"1".equals(text(order, "status"))) {
            return answer("1", "FAIL", null);
        }
        order.addProperty("status", "2");
        order.addProperty("payType", "1");
        order.addProperty("payTime", LocalDateTime.now().format(TIME));
        return answer("0", "SUCCESS", null);
    }

    // PayOrderSuccessBean: data.paySuccess of one enrolment.
    private Object paySuccess(StandInServer.Request request) {
        JsonObject order = order(request.param("id"));
        if (order == null) {
            return answer("1", "报名记录不存在", null);
        }
        JsonObject success = new JsonObject();
        success.addProperty("eventId", text(order, "eventId"));
        success.addProperty("code", text(order, "code"));
        success.addProperty("totalMoney", text(order, "totalMoney"));
        success.addProperty("payType", text(order, "payType"));
        success.addProperty("createDate", text(order, "createDate"));
        success.addProperty("payTime", text(order, "payTime"));
        JsonObject data = new JsonObject();
        data.add("paySuccess", success);
        return answer("0", "ok", data);
    }

    private JsonArray signItems(JsonObject order) {
        JsonObject event = event(text(order, "eventId"));
        JsonArray items = new JsonArray();
        for (JsonElement sign : detailOf(event).getAsJsonArray("signs")) {
            JsonObject item = sign.getAsJsonObject().deepCopy();
            boolean signed = order.getAsJsonArray("signed").contains(item.get("id"));
            item.addProperty("isSign", signed ? "1" : "0");
            item.addProperty("createDateStr", text(detailOf(event), "eventDate"));
            items.add(item);
        }
        return items;
    }

    // ActivitySignBean: the sign-in points of a paid enrolment, each with whether it is signed (isSign 1) or not (0).
    private Object signItems(StandInServer.Request request) {
        JsonObject order = order(request.param("id"));
        if (order == null || !"2".equals(text(order, "status"))) {
            return answer("1", "报名成功后才能签到", null);
        }
        JsonObject event = event(text(order, "eventId"));
        JsonObject data = new JsonObject();
        data.addProperty("day", text(detailOf(event), "eventDate"));
        JsonObject team = team(event, text(order, "teamId"));
        JsonObject shownTeam = new JsonObject();
        shownTeam.addProperty("name", team == null ? text(event, "eventName") : text(team, "name"));
        data.add("team", shownTeam);
        data.add("signsetItemList", signItems(order));
        return answer("0", "ok", data);
    }

    // SignState: signs one point once, with its password when it has one.
    private Object sign(StandInServer.Request request) {
        JsonObject order = order(request.param("registrationId"));
        if (order == null || !"2".equals(text(order, "status"))) {
            return answer("1", "报名成功后才能签到", null);
        }
        for (JsonElement element : signItems(order)) {
            JsonObject item = element.getAsJsonObject();
            if (!text(item, "id").equals(request.param("signsetitemId"))) {
                continue;
            }
            if ("1".equals(text(item, "isSign"))) {
                return answer("1", "您已签到，无需重复签到", null);
            }
            if (!text(item, "signPassword").equals(request.param("signPassword"))) {
                return answer("1", "签到码错误", null);
            }
            order.getAsJsonArray("signed").add(item.get("id"));
            order.addProperty("isSign", signItems(order).toString().contains("\"isSign\":\"0\"") ? "1" : "2");
            return answer("0", "签到成功", null);
        }
        return answer("1", "签到点不存在", null);
    }

    // RegistrationRecordBean: the medal of a completed enrolment, with the event's date, project and motto.
    private Object medalInfo(StandInServer.Request request) {
        JsonObject order = order(request.param("id"));
        if (order == null || !"3".equals(text(order, "status"))) {
            return answer("1", "活动完成后才能领取奖牌", null);
        }
        JsonObject detail = detailOf(event(text(order, "eventId")));
        JsonObject record = registration(order, order.getAsJsonObject("leader"), text(order, "id"), "2");
        record.addProperty("medal", text(detail, "medal"));
        record.addProperty("isMedal", text(order, "isMedal"));
        JsonObject data = new JsonObject();
        data.add("registrationRecord", record);
        data.addProperty("eventDate", text(detail, "eventDate"));
        data.addProperty("projectName", text(detail, "projectName"));
        data.addProperty("manifesto", text(detail, "manifesto"));
        return answer("0", "ok", data);
    }

    // Applies for the medal of a completed enrolment (isMedal 1 -> 2, applying).
    private Object receiveMedal(StandInServer.Request request) {
        JsonObject order = order(request.param("id"));
        if (order == null || !"3".equals(text(order, "status")) || !"1".equals(text(order, "isMedal"))) {
            return answer("1", "不能申请奖牌", null);
        }
        order.addProperty("isMedal", "2");
        return answer("0", "申请成功", null);
    }

    // EnrollTeamBean: the members of a team enrolment (without the leader), paged.
    private Object registrationList(StandInServer.Request request) {
        JsonObject order = order(request.param("id"));
        JsonArray members = order == null ? new JsonArray() : order.getAsJsonArray("members");
        int pageNum = request.positive("pageNum", 1);
        int pageSize = request.positive("pageSize", 8);
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < members.size() && i < pageNum * pageSize; i++) {
            JsonObject member = members.get(i).getAsJsonObject().deepCopy();
            member.addProperty("groupPersonType", Integer.parseInt(text(member, "groupPersonType")));
            page.add(member);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.add("list", page);
        pageInfo.addProperty("total", members.size());
        JsonObject data = new JsonObject();
        data.add("PageInfo", pageInfo);
        return answer("0", "ok", data);
    }

    // RegistrationRecordBean: the record of one team member (by member id), or of an enrolment's leader.
    private Object registrationRecord(StandInServer.Request request) {
        String id = request.param("id");
        JsonObject data = new JsonObject();
        for (JsonElement element : orders()) {
            JsonObject order = element.getAsJsonObject();
            for (JsonElement member : order.getAsJsonArray("members")) {
                if (text(member.getAsJsonObject(), "id").equals(id)) {
                    data.add("registrationRecord", registration(order, member.getAsJsonObject(), id,
                            text(member.getAsJsonObject(), "groupPersonType")));
                    return answer("0", "ok", data);
                }
            }
        }
        JsonObject order = order(id);
        if (order == null) {
            return answer("1", "报名记录不存在", null);
        }
        data.add("registrationRecord", registration(order, order.getAsJsonObject("leader"), id, "2"));
        return answer("0", "ok", data);
    }

    // [code, message]: launches a group sport from a venue order ("100" launched); one per order.
    private Object launchSport(StandInServer.Request request) {
        JsonArray answer = new JsonArray();
        String orderCode = request.param("orderCode");
        JsonArray sports = server.table("events_sports").getAsJsonArray();
        String refusal = null;
        if (request.param("userId").isEmpty()) {
            refusal = "请先登录";
        } else if (orderCode.isEmpty() || request.positive("nums", 0) == 0 || request.param("declaration").isEmpty()) {
            refusal = "发布信息不完整";
        }
        for (JsonElement sport : sports) {
            if (refusal == null && text(sport.getAsJsonObject(), "orderCode").equals(orderCode)) {
                refusal = "该订单已发起过约练";
            }
        }
        if (refusal != null) {
            answer.add("101");
            answer.add(refusal);
            return answer;
        }
        JsonObject sport = new JsonObject();
        for (String key : new String[]{"orderCode", "sportCode", "nums", "price", "declaration", "userId"}) {
            sport.addProperty(key, request.param(key));
        }
        sports.add(sport);
        answer.add("100");
        answer.add("发布成功");
        return answer;
    }
}
