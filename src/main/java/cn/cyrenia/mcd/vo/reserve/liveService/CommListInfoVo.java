/*
 * Holds one review as Gson fills it from the server reply: who wrote it, when, and the text, which
 * ShopCommListAdapter joins into a single row.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import java.util.ArrayList;

/** 商品评论 */
public class CommListInfoVo {

    private String userName, commentTime, content;
    /**
     * These two lists can only be set, never read, through the accessors here.
     */
    private ArrayList<String> likeDish, unLikeDish;

    public String getUserName() { return userName; }
    public String getCommentTime() { return commentTime; }
    public String getContent() { return content; }
    public void setLikeDish(ArrayList<String> likeDish) { this.likeDish = likeDish; }
    public void setUnLikeDish(ArrayList<String> unLikeDish) { this.unLikeDish = unLikeDish; }
}
