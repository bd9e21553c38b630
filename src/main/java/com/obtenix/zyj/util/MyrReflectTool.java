/*
 * Builds GET query strings from an object's fields through reflection: requestUrl walks the fields
 * declared directly on the object's class, so inherited ones are left out, and asks
 * getFieldValueByName for each value.
 */
package com.obtenix.zyj.util;

import android.net.Uri;

import java.lang.reflect.Field;

public class MyrReflectTool {

    public final static int CAMERA_RESULT = 0x04;
    public static final int OPEN_RESULT = 0x05;
    public static final int PHOTORESOULT = 0x06;
    public static final String IMAGE_UNSPECIFIED = "image/*";

    public static final String host = "";

    /**
     * 根据对象的字段动态拼接url
     *
     * @param url 请求路径
     */
    public static String requestUrl(String url, Object t) {
        String s = url + "?";
        Field[] fs = t.getClass().getDeclaredFields();
        for (Field f : fs) {

            // Field.toString ends with the declaring class name, a dot and the field name, so the
            // text after the last dot is the bare name; for example "com.x.Bean.price" gives
            // "price".
            String fieldName = f.toString();
            fieldName = fieldName.substring(fieldName.lastIndexOf(".") + 1,
                    fieldName.length());

            Object value = getFieldValueByName(fieldName, t);
            // Null fields are skipped and values are percent-encoded with Uri.encode, so fields
            // a=1 and b=null on "/q" give "/q?a=1".
            if (value != null) {

                s += fieldName + "=" + Uri.encode(value.toString()) + "&";
            }
        }
        // 没有非空字段时不含"&"
        int end = s.lastIndexOf("&");
        // When every field is null, the url comes back unchanged, without "?".
        if (end < 0) {
            return url;
        }
        return s.substring(0, end);

    }

    /**
     * 根据属性名获取属性值
     */
    public static Object getFieldValueByName(String fieldName, Object t) {
        // setAccessible lets private fields be read. An unknown name or a failed read leaves the
        // result null.
        Object value = null;
        Field[] f = t.getClass().getDeclaredFields();
        for (Field field : f) {
            field.setAccessible(true);
            String fn = field.getName();

            try {
                if (fn.equals(fieldName)) {
                    value = field.get(t);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return value;
    }

}
