/*
 * Keeps the response header, push response header, auth ticket and external request data in memory
 * and mirrors each to a file through JceCache; report item lists are stored only in files. init
 * posts a reload of those four values from disk onto the default handler. The getters then serve
 * memory, and the auth ticket, header and server base fall back to a disk read when empty. All
 * cached values except the time offset are static fields, shared by the one instance from
 * getInstance and used without locking. Server fields from responses collect in a ServerBodyBase
 * and reach disk only through updateResponseHeaderData.
 */
package com.tencent.cgcore.network.common.jceCache;

import android.text.TextUtils;

import com.tencent.cgcore.network.common.model.PushResponseHeader;
import com.tencent.cgcore.network.common.model.ResponseHeader;
import com.tencent.cgcore.network.common.model.ServerBodyBase;
import com.tencent.cgcore.network.common.utils.HandlerUtils;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.StatReportItem;
import com.tencent.ngg.wupdata.jce.Ticket;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.util.List;
import java.util.Map;

/**
 * JCE持久化管理类 内存缓存 + 持久化缓存
 */
public class JceCacheManager {

	public static final String NETWORK_RESPONSE_HEADER_PATH = "network_response_header_path";
	public static final String NETWORK_AUTH_RESPONSE_HEADER_PATH = "network_auth_response_header_path";
	public static final String NETWORK_PUSH_RESPONSE_HEADER_PATH = "network_push_response_header_path";
	public static final String NETWORK_REQUEST_BODY_BASE_EXTERNAL_PATH="network_request_body_base_external_path";
	public static final String NETWORK_REPORT_DATA_SENDING_PATH_PREFIX ="network_report_data_sending_path_prefix";
	public static final String NETWORK_REPORT_DATA_FAIL_PATH = "network_report_data_fail_path";
	
	
	private static String TAG = "JceCacheManager";
	
	/**
	 * Built lazily under a class lock with a second null check, so concurrent first calls create
	 * only one instance.
	 */
	private static JceCacheManager instance;
	
	private static Ticket sAuthTicket;//用于鉴权
	private static ResponseHeader header;
	private static PushResponseHeader sPushResponseHeader;
	private static Map<String, byte[]> sExternalList;//用于请求时携带外部数据
	private static ServerBodyBase serverBodyBase;
	private long mServerTimeOffset = 0;
	
	private JceCacheManager() {

	}
	
	public void init(){
		// The reads run later on the handler's thread, so getters called right after init may
		// still see null.
		HandlerUtils.getDefaultHandler().post(new Runnable() {
			@Override
			public void run() {
				readResponseHeaderData();
				readPushResponseHeaderData();
				readAuthTicket();
				readExternalList();
			}
		});
	}

	public static JceCacheManager getInstance() {
		if (instance == null) {
			synchronized (JceCacheManager.class) {
				if (instance == null) {
					instance = new JceCacheManager();
				}
			}
		}
		return instance;
	}

	/** 持久化缓存数据 */
	public boolean saveResponseHeaderData(ResponseHeader header) {
		Logger2.logDebugTagged(TAG, "[start] saveResponseHeaderData invoked");
		if (header == null)
			return false;
		// The field is set only after writeJce2Cache reports success; on the main thread that
		// happens as soon as the write is queued.
		if (JceCache.writeJce2Cache(NETWORK_RESPONSE_HEADER_PATH, header)) {
			this.header = header;
			Logger2.logDebugTagged(TAG, "[end] saveResponseHeaderData success");
			return true;
		}
		return false;
	}

	private void readResponseHeaderData() {
		this.header = (ResponseHeader) JceCache.readJceFromCache(
				NETWORK_RESPONSE_HEADER_PATH, ResponseHeader.class);
	}

	public boolean saveAuthTicket(Ticket ticket) {
		Logger2.logDebugTagged(TAG, "[start] saveAuthTicket invoked, ticket = " + (ticket != null ? ticket.type : "NULL"));

		// Memory takes the new ticket before the write, so it changes even when the write returns
		// false, as it does for a null ticket.
		this.sAuthTicket = ticket;
		if (JceCache.writeJce2Cache(NETWORK_AUTH_RESPONSE_HEADER_PATH, ticket)) {
			Logger2.logDebugTagged(TAG, "[end] saveAuthTicket success");
			return true;
		}
		return false;
	}

