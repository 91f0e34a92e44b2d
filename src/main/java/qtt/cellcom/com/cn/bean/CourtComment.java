/*
 * Holds one venue comment: its text fields plus a list of SportCommentDetailJSON entries, each
 * with a type and an int score. Either constructor leaves the list non-null, and the JSON
 * constructor fills it from the "list" array by handing each element back to
 * SportCommentDetailJSON as text. getMaxScore, getScoreByType and getCommentDetail all scan that
 * list linearly, so they depend on it staying non-null.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;

/**
 * 场馆评论
 */
public class CourtComment implements Serializable {
    private String resourceid = "";
    private String tag = "";
    private String content = "";
    private String commentDate = "";


    private List<SportCommentDetailJSON> list = null;

    /**
     * The field initializer is null, so this check always creates the list.
     */
    public CourtComment() {
        if (list == null) {
            list = new ArrayList<SportCommentDetailJSON>();
        }
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }

    /**
     * 获取最高的分数
     */
    public int getMaxScore() {
        // Starting max at 0 means an empty list, or one whose scores are all 0 or below, returns
        // 0; scores 3, 5, 4 return 5.
        int length = list.size();
        int max = 0;
        for (int i = 0; i < length; i++) {
            if (max < list.get(i).getScore()) {
                max = list.get(i).getScore();
            }
        }
        return max;
    }

    /**
     * 根据type获取当前分数
     *
     * @param type
     */
    public int getScoreByType(int type) {
        // Returns the score of the first entry with this type; the result is 0 both when none
        // matches and when the match scores 0, so callers can't tell those apart.
        int length = list.size();
        for (int i = 0; i < length; i++) {
            if (type == list.get(i).getType()) {
                return list.get(i).getScore();
            }
        }
        return 0;
    }

    /**
     * 根据type返回CommentDetail
     *
     * @param type
     */
    public SportCommentDetailJSON getCommentDetail(int type) {
        // Same first-match scan as getScoreByType, but returns the entry itself, or null when no
        // type matches.
        int length = list.size();
        for (int i = 0; i < length; i++) {
            if (type == list.get(i).getType()) {
                return list.get(i);
            }
        }
        return null;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public CourtComment(String jsonStr) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        // These two-argument reads pass no fallback, so a missing key leaves whatever
        // JSONUtil.getString returns in place of the "" initializer. orderId, voteY and voteN are
        // not read here and keep "" unless set.
        resourceid = JSONUtil.getString(obj, "resourceid");
        tag = JSONUtil.getString(obj, "tag");
        content = JSONUtil.getString(obj, "content");
        commentUsername = JSONUtil.getString(obj, "commentUsername");
        commentUserid = JSONUtil.getString(obj, "commentUserid");
        cgid = JSONUtil.getString(obj, "cgid");
        commentDate = JSONUtil.getString(obj, "commentDate");
        if (list == null) {
            list = new ArrayList<SportCommentDetailJSON>();
        }
        // A missing or empty "list" array leaves the list empty rather than null.
        JSONArray jsonArray = JSONUtil.getJSONArray(obj, "list", null);
        if (jsonArray == null || jsonArray.length() <= 0) {
        } else {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Each element goes back to text and through SportCommentDetailJSON's string
                // constructor, so any JSONException it throws propagates from here.
                SportCommentDetailJSON commentDetailJSON = new SportCommentDetailJSON(object.toString());
                list.add(commentDetailJSON);
            }
        }

    }

    public String getCommentUsername() {
        return commentUsername;
    }

    public void setCommentUsername(String commentUsername) {
        this.commentUsername = commentUsername;
    }

    public String getCommentUserid() {
        return commentUserid;
    }

    public void setCommentUserid(String commentUserid) {
        this.commentUserid = commentUserid;
    }

    public String getCgid() {
        return cgid;
    }

    public void setCgid(String cgid) {
        this.cgid = cgid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getVoteY() {
        return voteY;
    }

    public void setVoteY(String voteY) {
        this.voteY = voteY;
    }

    public String getVoteN() {
        return voteN;
    }

    public void setVoteN(String voteN) {
        this.voteN = voteN;
    }

    public List<SportCommentDetailJSON> getList() {
        return list;
    }

    /**
     * Passing null here makes getMaxScore, getScoreByType and getCommentDetail throw
     * NullPointerException, since each starts with list.size().
     */
    public void setList(List<SportCommentDetailJSON> list) {
        this.list = list;
    }

    private String commentUsername = "";// 评论人用户名
    private String commentUserid = "";// 评论人id
    private String cgid = "";// 场馆id
    private String orderId = "";// 预订id


    private String voteY = "";// 好评
    private String voteN = "";// 差评

}
