/* Stand-in back end, news part: platform notices (lists and detail), sports news and national games news. */
package server;

import static server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NewsHandler {

    private StandInServer server;

    public void register(StandInServer server) {
        this.server = server;
        server.on("/platforminfo/noticeDetail.do", this::platformNoticeDetail);
        server.on("/androidnews/queryNoticeAll.do", this::newsNoticeAll);
        server.on("/androidnews/noticeDetail.do", this::newsNoticeDetail);
        server.on("/androidnews/querySportNewsAll.do", this::querySportNewsAll);
        server.on("/androidnews/sportNewsDetail.do", this::sportNewsDetail);
        server.on("/androidnationalgamenews/queryNationalGameNewsList.do", this::gameNewsList);
        server.on("/androidnationalgamenews/queryNationalGameNewsDetail.do", this::gameNewsDetail);
    }

    private JsonArray rows(String table) {
        return server.table(table).getAsJsonArray();
    }

    /** The row whose key holds id, or null (also for an empty id). */
    private JsonObject find(String table, String key, String id) {
        for (JsonElement element : rows(table)) {
            JsonObject row = element.getAsJsonObject();
            if (!id.isEmpty() && text(row, key).equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject without(JsonObject row, String... hidden) {
        JsonObject copy = row.deepCopy();
        for (String key : hidden) {
            copy.remove(key);
        }
        return copy;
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

    /** [{"data": "<page as JSON text>", "totalRecord": n, "pageIndex": p, "pageSize": s}], as the androidnews lists answer. */
    private static JsonArray textPage(JsonArray found, StandInServer.Request request, int defaultSize) {
        int pageIndex = request.positive("pageIndex", 1);
        int pageSize = request.positive("pageSize", defaultSize);
        JsonObject result = new JsonObject();
        result.addProperty("data", page(found, pageIndex, pageSize).toString());
        result.addProperty("totalRecord", found.size());
        result.addProperty("pageIndex", pageIndex);
        result.addProperty("pageSize", pageSize);
        JsonArray answer = new JsonArray();
        answer.add(result);
        return answer;
    }

    private JsonArray notices() {
        JsonArray found = new JsonArray();
        for (JsonElement element : rows("notices")) {
            found.add(without(element.getAsJsonObject(), "citys"));
        }
        return found;
    }

    // One platform notice by noticeId: [AdvisoryList], or [] when there is none.
    private Object platformNoticeDetail(StandInServer.Request request) {
        JsonArray answer = new JsonArray();
        JsonObject notice = find("notices", "resourceId", request.param("noticeId"));
        if (notice != null) {
            answer.add(without(notice, "citys"));
        }
        return answer;
    }

    // All platform notices, newest first, paged, with the page as JSON text (GgzxPtggData).
    private Object newsNoticeAll(StandInServer.Request request) {
        return textPage(notices(), request, 15);
    }

    // One notice by noticeId: [GgzxPtggData], or [] when there is none.
    private Object newsNoticeDetail(StandInServer.Request request) {
        return platformNoticeDetail(request);
    }

    // Sports news of the asked type (all when no type), newest first, paged, with the page as JSON
    // text (GgzxTyxwData / SportNewsInfo).
    private Object querySportNewsAll(StandInServer.Request request) {
        String type = request.param("type");
        JsonArray found = new JsonArray();
        for (JsonElement element : rows("news_sports")) {
            JsonObject row = element.getAsJsonObject();
            if (type.isEmpty() || text(row, "type").equals(type)) {
                found.add(row);
            }
        }
        return textPage(found, request, 10);
    }

    // The body of one sports news item by rid: {"content": "..."}; "" when there is none.
    private Object sportNewsDetail(StandInServer.Request request) {
        JsonObject news = find("news_sports", "resourceId", request.param("rid"));
        if (news == null) {
            return "";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("content", text(news, "content"));
        return answer;
    }

    // National games news, newest first, paged: {"data": {"hasMore": b, "pageList": [NewsInfo]}}.
    private Object gameNewsList(StandInServer.Request request) {
        int pageIndex = request.positive("pageIndex", 1);
        int pageSize = request.positive("pageSize", 8);
        JsonArray all = new JsonArray();
        for (JsonElement element : rows("news_games")) {
            JsonObject row = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[] {"newsId", "title", "publishTime", "coverImageUrl"}) {
                item.addProperty(key, text(row, key));
            }
            all.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasMore", (long) pageIndex * pageSize < all.size());
        data.add("pageList", page(all, pageIndex, pageSize));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    // One national games news item by newsId: {"data": {...}}, data null when there is none.
    private Object gameNewsDetail(StandInServer.Request request) {
        JsonObject news = find("news_games", "newsId", request.param("newsId"));
        JsonObject answer = new JsonObject();
        answer.add("data", news == null ? null : without(news, "newsId", "coverImageUrl"));
        return answer;
    }
}
