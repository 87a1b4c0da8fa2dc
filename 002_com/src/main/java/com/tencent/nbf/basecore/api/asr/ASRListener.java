package com.tencent.nbf.basecore.api.asr;

/**
 * 调用者需要实现的监听接口
 */
public interface ASRListener {
    /**
     * 错误回调
     * @param errMsg 错误信息
     * @param errCode 错误码
     */
    void handleASRFailed(String errMsg, int errCode);
    /**
     * 成功回调
     * @param errMsg 结果信息
     * @param isLast 是否是一句话的结束
     * @param trans_id trans id
     * @param speech_id speech id
     * @param pcmBuff
     */
    void handleASRSuccessed(String errMsg, boolean isLast, String trans_id, String speech_id, byte[] pcmBuff);

    /**
     * ASR 总超时
     */
    void handleASRTotalTimeOut();

    /**
     * ASR 静音超时
     */
    void handleASRSilentTimeOut();

    /**
     * ASR 录音结束
     */
    void handleASRStopRecord();

    /**
     * Reports the end of text-to-speech rather than recognition. success tells whether it
     * completed, and audioBuff carries the audio.
     */
    void handleTTSFinished(boolean success, byte[] audioBuff);
}
