package com.jaltatec.android.staples.models.workorder.comment;

import java.io.Serializable;

/**
 * UtilClass.checkObjectValues matches this class by its exact name, so it is not subclassed.
 */
public class CommentParam implements Serializable {
    private String woId;
    /**
     * Non-null means the user typed something not yet saved.
     */
    private String comment;

    @Override
    public String toString() {
        return "CommentParam{" +
                "woId='" + woId + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }

    public String getWoId() {
        return woId;
    }

    public void setWoId(String woId) {
        this.woId = woId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
