package com.tencent.nbf.backend;

// ModSoundWave for the backend stand-in: the voiceprint the request names (by id) takes the new name and
// status, so the next voiceprint list shows them.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.ModSoundWaveRequest;
import com.tencent.nbf.robot.ava.protocol.jce.SoundWaveInfo;

class SoundWaves implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) {
        ModSoundWaveRequest request = (ModSoundWaveRequest) req;
        for (JceStruct kept : store.stored(user, SoundWaveInfo.class)) {
            SoundWaveInfo info = (SoundWaveInfo) kept;
            if (info.id != null && info.id.equals(request.id)) {
                info.name = request.name;
                info.status = request.status;
            }
        }
    }
}
