/*
 * Serializable bundle of a Course with its tag list, teacher info, a follower count, a
 * teacher-followed flag and a share URL. Accessors store values unchanged. Java serialization of
 * this object also writes the nested course, tag list and teacher, so it succeeds only if those
 * objects are serializable too.
 */
package com.zallanor.edu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseDetailData implements Serializable
{
    
    private Course course;
    /**
     * An int that reads 0 when unset.
     */
    private int concernedPeopleCount;
    private ArrayList<Tag> courseTagList;
    private Teacherinfo teacher;
    /**
     * Read through isConcernedTeacher() and written through setConcernedTeacher().
     */
    private boolean isConcernedTeacher;
    private String shareUrl;

    public String getShareUrl()
    {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl)
    {
        this.shareUrl = shareUrl;
    }

    public Teacherinfo getTeacher()
    {
        return teacher;
    }

    public void setTeacher(Teacherinfo teacher)
    {
        this.teacher = teacher;
    }

    public boolean isConcernedTeacher()
    {
        return isConcernedTeacher;
    }

    public void setConcernedTeacher(boolean isConcernedTeacher)
    {
        this.isConcernedTeacher = isConcernedTeacher;
    }

    public Course getCourse()
    {
        return course;
    }
    
    public void setCourse(Course course)
    {
        this.course = course;
    }
    
    public int getConcernedPeopleCount()
    {
        return concernedPeopleCount;
    }
    
    public void setConcernedPeopleCount(int concernedPeopleCount)
    {
        this.concernedPeopleCount = concernedPeopleCount;
    }
    
    public ArrayList<Tag> getCourseTagList()
    {
        return courseTagList;
    }
    
    public void setCourseTagList(ArrayList<Tag> courseTagList)
    {
        this.courseTagList = courseTagList;
    }
    
}
