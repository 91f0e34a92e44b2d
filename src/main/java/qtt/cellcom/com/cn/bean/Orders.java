/*
 * Holds one booking order as the app sees it: ids and codes, the ordering user, amounts and
 * payment state, the venue both as a Stadium object and as flattened name, logo, address, phone
 * and coordinates, refund, coupon and recruiting flags, and the list of OrderDetailJSON lines.
 * Almost every flag is a String compared against text codes, while isComment and icbcPay are ints.
 * The class only stores values: each getter returns exactly what its setter stored, with no
 * defaults, checks or links between fields. isRef, city, resourceId and authcode are declared
 * further down among the methods but belong to the same object.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the Stadium and each OrderDetailJSON it holds, so
 * those types must be serializable too, or writing throws NotSerializableException.
 */
public class Orders implements Serializable{
    /**
     * orderid and resourceId are separate fields; setting one never changes the other, and
     * toString reports only resourceId.
     */
    private String orderid;
    private String code;    //订单编码
    private String userid; //用户id
    private String userName;
    private String userPhone; //用户手机号
    private String orderTotal;   //订单总金额
    private String status;    //订单状态
    private String payment; //订单支付状态
    /**
     * stadium and the flat name, cgLogo, cgId, address, phone, lat and lon fields are filled
     * independently, so they can disagree when only one side is set.
     */
    private Stadium stadium; //运动场馆信息
    private String name;  //场馆名称
    private String cgLogo; //场馆图片地址
    /**
     * type and cgtype are separate codes held as text, so compare them with equals on "0" or "1";
     * a null value matches neither.
     */
    private String type; //订单类型  0-国信， 1-海尔等第三方
    /**
     * isComment is an int, so an order whose value was never set reads 0, which its code table
     * counts as not yet commented.
     */
    private int isComment; //订单是否已评论，0-否， 1-是
    private String cgId; //场馆ID
    private String refundId;
    private String isRefund;

    private String cgtype;//类型：0-国信，1-其他
    private String effectHour;
    private String createDate;
    private String isTicket;//是否要票收费 1-是 0 否
    /**
     * signInfo and signType are plain fields with no check against isSignAuth, so callers must
     * test isSignAuth themselves before reading them.
     */
    private String isSignAuth;//是否签届代币判断
    private String signInfo;//当isSignAuth=4时有签届代币信息
    private String signType; //当isSignAuth=4时提示对应的信息 1表示是优惠券 2表示是代币

    private String nowDate;
    private String lat;
    private String lon;
    private String isUseCard;
    private String standardis;//判断是否走行业标准的参数 0 不走 1走
    private String address;
    private String phone;
    private String cutmoney;//优惠券名称
    /**
     * refShow uses 1 and 2 where most flags here use 0 and 1, so a test against "0" never matches
     * it.
     */
    private String refShow;//是否显示退款 1-显示，2 不显示
    private String beforMin;
    private String afterMin;

    private String btmoney;  //传给下单接口时
    private String changeId; //场地预约是关联两个人的信息编号，
    private String isAuth; //是否要选择试卷信息
    private String toMobilephone;//预订的预约手机号码
    private String sportsNum;//可约的人数
    private String ballType; //招募类型 0-一起运动,1-我来领队
    private String ballPhone; //球领队手机号码
    private String isBall;//0 不邀请、1邀请
    private String ballShow; //是否显示我要招募 0 不显示，1显示
    private String ballOperate; //责任团队修改订单时是1不能修改，0能修改
    private String ifsign;
    private String quanid; //资源ID
    private String isPhoto;
    /**普通订单与活动关联 例如报名订单**/
    private String aboutPracticeId;

    /**
     * icbcPay defaults to 0 as an int, unlike the String flags, which default to null, so code
     * testing it cannot tell an unset value from an explicit 0.
     */
    private int icbcPay;//是否走工行支付

    private String isStadiumRef;//是否走场馆直接退款

    /**
     * detailJSON stays null until setDetailJSON runs; its getter and setter sit far apart below
     * but form the usual pair.
     */
    private List<OrderDetailJSON> detailJSON;

    /**
     * qdHour and qdIsOpen are independent strings; nothing here ties one to the other, so callers
     * decide whether qdHour matters when qdIsOpen is "0".
     */
    private String qdHour;//误工津贴是否超时0 为未超时 1为超时
    private String qdIsOpen;//是否开启误工津贴 0不开 1开户

    private String quanName;

    public int getIcbcPay() {
        return icbcPay;
    }

    public void setIcbcPay(int icbcPay) {
        this.icbcPay = icbcPay;
    }

    /**
     * Java allows a field to be declared after the methods that use it, so isRef below is an
     * ordinary instance field read and written here.
     */
    public String getIsRef() {
        return isRef;
    }

    public void setIsRef(String isRef) {
        this.isRef = isRef;
    }

    private String isRef;//是否显示投诉 0不显示 1显示


    public String getBallShow() {
        return ballShow;
    }

    public void setBallShow(String ballShow) {
        this.ballShow = ballShow;
    }

    public String getBallOperate() {
        return ballOperate;
    }

    public void setBallOperate(String ballOperate) {
        this.ballOperate = ballOperate;
    }

    public String getIsBall() {
        return isBall;
    }

    public void setIsBall(String isBall) {
        this.isBall = isBall;
    }

    public String getRefShow() {
        return refShow;
    }

    public void setRefShow(String refShow) {
        this.refShow = refShow;
    }

