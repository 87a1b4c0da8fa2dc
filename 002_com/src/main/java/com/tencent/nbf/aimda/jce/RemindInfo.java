/*
 * Holds reminder settings as a Jce struct: a stay-up time string, times for eye protection,
 * rubbish cleaning and speed-up, two thresholds, and a string list of messages for each case.
 * readFrom and writeTo give each field a fixed numeric tag from 0 to 11, and the two methods must
 * keep the same tag for each field or a round trip breaks. Tags 0 to 3 are read as required and
 * the rest as optional. The static cache lists are used only when reading lists. display and
 * displaySimple write the fields in tag order into a StringBuilder.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RemindInfo extends JceStruct implements Cloneable {
    /**
     * These cache lists are shared by all instances and are never returned to callers. Each holds
     * one empty string so the list read in readFrom can find the element type. The static block
     * below fills them once at class load, before any instance can call readFrom.
     */
    static ArrayList<String> cache_eyeProtectionMsg = null;
    static ArrayList<String> cache_rubbishCleanDoneMsg = null;
    static ArrayList<String> cache_rubbishCleanMsg = null;
    static ArrayList<String> cache_speedUpDoneMsg = null;
    static ArrayList<String> cache_speedUpMsg = null;
    static ArrayList<String> cache_stayUpMsg = null;
    public ArrayList<String> eyeProtectionMsg = null;
    public int eyeProtectionTime = 0;
    public int rubbishCleanThreshold = 0;
    public ArrayList<String> rubbishCleanDoneMsg = null;
    public ArrayList<String> rubbishCleanMsg = null;
    public int rubbishCleanTime = 0;
    public int speedUpThreshold = 0;
    public ArrayList<String> speedUpDoneMsg = null;
    public ArrayList<String> speedUpMsg = null;
    public int speedUpTime = 0;
    public ArrayList<String> stayUpMsg = null;
    /**
     * Tag 0 is read as required, and the field starts as an empty string rather than null.
     */
    public String stayUpTime = "";

    static {
        cache_stayUpMsg = new ArrayList<>();
        cache_stayUpMsg.add("");
        cache_eyeProtectionMsg = new ArrayList<>();
        cache_eyeProtectionMsg.add("");
        cache_rubbishCleanMsg = new ArrayList<>();
        cache_rubbishCleanMsg.add("");
        cache_rubbishCleanDoneMsg = new ArrayList<>();
        cache_rubbishCleanDoneMsg.add("");
        cache_speedUpMsg = new ArrayList<>();
        cache_speedUpMsg.add("");
        cache_speedUpDoneMsg = new ArrayList<>();
        cache_speedUpDoneMsg.add("");
    }

    public RemindInfo() {
    }

    /**
     * The arguments come in tag order (0 to 11), not in field declaration order. List arguments
     * are stored as the same references, so later changes to a caller's list show through this
     * object.
     */
    public RemindInfo(String stayUpTime, ArrayList<String> stayUpMsg, int eyeProtectionTime, ArrayList<String> eyeProtectionMsg, int rubbishCleanTime, ArrayList<String> rubbishCleanMsg, ArrayList<String> rubbishCleanDoneMsg, int speedUpTime, ArrayList<String> speedUpMsg, ArrayList<String> speedUpDoneMsg, int rubbishCleanThreshold, int speedUpThreshold) {
        this.stayUpTime = stayUpTime;
        this.stayUpMsg = stayUpMsg;
        this.eyeProtectionTime = eyeProtectionTime;
        this.eyeProtectionMsg = eyeProtectionMsg;
        this.rubbishCleanTime = rubbishCleanTime;
        this.rubbishCleanMsg = rubbishCleanMsg;
        this.rubbishCleanDoneMsg = rubbishCleanDoneMsg;
        this.speedUpTime = speedUpTime;
        this.speedUpMsg = speedUpMsg;
        this.speedUpDoneMsg = speedUpDoneMsg;
        this.rubbishCleanThreshold = rubbishCleanThreshold;
        this.speedUpThreshold = speedUpThreshold;
    }

    /**
     * Delegates to the superclass clone and returns null only if that throws
     * CloneNotSupportedException. This method copies no lists itself.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    /**
     * Returns a short fixed name, which differs from the package-qualified name that fullClassName
     * returns.
     */
    public String className() {
        return "qdbot.RemindInfo";
    }

    /**
     * Returns true only when all twelve fields match through JceUtil.equals. Any object that is
     * not a RemindInfo, including null, gives false before any field is compared.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof RemindInfo)) {
            return false;
        }
        RemindInfo remindInfo = (RemindInfo) obj;
        return JceUtil.equals(this.stayUpTime, remindInfo.stayUpTime) && JceUtil.equals(this.stayUpMsg, remindInfo.stayUpMsg) && JceUtil.equals(this.eyeProtectionTime, remindInfo.eyeProtectionTime) && JceUtil.equals(this.eyeProtectionMsg, remindInfo.eyeProtectionMsg) && JceUtil.equals(this.rubbishCleanTime, remindInfo.rubbishCleanTime) && JceUtil.equals(this.rubbishCleanMsg, remindInfo.rubbishCleanMsg) && JceUtil.equals(this.rubbishCleanDoneMsg, remindInfo.rubbishCleanDoneMsg) && JceUtil.equals(this.speedUpTime, remindInfo.speedUpTime) && JceUtil.equals(this.speedUpMsg, remindInfo.speedUpMsg) && JceUtil.equals(this.speedUpDoneMsg, remindInfo.speedUpDoneMsg) && JceUtil.equals(this.rubbishCleanThreshold, remindInfo.rubbishCleanThreshold) && JceUtil.equals(this.speedUpThreshold, remindInfo.speedUpThreshold);
    }

    public String fullClassName() {
        return "com.tencent.nuclearcore.common.jce.qdbot.RemindInfo";
    }

    public int getEyeProtectionTime() {
        return this.eyeProtectionTime;
    }

    public ArrayList<String> getEyeProtectionMsg() {
        return this.eyeProtectionMsg;
    }

    public int getRubbishCleanTime() {
        return this.rubbishCleanTime;
    }

    public ArrayList<String> getRubbishCleanMsg() {
        return this.rubbishCleanMsg;
    }

    public ArrayList<String> getStayUpMsg() {
        return this.stayUpMsg;
    }

    public ArrayList<String> getRubbishCleanDoneMsg() {
        return this.rubbishCleanDoneMsg;
    }

    public int getSpeedUpTime() {
        return this.speedUpTime;
    }

    public ArrayList<String> getSpeedUpDoneMsg() {
        return this.speedUpDoneMsg;
    }

    public int getRubbishCleanThreshold() {
        return this.rubbishCleanThreshold;
    }

    public String getStayUpTime() {
        return this.stayUpTime;
    }

    public ArrayList<String> getSpeedUpMsg() {
        return this.speedUpMsg;
    }

    public int getSpeedUpThreshold() {
        return this.speedUpThreshold;
    }

    /**
     * Always returns 0 after printing the stack trace of an exception it throws and catches
     * itself. Every instance therefore shares one hash code: this agrees with equals, but puts all
     * instances in the same bucket of a hash-based collection.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Fills each field from the stream by its tag. The true flag on tags 0 to 3 marks them as
     * required in the stream. For the int reads, the current field value is passed in as the value
     * to use when an optional tag is absent.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.stayUpTime = jceInputStream.readString(0, true);
        // The raw ArrayList cast is unchecked; the element type comes only from the cache template
        // passed in.
        this.stayUpMsg = (ArrayList) jceInputStream.read(cache_stayUpMsg, 1, true);
        this.eyeProtectionTime = jceInputStream.read(this.eyeProtectionTime, 2, true);
        this.eyeProtectionMsg = (ArrayList) jceInputStream.read(cache_eyeProtectionMsg, 3, true);
        // From tag 4 onward every read is optional, so data that stops after tag 3 still decodes,
        // and these ints fall back to their current values.
        this.rubbishCleanTime = jceInputStream.read(this.rubbishCleanTime, 4, false);
        this.rubbishCleanMsg = (ArrayList) jceInputStream.read(cache_rubbishCleanMsg, 5, false);
        this.rubbishCleanDoneMsg = (ArrayList) jceInputStream.read(cache_rubbishCleanDoneMsg, 6, false);
        this.speedUpTime = jceInputStream.read(this.speedUpTime, 7, false);
        this.speedUpMsg = (ArrayList) jceInputStream.read(cache_speedUpMsg, 8, false);
        this.speedUpDoneMsg = (ArrayList) jceInputStream.read(cache_speedUpDoneMsg, 9, false);
        this.rubbishCleanThreshold = jceInputStream.read(this.rubbishCleanThreshold, 10, false);
        this.speedUpThreshold = jceInputStream.read(this.speedUpThreshold, 11, false);
    }

    public void setEyeProtectionTime(int eyeProtectionTime) {
        this.eyeProtectionTime = eyeProtectionTime;
    }

    public void setEyeProtectionMsg(ArrayList<String> eyeProtectionMsg) {
        this.eyeProtectionMsg = eyeProtectionMsg;
    }

    public void setRubbishCleanTime(int rubbishCleanTime) {
        this.rubbishCleanTime = rubbishCleanTime;
    }

    public void setRubbishCleanMsg(ArrayList<String> rubbishCleanMsg) {
        this.rubbishCleanMsg = rubbishCleanMsg;
    }

    public void setStayUpMsg(ArrayList<String> stayUpMsg) {
        this.stayUpMsg = stayUpMsg;
    }

    public void setRubbishCleanDoneMsg(ArrayList<String> rubbishCleanDoneMsg) {
        this.rubbishCleanDoneMsg = rubbishCleanDoneMsg;
    }

    public void setSpeedUpTime(int speedUpTime) {
        this.speedUpTime = speedUpTime;
    }

    public void setSpeedUpDoneMsg(ArrayList<String> speedUpDoneMsg) {
        this.speedUpDoneMsg = speedUpDoneMsg;
    }

    public void setRubbishCleanThreshold(int rubbishCleanThreshold) {
        this.rubbishCleanThreshold = rubbishCleanThreshold;
    }

    public void setStayUpTime(String stayUpTime) {
        this.stayUpTime = stayUpTime;
    }

    public void setSpeedUpMsg(ArrayList<String> speedUpMsg) {
        this.speedUpMsg = speedUpMsg;
    }

    public void setSpeedUpThreshold(int speedUpThreshold) {
        this.speedUpThreshold = speedUpThreshold;
    }

    /**
     * Writes the fields in ascending tag order, matching readFrom. The stay-up string, the lists
     * at tags 1 and 3, and every int are written unconditionally. The four optional lists at tags
     * 5, 6, 8 and 9 are left out when null, so a reader never sees those tags at all.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.stayUpTime, 0);
        jceOutputStream.write(this.stayUpMsg, 1);
        jceOutputStream.write(this.eyeProtectionTime, 2);
        jceOutputStream.write(this.eyeProtectionMsg, 3);
        jceOutputStream.write(this.rubbishCleanTime, 4);
        if (this.rubbishCleanMsg != null) {
            jceOutputStream.write(this.rubbishCleanMsg, 5);
        }
        if (this.rubbishCleanDoneMsg != null) {
            jceOutputStream.write(this.rubbishCleanDoneMsg, 6);
        }
        jceOutputStream.write(this.speedUpTime, 7);
        if (this.speedUpMsg != null) {
            jceOutputStream.write(this.speedUpMsg, 8);
        }
        if (this.speedUpDoneMsg != null) {
            jceOutputStream.write(this.speedUpDoneMsg, 9);
        }
        jceOutputStream.write(this.rubbishCleanThreshold, 10);
        jceOutputStream.write(this.speedUpThreshold, 11);
    }

    /**
     * Appends each field with its field name as a label, in tag order; i is passed to JceDisplayer
     * as the indent level.
     */
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.stayUpTime, "stayUpTime");
        jceDisplayer.display(this.stayUpMsg, "stayUpMsg");
        jceDisplayer.display(this.eyeProtectionTime, "eyeProtectionTime");
        jceDisplayer.display(this.eyeProtectionMsg, "eyeProtectionMsg");
        jceDisplayer.display(this.rubbishCleanTime, "rubbishCleanTime");
        jceDisplayer.display(this.rubbishCleanMsg, "rubbishCleanMsg");
        jceDisplayer.display(this.rubbishCleanDoneMsg, "rubbishCleanDoneMsg");
        jceDisplayer.display(this.speedUpTime, "speedUpTime");
        jceDisplayer.display(this.speedUpMsg, "speedUpMsg");
        jceDisplayer.display(this.speedUpDoneMsg, "speedUpDoneMsg");
        jceDisplayer.display(this.rubbishCleanThreshold, "rubbishCleanThreshold");
        jceDisplayer.display(this.speedUpThreshold, "speedUpThreshold");
    }

    /**
     * Appends the bare values in tag order. Every call but the last passes true to request a
     * separator after its value, so the final speedUpThreshold gets none.
     */
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.stayUpTime, true);
        jceDisplayer.displaySimple(this.stayUpMsg, true);
        jceDisplayer.displaySimple(this.eyeProtectionTime, true);
        jceDisplayer.displaySimple(this.eyeProtectionMsg, true);
        jceDisplayer.displaySimple(this.rubbishCleanTime, true);
        jceDisplayer.displaySimple(this.rubbishCleanMsg, true);
        jceDisplayer.displaySimple(this.rubbishCleanDoneMsg, true);
        jceDisplayer.displaySimple(this.speedUpTime, true);
        jceDisplayer.displaySimple(this.speedUpMsg, true);
        jceDisplayer.displaySimple(this.speedUpDoneMsg, true);
        jceDisplayer.displaySimple(this.rubbishCleanThreshold, true);
        jceDisplayer.displaySimple(this.speedUpThreshold, false);
    }
}
