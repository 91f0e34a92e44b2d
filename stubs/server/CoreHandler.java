/* Stand-in back end, start path: splash (start page and its picture, cities, version, auto-login), the
 * main screen's pop-up, banners, notices, sport icons, venues and events, and the mine tab's account query. */
package server;

import static server.StandInServer.text;
import static server.StandInServer.number;
import static server.StandInServer.km;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

public class CoreHandler {

    private StandInServer server;

    public void register(StandInServer server) {
        this.server = server;
        server.on("/platInform/queryStartPage.do", this::queryStartPage);
        server.on("/platInform/queryPopWindow.do", this::queryPopWindow);
        server.on("/androidstadium/getSportAreaVOLists.do", this::getSportAreaVOLists);
        server.on("/androidversion/versionUpdate.do", request -> server.table("version"));
        server.on("/androidaccount/isBindAccount.do", this::isBindAccount);
        server.on("/androidaccount/userAll.do", this::userAll);
        server.on("/androiddict/launchImgNew.do", this::launchImgNew);
        server.on("/androidstadium/queryStadium.do", this::queryStadium);
        server.on("/event/eventMessageList", this::eventMessageList);
        server.on("/platforminfo/queryNoticeAll.do", this::queryNoticeAll);
        server.on("/run/querySportIco.do", this::querySportIco);
        server.on("/run/queryIco.do", this::queryIco);
        for (JsonElement element : rows("start_pages")) {
            server.on(URI.create(text(element.getAsJsonObject(), "image")).getPath(), this::startPagePicture);
        }
    }

    /** BaseRes<CommonData<X>> as the gateway (sportgateway/api) answers. */
    static JsonObject gateway(String returnCode, String message, JsonElement data) {
        JsonObject common = new JsonObject();
        common.addProperty("returnCode", returnCode);
        common.addProperty("message", message);
        common.add("data", data);
        return baseRes(0, "ok", common);
    }

