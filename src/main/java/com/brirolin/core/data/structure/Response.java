/*
 * Holds one decoded app API reply and is read-only once built. Gson fills the fields by their
 * serialized names, or the four-argument constructor sets them directly.
 */
package com.brirolin.core.data.structure;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the app API: ok is 1 on success, else code and msg tell the error.
 */
public class Response<T> {
    @SerializedName("ok")
    private Integer ok = 0;
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public Response() {
    }

    public Response(Integer ok, int code, String msg, T data) {
        this.ok = ok;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public Integer getOk() {
        // An ok that was set to null, by the constructor or by a JSON null, reads as 0, so callers
        // can compare it without a null check.
        return ok == null ? 0 : ok;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Response{ok=" + ok + ", code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
