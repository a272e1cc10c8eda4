/*
 * Builds OkHttp requests and enqueues them asynchronously, handing each result to the given
 * Callback. The constructor reads the token from TokenManager once and builds a client with
 * 30-second connect, read and write timeouts. get also sends version and sha1 headers.
 * postThrottled can drop requests, based on the shared AdApi.lastRequestTime.
 */
package com.zenrira.yixun.curl;

import android.text.TextUtils;
import android.util.Log;

import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.SplashActivity;
import com.zenrira.yixun.manager.TokenManager;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestSender {
    private OkHttpClient okHttpClient;

    private String token = "";

    public RequestSender() {
        this.token = TokenManager.getInstance().getToken();
        // Logs only whether a token exists, masking its value.
        Log.i("TAG","HttpClientToken: "+(TextUtils.isEmpty(token) ? "" : "***"));
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)     // 设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)        // 设置读取超时时间
                .writeTimeout(30, TimeUnit.SECONDS)       // 设置写入超时时间
                .retryOnConnectionFailure(true)      // 其他配置
                .build();
    }

    public void get(String url, Callback callback) {
        Log.i("TAG", "请求地址get: " + url);
        Request.Builder builder = new Request.Builder().url(url);
        // A null token is fetched again from TokenManager, and the header is left out if it is
        // still null; an empty token is sent as it is.
        if (this.token != null) {
            builder.addHeader("token", this.token);
        } else {
            this.token = TokenManager.getInstance().getToken();
            if (this.token != null) {
                builder.addHeader("token", this.token);
            }
        }
        if (!TextUtils.isEmpty(MainActivity.version)) {
            builder.header("version", MainActivity.version);
            Log.i("TAG",",MainActivity.mVersion="+MainActivity.version);
        }
        // OkHttp rejects a null header value, so SplashActivity.pendingData must be set before any
        // GET.
        builder.addHeader("sha1", SplashActivity.pendingData);
        Request request = builder.build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    public void postEmpty(String url,Callback callback){
        Log.i("TAG","请求地址post: "+url);
        // A null token becomes an empty header, and the zero-length body with no media type makes
        // this a POST with no content.
        Request request=new Request.Builder().url(url).addHeader("token",token == null ? "" : token)
                .post(RequestBody.create(null, new byte[0])).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    public void postWithBody(String url, RequestBody requestBody, Callback callback) {
        Log.i("TAG", "请求地址post: " + url);
        Request.Builder builder = new Request.Builder().url(url);
        // 添加请求头
        if (token != null) {
            builder.addHeader("token", token);
        }
        // 添加请求体
        if (requestBody != null) {
            // Only with a body does the method become POST; without one, OkHttp sends its default
            // GET.
            builder.post(requestBody);
        }
        Request request = builder.build();
        okHttpClient.newCall(request).enqueue(callback);
    }


    public void postThrottled(final String url, final RequestBody requestBody, final Callback callback, boolean isThrottled) {
        if (isThrottled) {
            // If the last throttled request was at 10,000 ms, a call at 10,600 gives 600 < 1000
            // and is dropped without calling the callback. A call at 11,000 gives 1000, so it is
            // sent and becomes the new timestamp. Unthrottled calls neither check nor move the
            // timestamp.
            long currentTime = System.currentTimeMillis();
            // 检查是否在允许的时间间隔内
            if (currentTime - AdApi.lastRequestTime < 1000L) {
                // 如果在允许的时间间隔内，直接返回
                Log.w("请求地址postThrottle1", "请求太频繁,currentTime=" + currentTime + ",lastRequestTime=" + AdApi.lastRequestTime);
                return;
            }
            // 更新最后请求的时间戳
            AdApi.lastRequestTime = currentTime;
        }
        // 继续执行网络请求
        Log.i("TAG", "请求地址post: " + url + ",lastRequestTime==" + AdApi.lastRequestTime);
        Request.Builder builder = new Request.Builder().url(url);
        // 添加请求头
        if (token != null) {
            builder.addHeader("token", token);
        }
        // 添加请求体
        if (requestBody != null) {
            builder.post(requestBody);
        }
        Request request = builder.build();
        okHttpClient.newCall(request).enqueue(callback);
    }

}
