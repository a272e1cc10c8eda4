/*
 * Static helpers send HTTP requests to getBaseUrl plus a path and turn OkHttp results into
 * ApiCallback calls. Each helper creates a fresh RequestSender, which picks up the current token,
 * and enqueues the request, so callbacks run on OkHttp's background thread. A successful response
 * passes its body text to onSuccess. A 401 calls the shared unauthorizedListener if one is set and
 * logs a login prompt. Any other status reaches onFailure as an IOException carrying the code.
 */
package com.zenrira.yixun.curl;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiClient {
    private RequestSender httpClient;
    /**
     * Static and shared by every request; while it is null, 401 responses are only logged.
     */
    public static UnauthorizedListener unauthorizedListener;
    // 定义客户端认证接口
    public interface UnauthorizedListener {
        void onUnauthorized();
    }

    public ApiClient() {
        this.httpClient = new RequestSender();
    }

    public static void get(String path, final ApiCallback callback) {
        RequestSender requestSender = new RequestSender();
        String url = getBaseUrl() + path;
        requestSender.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, before the response is closed at the end of this method.
                if (response.isSuccessful()) {
                    final String responseBody = response.body().string();
                    callback.onSuccess(responseBody);
                } else if(response.code()==401){
                    if (unauthorizedListener != null) {
                        unauthorizedListener.onUnauthorized();
                    }
                    promptLogin();
                } else {
                    callback.onFailure(call, new IOException("请求失败，状态码：" + response.code()));
                }
                response.close();
            }
        });
    }

    /**
     * Only writes to the error log; nothing is shown on screen.
     */
    public static void promptLogin() {
        Log.e("TAG","请登录后操作");
    }

    public static void post(String path, final ApiCallback callback) {
        RequestSender requestSender = new RequestSender();
        String url = getBaseUrl() + path;
        requestSender.postEmpty(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String responseBody = response.body().string();
                    callback.onSuccess(responseBody);
                } else {
                    // Failed responses are logged with their URL and closed before dispatch; the
                    // status code is still read afterwards because it is held on the response
                    // object.
                    Log.e("TAG", "POST`" + url+"` 请求失败，状态码：" + response.code());
                    response.close();
                    if(response.code()==401){
                        if (unauthorizedListener != null) {
                            unauthorizedListener.onUnauthorized();
                        }
                        promptLogin();
                    } else {
                        callback.onFailure(call, new IOException("请求失败，状态码：" + response.code()));
                    }
                }
            }
        });
    }

    public static void postWithBody(String path, RequestBody requestBody, final ApiCallback callback) {
        RequestSender requestSender=new RequestSender();
        String url = getBaseUrl() + path;
        requestSender.postWithBody(url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so error bodies are logged too.
                final String responseBody = response.body().string();
                Log.i("TAG", "请求返回: " + responseBody);
                if (response.isSuccessful()) {
                    // 在这里处理响应内容
                    Log.i("TAG", "请求成功: " + responseBody);
                    callback.onSuccess(responseBody);
                } else {
                    // 在这里处理请求失败的情况
                    Log.i("TAG",  "请求有错");
                    if(response.code()==401){
                        if (unauthorizedListener != null) {
                            unauthorizedListener.onUnauthorized();
                        }
                        promptLogin();
                    } else {
                        callback.onFailure(call, new IOException("请求失败，状态码：" + response.code()));
                    }
                }
            }
        });
    }

    /**
     * With isThrottled true, a call within one second of the previous throttled call is dropped by
     * RequestSender, and neither callback method ever runs.
     */
    public static void postThrottled(boolean isThrottled, String path, RequestBody requestBody, final ApiCallback callback) {
        RequestSender requestSender=new RequestSender();
        final String url = getBaseUrl() + path;
        requestSender.postThrottled(url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseBody = response.body().string();
                Log.i("TAG", "请求返回: " + responseBody);
                if (response.isSuccessful()) {
                    // 在这里处理响应内容
                    Log.i("TAG", "请求成功: " + responseBody);
                    callback.onSuccess(responseBody);
                } else {
                    // 在这里处理请求失败的情况
                    Log.i("TAG",  "请求有错");
                    if(response.code()==401){
                        if (unauthorizedListener != null) {
                            unauthorizedListener.onUnauthorized();
                        }
                        promptLogin();
                    } else {
                        callback.onFailure(call, new IOException("请求失败，状态码：" + response.code()));
                    }
                }
            }
        }, isThrottled);
    }


    /**
     * An instance method writing the static field, so the last listener set replaces any earlier
     * one for all requests.
     */
    public void setUnauthorizedListener(UnauthorizedListener listener) {
        unauthorizedListener = listener;
    }

    /**
     * Both methods are called on OkHttp's callback thread, so implementations must switch to the
     * main thread before touching views.
     */
    public interface ApiCallback {
        void onSuccess(String responseBody);
        void onFailure(Call call, IOException e);
    }

    /**
     * Paths are appended exactly as given. The base already ends in a slash, so paths go without a
     * leading one. The system property "yixun.api" replaces the address, e.g. with a server on this
     * machine.
     */
    public static String getBaseUrl() {
        // Looked up on every call, so changing the property affects all later requests.
        return  System.getProperty("yixun.api", "https://api.example/");
    }

}
