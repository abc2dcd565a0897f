/*
 * Callback for list requests: failResponse gets the raw object, successResponse the mapped list
 * plus raw body, and endResponse handles errors.
 */
package com.torletor.readdog.ports;

import java.util.List;

import org.json.JSONObject;

public interface Y_NetWorkResponse<T> {

    /**
     * 请求失败的回调
     *
     * @param jsonObject
     */
    void failResponse(JSONObject jsonObject);

    /**
     * 请求成功的回调
     *
     * @param beans
     */
    void successResponse(List<T> beans, String data);


    /**
     * 请求出错或数据解析错误
     */
    void endResponse();
}
