/*
 * Progress record for one download: bytes received, total size, speed as a number and as text, and
 * a percent for display. It is parceled inside DownloadInfo, and clone gives callers a separate
 * snapshot of the current values.
 */
package com.tencent.ngg.multipush.downloader;

import android.os.Parcel;
import android.os.Parcelable;

public final class DownloadResponse implements Parcelable, Cloneable {
    public long length = 0;          //下载到的大小

    public long totalLength = 0;     //文件总大小

    public double uiPercent;           //加上随机进度数，需要显示给前端的进度

    /**
     * getRandomFakePercent always returns 1, so this constant and the starting uiPercent of a new
     * instance are both 1.
     */
    public static final int fakePercent = getRandomFakePercent();

    private static int getRandomFakePercent() {
        return 1;
    }

    public double dSpeed = 0;        //下载速度

    public String speed = "0KB/S";    //str速度

    public long lastModifyTime = 0;

    /**
     * Reads in the order writeToParcel writes: length, totalLength, speed, lastModifyTime, dSpeed,
     * uiPercent.
     */
    protected DownloadResponse(Parcel in) {
        length = in.readLong();
        totalLength = in.readLong();
        speed = in.readString();
        lastModifyTime = in.readLong();
        dSpeed = in.readDouble();
        uiPercent = in.readDouble();
    }

    public static final Creator<DownloadResponse> CREATOR = new Creator<DownloadResponse>() {
        @Override
        public DownloadResponse createFromParcel(Parcel in) {
            return new DownloadResponse(in);
        }

        @Override
        public DownloadResponse[] newArray(int size) {
            return new DownloadResponse[size];
        }
    };

    public DownloadResponse() {
        uiPercent = getRandomFakePercent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(length);
        dest.writeLong(totalLength);
        dest.writeString(speed);
        dest.writeLong(lastModifyTime);
        dest.writeDouble(dSpeed);
        dest.writeDouble(uiPercent);
    }

    /**
     * Shallow copy through Object.clone; as the fields are primitives and Strings, the copy shares
     * nothing mutable. Returns null only if cloning throws.
     */
    @Override
    public DownloadResponse clone() {
        DownloadResponse copy = null;
        try {
            copy = (DownloadResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Resets uiPercent to 0 rather than the starting 1 set by the constructor; totalLength and
     * speed are kept.
     */
    public void clearProgress() {
        length = 0;
        uiPercent = 0;
    }


    @Override
    public String toString() {
        return "DownloadResponse{" +
                "length=" + length +
                ", totalLength=" + totalLength +
                ", uiPercent=" + uiPercent +
                ", dSpeed=" + dSpeed +
                ", speed=" + speed +
                '}';
    }
}
