/*
 * Thin wrappers over fastjson that turn a JSON object or array into instances of the given class.
 */
package com.torletor.readdog.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON 解析：按 setter 名把 JSON 键绑定到实体
 */
public class FastJSONParser {

    /**
     * 解析单个对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(String json, Class<?> cls) {
        // Because the cast is unchecked, a T that does not match cls fails later, where the result
        // is used.
        return (T) JSON.parseObject(json, cls);
    }

    /**
     * 解析对象数组
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getBeanList(String json, Class<?> cls) {
        return (List<T>) JSON.parseArray(json, cls);
    }
}
