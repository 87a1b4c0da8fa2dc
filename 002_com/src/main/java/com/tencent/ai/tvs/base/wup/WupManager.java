/*
 * Sends WUP requests asynchronously. A RequestBuilder collects request objects and response
 * templates by key, and send wraps them in a BuiltWupMethod. That method fills the outgoing
 * packet, decodes each response key on completion and hands the map to a MapCallback. invoke is
 * the one-request, one-response shortcut that unwraps the map value into a typed ResultCallback.
 * Each request has a 10-second timeout and posts callbacks through UIRunner, and transport
 * failures are also logged through Logger2.ErrorBuilder.
 */
package com.tencent.ai.tvs.base.wup;

import android.util.Log;

import com.qq.jce.wup.UniPacket;
import com.tencent.ai.tvs.base.log.Logger2;

import java.util.HashMap;
import java.util.Map;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupException;

public class WupManager {

  private WupManager() {

  }

  public static WupManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public RequestBuilder request(String servant, String func) {
    return new RequestBuilder(servant, func);
  }

  public <T> void invoke(
      String servant, String func,
      final String requestKey, Object request,
      final String responseKey, final T response,
      final ResultCallback<T> callback) {
    // The response object is the decoding template; the decoded value is cast unchecked to T, so
    // the template's class must match the expected result type.
    request(servant, func).putRequest(requestKey, request).putResponse(responseKey, response)
        .send(new MapCallback() {
          @Override
          public void onSuccess(Map<String, Object> resultMap) {
            if (callback != null) {
              callback.onSuccess((T) resultMap.get(responseKey));
            }
          }

          @Override
          public void onError(int errorCode, String errorMsg) {
            if (callback != null) {
              callback.onError(errorCode, errorMsg);
            }
          }
        });
  }

  /**
   * The holder class is initialized on first getInstance, and the JVM's class initialization makes
   * that creation happen once.
   */
  private static class InstanceHolder {
    private static final WupManager INSTANCE = new WupManager();
  }

  public interface MapCallback {

    void onSuccess(Map<String, Object> resultMap);
    void onError(int code, String message);

  }

  public interface ResultCallback<T> {

    void onSuccess(T result);
    void onError(int code, String message);

  }

  /**
   * send passes these same map instances to BuiltWupMethod, which overwrites response values in
   * place when the reply arrives.
   */
  public static class RequestBuilder {
    private final String servant;
    private final String func;
    private final Map<String, Object> requests;
    private final Map<String, Object> responses;

    private RequestBuilder(String servant, String func) {
      this.servant = servant;
      this.func = func;
      this.requests = new HashMap<>();
      this.responses = new HashMap<>();
    }

    public RequestBuilder putRequest(String key, Object request) {
      requests.put(key, request);
      return this;
    }

    public RequestBuilder putResponse(String key, Object response) {
      responses.put(key, response);
      return this;
    }

    public void send(final MapCallback callback) {
      Log.i("WupManager", "send: mServant = " + servant + ", mFunc = " + func);
      // Logs each outcome and then forwards it; a null callback is allowed and the result is
      // dropped.
      MapCallback internalCallback = new MapCallback() {
        @Override
        public void onSuccess(Map<String, Object> resultMap) {
          Log.i("WupManager", "onSuccess");
          if (callback != null) {
            callback.onSuccess(resultMap);
          }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
          Log.i("WupManager", "onError: code = " + errorCode + ", message = " + errorMsg);
          if (callback != null) {
            callback.onError(errorCode, errorMsg);
          }
        }
      };

      BuiltWupMethod wupMethod = new BuiltWupMethod(servant, func, requests, responses, internalCallback);
      // start can throw synchronously; that error reaches the callback on the calling thread, not
      // through UIRunner.
      try {
        wupMethod.start();
      } catch (WupException e) {
        e.printStackTrace();
        internalCallback.onError(e.getErrorCode(), e.getErrorMsg());
      }
    }
  }

  private static class BuiltWupMethod extends AsyncWupMethod {
    private final Map<String, Object> mRequests;
    private final Map<String, Object> mResponses;
    private final WupManager.MapCallback mCallback;

    private BuiltWupMethod(String servant, String func, Map<String, Object> requests, Map<String, Object> responses, WupManager.MapCallback callback) {
      // Each method gets its own WupOption, so the timeout and runner are never shared between
      // requests.
      super(servant, func, new WupOption());

      mRequests = requests;
      mResponses = responses;
      mCallback = callback;
    }

    @Override
    protected void fillReqUniPacket(UniPacket uniPacket) {
      for (String key : mRequests.keySet()) {
        uniPacket.put(key, mRequests.get(key));
      }
    }

    @Override
    protected void fillFieldsByUniPacket(UniPacket uniPacket) {
      // With UniPacket V3, values are decoded by the class of the stored template object;
      // otherwise the untyped get is used.
      boolean isV3 = mWupOption.isUseUniPacketV3();
      for (String key : mResponses.keySet()) {
        // Putting to a key that already exists is not a structural change to a HashMap, so
        // replacing values during this keySet loop does not throw ConcurrentModificationException.
        mResponses.put(key, isV3 ? uniPacket.getByClass(key, mResponses.get(key)) : uniPacket.get(key));
      }
    }

    @Override
    protected void onFinished() {
      // The callback receives the responses map itself, now holding decoded values in place of the
      // templates.
      mCallback.onSuccess(mResponses);
    }

    @Override
    protected void onError(int code, String message) {
      // Transport failures are logged at INFO level before the caller's callback is told.
      Logger2.newError().setTransportError().setErrCode(code, message).report();
      mCallback.onError(code, message);
    }

    private static class WupOption extends AsyncWupOption {

      private WupOption() {
        super(qrom.component.wup.apiv2.WupOption.WupType.WUP_NORMAL_REQUEST, new UIRunner());
        // Timeout in milliseconds (10 seconds).
        setTimeoutMs(10000);
      }

    }
  }

}
