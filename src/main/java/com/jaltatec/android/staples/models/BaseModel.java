package com.jaltatec.android.staples.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common part of the result models: the server's "message". Subclasses must not declare another
 * field with the JSON name "message", or Gson rejects the class.
 */
public class BaseModel implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;

    public BaseModel() {
    }

    public String getMessage() {
        return message;
    }
}
