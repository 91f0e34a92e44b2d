/*
 * Holds one ranking row as three strings, a name, a step total and an image path, each null until
 * set. Because ALLSTEPS is text, sorting rows by it needs parsing first, since text order puts
 * "900" after "1000".
 */
package qtt.cellcom.com.cn.bean;

public class PersonalRankingListDataBean {
    private String APPLYNAME;
    private String ALLSTEPS;
    private String IMAGES_PATH;

    public String getAPPLYNAME() {
        return APPLYNAME;
    }

    public void setAPPLYNAME(String APPLYNAME) {
        this.APPLYNAME = APPLYNAME;
    }

    public String getALLSTEPS() {
        return ALLSTEPS;
    }

    public void setALLSTEPS(String ALLSTEPS) {
        this.ALLSTEPS = ALLSTEPS;
    }

    public String getIMAGES_PATH() {
        return IMAGES_PATH;
    }

    public void setIMAGES_PATH(String IMAGES_PATH) {
        this.IMAGES_PATH = IMAGES_PATH;
    }


}
