/*
 * Caches the user's own question-and-answer play content in one shared PlayContentManager, with
 * one PlayContent per key. Single-round entries are keyed by index and multi-round entries by
 * index plus 1000. Each PlayContent wraps a UGCQAContent: type 0 uses its single-round part and
 * any other type its multi-round part. The setters pad dropped entries with empty-text
 * placeholders so user and bot word counts stay matched. setContent loads server content and
 * normalizes it in a fixed order, and the send, review and publish calls hand the content to the
 * entry's own PlayChangeEngine.
 */
package com.tencent.nbf.robot.ava.customizedplay;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.robot.ava.customizedplay.engine.PlayChangeEngine;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMsgItem;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMultiConversation;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMultiQAContent;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAContent;
import com.tencent.nbf.robot.ava.protocol.jce.UGCSingleQAContent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用户创作内容的缓存
 */
public class PlayContentManager {

    /**
     * Created lazily by getInstance; volatile lets a thread that skips the lock still see a fully
     * built instance.
     */
    private static volatile PlayContentManager instance = null;
    /**
     * Lazily filled cache; entries are created on first lookup and never removed here.
     */
    private SparseArray<PlayContent> contentMap = new SparseArray<>();

    /**
     * Double-checked lazy creation: the outer check skips the lock once the instance exists, and
     * the inner check stops two threads that both passed the first check from each creating one.
     */
    public static PlayContentManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    instance = new PlayContentManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获的单轮创作信息
     */
    public PlayContent getContent(int index) {
        // A missing key gets a fresh, reset PlayContent that is stored before returning, so
        // repeated calls with the same index share one object.
        PlayContent item = contentMap.get(index);
        if (item == null) {
            item = new PlayContent(index);
            contentMap.put(index, item);
        }
        return item;
    }

    /**
     * 获的多轮创作信息
     */
    public PlayContent getMultiContent(int index) {
        //加上偏移量区分多轮和单轮
        PlayContent item = contentMap.get(index+1000);
        // Key and type differ here: getMultiContent(1) stores under key 1001 but builds
        // PlayContent(1), so the content's type is the plain index.
        if (item == null) {
            item = new PlayContent(index);
            contentMap.put(index+1000, item);
        }
        return item;
    }

    /**
     * Editable state for one piece of content; reset, the setters and setContent all write through
     * the shared content object, and robotIds feeds the multi-round padding.
     */
    public static class PlayContent{
        private UGCQAContent content;
        private int type;
        /**
         * Set by the bot-word setters, setContent and multi-round setUserWords, and cleared only
         * by reset.
         */
        private boolean edited = false;
        private PlayChangeEngine requester = new PlayChangeEngine();
        /**
         * Holds two ids for multi-round content: the first robot in the first conversation and the
         * first different one.
         */
        private ArrayList<Integer> robotIds = new ArrayList<>();

        /**
         * Type is written into the wire object as well, so the server copy carries the same
         * single/multi choice.
         */
        public PlayContent(int type){
            this.type = type;
            content = new UGCQAContent();
            content.type = type;
            reset();
        }

        /**
         * Replaces both sub-contents with new empty objects, zeroes status, createTime and index,
         * and clears robotIds and edited; type and requester are kept.
         */
        public void reset(){
            content.singleContent=new UGCSingleQAContent();
            content.multiContent = new UGCMultiQAContent();
            content.status=0;
            content.createTime=0;
            content.index=0;
            robotIds = new ArrayList<>();
            edited = false;
        }

