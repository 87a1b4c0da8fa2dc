package com.tencent.nbf.backend;

// Voiceprints for the backend stand-in, playing the speaker that hears the voice:
//  - ModSoundWave: the voiceprint the request names (by id) takes the new name and status, so the next
//    voiceprint list shows them;
//  - AddSoundWave: a collect task for the voice the request names (id, "" for a new voice); a task of that
//    voice still open is answered again (bNewTask false), else a new task is kept, open (status 1);
//  - QuerySoundWaveTask: the speaker has heard the voice, so the task is done (status 0) with its voiceprint,
//    which the user keeps (a new voice gets a numbered name and the speaker that heard it); an unknown task
//    answers ret 1 with a message;
//  - QuerySoundWaveList: the voices kept, and how many the speaker tells apart (VOICES_PER_SPEAKER).

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.robot.ava.protocol.jce.AddSoundWaveRequest;
import com.tencent.nbf.robot.ava.protocol.jce.AddSoundWaveResponse;
import com.tencent.nbf.robot.ava.protocol.jce.ModSoundWaveRequest;
import com.tencent.nbf.robot.ava.protocol.jce.QuerySoundWaveListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.QuerySoundWaveListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.QuerySoundWaveTaskRequest;
import com.tencent.nbf.robot.ava.protocol.jce.QuerySoundWaveTaskResponse;
import com.tencent.nbf.robot.ava.protocol.jce.SoundWaveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class SoundWaves implements BackendStore.Rule {
    /** The speaker's limit: as many voices as the app's voice list allows before the first answer (VoiceListAdapter.maxCount). */
    static final int VOICES_PER_SPEAKER = 5;

    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        if (req instanceof AddSoundWaveRequest) {
            add(store, user, (AddSoundWaveRequest) req, (AddSoundWaveResponse) rsp);
        } else if (req instanceof QuerySoundWaveTaskRequest) {
            query(store, user, (QuerySoundWaveTaskRequest) req, (QuerySoundWaveTaskResponse) rsp);
        } else if (req instanceof QuerySoundWaveListRequest) {
            ((QuerySoundWaveListResponse) rsp).soundwaveMaxNum = VOICES_PER_SPEAKER;
        } else {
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

    private static void add(BackendStore store, String user, AddSoundWaveRequest request, AddSoundWaveResponse response) throws Exception {
        String voice = request.id == null ? "" : request.id;
        response.ret = 0;
        response.msg = "";
        for (JceStruct kept : store.stored(user, QuerySoundWaveTaskResponse.class)) {
            QuerySoundWaveTaskResponse task = (QuerySoundWaveTaskResponse) kept;
            if (task.status == 1 && voice.equals(task.soundWave.id)) {
                response.taskId = task.id;
                response.bNewTask = false;
                return;
            }
        }
        QuerySoundWaveTaskResponse task = new QuerySoundWaveTaskResponse();
        task.id = "task-" + UUID.randomUUID();
        task.status = 1;
        task.soundWave = new SoundWaveInfo();
        task.soundWave.id = voice;
        store.keep(user, "", task);
        response.taskId = task.id;
        response.bNewTask = true;
    }

    private static void query(BackendStore store, String user, QuerySoundWaveTaskRequest request, QuerySoundWaveTaskResponse response) throws Exception {
        QuerySoundWaveTaskResponse task = null;
        for (JceStruct kept : store.stored(user, QuerySoundWaveTaskResponse.class)) {
            if (((QuerySoundWaveTaskResponse) kept).id.equals(request.taskId)) task = (QuerySoundWaveTaskResponse) kept;
        }
        response.id = request.taskId;
        if (task == null) {
            response.ret = 1;
            response.msg = "任务不存在";
            response.status = 2;
            response.soundWave = null;
            return;
        }
        if (task.status == 1) {
            SoundWaveInfo voice = null;
            List<JceStruct> voices = store.stored(user, SoundWaveInfo.class);
            for (JceStruct kept : voices) {
                if (((SoundWaveInfo) kept).id.equals(task.soundWave.id)) voice = (SoundWaveInfo) kept;
            }
            if (voice == null) {
                voice = task.soundWave;
                voice.id = "voice-" + UUID.randomUUID();
                voice.name = "声纹" + (voices.size() + 1);
                voice.voiceList = new ArrayList<>();
                List<JceStruct> boxes = store.stored(user, BoxBasicInfo.class);
                if (!boxes.isEmpty()) {
                    voice.botSN = ((BoxBasicInfo) boxes.get(boxes.size() - 1)).sn;
                    voice.botName = ((BoxBasicInfo) boxes.get(boxes.size() - 1)).name;
                }
                store.keep(user, "", voice);
            }
            voice.lasttime = System.currentTimeMillis() / 1000;
            task.soundWave = voice;
            task.status = 0;
        }
        response.ret = 0;
        response.msg = "";
        response.status = task.status;
        response.soundWave = task.soundWave;
    }
}
