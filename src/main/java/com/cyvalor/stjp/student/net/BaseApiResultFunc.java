/*
 * Turns a raw HTTP body into an ApiResult for the RxJava chain, choosing a parsing route from the
 * target Type given to the constructor. A parameterized ApiResult type is parsed whole by Gson,
 * with a special route when its data is a String. Any other parameterized type is rejected with a
 * message. A plain class target either receives the body verbatim (String) or has code, data and
 * msg pulled out with org.json and data re-parsed by Gson. Every route closes the body, and most
 * failures come back as a result carrying an error message instead of a thrown exception.
 */
package com.cyvalor.stjp.student.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.utils.Utils;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>包含ApiResult公共数据的基类</p>
 * 1、接口有返回code=200、msg、data</br>
 * 2、也有仅仅返回code和msg</br>
 * 3、有data数据，内容是实体类</br>
 * 4、也有data数据内容是String</br>
 *
 * @param <T> ApiResult<T>中的data的真实类型
 */

public class BaseApiResultFunc<T> implements Function<ResponseBody, ApiResult<T>> {

    /**
     * Skips final, transient and static fields and writes nulls explicitly; these settings apply
     * to every parse done with this instance.
     */
    protected Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
            Modifier.FINAL,
            Modifier.TRANSIENT,
            Modifier.STATIC)
            .serializeNulls()
            .create();
    protected Type type;

    public BaseApiResultFunc(Type type) {
        this.type = type;
    }


    @Override
    public ApiResult<T> apply(ResponseBody responseBody) throws Exception {

        // Starts from code "0", so any path that fails before a parsed result replaces this object
        // reports a non-success code.
        ApiResult result = new ApiResult<>();
        result.setCode("0");

        if (type instanceof ParameterizedType) {
            //判断type是不是ApiResult的子类,否则就是我们传入的是封装类类型
            //对拿到的Type进行类型解析
            Class<?> cls = (Class<?>) ((ParameterizedType) type).getRawType();
            if (ApiResult.class.isAssignableFrom(cls)) {

                Class<?> cls2 = Utils.getClass(((ParameterizedType) type).getActualTypeArguments()[0], 0);

                Class<?> cls1 = Utils.getClass(type, 0);
                try {
                    String json = responseBody.string();
                    // String-data route, taken when the outer class is not a List and the first
                    // type argument is String, e.g. ApiResult<String>.
                    if (!(List.class.isAssignableFrom(cls1)) && cls2.equals(String.class)) {

                        //data为String时，data为空则用整段json填充
                        Type type1 = Utils.getType(cls, 0);
                        ApiResult result1 = gson.fromJson(json, type1);
                        if (result1 == null) {
                            result.setMsg("json is null");

                        } else {
                            result = result1;
                            Object data = result.getData();
                            if (data != null) {
                                result.setData(result.getData());
                            } else {
                                // If the server sent no data, the whole body text becomes the
                                // data; for example, {"code":"200","msg":"ok"} yields that same
                                // string as data.
                                result.setData(json);
                            }

                        }

                    } else {
                        ApiResult result1 = gson.fromJson(json, type);
                        if (result1 == null) {
                            result.setMsg("json is null");
                        } else {
                            result = result1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.setMsg(e.getMessage());
                } finally {
                    // The body can be read only once and holds a connection, so it is closed on
                    // every outcome.
                    responseBody.close();
                }

            } else {
                //ApiResult不是type的父类,说明数据是直接一个集合时或者实体类
                result.setMsg("ApiResult.class.isAssignableFrom(cls) err!!");
                responseBody.close();
            }

        } else {

            try {
                String json = responseBody.string();
                Class<?> cls1 = Utils.getClass(type, 0);
                // For a bare String target the raw body is returned as data with code forced to
                // "200", without looking at its content.
                if (cls1.equals(String.class)) {
                    result.setData(json);
                    result.setCode("200");
                } else {
                    ApiResult result1 = parseApiResult(json, result);
                    if (result1 == null) {//解析失败
                        result.setMsg("json is null");
                    } else {
                        if (result1.getData() != null) {
                            // data was copied out as JSON text, so it is parsed again into the
                            // target class. A Gson syntax error here is a runtime exception that
                            // the catch clauses below do not catch, so it leaves apply after the
                            // finally block closes the body.
                            result1.setData(gson.fromJson(result1.getData().toString(), cls1));
                        } else {
                            result1.setMsg("ApiResult's data is null");
                        }
                        result = result1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.setMsg(e.getMessage());
            } catch (IOException ex) {
                ex.printStackTrace();
                result.setMsg(ex.getMessage());
            } finally {
                responseBody.close();
            }

        }

        return result;
    }




    /**
     * 解析成APIResult对象
     */
    private ApiResult parseApiResult(String json, ApiResult apiResult) throws JSONException {
        // Returns null for an empty body so the caller reports a parse failure. Otherwise it
        // copies only keys that exist, as strings: {"code":200,"data":{"id":1},"msg":"ok"} gives
        // code "200" and data {"id":1} as text. A key named message instead of msg is not read.
        if (TextUtils.isEmpty(json))
            return null;

        JSONObject object;
        object = new JSONObject(json);

        if (object.has("code"))
            apiResult.setCode(object.getString("code"));

        if (object.has("data"))
            apiResult.setData(object.getString("data"));

        if (object.has("msg"))
            apiResult.setMsg(object.getString("msg"));

        return apiResult;
    }

}
