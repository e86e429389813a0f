/*
 * Builds a POST with a JSON or form body; execute(Class) parses the reply into ApiResult through
 * BaseApiResultFunc and then applies the request's transformer.
 */
package com.cyvalor.stjp.student.net;

import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.request.BaseBodyRequest;

import io.reactivex.Observable;

/**
 * POST with a JSON (upJson) or form body. execute(Class) reads the answer through BaseApiResultFunc;
 * execute(CallBack) hands over the raw body.
 */
public class BasePostRequest extends BaseBodyRequest<BasePostRequest> {

    public BasePostRequest(String url) {
        super(url, "POST");
    }

    public <T> Observable<ApiResult<T>> execute(Class<T> clazz) {
        // The parse step comes before the transformer, so the transformer sees ApiResult values.
        return generateRequest()
                .map(new BaseApiResultFunc<T>(clazz))
                .compose(this.<ApiResult<T>>transformer());
    }
}
