/* Stand-in for the maker's cellcom library: the gateway's reply envelope {"code":0,"msg":"...","data":...}, filled by Gson. */
package cellcom.com.cn.bean;

public class BaseRes<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
