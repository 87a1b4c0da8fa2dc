/*
 * Feeds a RecyclerView with a flat list of entries of three kinds: time headers, spoken-message
 * rows, and one 80dp spacer that stays as the last entry once the list has any content. loadItems
 * takes a page of SpeakItems and either prepends an older page, replaces everything, or appends
 * before the spacer. While doing so it inserts a time header wherever two neighbouring messages
 * are more than 600 seconds apart. removeItemById drops a message together with a time header left
 * with nothing under it, and clears the list and calls AllRemovedListener when the last message
 * goes. Both paths end in updateStackMode, so setContext and setLayoutManager must be called
 * before data is loaded.
 */
package com.tencent.nbf.robot.ava.customizedplay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.view.AutoSplitTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class SpeakListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One list row: type picks the holder; time holds seconds for headers and messages and stays 0
     * for the spacer.
     */
    private static class ListEntry {
        public int type;
        public SpeakItem speakItem;

        public long time;

        ListEntry(int type) {
            this.type = type;
        }
    }

    /**
     * Used to inflate every holder, so it must be set before the RecyclerView creates views.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * sendTime is in seconds: the header formatter multiplies it by 1000 and gaps are compared
     * against 600. status is not read by this adapter.
     */
    public static class SpeakItem {
        public int speakId;
        public String content;
        public long sendTime;
        public int status;

        @NotNull
        @Override
        public String toString() {
            return "SpeakItem{" +
                    "id=" + speakId +
                    ", content='" + content + '\'' +
                    ", sendTime=" + sendTime +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * These values are stored in ListEntry.type and returned unchanged as RecyclerView view types.
     */
    private static final int VIEW_TYPE_TIME = 2;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_SPACE = 3;

    private ArrayList<ListEntry> items = new ArrayList<>();

    private View.OnTouchListener touchListener;

    private SpeakLongClickListener longClickListener;


    private AllRemovedListener allRemovedListener;
    /**
     * updateStackMode calls this on every load and removal, so it must be set first.
     */
    private LinearLayoutManager layoutManager;


    public void setAllRemovedListener(AllRemovedListener allRemovedListener) {
        this.allRemovedListener = allRemovedListener;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public interface AllRemovedListener{
        void onAllRemoved();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // Any other type, which here is only the spacer, gets a bare view 80dp tall built in code.
        if (viewType == VIEW_TYPE_TIME) {
            viewHolder = new TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_speak_time, parent, false));
        } else if (viewType == VIEW_TYPE_ITEM) {
            viewHolder = new SpeakTextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_speak, parent, false));
        } else {
            View view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dp2px(context, 80)));
            viewHolder = new SpacerViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ListEntry entry = items.get(position);


        // Dispatch goes by holder class, which matches entry.type because holders are created from
        // getItemViewType.
        if (holder instanceof TimeViewHolder) {
            ((TimeViewHolder) holder).bind(entry.time, touchListener);
        } else if (holder instanceof SpeakTextViewHolder) {
            ((SpeakTextViewHolder) holder).bind(entry.speakItem, touchListener, longClickListener);
        } else {
            // The spacer has no content; it only forwards touches.
            holder.itemView.setOnTouchListener(touchListener);
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * PAGE_DIR -1 prepends an older page, 0 replaces the list, and any other value appends. A null
     * or empty page returns early, with no notify and no stack-mode update.
     */
    public void loadItems(ArrayList<SpeakItem> items, int PAGE_DIR) {
        if (items == null || items.size() == 0) {
            NBFLog.d("SpokespersonListAdapter", "data is null");
            return;
        }
        NBFLog.d("SpokespersonListAdapter", "data size:" + items.size() + " position:" + PAGE_DIR);
        if (PAGE_DIR == -1) {
            notifyItemRangeInserted(0, prependItems(items, PAGE_DIR));
        } else if (PAGE_DIR == 0) {
            this.items.clear();
            // After the clear, prependItems adds a fresh spacer and rebuilds the list, so a full
            // refresh is signalled.
            prependItems(items, PAGE_DIR);
            notifyDataSetChanged();
        } else {
            // The position is read before appendItems runs, so it is the old spacer index, or 0
            // when the list is empty, which is where the new rows land.
            notifyItemRangeInserted(Math.max(this.items.size() - 1, 0), appendItems(items));
        }
        updateStackMode();
    }

    /**
     * Each item goes just before the spacer, preceded by a header when it is over 600 seconds
     * newer than the previous message. Example: the last message is at 1000, and the new items are
     * 1300 and 2000. 1300 minus 1000 is 300, so no header; 2000 minus 1300 is 700, so a header
     * appears. Returns how many entries were added.
     */
    private int appendItems(ArrayList<SpeakItem> list) {
        int oldSize = items.size();
        //添加占位item
        if (items.isEmpty()) {
            ListEntry spaceEntry = new ListEntry(VIEW_TYPE_SPACE);
            items.add(spaceEntry);
        }

        // The entry just before the spacer gives the last message time. With only the spacer
        // present it is 0, so the first item gets a header whenever its sendTime exceeds 600.
        long startTime = items.size() > 1 ? items.get(items.size() - 2).time : 0;
        for (int i = 0; i < list.size(); i++) {
            SpeakItem item = list.get(i);
            NBFLog.d("SpokespersonListAdapter", "end speakItem.toString:" + item.toString() + "startTime:" + startTime);
            long currentTime = item.sendTime;
            //与上一条item相隔超过10分钟，显示时间
            if (currentTime - startTime > 600) {
                ListEntry timeEntry = new ListEntry(VIEW_TYPE_TIME);
                timeEntry.time = currentTime;
                items.add(items.size() - 1, timeEntry);
            }
            ListEntry checkEntry = new ListEntry(VIEW_TYPE_ITEM);
            checkEntry.speakItem = item;
            checkEntry.time = item.sendTime;
            startTime = item.sendTime;

            items.add(items.size() - 1, checkEntry);
        }

        // When the list was empty this count includes the new spacer, matching the insert at
        // position 0 in loadItems.
        return items.size() - oldSize;
    }

    /**
     * The page is read newest first, and each entry is pushed to index 0, so the oldest ends on
     * top. Example: [1000, 900, 200]. 1000 and then 900 are pushed; 900 minus 200 is 700, so
     * header 900 is pushed, then 200, then a closing header 200. The result is [H200, 200, H900,
     * 900, 1000, spacer].
     */
    private int prependItems(ArrayList<SpeakItem> list, int PAGE_DIR) {
        int oldSize = items.size();

        long startTime = 0;

        if (items.isEmpty()) {
            ListEntry emptyEntry = new ListEntry(VIEW_TYPE_SPACE);
            items.add(emptyEntry);
        } else if (PAGE_DIR == -1) {
            startTime = items.get(0).time;
        }

        for (int i = 0; i < list.size(); i++) {
            SpeakItem item = list.get(i);
            NBFLog.d("SpokespersonListAdapter", "speakItem.toString:" + item.toString());
            long currentTime = item.sendTime;
            NBFLog.d("SpokespersonListAdapter", "currentTime:" + currentTime + " startTime:" + startTime);
            //与上一条item相隔超过10分钟，显示时间
            if (i != 0 && startTime != 0 && startTime - currentTime > 600) {
                ListEntry timeEntry = new ListEntry(VIEW_TYPE_TIME);
                timeEntry.time = startTime;
                items.add(0, timeEntry);
            }

            ListEntry checkEntry = new ListEntry(VIEW_TYPE_ITEM);
            checkEntry.speakItem = item;
            checkEntry.time = item.sendTime;
            startTime = item.sendTime;

            items.add(0, checkEntry);
            // The oldest item of every page gets a header, so each page begins with a time row.
            if (i == list.size() - 1) {
                ListEntry timeEntry = new ListEntry(VIEW_TYPE_TIME);
                timeEntry.time = startTime;
                items.add(0, timeEntry);
            }
        }
        return items.size() - oldSize;
    }

    /**
     * Headers store seconds, and bind converts them to milliseconds for formatTime.
     */
    private class TimeViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        TimeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);

        }

        void bind(long time, View.OnTouchListener touchListener) {

            timeView.setText(formatTime(time * 1000));

            // Unlike message rows, a null listener leaves whatever listener a reused view already
            // had.
            if (touchListener != null) {
                itemView.setOnTouchListener(touchListener);
            }
        }
    }

    private class SpacerViewHolder extends RecyclerView.ViewHolder {


        SpacerViewHolder(View spacerView) {
            super(spacerView);
        }
    }

    private class SpeakTextViewHolder extends RecyclerView.ViewHolder {

        AutoSplitTextView contentView;

        SpeakTextViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        void bind(final SpeakItem speakItem, View.OnTouchListener touchListener, final SpeakLongClickListener longClickListener) {
            contentView.setAutoFitText(speakItem.content);
            itemView.setOnTouchListener(touchListener);
            // The listener is replaced on each bind so it reports the item now shown. It passes
            // the view's current text and the speakId, and it returns true to consume the press.
            if (longClickListener != null) {
                contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onSpeakLongClick(v, contentView.getText().toString(), speakItem.speakId);
                        return true;
                    }
                });
            }
        }
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setLongClickListener(SpeakLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface SpeakLongClickListener {
        void onSpeakLongClick(View v, String content, int id);
    }

    /**
     * Takes milliseconds. Past times on the same calendar day give only HH:mm, and the previous
     * two days get a day label before HH:mm. Older past times show month and day, plus the year if
     * it differs from now. Example: now is the 10th at 09:00 and the time is the 9th at 08:05,
     * which gives the yesterday label followed by 08:05.
     */
    @SuppressLint("DefaultLocale")
    private String formatTime(long time) {
        long curTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String targetTime = format.format(new Date(Long.parseLong(String.valueOf(time))));
        String temp;
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTimeInMillis(curTime);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(time);
        if (curTime > time) {
            temp = "";
            //如果是今天
            if (isSameDay(targetCalendar, curCalendar)) {
                temp = "今天";
            }
            // Steps the calendar back one day, then another, then forward two, so the year
            // comparison below uses today again.
            curCalendar.add(Calendar.DATE, -1);
            if (isSameDay(targetCalendar, curCalendar)) {
                temp = "昨天 ";
            }
            curCalendar.add(Calendar.DATE, -1);
            if (isSameDay(targetCalendar, curCalendar)) {
                temp = "前天 ";
            }
            curCalendar.add(Calendar.DATE, 2);
            if (TextUtils.isEmpty(temp)) {
                if (curCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                    temp = String.format("%d月%d日 %s",
                            targetCalendar.get(Calendar.MONTH) + 1, targetCalendar.get(Calendar.DAY_OF_MONTH), targetTime);
                } else {
                    temp = String.format("%d年%d月%d日 %s",
                            targetCalendar.get(Calendar.YEAR),
                            targetCalendar.get(Calendar.MONTH) + 1, targetCalendar.get(Calendar.DAY_OF_MONTH), targetTime);
                }
            } else {
                // The today label is dropped, leaving only the clock time.
                if (temp.equals("今天")) {
                    temp = targetTime;
                } else {
                    temp = temp + targetTime;
                }
            }
        } else {
            // Times not earlier than now always get the date form, never a relative label.
            temp = "";
            if (TextUtils.isEmpty(temp)) {
                if (curCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
                    temp = String.format("%d月%d日 %s",
                            targetCalendar.get(Calendar.MONTH) + 1, targetCalendar.get(Calendar.DAY_OF_MONTH), targetTime);
                } else {
                    temp = String.format("%d年%d月%d日 %s",
                            targetCalendar.get(Calendar.YEAR), targetCalendar.get(Calendar.MONTH) + 1, targetCalendar.get(Calendar.DAY_OF_MONTH), targetTime);
                }
            } else {
                temp = temp + targetTime;
            }
        }
        return temp;
    }

    /**
     * Compares calendar fields rather than elapsed time, so 23:59 and 00:01 of the next day are
     * different days.
     */
    private boolean isSameDay(Calendar target, Calendar compare) {
        return compare.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && compare.get(Calendar.MONTH) == target.get(Calendar.MONTH)
                && compare.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Finds the first message row with this id and treats index 0 like not found. It then checks
     * the neighbours: if the previous row is a header and the next is a header or the spacer, the
     * header has nothing left under it and is removed too. Otherwise only the message goes.
     */
    public void removeItemById(int id) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            ListEntry entry = items.get(i);
            if (entry.type == VIEW_TYPE_ITEM && entry.speakItem.speakId == id) {
                index = i;
                break;
            }
        }
        if (index <= 0) {
            NBFLog.d("SpokespersonListAdapter", "no found id:" + id);
            return;
        } else if (index + 1 > items.size()) {
            NBFLog.d("SpokespersonListAdapter", "index too big index:" + index + " size:" + items.size());
            return;
        }
        ListEntry lastEntry = items.get(index - 1);
        ListEntry nextEntry = items.get(index + 1);
        if (nextEntry.type == VIEW_TYPE_ITEM) {
            items.remove(index);
            notifyItemRemoved(index);
        } else if (nextEntry.type == VIEW_TYPE_SPACE) {
            if (lastEntry.type == VIEW_TYPE_TIME) {
                // Three entries means a header, this message and the spacer, so the whole list
                // including the spacer is emptied.
                if (items.size() == 3) {
                    items.clear();
                    notifyItemRangeRemoved(0, 3);
                    if(allRemovedListener != null){
                        allRemovedListener.onAllRemoved();
                    }
                } else {
                    items.remove(index);
                    // The message is removed first, so the header's index is still valid for the
                    // second removal.
                    items.remove(index - 1);
                    notifyItemRangeRemoved(index - 1,2);
                }
            } else if (lastEntry.type == VIEW_TYPE_ITEM) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        } else if (nextEntry.type == VIEW_TYPE_TIME) {
            if (lastEntry.type == VIEW_TYPE_TIME) {
                items.remove(index);
                items.remove(index - 1);
                notifyItemRangeRemoved(index -1,2);
            } else if (lastEntry.type == VIEW_TYPE_ITEM) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        }
        updateStackMode();
    }

    /**
     * Below 9 entries the rows fill from the top; from 9 on, the layout stacks from the bottom
     * edge.
     */
    private void updateStackMode() {
        if (items.size() < 9) {
            layoutManager.setStackFromEnd(false);
        } else {
            layoutManager.setStackFromEnd(true);
        }
    }

}
