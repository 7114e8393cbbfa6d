/*
 * Holds one comment line as Gson reads or writes it under the lowercase key "commentline"; Gson
 * sets the field directly, so the accessors play no part in the mapping.
 */
package com.jaltatec.android.staples.models.workorder.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comment implements Serializable{

    /**
     * This key is all lowercase, unlike the capitalized keys of the wrapper classes, and must
     * match the JSON exactly or the field stays null.
     */
    @SerializedName("commentline")
    @Expose
    private String commentline;

    /**
     * @return The commentline
     */
    public String getCommentline() {
        return commentline;
    }

    /**
     * @param commentline The commentline
     */
    public void setCommentline(String commentline) {
        this.commentline = commentline;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "commentline='" + commentline + '\'' +
                '}';
    }
}
