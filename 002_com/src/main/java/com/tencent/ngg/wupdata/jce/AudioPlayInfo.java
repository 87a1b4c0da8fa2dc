/*
 * JCE struct describing audio playback under tags 0 to 5: content type, list and item ids, play
 * mode, volume and progress. contentType at tag 0 is always written and is required when reading;
 * the two id strings are written only when non-null. Besides encoding, it offers getters and
 * setters, field-wise equals, a shallow clone, and three text renderings: display, displaySimple
 * and toString.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AudioPlayInfo extends JceStruct implements Cloneable {

    public int contentType = 0;

    public String audioListId = "";

    public String audioId = "";

    public int playMode = 0;

    public int volumeValue = 0;

    // 播放进度
    public int progress = 0;

    public AudioPlayInfo() {
    }

    /**
     * Stores the six values in tag order as given; writeTo omits null ids.
     */
    public AudioPlayInfo(int contentType, String audioListId, String audioId, int playMode, int volumeValue, int progress) {
        this.contentType = contentType;
        this.audioListId = audioListId;
        this.audioId = audioId;
        this.playMode = playMode;
        this.volumeValue = volumeValue;
        this.progress = progress;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getAudioListId() {
        return audioListId;
    }

    public void setAudioListId(String audioListId) {
        this.audioListId = audioListId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getVolumeValue() {
        return volumeValue;
    }

    public void setVolumeValue(int volumeValue) {
        this.volumeValue = volumeValue;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(Object myObj) {
        // null fails instanceof, so equals(null) is false.
        if (!(myObj instanceof AudioPlayInfo))
            return false;

        AudioPlayInfo myClass = (AudioPlayInfo) myObj;

        // All six fields must match under JceUtil.equals.
        return JceUtil.equals(this.contentType, myClass.contentType) &&
                JceUtil.equals(this.audioListId, myClass.audioListId) &&
                JceUtil.equals(this.audioId, myClass.audioId) &&
                JceUtil.equals(this.playMode, myClass.playMode) &&
                JceUtil.equals(this.volumeValue, myClass.volumeValue) &&
                JceUtil.equals(this.progress, myClass.progress);
    }

    @Override
    public int hashCode() {
        // Prints a stack trace from a thrown-and-caught exception and returns 0 for every
        // instance, which keeps equal objects hashing alike.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy, so the two id strings are shared with the
            // original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Ints, contentType included, are written on every call; the id strings are written only
        // when non-null.
        _os.write(this.contentType, 0);
        if (null != this.audioListId) {
            _os.write(this.audioListId, 1);
        }
        if (null != this.audioId) {
            _os.write(this.audioId, 2);
        }
        _os.write(this.playMode, 3);
        _os.write(this.volumeValue, 4);
        _os.write(this.progress, 5);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // isRequire true makes decoding fail with an exception when tag 0 is missing; for the
        // optional int tags, an absent tag returns the passed-in current value.
        this.contentType = _is.read(this.contentType, 0, true);
        // The ids are replaced with readString's result even when their tags are missing.
        this.audioListId = _is.readString(1, false);
        this.audioId = _is.readString(2, false);
        this.playMode = _is.read(this.playMode, 3, false);
        this.volumeValue = _is.read(this.volumeValue, 4, false);
        this.progress = _is.read(this.progress, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Writes each field with its name at the given indent level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.contentType, "contentType");
        _ds.display(this.audioListId, "audioListId");
        _ds.display(this.audioId, "audioId");
        _ds.display(this.playMode, "playMode");
        _ds.display(this.volumeValue, "volumeValue");
        _ds.display(this.progress, "progress");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Writes values only; every field but the last passes true to get a trailing separator.
        _ds.displaySimple(this.contentType, true);
        _ds.displaySimple(this.audioListId, true);
        _ds.displaySimple(this.audioId, true);
        _ds.displaySimple(this.playMode, true);
        _ds.displaySimple(this.volumeValue, true);
        _ds.displaySimple(this.progress, false);
    }

    @Override
    public String toString() {
        // Wraps the id strings in single quotes; a null id prints as null.
        return "AudioPlayInfo{" +
                "contentType=" + contentType +
                ", audioListId='" + audioListId + '\'' +
                ", audioId='" + audioId + '\'' +
                ", playMode=" + playMode +
                ", volumeValue=" + volumeValue +
                ", progress=" + progress +
                '}';
    }

    public String className() {
        // Both names are fixed strings returned as written, not read from the class.
        return "bot.AudioPlayInfo";
    }

    public String fullClassName() {
        return "com.tencent.ngg.wupdata.bot.AudioPlayInfo";
    }
}
