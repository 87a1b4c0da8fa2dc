/*
 * Exposes the sound-wave operations (list, add, delete, query task and modify) plus the open-pay
 * request. Each method builds the matching JCE request, wraps the caller's callback in its own
 * adapter and hands both to NBFNetwork.sendAsyncRequest. Results arrive later through the
 * callback, which the adapter posts to HandlerUtils.getMainHandler(). The class keeps no fields,
 * so every call gets its own request and adapter.
 */
package com.tencent.nbf.robot.ava.voiceprint

import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.network.NBFNetwork
import com.tencent.nbf.robot.ava.protocol.jce.AddSoundWaveRequest
import com.tencent.nbf.robot.ava.protocol.jce.DelSoundWaveRequest
import com.tencent.nbf.robot.ava.protocol.jce.ModSoundWaveRequest
import com.tencent.nbf.robot.ava.protocol.jce.OpenPayWithoutCodeRequest
import com.tencent.nbf.robot.ava.protocol.jce.QuerySoundWaveListRequest
import com.tencent.nbf.robot.ava.protocol.jce.QuerySoundWaveListResponse
import com.tencent.nbf.robot.ava.protocol.jce.QuerySoundWaveTaskRequest
import com.tencent.nbf.robot.ava.protocol.jce.SoundWaveInfo

class SoundWaveApi {

    companion object

    public interface QueryListCallback {
        fun onQuerySuccess(response: QuerySoundWaveListResponse)
        fun onQueryError(code: Int, msg: String?)
    }

    /**
     * This sends a no-argument QuerySoundWaveListRequest; the list and any error come back only
     * through the callback.
     */
    public fun queryList(callback: QueryListCallback) {
        NBFNetwork.sendAsyncRequest(QuerySoundWaveListRequest(), QuerySoundWaveListAdapter(callback))
    }

    public interface AddCallback {
        fun onAddResult(code: Int, msg: String?, taskId: String?, newTask: Boolean)
    }

    /**
     * The name may be null and is placed into the request as given.
     */
    public fun addSoundWave(name: String?, callback: AddCallback) {
        NBFNetwork.sendAsyncRequest(AddSoundWaveRequest(name), AddSoundWaveAdapter(callback))
    }

    public interface DelCallback {
        fun onDelResult(code: Int, msg: String?)
    }

    public fun deleteSoundWave(callback: DelCallback, id: String) {
        NBFNetwork.sendAsyncRequest(DelSoundWaveRequest(id), DelSoundWaveAdapter(callback))
    }

    public interface QueryTaskCallback {
        fun onTaskResult(code: Int, msg: String?, status: Int, soundwave: SoundWaveInfo?)
    }

    public fun querySoundWaveTask(callback: QueryTaskCallback, taskId: String) {
        NBFNetwork.sendAsyncRequest(QuerySoundWaveTaskRequest(taskId), QuerySoundWaveTaskAdapter(callback))
    }

    public interface ModCallback {
        fun onModResult(code: Int, msg: String?)
    }

    /**
     * switch is passed into ModSoundWaveRequest as given, together with id and the possibly null
     * name.
     */
    public fun modifySoundWave(callback: ModCallback, id: String, name: String?, switch: Int) {
        NBFNetwork.sendAsyncRequest(
            ModSoundWaveRequest(id, name, switch),
            ModSoundWaveAdapter(callback)
        )
    }

    public interface OpenPayCallback {
        fun onOpenPayResult(code: Int, msg: String?, url: String?, params: HashMap<String, String>?)
    }

    public fun openPayWithoutCode(callback: OpenPayCallback, pay: Int) {
        // Delegates with type fixed at 1.
        openPayWithoutCodeWithType(callback, pay, 1);
    }

    public fun openPayWithoutCodeWithType(callback: OpenPayCallback, pay: Int, type: Int) {
        // The request carries the uid from NBFAuth.getUserInfo() and the given type.
        NBFNetwork.sendAsyncRequest(OpenPayWithoutCodeRequest(NBFAuth.getUserInfo().uid, type), OpenPayWithoutCodeAdapter(callback))
    }
}