    public String getBallType() {
        return ballType;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public String getBallPhone() {
        return ballPhone;
    }

    public void setBallPhone(String ballPhone) {
        this.ballPhone = ballPhone;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getIsSignAuth() {
        return isSignAuth;
    }

    public void setIsSignAuth(String isSignAuth) {
        this.isSignAuth = isSignAuth;
    }

    public String getChangeId() {
        return changeId;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    public String getSportsNum() {
        return sportsNum;
    }

    public void setSportsNum(String sportsNum) {
        this.sportsNum = sportsNum;
    }

    public String getToMobilephone() {
        return toMobilephone;
    }

    public void setToMobilephone(String toMobilephone) {
        this.toMobilephone = toMobilephone;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getBtmoney() {
        return btmoney;
    }

    public void setBtmoney(String btmoney) {
        this.btmoney = btmoney;
    }

    public void setBeforMin(String beforMin) {
        this.beforMin = beforMin;
    }

    public void setAfterMin(String afterMin) {
        this.afterMin = afterMin;
    }


    public String getBeforMin() {
        return beforMin;
    }

    public String getAfterMin() {
        return afterMin;
    }

    public String getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(String isPhoto) {
        this.isPhoto = isPhoto;
    }

    public String getCgtype() {
        return cgtype;
    }

    public void setCgtype(String cgtype) {
        this.cgtype = cgtype;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getQuanName() {
        return quanName;
    }

    public void setQuanName(String quanName) {
        this.quanName = quanName;
    }

    public String getIsTicket() {
        return isTicket;
    }

    public void setIsTicket(String isTicket) {
        this.isTicket = isTicket;
    }

    public String getEffectHour() {
        return effectHour;
    }

    public void setEffectHour(String effectHour) {
        this.effectHour = effectHour;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * city is used only through the pair above; no other method in the class reads it.
     */
    private String city;

    public String getQuanid() {
        return quanid;
    }

    public void setQuanid(String quanid) {
        this.quanid = quanid;
    }

    public String getAboutPracticeId() {
        return aboutPracticeId;
    }

    public void setAboutPracticeId(String aboutPracticeId) {
        this.aboutPracticeId = aboutPracticeId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this order
     * and in toString output.
     */
    public List<OrderDetailJSON> getDetailJSON() {
        return detailJSON;
    }

    public String getQdHour() {
        return qdHour;
    }

    public void setQdHour(String qdHour) {
        this.qdHour = qdHour;
    }

    public String getQdIsOpen() {
        return qdIsOpen;
    }

    public void setQdIsOpen(String qdIsOpen) {
        this.qdIsOpen = qdIsOpen;
    }

    public String getIsStadiumRef() {
        return isStadiumRef;
    }

    public void setIsStadiumRef(String isStadiumRef) {
        this.isStadiumRef = isStadiumRef;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getStandardis() {
        return standardis;
    }

    public void setStandardis(String standardis) {
        this.standardis = standardis;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCutmoney() {
        return cutmoney;
    }

    public void setCutmoney(String cutmoney) {
        this.cutmoney = cutmoney;
    }

    @Override
    public String toString() {
        // Only fifteen fields are printed, starting with resourceId and authcode rather than
        // orderid; cgId and the refund, coupon and recruiting flags are left out. Concatenation
        // calls toString on stadium and detailJSON, or prints null when they are unset.
        return "Orders [resourceId=" + resourceId + ", code=" + code
                + ", authcode=" + authcode + ", userid=" + userid
                + ", userName=" + userName + ", userPhone=" + userPhone
                + ", orderTotal=" + orderTotal + ", status=" + status
                + ", payment=" + payment + ", stadium=" + stadium + ", name="
                + name + ", cgLogo=" + cgLogo + ", type=" + type
                + ", isComment=" + isComment + ", detailJSON=" + detailJSON
                + "]";
    }

    public String getIfsign() {
        return ifsign;
    }

    public void setIfsign(String ifsign) {
        this.ifsign = ifsign;
    }

    public String getIsUseCard() {
        return isUseCard;
    }

    public void setIsUseCard(String isUseCard) {
        this.isUseCard = isUseCard;
    }

    public String getAuthcode() {
		return authcode;
	}

	public String getRefundId()
	{
		return refundId;
	}

	public void setRefundId(String refundId)
	{
		this.refundId = refundId;
	}

	public String getIsRefund()
	{
		return isRefund;
	}

	public void setIsRefund(String isRefund)
	{
		this.isRefund = isRefund;
	}

	public void setAuthcode(String authcode) {
		this.authcode = authcode;
	}

	/**
	 * resourceId leads the toString output and authcode follows code there; both are set only
	 * through their own setters.
	 */
	private String resourceId;      //订单id
    private String authcode;    //核销码

    public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public String getCgId() {
		return cgId;
	}

	public void setCgId(String cgId) {
		this.cgId = cgId;
	}


	public void setDetailJSON(List<OrderDetailJSON> detailJSON) {
        this.detailJSON = detailJSON;
    }

    public Stadium getStadium() {
		return stadium;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCgLogo() {
		return cgLogo;
	}

	public void setCgLogo(String cgLogo) {
		this.cgLogo = cgLogo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Stores the Stadium reference as given; nothing copies its name or location into name,
	 * address, lat or lon.
	 */
	public void setStadium(Stadium stadium) {
		this.stadium = stadium;
	}

	public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    /**
     * orderTotal is text, so amounts must be parsed before arithmetic; no rounding or format is
     * enforced here.
     */
    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }


    /**
     * nowDate is stored like any other string and is never filled with the current time by this
     * class.
     */
    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }


}
