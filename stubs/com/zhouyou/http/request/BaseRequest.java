// Stand-in for RxEasyHttp (com.zhouyou.http.request), not served here: URL (relative ones resolve against
// the base URL), params, headers and sync flag of a request, run over OkHttp 3 as an RxJava 2 Observable.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final HttpHeaders headers = new HttpHeaders();
    protected boolean isSyncRequest;

    public BaseRequest(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R headers(HttpHeaders httpHeaders) {
        headers.put(httpHeaders);
        return (R) this;
    }

    public R syncRequest(boolean syncRequest) {
        this.isSyncRequest = syncRequest;
        return (R) this;
    }

    /** The absolute URL: url itself when absolute, else resolved against EasyHttp's base URL. */
    protected HttpUrl httpUrl() {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) return absolute;
        HttpUrl resolved = HttpUrl.get(EasyHttp.getBaseUrl()).resolve(url);
        if (resolved == null) throw new IllegalArgumentException("invalid url: " + url);
        return resolved;
    }

    /** Method and body of the OkHttp request for this URL. */
    protected abstract Request.Builder buildRequest(HttpUrl httpUrl);

    /** Sends the request when subscribed; answers outside 2xx become ApiException.HttpException. */
    protected Observable<ResponseBody> generateRequest() {
        return Observable.fromCallable(() -> {
            Request.Builder builder = buildRequest(httpUrl());
            for (Map.Entry<String, String> e : EasyHttp.getCommonHeaders().headersMap.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            Response response = EasyHttp.getOkHttpClient().newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new ApiException.HttpException(response.code(), response.message());
            }
            return response.body();
        });
    }

    /** Retries (EasyHttp's count and delay) and, unless synchronous, io thread with results on main. */
    protected <T> ObservableTransformer<T, T> transformer() {
        final int count = EasyHttp.getRetryCount();
        final int delay = EasyHttp.getRetryDelay();
        final boolean sync = isSyncRequest;
        return upstream -> {
            Observable<T> o = upstream;
            if (count > 0) {
                // Every error is retried here, including answers outside 2xx and Gson parse
                // failures from execute's map, always after the same fixed delay; RxEasyHttp
                // retries only connection and timeout failures.
                o = o.retryWhen(errors -> errors
                        .zipWith(Observable.range(1, count + 1), (e, i) -> new Object[]{e, i})
                        .flatMap(p -> (int) p[1] > count
                                ? Observable.error((Throwable) p[0])
                                : Observable.timer(delay, TimeUnit.MILLISECONDS)));
            }
            if (!sync) {
                o = o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
            return o;
        };
    }

    /** Delivers the body text (CallBack&lt;String&gt;) or the body parsed by Gson into T. */
    public <T> Disposable execute(final CallBack<T> callBack) {
        final Type type = callBack.getType();
        return generateRequest()
                .map(body -> {
                    try {
                        String json = body.string();
                        // The whole body is parsed as T; RxEasyHttp's execute instead reads it as
                        // an ApiResult envelope, fails on a non-success code and hands only the
                        // data field to onSuccess.
                        return type == String.class ? (T) json : (T) new Gson().fromJson(json, type);
                    } finally {
                        body.close();
                    }
                })
                .compose(this.<T>transformer())
                .subscribeWith(new DisposableObserver<T>() {
                    @Override
                    protected void onStart() {
                        callBack.onStart();
                    }

                    @Override
                    public void onNext(T t) {
                        callBack.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(ApiException.handleException(e));
                    }

                    @Override
                    public void onComplete() {
                        callBack.onCompleted();
                    }
                });
    }
}
