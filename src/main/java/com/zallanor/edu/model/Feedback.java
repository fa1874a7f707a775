/*
 * Holds one feedback entry: id, user id, content, time, mobile and email, with plain accessors
 * that store values unchanged.
 */
package com.zallanor.edu.model;

import java.util.Date;

public class Feedback
{
    
    private String   feedbackId;
    
    private String   accUserId;
    
    private String   feedbackContent;
    
    /**
     * java.util.Date is mutable, and the getter returns the stored reference. A caller that
     * changes the returned Date therefore changes this object.
     */
    private Date   feedbackTime;
    
    private String   feedbackMobile;
    
    private String   feedbackEmail;
    
    private static final long serialVersionUID = 1L;

    public String getFeedbackId()
    {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId)
    {
        this.feedbackId = feedbackId;
    }

    public String getAccUserId()
    {
        return accUserId;
    }

    public void setAccUserId(String accUserId)
    {
        this.accUserId = accUserId;
    }

    public String getFeedbackContent()
    {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent)
    {
        this.feedbackContent = feedbackContent;
    }

    public Date getFeedbackTime()
    {
        return feedbackTime;
    }

    public void setFeedbackTime(Date feedbackTime)
    {
        this.feedbackTime = feedbackTime;
    }

    public String getFeedbackMobile()
    {
        return feedbackMobile;
    }

    public void setFeedbackMobile(String feedbackMobile)
    {
        this.feedbackMobile = feedbackMobile;
    }

    public String getFeedbackEmail()
    {
        return feedbackEmail;
    }

    public void setFeedbackEmail(String feedbackEmail)
    {
        this.feedbackEmail = feedbackEmail;
    }
    
}