        /**
         * The caller's list is padded in place and then stored as is. Only the non-zero type
         * branch marks the content edited.
         */
        public void setUserWords(ArrayList<UGCMsgItem> userWords) {
            if(type == 0){
                fillMissingUserWords(content.singleContent.userWords,userWords);
                content.singleContent.userWords = userWords;
            }else{
                edited = true;
                NBFLog.d("PlayContentManagerjdoe", "question1:" + userWords.toString());
                fillMissingUserWords(content.multiContent.userWords,userWords);
                NBFLog.d("PlayContentManagerjdoe", "question:" + userWords.toString());
                content.multiContent.userWords = userWords;
            }
        }
        /**
         * 移除用户语音时补全uniqueid相同的空字符串的词，保证  用户词-机器人词个数相同
         *
         * @param oldUserWork 旧对话
         * @param newUserWork 新对话
         */
        private void fillMissingUserWords(ArrayList<UGCMsgItem> oldUserWork, ArrayList<UGCMsgItem> newUserWork) {
            // Appends to newUserWork a placeholder with empty words and the same uniqueId for each
            // old non-zero uniqueId missing from it. For example, old ids 5 and 7 and new id 5
            // give new [5, 7 with ""]. Placeholders go at the end, and items with uniqueId 0 are
            // never carried over.
            if (oldUserWork != null && !oldUserWork.isEmpty()) {
                ArrayList<UGCMsgItem> temp = new ArrayList<>();
                for (UGCMsgItem ugcMsgItem : oldUserWork) {
                    long uniqueId = ugcMsgItem.uniqueId;
                    if(uniqueId!=0){
                        boolean isHas = false;
                        for(UGCMsgItem msgItem:newUserWork){
                            if(uniqueId == msgItem.uniqueId) {
                                isHas = true;
                            }
                        }
                        if(!isHas){
                            UGCMsgItem newItem = new UGCMsgItem();
                            newItem.words = "";
                            newItem.uniqueId = uniqueId;
                            temp.add(newItem);
                        }
                    }
                }
                // Missing entries are collected first and appended after the scan, so the inner
                // loop never sees the placeholders.
                newUserWork.addAll(temp);
            }
        }

        /**
         * Returns the stored list itself, so changes by the caller change the content.
         */
        public ArrayList<UGCMsgItem> getUserWords() {
            if(type == 0){
                return content.singleContent.userWords;
            }else{
                return content.multiContent.userWords;
            }
        }
        public Map<Integer,ArrayList<UGCMsgItem>> getSingleBotWords(){
            return content.singleContent.botWords;
        }
        public ArrayList<UGCMultiConversation> getMultiBotWords(){
            return content.multiContent.botWords;
        }
        public void setSingleBotWords(Map<Integer,ArrayList<UGCMsgItem>> botWords){
            edited = true;
            // Merge must run before the assignment because it reads the current map as the old
            // words.
            mergeSingleBotWords(botWords);
            content.singleContent.botWords = botWords;
        }

        /**
         * 移除机器人对话补全uniqueid相同的空字符串的词，保证  用户词-机器人词个数相同
         */
        private void mergeSingleBotWords(Map<Integer, ArrayList<UGCMsgItem>> newBotWords) {
            // When the old map is non-empty, newBotWords must be non-null, since it is read and
            // written for every old key.
            Map<Integer, ArrayList<UGCMsgItem>> oldBotWords = content.singleContent.botWords;
            if (oldBotWords != null && !oldBotWords.isEmpty()) {
                for(Map.Entry<Integer,ArrayList<UGCMsgItem>> entry:oldBotWords.entrySet()){
                    // A key removed entirely is kept, but its old items have their words blanked
                    // in place. This keeps each key and uniqueId while emptying the text.
                    if(newBotWords.get(entry.getKey())==null){
                        for(UGCMsgItem item:entry.getValue()){
                            item.words = "";
                        }
                        newBotWords.put(entry.getKey(),entry.getValue());
                    }else {
                        // A key still present keeps its new list, padded with empty placeholders
                        // for any uniqueIds it dropped.
                        fillMissingUserWords(entry.getValue(),newBotWords.get(entry.getKey()));
                    }
                }
            }
        }

        /**
         * Unlike the single-round setter, no padding is done here.
         */
        public void setMultiBotWords(ArrayList<UGCMultiConversation> botWords){
            edited = true;
            content.multiContent.botWords = botWords;
        }

        /**
         * The status is reset to 0 before sending. The single-round path goes through addPlay.
         */
        public void sendSingleContent(PlayChangeEngine.PlayChangeListener listener){
            content.status=0;
            requester.addPlay(listener,content);
        }

        /**
         * The multi-round path goes through updatePlay rather than addPlay.
         */
        public void sendMultiContent(PlayChangeEngine.PlayChangeListener listener){
            content.status=0;
            requester.updatePlay(listener,content);
        }

        public int getStatus() {
            return content.status;
        }

        public UGCQAContent getContent() {
            return content;
        }

        /**
         * The order matters: selectRobots fills robotIds before fillAfterItems reads
         * robotIds.get(0) and get(1). Both run only for type 1 with a non-empty first
         * conversation, so robotIds has two entries by then.
         */
        public void setContent(UGCQAContent c){
            content = (UGCQAContent) JceUtils.copyJceObj(c);
            NBFLog.d("PlayContentManager", "editContent:" + content.toString());
            removeEmptyBotWords();
            selectRobots();
            fillAfterItems();
            edited = true;
        }

