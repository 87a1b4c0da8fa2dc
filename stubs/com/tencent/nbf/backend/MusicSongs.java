package com.tencent.nbf.backend;

// The songs of the user's music lists for the backend stand-in: a list request answers with the songs
// kept for that list (all of them, one page); the player's list is the list of the song it names (the
// playing song's own list when it names that one); a collect (oper 0) adds each named song not yet in the
// named list to it, an uncollect (oper 1) takes it out of that list only (a song may be in several lists).
// List id "" (the player's) names the user's collection on the speaker, the list marked boxDiss that the
// music pages show first; the kept player state's collect mark follows for the song it plays;
// the user's lists give each list's song count from the songs kept for it.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.CollocetMusicOperRequest;
import com.tencent.nbf.robot.ava.protocol.jce.DissSongInfo;
import com.tencent.nbf.robot.ava.protocol.jce.GetMuiscDissListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetMusicSongListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetMusicSongListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetPlayerListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetPlayerListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.MediaInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicDissInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfoList;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;

import java.util.ArrayList;
import java.util.List;

class MusicSongs implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        if (rsp instanceof GetMuiscDissListResponse) {
            // the lists are read from the user's and everyone's (""), so are their songs
            List<JceStruct> songs = store.stored(user, MusicSongInfo.class);
            if (!user.isEmpty()) songs.addAll(store.stored("", MusicSongInfo.class));
            for (MusicDissInfo diss : ((GetMuiscDissListResponse) rsp).dissList) {
                diss.songNum = songs.stream().filter(song -> ((MusicSongInfo) song).dissId.equals(diss.dissId)).count();
            }
            return;
        }
        if (req instanceof GetMusicSongListRequest) {
            GetMusicSongListResponse list = (GetMusicSongListResponse) rsp;
            list.songList = new ArrayList<>();
            for (JceStruct kept : store.stored(user, MusicSongInfo.class)) {
                MusicSongInfo song = (MusicSongInfo) kept;
                if (song.dissId.equals(((GetMusicSongListRequest) req).dissId)) list.songList.add(song);
            }
            list.isEnd = true;
            return;
        }
        if (req instanceof GetPlayerListRequest) {
            GetPlayerListRequest ask = (GetPlayerListRequest) req;
            GetPlayerListResponse list = (GetPlayerListResponse) rsp;
            list.mediaType = ask.mediaType;
            list.isEnd = true;
            if (ask.mediaType != 1) return;
            String dissId = null;
            for (JceStruct kept : store.stored(user, MusicSongInfo.class)) {
                if (((MusicSongInfo) kept).sondId.equals(ask.mediaId)) dissId = ((MusicSongInfo) kept).dissId;
            }
            MusicSongInfo playing = Speakers.playing(Speakers.state(store, user));
            if (playing != null && playing.sondId.equals(ask.mediaId)) dissId = playing.dissId;
            MusicSongInfoList songs = new MusicSongInfoList();
            songs.songList = new ArrayList<>();
            for (JceStruct kept : store.stored(user, MusicSongInfo.class)) {
                if (((MusicSongInfo) kept).dissId.equals(dissId)) songs.songList.add((MusicSongInfo) kept);
            }
            list.mediaList = BackendServer.encode(songs);
            return;
        }
        CollocetMusicOperRequest oper = (CollocetMusicOperRequest) req;
        if (oper.dissSongList == null) return;
        MediaInfo state = Speakers.state(store, user);
        MusicSongInfo playing = Speakers.playing(state);
        String collection = list(store, user, "");
        for (DissSongInfo diss : oper.dissSongList) {
            if (diss.songIdList == null) continue;
            String dissId = list(store, user, diss.dissId);
            for (String songId : diss.songIdList) {
                if (playing != null && songId.equals(playing.sondId) && dissId.equals(collection)) state.collect = oper.oper == 0;
                if (oper.oper == 1) {
                    store.dropIf(user, MusicSongInfo.class, kept -> in(kept, songId, dissId));
                } else if (!has(store, user, songId, dissId)) {
                    MusicSongInfo song = playing != null && songId.equals(playing.sondId) ? playing : new MusicSongInfo();
                    song.sondId = songId;
                    song.dissId = dissId;
                    store.add(user, "", song);
                }
            }
        }
    }

    /** The list a request names: "" is the user's collection on the speaker (their boxDiss list) when they have one. */
    static String list(BackendStore store, String user, String dissId) {
        if (!dissId.isEmpty()) return dissId;
        List<JceStruct> lists = store.stored(user, MusicDissInfo.class);
        if (!user.isEmpty()) lists.addAll(store.stored("", MusicDissInfo.class));
        for (JceStruct kept : lists) if (((MusicDissInfo) kept).boxDiss) return ((MusicDissInfo) kept).dissId;
        return dissId;
    }

    /** Whether the user keeps this song in this list. */
    static boolean has(BackendStore store, String user, String songId, String dissId) {
        return store.stored(user, MusicSongInfo.class).stream().anyMatch(kept -> in(kept, songId, dissId));
    }

    /** Whether a kept song is this song of this list. */
    static boolean in(JceStruct kept, String songId, String dissId) {
        return ((MusicSongInfo) kept).sondId.equals(songId) && ((MusicSongInfo) kept).dissId.equals(dissId);
    }
}
