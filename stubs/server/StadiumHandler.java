/* Stand-in back end, venues part: venue list and search, projects, details, notices, time slots, favourites,
 * comments and their pictures, questions, answers and replies, suggestions and reports. */
package server;

import static server.StandInServer.text;
import static server.StandInServer.number;
import static server.StandInServer.km;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StadiumHandler {

    private StandInServer server;
    private int serial;

    public void register(StandInServer server) {
        this.server = server;
        server.on("/androidstadium/queryStadiumAll.do", this::queryStadiumAll);
        server.on("/androidstadium/queryProjectAll.do", this::queryProjectAll);
        server.on("/androidshare/getShareList.do", this::getShareList);
        server.on("/stadium/queryStadiumPonit", this::queryStadiumPonit);
        server.on("/platInform/queryStadiumFastInfo.do", this::queryStadiumFastInfo);
        server.on("/androidstadium/queryStadiumFast.do", this::queryStadiumFast);
        server.on("/androidstadium/stadiumDetail.do", this::stadiumDetail);
        server.on("/sportandroid/getCgNotice.do", this::getCgNotice);
        // The booking part answers the venues it books (registered before); the others show a week here.
        for (String path : new String[] {"/androidstadium/queryStore2.do", "/androidstadium/queryStoreByCgtype.do"}) {
            StandInServer.Route booked = server.route(path);
            server.on(path, request -> {
                Object answer = booked == null ? "" : booked.answer(request);
                return "".equals(answer) ? queryStore(request) : answer;
            });
        }
        server.on("/androidvisitstadium/submitVisitInfo.do", request -> "0");
        server.on("/androidcomment/queryCollectionStadium.do", this::queryCollectionStadium);
        server.on("/androidcomment/saveCgCollection.do", this::saveCgCollection);
        server.on("/androidcomment/cancelCgCollection.do", this::cancelCgCollection);
        server.on("/androidcomment/findCommentByCgId.do", this::findCommentByCgId);
        server.on("/androidcomment/qcgCommentImages.do", this::qcgCommentImages);
        server.on("/androidinfomess/queryCgQuest.do", this::queryCgQuest);
        server.on("/androidinfomess/subCgQuest.do", this::subCgQuest);
        server.on("/androidinfomess/queryCgQuestion.do", this::queryCgQuestion);
        server.on("/androidinfomess/quCgQuestAnswer.do", this::quCgQuestAnswer);
        server.on("/androidinfomess/confCgAnswer.do", this::confCgAnswer);
        server.on("/androidinfomess/subCgAnswer.do", this::subCgAnswer);
        server.on("/androidinfomess/queryCgaswer.do", this::queryCgaswer);
        server.on("/androidinfomess/puPonitAnswer.do", this::puPonitAnswer);
        server.on("/androidinfomess/subCgAnswerPonit.do", this::subCgAnswerPonit);
        server.on("/androidinfomess/quCgAnswerLogs.do", this::quCgAnswerLogs);
        server.on("/androidinfomess/subCgAnswerLog.do", this::subCgAnswerLog);
        server.on("/androidinfomess/subReportInfos.do", request -> keep("stadium_reports", request, "info", "信息不能为空", "举报成功"));
        server.on("/androidinfomess/subStadiumAdvice.do", request -> keep("stadium_advice", request, "content", "内容不能为空", "提交成功，感谢您的反馈"));
    }

    private JsonArray rows(String table) {
        return server.table(table).getAsJsonArray();
    }

    private static JsonObject shown(JsonObject row, String... hidden) {
        JsonObject copy = row.deepCopy();
        for (String key : hidden) {
            copy.remove(key);
        }
        return copy;
    }

    private static JsonArray page(List<JsonObject> all, int pageIndex, int pageSize) {
        JsonArray page = new JsonArray();
        long from = (long) (pageIndex - 1) * pageSize;
        for (long i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get((int) i));
        }
        return page;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private String newId(String prefix) {
        return prefix + System.currentTimeMillis() + "-" + (++serial);
    }

    /** [{"returnCode", "info"}] as the app's Comm[] reads it. */
    private static JsonArray comm(boolean ok, String info) {
        JsonObject comm = new JsonObject();
        comm.addProperty("returnCode", ok ? "success" : "fail");
        comm.addProperty("info", info);
        JsonArray answer = new JsonArray();
        answer.add(comm);
        return answer;
    }

    /** [{"list": [...], "totalRecord": "n"}] (CgQuest, CgAnswer, StadiumImage). */
    private static JsonArray listPage(List<JsonObject> all, StandInServer.Request request, int defSize) {
        JsonObject result = new JsonObject();
        result.add("list", page(all, request.positive("pageIndex", 1), request.positive("pageSize", defSize)));
        result.addProperty("totalRecord", String.valueOf(all.size()));
        JsonArray answer = new JsonArray();
        answer.add(result);
        return answer;
    }

    /** [{"data": "<Stadium[] as JSON text>", "totalRecord", "pageIndex", "pageSize"}]. */
    private static JsonArray stadiumPage(List<JsonObject> venues, StandInServer.Request request, int defSize) {
        int pageIndex = request.positive("pageIndex", 1);
        int pageSize = request.positive("pageSize", defSize);
        JsonArray rows = page(venues, pageIndex, pageSize);
        JsonObject result = new JsonObject();
        result.addProperty("data", rows.size() == 0 ? "" : rows.toString());
        result.addProperty("totalRecord", venues.size());
        result.addProperty("pageIndex", pageIndex);
        result.addProperty("pageSize", pageSize);
        JsonArray answer = new JsonArray();
        answer.add(result);
        return answer;
    }

    private JsonObject venue(String id) {
        for (JsonElement element : rows("venues")) {
            if (text(element.getAsJsonObject(), "resourceid").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The venue as the lists show it, with "distance" in km when lon/lat are given. */
    private static JsonObject listed(JsonObject row, StandInServer.Request request) {
        JsonObject venue = shown(row, "types", "areaId");
        double lon = number(request.param("lon"));
        double lat = number(request.param("lat"));
        boolean located = !Double.isNaN(lon) && !Double.isNaN(lat) && (lon != 0 || lat != 0);
        venue.addProperty("distance", located
                ? String.format(Locale.ROOT, "%.2f", km(lat, lon, number(text(row, "lat")), number(text(row, "lon")))) : "");
        return venue;
    }

    private static boolean offers(JsonObject venue, String sportName, String sportCode) {
        for (String project : text(venue, "project").split("_")) {
            String[] fields = project.split(",");
            if (fields.length >= 3 && (fields[1].equals(sportName) || fields[0].equals(sportCode))) {
                return true;
            }
        }
        return false;
    }

    // Venues of the city, filtered by district (area1), sport (sportCode = project id, or sportCode2 /
    // tag = its name; "全部" and tag "qb" are all), name keyword and the coupon the venue must take (quanIndex); sort 6 most popular first, 3 social venues
    // (cgtype 1) first, 4 nearest first when located; paged.
    private Object queryStadiumAll(StandInServer.Request request) {
        String city = request.param("city");
        String area = request.param("area1");
        String sportCode = request.param("sportCode");
        String sportName = request.param("sportCode2");
        String tag = request.param("tag");
        if (sportName.isEmpty() && !tag.equals("qb")) {
            sportName = tag;
        }
        if (sportName.equals("全部") || sportName.equals("qb")) {
            sportName = "";
        }
        String keyword = request.param("name");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : rows("venues")) {
            JsonObject row = element.getAsJsonObject();
            if (!city.isEmpty() && !text(row, "city").equals(city)
                    || !area.isEmpty() && !text(row, "areaId").equals(area)
                    || !(sportCode.isEmpty() && sportName.isEmpty()) && !offers(row, sportName, sportCode)
                    || !keyword.isEmpty() && !text(row, "name").contains(keyword) && !text(row, "address").contains(keyword)
                    || !request.param("quanIndex").isEmpty() && !text(row, "quanIndex").contains(request.param("quanIndex"))) {
                continue;
            }
            found.add(listed(row, request));
        }
        switch (request.param("sort")) {
            case "6":
                found.sort(Comparator.comparingDouble((JsonObject v) -> -number(text(v, "hmcount"))));
                break;
            case "3":
                found.sort(Comparator.comparing((JsonObject v) -> !"1".equals(text(v, "cgtype"))));
                break;
            case "4":
                if (!text(found.isEmpty() ? new JsonObject() : found.get(0), "distance").isEmpty()) {
                    found.sort(Comparator.comparingDouble((JsonObject v) -> number(text(v, "distance"))));
                }
                break;
            default:
        }
        return stadiumPage(found, request, 10);
    }

    // The share activities whose title holds the search key: [{"totalRecord", "list"}] (ActivitiesBase).
    private Object getShareList(StandInServer.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : rows("stadium_shares")) {
            if (!request.param("key").isEmpty() && text(element.getAsJsonObject(), "title").contains(request.param("key"))) {
                found.add(element.getAsJsonObject());
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalRecord", found.size());
        result.add("list", page(found, 1, found.size() + 1));
        JsonArray answer = new JsonArray();
        answer.add(result);
        return answer;
    }

    // The map's points: venues of the city, of the district (area) and sport (sportName) when given,
    // BaseRes<List<SportPoint>>; no city is a wrong input (code 1).
    private Object queryStadiumPonit(StandInServer.Request request) {
        String city = request.param("city");
        if (city.isEmpty()) {
            return CoreHandler.baseRes(1, "城市编码不能为空", new JsonArray());
        }
        JsonArray points = new JsonArray();
        for (JsonElement element : rows("venues")) {
            JsonObject row = element.getAsJsonObject();
            if (text(row, "city").equals(city)
                    && (request.param("area").isEmpty() || text(row, "areaId").equals(request.param("area")))
                    && (request.param("sportName").isEmpty() || offers(row, request.param("sportName"), ""))) {
                JsonObject point = new JsonObject();
                point.addProperty("ID", text(row, "resourceid"));
                point.addProperty("NAME", text(row, "name"));
                point.addProperty("CITY", city);
                point.addProperty("AREA", text(row, "area"));
                point.addProperty("LAT", number(text(row, "lat")));
                point.addProperty("LNG", number(text(row, "lon")));
                points.add(point);
            }
        }
        return CoreHandler.baseRes(0, "ok", points);
    }

    private static JsonObject choices(String paramName, String tag, String... keysAndValues) {
        JsonObject group = new JsonObject();
        group.addProperty("paramName", paramName);
        group.addProperty("tag", tag);
        JsonArray list = new JsonArray();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            JsonObject param = new JsonObject();
            param.addProperty("key", keysAndValues[i]);
            param.addProperty("value", keysAndValues[i + 1]);
            list.add(param);
        }
        group.add("list", list);
        return group;
    }

    // The quick finder's choices for the city (citys): the sports its venues offer, its districts, the
    // next 7 days, the times of day and indoor/outdoor, as BaseRes<CommonData<List<FastFindStadiumData>>>.
    private Object queryStadiumFastInfo(StandInServer.Request request) {
        String city = request.param("citys");
        if (city.isEmpty()) {
            return CoreHandler.gateway("fail", "城市编码不能为空", null);
        }
        List<String> sports = new ArrayList<>();
        for (JsonElement project : rows("stadium_projects")) {
            for (JsonElement venue : rows("venues")) {
                String name = text(project.getAsJsonObject(), "name");
                if (text(venue.getAsJsonObject(), "city").equals(city) && offers(venue.getAsJsonObject(), name, "") && !sports.contains(name)) {
                    sports.add(name);
                    sports.add(name);
                }
            }
        }
        List<String> areas = new ArrayList<>();
        for (JsonElement province : rows("cities")) {
            for (JsonElement element : province.getAsJsonObject().getAsJsonArray("list")) {
                if (text(element.getAsJsonObject(), "ids").equals(city)) {
                    for (JsonElement district : element.getAsJsonObject().getAsJsonArray("alist")) {
                        areas.add(text(district.getAsJsonObject(), "name"));
                        areas.add(text(district.getAsJsonObject(), "ids"));
                    }
                }
            }
        }
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            days.add(day.getMonthValue() + "月" + day.getDayOfMonth() + "日");
            days.add(day.toString());
        }
        JsonArray groups = new JsonArray();
        groups.add(choices("sportCode", "全部", sports.toArray(new String[0])));
        groups.add(choices("area1", "全部", areas.toArray(new String[0])));
        groups.add(choices("openDate", "不限", days.toArray(new String[0])));
        groups.add(choices("timeSection", "不限", "上午", "1", "下午", "2", "晚上", "3"));
        groups.add(choices("fieldType", "不限", "室内", "1", "室外", "2"));
        return CoreHandler.gateway("success", "ok", groups);
    }

    // Quick finder results: venues of the city (citys), district (area1), sport (sportCode, a name) and
    // field type (2: outdoor venues, type 5; 1: the others), paged like the venue list. Every venue is
    // open every day, so openDate and timeSection narrow nothing.
    private Object queryStadiumFast(StandInServer.Request request) {
        String sport = request.param("sportCode");
        String fieldType = request.param("fieldType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : rows("venues")) {
            JsonObject row = element.getAsJsonObject();
            boolean outdoor = row.getAsJsonArray("types").toString().contains("\"5\"");
            if (text(row, "city").equals(request.param("citys"))
                    && (request.param("area1").isEmpty() || text(row, "areaId").equals(request.param("area1")))
                    && (sport.isEmpty() || sport.equals("全部") || offers(row, sport, sport))
                    && (fieldType.isEmpty() || fieldType.equals("2") == outdoor)) {
                found.add(listed(row, request));
            }
        }
        return stadiumPage(found, request, 10);
    }

    // Categorys[]: every sport with the number of venues offering it.
    private Object queryProjectAll(StandInServer.Request request) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : rows("stadium_projects")) {
            JsonObject project = element.getAsJsonObject().deepCopy();
            int counts = 0;
            for (JsonElement venue : rows("venues")) {
                if (offers(venue.getAsJsonObject(), text(project, "name"), text(project, "resourceid"))) {
                    counts++;
                }
            }
            project.addProperty("counts", counts);
            answer.add(project);
        }
        return answer;
    }

    // [Court] of cgId, with its comment count; "" for an unknown venue (the app says 场馆信息获取失败).
    private Object stadiumDetail(StandInServer.Request request) {
        JsonObject row = venue(request.param("cgId"));
        if (row == null) {
            return "";
        }
        JsonObject court = shown(row, "types", "areaId");
        court.addProperty("commentNumber", comments(text(row, "resourceid")).size());
        JsonArray answer = new JsonArray();
        answer.add(court);
        return answer;
    }

    // [{title, content}] of the venue's notices; "" when it has none.
    private Object getCgNotice(StandInServer.Request request) {
        JsonArray found = new JsonArray();
        for (JsonElement element : rows("stadium_notices")) {
            if (text(element.getAsJsonObject(), "cgid").equals(request.param("cgid"))) {
                found.add(shown(element.getAsJsonObject(), "cgid"));
            }
        }
        return found.size() == 0 ? "" : found;
    }

    // StadiumKuStore[]: the next 7 days of the venue (by code) for a sport it offers; "" otherwise
    // (the app says 该运动项目暂无场地您可以电话预约).
    private Object queryStore(StandInServer.Request request) {
        JsonObject found = null;
        for (JsonElement element : rows("venues")) {
            if (text(element.getAsJsonObject(), "code").equals(request.param("cgCode"))) {
                found = element.getAsJsonObject();
            }
        }
        if (found == null || !("_" + text(found, "appProjectCode")).contains("," + request.param("sportCode") + ",")) {
            return "";
        }
        JsonArray days = new JsonArray();
        LocalDate day = LocalDate.now();
        for (int i = 0; i < 7; i++) {
            JsonObject store = new JsonObject();
            store.addProperty("opendate", day.plusDays(i).toString());
            store.addProperty("ordernum", String.valueOf(8 - i));
            store.addProperty("price", text(found, "price"));
            days.add(store);
        }
        return days;
    }

    private List<JsonObject> favourites(String userId) {
        List<JsonObject> venues = new ArrayList<>();
        for (JsonElement element : rows("stadium_favourites")) {
            JsonObject row = element.getAsJsonObject();
            JsonObject venue = venue(text(row, "cgId"));
            if (text(row, "userId").equals(userId) && venue != null) {
                venues.add(venue);
            }
        }
        return venues;
    }

    // The user's favourite venues, newest first, paged like the venue list.
    private Object queryCollectionStadium(StandInServer.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject venue : favourites(request.param("userId"))) {
            found.add(0, listed(venue, request));
        }
        return stadiumPage(found, request, 15);
    }

    // "0" when kept; "-1" without a user or for an unknown venue; "1" when already a favourite.
    private Object saveCgCollection(StandInServer.Request request) {
        String userId = request.param("userId");
        String cgId = request.param("cgId");
        if (userId.isEmpty() || venue(cgId) == null) {
            return "-1";
        }
        if (favourites(userId).contains(venue(cgId))) {
            return "1";
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("cgId", cgId);
        rows("stadium_favourites").add(row);
        return "0";
    }

    // "0" when removed, "-1" when it was not a favourite.
    private Object cancelCgCollection(StandInServer.Request request) {
        JsonArray all = rows("stadium_favourites");
        for (int i = 0; i < all.size(); i++) {
            JsonObject row = all.get(i).getAsJsonObject();
            if (text(row, "userId").equals(request.param("userid")) && text(row, "cgId").equals(request.param("resourceid"))) {
                all.remove(i);
                return "0";
            }
        }
        return "-1";
    }

    // The venue's comments, newest first (rows are kept in the order they were written).
    private List<JsonObject> comments(String cgId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : rows("stadium_comments")) {
            if (text(element.getAsJsonObject(), "cgid").equals(cgId)) {
                found.add(0, element.getAsJsonObject());
            }
        }
        return found;
    }

    // Commencement[] of the venue, newest first, paged; "" past the last page.
    private Object findCommentByCgId(StandInServer.Request request) {
        JsonArray page = page(comments(request.param("cgId")), request.positive("pageIndex", 1), request.positive("pageSize", 15));
        return page.size() == 0 ? "" : page;
    }

    // The pictures of the venue's comments, newest comment first: [{"list": [Image], "totalRecord"}].
    private Object qcgCommentImages(StandInServer.Request request) {
        List<JsonObject> images = new ArrayList<>();
        for (JsonObject comment : comments(request.param("cgId"))) {
            for (JsonElement image : comment.getAsJsonArray("imagelist")) {
                JsonObject shown = image.getAsJsonObject().deepCopy();
                shown.addProperty("commentid", text(comment, "resourceid"));
                shown.addProperty("createUsername", text(comment, "commentUsername"));
                shown.addProperty("createDate", text(comment, "commentDate"));
                images.add(shown);
            }
        }
        return listPage(images, request, 8);
    }

    private JsonObject question(String id) {
        for (JsonElement element : rows("stadium_questions")) {
            if (text(element.getAsJsonObject(), "resourceid").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject answer(String id) {
        for (JsonElement question : rows("stadium_questions")) {
            for (JsonElement element : question.getAsJsonObject().getAsJsonArray("answers")) {
                if (text(element.getAsJsonObject(), "resourceid").equals(id)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject shownAnswer(JsonObject answer) {
        JsonObject shown = shown(answer, "logs", "praisedBy");
        shown.addProperty("reNum", String.valueOf(answer.getAsJsonArray("logs").size()));
        return shown;
    }

    private static JsonObject shownQuestion(JsonObject question) {
        JsonObject shown = shown(question, "answers", "invited");
        JsonArray anslist = new JsonArray();
        for (JsonElement answer : question.getAsJsonArray("answers")) {
            anslist.add(shownAnswer(answer.getAsJsonObject()));
        }
        shown.add("anslist", anslist);
        shown.addProperty("total", String.valueOf(anslist.size()));
        return shown;
    }

    // The venue's questions, newest first, with their answers, 8 a page.
    private Object queryCgQuest(StandInServer.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : rows("stadium_questions")) {
            if (text(element.getAsJsonObject(), "cgId").equals(request.param("cgId"))) {
                found.add(0, shownQuestion(element.getAsJsonObject()));
            }
        }
        return listPage(found, request, 8);
    }

    // QuestionBean[] of the question rid.
    private Object queryCgQuestion(StandInServer.Request request) {
        JsonObject question = question(request.param("rid"));
        JsonArray answer = new JsonArray();
        if (question != null) {
            answer.add(shownQuestion(question));
        }
        return answer;
    }

    private String userName(String userId) {
        for (JsonElement element : rows("accounts")) {
            if (text(element.getAsJsonObject(), "resourceId").equals(userId)) {
                return text(element.getAsJsonObject(), "applyName");
            }
        }
        return "";
    }

    // Keeps a question of a logged-in user about a known venue.
    private Object subCgQuest(StandInServer.Request request) {
        String userId = request.param("userId");
        String content = request.param("content");
        if (userId.isEmpty()) {
            return comm(false, "请先登录");
        }
        if (venue(request.param("cgId")) == null || content.isEmpty()) {
            return comm(false, "提问失败");
        }
        JsonObject question = new JsonObject();
        question.addProperty("resourceid", newId("q"));
        question.addProperty("cgId", request.param("cgId"));
        question.addProperty("userid", userId);
        question.addProperty("content", content);
        question.addProperty("createDate", now());
        question.add("invited", new JsonArray());
        question.add("answers", new JsonArray());
        rows("stadium_questions").add(question);
        return comm(true, "提问成功");
    }

    // The question's answers, newest first, 8 a page.
    private Object quCgQuestAnswer(StandInServer.Request request) {
        JsonObject question = question(request.param("questionId"));
        List<JsonObject> found = new ArrayList<>();
        if (question != null) {
            for (JsonElement element : question.getAsJsonArray("answers")) {
                found.add(0, shownAnswer(element.getAsJsonObject()));
            }
        }
        return listPage(found, request, 8);
    }

    // Only the users picked for the question may answer it.
    private Object confCgAnswer(StandInServer.Request request) {
        JsonObject question = question(request.param("questionId"));
        boolean invited = question != null && question.getAsJsonArray("invited").toString()
                .contains("\"" + request.param("userId") + "\"");
        return comm(invited, invited ? "Y" : "只有随机选中的人才能回答！");
    }

    private Object subCgAnswer(StandInServer.Request request) {
        JsonObject question = question(request.param("questionId"));
        String userId = request.param("userId");
        if (question == null || userId.isEmpty()) {
            return comm(false, "回答失败");
        }
        if (!question.getAsJsonArray("invited").toString().contains("\"" + userId + "\"")) {
            return comm(false, "只有随机选中的人才能回答！");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resourceid", newId("a"));
        answer.addProperty("cgId", text(question, "cgId"));
        answer.addProperty("cgquestId", text(question, "resourceid"));
        answer.addProperty("userid", userId);
        answer.addProperty("userName", userName(userId));
        answer.addProperty("content", request.param("content"));
        answer.addProperty("createDate", now());
        answer.addProperty("uptype", "1");
        answer.addProperty("image", "");
        answer.addProperty("pointPraise", "0");
        answer.add("praisedBy", new JsonArray());
        answer.add("logs", new JsonArray());
        question.getAsJsonArray("answers").add(answer);
        return comm(true, "回答成功");
    }

    // AnswerBean[] of the answer rid.
    private Object queryCgaswer(StandInServer.Request request) {
        JsonObject answer = answer(request.param("rid"));
        JsonArray found = new JsonArray();
        if (answer != null) {
            found.add(shownAnswer(answer));
        }
        return found;
    }

    // info "Y" when the user has praised the answer already, "N" when not.
    private Object puPonitAnswer(StandInServer.Request request) {
        JsonObject answer = answer(request.param("answerId"));
        if (answer == null) {
            return comm(false, "回答不存在");
        }
        return comm(true, answer.getAsJsonArray("praisedBy").toString().contains("\"" + request.param("userId") + "\"") ? "Y" : "N");
    }

    private Object subCgAnswerPonit(StandInServer.Request request) {
        JsonObject answer = answer(request.param("answerId"));
        String userId = request.param("userId");
        if (answer == null) {
            return comm(false, "回答不存在");
        }
        if (answer.getAsJsonArray("praisedBy").toString().contains("\"" + userId + "\"")) {
            return comm(true, "N");
        }
        answer.getAsJsonArray("praisedBy").add(userId);
        answer.addProperty("pointPraise", String.valueOf(Integer.parseInt(text(answer, "pointPraise")) + 1));
        return comm(true, "Y");
    }

    // The replies under an answer, oldest first, 8 a page.
    private Object quCgAnswerLogs(StandInServer.Request request) {
        JsonObject answer = answer(request.param("answerId"));
        List<JsonObject> found = new ArrayList<>();
        if (answer != null) {
            for (JsonElement element : answer.getAsJsonArray("logs")) {
                found.add(element.getAsJsonObject());
            }
        }
        return listPage(found, request, 8);
    }

    // Keeps a reply to the answer (type 1) or to another reply (type 2, to toUserId).
    private Object subCgAnswerLog(StandInServer.Request request) {
        JsonObject answer = answer(request.param("answerId"));
        String userId = request.param("userId");
        if (answer == null || userId.isEmpty() || request.param("content").isEmpty()) {
            return comm(false, "评论失败");
        }
        JsonObject log = new JsonObject();
        log.addProperty("resourceid", newId("l"));
        log.addProperty("userid", userId);
        log.addProperty("userName", userName(userId));
        log.addProperty("content", request.param("content"));
        log.addProperty("createDate", now());
        log.addProperty("uptype", "1");
        log.addProperty("image", "");
        log.addProperty("type", request.param("type"));
        String toUserId = request.param("toUserId").isEmpty() ? text(answer, "userid") : request.param("toUserId");
        log.addProperty("toUserid", toUserId);
        log.addProperty("toUserName", userName(toUserId));
        answer.getAsJsonArray("logs").add(log);
        return comm(true, "评论成功");
    }

    /** Keeps the request in table when it holds a user and the field; Comm[] either way. */
    private Object keep(String table, StandInServer.Request request, String field, String refused, String kept) {
        if (request.param("userId").isEmpty() || request.param(field).isEmpty()) {
            return comm(false, request.param("userId").isEmpty() ? "请先登录" : refused);
        }
        JsonObject row = new JsonObject();
        for (String key : request.params.keySet()) {
            row.addProperty(key, request.param(key));
        }
        row.addProperty("createDate", now());
        rows(table).add(row);
        return comm(true, kept);
    }
}
