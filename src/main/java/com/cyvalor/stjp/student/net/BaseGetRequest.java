/*
 * Builds a GET request that puts the request's params into the URL query, then maps the body
 * through BaseApiResultFunc and applies the request's transformer.
 */
package com.cyvalor.stjp.student.net;

import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.request.BaseRequest;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET (params in the query) whose body BaseApiResultFunc reads into an ApiResult with data of the
 * given class.
 */
public class BaseGetRequest extends BaseRequest<BaseGetRequest> {

    public BaseGetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder buildRequest(HttpUrl httpUrl) {
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // HttpUrl encodes each key and value. The parameters are added after any query the URL
        // already has, in the map's own iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // A plain GET with no body; headers and the rest of the call are left to the base request.
        return new Request.Builder().url(builder.build()).get();
    }

    public <T> Observable<ApiResult<T>> execute(Class<T> clazz) {
        // The body is mapped into ApiResult<T> before the transformer is applied, so the
        // transformer sees the parsed result.
        return generateRequest()
                .map(new BaseApiResultFunc<T>(clazz))
                .compose(this.<ApiResult<T>>transformer());
    }
}