	/**
	 * Memory and file are cleared together, so a later getAuthTicket does not read the old ticket
	 * back from disk.
	 */
	public void clearAuthTicket() {
		Logger2.logDebug("clearAuthTicket invoked");
		this.sAuthTicket = null;
		JceCache.clearCache(NETWORK_AUTH_RESPONSE_HEADER_PATH);
	}

	private void readAuthTicket() {
		this.sAuthTicket = (Ticket) JceCache.readJceFromCache(
				NETWORK_AUTH_RESPONSE_HEADER_PATH, Ticket.class);
	}

	public Ticket getAuthTicket() {
		// A null field triggers a disk read on the caller's thread on each call until a ticket is
		// found.
		if (sAuthTicket == null) {
			readAuthTicket();
		}
		return sAuthTicket;
	}
	//外部注册list
	public void saveExternalList(Map<String,byte[]> externalList){
		Logger2.logDebug("saveExternalList invoked, externalList = " + externalList);
		if(externalList == null){
			clearExternalList();
			return;
		}
		sExternalList = externalList;
		// Written with FileUtil.writeObj2File rather than JCE encoding, to the files-directory
		// path that getPath picks for this name.
		FileUtil.writeObj2File(sExternalList,
				JceCache.getPath(NETWORK_REQUEST_BODY_BASE_EXTERNAL_PATH));
	}
	public void readExternalList(){
		Object obj = FileUtil.readObjFromFile(JceCache.getPath(NETWORK_REQUEST_BODY_BASE_EXTERNAL_PATH));
		if(obj == null){
			Logger2.logDebug("readExternalList is null");
			sExternalList = null;
			return;
		}
		Logger2.logDebug("readExternalList finish");
		// Unchecked cast: whatever object the file holds is taken as the map saved by
		// saveExternalList.
		sExternalList = (Map<String,byte[]>)obj;
	}
	
	public Map<String,byte[]> getExternalList(){
		return sExternalList;
	}
	
	private void clearExternalList(){
		Logger2.logDebug("clearExternalList invoked");
		// Memory is cleared at once, but the file delete runs later on the handler, so a
		// readExternalList in between can load the old map back.
		this.sExternalList = null;
		HandlerUtils.getDefaultHandler().post(new Runnable() {
		@Override
		public void run() {
				FileUtil.deleteFile(JceCache.getPath(NETWORK_REQUEST_BODY_BASE_EXTERNAL_PATH));
			}
		});
	}
	

	public boolean savePushResponseHeaderData(PushResponseHeader pushResponseHeader) {
		Logger2.logDebugTagged(TAG, "[start] savePushResponseHeaderData invoked");
		if (pushResponseHeader == null)
			return false;
		if (JceCache.writeJce2Cache(NETWORK_PUSH_RESPONSE_HEADER_PATH,
				pushResponseHeader)) {
			Logger2.logDebugTagged(TAG, "[end] savePushResponseHeaderData success");
			sPushResponseHeader = pushResponseHeader;
			return true;
		}
		return false;
	}

	public void readPushResponseHeaderData() {
		this.sPushResponseHeader = (PushResponseHeader) JceCache.readJceFromCache(
				NETWORK_PUSH_RESPONSE_HEADER_PATH, PushResponseHeader.class);
	}

	public ResponseHeader getHeader(){
		return header;
	}

	public ServerBodyBase getServerBase(){
		// Built once from the response header, which is read from disk if memory is empty; with no
		// header it stays null and the next call tries again. Once built, it no longer follows
		// header changes, only the save setters below.
		if(serverBodyBase == null){
			if(header == null)
				readResponseHeaderData();
			if(header != null){
				serverBodyBase = new ServerBodyBase();
				serverBodyBase.areacode = header.areacode;
				serverBodyBase.svrTimestamp = header.svrTimestamp;
				serverBodyBase.deviceId = header.deviceId;
				Logger2.logInfoTagged(TAG, "ProtocolServiceImpl areacode =" + serverBodyBase.areacode 
						+ ",svrTimestamp=" + serverBodyBase.svrTimestamp 
						+",deviceId=" +serverBodyBase.deviceId);
			}
		}
		
		return serverBodyBase;
	}
	
