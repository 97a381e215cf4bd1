/*
 * Wraps org.json parsing and reads single values or lists of Gson-mapped objects. Every
 * JSONException becomes a printed stack trace and a null return instead of a thrown error.
 */
package com.pelvino.weather.util;

import com.google.gson.Gson;
import com.caldalor.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * The private constructor keeps the class static-only.
     */
    private JsonUtil() {
    }

    /**
     * 解析Json字符串
     *
     * @param json
     * @return
     */
    public static JSONObject createJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析Json数组
     *
     * @param json
     * @return
     */
    public static JSONArray createJSONArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取参数
     *
     * @param jsonObj
     * @param key
     */
    public static <T> T getParam(JSONObject jsonObj, String key) {
        try {
            // The cast is unchecked: a value of another type fails with ClassCastException where
            // the caller uses the result, not inside this method. A missing key returns null.
            return (T) jsonObj.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }

        return null;
    }

    /**
     * 获取参数列表
     *
     * @param jsonObj
     * @param key
     */
    public static <T> List<T> getParamList(JSONObject jsonObj, Class<T> clazz, String key) {

        try {
            // getString throws when the key is absent, so a missing key returns null, while a
            // present non-array value returns an empty list.
            String data = jsonObj.getString(key);
            Object obj = jsonObj.get(key);
            List<T> list = new ArrayList<T>();
            JSONArray arr;

            Gson gson = new Gson();
            if (obj instanceof JSONArray) {
                arr = (JSONArray) obj;
                for (int i = 0; i < arr.length(); i++) {
                    Object obj_one = arr.get(i);

                    // Only object elements are mapped; numbers, strings, nulls and nested arrays
                    // are skipped. Example: [{"a":1},2,{"a":3}] yields two items.
                    if (obj_one instanceof JSONObject) {
                        T t = gson.fromJson(obj_one.toString(), clazz);
                        list.add(t);
                    }
                }
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 获取参数列表
     * @param arr
     * @param <T>
     * @return
     */
    public static <T> List<T> getParamList(JSONArray arr, Class<T> clazz) {
        try {
            List<T> list = new ArrayList<T>();

            Gson gson = new Gson();
            for (int i = 0; i < arr.length(); i++) {
                Object obj_one = arr.get(i);

                // Uses the same element filter as the keyed version; a null arr throws
                // NullPointerException, which is not caught.
                if (obj_one instanceof JSONObject) {
                    T t = gson.fromJson(obj_one.toString(), clazz);
                    list.add(t);
                }
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
