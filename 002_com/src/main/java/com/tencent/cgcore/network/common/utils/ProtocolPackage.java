/*
 * Builds outgoing request frames and opens incoming response frames for a JCE-based protocol, and
 * maps between JCE struct classes and numeric command ids. Requests start as a list of structs:
 * packageRequestBody encodes each one and tags it with its command id, and packageRequestData adds
 * a body header, zips bodies over 256 bytes, wraps the result in an NGGRequest and prefixes a
 * binary head. Responses go the other way: unpackageResponse strips the binary head, and
 * handleProtocol decodes each sub-response into the Response class that matches its original
 * request. Command ids, command names and per-package class loaders live in static maps shared by
 * all calls, and getCmdId must see a struct of a foreign package before getCmdName can resolve
 * that package's names.
 */
package com.tencent.cgcore.network.common.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.common.model.ProtocolEnvironment;
import com.tencent.cgcore.network.common.model.ProtocolNetInfo;
import com.tencent.cgcore.network.common.model.ServerBodyBase;
import com.tencent.cgcore.network.net.compress.Compress;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.JceCmd;
import com.tencent.ngg.wupdata.jce.NGGRequest;
import com.tencent.ngg.wupdata.jce.NGGRequestBody;
import com.tencent.ngg.wupdata.jce.NGGRequestBodyBase;
import com.tencent.ngg.wupdata.jce.NGGRequestHeader;
import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.NGGResponseBody;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdRequest;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协议包打包类
 */
public class ProtocolPackage
{
    /**
     * A class name is a command name plus one of these suffixes, so command Foo has classes
     * FooRequest and FooResponse; getCmdId strips the suffix and createJceStructByCmdId appends
     * it.
     */
    public final static String JCE_SUFFIX_NAME_RESQUEST = "Request";
    public final static String JCE_SUFFIX_NAME_RESPONSE = "Response";
    /**
     * Static state that is read each time createBodyHeader runs, so it must be updated before a
     * request is packaged for the header to report the current state.
     */
    public static boolean isForeground; // 是否前台运行
    
    /**
     * Set on every JceOutputStream and JceInputStream in this class, so strings are written and
     * read back as UTF-8.
     */
    public final static String SERVER_ENCODE_UTF8 = "utf-8";
    
    public final static String TAG = "ProtocolPackage";
    
    /**
     * cache (key: cmdid value: request jce name)
     */
    private static Map<Integer, String> cmdIdRequestMapCache = new HashMap<Integer, String>();

    /**
     * cache (key: request name value: cmdid)
     */
    private static Map<String, Integer> requestCmdIdMapCache = new HashMap<String ,Integer>();
    
    /**
     * cache (key: jce package name value: jce ClassLoader)
     */
    private static Map<String ,ClassLoader> jceClassLoaderCached = new HashMap<String, ClassLoader>();

    public static Class mClass;
    
    /**
     * Builds one sub-command per non-null struct, all sharing requestId as cmdRequestId, with each
     * command id worked out from the struct's class name by getCmdId. Null entries are skipped, so
     * a list holding only nulls gives a body with an empty multiCmds; a single unresolvable id
     * (-1) throws away the whole body and returns null.
     */
    private static NGGRequestBody packageRequestBody(int requestId, List<? extends JceStruct> requestList) {
        if(null == requestList || 0 == requestList.size()) {
            Logger2.logError("requestList == null / size = 0");
            return null;
        }
        NGGRequestBody body = new NGGRequestBody();
        
        // 每个请求 加一个NGGSingleCmdRequest
        body.multiCmds = new ArrayList<NGGSingleCmdRequest>();
        
        for (JceStruct a : requestList) {
            if (a == null)
                continue;
            NGGSingleCmdRequest single = new NGGSingleCmdRequest();

            // An encoding failure leaves body null but does not stop the loop; only a failed id
            // lookup does.
            single.body = jceStructToUTF8Byte(a);
            
            int cmdId = getCmdId(a);
            if (cmdId == -1) {
                return null;
            }
            single.cmdId = cmdId;
            single.cmdRequestId = requestId;

            body.multiCmds.add(single);
        }
        return body;
    }

