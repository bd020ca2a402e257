/*
 * Generic result holder passed to upload callbacks, carrying a success flag, an integer code, a
 * message and a payload. error leaves data null, while success uses code 0 and an empty message,
 * so callers branch on isSuccess rather than on the code or message.
 */
package com.brirolin.module.log.collection;

public class Resp<T> {

    public boolean success;
    /**
     * Boxed, so it can be null when built or set directly; the two factories always supply a
     * value.
     */
    public Integer code;
    public String message;
    public T data;

    public Resp(boolean success, Integer code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static <T> Resp<T> error(int code, String message) {
        return new Resp<>(false, code, message, null);
    }

    public static <T> Resp<T> success(T data) {
        return new Resp<>(true, 0, "", data);
    }

}
