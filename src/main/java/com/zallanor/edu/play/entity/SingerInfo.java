/*
 * Holds one singer row for greenDAO: a generated key, the singer's name, the picture address and
 * the time the row was created.
 */
package com.zallanor.edu.play.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity of table SINGER_INFO: a singer's name and picture, listed newest first by
 * createTime (milliseconds).
 */
@Entity
public class SingerInfo {

    /**
     * With autoincrement, a row inserted with id null gets its key from the database, and greenDAO
     * writes that key back into id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String singerName;
    private String imageUrl;
    /**
     * A larger value is a later row, so newest first is descending order of this field.
     */
    private long createTime;

    public SingerInfo(Long id, String singerName, String imageUrl, long createTime) {
        this.id = id;
        this.singerName = singerName;
        this.imageUrl = imageUrl;
        this.createTime = createTime;
    }

    public SingerInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
