package com.obtenix.zyj.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The quote server's envelope {"success":bool,"data":{...}}.
 */
public class CommonResponse<T> {

    private boolean success;
    private T data;

    /** Null when json is empty or does not fit the envelope. */
    public static <T> CommonResponse<T> fromJson(String json, Class<T> c) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(CommonResponse.class, c).getType());
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
