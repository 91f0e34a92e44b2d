/* Stand-in for the maker's cellcom library: the business part of a gateway reply {"returnCode":"success","message":"...","data":...}, filled by Gson. */
package cellcom.com.cn.bean;

public class CommonData<T> {
    private String returnCode;
    private String message;
    private T data;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
