/* Stand-in back end, courses: course lists, a course's state, enrolment, course orders, exit, sign-ins, appraisals, reminders of full courses and the training site's token. */
package server;

import static server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class CourseHandler {

    private static final String API = "/androidsocialcourse/";

    private StandInServer server;

    public void register(StandInServer server) {
        this.server = server;
        server.on(API + "queryCourseType.do", this::queryCourseType);
        server.on(API + "queryAccountCourseList.do", this::queryAccountCourseList);
        server.on(API + "checkCourseShow.do", this::checkCourseShow);
        server.on(API + "checkAccountCourse.do", this::checkAccountCourse);
        server.on(API + "submitAccountCourse.do", this::submitAccountCourse);
        server.on(API + "queryAccountCourseOrder.do", this::queryAccountCourseOrder);
        server.on(API + "accountRefCourse.do", this::accountRefCourse);
        server.on(API + "callAccountByCourse.do", this::callAccountByCourse);
        server.on(API + "accountQueryCoursePlanSign.do", this::accountQueryCoursePlanSign);
        server.on(API + "submitCourseCommentByAccount.do", this::submitCourseCommentByAccount);
        server.on(API + "queryCourseCommentList.do", this::queryCourseCommentList);
        server.on("/api/account/loginFromQtt", this::loginFromQtt);
    }

    private JsonArray rows(String table) {
        return server.table(table).getAsJsonArray();
    }

    private static int number(JsonObject row, String key) {
        try {
            return Integer.parseInt(text(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** [{"returnCode": code, "info": info}], the shape every course action answers in. */
    private static JsonArray result(String returnCode, String info) {
        JsonObject object = new JsonObject();
        object.addProperty("returnCode", returnCode);
        object.addProperty("info", info);
        JsonArray answer = new JsonArray();
        answer.add(object);
        return answer;
    }

    /** [{"totalRecord": n, "list": rows[page]}] for 1-based pages. */
    private static JsonArray paged(JsonArray all, StandInServer.Request request, int defaultSize) {
        int pageIndex = request.positive("pageIndex", 1);
        int pageSize = request.positive("pageSize", defaultSize);
        JsonArray page = new JsonArray();
        for (long i = (long) (pageIndex - 1) * pageSize; i < all.size() && i < (long) pageIndex * pageSize; i++) {
            page.add(all.get((int) i));
        }
        JsonObject object = new JsonObject();
        object.addProperty("totalRecord", String.valueOf(all.size()));
        object.add("list", page);
        JsonArray answer = new JsonArray();
        answer.add(object);
        return answer;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private JsonObject account(String userId) {
        for (JsonElement element : rows("accounts")) {
            if (!userId.isEmpty() && text(element.getAsJsonObject(), "resourceId").equals(userId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject course(String id) {
        for (JsonElement element : rows("courses")) {
            if (text(element.getAsJsonObject(), "resourceid").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The course as the app reads it (CourseProjectListBean), with a user's sign-ins on its plans. */
    private JsonObject shownCourse(JsonObject course, String userId) {
        JsonObject copy = course.deepCopy();
        copy.remove("maxNum");
        copy.remove("city");
        for (JsonElement plan : copy.getAsJsonArray("sportCoursePlanList")) {
            JsonObject sign = sign(userId, text(plan.getAsJsonObject(), "resourceid"));
            plan.getAsJsonObject().addProperty("isSign", sign == null ? "N" : text(sign, "isSign"));
            plan.getAsJsonObject().addProperty("isCallName", sign == null ? "N" : text(sign, "isCallName"));
        }
        return copy;
    }

    private JsonObject sign(String userId, String planId) {
        for (JsonElement element : rows("courses_signs")) {
            JsonObject row = element.getAsJsonObject();
            if (text(row, "userId").equals(userId) && text(row, "coursePlanId").equals(planId)) {
                return row;
            }
        }
        return null;
    }

    /** The user's order of the course that is not closed (status 4), or null. */
    private JsonObject activeOrder(String userId, String courseId) {
        for (JsonElement element : rows("courses_orders")) {
            JsonObject row = element.getAsJsonObject();
            if (text(row, "userId").equals(userId) && text(row, "socialCourseid").equals(courseId)
                    && !"4".equals(text(row, "status"))) {
                return row;
            }
        }
        return null;
    }

    private static boolean enrolling(JsonObject course) {
        String status = text(course, "status");
        return "1".equals(status) || "2".equals(status);
    }

    private static boolean full(JsonObject course) {
        return number(course, "orderNum") >= number(course, "maxNum");
    }

    // The sports that have courses: CourseTypeBean[] {sportName, url}.
    private Object queryCourseType(StandInServer.Request request) {
        JsonArray types = new JsonArray();
        JsonArray seen = new JsonArray();
        for (JsonElement element : rows("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (!"0".equals(text(course, "status")) && !seen.contains(course.get("sportName"))) {
                seen.add(course.get("sportName"));
                JsonObject type = new JsonObject();
                type.add("sportName", course.get("sportName"));
                type.addProperty("url", "");
                types.add(type);
            }
        }
        return types;
    }

    // Courses on offer (not taken down, not dissolved), of the sport when sportName is given, whose title or sport
    // holds the keyword serachInfo when given, paged: CourseBean[]; "" when there are none.
    private Object queryAccountCourseList(StandInServer.Request request) {
        String sportName = request.param("sportName");
        String keyword = request.param("serachInfo");
        JsonArray found = new JsonArray();
        for (JsonElement element : rows("courses")) {
            JsonObject course = element.getAsJsonObject();
            if ("0".equals(text(course, "status")) || "4".equals(text(course, "status"))) {
                continue;
            }
            if (!sportName.isEmpty() && !text(course, "sportName").equals(sportName)) {
                continue;
            }
            if (!text(course, "title").contains(keyword) && !text(course, "sportName").contains(keyword)) {
                continue;
            }
            found.add(shownCourse(course, request.param("userId")));
        }
        return found.size() == 0 ? "" : paged(found, request, 10);
    }

    // Whether the user may enrol: success, 001 taken down, 002 enrolment over, 003 enrolled, 004 full.
    private Object checkCourseShow(StandInServer.Request request) {
        JsonObject course = course(request.param("socialCourseId"));
        if (course == null || "0".equals(text(course, "status"))) {
            return result("001", "课程已下架");
        }
        if (activeOrder(request.param("userId"), text(course, "resourceid")) != null) {
            return result("003", "已报名");
        }
        if (!enrolling(course)) {
            return result("002", "报名已结束");
        }
        if (full(course)) {
            return result("004", "人数已满");
        }
        return result("success", "可报名");
    }

    // The check before the application form: a known user, a course open for enrolment, not yet enrolled.
    private Object checkAccountCourse(StandInServer.Request request) {
        String userId = request.param("userId");
        JsonObject course = course(request.param("socialCourseId"));
        if (account(userId) == null) {
            return result("failed", "请先登录");
        }
        if (course == null || !enrolling(course)) {
            return result("failed", "该课程已停止报名");
        }
        if (activeOrder(userId, text(course, "resourceid")) != null) {
            return result("failed", "您已报名该课程");
        }
        if (full(course)) {
            return result("failed", "报名人数已满");
        }
        return result("success", "可报名");
    }

    // Keeps an application as a course order (status 1) and counts it on the course.
    private Object submitAccountCourse(StandInServer.Request request) {
        Object refused = checkAccountCourse(request);
        if (!"success".equals(text(((JsonArray) refused).get(0).getAsJsonObject(), "returnCode"))) {
            return refused;
        }
        String idCard = request.param("idcard");
        if (request.param("name").isEmpty() || idCard.length() != 18) {
            return result("failed", "报名信息不完整");
        }
        JsonObject course = course(request.param("socialCourseId"));
        JsonArray orders = rows("courses_orders");
        JsonObject order = new JsonObject();
        order.addProperty("resourceid", "co" + (orders.size() + 1));
        order.addProperty("userId", request.param("userId"));
        order.addProperty("socialCourseid", text(course, "resourceid"));
        order.addProperty("status", "1");
        order.addProperty("isComment", "N");
        order.addProperty("name", request.param("name"));
        order.addProperty("idCard", idCard);
        order.addProperty("sex", request.param("sex"));
        order.addProperty("birthday", request.param("birthday"));
        order.addProperty("createDate", now());
        order.addProperty("code", "KC" + System.currentTimeMillis());
        order.addProperty("ordertotal", text(course, "money"));
        orders.add(order);
        course.addProperty("orderNum", String.valueOf(number(course, "orderNum") + 1));
        return result("success", "报名成功");
    }

    // The user's course orders with their courses, by state: 10 all, 2 waiting to open, 3 in class
    // (to sign), 11 finished with every lesson signed and not yet appraised; newest first, paged.
    private Object queryAccountCourseOrder(StandInServer.Request request) {
        String userId = request.param("userId");
        String status = request.param("status");
        JsonArray found = new JsonArray();
        JsonArray orders = rows("courses_orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            JsonObject course = course(text(order, "socialCourseid"));
            if (!text(order, "userId").equals(userId) || course == null) {
                continue;
            }
            JsonObject courseVo = shownCourse(course, userId);
            boolean open = !"4".equals(text(order, "status"));
            String courseStatus = text(course, "status");
            boolean keep;
            switch (status) {
                case "2":
                    keep = open && enrolling(course);
                    break;
                case "3":
                    keep = open && "3".equals(courseStatus);
                    break;
                case "11":
                    keep = open && "5".equals(courseStatus) && !"Y".equals(text(order, "isComment")) && allSigned(courseVo);
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                JsonObject orderVo = order.deepCopy();
                orderVo.remove("userId");
                JsonObject row = new JsonObject();
                row.add("courseOrderVo", orderVo);
                row.add("courseVo", courseVo);
                found.add(row);
            }
        }
        return paged(found, request, 5);
    }

    private static boolean allSigned(JsonObject courseVo) {
        for (JsonElement plan : courseVo.getAsJsonArray("sportCoursePlanList")) {
            if (!"Y".equals(text(plan.getAsJsonObject(), "isSign")) || !"Y".equals(text(plan.getAsJsonObject(), "isCallName"))) {
                return false;
            }
        }
        return true;
    }

    // Exit from a course before it opens: the order is closed (status 4) and no longer counted.
    private Object accountRefCourse(StandInServer.Request request) {
        for (JsonElement element : rows("courses_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "resourceid").equals(request.param("courseOrderId"))
                    && text(order, "userId").equals(request.param("userId"))) {
                JsonObject course = course(text(order, "socialCourseid"));
                if ("4".equals(text(order, "status"))) {
                    return result("failed", "您已退出该课程");
                }
                if (course == null || !enrolling(course)) {
                    return result("failed", "课程已开班，不能退出");
                }
                order.addProperty("status", "4");
                course.addProperty("orderNum", String.valueOf(number(course, "orderNum") - 1));
                return result("success", "退出成功");
            }
        }
        return result("failed", "订单不存在");
    }

    // Keeps the user's wish to hear when a course has places again (once per user and course).
    private Object callAccountByCourse(StandInServer.Request request) {
        String userId = request.param("userId");
        JsonObject course = course(request.param("socialCourseId"));
        if (account(userId) == null || course == null) {
            return result("failed", "提醒设置失败");
        }
        JsonArray reminders = rows("courses_reminders");
        for (JsonElement element : reminders) {
            if (text(element.getAsJsonObject(), "userId").equals(userId)
                    && text(element.getAsJsonObject(), "socialCourseId").equals(text(course, "resourceid"))) {
                return result("failed", "您已设置过提醒");
            }
        }
        JsonObject reminder = new JsonObject();
        reminder.addProperty("userId", userId);
        reminder.addProperty("socialCourseId", text(course, "resourceid"));
        reminders.add(reminder);
        return result("success", "有名额时将通知您");
    }

    // The user's sign-ins of a course, by lesson: CourseSignRecordBean[]; "" when there are none.
    private Object accountQueryCoursePlanSign(StandInServer.Request request) {
        String userId = request.param("userId");
        JsonObject course = course(request.param("socialCourseId"));
        JsonArray found = new JsonArray();
        for (JsonElement element : rows("courses_signs")) {
            JsonObject sign = element.getAsJsonObject();
            if (course != null && text(sign, "userId").equals(userId)
                    && text(sign, "socialCourseId").equals(text(course, "resourceid"))) {
                JsonObject row = sign.deepCopy();
                row.remove("userId");
                row.addProperty("userid", userId);
                row.addProperty("socialCourseName", text(course, "title"));
                JsonObject account = account(userId);
                row.addProperty("name", account == null ? "" : text(account, "applyName"));
                found.add(row);
            }
        }
        return found.size() == 0 ? "" : found;
    }

    // Keeps an appraisal of a finished course order of the user and marks the order appraised.
    private Object submitCourseCommentByAccount(StandInServer.Request request) {
        String userId = request.param("userId");
        String content = request.param("content");
        if (content.isEmpty()) {
            return result("failed", "请填写评价内容");
        }
        for (JsonElement element : rows("courses_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (!text(order, "resourceid").equals(request.param("courseOrderId")) || !text(order, "userId").equals(userId)) {
                continue;
            }
            if ("Y".equals(text(order, "isComment"))) {
                return result("failed", "该课程已评价");
            }
            JsonObject account = account(userId);
            JsonObject comment = new JsonObject();
            comment.addProperty("socialCourseId", text(order, "socialCourseid"));
            comment.addProperty("userId", userId);
            comment.addProperty("applyName", account == null ? "" : text(account, "applyName"));
            comment.addProperty("attitudeScore", request.param("attitudeScore"));
            comment.addProperty("conformScore", request.param("conformScore"));
            comment.addProperty("content", content);
            comment.addProperty("createDate", now());
            comment.addProperty("imagePath", account == null ? "" : text(account, "userPhoto"));
            rows("courses_comments").add(comment);
            order.addProperty("isComment", "Y");
            return result("success", "评价成功");
        }
        return result("failed", "订单不存在");
    }

    // The appraisals of a course, newest first, paged: CourseCommentParentBean[]; "" when there are none.
    private Object queryCourseCommentList(StandInServer.Request request) {
        String courseId = request.param("socialCourseId");
        JsonArray found = new JsonArray();
        JsonArray comments = rows("courses_comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject comment = comments.get(i).getAsJsonObject();
            if (text(comment, "socialCourseId").equals(courseId)) {
                JsonObject row = comment.deepCopy();
                row.remove("userId");
                row.remove("socialCourseId");
                found.add(row);
            }
        }
        return found.size() == 0 ? "" : paged(found, request, 5);
    }

    // The training site's token for the account (phone and MD5 password): TrainUserInfo {code, data{token}}.
    private Object loginFromQtt(StandInServer.Request request) {
        JsonObject answer = new JsonObject();
        for (JsonElement element : rows("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (text(account, "mobilePhone").equals(request.param("phone"))
                    && text(account, "password").equalsIgnoreCase(request.param("password"))) {
                JsonObject data = new JsonObject();
                data.addProperty("token", "train-" + text(account, "resourceId"));
                answer.addProperty("code", "0");
                answer.add("data", data);
                return answer;
            }
        }
        answer.addProperty("code", "401");
        answer.addProperty("msg", "账号或密码错误");
        return answer;
    }
}
