/* Stand-in for the maker's cellcom library: the request callbacks, all delivered on the main thread. */
package cellcom.com.cn.net.base;

public interface CellComHttpInterface {

    abstract class NetCallBack<T> {
        public void onStart() {
        }

        public void onSuccess(T t) {
        }

        public void onFailure(Throwable t, String strMsg) {
        }
    }
}
