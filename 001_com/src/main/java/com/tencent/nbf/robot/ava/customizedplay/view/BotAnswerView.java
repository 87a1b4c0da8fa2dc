/*
 * Renders bot content into a vertical card: a title, an avatar and a list of speech bubbles
 * appended to answerContainer. The inflated layout supplies the title, avatar and container views,
 * which bindViews caches once after inflation. showAnswers draws quoted answers under the single
 * shared avatar. showChatHistory hides that avatar and draws each message as a row with its own
 * bot icon, placed on the left or right. Both route image loading through loadIcon, which tags
 * each ImageView with its URL so that a late callback for an older URL is ignored.
 */
package com.tencent.nbf.robot.ava.customizedplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.RobotConfigurationCache;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMsgItem;
import com.tencent.nbf.robot.ava.view.roundimageview.RoundImageView;

import java.util.ArrayList;

public class BotAnswerView extends LinearLayout{
    /**
     * Kept for building child views and converting dp to pixels in the show methods.
     */
    private Context context;
    private TextView titleView;
    private RoundImageView avatarView;
    private LinearLayout answerContainer;
    public BotAnswerView(Context context){
        this(context,null);
    }
    public BotAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // Inflating with this view as root attaches the layout's views here, so it must run before
        // bindViews or the id lookups there would return null.
        LayoutInflater.from(context).inflate(R.layout.layout_bot_answer,this);
        this.setOrientation(LinearLayout.VERTICAL);
        bindViews();
    }

    private void bindViews(){
        titleView=(TextView)findViewById(R.id.tv_title);
        avatarView=(RoundImageView)findViewById(R.id.iv_avatar);
        answerContainer=(LinearLayout)findViewById(R.id.ll_answer_list);
    }

    /**
     * Sets the title and shows the default avatar until the image at url arrives. It then appends
     * one bubble per answer whose words are not empty. Answers with empty words are skipped, and
     * nothing already in answerContainer is removed.
     */
    public void showAnswers(String title, String url, ArrayList<UGCMsgItem> answers){
        titleView.setText(title);
        avatarView.setImageResource(R.drawable.ic_user_icon_default);
        loadIcon(url,avatarView);
        // A null or empty list only logs an error; the title and avatar are still set above.
        if(null==answers||0==answers.size()){
            NBFLog.e("BotAnswerView","updateAnswer answers empty!");
        } else {
            for (UGCMsgItem item :answers){
                if(!TextUtils.isEmpty(item.words)){
                    StringBuilder itemContent=new StringBuilder();
                    // Wraps the text in curly double quotes, so hello is shown as “hello”.
                    itemContent.append("\u201c").append(item.words).append("\u201d");
                    LinearLayout layout=new LinearLayout(getContext());
                    layout.setBackgroundResource(R.drawable.bg_conversation_left);
                    layout.setGravity(Gravity.CENTER);
                    final TextView itemView=new TextView(context);
                    itemView.setText(itemContent.toString());
                    itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    itemView.setTextColor(getResources().getColor(R.color.custom_play_yellow_text_title));
                    itemView.setGravity(Gravity.START);
                    // Padding is 15dp on the left and 10dp on the other three sides.
                    layout.setPadding(ViewUtils.dp2px(context,15),ViewUtils.dp2px(context,10),ViewUtils.dp2px(context,10),ViewUtils.dp2px(context,10));

                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin=ViewUtils.dp2px(context,10);
                    params.rightMargin=ViewUtils.dp2px(context,37);
                    // Only bubbles added after an existing child get the 6dp gap above, so the
                    // first bubble sits flush with the container top.
                    if(answerContainer.getChildCount()>0){
                        params.topMargin=ViewUtils.dp2px(context,6);
                    }
                    layout.addView(itemView);
                    answerContainer.addView(layout,params);
                }
            }
        }
    }

    /**
     * Draws a conversation: the shared avatar is hidden, and each message with non-empty words
     * becomes a row holding a 259dp bubble and a 36dp bot icon. Which side a row takes depends on
     * whether the whole history comes from one bot. Rows are appended without clearing
     * answerContainer.
     */
    public void showChatHistory(String title, ArrayList<UGCMsgItem> history){
        titleView.setText(title);
        avatarView.setVisibility(GONE);

        if(null==history||0==history.size()){
            NBFLog.e("BotAnswerView","updateAnswer answers empty!");
        } else {
            // Seeds the multi-bot branch so the first message never flips the side and always
            // starts on the left.
            int lastId=history.get(0).botId;
            boolean singleMsg=true;
            int last=0;
            // Checks each botId against the first nonzero botId seen, since last stays 0 until
            // then. One mismatch marks the history as multi-bot and stops the scan. For bot ids
            // 7,7,7 singleMsg stays true; for 7,7,9 it turns false at the third item.
            for(UGCMsgItem item:history){
                if(0==last){
                    last=item.botId;
                } else if (last!=item.botId){
                    singleMsg=false;
                    break;
                }
            }
            boolean left=true;
            if(singleMsg){
                // all messages come from one bot: alternate sides per message
                int index=0;
                for (UGCMsgItem item :history){
                    // index counts every item, including those with empty words that are skipped
                    // below. So for items A, (empty), C the sides are left, none, left.
                    if(0==index%2){
                        left=true;
                    } else {
                        left=false;
                    }
                    index++;
                    if(!TextUtils.isEmpty(item.words)){
                        RelativeLayout layout=new RelativeLayout(getContext());
                        final RoundImageView icon=new RoundImageView(getContext());
                        final TextView itemView=new TextView(context);
                        itemView.setText(item.words);
                        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        itemView.setTextColor(getResources().getColor(R.color.custom_play_yellow_text_title));
                        itemView.setGravity(Gravity.CENTER);
                        itemView.setPadding(ViewUtils.dp2px(context,10),ViewUtils.dp2px(context,10),ViewUtils.dp2px(context,10),ViewUtils.dp2px(context,10));

                        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin=ViewUtils.dp2px(context,18);
                        params.rightMargin=ViewUtils.dp2px(context,18);
                        if(answerContainer.getChildCount()>0){
                            params.topMargin=ViewUtils.dp2px(context,18);
                        }
                        // The bubble is fixed at 259dp wide and the icon is 36dp square. The 44dp
                        // bubble margin set below leaves room for the icon's 36dp plus an 8dp gap.
                        RelativeLayout.LayoutParams itemParams=new RelativeLayout.LayoutParams(ViewUtils.dp2px(context,259),ViewGroup.LayoutParams.WRAP_CONTENT);
                        RelativeLayout.LayoutParams iconParams=new RelativeLayout.LayoutParams(ViewUtils.dp2px(context,36),ViewUtils.dp2px(context,36));
                        // Left rows place the icon at the parent's left edge and offset the bubble
                        // from it. Right rows pin both bubble and icon to the right edge,
                        // offsetting the bubble by the same 44dp.
                        if(left){
                            itemView.setBackgroundResource(R.drawable.bg_conversation_left);
                            itemParams.leftMargin=ViewUtils.dp2px(context,44);
                            layout.addView(icon, iconParams);
                            layout.addView(itemView,itemParams);
                        } else {
                            itemView.setBackgroundResource(R.drawable.bg_conversation_right);
                            itemParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            itemParams.rightMargin=ViewUtils.dp2px(context,44);
                            layout.addView(itemView,itemParams);
                            iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layout.addView(icon, iconParams);
                        }
                        // The default icon shows until the bot's configured iconUrl loads; a bot
                        // with no iconUrl keeps the default.
                        icon.setImageResource(R.drawable.ic_user_icon_default);
                        RobotConfigurationCache.RobotConfiguration robotConfigurationById = RobotConfigurationCache.getInstance().getRobotConfigurationById(item.botId);
                        String iconUrl=robotConfigurationById.iconUrl;
                        if (!TextUtils.isEmpty(iconUrl)) {
                            loadIcon(iconUrl, icon);
                        }
                        answerContainer.addView(layout,params);
                    }
                }
            } else {
                // several bots: switch sides whenever the speaking bot changes
                for(int i=0;i<history.size();i++){
                    // An index is used here, unlike the single-bot branch, so the last item can be
                    // detected below.
                    UGCMsgItem item=history.get(i);
                    if(!TextUtils.isEmpty(item.words)){
                        RelativeLayout layout=new RelativeLayout(getContext());
                        // The side flips only when the speaker differs from the previous drawn
                        // message, because lastId is updated only for items with words. For bot
                        // ids 7,7,9,7 the sides are left, left, right, left.
                        if(lastId!=item.botId){
                            left=!left;
                        }
                        lastId=item.botId;
                        final RoundImageView icon=new RoundImageView(getContext());
                        final TextView itemView=new TextView(context);
                        itemView.setText(item.words);
                        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        itemView.setTextColor(getResources().getColor(R.color.custom_play_yellow_text_title));
                        itemView.setGravity(Gravity.CENTER);
                        itemView.setPadding(ViewUtils.dp2px(context,10),ViewUtils.dp2px(context,10),ViewUtils.dp2px(context,10),ViewUtils.dp2px(context,10));

                        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin=ViewUtils.dp2px(context,18);
                        params.rightMargin=ViewUtils.dp2px(context,18);
                        if(answerContainer.getChildCount()>0){
                            params.topMargin=ViewUtils.dp2px(context,18);
                        }
                        // Only the last item in history gets the 14dp bottom margin. If that item
                        // has empty words it is skipped, and no row gets the margin.
                        if(i==history.size()-1){
                            params.bottomMargin=ViewUtils.dp2px(context,14);
                        }
                        RelativeLayout.LayoutParams itemParams=new RelativeLayout.LayoutParams(ViewUtils.dp2px(context,259),ViewGroup.LayoutParams.WRAP_CONTENT);
                        RelativeLayout.LayoutParams iconParams=new RelativeLayout.LayoutParams(ViewUtils.dp2px(context,36),ViewUtils.dp2px(context,36));
                        if(left){
                            itemView.setBackgroundResource(R.drawable.bg_conversation_left);
                            itemParams.leftMargin=ViewUtils.dp2px(context,44);
                            layout.addView(icon, iconParams);
                            layout.addView(itemView,itemParams);
                        } else {
                            itemView.setBackgroundResource(R.drawable.bg_conversation_right);
                            itemParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            itemParams.rightMargin=ViewUtils.dp2px(context,44);
                            layout.addView(itemView,itemParams);
                            iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layout.addView(icon, iconParams);
                        }
                        icon.setImageResource(R.drawable.ic_user_icon_default);
                        RobotConfigurationCache.RobotConfiguration robotConfigurationById = RobotConfigurationCache.getInstance().getRobotConfigurationById(item.botId);
                        String iconUrl=robotConfigurationById.iconUrl;
                        if (!TextUtils.isEmpty(iconUrl)) {
                            loadIcon(iconUrl, icon);
                        }
                        answerContainer.addView(layout,params);
                    }
                }
            }

        }
    }

    /**
     * Loads url asynchronously into icon, and does nothing for an empty url or a null icon. The
     * target size passed is the view's last measured size. That size is 0 for a view not yet laid
     * out, such as the icons just created in showChatHistory.
     */
    private void loadIcon(final String url, final ImageView icon){
        if (!TextUtils.isEmpty(url) && null != icon) {
            // The tag records the latest URL requested for this view; a later call overwrites it.
            icon.setTag(url);
            NBFImageLoader.load(url, new NBFImageLoadListener() {
                @Override
                public void onImageReady(Drawable drawable) {
                    NBFLog.d("BotAnswerView", "onImageReady:" + drawable);
                    Object tag = icon.getTag();
                    // Applies the drawable only if the view still wants this URL, so an older load
                    // that finishes late cannot replace a newer image. It also forces the view
                    // visible.
                    if (tag instanceof String && url.equals(tag)) {
                        icon.setVisibility(View.VISIBLE);
                        icon.setImageDrawable(drawable);
                    }
                }

                @Override
                public void onImageErr(Exception e) {
                    NBFLog.d("BotAnswerView", "onImageErr:" + e);
                    Object tag = icon.getTag();
                    if (tag instanceof String && url.equals(tag)) {
                    }
                }
            }, icon.getMeasuredWidth(), icon.getMeasuredHeight());

        }
    }
}
