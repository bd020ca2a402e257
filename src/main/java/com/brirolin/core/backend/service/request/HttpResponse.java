package com.brirolin.core.backend.service.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * Answer of a {@link Http} request: code 200 is success, data holds the payload.
 */
public class HttpResponse {
    private static final Gson GSON = new Gson();
    public static final int SUCCESS_CODE = 200;

    @SerializedName("code")
    private Integer code;
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    @SerializedName("data")
    private JsonElement data;

    public HttpResponse() {
    }

    public HttpResponse(Integer code, String message, JsonElement data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return code != null && code == SUCCESS_CODE;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }

    /** The data as an object, or null when it is none. */
    public JsonObject asJsonObject() {
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    /** The data parsed into the class, or null when absent or not of that form. */
    public <T> T parse(Class<T> cls) {
        return parse((Type) cls);
    }

    public <T> T parse(Type type) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        try {
            return GSON.fromJson(data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