        /**
         * 相邻两个词属于同一机器人时，在其间插入另一机器人的空字符串词
         */
        private void fillAfterItems() {
            // Only the first multi-round conversation is padded.
            if(type != 1 ||content == null || content.multiContent == null ||
                    content.multiContent.botWords == null || content.multiContent.botWords.isEmpty()) {
                return;
            }

            ArrayList<UGCMsgItem> items = content.multiContent.botWords.get(0).items;
            if (items == null || items.isEmpty()) {
                return;
            }
            int itemId = items.get(0).botId;
            boolean allSame = true;
            for (UGCMsgItem item : items) {
                if (item.botId != itemId) {
                    allSame = false;
                    break;
                }
            }
            // When every item has the same robot, nothing is inserted.
            if(!allSame) {
                ArrayList<UGCMsgItem> fillArrayList =new ArrayList<>();
                for(int i = 0;i<items.size();i++){
                    UGCMsgItem item = items.get(i);
                    fillArrayList.add(item);
                    if(i+1<items.size()){
                        int nextItemId = items.get(i+1).botId;
                        // Between two consecutive turns of one robot, an empty turn for the other
                        // robot is inserted with the same uniqueId. With robotIds [7, 9], bots 7,
                        // 7, 9 become 7, 9 (""), 7, 9.
                        if(nextItemId == item.botId){
                            UGCMsgItem newItem = new UGCMsgItem();
                            newItem.words="";
                            newItem.uniqueId = item.uniqueId;
                            newItem.botId = item.botId == robotIds.get(0)?robotIds.get(1):robotIds.get(0);
                            fillArrayList.add( newItem);
                        }
                    }
                }
                NBFLog.d("PlayContentManager", "fillAfterArrayList:" + fillArrayList.toString());
                content.multiContent.botWords.get(0).items =fillArrayList;
            }
        }

        /**
         * 去除单轮中全为空字符串的机器人词
         */
        private void removeEmptyBotWords() {
            // Only type 0 content is filtered here.
            if(type != 0|| content == null ||content.singleContent==null||
                    content.singleContent.botWords == null || content.singleContent.botWords.isEmpty()) {
                return;
            }
            // Keys are gathered first and removed after the loop, because removing from the map
            // while iterating its entry set would break the iteration.
            ArrayList<Integer> remove = new ArrayList<>();
            for(Map.Entry<Integer,ArrayList<UGCMsgItem>> entry:content.singleContent.botWords.entrySet()) {
                if(isAllWordsEmpty(entry.getValue())){
                    remove.add(entry.getKey());
                }
            }
            NBFLog.d("PlayContentManager","remove:"+remove.toString());
            for(int n:remove){
                content.singleContent.botWords.remove(n);
            }
        }

        /**
         * 是否全是空字符串的词
         */
        private boolean isAllWordsEmpty(ArrayList<UGCMsgItem> arrayList) {
            // A null or empty list counts as empty, so its key is removed too. TextUtils.isEmpty
            // treats both null and "" words as empty.
            if (arrayList == null || arrayList.isEmpty()) {
                return true;
            }
            for (UGCMsgItem item : arrayList) {
                if (!TextUtils.isEmpty(item.words)) {
                    return false;
                }
            }
            return true;
        }

        public int getIndex() {
            return content.index;
        }

        public boolean isEdited() {
            return edited;
        }

        /**
         * 发布文章
         */
        public void publishContent(PlayChangeEngine.PlayChangeListener listener){
            // A null content sends nothing and never calls the listener.
            if(content != null){
                // Status 3 is set on the object that is sent, not on the cached content. The
                // cached status only becomes 3 in the success callback, so a failure leaves it
                // unchanged.
                UGCQAContent publisContent = (UGCQAContent) JceUtils.copyJceObj(content);
                publisContent.status = 3;
                requester.updatePlay(new PlayChangeEngine.PlayChangeListener() {
                    @Override
                    public void onChangeSucceeded(String msg) {
                        content.status = 3;
                        listener.onChangeSucceeded(msg);
                    }

                    @Override
                    public void onChangeFailed(int errorCode, String msg) {
                        listener.onChangeFailed(errorCode,msg);
                    }
                },publisContent);
            }
        }

