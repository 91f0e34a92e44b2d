/* Stand-in back end, sport part: runs (saved, totals, records), running groups (create, join, leave, search,
 * details) and the personal and group rankings computed from the stored runs. */
package server;

import static server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class SportHandler {

    private static final String NO_PHOTO = "https://media.example/sportupload/head/default.png";
    private static final String NO_PICTURE = "https://media.example/sportupload/rungroup/default.jpg";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private StandInServer server;

    public void register(StandInServer server) {
        this.server = server;
        server.on("/api/run/subRunStep", this::subRunStep);
        server.on("/api/run/queryAllOwn", this::queryAllOwn);
        server.on("/api/run/queryRunStepsLogs", this::queryRunStepsLogs);
        server.on("/api/run/queryPersonalLevel", this::queryPersonalLevel);
        server.on("/api/run/queryRunGroup", this::queryRunGroup);
        server.on("/api/run/queryRunGroupOne", this::queryRunGroupOne);
        server.on("/api/run/subRunGroup", this::subRunGroup);
        server.on("/api/run/joinRunGroup", this::joinRunGroup);
        server.on("/api/upload/uploadImage", this::uploadImage);
    }

    private JsonArray rows(String table) {
        return server.table(table).getAsJsonArray();
    }

    private static double number(JsonObject row, String key) {
        try {
            return Double.parseDouble(text(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** {"code":code,"msg":msg,"data":data}. */
    private static JsonObject res(int code, String msg, JsonElement data) {
        return CoreHandler.baseRes(code, msg, data);
    }

    /** {"code":0,"data":{"returnCode":..,"message":..,"data":..}}, as JoinRunGroupBaseBean reads. */
    private static JsonObject result(boolean success, String message, String data) {
        JsonObject inner = new JsonObject();
        inner.addProperty("returnCode", success ? "SUCCESS" : "FAIL");
        inner.addProperty("message", message);
        inner.addProperty("data", data);
        return res(0, "ok", inner);
    }

    /** The name and photo (a default one when none) of a user: the account, else a seeded runner. */
    private String[] person(String userId) {
        for (JsonElement e : rows("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "resourceId").equals(userId)) {
                return new String[] { text(a, "applyName"), text(a, "userPhoto").isEmpty() ? NO_PHOTO : text(a, "userPhoto") };
            }
        }
        for (JsonElement e : rows("sport_runners")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "userId").equals(userId)) {
                return new String[] { text(r, "applyName"), text(r, "imagePath") };
            }
        }
        return null;
    }

    /** Runs in the ranking period: 1 all, 2 today, 3 this week (from Monday), 4 this month; others all. */
    private static Predicate<JsonObject> period(String type) {
        LocalDate today = LocalDate.now();
        return run -> {
            LocalDate day = LocalDateTime.parse(text(run, "createDate"), TIME).toLocalDate();
            switch (type) {
            case "2":
                return day.equals(today);
            case "3":
                return !day.isBefore(today.with(DayOfWeek.MONDAY)) && !day.isAfter(today);
            case "4":
                return day.getYear() == today.getYear() && day.getMonth() == today.getMonth();
            default:
                return true;
            }
        };
    }

    private long steps(String userId, Predicate<JsonObject> period) {
        long sum = 0;
        for (JsonElement e : rows("sport_runs")) {
            JsonObject run = e.getAsJsonObject();
            if (text(run, "userId").equals(userId) && period.test(run)) {
                sum += (long) number(run, "steps");
            }
        }
        return sum;
    }

    private static JsonArray page(List<JsonObject> all, StandInServer.Request request) {
        int pageNum = request.positive("pageNum", 1);
        int pageSize = request.positive("pageSize", 10);
        JsonArray page = new JsonArray();
        for (long i = (long) (pageNum - 1) * pageSize; i < all.size() && i < (long) pageNum * pageSize; i++) {
            page.add(all.get((int) i));
        }
        return page;
    }

    private JsonObject group(String id) {
        for (JsonElement e : rows("sport_groups")) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean member(JsonObject group, String userId) {
        for (JsonElement m : group.getAsJsonArray("members")) {
            if (m.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    // A finished run: kept with the time it arrives; 1 point per whole km is the integral.
    private Object subRunStep(StandInServer.Request request) {
        String userId = request.param("userId");
        if (userId.isEmpty() || person(userId) == null) {
            return res(1, "请先登录", null);
        }
        double distance;
        try {
            distance = Double.parseDouble(request.param("distance"));
        } catch (NumberFormatException e) {
            return res(1, "里程有误", null);
        }
        if (distance <= 0) {
            return res(1, "里程有误", null);
        }
        JsonObject run = new JsonObject();
        run.addProperty("userId", userId);
        run.addProperty("steps", request.param("steps").isEmpty() ? "0" : request.param("steps"));
        run.addProperty("time", request.param("time"));
        run.addProperty("distance", request.param("distance"));
        run.addProperty("createDate", LocalDateTime.now().withNano(0).format(TIME));
        rows("sport_runs").add(run);
        int integral = (int) distance;
        return result(true, integral > 0 ? "本次跑步获得" + integral + "积分" : "跑步已保存", String.valueOf(integral));
    }

    // The user's total steps and distance (km) over all stored runs.
    private Object queryAllOwn(StandInServer.Request request) {
        String userId = request.param("userId");
        if (person(userId) == null) {
            return res(1, "用户不存在", null);
        }
        long allSteps = 0;
        double allDistance = 0;
        for (JsonElement e : rows("sport_runs")) {
            JsonObject run = e.getAsJsonObject();
            if (text(run, "userId").equals(userId)) {
                allSteps += (long) number(run, "steps");
                allDistance += number(run, "distance");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("ALLSTEPS", String.valueOf(allSteps));
        data.addProperty("ALLDISTANCE", String.format(java.util.Locale.ROOT, "%.2f", allDistance));
        return res(0, "ok", data);
    }

    // The user's runs, newest first, paged.
    private Object queryRunStepsLogs(StandInServer.Request request) {
        String userId = request.param("userId");
        if (person(userId) == null) {
            return res(1, "请先登录", null);
        }
        List<JsonObject> runs = new ArrayList<>();
        for (JsonElement e : rows("sport_runs")) {
            JsonObject run = e.getAsJsonObject();
            if (text(run, "userId").equals(userId)) {
                JsonObject shown = new JsonObject();
                shown.addProperty("day", text(run, "createDate").substring(0, 10));
                shown.addProperty("steps", text(run, "steps"));
                shown.addProperty("distance", text(run, "distance"));
                shown.addProperty("time", text(run, "time"));
                shown.addProperty("createDate", text(run, "createDate"));
                runs.add(shown);
            }
        }
        runs.sort(Comparator.comparing((JsonObject r) -> text(r, "createDate")).reversed());
        JsonObject data = new JsonObject();
        data.addProperty("total", runs.size());
        data.add("list", page(runs, request));
        return res(0, "ok", data);
    }

    // Runners with steps in the period, most steps first.
    private Object queryPersonalLevel(StandInServer.Request request) {
        Predicate<JsonObject> period = period(request.param("type"));
        List<String> users = new ArrayList<>();
        for (JsonElement e : rows("sport_runs")) {
            String userId = text(e.getAsJsonObject(), "userId");
            if (!users.contains(userId)) {
                users.add(userId);
            }
        }
        List<JsonObject> ranking = new ArrayList<>();
        for (String userId : users) {
            long steps = steps(userId, period);
            String[] person = person(userId);
            if (steps > 0 && person != null) {
                JsonObject row = new JsonObject();
                row.addProperty("APPLYNAME", person[0]);
                row.addProperty("ALLSTEPS", String.valueOf(steps));
                row.addProperty("IMAGES_PATH", person[1]);
                ranking.add(row);
            }
        }
        ranking.sort(Comparator.comparingLong((JsonObject r) -> Long.parseLong(text(r, "ALLSTEPS"))).reversed());
        JsonArray data = new JsonArray();
        page(ranking, request).forEach(data::add);
        return res(0, "ok", data);
    }

    // Groups by their members' steps in the period (type 1-4), most first; type 5 the user's own
    // groups over all time; groupName filters by part of the name. USERID is the asking user when a
    // member, else "".
    private Object queryRunGroup(StandInServer.Request request) {
        String type = request.param("type");
        String userId = request.param("userId");
        String name = request.param("groupName");
        Predicate<JsonObject> period = period(type);
        List<JsonObject> ranking = new ArrayList<>();
        for (JsonElement e : rows("sport_groups")) {
            JsonObject group = e.getAsJsonObject();
            boolean joined = !userId.isEmpty() && member(group, userId);
            if (("5".equals(type) && !joined) || !text(group, "name").contains(name)) {
                continue;
            }
            long steps = 0;
            for (JsonElement m : group.getAsJsonArray("members")) {
                steps += steps(m.getAsString(), period);
            }
            JsonObject row = new JsonObject();
            row.addProperty("RESOURCEID", text(group, "id"));
            row.addProperty("NAME", text(group, "name"));
            row.addProperty("INFO", text(group, "info"));
            row.addProperty("IMAGE_PATH", text(group, "imagePath"));
            row.addProperty("CREATE_DATE", text(group, "createDate"));
            row.addProperty("USERID", joined ? userId : "");
            row.addProperty("ALLSTEPS", String.valueOf(steps));
            ranking.add(row);
        }
        ranking.sort(Comparator.comparingLong((JsonObject r) -> Long.parseLong(text(r, "ALLSTEPS"))).reversed());
        for (int i = 0; i < ranking.size(); i++) {
            ranking.get(i).addProperty("ROW_ID", String.valueOf(i + 1));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", ranking.size());
        data.add("list", page(ranking, request));
        return res(0, "ok", data);
    }

    // One group's details; isJoin tells whether the asking user is a member.
    private Object queryRunGroupOne(StandInServer.Request request) {
        JsonObject group = group(request.param("groupId"));
        if (group == null) {
            return res(1, "跑团不存在", null);
        }
        String[] creator = person(text(group, "userid"));
        JsonObject data = new JsonObject();
        data.addProperty("userid", text(group, "userid"));
        data.addProperty("name", text(group, "name"));
        data.addProperty("info", text(group, "info"));
        data.addProperty("imagePath", text(group, "imagePath"));
        data.addProperty("createUsername", creator == null ? "" : creator[0]);
        data.addProperty("createDate", text(group, "createDate"));
        data.addProperty("nums", String.valueOf(group.getAsJsonArray("members").size()));
        data.addProperty("isJoin", member(group, request.param("userId")) ? "Y" : "N");
        return res(0, "ok", data);
    }

    // A new group; its creator is its first member; without a picture it gets the default one. A name
    // already taken is refused.
    private Object subRunGroup(StandInServer.Request request) {
        String userId = request.param("userId");
        if (person(userId) == null) {
            return res(1, "请先登录", null);
        }
        String name = request.param("groupName");
        for (JsonElement e : rows("sport_groups")) {
            if (text(e.getAsJsonObject(), "name").equals(name)) {
                return result(false, "跑团名字已存在", "");
            }
        }
        JsonArray groups = rows("sport_groups");
        JsonObject group = new JsonObject();
        group.addProperty("id", "g" + (groups.size() + 1));
        group.addProperty("name", name);
        group.addProperty("info", request.param("groupIntroduce"));
        group.addProperty("imagePath", request.param("imagePath").isEmpty() ? NO_PICTURE : request.param("imagePath"));
        group.addProperty("userid", userId);
        group.addProperty("createDate", LocalDateTime.now().withNano(0).format(TIME));
        JsonArray members = new JsonArray();
        members.add(userId);
        group.add("members", members);
        groups.add(group);
        return result(true, "创建成功", text(group, "id"));
    }

    // flag Y joins, N leaves; joining twice, leaving a group one is not in, or the creator leaving is refused.
    private Object joinRunGroup(StandInServer.Request request) {
        String userId = request.param("userId");
        if (person(userId) == null) {
            return res(1, "请先登录", null);
        }
        JsonObject group = group(request.param("groupId"));
        if (group == null) {
            return res(1, "跑团不存在", null);
        }
        JsonArray members = group.getAsJsonArray("members");
        if ("N".equalsIgnoreCase(request.param("flag"))) {
            if (!member(group, userId)) {
                return result(false, "您未加入该跑团", "");
            }
            if (text(group, "userid").equals(userId)) {
                return result(false, "创建人不能退出跑团", "");
            }
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getAsString().equals(userId)) {
                    members.remove(i);
                    break;
                }
            }
            return result(true, "已退出跑团", "");
        }
        if (member(group, userId)) {
            return result(false, "您已加入该跑团", "");
        }
        members.add(userId);
        return result(true, "加入成功", "");
    }

    // A group picture sent as a data URI; answers the address it is kept under.
    private Object uploadImage(StandInServer.Request request) {
        JsonObject res = new JsonObject();
        if (!request.param("imageData").startsWith("data:image/")) {
            res.addProperty("code", 1);
            res.addProperty("info", "图片格式有误");
            return res;
        }
        res.addProperty("code", 0);
        res.addProperty("data", "https://media.example/sportupload/rungroup/" + System.nanoTime() + ".jpg");
        return res;
    }
}
