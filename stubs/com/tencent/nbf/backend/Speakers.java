package com.tencent.nbf.backend;

// The speaker's side of the app's play commands for the backend stand-in. A play command (SendLinkageCommand,
// category 1, a PlayCommandInfo) acts on the user's kept playing state (the MediaInfo that GetPlayerInfo
// answers), and the speaker's answer goes back as its own linkage command (SyncLinkageCommandRequest,
// category 2, reqCmdId naming the app's request) holding the PlayCommandInfo it carried out:
//  - play (2) / pause (3): the state's playType becomes 2 / 3;
//  - next (4) / previous (5): the song after / before the playing one in its list (the user's songs of the
//    same list) plays, its collect mark whether the user has it in their collection (list "", MusicSongs);
//    past either end the command fails with 106 / 105 (no next / no previous song);
//  - play mode (6): the state's playMode becomes the command's;
//  - any other command, or no song playing: errCode 2001 (no content).

import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.AudioPlayInfo;
import com.tencent.ngg.wupdata.jce.LinkageCommandInfo;
import com.tencent.ngg.wupdata.jce.PlayCommandInfo;
import com.tencent.ngg.wupdata.jce.SendLinkageCommandRequest;
import com.tencent.ngg.wupdata.jce.SyncLinkageCommandRequest;
import com.tencent.nbf.robot.ava.protocol.jce.MediaInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class Speakers {
    /** What the user's speaker does on this request; null when it is no play command. */
    static SyncLinkageCommandRequest act(BackendStore store, String user, SendLinkageCommandRequest request, int seq) {
        if (request == null || request.commandCategory != 1 || request.cmdInfo == null || request.cmdInfo.linkageCommandType != 1) return null;
        PlayCommandInfo command = (PlayCommandInfo) JceCodec.decodeStruct(request.cmdInfo.cmdData, PlayCommandInfo.class);
        if (command == null) return null;
        PlayCommandInfo done = new PlayCommandInfo();
        done.controlType = command.controlType;
        done.errCode = 2001;
        synchronized (store) {
            MediaInfo state = state(store, user);
            MusicSongInfo playing = playing(state);
            if (playing != null && (command.controlType == 2 || command.controlType == 3)) {
                state.playType = command.controlType;
                done.errCode = 0;
            } else if (playing != null && command.controlType == 6) {
                state.playMode = command.playInfo.playMode;
                done.errCode = 0;
            } else if (playing != null && (command.controlType == 4 || command.controlType == 5)) {
                List<MusicSongInfo> list = new ArrayList<>();
                int at = -1;
                for (JceStruct kept : store.stored(user, MusicSongInfo.class)) {
                    MusicSongInfo song = (MusicSongInfo) kept;
                    if (!song.dissId.equals(playing.dissId)) continue;
                    if (song.sondId.equals(playing.sondId)) at = list.size();
                    list.add(song);
                }
                int to = command.controlType == 4 ? at + 1 : at - 1;
                if (at < 0 || to < 0 || to >= list.size()) {
                    done.errCode = command.controlType == 4 ? 106 : 105;
                } else {
                    playing = list.get(to);
                    state.content = JceCodec.encodeStruct(playing);
                    state.collect = MusicSongs.has(store, user, playing.sondId, MusicSongs.list(store, user, ""));
                    state.playType = 2;
                    done.errCode = 0;
                }
            }
            if (playing != null) {
                done.playInfo = new AudioPlayInfo();
                done.playInfo.contentType = 1;
                done.playInfo.audioId = playing.sondId;
                done.playInfo.audioListId = playing.dissId;
                done.playInfo.playMode = state.playMode;
            }
        }
        SyncLinkageCommandRequest answer = new SyncLinkageCommandRequest();
        answer.commandCategory = 2;
        answer.reqCmdId = String.valueOf(seq);
        answer.callbackParam = new HashMap<>();
        answer.cmdInfo = new LinkageCommandInfo();
        answer.cmdInfo.linkageCommandType = 1;
        answer.cmdInfo.cmdData = JceCodec.encodeStruct(done);
        return answer;
    }

    /** The user's kept playing state (the MediaInfo that GetPlayerInfo answers); null when none is kept. */
    static MediaInfo state(BackendStore store, String user) {
        List<JceStruct> states = store.stored(user, MediaInfo.class);
        return states.isEmpty() ? null : (MediaInfo) states.get(states.size() - 1);
    }

    /** The song a playing state plays; null when it plays no song. */
    static MusicSongInfo playing(MediaInfo state) {
        return state == null || state.mediaType != 1 || state.content == null ? null
                : (MusicSongInfo) JceCodec.decodeStruct(state.content, MusicSongInfo.class);
    }
}
