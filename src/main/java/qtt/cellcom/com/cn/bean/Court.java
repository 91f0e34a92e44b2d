/*
 * Builds a venue record from one JSON object string and exposes each value through plain getters
 * and setters. The only constructor reads every key with a fallback value, turns three count
 * strings into ints, stores two image fields after passing them through MyUtil.encodeImagePath,
 * and splits the packed "project" string into CourtProject entries. After construction listPorject
 * is a non-null list, though setListPorject can replace it. toString goes the other way by
 * wrapping this object in a JSONObject, and the class is marked Serializable.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;
import qtt.cellcom.com.cn.util.MyUtil;

public class Court implements Serializable {
    private String createDate;
    /**
     * Court(String) is the only constructor and assigns every field except createDate, areaId and
     * price, so for the rest these initial values are always overwritten; a key missing from the
     * JSON gets the constructor's fallback instead.
     */
    private String code = "";
    private String resourceid = "";
    private String name = "";
    private String areaId = "";
    private String area = "";
    private String address = "";
    /**
     * Neither price nor areaId is read from the JSON, so after construction price is 0 and areaId
     * is empty until their setters are called.
     */
    private float price = 0f;
    /**
     * The constructor replaces this with the JSON "isHot" value, or "0" when the key is missing,
     * so this "N" default is never the one used.
     */
    private String isHot = "N";
    private String businessDesc = "";
    private String discount = "";
    /**
     * Boxed Integer filled by JSONUtil.getInt with 0 as fallback, unlike the string flags around
     * it.
     */
    private Integer isDiscount = 0;
    private String lon = "";
    private String lat = "";
    private String cgtype = "";


    /**
     * The three counts arrive as strings and are parsed in the constructor, where an empty string
     * counts as 0.
     */
    private int commentNumber = 0;//评论数
    private int browse = 0;//浏览数
    private int bookingPersonNumber = 0;//预定数

    /**
     * Holds the result of MyUtil.encodeImagePath on the JSON value, not the raw string.
     */
    private String locateImages = "";// 场馆轮播图
    /**
     * Built from the same "cgLogo" key as cgLogo: cgLogo keeps the raw value and this field the
     * encoded one.
     */
    private String cgLogoImg = "";

    /**
     * Starts null, but the constructor always puts an ArrayList here before parsing projects, so
     * getListPorject returns a list unless setListPorject(null) is called.
     */
    private List<CourtProject> listPorject = null;

    public String getBallSportCode() {
        return ballSportCode;
    }

    public void setBallSportCode(String ballSportCode) {
        this.ballSportCode = ballSportCode;
    }

    private String ballSportCode;

    public String getIsAed() {
        return isAed;
    }

    public void setIsAed(String isAed) {
        this.isAed = isAed;
    }

    private String isAed;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Taken as a string straight from the JSON "distance" key; nothing here computes it from lon
     * and lat.
     */
    private String distance;


    public Integer getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(Integer isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getQuanShow() {
        return quanShow;
    }

    public void setQuanShow(String quanShow) {
        this.quanShow = quanShow;
    }

    public String getQuanIndex() {
        return quanIndex;
    }

    public void setQuanIndex(String quanIndex) {
        this.quanIndex = quanIndex;
    }



    public String getIsUseQuan() {
        return isUseQuan;
    }

    public void setIsUseQuan(String isUseQuan) {
        this.isUseQuan = isUseQuan;
    }

    public String getIsShowTag() {
        return isShowTag;
    }

    public void setIsShowTag(String isShowTag) {
        this.isShowTag = isShowTag;
    }

    public String getFactyInfo() {
        return factyInfo;
    }

    public void setFactyInfo(String factyInfo) {
        this.factyInfo = factyInfo;
    }

    public String getOrderFlow() {
        return orderFlow;
    }

    public void setOrderFlow(String orderFlow) {
        this.orderFlow = orderFlow;
    }

    public String getAppProjectCode() {
        return appProjectCode;
    }

    public void setAppProjectCode(String appProjectCode) {
        this.appProjectCode = appProjectCode;
    }

    public String getIsOrderShow() {
        return isOrderShow;
    }

    public void setIsOrderShow(String isOrderShow) {
        this.isOrderShow = isOrderShow;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public String getIsrealname() {
        return isrealname;
    }

    public void setIsrealname(String isrealname) {
        this.isrealname = isrealname;
    }

    public String getCgLogo() {
        return cgLogo;
    }

    public void setCgLogo(String cgLogo) {
        this.cgLogo = cgLogo;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(String isRefund) {
        this.isRefund = isRefund;
    }


    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCgDetailImages() {
        return cgDetailImages;
    }

    public void setCgDetailImages(String cgDetailImages) {
        this.cgDetailImages = cgDetailImages;
    }


    public String getBusinessDesc() {
        return businessDesc;
    }

    public void setBusinessDesc(String businessDesc) {
        this.businessDesc = businessDesc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourtProject> getListPorject() {
        return listPorject;
    }

    public void setListPorject(List<CourtProject> listPorject) {
        this.listPorject = listPorject;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getTrafficRoute() {
        return trafficRoute;
    }

    public void setTrafficRoute(String trafficRoute) {
        this.trafficRoute = trafficRoute;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    /**
     * Delegates to a JSONObject built from this instance, so the text follows that class's
     * handling of the object rather than a hand-written field list.
     */
    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public int getBookingPersonNumber() {
        return bookingPersonNumber;
    }

    public void setBookingPersonNumber(int bookingPersonNumber) {
        this.bookingPersonNumber = bookingPersonNumber;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLocateImages() {
        return locateImages;
    }

    public void setLocateImages(String locateImages) {
        this.locateImages = locateImages;
    }

    public String getCgLogoImg() {
        return cgLogoImg;
    }

    public void setCgLogoImg(String cgLogoImg) {
        this.cgLogoImg = cgLogoImg;
    }

    /**
     * Steps run in order, so a failure inside the project block still leaves the later fields
     * distance and ballSportCode set.
     */
    public Court(String json) throws JSONException {
        // Malformed JSON throws JSONException here, before any field is assigned, and the caller
        // gets no Court.
        JSONObject obj = new JSONObject(json);
        code = JSONUtil.getString(obj, "code", "");
        resourceid = JSONUtil.getString(obj, "resourceid", "");
        name = JSONUtil.getString(obj, "name", "");
        area = JSONUtil.getString(obj, "area", "");
        address = JSONUtil.getString(obj, "address", "");
        phone = JSONUtil.getString(obj, "phone", "");
        businessHours = JSONUtil.getString(obj, "businessHours", "");
        trafficRoute = JSONUtil.getString(obj, "trafficRoute", "");
        summary = JSONUtil.getString(obj, "summary", "");
        detail = JSONUtil.getString(obj, "detail", "");
        // Fallback is "0", not the field's "N" initializer.
        isHot = JSONUtil.getString(obj, "isHot", "0");
        appProjectCode = JSONUtil.getString(obj, "appProjectCode", "");
        bookType = JSONUtil.getString(obj, "bookType", "");//预定
        isRecommend = JSONUtil.getString(obj, "isRecommend", "");
        isRefund = JSONUtil.getString(obj, "isRefund", "");
        isrealname = JSONUtil.getString(obj, "isrealname", "");
        score = JSONUtil.getString(obj, "score", "");
        cgLogo = JSONUtil.getString(obj, "cgLogo", "");
        orderFlow = JSONUtil.getString(obj, "orderFlow", "");
        factyInfo = JSONUtil.getString(obj, "factyInfo", "");
        businessDesc = JSONUtil.getString(obj, "businessDesc", "");
        discount = JSONUtil.getString(obj, "discount", "");
        cgDetailImages = JSONUtil.getString(obj, "cgDetailImages", "");
        isUseQuan = JSONUtil.getString(obj, "isUseQuan", "");
        isPublish = JSONUtil.getString(obj, "isPublish", "");
        isOrderShow = JSONUtil.getString(obj, "isOrderShow", "");
        quanIndex = JSONUtil.getString(obj, "quanIndex", "");
        // Only numeric read in this block; the counts below are read as strings and parsed by
        // hand.
        isDiscount = JSONUtil.getInt(obj, "isDiscount", 0);
        quanShow = JSONUtil.getString(obj, "quanShow", "");
        lon = JSONUtil.getString(obj, "lon", "");
        lat = JSONUtil.getString(obj, "lat", "");
        cgtype = JSONUtil.getString(obj, "cgtype", "");

        isShowTag = JSONUtil.getString(obj,"isShowTag","");
        isAed = JSONUtil.getString(obj,"isAed","");

        // 预定数 评论数 浏览数
        String browseStr = JSONUtil.getString(obj, "browse", "0");
        // Empty string maps to "0" so Integer.valueOf does not fail on it: "" gives 0, "12" gives
        // 12. A non-numeric value such as "12a" throws NumberFormatException, and since this sits
        // outside the try block below it escapes the constructor.
        browse = Integer.valueOf("".equals(browseStr) ? "0" : browseStr);
        String CommentNumberStr = JSONUtil.getString(obj, "commentNumber", "0");
        String BookingPersonNumberStr = JSONUtil.getString(obj, "bookingPersonNumber", "0");
        // Same empty-to-zero rule, and the same NumberFormatException on non-numeric text, as
        // browse.
        commentNumber = Integer.valueOf("".equals(CommentNumberStr) ? "0" : CommentNumberStr);
        bookingPersonNumber = Integer.valueOf("".equals(BookingPersonNumberStr) ? "0" : BookingPersonNumberStr);

        String imageStr = JSONUtil.getString(obj, "locateImages", "");
        // Only the encoded form is kept; the raw locateImages text is discarded.
        locateImages = MyUtil.encodeImagePath(imageStr);
        // Reads "cgLogo" a second time, already stored raw in cgLogo above, to build the encoded
        // logo path.
        String imageLogoStr = JSONUtil.getString(obj, "cgLogo", "");
        cgLogoImg = MyUtil.encodeImagePath(imageLogoStr);

        // listPorject is still null here because its initializer is null and nothing earlier
        // assigns it, so this always creates the list.
        if (listPorject == null) {
            listPorject = new ArrayList<CourtProject>();
        }
        String mCourtProject = "";
        // Projects come packed in one string: entries separated by "_", each holding resourceid,
        // name and code separated by ","; for example "p1,Tennis,T01_p2,Swim,S02" gives two
        // projects.
        mCourtProject = JSONUtil.getString(obj, "project", "");
        try {
            if (mCourtProject != null || !"".equals(mCourtProject)) {// 判断是否为空
                // 拆分出一个一个的独立个体
                String[] courtArrs = mCourtProject.split("_");// 拆分项目列表
                if (courtArrs != null || courtArrs.length > 0) {
                    int length = courtArrs.length;
                    for (int i = 0; i < length; i++) {
                        if (courtArrs[i] == null) {
                            continue;
                        } else {
                            if ("".equals(courtArrs[i])) {
                                continue;
                            } else {
                                // 拆分单个项目里面的参数 1.编号 2.名称 3.代码
                                String[] mTeamString = courtArrs[i].split(",");
                                if (mTeamString == null) {
                                    continue;
                                } else {
                                    // Only entries with exactly three parts become CourtProject
                                    // objects; "p2,Swim" (two parts) and "p3,Golf,G,x" (four) are
                                    // skipped silently. A trailing comma as in "p1,Tennis," also
                                    // yields two parts, since split drops the empty last piece.
                                    if (3 == mTeamString.length) {
                                        CourtProject courtData = new CourtProject();
                                        courtData.setResourceid(mTeamString[0]);
                                        courtData.setName(mTeamString[1]);
                                        // Any exception from setCode is swallowed and the project
                                        // is still added, keeping the resourceid and name already
                                        // set.
                                        try {
                                            courtData.setCode(mTeamString[2]);
                                        } catch (Exception e) {
                                        }
                                        listPorject.add(courtData);
                                    } else {
                                        continue;
                                    }
                                }

                            }

                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any other exception ends project parsing: projects added before it stay in the list,
            // and construction continues with distance and ballSportCode.
            ex.printStackTrace();
        }
        distance = JSONUtil.getString(obj,"distance","");

        ballSportCode = JSONUtil.getString(obj,"ballSportCode","");
    }

    /**
     * Declared with no initializer, so these start null; the constructor gives each the JSON value
     * or "" when the key is missing, and only a setter can put null back.
     */
    private String phone;
    private String businessHours;//营业时间
    private String trafficRoute;//交通
    private String summary;
    private String detail;
    private String appProjectCode;
    private String bookType;
    private String isRecommend;
    private String isRefund;
    private String isrealname;
    private String score;
    private String cgLogo;
    private String orderFlow;
    private String factyInfo;
    private String cgDetailImages;
    private String isUseQuan;
    private String isPublish;
    private String isOrderShow;
    private String quanIndex;
    private String quanShow;
    private String isShowTag;

    public String getCgtype() {
        return cgtype;
    }

    public void setCgtype(String cgtype) {
        this.cgtype = cgtype;
    }
}
