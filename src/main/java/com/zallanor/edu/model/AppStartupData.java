/*
 * Holds startup settings: a crc32 string, an open flag, an int mode and a list of PictureModel
 * entries. Plain getters and setters store and return these values with no checks.
 */
package com.zallanor.edu.model;

import java.util.ArrayList;

public class AppStartupData {

	private String crc32;
	private boolean open;
	private int mode;

	/**
	 * Null until setDataInfo is called. The getter returns the same list reference, not a copy.
	 */
	private ArrayList<PictureModel> dataInfo;

	public String getCrc32()
	{
	    return crc32;
	}

	public void setCrc32(String crc32)
	{
	    this.crc32 = crc32;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public ArrayList<PictureModel> getDataInfo()
	{
	    return dataInfo;
	}

	public void setDataInfo(ArrayList<PictureModel> dataInfo)
	{
	    this.dataInfo = dataInfo;
	}

	
}