    /**
     * @todo [功能] 列表 单个的打包成NGGRequestBody
     * @param requestId 协议id
     * @param cmdIdList actionId列表
     * @param requestList 请求列表
     * @return jce包
     */
    public static NGGRequestBody packageRequestBody(int requestId, List<Integer> cmdIdList, List<? extends JceStruct> requestList) {
        // Without explicit ids, the ids are worked out from class names by the private overload.
        if (null == cmdIdList || 0 == cmdIdList.size()) {
            Logger2.logWarn("cmdIdList == null / size = 0, exec default packageRequestBody...");
            return packageRequestBody(requestId, requestList);
        }
        
        if (null == requestList || 0 == requestList.size()) {
            Logger2.logError("requestList == null / size = 0");
            return null;
        }

        // Ids and structs are paired by index, so both lists must have the same length; e.g. ids
        // [7, 9] with three structs returns null.
        if (cmdIdList.size() != requestList.size()) {
            Logger2.logError("cmdIdList != requestList, cmdIdList.size = "
                    + cmdIdList.size() + ", requestList.size = " + requestList.size());
            return null;
        }

        NGGRequestBody body = new NGGRequestBody();
        // 每个请求 加一个NGGSingleCmdRequest
        body.multiCmds = new ArrayList<NGGSingleCmdRequest>();
        for (int i = 0; i < requestList.size(); i++) {
            NGGSingleCmdRequest single = new NGGSingleCmdRequest();
            
            JceStruct tmp = requestList.get(i);
            // A struct that is already a sub-command passes through with its own body and cmdId,
            // and cmdIdList[i] is ignored for it.
            if (tmp instanceof NGGSingleCmdRequest) {
            	single.body = ((NGGSingleCmdRequest)tmp).body;
            	single.cmdId = ((NGGSingleCmdRequest)tmp).cmdId;
            } else {
                // Unlike the single-list overload, a null entry is not skipped here: it yields a
                // sub-command with a null body and the id taken from cmdIdList.
                single.body = jceStructToUTF8Byte(tmp);
                single.cmdId = cmdIdList.get(i);
            }
            
            single.cmdRequestId = requestId;

            body.multiCmds.add(single);
        }
        return body;
    }

    /**
     * Fills the common body header sent with every request. Timestamps and the foreground flag are
     * set only when the cached server data rsp is present. External entries come from extraMap,
     * else Global.externalList, else the JceCacheManager copy. Network info comes from
     * ProtocolEnvironment's cached mNet, else from a fresh getNetInfo call.
     */
    public static NGGRequestBodyBase createBodyHeader(ServerBodyBase rsp, Map<String ,byte[]> extraMap) {
        NGGRequestBodyBase bodyHead = new NGGRequestBodyBase();
        
        if(null != rsp) {
        	bodyHead.svrTimestamp = rsp.svrTimestamp;
        	bodyHead.areacode = rsp.areacode;
        	bodyHead.clientTimestamp = System.currentTimeMillis();
        	// 当前页面状态，1：前台，2：后台
        	bodyHead.isForeground = (byte)(isForeground ? 1 : 2);
        	Logger2.logInfoTagged(TAG, "createBodyHeader svrTimestamp =" + bodyHead.svrTimestamp 
        			+ ",areacode =" + bodyHead.areacode + ",clientTimestamp =" + bodyHead.clientTimestamp
        		    + ",isForeground =" + isForeground);
        }
        
        bodyHead.areacode = 0;

        // 扩展头部
        if (extraMap != null) {
        	// An explicit map wins even when it is empty; only null falls through to the shared
        	// copies.
        	bodyHead.externalList = extraMap;
        } else {
        	// 参数为空时 使用静态缓存的数据
            if(Global.externalList != null) {
            	bodyHead.externalList = Global.externalList;
            } else {
        	    bodyHead.externalList = JceCacheManager.getInstance().getExternalList();
            }
        }

        Logger2.logDebug("head.externalList = " + ((null != bodyHead.externalList) ? bodyHead.externalList : "NULL"));

        ProtocolNetInfo info = ProtocolEnvironment.getInstance().getProtocolNetInfo();
        // A cached network description is reused when present; otherwise one is built on the spot.
        if (info != null && info.mNet != null) {
            bodyHead.net = info.mNet;
        } else {
            // 网络参数
            bodyHead.net = ProtocolEnvironment.getInstance().getNetInfo(0, (byte) -1);
        }

        return bodyHead;
    }