	public String getDeviceId(){
		// The server base takes priority over the header, so an id set by saveDeviceId wins over
		// the stored header.
		if(serverBodyBase != null){
			return serverBodyBase.deviceId;
		}
		
		if(header == null)
			readResponseHeaderData();
		if(header != null){
			return header.deviceId;
		}
		return null;
	}
	
	public void saveSvrTimestamp(long timestamp){
		
		if(serverBodyBase == null)  { serverBodyBase = new ServerBodyBase(); }
		if(serverBodyBase.svrTimestamp != timestamp) { Logger2.logInfoTagged(TAG, "svrTimestamp change"); serverBodyBase.svrTimestamp = timestamp; }
		// The timestamp is in seconds and the offset in milliseconds: a server time of 1000 s with
		// a local clock of 999000 ms gives an offset of 1000 ms.
		setServerTimeOffset(timestamp * 1000 - System.currentTimeMillis());
	}

	private void setServerTimeOffset(long offset) {
		
		mServerTimeOffset = offset;
	}
	
	public long getServerTimeOffset() {
		
		return mServerTimeOffset;
	}
	
	public void saveAreacode(long areacode){
		if(serverBodyBase == null){ serverBodyBase = new ServerBodyBase();}
		if(serverBodyBase.areacode != areacode){Logger2.logInfoTagged(TAG, "areacode change");  serverBodyBase.areacode = areacode;}
	}
	
	public void saveDeviceId(String deviceId){
		if(serverBodyBase == null){ serverBodyBase = new ServerBodyBase();}
		if(!TextUtils.equals(serverBodyBase.deviceId, deviceId)){ Logger2.logInfoTagged(TAG, "deviceId change"); serverBodyBase.deviceId = deviceId; }
	}
	
	/**
	 * Changes only the in-memory server base; nothing is written until updateResponseHeaderData.
	 */
	public void saveResponseHeaderData(String deviceId, long areacode, long timestamp) {
		Logger2.logInfoTagged(TAG, "saveResponseHeaderData deviceId =" + deviceId + ",areacode ="+areacode + ",svrTimestamp =" + timestamp);
		saveDeviceId(deviceId);
		saveAreacode(areacode);
		saveSvrTimestamp(timestamp);
	}
	
	public void updateResponseHeaderData() {
		// With no server base nothing is saved; otherwise its three fields are copied into a fresh
		// header and persisted, which also replaces the cached header.
		if(serverBodyBase != null){
			ResponseHeader h = new ResponseHeader();
			h.areacode = serverBodyBase.areacode;
			h.svrTimestamp = serverBodyBase.svrTimestamp;
			h.deviceId = serverBodyBase.deviceId;
			saveResponseHeaderData(h);
		}
	}

	public PushResponseHeader getPushHeader(){
		return sPushResponseHeader;
	}
	
	////// 上报部分
	
	//返回 sending路径
	public  String saveReportSendingData(List<StatReportItem> sendDataList){
		Logger2.logDebugTagged(TAG,"saveReportSendingData -----------------------");
		if(sendDataList == null)
			return null;
		// nanoTime gives each batch its own file. The returned value is the logical name that
		// JceCache maps to a path, and on the main thread it is returned before the write
		// finishes.
		String path = NETWORK_REPORT_DATA_SENDING_PATH_PREFIX +"_"+System.nanoTime();
		if(JceCache.writeList2Cache(path, sendDataList))
			return path;
		return null;
	}

	public String saveReportFailData(List<StatReportItem> reportList){
		Logger2.logDebugTagged(TAG,"saveReportFailData -----------------------");
		if(reportList == null)
			return null;
		// The fail list always uses one name, so each call overwrites the previous failed batch.
		if(JceCache.writeList2Cache(NETWORK_REPORT_DATA_FAIL_PATH, reportList))
			return NETWORK_REPORT_DATA_FAIL_PATH;
		return null;
	}
	
	//读流程失败统计数据
	public List<StatReportItem> readReportFailData(){
		return (List<StatReportItem>)JceCache.readListFromCache(
				NETWORK_REPORT_DATA_FAIL_PATH, StatReportItem.class);
	}
}
