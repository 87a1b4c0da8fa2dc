/*
 * JCE-serializable record of sound wave data with bot details and a list of voice strings; writeTo
 * emits the fields under tags 0 to 7 and readFrom reads them back under the same tags, all as
 * optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SoundWaveInfo extends JceStruct {
    /**
     * Prototype list holding one empty string and shared by every instance; it is passed to the
     * reader so it knows tag 6 holds a list of strings.
     */
    static ArrayList<String> cache_voiceList;
    public String botImage;
    public String botName;
    public String botSN;
    public String id;
    public long lasttime;
    public String name;
    public int status;
    public ArrayList<String> voiceList;

    static {
        ArrayList<String> voices = new ArrayList<>();
        cache_voiceList = voices;
        voices.add("");
    }

    public SoundWaveInfo() {
        this.id = "";
        this.name = "";
        this.status = 0;
        this.botSN = "";
        this.botName = "";
        this.lasttime = 0L;
        this.voiceList = null;
        this.botImage = "";
    }

    /**
     * Fields are first set to the no-arg defaults and then overwritten by the arguments, so a null
     * argument stays null.
     */
    public SoundWaveInfo(String id, String name, int status, String botSN, String botName, long lasttime,
                         ArrayList<String> voiceList, String botImage) {
        this.id = "";
        this.name = "";
        this.status = 0;
        this.botSN = "";
        this.botName = "";
        this.lasttime = 0L;
        this.voiceList = null;
        this.botImage = "";
        this.id = id;
        this.name = name;
        this.status = status;
        this.botSN = botSN;
        this.botName = botName;
        this.lasttime = lasttime;
        this.voiceList = voiceList;
        this.botImage = botImage;
    }

    /**
     * Null strings and a null list are skipped, so their tags are absent from the stream; status
     * and lasttime are always written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        String id = this.id;
        if (id != null) {
            jceOutputStream.write(id, 0);
        }
        String name = this.name;
        if (name != null) {
            jceOutputStream.write(name, 1);
        }
        jceOutputStream.write(this.status, 2);
        String botSN = this.botSN;
        if (botSN != null) {
            jceOutputStream.write(botSN, 3);
        }
        String botName = this.botName;
        if (botName != null) {
            jceOutputStream.write(botName, 4);
        }
        jceOutputStream.write(this.lasttime, 5);
        ArrayList<String> voiceList = this.voiceList;
        if (voiceList != null) {
            jceOutputStream.write(voiceList, 6);
        }
        String botImage = this.botImage;
        if (botImage != null) {
            jceOutputStream.write(botImage, 7);
        }
    }

    /**
     * Every tag is read as optional; for status and lasttime the current value is passed as the
     * default, so a missing tag leaves that field unchanged.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.readString(0, false);
        this.name = jceInputStream.readString(1, false);
        this.status = jceInputStream.read(this.status, 2, false);
        this.botSN = jceInputStream.readString(3, false);
        this.botName = jceInputStream.readString(4, false);
        this.lasttime = jceInputStream.read(this.lasttime, 5, false);
        this.voiceList = (ArrayList<String>) jceInputStream.read(cache_voiceList, 6, false);
        this.botImage = jceInputStream.readString(7, false);
    }
}