    /**
     * @todo [功能] 打包协议
     * @param requestId 协议id
     * @param jceBody 请求的jce结构
     * @param extraMap 扩展头部 一般不需要 可传null
     * @return 协议包
     */
    public static byte[] packageRequestData(int requestId, NGGRequestBody jceBody, Map<String ,byte[]> extraMap) {
        // Returns null when there is no body, when the body cannot be encoded, or when the
        // NGGRequest cannot be encoded.
        if (null == jceBody)
            return null;
        
        // The header is attached here, so any bodyBase the caller set is replaced.
        jceBody.bodyBase = createBodyHeader(JceCacheManager.getInstance().getServerBase(), extraMap);

        byte[] jceData = jceStructToUTF8Byte(jceBody);

        if (null == jceData || 0 == jceData.length) {
            return null;
        }

        // 进行是否压缩
        int iOutSize = jceData.length;
        int bodyDataFlag = 0;
        byte[] outData = jceData;
        // Bodies over 256 encoded bytes go through zipCompress and get bodyDataFlag 1; e.g. 300
        // bytes is compressed and 256 bytes is sent as is. decompressSize below carries the size
        // before compression in both cases.
        if (iOutSize > 256) {
            outData = Compress.zipCompress(jceData);
            if (outData != null) {
                Logger2.logDebug("finish compress, len = " + outData.length
                        + ", original size = " + iOutSize);
            } else {
                outData = jceData;
            }
            bodyDataFlag = 1;
        }

        byte compressVer = 1;
        NGGRequest jceRequest = packageNGGRequest(requestId,
                (byte) bodyDataFlag, compressVer, outData, iOutSize);

        byte[] jceResquestByte = jceStructToUTF8Byte(jceRequest);

        if (null == jceResquestByte) {
            return null;
        }

        byte[] version = getProtocolVersionHead(requestId);

        byte reserve = 0x00;
        byte[] reserveByte = { reserve };

        // The length field counts only the encoded NGGRequest, not the head or the reserve byte.
        byte[] lenPack = CommonUtil
                .intToBytes(jceResquestByte.length);

        // The buffer is sized exactly to the four parts, so array() returns the whole frame with
        // no spare bytes. The put order fixes the layout: head, NGGRequest length, one zero
        // reserve byte, then the encoded NGGRequest.
        ByteBuffer data = ByteBuffer.allocate(version.length + lenPack.length
                + jceResquestByte.length + reserveByte.length);
        data.put(version);
        data.put(lenPack);
        data.put(reserveByte);
        data.put(jceResquestByte);

        return data.array();
    }

    /**
     * @todo [jce协议] 构建NGGRequest
     * @param requestId 协议id
     * @param bodyDataFlag 是否压缩
     * @param compressVer 压缩算法
     * @param body 请求体数据
     * @param decompressSize 经过压缩前的body的长度
     * @return NGGRequest
     */
    public static NGGRequest packageNGGRequest(int requestId, byte bodyDataFlag, int compressVer,
            byte[] body, int decompressSize) {
        // body is stored as given, compressed or not; the header fields tell the receiver how to
        // read it.
        NGGRequest jceReq = new NGGRequest();

        NGGRequestHeader header = createRequestHeader(requestId, bodyDataFlag, compressVer, decompressSize);
        jceReq.header = header;
        jceReq.body = body;

        return jceReq;
    }

    /**
     * @todo [功能] 获取协议头部标志
     * @param requestId 协议id
     * @return 协议头部
     */
    public static byte[] getProtocolVersionHead(int requestId) {
        // The head is three fixed single-byte marks in this order, followed by the bytes of
        // requestId from CommonUtil.intToBytes.
        byte fun = 0x23;
        byte version = 0x01;
        byte handle = 0x06;

        byte[] funBytes = { fun };
        byte[] versionBytes = { version };
        byte[] handleBytes = { handle };
        byte[] requestIdBytes = CommonUtil.intToBytes(requestId);

        // Each arraycopy writes at the running sum of the earlier lengths, so the parts sit back
        // to back with no gaps.
        byte[] head = new byte[funBytes.length + versionBytes.length + handleBytes.length + requestIdBytes.length];
        System.arraycopy(funBytes, 0, head, 0, funBytes.length);
        System.arraycopy(versionBytes, 0, head, funBytes.length, versionBytes.length);
        System.arraycopy(handleBytes, 0, head, funBytes.length + versionBytes.length, handleBytes.length);
        System.arraycopy(requestIdBytes, 0, head, funBytes.length + versionBytes.length + handleBytes.length, requestIdBytes.length);

        return head;
    }

