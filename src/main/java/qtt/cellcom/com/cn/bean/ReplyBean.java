package qtt.cellcom.com.cn.bean;

/**
 * 回复(点赞)bean类
 */
public class ReplyBean {
}
