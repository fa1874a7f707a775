/*
 * Holds one recommendation entry: string ids for the record, type, window and the referenced data,
 * plus an int data type, visibility and sort index, with plain accessors. dataId is paired with
 * dataType, but nothing here checks that the pair is consistent.
 */
package com.zallanor.edu.model;

public class IndexRecommCourse
{
    
    private static final long serialVersionUID = 1L;
    private String            recId;
    private String            typeId;
    private String            windowId;
    private String            dataId;
    private int               dataType;
    /**
     * An int that reads 0 when unset; this class does not say which values mean visible.
     */
    private int               recVisible;
    /**
     * No ordering is applied here; callers sort by this value if needed.
     */
    private int               recSortIndex;
    
    public String getRecId()
    {
        return recId;
    }
    
    public void setRecId(String recId)
    {
        this.recId = recId;
    }
    
    public String getTypeId()
    {
        return typeId;
    }
    
    public void setTypeId(String typeId)
    {
        this.typeId = typeId;
    }
    
    public String getWindowId()
    {
        return windowId;
    }
    
    public void setWindowId(String windowId)
    {
        this.windowId = windowId;
    }
    
    public String getDataId()
    {
        return dataId;
    }
    
    public void setDataId(String dataId)
    {
        this.dataId = dataId;
    }
    
    public int getDataType()
    {
        return dataType;
    }
    
    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }
    
    public int getRecVisible()
    {
        return recVisible;
    }
    
    public void setRecVisible(int recVisible)
    {
        this.recVisible = recVisible;
    }
    
    public int getRecSortIndex()
    {
        return recSortIndex;
    }
    
    public void setRecSortIndex(int recSortIndex)
    {
        this.recSortIndex = recSortIndex;
    }
    
}
