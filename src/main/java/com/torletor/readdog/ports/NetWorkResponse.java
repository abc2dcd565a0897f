package com.torletor.readdog.ports;

import org.json.JSONObject;

/**
 * Callbacks for requests whose only payload on success is the "message" string.
 */
public interface NetWorkResponse {

    /**
     * 请求失败的回调
     *
     * @param jsonObject
     */
    void failResponse(JSONObject jsonObject);

    /**
     * 请求成功的回调
     *
     * @param message
     */
    void successResponse(String message);


    /**
     * 请求出错或数据解析错误
     */
    void endResponse();

}
