/*
 * Holds one video row for greenDAO: a generated key, the video's hash and a status code.
 */
package com.zallanor.edu.play.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity of table VIDEO_INFO: a video found by its hash, with its download status.
 */
@Entity
public class VideoInfo {

    /**
     * Left null on a new object, it is assigned by the database on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Nothing here makes hash unique, so two rows may carry the same hash.
     */
    private String hash;
    private int status;

    public VideoInfo(Long id, String hash, int status) {
        this.id = id;
        this.hash = hash;
        this.status = status;
    }

    public VideoInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
