/* Stand-in for the maker's cellcom library: a reply body, read whole with Gson. */
package cellcom.com.cn.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CellComAjaxResult {
    public enum ParseType {
        GSON
    }

    private String result;

    public CellComAjaxResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /** The whole body as clazz; null when the body is empty or not of that shape. */
    public <T> T read(Class<T> clazz, ParseType type) {
        try {
            return new Gson().fromJson(result, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The whole body as the given (generic) type; null when the body is empty or not of that shape. */
    public <T> T readJson(Type type) {
        try {
            return new Gson().fromJson(result, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
