/*
 * Handles push messages: it records each received message id in a per-app SQLite database to
 * detect duplicates, and sends feedback packets for message ids. Ids of the form "type|rest" are
 * typed, and only the newest id of each type stays flagged as last. When state sync finishes, the
 * flagged ids are reported again with the FLG extra and their feedback counts are raised. The
 * table is trimmed to a configured size after each insert.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qq.taf.jce.JceOutputStream;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.SettingsQuerier;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DataPacket;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.ServiceID;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.connection.PlatformConnection;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.ModuleHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.message.protocal.PushMsgFeedback;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.ApplicationData;
import com.tencent.ngg.utils.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageHandler extends ModuleHandler implements
    PlatformConnection.ISDKDataCallback {

  private static final String TAG = "halley-cloud-MessageHandler";

  private static final String cmd_feedback = "feedback";
  private static final String cmd_message = "message";
  private static final int MsgidsMaxLen = 100;

  /**
   * Owned by this handler; its synchronized methods serialize database access on this helper.
   */
  private InnerDB db;

  @Override
  public String serviceid() {
    return ServiceID.ServiceId_Push;
  }

  public MessageHandler() {
    // One database file per app id, so apps sharing the SDK keep separate histories.
    String dbname = "halley_push_msg_" + SDKBaseInfo.getAppId() + ".db";
    db = new InnerDB(SDKBaseInfo.getAppContext(), dbname);
  }

  @Override
  public void onSDKPush(ApplicationData pkg) {

  }

  public void feedback(String msgid){
    List<String> msgs = new ArrayList<String>();
    msgs.add(msgid);
    feedback(msgs,false);
  }

  /**
   * bytype true marks the feedback as the post-sync report of last-by-type ids. Null or empty
   * lists send nothing.
   */
  public void feedback(List<String> msgids,boolean bytype) {
    FileLogger.info(TAG,"feedback msgids:"+msgids+",setFlag:"+bytype);
    if (msgids != null && msgids.size() > 0) {
      try {
        JceOutputStream os = new JceOutputStream();
        PushMsgFeedback protocal = new PushMsgFeedback();
        protocal.msgIdMap = new HashMap<String, Integer>();
        // Duplicate ids collapse to one map key, each with value 0.
        for(String id : msgids){
          protocal.msgIdMap.put(id, 0);
        }
        if(bytype){
          protocal.extra = new HashMap<String, byte[]>();
          protocal.extra.put("FLG", "".getBytes());
        }
        protocal.writeTo(os);

        byte[] bs = os.toByteArray();
        if (!Utils.isEmpty(bs)) {
          // Sent to the push service under the feedback command, with this handler as the data
          // callback.
          PlatformConnection.getInstance().sendSDK(serviceid(), cmd_feedback, bs, null, this);
        }
      } catch (Throwable e) {
        FileLogger.warnThrowable(TAG, e);
      }
    }
  }

  @Override
  public void onSDKRsp(DataPacket.ReqFullPack req, DataPacket.AppRspPacket rsp) {

  }

  /**
   * Returns true when the id was already stored; a new id is inserted as a side effect.
   */
  public boolean onReceiveMsg(String msgid){
    return db.onReceiveMsg(msgid);
  }

  public void onStateSyncFinish(){
    // Runs the query and the send on the SDK handler's thread rather than the caller's.
    SDKBaseInfo.getSDKHandler().post(new Runnable() {
      @Override
      public void run() {
        List<String> msgids = db.getMsgidByType();
        feedback(msgids,true);
      }
    });
  }


  private static final class InnerDB extends SQLiteOpenHelper {
    private static final int DBVersion = 2;
    private static final String TBL_NAME = "halley_push_msg_tbl";
    private static final String C_KEY = "key";
    private static final String C_MSG_ID = "msgid";
    private static final String C_TIMESTAMP = "timestamp";
    private static final String C_MSG_TYPE = "msgtype";
    private static final String C_IS_LAST_BY_TYPE = "lastbytype";
    private static final String C_FEEKBACK_COUNT= "feedbackcount";
    /**
     * key is autoincrement, so ordering by it gives insertion order, which removeRecordIfNeeded
     * relies on.
     */
    private static final String CREATE_TBL = "CREATE TABLE IF NOT EXISTS "
        + TBL_NAME + " (" + C_KEY+ " INTEGER PRIMARY KEY AUTOINCREMENT," + C_MSG_ID
        + " TEXT," + C_TIMESTAMP + " INTEGER," + C_MSG_TYPE
        + " TEXT," + C_IS_LAST_BY_TYPE + " TEXT," + C_FEEKBACK_COUNT + " INTEGER" + ");";

    public InnerDB(Context context,String name) {
      super(context,name, null, DBVersion);
    }

    void print(String s){
    }

    //return true,is duplicate msg;
    public synchronized boolean onReceiveMsg(String msgid){
      // If the lookup query throws, isDup stays false and the id is treated as new.
      boolean isDup = false;
      print("onReceiveMsg start " + msgid);
      try{
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
          cursor = db.query(TBL_NAME, null, C_MSG_ID + "=?", new String[] {msgid }, null, null, null);
          if (cursor != null && cursor.moveToFirst()) {
            if (cursor.getCount() > 0) {
              isDup = true;
            }
          }
        } catch (Throwable e) {
          FileLogger.warnThrowable(TAG, e);
        } finally {
          if (cursor != null) cursor.close();
        }
        if(!isDup){
          String msgtype = "";
          String isLastByType = "N";
          // For "news|42" the index is 4, so the type is "news"; an id starting with "|" or
          // lacking one gets type "" and flag "N".
          int index = msgid.indexOf("|");
          if(index > 0){
            isLastByType = "Y";
            msgtype = msgid.substring(0, index);
            ContentValues values = new ContentValues();
            values.put(C_IS_LAST_BY_TYPE, "N");
            // Clears the Y flag on older rows of the same type before inserting, so at most one
            // row per type is marked last.
            db.update(TBL_NAME, values, C_MSG_TYPE+"=? AND "+C_IS_LAST_BY_TYPE+"=?",
                new String[]{msgtype,"Y"});
          }
          ContentValues values = new ContentValues();
          values.put(C_MSG_ID, msgid);
          values.put(C_TIMESTAMP, System.currentTimeMillis());
          values.put(C_MSG_TYPE, msgtype);
          values.put(C_IS_LAST_BY_TYPE, isLastByType);
          long ret = db.insert(TBL_NAME, null, values);
          FileLogger.info(TAG,"insert record...ret:"+ret +",msgid:"+msgid+",type:"+msgtype);
          // Trimming runs only after a successful insert.
          if(-1!=ret) {
            removeRecordIfNeeded();
          }
        }
      }catch(Throwable e){}
      print("onReceiveMsg end "+msgid);
      return isDup;
    }

    /**
     * Returns last-by-type ids whose stored feedback count is below 5 and raises each count by
     * one, so once a count reaches 5 the id is no longer returned.
     */
    private synchronized List<String> getMsgidByType(){
      print("getMsgidByType start");
      Map<String,Integer> feedbackCount = new HashMap<String, Integer>();
      List<String> msgids = new ArrayList<String>();
      try{
        Cursor c = null;
        SQLiteDatabase db = getWritableDatabase();
        try{
          c = db.query(TBL_NAME, null, C_IS_LAST_BY_TYPE + "=?", new String[] {"Y" }, null, null, null);
          if(c==null) return msgids;
          while(c.moveToNext()){
            String msgid = c.getString(c.getColumnIndex(C_MSG_ID));
            int feedbackcount = c.getInt(c.getColumnIndex(C_FEEKBACK_COUNT));
            if(feedbackcount<5){
              //没有超过最大count的
              feedbackCount.put(msgid, feedbackcount);
              msgids.add(msgid);
            }
          }
        }catch(Throwable e){

        } finally {
          c.close();
        }
      }catch(Throwable e){}
      if(msgids.size()>0){
        try{
          SQLiteDatabase db = getWritableDatabase();
          for(int i=0;i<msgids.size();i++){
            String msgid = msgids.get(i);
            // Every id in msgids was put in feedbackCount in the loop above, so this lookup finds
            // a value.
            int count = feedbackCount.get(msgid);
            ContentValues values = new ContentValues();
            values.put(C_FEEKBACK_COUNT, count+1);
            db.update(TBL_NAME, values, C_MSG_ID+"=?",new String[]{msgid});
          }
        }catch(Throwable e){}
      }
      print("getMsgidByType end");
      return msgids;
    }

    /**
     * Deletes the oldest rows once the table holds more than the configured number of ids.
     */
    private synchronized void removeRecordIfNeeded(){
      List<String>  msgid= new ArrayList<String>();
      SQLiteDatabase db = null;
      Cursor c = null ;
      try{
        // The cap is read from the msgid_cache_num setting.
        int conf = SettingsQuerier.queryInt("msgid_cache_num", 1, 200, 50);
        FileLogger.debug(TAG, "removeRecordIfNeeded...maxMsgidNum:"+conf);
        db = getWritableDatabase();
        try{
          c =db.query(TBL_NAME,new String[]{C_MSG_ID}, null,null, null, null, C_KEY);
          if(null!=c){
            // For example, 53 rows with a cap of 50 give needdel 3.
            int needdel = c.getCount()-conf;
            if(needdel>0){
              if(c.moveToFirst()){
                // With needdel 3 the loop collects rows one, two and three: each moveToNext is
                // followed by a pre-decrement, and collection stops when needdel reaches 0.
                do{
                  msgid.add(c.getString(c.getColumnIndex(C_MSG_ID)));
                }while(c.moveToNext()&&--needdel>0);
              }
            }
          }
        } finally {
          if(c!=null) c.close();
        }
        FileLogger.verbose(TAG,"del size:"+msgid.size());
        if(msgid.size()>0){
          for(String mid : msgid){
            // Deletes by msgid, so every row carrying that id is removed, not only the oldest.
            int ret = db.delete(TBL_NAME, C_MSG_ID+"=?",new String[]{mid});
            FileLogger.warn(TAG,"delete msgid:"+mid+", ret:"+ret);
          }
        }
      }catch(Exception e){
      }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      try {
        db.execSQL(CREATE_TBL);
        FileLogger.info(TAG, "db created.");
      } catch (Exception e) {
        e.printStackTrace();
        FileLogger.warnWithThrowable(TAG, "db create failed.", e);
      }
    }

    /**
     * A non-zero stored version other than DBVersion triggers the same drop and recreate used by
     * onUpgrade and onDowngrade.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
      super.onOpen(db);
      try {
        int version = db.getVersion();
        if (version != 0) {
          if (version < DBVersion) {
            onUpgrade(db, version, DBVersion);
          } else if (version > DBVersion) {
            onDowngrade(db, version, DBVersion);
          }
        }
      } catch (Exception e) {
      }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Drops all stored ids, so duplicate detection starts afresh after a version change.
      try {
        dropTable(db);
        createTable(db);
      } catch (Exception e) {
      }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // No migration is done; the table is dropped and rebuilt empty.
      try {
        dropTable(db);
        createTable(db);
      } catch (Exception e) {
      }
    }

    private void dropTable(SQLiteDatabase db) {
      try {
        String sql = "DROP TABLE IF EXISTS " + TBL_NAME;
        db.execSQL(sql);
      } catch (SQLException e) {
      }
    }

    private void createTable(SQLiteDatabase db) {
      try {
        db.execSQL(CREATE_TBL);
        FileLogger.info(TAG, "db created.");
      } catch (SQLException e) {
        // Rethrown here, then caught by onUpgrade or onDowngrade, which ignore it.
        throw e;
      }
    }
  }

}
