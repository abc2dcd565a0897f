/*
 * Static helpers send GET or form-encoded POST requests through OkHttpUtils and report each
 * outcome to one of three listener interfaces. Every method builds the request from a URL plus
 * optional headers or form fields, then runs it with a StringCallback. A request error calls
 * endResponse. Otherwise the body is read in one of three ways: as a code/message envelope
 * (NetWorkResponse), as one bean mapped by FastJSONParser.getBean (Y_NetWorkSimpleResponse), or as
 * a list from getBeanList (Y_NetWorkResponse). When mapping fails or a list comes back empty, the
 * raw body goes to failResponse as a JSONObject, and if the body is not a JSON object either,
 * endResponse is called. No state is kept between calls.
 */
package com.torletor.readdog.networkaccess;

import android.util.Log;

import com.torletor.readdog.ports.NetWorkResponse;
import com.torletor.readdog.ports.Y_NetWorkResponse;
import com.torletor.readdog.ports.Y_NetWorkSimpleResponse;
import com.torletor.readdog.utils.FastJSONParser;
import com.torletor.readdog.utils.ReadDogLoger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * <br/>--------------------------------------------功能介绍:请求的工具类
 * 用来进行网络请求，本类基于okHttp
 */
public class RequestAccessUtils {
    /**
     * get请求，code为1时返回message，否则返回失败的数据
     */
    public static void getData(String url, final NetWorkResponse netListener) {
        // The method returns void, so the caller learns the outcome only through netListener, from
        // the StringCallback built below.
        GetBuilder getBuilder = OkHttpUtils//
                .get();
        getBuilder.url(url);
        getBuilder.build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Request failures reported by OkHttpUtils go straight to endResponse, and
                        // no body is inspected.
                        netListener.endResponse();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is logged before parsing, so even replies that cannot be
                        // parsed show up in the debug log.
                        ReadDogLoger.debug(response);
                        try {
                            // Example: {"code":"1","message":"saved"} yields
                            // successResponse("saved"), while {"code":"2","message":"x"} hands the
                            // whole object to failResponse.
                            JSONObject jsonObject = new JSONObject(response);
                            // Success here means code "1", whereas the form-post overload uses
                            // "0". A missing "code" or "message" key throws JSONException, which
                            // ends in endResponse.
                            if (jsonObject.getString("code").equals("1")) {//返回成功
                                if (netListener != null) {
                                    netListener.successResponse(jsonObject.getString("message"));//获取返回的Message
                                }
                            } else {
                                if (netListener != null) {
                                    netListener.failResponse(jsonObject);
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks the keys, ends here.
                            e.printStackTrace();
                            if (netListener != null)
                                netListener.endResponse();
                        }
                    }
                });
    }


    /**
     * * 通过URL进行数据访问的
     */
    public static <T> void getData(String url, final Y_NetWorkSimpleResponse netListener, final Class<?> cla) {
        // Unlike the first overload, the reply is not checked for a code value: the listener gets
        // a bean of type cla plus the body as a JSONObject.
        GetBuilder getBuilder = OkHttpUtils//
                .get();
        getBuilder.url(url);
        ReadDogLoger.debug("网址是：" + url);
        getBuilder.build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        netListener.endResponse();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The whole body is mapped to cla with no status check. Because
                            // successResponse sits inside the same try, an exception thrown by the
                            // listener itself also lands in the catch below.
                            T _bean = FastJSONParser.getBean(response, cla);
                            // The body is parsed a second time as a JSONObject for the listener.
                            // If it maps to cla but is a JSON array, this throws, failResponse
                            // then throws again, and the result is endResponse.
                            netListener.successResponse(_bean, new JSONObject(response));
                        } catch (Exception e) {
                            //如果解析出错就原样返回response的数据
                            try {
                                netListener.failResponse(new JSONObject(response));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                netListener.endResponse();
                            }
                        }
                    }
                });
    }

    /**
     * 带请求头的get请求，将返回的数据解析为list
     */
    public static <T> void getData(String url, Map<String, String> map, final Y_NetWorkResponse netListener, final Class<?> cla) {
        GetBuilder getBuilder = OkHttpUtils//
                .get();
        getBuilder.url(url);
        // Each map entry becomes a request header. The map is iterated directly, so a null map
        // throws before any request is sent, and an empty map adds no headers.
        for (Map.Entry<String, String> entry : map.entrySet()) {//加入请求头
            getBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        ReadDogLoger.debug("网址为：" + url);
        getBuilder.build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (netListener != null)
                            netListener.endResponse();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The entire body must map to a list of cla. If the result is null,
                            // size() throws, and the outer catch treats that like a parse error.
                            List<T> _beanList = FastJSONParser.getBeanList(response, cla);
                            // An empty list counts as failure. The raw body goes to failResponse
                            // if it is a JSON object; a bare array such as [] cannot become a
                            // JSONObject, so endResponse is called instead.
                            if (_beanList.size() == 0) {
                                try {//没有获取到list的数据
                                    netListener.failResponse(new JSONObject(response));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (netListener != null)
                                        netListener.endResponse();
                                }
                            } else {//加载成功
                                // Success passes both the list and the untouched body string, so
                                // the caller can still read fields outside the list.
                                if (netListener != null)
                                    netListener.successResponse(_beanList, response);
                            }
                        } catch (Exception e) {//解析失败的情况
                            // Any other exception from mapping lands here and gets the same
                            // raw-body fallback as the empty-list case.
                            if (netListener != null) {
                                //如果解析出错就原样返回response的数据
                                try {
                                    netListener.failResponse(new JSONObject(response));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    //数据解析出错
                                    if (netListener != null)
                                        netListener.endResponse();
                                }

                            }
                        }
                    }
                });
    }


    /**
     * 用来进行json对象转换的
     */
    public static <T> void getData(String url, Map<String, String> map, String IdentifierClass, final Y_NetWorkResponse netListener, final Class<?> cla) {
        GetBuilder getBuilder = OkHttpUtils//
                .get();
        getBuilder.url(url);
        for (Map.Entry<String, String> entry : map.entrySet()) {//加入请求头
            getBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        ReadDogLoger.debug("网址是：" + url);
        getBuilder.build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (netListener != null)
                            netListener.endResponse();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Unlike the previous overload, the body must be a JSON object, and
                            // only the value under the IdentifierClass key is mapped to the list.
                            JSONObject object = new JSONObject(response);//截取类标识符对应的数据
                            // Example: with IdentifierClass "data" and body
                            // {"code":"0","data":[{…},{…}]}, the text of the two-element array is
                            // parsed into a list of size 2. A body without a "data" key throws
                            // JSONException here, reaches the outer catch, and gives failResponse
                            // the whole object.
                            List<T> _beanList = FastJSONParser.getBeanList(object.getString(IdentifierClass), cla);
                            if (_beanList.size() == 0) {
                                try {//没有获取到list的数据
                                    netListener.failResponse(new JSONObject(response));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (netListener != null)
                                        netListener.endResponse();
                                }
                            } else {//加载成功
                                // The listener receives the full body, not only the extracted
                                // part.
                                if (netListener != null)
                                    netListener.successResponse(_beanList, response);
                            }
                        } catch (Exception e) {//解析失败的情况
                            if (netListener != null) {
                                //如果解析出错就原样返回response的数据
                                try {
                                    netListener.failResponse(new JSONObject(response));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    //数据解析出错
                                    if (netListener != null)
                                        netListener.endResponse();
                                }

                            }
                        }
                    }
                });
    }


    /**
     * 用来进行json对象转换的
     */
    public static <T> void postData(String url, Map<String, String> map, final Y_NetWorkResponse netListener, final Class<?> cla) {
        PostFormBuilder postBuilder = OkHttpUtils//
                .post();
        postBuilder.url(url);

        // Each map entry is sent as one form field. Since the source is a Map, no field name
        // appears twice.
        for (Map.Entry<String, String> entry : map.entrySet()) {//为post请求加入参数
            postBuilder.addParams(entry.getKey(), entry.getValue());
        }
        postBuilder.build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (netListener != null)
                            netListener.endResponse();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The reply is handled exactly like the header GET list overload: the
                            // whole body is mapped to a list, and an empty or failed mapping goes
                            // to failResponse or endResponse.
                            List<T> _beanList = FastJSONParser.getBeanList(response, cla);
                            if (_beanList.size() == 0) {
                                try {//没有获取到list的数据
                                    netListener.failResponse(new JSONObject(response));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (netListener != null)
                                        netListener.endResponse();
                                }
                            } else {//加载成功
                                if (netListener != null)
                                    netListener.successResponse(_beanList, response);
                            }
                        } catch (Exception e) {//解析失败的情况
                            if (netListener != null) {
                                //如果解析出错就原样返回response的数据
                                try {
                                    netListener.failResponse(new JSONObject(response));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    //数据解析出错
                                    if (netListener != null)
                                        netListener.endResponse();
                                }

                            }
                        }
                    }
                });
    }


    /**
     * 单个元素的post访问
     *
     * @param url
     * @param map
     * @param netListener
     * @param cla
     * @param <T>
     */
    public static <T> void postData(String url, Map<String, String> map, final Y_NetWorkSimpleResponse netListener, final Class<?> cla) {
        // Both Log.v calls write to logcat; the second writes every form field via map.toString().
        // A null map throws here, before the request is built.
        Log.v("网址是", url);
        Log.v("Map数据是", map.toString());

        PostFormBuilder postBuilder = OkHttpUtils//
                .post();

        postBuilder.url(url);

        for (Map.Entry<String, String> entry : map.entrySet()) {//为post请求加入参数
            postBuilder.addParams(entry.getKey(), entry.getValue());
        }
        postBuilder.build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (netListener != null)
                            netListener.endResponse();

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.v("返回的数据", response);

                        try {
                            //如果解析成功，判断返回的状态是不是为0；如果不是为0返回的是失败的数据，如果是为0，就返回正常的数据
                            try {
                                // The body is parsed once just to read code, and any value other
                                // than "0" is a failure. For example, {"code":"1","msg":"x"}
                                // reaches failResponse and bean mapping is skipped.
                                if (!new JSONObject(response).getString("code").equals("0")) {
                                    netListener.failResponse(new JSONObject(response));
                                    return;
                                }
                            } catch (JSONException e) {
                                // If the body is not JSON or has no code key, the exception is
                                // only printed and mapping still runs. A body like {"id":3} can
                                // therefore reach successResponse when cla accepts it.
                                e.printStackTrace();
                            }
                            T _bean = FastJSONParser.getBean(response, cla);
                            if (netListener != null) {
                                netListener.successResponse(_bean, new JSONObject(response));
                            }
                        } catch (Exception e) {//解析失败的情况
                            if (netListener != null) {
                                //如果解析出错就原样返回response的数据
                                try {
                                    netListener.failResponse(new JSONObject(response));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    //数据解析出错
                                    if (netListener != null)
                                        netListener.endResponse();
                                }

                            }
                        }
                    }
                });
    }


    /**
     * post请求，code为0时返回message，否则返回失败的数据
     */
    public static void postData(String url, Map<String, String> map, final NetWorkResponse netListener) {
        // Unlike the GET overload, success here is code "0". Parse errors end in endResponse.
        PostFormBuilder postBuilder = OkHttpUtils//
                .post();
        postBuilder.url(url);

        for (Map.Entry<String, String> entry : map.entrySet()) {//为post请求加入参数
            postBuilder.addParams(entry.getKey(), entry.getValue());
        }
        postBuilder.build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (netListener != null)
                            netListener.endResponse();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Example: {"code":"0","message":"done"} yields
                            // successResponse("done"), and {"code":"3","message":"bad"} hands the
                            // whole object to failResponse. Code "0" with no message key throws
                            // and ends in endResponse.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("0")) {//返回成功
                                if (netListener != null) {
                                    netListener.successResponse(jsonObject.getString("message"));//获取返回的Message
                                }
                            } else {//返回失败
                                if (netListener != null) {
                                    netListener.failResponse(jsonObject);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (netListener != null)
                                netListener.endResponse();
                        }
                    }
                });

    }
}
