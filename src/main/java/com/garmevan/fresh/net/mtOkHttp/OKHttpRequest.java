/*
 * Turns a URL and a field map into asynchronous OkHttp calls on one client per instance; NetManger
 * shares one instance among its callers. Both doPost and doGet merge the map with MapUtil's common
 * fields, then hand the built request to send. send queues the call, reads the body on OkHttp's
 * thread and posts the outcome to the main looper, so listeners may touch views.
 */
package com.garmevan.fresh.net.mtOkHttp;

import android.os.Handler;
import android.os.Looper;

import com.garmevan.fresh.net.base.HttpException;
import com.garmevan.fresh.net.base.IResponseListener;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.ui.home.util.MapUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the params plus the common fields of MapUtil.getMap (entries whose value is null are left
 * out): POST as a form, GET as a query string. The listener is called on the main thread; a
 * transport error or a status other than 2xx arrives as onFail.
 */
public class OKHttpRequest {
    /**
     * One client per object. OkHttp clients hold connection and thread pools, so reusing the
     * shared instance reuses those pools.
     */
    private final OkHttpClient client = new OkHttpClient();

    public void doPost(String url, Map<String, String> params, IResponseListener listener) {
        // The short form passes a null option, so the request gets no tag of its own.
        doPost(url, params, null, listener);
    }

    public void doPost(String url, Map<String, String> params, Object option, IResponseListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : MapUtil.getMap(NetManger.getContext(), url, params).entrySet()) {
            // FormBody can't encode a null value, so such entries are skipped instead of sent.
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(url).tag(option).post(form.build()).build(), listener);
    }

    public void doGet(String url, Map<String, String> params, Object option, IResponseListener listener) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url, before anything is sent
        // or any listener is called.
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : MapUtil.getMap(NetManger.getContext(), url, params).entrySet()) {
            if (entry.getValue() != null) {
                query.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(query.build()).tag(option).get().build(), listener);
    }

    private void send(final Request request, final IResponseListener listener) {
        // OkHttp runs its callbacks on its own threads. This handler moves each answer onto the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, new HttpException(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    // The body is read here, before try-with-resources closes the response, and
                    // only the String crosses to the main thread. A read error throws IOException
                    // and is routed to onFailure.
                    final String body = r.body().string();
                    if (r.isSuccessful()) {
                        handler.post(() -> listener.onResponse(body));
                    } else {
                        // The body of a non-2xx reply is discarded. The listener sees only status
                        // and reason, e.g. "HTTP 404 Not Found".
                        fail(listener, new HttpException("HTTP " + r.code() + " " + r.message()));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }

            private void fail(final IResponseListener listener, final HttpException exception) {
                // Logs the request's tag, which is the option passed to doPost/doGet, and the URL
                // before notifying.
                LogUtil.i(request.tag() + " " + request.url() + ": " + exception.errMsg);
                handler.post(() -> listener.onFail(exception));
            }
        });
    }
}
