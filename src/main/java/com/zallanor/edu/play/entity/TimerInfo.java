/*
 * Carries the sleep timer's two values between components as a Parcelable, written and read as two
 * longs in the same order.
 */
package com.zallanor.edu.play.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sleep timer state, in milliseconds: sumTime is the chosen length, curTime what is left. It is
 * passed in the system-action broadcasts as a Parcelable.
 */
public class TimerInfo implements Parcelable {

    private long sumTime;
    /**
     * The time already run is sumTime - curTime; a 30-minute timer has sumTime 1800000, and after
     * 10 minutes curTime is 1200000.
     */
    private long curTime;

    public TimerInfo() {
    }

    /**
     * Reads sumTime first, then curTime, matching writeToParcel; changing one order without the
     * other swaps the two values.
     */
    protected TimerInfo(Parcel in) {
        sumTime = in.readLong();
        curTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sumTime);
        dest.writeLong(curTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TimerInfo> CREATOR = new Creator<TimerInfo>() {
        @Override
        public TimerInfo createFromParcel(Parcel in) {
            return new TimerInfo(in);
        }

        @Override
        public TimerInfo[] newArray(int size) {
            return new TimerInfo[size];
        }
    };

    public long getSumTime() {
        return sumTime;
    }

    public void setSumTime(long sumTime) {
        this.sumTime = sumTime;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }
}
