/*
 * Typed comment fields that DyRichTextViewModel.convert copies from viewDataMap; replyNameColor
 * comes from the "user_name_color" key and colors both name links.
 */
package com.tencent.nbf.robot.leaf.expand.textview;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;

public class DyRichTextViewDataModel extends DyBaseDataModel {
    public String commentUserName;
    public String replyUserName;
    public String contentText;
    public String commentId;
    public String replyId;
    public String commentUserId;
    public String replyUserId;
    public String replyNameColor;
    public boolean isCommentVip;
    public boolean isReplyVip;
}
