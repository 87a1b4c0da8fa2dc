package com.tencent.ngg.multipush.event;

/**
 * push event enum
 */
public interface PushEventEnum {

	/**
	 * set event start number time
	 */
	int PUSH_EVENT_START = 1000;
	
	
	// ===================================================================== 
	//                          data
	// =====================================================================
	/**
	 * 开始下载
	 */
	int UI_EVENT_DOWNLOAD_START = PUSH_EVENT_START + 1; //1001
	/**
	 * 下载中
	 */
	int UI_EVENT_DOWNLOAD_DOWNLOADING = PUSH_EVENT_START + 2; //1002
	/**
	 * 下载即将开始
	 */
	int UI_EVENT_DOWNLOAD_DOWNLOADING_START = PUSH_EVENT_START + 3; //1003
	/**
	 * 下载暂停
	 */
	int UI_EVENT_DOWNLOAD_PAUSE = PUSH_EVENT_START + 4; //1004
	/**
	 * 下载成功
	 */
	int UI_EVENT_DOWNLOAD_SUCC = PUSH_EVENT_START + 5; //1005
	/**
	 * 删除下载
	 */
	int UI_EVENT_DOWNLOAD_DELETED = PUSH_EVENT_START + 6; //1006
	/**
	 * 下载完成
	 */
	int UI_EVENT_DOWNLOAD_COMPLETE = PUSH_EVENT_START + 7; //1007
	/**
	 * 下载失败
	 */
	int UI_EVENT_DOWNLOAD_FAIL = PUSH_EVENT_START + 8;	 //1008
	/**
	 * 下载等待中
	 */
	int UI_EVENT_DOWNLOAD_QUEUING = PUSH_EVENT_START + 9;	 //1009

	/**
	 * 插件安装成功
	 */
	int PLUGIN_EVENT_PLUGIN_INSTALL_SUCCESS = PUSH_EVENT_START + 10; //1010
	/**
	 * 插件列表刷新失败
	 */
	int PLUGIN_EVENT_PLUGIN_LIST_UPDATED_FAIL = PUSH_EVENT_START + 11; //1011
	/**
	 * 下载插件失败
	 */
	int PLUGIN_EVENT_PLUGIN_DOWNLOAD_FAIL = PUSH_EVENT_START + 12; //1012
	/**
	 * 安装插件失败
	 */
	int PLUGIN_EVENT_PLUGIN_INSTALL_FAIL = PUSH_EVENT_START + 13; //1013

	
	
	/**
	 * set event end number time
	 */
	int PUSH_EVENT_END = PUSH_EVENT_START + 1000;
}
