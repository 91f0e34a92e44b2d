package qtt.cellcom.com.cn.activity.pedometer.running;

/**
 * 地图点击事件接口
 */
public interface MapClickListener {
    /**
     * 点击事件
     */
    void click();
}
