/*
 * Feeds a RecyclerView with user-made Q&A play entries, laid out as flat rows of four kinds:
 * content cards, two section header images and a trailing spacer. loadData turns incoming content
 * into type 1 rows, either replacing the list or inserting them before the trailing spacer.
 * insertMarkers then adds the spacer and the headers, and countPending records how many entries
 * have a pending status (0, 1 or 2). On bind, each content card rebuilds its chat bubbles from the
 * single-bot or multi-bot conversation, sets a status label, and reports an exposure while the
 * fragment is marked visible; a click reports again, hands the content to PlayContentManager and
 * calls the listener. setContext must be called before any row is created or bound, and
 * setPageInfo supplies the page values that every report carries.
 */
package com.tencent.nbf.robot.ava.customizedplay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.RobotConfigurationCache;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.PlayContentManager;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMsgItem;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMultiConversation;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * @Describe
 * * type  ：1 进阶玩法
 * * type  ：2 已采用
 * * type  ：3 最后一项
 * * type  ：4 审核中
 */
public class CustomizedPlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flat row list in display order; each Item.type is returned as the view type, and only type 1
     * rows carry a content object.
     */
    private ArrayList<Item> items = new ArrayList<>();
    /**
     * Used to inflate rows and to format the question string, so a null here fails in
     * onCreateViewHolder and bindItem.
     */
    private Context context;
    private String reportPage;
    private String reportFrom;
    /**
     * While false, bindItem skips its exposure report; click reports are sent either way.
     */
    private boolean fragmentVisible;
    private View.OnClickListener itemClickListener = null;
    /**
     * Number of pending content rows after the last load; bindItem uses it to turn adapter
     * positions of adopted single-chat rows into report positions.
     */
    private int checkingCount = 0;


    public void setContext(Context context) {
        this.context = context;
    }

    public void setPageInfo(String page, String pageFrom) {
        this.reportPage = page;
        this.reportFrom = pageFrom;
    }

    /**
     * The page and pageFrom arguments are only logged. Becoming visible rebinds every row, so the
     * rows on screen send their exposure reports again.
     */
    public void setFragmentVisible(int page, int pageFrom, boolean isVisibility) {
        NBFLog.d("CustomizedPlayListAdapter", "setFragmentVisible  start : " + page + "，end : " + pageFrom + "，visible ： " + isVisibility);
        this.fragmentVisible = isVisibility;
        if (isVisibility) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Type 1 gets a content card, types 2 and 4 share the header layout and pick their image
        // from the type, and any other type, in practice 3, becomes a 10dp spacer built in code.
        if (type == 1) {
            return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_customized_play, parent, false));
        } else if (type == 2 || type == 4) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_header, parent, false), type);
        } else {
            View spacer = new View(context);
            spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dp2px(context, 10)));
            return new SpacerViewHolder(spacer);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Headers and spacers are fully set up when created, so only content cards need
        // per-position binding.
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bindItem(position, itemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Direction 0 replaces the whole list and -2 adds rows before the trailing spacer; any other
     * direction, and empty input with a direction other than 0, changes nothing.
     */
    public void loadData(ArrayList<UGCQAContent> data, int direction) {
        if (data == null || data.size() == 0) {
            if (direction == 0) {
                items.clear();
                notifyDataSetChanged();
            }
            NBFLog.d("CustomizedPlayListAdapter", "data is null");
            return;
        }
        NBFLog.d("CustomizedPlayListAdapter", "data size:" + data.size() + " position:" + direction);

        if (direction == -2) {
            // Inserting before the last row keeps the spacer at the end. A list of 0 or 1 rows
            // inserts at index 0 instead; with one row, that row stays last.
            int startIndex = items.size() - 1 > 0 ? items.size() - 1 : 0;
            int oldSize = items.size();
            items.addAll(startIndex, toItems(data));
            insertMarkers();
            // This counts every row added from startIndex, headers included, and the spacer when
            // the list was empty. For example, [4,1,1,3] plus two adopted items becomes
            // [4,1,1,2,1,1,3], so 7 - 4 = 3 rows are inserted from index 3.
            notifyItemRangeInserted(startIndex, items.size() - oldSize);
            // Recounted from the whole list, so rows loaded earlier are still counted.
            checkingCount = countPending();
        } else if (direction == 0) {
            items.clear();
            items.addAll(toItems(data));
            insertMarkers();
            checkingCount = countPending();
            notifyDataSetChanged();
        }
    }

    /**
     * Ascending bot ids make the order of the bubbles stable between binds, whatever order the map
     * iterates in.
     */
    private ArrayList<Integer> sortedBotIds(Map<Integer, ArrayList<UGCMsgItem>> talkMap) {
        ArrayList<Integer> botIds = new ArrayList<>(talkMap.keySet());
        Collections.sort(botIds);
        return botIds;
    }

    /**
     * Counts content rows whose status is 0, 1 or 2; headers and the spacer are logged and
     * skipped.
     */
    private int countPending() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item.type != 1) {
                NBFLog.d("CustomizedPlayListAdapter", "type is error:" + item.type);
                continue;
            }

            if (item.content.status == 0 || item.content.status == 1 || item.content.status == 2) {
                count += 1;
            }
        }
        return count;
    }

    private ArrayList<Item> toItems(ArrayList<UGCQAContent> contents) {
        ArrayList<Item> ret = new ArrayList<>();
        for (UGCQAContent content : contents) {
            Item item = new Item(1);
            item.content = content;
            ret.add(item);
        }
        return ret;
    }

    /**
     * Appends the trailing spacer if it is missing, then places at most one type 4 header and one
     * type 2 header by scanning status changes between consecutive content rows. A header already
     * in the list sets lastContentStatus to -2, and neither branch matches after -2. Because of
     * this, a list that already has headers gains no new ones after the header that is met first,
     * which is what keeps repeated calls from duplicating them.
     */
    private void insertMarkers() {
        if (items.isEmpty()) return;
        //先尝试追加结束符号
        if (items.get(items.size() - 1).type != 3) {
            items.add(new Item(3));
        }
        //查找已采用(used)与审核中(using)信息的下标,并进行插入
        //如果不存在则不插入这两个项目
        int indexUsed = -1;
        // -1 means no row has been seen yet; -2 means a header was passed.
        int indexUsing = -1;
        int lastContentStatus = -1;
        int index = 0;
        for (Item item : items) {
            if (item.type == 1) {
                if (lastContentStatus == -1 && isPendingStatus(item.content.status)) {
                    // Only the very first row of the list can set this, so indexUsing is 0
                    // whenever it is set.
                    indexUsing = index;
                } else if ((lastContentStatus == -1 || isPendingStatus(lastContentStatus)) && !isPendingStatus(item.content.status)) {
                    indexUsed = index;
                }
                // Type 3 rows leave the status alone; the spacer is always last, so this does not
                // affect placement.
                lastContentStatus = item.content.status;
            } else if (item.type == 4) {//审核中
                lastContentStatus = -2;
            } else if (item.type == 2) {
                //在已采用初始化更新一下使用过的状态
                lastContentStatus = -2;
            }
            index++;
        }

        NBFLog.d("CustomizedPlayListAdapter", "indexUsed:" + indexUsed + " indexUsing:" + indexUsing);
        // The header at the larger index goes in first so that indexUsing stays valid. Example:
        // statuses [0,3] give rows [1,1,3] with indexUsing 0 and indexUsed 1. Inserting type 2 at
        // 1 gives [1,2,1,3], and type 4 at 0 then gives [4,1,2,1,3].
        if (indexUsed >= 0) {
            Item headerUsed = new Item(2);
            items.add(indexUsed, headerUsed);
        }
        if (indexUsing >= 0) {
            Item headerUsing = new Item(4);
            items.add(indexUsing, headerUsing);
        }
    }

    private boolean isPendingStatus(int status) {
        return status == 0 || status == 2 || status == 1;
    }

    /**
     * Prefixes the text with the cached robot's name and a colon, and colours only the name; if
     * the id is not in the cache, the text is returned without a prefix.
     */
    private SpannableString buildNameSpan(String text, int botId) {
        RobotConfigurationCache.RobotConfiguration robot = RobotConfigurationCache.getInstance().getRobotConfigurationById(botId);
        if (robot != null) {
            String name = robot.name;
            SpannableString ss = new SpannableString(name + ": " + text);
            // 0xffffffff is opaque white in ARGB; the span ends at the name length, so the colon
            // and the message keep the view's own colour.
            ss.setSpan(new ForegroundColorSpan(0xffffffff), 0, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return ss;
        } else {
            return new SpannableString(text);
        }
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * True when no type 1 row exists, so a list holding only headers or the spacer also counts as
     * empty.
     */
    public boolean isEmptyContent() {
        if (items == null || items.size() == 0) {
            return true;
        }
        boolean flag = true;
        for (Item item : items) {
            if (item.type == 1) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * One adapter row; content stays null for header and spacer rows.
     */
    public static class Item {
        public int type;
        public UGCQAContent content;

        Item(int type) {
            this.type = type;
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView questionView;
        LinearLayout contentLayout;
        TextView statusView;
        ImageView iconView;
        TextView singleContentView;

        ContentViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.tv_question);
            contentLayout = itemView.findViewById(R.id.ll_content);
            statusView = itemView.findViewById(R.id.tv_status);
            iconView = itemView.findViewById(R.id.iv_single_content);
            singleContentView = itemView.findViewById(R.id.tv_single_content);
        }

        /**
         * Rebuilds the whole card on every bind. Each early return for missing conversation data
         * leaves only the question view in the layout. It also skips everything below it: the
         * click listener, the status text, the exposure report and the question text.
         */
        void bindItem(int position, View.OnClickListener listener) {
            String actionCode;
            Item item = items.get(position);
            if (item.type != 1) {
                NBFLog.d("CustomizedPlayListAdapter", "type is error:" + item.type);
                return;
            }
            String userWord = "";
            final UGCQAContent content = item.content;
            // The bubble views added by a previous bind of this recycled holder are dropped here,
            // and the question view is put back as the first child.
            contentLayout.removeAllViews();
            contentLayout.addView(questionView);
            contentLayout.setTag(content.type);
            if (content.type == 0) {
                singleContentView.setText(R.string.custom_play_single_chat);
                iconView.setImageResource(R.drawable.ic_single_content);
                if (content.singleContent == null) {
                    NBFLog.d("CustomizedPlayListAdapter", "singleContent is null");
                    return;
                }
                if (content.singleContent.userWords == null || content.singleContent.userWords.isEmpty()) {
                    NBFLog.d("CustomizedPlayListAdapter", "userWords is null");
                    return;
                }
                // The first non-empty user utterance becomes the question; if all are empty, the
                // question is formatted with "".
                for (UGCMsgItem msg : content.singleContent.userWords) {
                    if (!TextUtils.isEmpty(msg.words)) {
                        userWord = msg.words;
                        break;
                    }
                }

                Map<Integer, ArrayList<UGCMsgItem>> talkMap = content.singleContent.botWords;
                if (talkMap == null || talkMap.isEmpty()) {
                    NBFLog.d("CustomizedPlayListAdapter", "talkMap is null");
                    return;
                }
                // Each bot gets one bubble showing its first message, and bots whose first message
                // is empty get none.
                final ArrayList<Integer> botIds = sortedBotIds(talkMap);
                if (content.status == 0 || content.status == 1 || content.status == 2) {
                    actionCode = "02";
                } else {
                    actionCode = "04";
                    // Adopted single-chat rows are reported by their place after the pending
                    // section. With two pending rows the rows read [4,p,p,2,a,...], so the first
                    // adopted row at adapter position 4 reports 4 - 3 = 1. The shifted value is
                    // also used by the exposure report at the end.
                    position -= (checkingCount + 1);
                }
                for (final Integer botId : botIds) {
                    View chat = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_left_chat, contentLayout, false);
                    ArrayList<UGCMsgItem> words = talkMap.get(botId);
                    if (!words.isEmpty() && !TextUtils.isEmpty(words.get(0).words)) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, (int) ViewUtils.dp2px(itemView.getContext(), 19));
                        contentLayout.addView(chat, params);
                        TextView chatText = chat.findViewById(R.id.tv_content);
                        chatText.setText(buildNameSpan(words.get(0).words, botId));
                        ImageView icon = chat.findViewById(R.id.iv_robot_icon);
                        RobotConfigurationCache.RobotConfiguration robot = RobotConfigurationCache.getInstance().getRobotConfigurationById(botId);
                        if (robot != null) {
                            NBFImageLoader.load(robot.iconUrl, null, null, null, icon, null);
                        }
                    }
                }
                // Captured for the click handler, so a click reports the position as it was at
                // bind time.
                final int reportPosition = position;
                if (null != listener) {
                    final String finalActionCode = actionCode;
                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBFSTInfo.reportAction(reportFrom, reportPage, "", finalActionCode
                                    , NBFSTInfo.formatPosition(reportPosition), "", 200);
                            // The content is stored in slot 0 before the listener runs, so
                            // whatever the listener opens can read it from PlayContentManager.
                            PlayContentManager.getInstance().getMultiContent(0).setContent(content);
                            listener.onClick(view);
                        }
                    });
                }
            } else { //双人对话
                singleContentView.setText(R.string.custom_play_multi_chat);
                iconView.setImageResource(R.drawable.ic_double_content);
                if (content.multiContent == null) {
                    return;
                }
                if (content.multiContent.userWords == null || content.multiContent.userWords.isEmpty()) {
                    return;
                }
                for (UGCMsgItem msg : content.multiContent.userWords) {
                    if (!TextUtils.isEmpty(msg.words)) {
                        userWord = msg.words;
                        break;
                    }
                }
                if (content.multiContent.botWords == null || content.multiContent.botWords.isEmpty()) {
                    return;
                }
                // Only the first conversation in the list is shown.
                UGCMultiConversation conversation = content.multiContent.botWords.get(0);

                int lastId = 0;
                boolean odd = true;
                boolean onlyOneTalker = true;
                // Treats the conversation as one talker unless two messages carry different bot
                // ids; the first message's id is the reference.
                for (UGCMsgItem msg : conversation.items) {
                    if (lastId == 0) {
                        lastId = msg.botId;
                    } else if (lastId != msg.botId) {
                        onlyOneTalker = false;
                        break;
                    }
                }
                if (onlyOneTalker) {
                    int i = 0;
                    for (UGCMsgItem msg : conversation.items) {
                        // a single talker alternates left and right
                        odd = (i % 2 == 0);
                        View chat = odd ? LayoutInflater.from(itemView.getContext())
                                .inflate(R.layout.layout_left_chat, contentLayout, false) :
                                LayoutInflater.from(itemView.getContext())
                                        .inflate(R.layout.layout_right_chat, contentLayout, false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, (int) ViewUtils.dp2px(itemView.getContext(), 19));
                        contentLayout.addView(chat, params);
                        TextView chatText = chat.findViewById(R.id.tv_content);
                        chatText.setText(buildNameSpan(msg.words, msg.botId));
                        ImageView icon = chat.findViewById(R.id.iv_robot_icon);
                        RobotConfigurationCache.RobotConfiguration robot = RobotConfigurationCache.getInstance().getRobotConfigurationById(msg.botId);
                        if (robot != null) {
                            NBFImageLoader.load(robot.iconUrl, null, null, null, icon, null);
                        }
                        // At most three bubbles are drawn; with one talker they go left, right,
                        // left by index.
                        i++;
                        if (i > 2) {
                            break;
                        }
                    }
                } else {
                    int lastBotId = 0;
                    int i = 0;
                    // The side flips each time the bot id changes from the previous message and
                    // starts on the left. For example, ids [5,5,7] give left, left, right.
                    for (UGCMsgItem msg : conversation.items) {
                        if (lastBotId == 0) {
                            odd = true;
                        } else if (lastBotId != msg.botId) {
                            odd = !odd;
                        }

                        lastBotId = msg.botId;
                        View chat = odd ? LayoutInflater.from(itemView.getContext())
                                .inflate(R.layout.layout_left_chat, contentLayout, false) :
                                LayoutInflater.from(itemView.getContext())
                                        .inflate(R.layout.layout_right_chat, contentLayout, false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, (int) ViewUtils.dp2px(itemView.getContext(), 19));
                        contentLayout.addView(chat, params);
                        TextView chatText = chat.findViewById(R.id.tv_content);
                        chatText.setText(buildNameSpan(msg.words, msg.botId));
                        ImageView icon = chat.findViewById(R.id.iv_robot_icon);
                        RobotConfigurationCache.RobotConfiguration robot = RobotConfigurationCache.getInstance().getRobotConfigurationById(msg.botId);
                        if (robot != null) {
                            NBFImageLoader.load(robot.iconUrl, null, null, null, icon, null);
                        }
                        i++;
                        if (i > 2) {
                            break;
                        }
                    }
                }
                if (content.status == 0 || content.status == 1 || content.status == 2) {
                    actionCode = "02";
                } else {
                    actionCode = "04";
                }
                if (null != listener) {
                    final String finalActionCode = actionCode;
                    final int reportPosition = position;
                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBFSTInfo.reportAction(reportFrom, reportPage, "", finalActionCode
                                    , NBFSTInfo.formatPosition(reportPosition), "", 200);
                            // Multi-bot content goes to slot 1, where single-chat content used
                            // slot 0.
                            PlayContentManager.getInstance().getMultiContent(1).setContent(content);
                            listener.onClick(view);
                        }
                    });
                }
            }
            // The exposure action code is worked out again here, separately from the click code.
            // Single chats use 02 and multi chats 03, and any status other than 0 to 2 turns them
            // into 04 and 05.
            if (content.type == 0) {
                actionCode = "02";
            } else {
                actionCode = "03";
            }
            if (content.status == 0) {
                statusView.setText(R.string.custom_play_no_check_text);
            } else if (content.status == 1) {
                statusView.setText(R.string.custom_play_check_fail_text);
            } else if (content.status == 2) {
                statusView.setText(R.string.custom_play_check_success_text);
            } else {
                statusView.setText("");
                actionCode = content.type == 0 ? "04" : "05";
            }
            // Exposure reports pass 100 as the last argument, while the click handlers pass 200.
            if (fragmentVisible) {
                NBFSTInfo.reportAction(reportFrom, reportPage, "", actionCode
                        , NBFSTInfo.formatPosition(position), "", 100);
            }
            // Formatting needs context, so setContext must have run before any bind.
            questionView.setText(String.format(context.getString(R.string.custom_play_question_format), userWord));
        }

    }

    /**
     * The header image is fixed by the type given at creation, so onBindViewHolder has nothing to
     * update for these rows.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView, int type) {
            super(itemView);
            ImageView imageView = itemView.findViewById(R.id.iv_header);
            if (type == 2) {//已采用标识
                imageView.setImageResource(R.drawable.bg_item_play_using);
            } else {
                imageView.setImageResource(R.drawable.bg_item_play_used);
            }
        }
    }

    /**
     * Holds the 10dp spacer view built in onCreateViewHolder and needs no binding.
     */
    private class SpacerViewHolder extends RecyclerView.ViewHolder {
        SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
