/*
 * Holds one ranking row as eight String fields with upper-case, underscore names, each read and
 * written through a plain getter and setter that store and return values unchanged.
 */
package qtt.cellcom.com.cn.bean;

public class RankingListBean {
    /**
     * JavaBeans introspection leaves a name unchanged when its first two letters are capitals, so
     * getIMAGE_PATH maps to the property IMAGE_PATH, and property names match the field names
     * exactly.
     */
    private String IMAGE_PATH;
    private String CREATE_DATE;
    private String USERID;
    /**
     * ALLSTEPS and ROW_ID are Strings, so sorting or adding them needs parsing first; as text,
     * "100" sorts before "99".
     */
    private String ALLSTEPS;
    private String INFO;
    private String RESOURCEID;
    private String NAME;
    private String ROW_ID;

    public String getIMAGE_PATH() {
        return IMAGE_PATH;
    }

    public void setIMAGE_PATH(String IMAGE_PATH) {
        this.IMAGE_PATH = IMAGE_PATH;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getALLSTEPS() {
        return ALLSTEPS;
    }

    public void setALLSTEPS(String ALLSTEPS) {
        this.ALLSTEPS = ALLSTEPS;
    }

    public String getINFO() {
        return INFO;
    }

    public void setINFO(String INFO) {
        this.INFO = INFO;
    }

    public String getRESOURCEID() {
        return RESOURCEID;
    }

    public void setRESOURCEID(String RESOURCEID) {
        this.RESOURCEID = RESOURCEID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getROW_ID() {
        return ROW_ID;
    }

    public void setROW_ID(String ROW_ID) {
        this.ROW_ID = ROW_ID;
    }
}
