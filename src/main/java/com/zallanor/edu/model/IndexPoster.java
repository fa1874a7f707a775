/*
 * Holds one poster: id, image URL, click type and parameter, sort index, window id and an int
 * visibility value, with plain accessors.
 */
package com.zallanor.edu.model;

public class IndexPoster
{
    
    private String       posterId;
    
    private String       posterImgUrl;
    
    /** 点击类型 */
    private int          posterClickType;
    
    /** 点击参数 */
    private String       posterClickParam;
    
    /** 排序索引 */
    private int          posterSortIndex;
    
    private String       windowId;

    /**
     * An int, not a boolean. This class does not say which values mean visible, and it reads 0
     * when unset.
     */
    private int          posterVisible;
    
    public String getPosterId()
    {
        return posterId;
    }
    
    public void setPosterId(String posterId)
    {
        this.posterId = posterId;
    }
    
    public String getPosterImgUrl()
    {
        return posterImgUrl;
    }
    
    public void setPosterImgUrl(String posterImgUrl)
    {
        this.posterImgUrl = posterImgUrl;
    }
    
    /**
     * Returned as stored. This class does not interpret the type, or the posterClickParam string
     * that goes with it.
     */
    public int getPosterClickType()
    {
        return posterClickType;
    }
    
    public void setPosterClickType(int posterClickType)
    {
        this.posterClickType = posterClickType;
    }
    
    public String getPosterClickParam()
    {
        return posterClickParam;
    }
    
    public void setPosterClickParam(String posterClickParam)
    {
        this.posterClickParam = posterClickParam;
    }
    
    /**
     * Nothing here sorts posters; callers must order by this value themselves.
     */
    public int getPosterSortIndex()
    {
        return posterSortIndex;
    }
    
    public void setPosterSortIndex(int posterSortIndex)
    {
        this.posterSortIndex = posterSortIndex;
    }

    public String getWindowId()
    {
        return windowId;
    }

    public void setWindowId(String windowId)
    {
        this.windowId = windowId;
    }

	public int getPosterVisible() {
		return posterVisible;
	}

	public void setPosterVisible(int posterVisible) {
		this.posterVisible = posterVisible;
	}
}
