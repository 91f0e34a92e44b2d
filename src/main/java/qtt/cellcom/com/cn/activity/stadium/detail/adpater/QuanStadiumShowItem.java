/*
 * Plain bean for one coupon entry; every field is a String, and QuanStadiumShowRecyclerViewAdapter
 * reads quanIndex to choose a layout, syShowNum to grey out and disable the entry, and five others
 * as ready-made display text.
 */
package qtt.cellcom.com.cn.activity.stadium.detail.adpater;

public class QuanStadiumShowItem {
    /**
     * Values other than the three listed, including null, fall back to the fs01 layout in the
     * adapter.
     */
    private String quanIndex;//场地-fs01，项目-fs03，分场馆-fsCg
    private String remindInfo;
    private String resourceid;

    private String cgCode;
    private String name;
    /**
     * Shown as-is in a TextView, so any currency sign or formatting must already be in the string;
     * the same holds for showNum, fullName, showSportName and effectDay.
     */
    private String money;
    private String showNum;
    private String fullName;
    private String showSportName;
    private String effectDay;
    /**
     * The adapter compares this with the exact string "0"; only that value disables the entry,
     * while null, empty or "00" leave it enabled.
     */
    private  String syShowNum;

    public String getQuanIndex() {
        return quanIndex;
    }

    public void setQuanIndex(String quanIndex) {
        this.quanIndex = quanIndex;
    }

    public String getRemindInfo() {
        return remindInfo;
    }

    public void setRemindInfo(String remindInfo) {
        this.remindInfo = remindInfo;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public String getCgCode() {
        return cgCode;
    }

    public void setCgCode(String cgCode) {
        this.cgCode = cgCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getShowSportName() {
        return showSportName;
    }

    public void setShowSportName(String showSportName) {
        this.showSportName = showSportName;
    }

    public String getEffectDay() {
        return effectDay;
    }

    public void setEffectDay(String effectDay) {
        this.effectDay = effectDay;
    }

    public String getSyShowNum() {
        return syShowNum;
    }

    public void setSyShowNum(String syShowNum) {
        this.syShowNum = syShowNum;
    }
}
