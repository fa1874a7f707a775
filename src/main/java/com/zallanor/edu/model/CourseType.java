/*
 * Holds one course type: its id, class id, name, sort index, description, parent type id and
 * level, with plain accessors. parentTypeId is just a string that refers to another type's id.
 * Nothing here checks that the parent exists or that typeLevel matches the depth.
 */
package com.zallanor.edu.model;

public class CourseType
{
    /**课程类型ID*/
    private String     courseTypeId;
    /**课程类型班ID*/
    private	String	courseTypeclassId;
    /**课程类型名称*/
    private String     typeName;
    /**排序索引*/
    private int        sortIndex;
    /**类型描述*/
    private String     typeDesc;
    /**父课程类型ID*/
    private String	parentTypeId;
    /**课程类型级别*/
    private int        typeLevel;


    private static final long serialVersionUID = 1L;

    public String getCourseTypeId()
    {
        return courseTypeId;
    }

    public void setCourseTypeId(String courseTypeId)
    {
        this.courseTypeId = courseTypeId;
    }

    public String getCourseTypeclassId()
    {
        return courseTypeclassId;
    }

    public void setCourseTypeclassId(String courseTypeclassId)
    {
        this.courseTypeclassId = courseTypeclassId;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    /**
     * An int that reads 0 when unset. Nothing here sorts by it, so ordering is left to callers.
     */
    public int getSortIndex()
    {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex)
    {
        this.sortIndex = sortIndex;
    }

    public String getTypeDesc()
    {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc)
    {
        this.typeDesc = typeDesc;
    }

    public String getParentTypeId() {
        return parentTypeId;
    }

    public void setParentTypeId(String parentTypeId) {
        this.parentTypeId = parentTypeId;
    }

    public int getTypeLevel() {
        return typeLevel;
    }

    public void setTypeLevel(int typeLevel) {
        this.typeLevel = typeLevel;
    }
}