        /**
         * 送审文章
         */
        public void reviewContent(PlayChangeEngine.PlayChangeListener listener){
            // Same flow as publishContent but with status 2. A null content does nothing and the
            // listener is never called.
            if(content != null){
                UGCQAContent reviewContent = (UGCQAContent) JceUtils.copyJceObj(content);
                reviewContent.status = 2;
                requester.updatePlay(new PlayChangeEngine.PlayChangeListener() {
                    @Override
                    public void onChangeSucceeded(String msg) {
                        content.status = 2;
                        listener.onChangeSucceeded(msg);
                    }

                    @Override
                    public void onChangeFailed(int errorCode, String msg) {
                        listener.onChangeFailed(errorCode,msg);
                    }
                },reviewContent);
            }
        }

        public ArrayList<Integer> getRobotIds() {
            return robotIds;
        }
        /**
         * The first conversation's items are remapped before the new list is stored. robotIds is
         * replaced even when the remap is skipped.
         */
        public void setRobotIds(ArrayList<Integer> ids){
            changeBotIds(ids);
            robotIds = ids;
        }

        /**
         * 修改多轮的机器人id
         */
        private void changeBotIds(ArrayList<Integer> selectRobotIds) {
            // The remap needs exactly two ids, type 1 content and a non-empty first conversation.
            // Otherwise the items are left unchanged.
            if(selectRobotIds==null||selectRobotIds.size()!=2||type!=1
                    ||content==null||content.multiContent==null||
                    content.multiContent.botWords == null || content.multiContent.botWords.isEmpty()) {
                return;
            }
            ArrayList<UGCMsgItem> msgItems = content.multiContent.botWords.get(0).items;
            if (msgItems == null || msgItems.isEmpty()) {
                return;
            }
            int itemId = msgItems.get(0).botId;
            boolean allSame = true;
            for (UGCMsgItem item : msgItems) {
                if (itemId != item.botId) {
                    allSame = false;
                }
            }

            // With two robots present, the first robot seen maps to the first selected id and the
            // first different robot maps to the second. For example, bots 7, 9, 7 with selection
            // [3, 4] become 3, 4, 3, and any third robot id is left as it was. Each item is tested
            // against its botId before that item changes, so it is reassigned at most once.
            if(!allSame) {
                ArrayList<Integer> oldIds = new ArrayList<>();
                int oldId = 0;
                int newId = 0;
                for(UGCMsgItem item :msgItems){
                    // A botId of 0 counts as not yet found, so the first non-zero id becomes
                    // oldId.
                    if(oldId == 0) {oldId = item.botId;}
                    if(item.botId!=oldId){
                        newId = item.botId;
                        break;
                    }
                }
                oldIds.add(oldId);
                oldIds.add(newId);
                for(UGCMsgItem item:msgItems){
                    if(item.botId == oldIds.get(0)){
                        item.botId = selectRobotIds.get(0);
                    }else if(item.botId == oldIds.get(1)){
                        item.botId = selectRobotIds.get(1);
                    }
                }
            } else {
                // With only one robot present, turns alternate by position: even positions get the
                // first selected id and odd positions the second. For example, 7, 7, 7 with [3, 4]
                // becomes 3, 4, 3.
                for (int i=0;i<msgItems.size();i++) {
                    UGCMsgItem item = msgItems.get(i);
                    if(i%2==0){
                        item.botId = selectRobotIds.get(0);
                    }else {
                        item.botId = selectRobotIds.get(1);
                    }
                }
            }
            NBFLog.d("PlayContentManager", "changeMultiData:" + msgItems.toString());
        }

        /**
         * 取出多轮对话中两个机器人的id
         */
        private void selectRobots() {
            // Only type 1 changes robotIds; type 0 keeps its current list and only logs an empty
            // one.
            ArrayList<Integer> irids = new ArrayList<>();
            if(type==1) {
                if(content==null||content.multiContent==null||
                        content.multiContent.botWords == null || content.multiContent.botWords.isEmpty()) {
                    return;
                }
                ArrayList<UGCMsgItem> items = content.multiContent.botWords.get(0).items;
                if (items == null || items.isEmpty()) {
                    return;
                }
                int firstId = 0;
                int secondId = 0;
                for(UGCMsgItem item :items){
                    // The first non-zero botId fills both slots, so if every item has the same
                    // robot the result is two equal ids, for example 7, 7 gives [7, 7].
                    if(firstId == 0) {
                        firstId = item.botId;
                        secondId = item.botId;
                    }
                    // The first different id replaces the second slot and ends the scan, so bots
                    // 7, 7, 9, 5 give [7, 9].
                    if(item.botId!=firstId){
                        secondId = item.botId;
                        break;
                    }
                }
                irids.add(firstId);
                irids.add(secondId);

                robotIds = irids;
            }
            NBFLog.d("PlayContentManager","selectRobot:"+irids.toString());
        }
    }


}