    /** BaseRes<X>: {"code":0,"msg":...,"data":X}. */
    static JsonObject baseRes(int code, String msg, JsonElement data) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("msg", msg);
        res.add("data", data);
        return res;
    }

    private JsonArray rows(String table) {
        return server.table(table).getAsJsonArray();
    }

    /** A copy of row without the keys the server alone uses for filtering. */
    private static JsonObject shown(JsonObject row, String... hidden) {
        JsonObject copy = row.deepCopy();
        for (String key : hidden) {
            copy.remove(key);
        }
        return copy;
    }

    /** True when the row's "citys" list is empty (all cities) or holds cityCode. */
    private static boolean forCity(JsonObject row, String cityCode) {
        JsonArray citys = row.has("citys") ? row.getAsJsonArray("citys") : new JsonArray();
        if (citys.size() == 0) {
            return true;
        }
        for (JsonElement city : citys) {
            if (city.getAsString().equals(cityCode)) {
                return true;
            }
        }
        return false;
    }

    private boolean knownCity(String cityCode) {
        for (JsonElement province : rows("cities")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("list")) {
                if (text(city.getAsJsonObject(), "ids").equals(cityCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** rows[from, from + size) of a filtered list, for 1-based page numbers. */
    private static JsonArray page(JsonArray all, int pageIndex, int pageSize) {
        JsonArray page = new JsonArray();
        long from = (long) (pageIndex - 1) * pageSize;
        for (long i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get((int) i));
        }
        return page;
    }

    // The splash picture shown today (between beginDate and endDate), or data null when none.
    private Object queryStartPage(StandInServer.Request request) {
        String today = LocalDate.now().toString();
        for (JsonElement element : rows("start_pages")) {
            JsonObject row = element.getAsJsonObject();
            if (text(row, "beginDate").compareTo(today) <= 0 && text(row, "endDate").compareTo(today) >= 0) {
                return gateway("success", "ok", shown(row, "beginDate", "endDate"));
            }
        }
        return gateway("success", "ok", null);
    }

    // The start pages' picture, at the addresses queryStartPage gives: one plain placeholder.
    private Object startPagePicture(StandInServer.Request request) {
        try {
            return Files.readAllBytes(Paths.get(System.getProperty("qtt.server.data", "stubs/server/data"), "start_page.jpg"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The pop-up of the city; no city is a wrong input, a city without a pop-up gets data null.
    private Object queryPopWindow(StandInServer.Request request) {
        String city = request.param("city");
        if (city.isEmpty()) {
            return gateway("fail", "城市编码不能为空", null);
        }
        for (JsonElement element : rows("popwindows")) {
            JsonObject row = element.getAsJsonObject();
            if (forCity(row, city)) {
                return gateway("success", "ok", shown(row, "citys"));
            }
        }
        return gateway("success", "ok", null);
    }

    // ["0", [province {ids, name, list: [city {ids, name, alist: [district {ids, name}]}]}]]
    private Object getSportAreaVOLists(StandInServer.Request request) {
        JsonArray answer = new JsonArray();
        answer.add("0");
        answer.add(rows("cities"));
        return answer;
    }

    private JsonObject account(String mobilePhone) {
        for (JsonElement element : rows("accounts")) {
            JsonObject row = element.getAsJsonObject();
            if (!mobilePhone.isEmpty() && text(row, "mobilePhone").equals(mobilePhone)) {
                return row;
            }
        }
        return null;
    }

    // From the stored binding: ["-100", text] when no account has this phone number, ["100", text] when
    // its account is bound to no device (imeiCode), ["-102", text] when its last login (loginDevice) came
    // from another phone than the bound one, else ["0", ""].
    private Object isBindAccount(StandInServer.Request request) {
        JsonArray answer = new JsonArray();
        JsonObject account = account(request.param("mobilephone"));
        String bound = text(account, "imeiCode");
        String device = text(account, "loginDevice");
        if (account == null) {
            answer.add("-100");
            answer.add("该手机号码还没注册");
        } else if (bound.isEmpty()) {
            answer.add("100");
            answer.add("该账号没有绑定设备");
        } else if (!device.isEmpty() && !device.equals(bound)) {
            answer.add("-102");
            answer.add("当前账号与手机设备绑定不一致");
        } else {
            answer.add("0");
            answer.add("");
        }
        return answer;
    }

    // Login with loginId and the MD5 of the password: "-100" unknown account, "-1" wrong password,
    // else [account] with the fields CommonBusiness.parserLoginInfo reads.
    private Object userAll(StandInServer.Request request) {
        JsonObject account = account(request.param("loginId"));
        if (account == null) {
            return "-100";
        }
        if (!text(account, "password").equalsIgnoreCase(request.param("password"))) {
            return "-1";
        }
        JsonArray answer = new JsonArray();
        answer.add(account);
        return answer;
    }

    // Banners of the asked type (type 1: the main screen); "null" when there are none.
    private Object launchImgNew(StandInServer.Request request) {
        String type = request.param("type");
        JsonArray banners = new JsonArray();
        for (JsonElement element : rows("banners")) {
            JsonObject row = element.getAsJsonObject();
            if (type.isEmpty() || text(row, "type").equals(type)) {
                banners.add(shown(row, "type"));
            }
        }
        return banners.size() == 0 ? "null" : banners;
    }

    // Venues of the type (5: outdoor), of the city when one is given, nearest first when lon/lat are
    // given (with "distance" in km), paged: [{"data": "<Stadium[] as JSON text>", "totalRecord": n, ...}]
    private Object queryStadium(StandInServer.Request request) {
        String type = request.param("type");
        String city = request.first("citycode", "cityCode", "city");
        double lon = number(request.param("lon"));
        double lat = number(request.param("lat"));
        boolean located = !Double.isNaN(lon) && !Double.isNaN(lat) && (lon != 0 || lat != 0);
        JsonArray found = new JsonArray();
        for (JsonElement element : rows("venues")) {
            JsonObject row = element.getAsJsonObject();
            if (!type.isEmpty() && !row.getAsJsonArray("types").contains(new JsonPrimitive(type))) {
                continue;
            }
            if (!city.isEmpty() && !text(row, "city").equals(city)) {
                continue;
            }
            JsonObject venue = shown(row, "types");
            venue.addProperty("distance", located
                    ? String.format(Locale.ROOT, "%.2f", km(lat, lon, number(text(row, "lat")), number(text(row, "lon")))) : "");
            found.add(venue);
        }
        if (located) {
            List<JsonElement> sorted = found.asList();
            sorted.sort((a, b) -> Double.compare(number(text(a.getAsJsonObject(), "distance")),
                    number(text(b.getAsJsonObject(), "distance"))));
        }
        int pageIndex = request.positive("pageIndex", 1);
        int pageSize = request.positive("pageSize", 10);
        JsonObject result = new JsonObject();
        result.addProperty("data", page(found, pageIndex, pageSize).toString());
        result.addProperty("totalRecord", found.size());
        result.addProperty("pageIndex", pageIndex);
        result.addProperty("pageSize", pageSize);
        JsonArray answer = new JsonArray();
        answer.add(result);
        return answer;
    }

    // Events, of the city when cityId or cityName is given, paged by pageNum (or pageIndex):
    // {"code":"0","msg":"ok","data":{"PageInfo":{"list":[...],"total":n,"isLastPage":b}}} (SshdInfo2 / SshdInfoData)
    private Object eventMessageList(StandInServer.Request request) {
        String cityId = request.param("cityId");
        String cityName = request.param("cityName");
        JsonArray found = new JsonArray();
        for (JsonElement element : rows("events")) {
            JsonObject row = element.getAsJsonObject();
            if (!cityId.isEmpty() && !text(row, "cityId").equals(cityId)) {
                continue;
            }
            if (!cityName.isEmpty() && !cityName.contains(text(row, "cityName")) && !text(row, "cityName").contains(cityName)) {
                continue;
            }
            found.add(shown(row, "cityId", "cityName", "detail"));
        }
        int pageNum = request.param("pageNum").isEmpty() ? request.positive("pageIndex", 1) : request.positive("pageNum", 1);
        int pageSize = request.positive("pageSize", 8);
        JsonObject pageInfo = new JsonObject();
        pageInfo.add("list", page(found, pageNum, pageSize));
        pageInfo.addProperty("total", found.size());
        pageInfo.addProperty("isLastPage", (long) pageNum * pageSize >= found.size());
        JsonObject data = new JsonObject();
        data.add("PageInfo", pageInfo);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    // Platform notices for the city codes in "citys" (all when empty), newest first as stored, paged:
    // [{"totalRecord": n, "list": [AdvisoryList...]}]
    private Object queryNoticeAll(StandInServer.Request request) {
        String citys = request.param("citys");
        JsonArray found = new JsonArray();
        for (JsonElement element : rows("notices")) {
            JsonObject row = element.getAsJsonObject();
            if (citys.isEmpty() || forCity(row, citys)) {
                found.add(shown(row, "citys"));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalRecord", found.size());
        result.add("list", page(found, request.positive("pageIndex", 1), request.positive("pageSize", 10)));
        JsonArray answer = new JsonArray();
        answer.add(result);
        return answer;
    }

    // The city's sport icons, BaseRes<List<SportIco>>; no city code is a wrong input (code 1).
    private Object querySportIco(StandInServer.Request request) {
        String citys = request.param("citys");
        if (citys.isEmpty()) {
            return baseRes(1, "城市编码不能为空", new JsonArray());
        }
        JsonArray icons = new JsonArray();
        if (knownCity(citys)) {
            for (JsonElement element : rows("sport_icons")) {
                if (forCity(element.getAsJsonObject(), citys)) {
                    icons.add(shown(element.getAsJsonObject(), "citys"));
                }
            }
        }
        return baseRes(0, "ok", icons);
    }

    // The city's icon groups, BaseRes<List<MainFragmentSportList>>: group 0 is the recommended row,
    // the others the featured zones. Empty groups are left out; an unknown city gets [].
    private Object queryIco(StandInServer.Request request) {
        String citys = request.param("citys");
        JsonArray groups = new JsonArray();
        if (knownCity(citys)) {
            for (JsonElement element : rows("icon_groups")) {
                JsonObject group = element.getAsJsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement item : group.getAsJsonArray("list")) {
                    if (forCity(item.getAsJsonObject(), citys)) {
                        items.add(shown(item.getAsJsonObject(), "citys"));
                    }
                }
                if (items.size() > 0) {
                    JsonObject shownGroup = new JsonObject();
                    shownGroup.addProperty("groupName", text(group, "groupName"));
                    shownGroup.add("list", items);
                    groups.add(shownGroup);
                }
            }
        }
        return baseRes(0, "ok", groups);
    }
}
