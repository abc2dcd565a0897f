/*
 * Callback for single-bean requests: success passes the mapped bean with the body as a JSONObject,
 * and failure passes the raw object.
 */
package com.torletor.readdog.ports;

import org.json.JSONObject;

public interface Y_NetWorkSimpleResponse<T> {

    /**
     * 请求失败的回调
     *
     * @param jsonObject
     */
    void failResponse(JSONObject jsonObject);

    /**
     * 请求成功的回调
     *
     * @param bean
     */
    void successResponse(T bean, JSONObject jsonObject);


    /**
     * 请求出错或数据解析错误
     */
    void endResponse();

}
