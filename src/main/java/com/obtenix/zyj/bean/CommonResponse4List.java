package com.obtenix.zyj.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The quote server's envelope {"success":bool,"data":[...]}.
 */
public class CommonResponse4List<T> {

    private boolean success;
    private List<T> data;

    /** Null when json is empty or does not fit the envelope. */
    public static <T> CommonResponse4List<T> fromJson(String json, Class<T> c) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(CommonResponse4List.class, c).getType());
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public List<T> getData() {
        return data;
    }
}