    /**
     * Fills an NGGRequestHeader from the arguments with no checks or conversion.
     */
    public static NGGRequestHeader createRequestHeader(int requestId, byte bodyDataFlag, int compressVer, int decompressSize) {
        NGGRequestHeader requestHeader = new NGGRequestHeader();
        requestHeader.requestId = requestId;
        requestHeader.bodyDataFlag = bodyDataFlag;
        requestHeader.compressVer = compressVer;
        requestHeader.decompressSize = decompressSize;

        return requestHeader;
    }

    /**
     * @todo [功能] 解包协议包
     * @param data 收到 的消息包
     * @return NGGResponse
     */
    public static NGGResponse unpackageResponse(byte[] data) {
        if (null == data || 0 == data.length)
            return null;

        byte bodyLenByte[] = null;
        byte bodyByte[] = null;
        try {
            bodyLenByte = new byte[4];
            // The response head is read at fixed offsets: a 4-byte body length starts at offset 9
            // (1 + 2 + 1 + 1 + 4), and the body starts at offset 14, after the length and one more
            // byte. Input shorter than 13 bytes makes arraycopy throw, and the catch turns that
            // into null.
            System.arraycopy(data, 1 + 2 + 1 + 1 + 4, bodyLenByte, 0, bodyLenByte.length);

            int bodyLen = CommonUtil.bytesToInt(bodyLenByte, 0);
            int bodyOffset = 1 + 2 + 1 + 1 + 4 + 4 + 1;
            // Rejects a length that is negative or runs past the end; e.g. with 20 bytes of data
            // at most 6 body bytes fit, so 6 passes and 7 returns null. Bytes after the body are
            // ignored.
            if (bodyLen < 0 || bodyLen > data.length - bodyOffset) {
                Logger2.logError("unpackageResponse invalid body length = " + bodyLen + ", data length = " + data.length);
                return null;
            }

            bodyByte = new byte[bodyLen];
            System.arraycopy(data, bodyOffset, bodyByte, 0, bodyByte.length);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return (NGGResponse) JceCodec.decodeStruct(bodyByte, NGGResponse.class);
    }

    /**
     * @todo [功能] 解包jce结构体
     * @param namePreFix jce包名
     * @param className 需要解析 的协议cmdId
     * @param data 需要解析 的data
     * @param loader 类加载器
     * @return jceStruct需要解析 成的jce结构
     */
    public static JceStruct unPackageJceStruct(String namePreFix, String className, byte[] data, ClassLoader loader) {
        // className holds a command id in decimal form. createJceStructByCmdId turns it into the
        // matching Response class, which is then filled from data with UTF-8 strings. Returns null
        // on blank arguments, on a class that cannot be created, or on a decode exception.
        Logger2.logDebug("jcePackageName = " + namePreFix + ", cmdId = " + className);
        if (TextUtils.isEmpty(namePreFix) || TextUtils.isEmpty(className) || data == null) {
            return null;
        }
        
        // 通过cmdId创建对象
        JceStruct jceStruct = createJceStructByCmdId(namePreFix, className, JCE_SUFFIX_NAME_RESPONSE, loader);
        
        if (jceStruct != null) {
            try {
                JceInputStream jis = new JceInputStream(data);
                jis.setServerEncoding(SERVER_ENCODE_UTF8);
                jceStruct.readFrom(jis);
                
                return jceStruct;
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.logError("unPackageJceStruct exception happen, msg = " + e.getMessage());
            }
        } else {
            return null;
        }        
        return null;
    }


    /**
     * Mirror of unPackageJceStruct that instantiates the command's Request class instead of its
     * Response class; nulls and failures are handled the same way.
     */
    public static JceStruct unPackageJceRequestStruct(String namePreFix, String className, 
            byte[] data, ClassLoader loader) {
        Logger2.logDebug("jcePackageName = " + namePreFix + ", cmdId = " + className);
        if (TextUtils.isEmpty(namePreFix) || TextUtils.isEmpty(className) || data == null) {
            return null;
        }
        
        // 通过cmdId创建对象
        JceStruct jceStruct = createJceStructByCmdId(namePreFix, className, JCE_SUFFIX_NAME_RESQUEST, loader);
        
        if (jceStruct != null) {
            try {
                JceInputStream jis = new JceInputStream(data);
                jis.setServerEncoding(SERVER_ENCODE_UTF8);
                jceStruct.readFrom(jis);
                
                return jceStruct;
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.logError("unPackageJceStruct exception happen, msg = " + e.getMessage());
            }
        } else {
            return null;
        }        
        return null;
    }

    /**
     * @todo [功能] 通过协议id，创建jce object
     * @param namePreFix 输入参数：jcePackage name
     * @param cmdId 输入参数：需要解析 的协议id
     * @param suffixName 输入参数：命名后缀
     * @param loader 类加载器
     * @return 类加载器创建的对象
     */
    public static JceStruct createJceStructByCmdId(String namePreFix, String cmdId, String suffixName, ClassLoader loader) {
        // Blank arguments give null. cmdId must be a decimal int: Integer.valueOf runs outside the
        // try, so a non-numeric string throws NumberFormatException to the caller.
        if(TextUtils.isEmpty(cmdId) || TextUtils.isEmpty(namePreFix) || TextUtils.isEmpty(suffixName)) return null;
        
        // 获取cmd名
        String classNameRes = getCmdName(Integer.valueOf(cmdId), namePreFix);
        if(TextUtils.isEmpty(classNameRes)) {
            Logger2.logError("error when getCmdName by cmdId[" + cmdId + "], please check pkgName = " + namePreFix);
            return null;
        }
        
        // 组装cmd类名
        classNameRes = classNameRes + suffixName;
        // E.g. prefix a.b, command name Foo and suffix Response give a.b.FooResponse.
        String responseClassName = namePreFix + "." + classNameRes;
        Logger2.logDebug("responseClassName = " + responseClassName);
        
        JceStruct jceStruct = null;
        try {
            Class cmdCls = null;
            // Without a loader, Class.forName uses the loader of this class; with one, the class
            // is loaded and initialized through that loader.
            if (loader == null) {
                cmdCls = Class.forName(responseClassName);
            } else {
                cmdCls = Class.forName(responseClassName, true, loader);
            }
            
            // newInstance needs an accessible no-argument constructor; any failure is printed and
            // null is returned.
            jceStruct = (JceStruct) cmdCls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return jceStruct;
    }

    /**
     * @todo [功能] jcestruct 转utf8的byte
     * @param jceStruct jcestruct
     * @return byte
     */
    public static byte[] jceStructToUTF8Byte(JceStruct jceStruct) {
        // Returns null for null input, or when writeTo throws anything at all, Errors included,
        // since the catch takes Throwable.
        if(null == jceStruct) {
            return null;
        }
        
        JceOutputStream jos = new JceOutputStream();
        jos.setServerEncoding(SERVER_ENCODE_UTF8);
        
        try {
            jceStruct.writeTo(jos);
            
            return jos.toByteArray();
        } catch (Throwable e) {
            e.printStackTrace();
            
            ByteArrayOutputStream traceBuffer = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(traceBuffer));
            try {
                traceBuffer.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * @todo [功能] 获取协议cmd名
     * @param cmdId 协议id
     * @param pkgName jce包名
     * @return cmd名, 找不到时 返回null
     */
    public static String getCmdName(int cmdId, String pkgName) {
        // Resolution order: the cmdId-to-name cache, then the built-in JceCmd enum, then the
        // JceCmd class of pkgName loaded through a cached loader. The cache is keyed by cmdId
        // alone, so pkgName matters only in the third step. Each resolved name is cached, and null
        // means no step found it.
        String cacheCmdName = findRequestNameInCache(cmdId);
        if (!TextUtils.isEmpty(cacheCmdName)) {
        	Logger2.logDebugTagged(TAG, "getCmdId findRequestNameInCache cacheCmdName =" + cacheCmdName);
            return cacheCmdName;
        }
        Logger2.logDebugTagged(TAG, "getCmdName findRequestNameInCache is empty");
        
        JceCmd findCmd = JceCmd.convert(cmdId);
        if (findCmd != null) {
            String requestName = findCmd.toString();
            saveRequestNameToCache(cmdId, requestName);
            return requestName;
        } else {
            if (!TextUtils.isEmpty(pkgName)) {
                // Only getCmdId stores loaders, so this step needs a struct of pkgName to have
                // gone through getCmdId first.
                ClassLoader loader = findJceClassLoaderInCached(pkgName);
                if (loader != null) {
                    Logger2.logDebugTagged(TAG, "findJceClassLoaderInCached ok, jcePkgName = " + pkgName);

                    // make invoke as follows:
                    // findCmd = jceCmdClass.convert(cmdId);
                    // requestName = findCmd.toString();
                    try {
                        Class jceCmdClass = loader.loadClass(pkgName + ".JceCmd");
                        if (jceCmdClass != null) {
                            // Calls the static convert(int) and then toString on its result by
                            // reflection; if convert returns null, the second invoke throws and
                            // the catch leads to null.
                            Method converMethod = jceCmdClass.getMethod("convert", int.class);
                            Object enumElement = converMethod.invoke(null, cmdId);
                            
                            Method toStringMethod = jceCmdClass.getMethod("toString");
                            String requestName = (String)toStringMethod.invoke(enumElement);

                            saveRequestNameToCache(cmdId, requestName);
                            return requestName;
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        Logger2.logError("ClassNotFoundException happened, error = " + e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.logError("Exception happened, error = " + e.getMessage());
                    }
                } else {
                    Logger2.logErrorTagged(TAG, "findJceClassLoaderInCached error, jcePkgName = " + pkgName);
                }
            }
        }
        return null;
    }

    /**
     * 获取cmdId
     * 
     * @param struct
     *            子类jce结构
     * @return [cmdId]输入数据错误Exception时 返回-1
     */
    public static int getCmdId(JceStruct struct) {
        // Returns -1 for null, or when no lookup below resolves the name.
        if (struct == null)
            return -1;
        // 使用类名
        String classNameString = struct.getClass().getSimpleName();
        Logger2.logDebug("classNameString = " + classNameString);
        String findClassName = null;
        // Names ending in Request lose those 7 characters, and any other name loses its last 8,
        // the length of Response; e.g. FooRequest and FooResponse both give Foo. Struct classes
        // are therefore expected to end in one of the two suffixes.
        if (classNameString.endsWith(JCE_SUFFIX_NAME_RESQUEST)) {
            findClassName = classNameString.substring(0,
                    classNameString.length() - JCE_SUFFIX_NAME_RESQUEST.length());
        } else {
            findClassName = classNameString.substring(0,
                    classNameString.length() - JCE_SUFFIX_NAME_RESPONSE.length());
        }
        
        // A hit in the name-to-id cache skips every lookup below.
        int cache_cmdId = findCmdIdInCache(findClassName);
        if (cache_cmdId != -1) {
        	Logger2.logDebugTagged(TAG, "getCmdId findCmdIdInCache cache_cmdId =" + cache_cmdId);
            return cache_cmdId;
        }
        Logger2.logDebugTagged(TAG, "getCmdId findCmdIdInCache is empty");
        
        // The built-in JceCmd enum is tried first, and the id it gives is cached for the next
        // call.
        JceCmd findCmd = JceCmd.convert(findClassName);
        if (findCmd != null) {
            int cmdId = findCmd.value();
            requestCmdIdMapCache.put(findClassName, cmdId); // save memory cache
            saveCmdIdInCache(findClassName, cmdId);
            return cmdId;
        } else {
            // the JceCmd of another jce package is not found here,
            // so it is looked up through the class loader of that package.
            String classPackageName = struct.getClass().getPackage().getName();
            Logger2.logDebug("pkgName = " + classPackageName);
            
            ClassLoader loader = findJceClassLoaderInCached(classPackageName);
            if (loader == null)
            	loader = struct.getClass().getClassLoader();
            
            if (loader != null) {
            	// Storing the loader here is what later lets getCmdName and handleProtocol resolve
            	// names for this package.
            	saveJceClassLoaderToCached(classPackageName, loader);
                
                // make invoke as follows:
                // findCmd = jceCmdClass.convert(findClassName);
                // cmdId = findCmd.value().
                try {
                    int cmdIdInt = -1;
                    Class jceCmdClass = loader.loadClass(classPackageName + ".JceCmd");

                    if (jceCmdClass != null) {
                        // Calls the static convert(String) and then value() by reflection; a null
                        // from convert makes the value call throw, and the catch leads to -1.
                        Method converMethod = jceCmdClass.getMethod("convert", String.class);
                        Object enumElement = converMethod.invoke(null, findClassName);

                        Method valueMethod = jceCmdClass.getMethod("value");
                        cmdIdInt = (Integer)valueMethod.invoke(enumElement);

                        requestCmdIdMapCache.put(findClassName, cmdIdInt);
                        return cmdIdInt;
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Logger2.logError("ClassNotFoundException happened, error = " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.logError("Exception happened, error = " + e.getMessage());
                }
            }
        }
        return -1;
    }

    /**
     * @todo [功能]获取当前jceStruct的包名
     * @param struct jce结构
     * @return [pkgName]输入数据错误Exception时 返回空
     */
    public static String getJcePackageName(JceStruct struct) {
        // Returns an empty string for null, which makes later lookups such as unPackageJceStruct
        // return null.
        if (struct == null)
            return "";
        String classPackageName = struct.getClass().getPackage().getName();
        Logger2.logDebugTagged(TAG, "getJcePackageName classPackageName =" + classPackageName);
        return classPackageName;
    }



    /***************************************** cmdid cache feature ******************************************/

    /** find cmdinfo by className to query cmdid */
    private static int findCmdIdInCache(String className) {
        // find cache obj whether it`s already saved.
        if (requestCmdIdMapCache != null && !requestCmdIdMapCache.isEmpty()) {
			int cmdId = 0;
            // -1 is the miss marker that getCmdId checks for.
            if (requestCmdIdMapCache.containsKey(className)) {
                Logger2.logInfo("[cmdId] hit by requestName = " + className);
                cmdId = requestCmdIdMapCache.get(className);
                return cmdId;
            }
        }
        return -1;
    }
    
    /** save cmdid by className */
    private static void saveCmdIdInCache(String className, int cmdId) {
    	if (requestCmdIdMapCache == null) {
    		requestCmdIdMapCache = new HashMap<String, Integer>();
    	}
    	
        requestCmdIdMapCache.put(className, cmdId);
    }

    
    /***************************************** requestname cache feature ******************************************/

    /** find request name by cmdid */
    private static String findRequestNameInCache(int cmdId) {
        // find cache obj whether it`s already saved.
        if (cmdIdRequestMapCache != null && !cmdIdRequestMapCache.isEmpty()) {
            String requestName;
            if (cmdIdRequestMapCache.containsKey(cmdId)) {
                Logger2.logInfo("[requestName] hit by cmdId = " + cmdId);
                requestName = cmdIdRequestMapCache.get(cmdId);
                
                return requestName;
            }
        }
        
        return null;
    }
    
    /** save request name by cmdid */
    private static void saveRequestNameToCache(int cmdId, String requestName) {
        if (cmdIdRequestMapCache == null) {
        	cmdIdRequestMapCache = new HashMap<Integer, String>();
        }
        
        cmdIdRequestMapCache.put(cmdId, requestName);
    }

    
    /***************************************** jce package classloader cache feature ******************************************/

    private static ClassLoader findJceClassLoaderInCached(String classPkgName) {
        // find cache obj whether it`s already saved.
        if (jceClassLoaderCached != null && !jceClassLoaderCached.isEmpty()) {
            ClassLoader loader;
            // null means no loader has been stored for this package yet.
            if (jceClassLoaderCached.containsKey(classPkgName)) {
                Logger2.logInfo("[ClassLoader] hit by pkgName = " + classPkgName);
                loader = jceClassLoaderCached.get(classPkgName);
                
                return loader;
            }
        }
        
        return null;
    }

    /**
     * A later store for the same package replaces the earlier loader.
     */
    private static void saveJceClassLoaderToCached(String classPkgName, ClassLoader loader) {
        if (jceClassLoaderCached == null) {
            jceClassLoaderCached = new HashMap<String, ClassLoader>();
        }
        
        jceClassLoaderCached.put(classPkgName, loader);
    }

    /**
     * 处理回包 NGGResponseBody
     *
     * @param body 回包
     * @param requestList 请求包
     * @param resultList 回复包
     * @return 返回错误码
     */
    public static int handleProtocol(NGGResponseBody body, List<JceStruct> requestList,
                                     List<Pair<JceStruct, JceStruct>> resultList) {
        // Pairs each successful sub-response with its request and appends the pairs to resultList.
        // Returns 0, or the ret of the last failed sub-response. Map keys come from getCmdId, so
        // of two requests with the same id only the later one is kept, and unresolved requests
        // share key -1. This first pass also caches each request package's loader for the lookups
        // below.
        Map<Integer, JceStruct> cmdMap = new HashMap<Integer, JceStruct>();
        if (null != requestList && !requestList.isEmpty()) {
            for (JceStruct struct : requestList) {
                cmdMap.put(getCmdId(struct), struct);
            }
        }

        int retCode = 0;
        // body and body.multiCmds must be non-null. requestList must be non-null once any
        // sub-response has ret 0, because findJceStructByCmId iterates over it.
        for (NGGSingleCmdResponse nggSingleCmdResponse : body.multiCmds) {
            if (null != nggSingleCmdResponse) {

                if (nggSingleCmdResponse.ret == 0) {
                    // The matching request decides which package the Response class is looked up
                    // in; if no request matches, the package name is empty and decoding yields
                    // null.
                    JceStruct requestOrg = findJceStructByCmId(nggSingleCmdResponse.cmdId, requestList);
                    String jcePkgName = getJcePackageName(requestOrg);
                    ClassLoader loader = findJceClassLoaderInCached(jcePkgName);

                    JceStruct response = unPackageJceStruct(jcePkgName, String.valueOf(nggSingleCmdResponse.cmdId),
                            nggSingleCmdResponse.body, loader);

                    if (null != response) {
                        Pair<JceStruct, JceStruct> pair = new Pair<JceStruct, JceStruct>(cmdMap.get(nggSingleCmdResponse.cmdId), response);
                        resultList.add(pair);
                    } else if (body.multiCmds.size() == 1) { //rsp response empty, fill in request
                        Pair<JceStruct, JceStruct> pair = new Pair<JceStruct, JceStruct>(cmdMap.get(nggSingleCmdResponse.cmdId), null);
                        resultList.add(pair);
                    }

                } else {
                    Logger2.logError("server return NGGSingleCmdResponse.ret = " + nggSingleCmdResponse.ret);
                    // A later failure overwrites an earlier one; e.g. rets 0, 5, 0, 9 return 9,
                    // and the two successes are still paired.
                    retCode = nggSingleCmdResponse.ret;
                }
            }
        }

        return retCode;
    }

    /**
     * 处理回包 NGGResponseBody
     * 
     * @param body 回包
     * @param requestList 请求包
     * @return 回复包列表
     */
    public static List<Pair<JceStruct, JceStruct>> handleProtocol(NGGResponseBody body, List<JceStruct> requestList) {
 
        // Decodes the same way as the overload above, but collects the pairs into a new list and
        // only logs sub-responses with a nonzero ret. Failed commands show up to the caller only
        // as entries missing from the list.
        Map<Integer, JceStruct> cmdMap = new HashMap<Integer, JceStruct>();
        if (null != requestList && !requestList.isEmpty()) {
            for (JceStruct struct : requestList) {
                cmdMap.put(getCmdId(struct), struct);
            }
        }

        List<Pair<JceStruct, JceStruct>> resultList = new ArrayList<Pair<JceStruct, JceStruct>>();
        for (NGGSingleCmdResponse nggSingleCmdResponse : body.multiCmds) {
            if (null != nggSingleCmdResponse) {

                if (nggSingleCmdResponse.ret == 0) {
                    JceStruct requestOrg = findJceStructByCmId(nggSingleCmdResponse.cmdId, requestList);
                    String jcePkgName = getJcePackageName(requestOrg);
                    ClassLoader loader = findJceClassLoaderInCached(jcePkgName);
                    JceStruct response = unPackageJceStruct(jcePkgName, String.valueOf(nggSingleCmdResponse.cmdId),
                    		                                nggSingleCmdResponse.body, loader);
                    
                    if (null != response) {
                        Pair<JceStruct, JceStruct> pair = new Pair<JceStruct, JceStruct>(cmdMap.get(nggSingleCmdResponse.cmdId), response);
                        resultList.add(pair);
                    } else if (body.multiCmds.size() == 1) { //rsp response empty, fill in request
                    	Pair<JceStruct, JceStruct> pair = new Pair<JceStruct, JceStruct>(cmdMap.get(nggSingleCmdResponse.cmdId), null);
                        resultList.add(pair);
                    }

                } else {
                    Logger2.logError("server return NGGSingleCmdResponse.ret = " + nggSingleCmdResponse.ret);
                }
            }
        }

        return resultList;
    }

    /**
     * 查找cmd对应的JceStruct
     * @param cmId cmId
     * @param list Jce列表
     * @return cmId对应的JceStruct
     */
    public static JceStruct findJceStructByCmId(int cmId, List<JceStruct> list) {
        // Linear scan that returns the first request whose getCmdId equals cmId, or null if there
        // is none; list must not be null. Ids are cached after their first lookup, so repeated
        // scans avoid reflection.
        JceStruct result = null;
        for (JceStruct l : list) {
            if (getCmdId(l) == cmId) {
                result = l;
                break;
            }
        }

        return result;
    }
}
