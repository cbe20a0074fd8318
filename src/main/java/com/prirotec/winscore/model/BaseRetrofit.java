/*
 * Builds and caches two Retrofit clients as static state and hands out ApiService proxies from
 * them: one uses C.BASE_URL and the other uses a host read from a string resource. Each client is
 * created on first use or rebuilt by its set method. Both share the same timeouts, persistent
 * cookie storage and HttpInterceptor, which appends identity, platform, version, device ids and an
 * empty hctag to every request. setParameter adds the same values, minus hctag, to a URL string.
 * progressedThrowable turns a failed call's throwable into a code and message for a
 * ThrowableCallback.
 */
package com.prirotec.winscore.model;

import android.util.Log;

import androidx.annotation.NonNull;

import com.prirotec.winscore.R;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.base.IdentityConstants;
import com.prirotec.winscore.base.ResourceUtils;
import com.prirotec.winscore.impl.ApiService;
import com.prirotec.winscore.impl.ThrowableCallback;
import com.prirotec.winscore.utils.Installation;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BaseRetrofit {

    private static OkHttpClient sOkClient;
    private static Retrofit retrofit;
    private static OkHttpClient mVersionClient;
    private static Retrofit mVersionRetrofit;


    /**
     * Walks the cause chain and keeps the throwable one step above the root. For A caused by B
     * caused by C, exception ends as B, and a throwable with no cause is used as it is. Only an
     * HttpException goes on to the status check; anything else goes whole to onException.
     */
    public static void progressedThrowable(Throwable throwable, ThrowableCallback callBack){
        Throwable exception = throwable;
        while (throwable.getCause() != null) {
            exception = throwable;
            throwable = throwable.getCause();
        }
        if (exception instanceof HttpException) {
            HttpException httpException = (HttpException) exception;
            // Status 404 skips the body and reports the status with its reason text, while every
            // other status tries the JSON error body first.
            if (httpException.code() != 404){
                try {
                    // For a non-404 status, the error body should be JSON with "message" and "code".
                    // A body that is not such JSON (missing or non-numeric code included) is
                    // reported with the HTTP status and the fixed text; a null error body with the
                    // status and its message. string() consumes the body, so it can only be read once.
                    if (httpException.response().errorBody() != null){
                        String errorBody = httpException.response().errorBody().string();
                        JSONObject errorJson = new JSONObject(errorBody);
                        String errorInfo = errorJson.optString("message");
                        int code = Integer.parseInt(errorJson.optString("code"));
                        callBack.onHttpException(code, errorInfo);
                    } else {
                        callBack.onHttpException(httpException.code(), httpException.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onHttpException(httpException.code(), "未知错误");
                }
            }else {
                //这里单独处理 404 的情况
                callBack.onHttpException(httpException.code(), httpException.message());
            }
        } else {
            callBack.onException(exception);
        }
    }



    /**
     * Builds the client on the first call, or after either static is null, then returns a new
     * proxy from Retrofit.create on each call. All proxies share one OkHttpClient and so share its
     * connections, cookies and interceptor.
     */
    public static ApiService getRetrofit() {
        if (sOkClient == null || retrofit == null) {
            setBaseUrl(C.BASE_URL);
        }
        return retrofit.create(ApiService.class);
    }

    /**
     * Replaces both statics, so later getRetrofit calls go to baseUrl while requests already
     * running keep the old client. Retrofit.Builder throws for a base URL whose path does not end
     * in a slash, which leaves retrofit unchanged after sOkClient has already been replaced.
     */
    public static void setBaseUrl(String baseUrl) {
        sOkClient = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BaseApplication.getContext())))
                .addInterceptor(new HttpInterceptor())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(sOkClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Rewrites each outgoing request of both clients to carry the app identity, platform "2", the
     * app version, the two ids from Installation and an empty hctag. addQueryParameter appends
     * rather than replaces, so a name already in the URL ends up twice.
     */
    public static class HttpInterceptor implements Interceptor {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            Log.i("mytest", "url = " + request.url().uri().getPath());

            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("identity", IdentityConstants.APP_IDENTIFIER)
                    .addQueryParameter("platform", "2")
                    .addQueryParameter("version", BaseApplication.getVersition())
                    .addQueryParameter("uuid", Installation.id(BaseApplication.getContext()))
                    .addQueryParameter("hctag", "")
                    .addQueryParameter("idfa", Installation.idfa(BaseApplication.getContext()))
                    .build();

            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    /**
     * 版本号使用的Retrofit
     */
    public static ApiService getVersionRetrofit() {

        if (mVersionClient == null || mVersionRetrofit == null) {
            // The version client takes its base URL from the string resource rather than from
            // C.BASE_URL, so the two clients can point at different hosts.
            setVersionBaseUrl(ResourceUtils.hcString(R.string.base_host_url));
        }
        return mVersionRetrofit.create(ApiService.class);


    }

    public static void setVersionBaseUrl(String baseUrl){
        mVersionClient = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BaseApplication.getContext())))
                .addInterceptor(new BaseRetrofit.HttpInterceptor())
                .build();

        mVersionRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mVersionClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    /**
     * Returns url with identity, platform, version, uuid and idfa appended after any existing
     * query, the same values the interceptor adds but without hctag. url must be an absolute http
     * or https URL, because HttpUrl.parse returns null otherwise and the next call throws a
     * NullPointerException.
     */
    public static String setParameter(String url){
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        builder.addQueryParameter("identity", IdentityConstants.APP_IDENTIFIER);
        builder.addQueryParameter("platform", "2");
        builder.addQueryParameter("version", BaseApplication.getVersition());
        builder.addQueryParameter("uuid", Installation.id(BaseApplication.getContext()));
        builder.addQueryParameter("idfa", Installation.idfa(BaseApplication.getContext()));
        HttpUrl httpUrl = builder.build();
        return httpUrl.url().toString();
    }

}
