/*
 * A serializable data holder whose fields are set and read through plain accessors, plus one
 * method that adds to a counter. Identity is the same eight string fields in both equals and
 * hashCode: clo, content, openDate, fieldName, costmoney, price0, resourceid and timeSection. Two
 * instances that match on those eight compare equal even when their selection flags, counters,
 * card strings or other fields differ. toString prints a larger subset of the fields for logging.
 */
package qtt.cellcom.com.cn.widget.model;

import java.io.Serializable;

/**
 * Every field is a String, int or boolean, so default Java serialization covers the whole object.
 */
public class Seat implements Serializable {
    private String clo;
    /**
     * isSelect and sel (declared below) are two independent flags with separate accessors. Setting
     * one leaves the other unchanged, and neither affects equals or hashCode.
     */
    private boolean isSelect;
    private String fieldType;
    /**
     * The three card strings start as "" rather than null, so their getters return non-null values
     * until a setter stores null.
     */
    private String cardName = "";
    private String cardType = "";
    private String isUseCard = "";
    private int flgCancel = 0;
    private boolean sel = false;

    /**
     * Reads price1, which is declared further down; a method body may use a field declared later
     * in the class.
     */
    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIsUseCard() {
        return isUseCard;
    }

    public void setIsUseCard(String isUseCard) {
        this.isUseCard = isUseCard;
    }

    /**
     * These defaults apply to every new Seat, including the placeholder that SeatInfo.getSeat
     * returns for a bad index: accountNum 0, selNum 1, maxGround 2, maxSelNum 0.
     */
    private int accountNum = 0;
    /**
     * Held as a String, unlike the int accountNum, and stored as given with no parsing.
     */
    private String allNum;
    private int selNum = 1;
    private String reason;
    private int maxGround = 2;
    private int maxSelNum = 0;
    private int orderNum;
    private String content;
    private String openDate;
    private String fieldName;
    private String timeSection;
    private String resourceid;
    private String startTime;
    private String endTime;
    private String costmoney;
    private String fieldCode;
    private String price0;
    private String price1;

    /**
     * Nothing in this class checks selNum against maxSelNum or maxGround, so any limit has to be
     * enforced by callers.
     */
    public int getMaxSelNum() {
        return maxSelNum;
    }

    public String getCostmoney() {
        return costmoney;
    }

    public void setCostmoney(String costmoney) {
        this.costmoney = costmoney;
    }

    public int getSelNum() {
        return selNum;
    }

    public void setSelNum(int selNum) {
        this.selNum = selNum;
    }

