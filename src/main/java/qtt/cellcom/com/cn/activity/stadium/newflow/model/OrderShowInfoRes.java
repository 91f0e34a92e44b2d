/*
 * Carries three strings, showInfo, isContinue and isShow, through plain getters and setters;
 * nothing here parses, checks or defaults them, so any value, null included, is stored and
 * returned unchanged.
 */
package qtt.cellcom.com.cn.activity.stadium.newflow.model;

public class OrderShowInfoRes {

    private String showInfo;
    private String isContinue;
    private String isShow;

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public String getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(String isContinue) {
        this.isContinue = isContinue;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
