/*
 * Groups a collection into a map of lists. The key comes either from a caller-supplied GroupBy
 * function or from the value of a named public getter found through reflection.
 */
package com.pelvino.weather.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUtil {
    /**
     * Maps one element to its group key; the argument is typed Object so the reflective variant
     * can serve any element type.
     */
    public static interface GroupBy<T> {
        T groupBy(Object obj);
    }

    /**
     * list分组
     */
    public static final <T, D> Map<T, List<D>> groupBy(Collection<D> list,
                                                       GroupBy<T> groupBy) {
        // A HashMap does not keep group order, but elements inside each list stay in iteration
        // order; a null key is allowed and collects elements whose key came back null.
        Map<T, List<D>> map = new HashMap<>();
        T key = null;
        List<D> tmpList = null;
        for (D bean : list) {
            key = groupBy.groupBy(bean);
            if (map.containsKey(key)) {
                map.get(key).add(bean);
            } else {
                tmpList = new ArrayList<D>();
                tmpList.add(bean);
                map.put(key, tmpList);
            }
        }
        return map;
    }

    /**
     * list分组
     *
     * @param fieldName 通过其getter取分组的值
     */
    @SuppressWarnings("unchecked")
    public static final <T, D> Map<T, List<D>> groupBy(Collection<D> list,
                                                       final String fieldName) {
        return groupBy(list, new GroupBy<T>() {
            @Override
            public T groupBy(Object obj) {
                // This is an unchecked cast, so a getter whose return type differs from T fails
                // only where the caller reads the key.
                return (T) getFieldValueByName(obj, fieldName);
            }
        });
    }

    public static Object getFieldValueByName(Object obj, String fieldName) {
        try {
            // Builds the JavaBean getter name, so "city" becomes "getCity"; getMethod finds only
            // public no-argument methods.
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = obj.getClass().getMethod(getter);
            Object value = method.invoke(obj);
            return value;
        } catch (Exception e) {
            return null;
        }

    }
}