    /**
     * Adds a delta rather than replacing the value, and there is no bound check. A negative
     * argument lowers the count, and int overflow wraps. For example, from the default 1,
     * addSelNum(2) gives 3 and then addSelNum(-1) gives 2.
     */
    public void addSelNum(int selNum) {
        this.selNum += selNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public int getFlgCancel() {
        return flgCancel;
    }

    public void setFlgCancel(int flgCancel) {
        this.flgCancel = flgCancel;
    }

    public int getMaxGround() {
        return maxGround;
    }

    public void setMaxGround(int maxGround) {
        this.maxGround = maxGround;
    }

    public void setMaxSelNum(int maxSelNum) {
        this.maxSelNum = maxSelNum;
    }

    public String getClo() {
        return clo;
    }

    public void setClo(String clo) {
        this.clo = clo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getTimeSection() {
        return timeSection;
    }

    public void setTimeSection(String timeSection) {
        this.timeSection = timeSection;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public String getPrice0() {
        return price0;
    }

    public void setPrice0(String price0) {
        this.price0 = price0;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(int accountNum) {
        this.accountNum = accountNum;
    }

    public String getAllNum() {
        return allNum;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * The settle fields are only stored and returned. They are left out of equals, hashCode and
     * toString.
     */
    private String settle0;
    private String settle7;

    public String getSettle0() {
        return settle0;
    }

    public void setSettle0(String settle0) {
        this.settle0 = settle0;
    }

    public String getSettle7() {
        return settle7;
    }

    public void setSettle7(String settle7) {
        this.settle7 = settle7;
    }


    /**
     * Hashes exactly the eight fields that equals compares, so equal seats always share a hash.
     * Changing any of those fields while a Seat sits in a hash-based collection leaves it under
     * its old hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        // The seed 1 is multiplied by 31 once per field. With all eight fields null the result is
        // 31 to the eighth power (852891037441), which wraps in int arithmetic to -1807454463.
        int result = 1;
        // A null field contributes 0, which matches equals treating two nulls as equal.
        result = prime * result + ((clo == null) ? 0 : clo.hashCode());
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        result = prime * result + ((openDate == null) ? 0 : openDate.hashCode());
        result = prime * result + ((fieldName == null) ? 0 : fieldName.hashCode());
        result = prime * result + ((costmoney == null) ? 0 : costmoney.hashCode());
        result = prime * result + ((price0 == null) ? 0 : price0.hashCode());
        result = prime * result + ((resourceid == null) ? 0 : resourceid.hashCode());
        result = prime * result + ((timeSection == null) ? 0 : timeSection.hashCode());

        return result;
    }

    /**
     * Compares the same eight fields that hashCode uses, through a single result flag instead of
     * early returns.
     */
    @Override
    public boolean equals(Object obj) {
        boolean ret = false;

        if (this == obj) {
            ret = true;
        } else if (obj == null) {
            ret = false;
        } else if (getClass() != obj.getClass()) {
            ret = false;
        } else {
            Seat other = (Seat) obj;
            // The flag starts true and any mismatching field clears it. All eight comparisons
            // still run after a mismatch, and the outcome is the same as stopping at the first
            // one.
            ret = true;

            // Each field follows this pattern: both null counts as equal, exactly one null counts
            // as different, otherwise String.equals decides.
            if (clo == null) {
                if (other.clo != null) {
                    ret = false;
                }
            } else if (!clo.equals(other.clo)) {
                ret = false;
            }

            if (content == null) {
                if (other.content != null) {
                    ret = false;
                }
            } else if (!content.equals(other.content)) {
                ret = false;
            }

            if (openDate == null) {
                if (other.openDate != null) {
                    ret = false;
                }
            } else if (!openDate.equals(other.openDate)) {
                ret = false;
            }

            if (fieldName == null) {
                if (other.fieldName != null) {
                    ret = false;
                }
            } else if (!fieldName.equals(other.fieldName)) {
                ret = false;
            }

            if (price0 == null) {
                if (other.price0 != null) {
                    ret = false;
                }
            } else if (!price0.equals(other.price0)) {
                ret = false;
            }

            if (costmoney == null) {
                if (other.costmoney != null) {
                    ret = false;
                }
            } else if (!costmoney.equals(other.costmoney)) {
                ret = false;
            }

            if (resourceid == null) {
                if (other.resourceid != null) {
                    ret = false;
                }
            } else if (!resourceid.equals(other.resourceid)) {
                ret = false;
            }

            if (timeSection == null) {
                if (other.timeSection != null) {
                    ret = false;
                }
            } else if (!timeSection.equals(other.timeSection)) {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Lists sixteen fields. It omits the card strings, the selection flags, the counters selNum,
     * maxGround and maxSelNum, fieldType, price1 and the settle fields. A null String field prints
     * as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Seat [");
        sb.append("clo=").append(clo).append(", ");
        sb.append("content=").append(content).append(", ");
        sb.append("fieldName=").append(fieldName).append(", ");
        sb.append("timeSection=").append(timeSection).append(", ");
        sb.append("resourceid=").append(resourceid).append(", ");
        sb.append("costmoney=").append(costmoney).append(", ");
        sb.append("price0=").append(price0).append(", ");
        // From this field on, the separator is "," without a following space, unlike the ", " used
        // for the earlier fields.
        sb.append("openDate=").append(openDate).append(",");
        sb.append("flgCancel=").append(flgCancel).append(",");
        sb.append("startTime=").append(startTime).append(",");
        sb.append("endTime=").append(endTime).append(",");
        sb.append("accountNum=").append(accountNum).append(",");
        sb.append("allNum=").append(allNum).append(",");
        sb.append("orderNum=").append(orderNum).append(",");
        sb.append("fieldCode=").append(fieldCode).append(",");
        // The last field has no separator before the closing bracket.
        sb.append("reason=").append(reason);
        sb.append("]");

        return sb.toString();
    }
}
