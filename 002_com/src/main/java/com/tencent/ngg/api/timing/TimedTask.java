/*
 * Parcelable description of a timed task: an id, extra data, type, scheduled time, mode, repeat
 * condition and status. The numeric fields are boxed and go through writeValue and readValue, so a
 * null number survives parceling. The byte arrays go through writeByteArray and createByteArray,
 * which also preserve null. writeToParcel and the Parcel constructor must keep the same order of
 * fields.
 */
package com.tencent.ngg.api.timing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 定时任务
 */

public class TimedTask implements Parcelable {

    /**
     * 定时任务id
     */
    private String id;

    /**
     * 扩展字段
     */
    private byte[] extraData;

    /**
     * 定时任务类型
     */
    private Integer type;

    /**
     * 定时任务执行的时间
     */
    private Long timedTaskTime;

    /**
     * 定时任务执行的模式
     */
    private Integer timedTaskMode;

    /**
     * 重复的条件
     */
    private byte[] repeatCondition;

    /**
     * 定时任务当前的状态
     */
    private Integer status;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeByteArray(this.extraData);
        // writeValue tags each boxed value with its type, so a null type is written as null and
        // read back as null.
        dest.writeValue(this.type);
        dest.writeValue(this.timedTaskTime);
        dest.writeValue(this.timedTaskMode);
        dest.writeByteArray(this.repeatCondition);
        dest.writeValue(this.status);
    }

    /**
     * All fields start null.
     */
    public TimedTask() {
    }

    protected TimedTask(Parcel in) {
        this.id = in.readString();
        // createByteArray reads the stored length and allocates an array to fit it, returning null
        // when the writer wrote a null array.
        this.extraData = in.createByteArray();
        // Each cast relies on the values coming in exactly the order writeToParcel used; a shifted
        // order would make readValue return a different type and the cast would throw
        // ClassCastException.
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.timedTaskTime = (Long) in.readValue(Long.class.getClassLoader());
        this.timedTaskMode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.repeatCondition = in.createByteArray();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Raw Creator: the framework's Object-typed calls are delegated to the typed helper methods.
     */
    public static final Creator<TimedTask> CREATOR = new Creator() {

        public TimedTask parseTimedTask(Parcel source) {
            return new TimedTask(source);
        }

        public TimedTask[] createTimedTaskArray(int size) {
            return new TimedTask[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return parseTimedTask(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createTimedTaskArray(size);
        }
    };

    @Override
    public String toString() {
        // Arrays.toString prints each byte array as a list of its elements, or as null when the
        // array is null.
        return "TimedTask{" +
                "id='" + id + '\'' +
                ", extraData=" + Arrays.toString(extraData) +
                ", type=" + type +
                ", timedTaskTime=" + timedTaskTime +
                ", timedTaskMode=" + timedTaskMode +
                ", repeatCondition=" + Arrays.toString(repeatCondition) +
                ", status=" + status +
                '}';
    }
}
