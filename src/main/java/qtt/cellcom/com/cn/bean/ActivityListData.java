/*
 * Groups the details of one activity: three ActivityListDetailInfo entries kept apart for player,
 * coach and staff, plus the event's ActivityListDetailData. Unlike most beans nearby it does not
 * implement Serializable, so it cannot go where Java serialization is required.
 */
package qtt.cellcom.com.cn.bean;

public class ActivityListData {
    private ActivityListDetailInfo playerInfo;
    private ActivityListDetailInfo coachInfo;
    private ActivityListDetailInfo staffInfo;
    /**
     * eventMessageDtl has a different type from the three role entries above it.
     */
    private ActivityListDetailData eventMessageDtl;

    public ActivityListDetailInfo getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(ActivityListDetailInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public ActivityListDetailInfo getCoachInfo() {
        return coachInfo;
    }

    public void setCoachInfo(ActivityListDetailInfo coachInfo) {
        this.coachInfo = coachInfo;
    }

    public ActivityListDetailInfo getStaffInfo() {
        return staffInfo;
    }

    public void setStaffInfo(ActivityListDetailInfo staffInfo) {
        this.staffInfo = staffInfo;
    }

    public ActivityListDetailData getEventMessageDtl() {
        return eventMessageDtl;
    }

    public void setEventMessageDtl(ActivityListDetailData eventMessageDtl) {
        this.eventMessageDtl = eventMessageDtl;
    }


}
