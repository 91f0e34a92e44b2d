/*
 * Holds three String values, num, days and sumDis, each read and written through a plain getter
 * and setter with no parsing.
 */
package qtt.cellcom.com.cn.bean;

public class RunGroup {
    private String num;
    private String days;
    /**
     * sumDis is text, so totals must be parsed before adding.
     */
    private String sumDis;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSumDis() {
        return sumDis;
    }

    public void setSumDis(String sumDis) {
        this.sumDis = sumDis;
    }
}
