/*
 * Renders one comment line as clickable rich text and routes its taps to NBFEventDispatcher.
 * fillFromBusinessData converts the raw data with convert, builds the commenter name, an optional
 * reply separator and replier name, a separator and the content, draws a centred badge over each
 * VIP "v" placeholder and puts a UserClickSpan over each name. The long-click, touch and click
 * listeners and UserClickSpan share one flag, the view's tag set to ACTION_CONSUME, so a tap
 * already taken by a name link or a long press does not also fire the reply event.
 */
package com.tencent.nbf.robot.leaf.expand.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.textView.DyTextViewModel;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;

import java.lang.ref.WeakReference;
import java.util.Map;

public class DyRichTextViewModel extends DyTextViewModel implements View.OnTouchListener {

    private static final String TAG = "DyRichTextViewModel";

    /**
     * Marker kept in the view's tag; whoever sets it makes the next click handler swallow one
     * click, and only this exact string matches.
     */
    private static final String ACTION_CONSUME = "action_consume";


    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T viewLayout, DyBaseDataModel baseDataModel) {
        // Base binding runs first, so the spanned text and listeners set below come after it; with
        // a null viewDataMap nothing further happens.
        super.fillFromBusinessData(viewLayout, baseDataModel);
        if (baseDataModel.viewDataMap != null) {
            DyRichTextViewDataModel dataModel = convert(baseDataModel);
            String text = "";
            // A VIP user gets a literal "v" right after the name; it stays in the string as a
            // one-character placeholder that an image span draws over, so every offset below
            // counts it.
            if (TextUtils.isEmpty(dataModel.replyUserName)) {
                text = dataModel.commentUserName;
                if(dataModel.isCommentVip){
                    text = text + "v";
                }
            } else {
                text = dataModel.commentUserName;
                if(dataModel.isCommentVip){
                    text = text + "v";
                }
                // Two-character separator between the names; the reply offsets below add 2 for it.
                text = text + "\u56de\u590d";
                text = text + dataModel.replyUserName;
                if(dataModel.isReplyVip){
                    text = text + "v";
                }
            }
            // One separator character before the content; the last name link's range ends just
            // after it.
            text = text + "\uFF1A";
            text = text + dataModel.contentText;

            SpannableString spannableString = new SpannableString(text);

            int colorRes;
            // Both name links use this color: the fixed ARGB default when user_name_color is
            // empty, else Color.parseColor, which throws IllegalArgumentException for a string it
            // cannot parse.
            if(TextUtils.isEmpty(dataModel.replyNameColor)){
                colorRes = 0xFF8595FF;
            }else{
                colorRes = Color.parseColor(dataModel.replyNameColor);
            }
            if (TextUtils.isEmpty(dataModel.replyUserName)) {
                // 只回复了主题
                if (dataModel.isCommentVip) {
                    // Example: VIP "Ann" gives "Annv", a separator, then content; the badge covers
                    // [3,4) and the link [0,5) covers name, badge and separator.
                    spannableString.setSpan(genImageSpan(viewLayout.mContext, 822215154), dataModel.commentUserName.length(), dataModel.commentUserName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UserClickSpan(dataModel, colorRes), 0, dataModel.commentUserName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Without a badge the link is the name plus the separator, e.g. [0,4) for
                    // "Ann".
                    spannableString.setSpan(new UserClickSpan(dataModel, colorRes), 0, dataModel.commentUserName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {// 回复了回复
                // span is the commenter's badge width (0 or 1) and shifts every reply offset;
                // viewIndex counts badges before the reply link's end (0 to 2).
                int span = 0;
                int viewIndex = 0;
                if(dataModel.isCommentVip){
                    spannableString.setSpan(genImageSpan(viewLayout.mContext,822215154),dataModel.commentUserName.length(),dataModel.commentUserName.length()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span = 1;
                    viewIndex = 1;
                }
                spannableString.setSpan(new UserClickSpan(dataModel,colorRes), 0, dataModel.commentUserName.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(dataModel.isReplyVip){
                    spannableString.setSpan(genImageSpan(viewLayout.mContext,822215154),dataModel.replyUserName.length()+2+dataModel.commentUserName.length()+span,dataModel.replyUserName.length()+2+dataModel.commentUserName.length()+1+span,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewIndex++;
                }
                // Example with "Ann" and "Bo" both VIP: text is "Annv", two separator chars,
                // "Bov", separator, content; commenter badge [3,4), link [0,3), reply badge at
                // 2+3+2+1 = [8,9), reply link from 3+2+1=6 to 2+(2+3+3)=10, covering "Bov" and the
                // separator.
                spannableString.setSpan(new UserClickSpan(dataModel,colorRes,1), dataModel.commentUserName.length() + 2 + span
                        , viewIndex + (dataModel.replyUserName.length()+3+dataModel.commentUserName.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((TextView) viewLayout.mView).setText(spannableString);
            // 一定要使用LinkMovementMethod来处理点击事件
            ((TextView) viewLayout.mView).setMovementMethod(LinkMovementMethod.getInstance());

            // The listener keeps this strong reference, while the message carries only a
            // WeakReference, so a receiver must handle get() returning null.
            final DyBaseDataModel model = baseDataModel;
            viewLayout.mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBFLog.d(TAG, "onLongClick >>> " + v);
                    // Set before dispatching so the next click handler that runs, the view's or a
                    // name link's, clears it and does nothing.
                    v.setTag(ACTION_CONSUME);
                    Message msg = NBFEventDispatcher.getInstance().obtainMessage();
                    msg.what = NBFEventDispatcherEnum.UI_EVENT_COMMENT_SHOW_MORE;
                    msg.obj = new WeakReference<>(model);
                    NBFEventDispatcher.getInstance().dispatchMessage(msg);
                    // Returning true consumes the long press, so the view does not also perform
                    // its ordinary click on release.
                    return true;
                }
            });
            viewLayout.mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A new gesture starts: drop a flag left by a long-press that no click consumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && ACTION_CONSUME.equals(v.getTag())) {
                        v.setTag("");
                    }
                    // Returns false so LinkMovementMethod and the click and long-click handling
                    // still receive every event.
                    return false;
                }
            });
            final DyBaseDataModel baseDataModel1 = baseDataModel;
            viewLayout.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFLog.d(TAG, "onClick >>> " + v);
                    // A set marker means a name link or a long press already handled this tap:
                    // clear it and skip the reply event.
                    if (v.getTag() != null && v.getTag() instanceof String && ACTION_CONSUME.equals((String) v.getTag())) {
                        v.setTag("");
                    } else {
                        Message msg = NBFEventDispatcher.getInstance().obtainMessage();
                        msg.what = NBFEventDispatcherEnum.UI_EVENT_COMMENT_REPLY;
                        msg.obj = new WeakReference<>(baseDataModel1);
                        NBFEventDispatcher.getInstance().dispatchMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * The bounds are set to the intrinsic size because ImageSpan measures and draws the drawable
     * by its bounds; with unset bounds it would be 0 by 0.
     */
    private CenterAlignImageSpan genImageSpan(Context context, int imgRes) {
        Drawable drawable = context.getResources().getDrawable(imgRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return new CenterAlignImageSpan(drawable,DynamicDrawableSpan.ALIGN_BASELINE);
    }

    /**
     * ImageSpan whose draw ignores the alignment given to the constructor and centres the drawable
     * on the middle of the text line.
     */
    public class CenterAlignImageSpan extends ImageSpan {

        public CenterAlignImageSpan(Drawable b) {
            super(b);
        }
        public CenterAlignImageSpan(Drawable b,int verticalAlignment) {
            super(b,verticalAlignment);
        }
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            // y is the baseline, ascent is negative and descent positive; e.g. y=100, ascent=-30,
            // descent=8 gives a middle of 89, and a drawable with bottom 20 gets transY=79,
            // spanning 79 to 99.
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // centre the drawable on the middle of the text line
            int transY = ((y +fm.descent +y+ fm.ascent)/2) -
                    b.getBounds().bottom/2;
            // save and restore keep the translation from leaking into later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //按下
                view.setBackgroundColor(Color.BLACK);
                break;
            case MotionEvent.ACTION_UP: //松开
                view.setBackgroundColor(Color.RED);
                break;
            case MotionEvent.ACTION_MOVE: //移动
                view.setBackgroundColor(Color.RED);
                break;
            case MotionEvent.ACTION_CANCEL: //移出区域
                break;
        }
        return false;
    }

    /**
     * Foreground color span that shows pressColor while isPressed is true; after pressStateChange
     * the text must be redrawn, since updateDrawState only runs when the span is drawn.
     */
    public static class SelectorSpan extends ForegroundColorSpan {
        // 点击选中的颜色
        private int pressColor;
        // 是否按下的标志
        private boolean isPressed;

        public SelectorSpan(int color, int pressColor) {
            super(color);
            this.pressColor = pressColor;
        }

        // 更新点击后的绘制样式
        @Override
        public void updateDrawState(TextPaint ds) {
            if (isPressed) {
                ds.setColor(pressColor);
            } else {
                super.updateDrawState(ds);
            }
        }

        public void pressStateChange(boolean pressed) {
            isPressed = pressed;
        }
    }

    /**
     * Link over one user's name: on a click it reports that user's id through NBFEventDispatcher,
     * then sets ACTION_CONSUME so the view's own click listener skips the reply event for the same
     * tap.
     */
    class UserClickSpan extends ClickableSpan {

        private int linkColor;
        private int userType = 0; // 0 表示comment 1 表示 reply

        private DyRichTextViewDataModel dataModel;

        public UserClickSpan(DyRichTextViewDataModel dataModel, int linkColor) {
            this.linkColor = linkColor;
            this.dataModel = dataModel;
        }

        public UserClickSpan(DyRichTextViewDataModel dataModel, int linkColor, int userType) {
            this.linkColor = linkColor;
            this.dataModel = dataModel;
            this.userType = userType;
        }

        @Override
        public void onClick(View widget) {
            // A marker already set, for example by a long press, means this tap was taken: clear
            // it and send nothing.
            if (widget.getTag() != null && widget.getTag() instanceof String && ACTION_CONSUME.equals((String) widget.getTag())) {
                widget.setTag("");
            } else {
                Message msg = Message.obtain();
                msg.what = NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON;
                msg.arg1 = 1;
                // userType 0 sends commentUserId and any other value sends replyUserId; the id
                // travels in a WeakReference, so the receiver must handle get() returning null.
                msg.obj = new WeakReference<>(userType == 0 ? dataModel.commentUserId : dataModel.replyUserId);
                NBFEventDispatcher.getInstance().sendMessage(msg);
                // Set after sending; the view's onClick clears it if it runs for this tap,
                // otherwise the touch listener clears it on the next ACTION_DOWN.
                widget.setTag(ACTION_CONSUME);
                NBFLog.d(TAG, "comment user clicked : " + dataModel.commentUserId);
            }
        }

        /**
         * Keeps the parent's drawing but removes the underline and overrides the color with
         * linkColor.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(linkColor);
        }
    }

    /**
     * Copies each known key of viewDataMap into a typed model; an absent key leaves the field null
     * or false, and a VIP flag is true only for the exact value "1". It needs a non-null
     * viewDataMap, which fillFromBusinessData checks before calling.
     */
    public static DyRichTextViewDataModel convert(DyBaseDataModel baseDataModel) {
        Map<String, String> map = baseDataModel.viewDataMap;
        DyRichTextViewDataModel dataModel = new DyRichTextViewDataModel();
        dataModel.dataId = baseDataModel.dataId;

        if (map.containsKey("comment_user_name")) {
            dataModel.commentUserName = map.get("comment_user_name");
        }
        if (map.containsKey("reply_user_name")) {
            dataModel.replyUserName = map.get("reply_user_name");
        }
        if (map.containsKey("content_text")) {
            dataModel.contentText = map.get("content_text");
        }
        if (map.containsKey("comment_id")) {
            dataModel.commentId = map.get("comment_id");
        }
        if (map.containsKey("reply_id")) {
            dataModel.replyId = map.get("reply_id");
        }
        if (map.containsKey("comment_user_id")) {
            dataModel.commentUserId = map.get("comment_user_id");
        }
        if (map.containsKey("reply_user_id")) {
            dataModel.replyUserId = map.get("reply_user_id");
        }
        if (map.containsKey("user_name_color")) {
            dataModel.replyNameColor = map.get("user_name_color");
        }
        if(map.containsKey("comment_user_is_vip")){
            dataModel.isCommentVip = "1".equals(map.get("comment_user_is_vip"));
        }
        if(map.containsKey("reply_user_is_vip")){
            dataModel.isReplyVip = "1".equals(map.get("reply_user_is_vip"));
        }
        // The same map object is attached, not a copy, so changes through either model show in
        // both.
        dataModel.viewDataMap = baseDataModel.viewDataMap;
        return dataModel;
    }

}
