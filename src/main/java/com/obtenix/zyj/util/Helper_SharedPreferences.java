/*
 * Reads and writes strings, booleans and serialized objects in one private preferences file. Each
 * call opens the file through sp and writes with commit. putBean and getBean work as a pair: the
 * bean's Java serialization bytes are stored as a Base64 string under the key, so getBean can only
 * restore what putBean wrote.
 */
package com.obtenix.zyj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Values in the app's "zyj" preferences. Beans are stored serialized (Base64 of
 * ObjectOutputStream), so they must be Serializable.
 */
public class Helper_SharedPreferences {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("zyj", Context.MODE_PRIVATE);
    }

    /** "" when unset. */
    public static String get_str_sp(String key, Context context) {
        return sp(context).getString(key, "");
    }

    public static void set_str_sp(String key, String value, Context context) {
        // commit writes synchronously, so the value is stored when the call returns, and the
        // calling thread waits for the write.
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean get_bool_sp(String key, Context context) {
        return sp(context).getBoolean(key, false);
    }

    public static void set_bool_sp(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static void putBean(Context context, String key, Object bean) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(bean);
            oos.close();
            sp(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            // A bean that cannot be serialized is only logged, because the failure happens before
            // putString, so the key keeps its previous value.
            e.printStackTrace();
        }
    }

    /** null when nothing (readable) is stored under key. */
    public static Object getBean(Context context, String key) {
        String str = sp(context).getString(key, "");
        // An unset key reads as "" and returns null without any decoding.
        if (str.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            Object bean = ois.readObject();
            ois.close();
            return bean;
        } catch (Exception e) {
            // Any decode failure is logged and gives null, including bad Base64, which fails with
            // an unchecked exception, and a class that can no longer be read.
            e.printStackTrace();
            return null;
        }
    }
}
