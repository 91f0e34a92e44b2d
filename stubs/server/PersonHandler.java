/* Stand-in back end, personal centre: points (balance, history, points mall, exchanges), sports goods, messages, feedback with answers, physical tests. */
package server;

import static server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Maps request paths to handlers in register, which has to run first because every handler reads
 * its tables through the server it stores. Handlers read JSON tables held by that server and
 * change them in place, so a points exchange, a new feedback or a cancelled booking shows up in
 * later queries. The report paths are added once for each booking present when register runs, so a
 * booking added afterwards has no report path. Most lists are read from the last row to the first
 * and then paged with 1-based page numbers. New ids join a prefix, the current milliseconds and a
 * counter kept by this handler.
 */
public class PersonHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private StandInServer server;
    private int sequence;

    public void register(StandInServer server) {
        this.server = server;
        // points
        server.on("/androidaccount/queryScore.do", this::queryScore);
        server.on("/androidactivity/queryActivityDay.do", this::queryActivityDay);
        server.on("/androidactivity/queryFsActivity.do", this::queryFsActivity);
        server.on("/androidactivity/queryActivity.do", this::queryActivity);
        server.on("/androidactivity/exchangeScore.do", this::exchangeScore);
        server.on("/androidactivity/queryScorecashLog.do", this::queryScorecashLog);
        server.on("/goods/queryGoods", this::queryGoods);
        // messages
        server.on("/androidpushmess/getOrderPushMess.do", request -> messages(request, "order", true));
        server.on("/androidpushmess/getPushMessByType.do", this::getPushMessByType);
        server.on("/sportandroid/queryCoStadiumNotice.do", request -> messages(request, "stadium", true));
        server.on("/androidinfomess/qinteractiveMess.do", this::qinteractiveMess);
        // help and feedback
        server.on("/androidadvice/upLoadImag.do", this::upLoadImag);
        server.on("/androidadvice/newSysAdvice.do", this::newSysAdvice);
        server.on("/androidadvice/saveSysAdvice.do", this::saveSysAdvice);
        // physical tests (the report's booking id is the last path segment; Guangzhou's host answers another shape)
        server.on("/fs/report/list", this::physicalList);
        server.on("/fs/report/detail", this::physicalDetail);
        server.on("/fs/booking/reject", this::physicalCancel);
        for (JsonElement element : rows("person_physical_bookings")) {
            String id = text(element.getAsJsonObject(), "bookingId");
            server.on("/gzphysical/physical/getReportScore/" + id, request -> reportScore(id));
            server.on("/physical/getReportScore/" + id, request -> scoreReport(id));
        }
    }

    private JsonArray rows(String table) {
        return server.table(table).getAsJsonArray();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String nextId(String prefix) {
        return prefix + System.currentTimeMillis() + "-" + (++sequence);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** rows[from, from + size) for 1-based page numbers. */
    private static JsonArray page(JsonArray all, int pageIndex, int pageSize) {
        JsonArray page = new JsonArray();
        long from = (long) (pageIndex - 1) * pageSize;
        for (long i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get((int) i));
        }
        return page;
    }

    /** [{"data": "<rows as JSON text>", "pageIndex", "pageSize", "totalRecord"}], the paged shape of the old interface. */
    private static JsonArray pagedText(JsonArray found, StandInServer.Request request) {
        int pageIndex = request.positive("pageIndex", 1);
        int pageSize = request.positive("pageSize", 10);
        JsonObject result = new JsonObject();
        result.addProperty("data", page(found, pageIndex, pageSize).toString());
        result.addProperty("pageIndex", pageIndex);
        result.addProperty("pageSize", pageSize);
        result.addProperty("totalRecord", found.size());
        JsonArray answer = new JsonArray();
        answer.add(result);
        return answer;
    }

    private JsonObject accountById(String resourceId) {
        for (JsonElement element : rows("accounts")) {
            if (!resourceId.isEmpty() && text(element.getAsJsonObject(), "resourceId").equals(resourceId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject accountByPhone(String phone) {
        for (JsonElement element : rows("accounts")) {
            if (!phone.isEmpty() && text(element.getAsJsonObject(), "mobilePhone").equals(phone)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- points ----

    // The account's points history, newest first, paged; "" (no records) for an unknown phone number or none.
    private Object queryScore(StandInServer.Request request) {
        JsonObject account = accountByPhone(request.param("mobilephone"));
        if (account == null) {
            return "";
        }
        JsonArray found = new JsonArray();
        JsonArray logs = rows("person_score_logs");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (text(logs.get(i).getAsJsonObject(), "userid").equals(text(account, "resourceId"))) {
                found.add(logs.get(i));
            }
        }
        return found.size() == 0 ? "" : pagedText(found, request);
    }

    // The days of this week's exchange activity: [{"day": "周一", "isNowDay": "Y"|"N"}].
    private Object queryActivityDay(StandInServer.Request request) {
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        JsonArray days = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("day", names[i]);
            day.addProperty("isNowDay", i == today ? "Y" : "N");
            days.add(day);
        }
        return days;
    }

    // The coupon kinds of a city's points mall (Foshan): [{"name", "quanIndex"}].
    private Object queryFsActivity(StandInServer.Request request) {
        JsonArray labels = new JsonArray();
        for (JsonElement element : rows("person_goods_labels")) {
            JsonObject row = element.getAsJsonObject();
            if (text(row, "citys").equals(request.param("citys"))) {
                JsonObject label = new JsonObject();
                label.addProperty("name", text(row, "name"));
                label.addProperty("quanIndex", text(row, "quanIndex"));
                labels.add(label);
            }
        }
        return labels;
    }

    // The points mall's coupons: Foshan's (isKvs Y) of the asked kind, or the others; paged text shape.
    private Object queryActivity(StandInServer.Request request) {
        String kvs = request.param("isKvs").isEmpty() ? "N" : request.param("isKvs");
        String quanIndex = request.param("quanIndex");
        JsonArray found = new JsonArray();
        for (JsonElement element : rows("person_goods")) {
            JsonObject row = element.getAsJsonObject();
            if (!text(row, "isKvs").equals(kvs)) {
                continue;
            }
            if ("Y".equals(kvs) && !quanIndex.isEmpty() && !text(row, "quanIndex").equals(quanIndex)) {
                continue;
            }
            JsonObject goods = row.deepCopy();
            goods.remove("isKvs");
            goods.remove("cashName");
            found.add(goods);
        }
        return pagedText(found, request);
    }

    // Exchanges a coupon for points: [code, message]. "100" done (points taken, stock down, both logged);
    // an unknown user or coupon, a sold-out coupon or too few points are refused with their message.
    private Object exchangeScore(StandInServer.Request request) {
        JsonObject account = accountById(request.param("userId"));
        if (account == null) {
            return pair("-1", "请先登录");
        }
        JsonObject goods = null;
        for (JsonElement element : rows("person_goods")) {
            if (text(element.getAsJsonObject(), "resourceid").equals(request.param("activityId"))) {
                goods = element.getAsJsonObject();
            }
        }
        if (goods == null) {
            return pair("-1", "该优惠券不存在");
        }
        int stock = number(text(goods, "use_number"));
        if (stock <= 0) {
            return pair("-1", "该优惠券已兑完");
        }
        int cost = number(text(goods, "cash_cost"));
        int balance = number(text(account, "score"));
        if (balance < cost) {
            return pair("-1", "您的积分不够兑换该优惠券");
        }
        account.addProperty("score", String.valueOf(balance - cost));
        goods.addProperty("use_number", String.valueOf(stock - 1));
        String time = now();
        JsonObject exchange = new JsonObject();
        exchange.addProperty("resourceid", nextId("e"));
        exchange.addProperty("userid", text(account, "resourceId"));
        exchange.addProperty("relationid", text(goods, "resourceid"));
        exchange.addProperty("cashName", text(goods, "cashName"));
        exchange.addProperty("cashNotes", text(goods, "memo"));
        exchange.addProperty("cashCost", cost);
        exchange.addProperty("cashType", number(request.param("type")));
        exchange.addProperty("picUrl", "");
        exchange.addProperty("flgDeleted", "N");
        exchange.addProperty("createDate", time);
        exchange.addProperty("createUserid", text(account, "resourceId"));
        exchange.addProperty("createUsername", text(account, "applyName"));
        exchange.addProperty("updateDate", time);
        exchange.addProperty("updateUserid", text(account, "resourceId"));
        exchange.addProperty("updateUsername", text(account, "applyName"));
        rows("person_exchanges").add(exchange);
        JsonObject log = new JsonObject();
        log.addProperty("resourceid", nextId("s"));
        log.addProperty("userid", text(account, "resourceId"));
        log.addProperty("type", "2");
        log.addProperty("score", String.valueOf(cost));
        log.addProperty("memo", "兑换" + text(goods, "cashName"));
        log.addProperty("create_date", time);
        rows("person_score_logs").add(log);
        return pair("100", "兑换成功");
    }

    private static JsonArray pair(String code, String message) {
        JsonArray answer = new JsonArray();
        answer.add(code);
        answer.add(message);
        return answer;
    }

    // The user's exchange records, newest first: [{"totalRecord": n, "data": "<rows as JSON text>"}].
    private Object queryScorecashLog(StandInServer.Request request) {
        JsonArray found = new JsonArray();
        JsonArray all = rows("person_exchanges");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (text(all.get(i).getAsJsonObject(), "userid").equals(request.param("userId"))) {
                found.add(all.get(i));
            }
        }
        return pagedText(found, request);
    }

    // Sports goods of the terminal: {"code": 0, "data": {"list": [...]}}; no terminal is a wrong input (code 1).
    private Object queryGoods(StandInServer.Request request) {
        JsonObject answer = new JsonObject();
        if (request.param("terminal").isEmpty()) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "终端类型不能为空");
            return answer;
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : rows("person_mall")) {
            if (text(element.getAsJsonObject(), "terminal").equals(request.param("terminal"))) {
                JsonObject goods = element.getAsJsonObject().deepCopy();
                goods.remove("terminal");
                list.add(goods);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer;
    }

    // ---- messages ----

    /** [{"totalRecord": n, "list": [NotificationBean...]}] of one kind, the user's own (or everyone's), newest first. */
    private Object messages(StandInServer.Request request, String kind, boolean own) {
        JsonArray found = new JsonArray();
        JsonArray all = rows("person_messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = all.get(i).getAsJsonObject();
            if (kind.equals(text(row, "kind")) && (!own || text(row, "userid").equals(request.param("userId")))) {
                JsonObject shown = row.deepCopy();
                shown.remove("kind");
                found.add(shown);
            }
        }
        if ("system".equals(kind)) {
            addAnswers(request.param("userId"), found);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalRecord", String.valueOf(found.size()));
        result.add("list", page(found, request.positive("pageIndex", 1), request.positive("pageSize", 8)));
        JsonArray answer = new JsonArray();
        answer.add(result);
        return answer;
    }

    /** Answered feedback of the user joins the system notices (type1 "1"), newest answer first. */
    private void addAnswers(String userId, JsonArray found) {
        JsonArray answers = new JsonArray();
        for (JsonElement element : rows("person_feedback")) {
            JsonObject feedback = element.getAsJsonObject();
            if (userId.isEmpty() || !text(feedback, "userId").equals(userId) || text(feedback, "answer").isEmpty()) {
                continue;
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("userid", userId);
            notice.addProperty("type1", "1");
            notice.addProperty("title", "问题反馈回复");
            notice.addProperty("descinfo", text(feedback, "content"));
            notice.addProperty("info", text(feedback, "answer"));
            notice.addProperty("createDate", text(feedback, "answerDate"));
            notice.addProperty("updateDate", text(feedback, "createDate"));
            answers.add(notice);
        }
        JsonArray merged = new JsonArray();
        for (JsonElement element : found) {
            merged.add(element);
        }
        for (JsonElement element : answers) {
            merged.add(element);
        }
        merged.asList().sort((a, b) -> text(b.getAsJsonObject(), "createDate").compareTo(text(a.getAsJsonObject(), "createDate")));
        while (found.size() > 0) {
            found.remove(0);
        }
        found.addAll(merged);
    }

    // type 1: activities and notices for everyone; type 2: system notices with the user's answered feedback.
    private Object getPushMessByType(StandInServer.Request request) {
        return "1".equals(request.param("type")) ? messages(request, "activity", false) : messages(request, "system", false);
    }

    // Interactive messages: none are kept here, [{"totalRecord": "0", "list": []}].
    private Object qinteractiveMess(StandInServer.Request request) {
        JsonObject result = new JsonObject();
        result.addProperty("totalRecord", "0");
        result.add("list", new JsonArray());
        JsonArray answer = new JsonArray();
        answer.add(result);
        return answer;
    }

    // ---- help and feedback ----

    // A feedback photo (base64): [{"returnCode": "success", "info": "<image id>"}], or "fail" with the reason.
    private Object upLoadImag(StandInServer.Request request) {
        JsonObject result = new JsonObject();
        if (request.param("imageDate").isEmpty()) {
            result.addProperty("returnCode", "fail");
            result.addProperty("info", "图片不能为空");
        } else {
            String id = nextId("img");
            JsonObject image = new JsonObject();
            image.addProperty("id", id);
            image.addProperty("type", request.param("type"));
            image.addProperty("size", request.param("imageDate").length());
            server.table("person_images").getAsJsonArray().add(image);
            result.addProperty("returnCode", "success");
            result.addProperty("info", id);
        }
        JsonArray answer = new JsonArray();
        answer.add(result);
        return answer;
    }

    // Keeps a feedback: "success", or "fail" without content or with an unknown photo id.
    private Object newSysAdvice(StandInServer.Request request) {
        String content = request.param("content");
        if (content.isEmpty()) {
            return "fail";
        }
        for (String id : request.param("images").split(",")) {
            if (!id.isEmpty() && !knownImage(id)) {
                return "fail";
            }
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("resourceid", nextId("f"));
        feedback.addProperty("userId", request.param("userId"));
        feedback.addProperty("userName", request.param("userName"));
        feedback.addProperty("type", request.param("type"));
        feedback.addProperty("content", content);
        feedback.addProperty("images", request.param("images"));
        feedback.addProperty("createDate", now());
        feedback.addProperty("answer", "");
        feedback.addProperty("answerDate", "");
        rows("person_feedback").add(feedback);
        return "success";
    }

    private boolean knownImage(String id) {
        for (JsonElement element : server.table("person_images").getAsJsonArray()) {
            if (text(element.getAsJsonObject(), "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    // Keeps an advice from the settings screen (kept with the feedback, type "advice"); answers "success".
    private Object saveSysAdvice(StandInServer.Request request) {
        if (request.param("content").isEmpty()) {
            return "fail";
        }
        JsonObject advice = new JsonObject();
        advice.addProperty("resourceid", nextId("f"));
        advice.addProperty("userId", request.param("userId"));
        advice.addProperty("userName", request.param("userName"));
        advice.addProperty("type", "advice");
        advice.addProperty("content", request.param("content"));
        advice.addProperty("images", "");
        advice.addProperty("createDate", now());
        advice.addProperty("answer", "");
        advice.addProperty("answerDate", "");
        rows("person_feedback").add(advice);
        return "success";
    }

    // ---- physical tests ----

    private static JsonObject physical(String code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private static final String[] STATUS = {"", "已预约", "已到场", "已检测", "已取消", "已爽约"};

    private static String statusText(JsonObject booking) {
        int status = number(text(booking, "status"));
        return status > 0 && status < STATUS.length ? STATUS[status] : "";
    }

    private JsonObject booking(String id) {
        for (JsonElement element : rows("person_physical_bookings")) {
            if (text(element.getAsJsonObject(), "bookingId").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // The bookings of the phone number (pid), newest first, paged by page and take:
    // {"code": "200", "data": [PhysicalEnrollResultDate...]}; no phone number is a wrong input.
    private Object physicalList(StandInServer.Request request) {
        String pid = request.param("pid");
        if (pid.isEmpty()) {
            return physical("400", "请先登录", null);
        }
        JsonArray found = new JsonArray();
        JsonArray all = rows("person_physical_bookings");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = all.get(i).getAsJsonObject();
            if (!text(row, "pid").equals(pid)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[] {"bookingId", "status", "hospital", "hospitalId", "address", "serialNumber",
                    "localPointX", "localPointY", "cancelRemark", "createOn"}) {
                item.addProperty(key, text(row, key));
            }
            item.addProperty("reportId", text(row, "bookingId"));
            item.addProperty("bookingOn", text(row, "bookingDate") + " " + text(row, "bookingTime").split(" ")[0]);
            item.addProperty("strBookingOn", "预约时间：" + text(row, "createOn"));
            item.addProperty("strStatus", statusText(row));
            found.add(item);
        }
        return physical("200", "ok", page(found, request.positive("page", 1), request.positive("take", 10)));
    }

    // One booking of the phone number: {"code": "200", "data": PhysicalEnrollDetailData}, or "404" when it is not theirs.
    private Object physicalDetail(StandInServer.Request request) {
        JsonObject row = booking(request.param("rid"));
        if (row == null || !text(row, "pid").equals(request.param("pid"))) {
            return physical("404", "预约记录不存在", null);
        }
        JsonObject detail = row.deepCopy();
        detail.remove("report");
        detail.remove("pid");
        detail.remove("userCode");
        detail.addProperty("id", text(row, "bookingId"));
        detail.addProperty("strStatus", statusText(row));
        return physical("200", "ok", detail);
    }

    // Cancels a booking of the user (userCode): only one still booked (status 1); "200" when done.
    private Object physicalCancel(StandInServer.Request request) {
        JsonObject row = booking(request.param("bookId"));
        if (row == null || !text(row, "userCode").equals(request.param("userCode"))) {
            return physical("404", "预约记录不存在", null);
        }
        if (!"1".equals(text(row, "status"))) {
            return physical("500", "该预约已" + statusText(row).substring(1) + "，不能取消", null);
        }
        row.addProperty("status", "4");
        row.addProperty("cancelRemark", "用户取消");
        return physical("200", "取消成功", null);
    }

    // The report of a tested booking: ReportScoreBaseBean with code "0", or code "1" while there is none.
    private Object reportScore(String bookingId) {
        JsonObject row = booking(bookingId);
        if (row == null || !row.has("report") || !"3".equals(text(row, "status"))) {
            JsonObject none = new JsonObject();
            none.addProperty("code", "1");
            none.addProperty("msg", "暂无体测报告");
            return none;
        }
        JsonObject report = row.getAsJsonObject("report").deepCopy();
        report.addProperty("code", "0");
        report.addProperty("msg", "ok");
        return report;
    }

    // The report as the other cities' host answers it: {"code": 200, "data": {"bookingId", "userSex", "total", "comment", "itemCollect"}},
    // data null while there is none.
    private Object scoreReport(String bookingId) {
        JsonObject row = booking(bookingId);
        JsonObject data = null;
        if (row != null && row.has("scoreReport") && "3".equals(text(row, "status"))) {
            data = row.getAsJsonObject("scoreReport").deepCopy();
            data.addProperty("bookingId", bookingId);
            data.addProperty("userSex", text(row, "userSex"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }
}
