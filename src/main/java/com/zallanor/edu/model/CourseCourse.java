/*
 * Pairs a list of AudioInfo items with a can-listen flag and an int class type, using plain
 * accessors.
 */
package com.zallanor.edu.model;

import com.zallanor.edu.play.entity.AudioInfo;

import java.util.ArrayList;

public class CourseCourse  {
    /**
     * Null until setList is called. getList returns this same reference, so a caller's edits to it
     * show here.
     */
    private ArrayList<AudioInfo> list;
    private boolean isCanListen;
    private int classType;

    public boolean isCanListen() {
        return isCanListen;
    }

    public void setCanListen(boolean canListen) {
        isCanListen = canListen;
    }

    public ArrayList<AudioInfo> getList() {
        return list;
    }

    public void setList(ArrayList<AudioInfo> list) {
        this.list = list;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }
}
