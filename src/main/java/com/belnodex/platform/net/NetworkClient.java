/*
 * One shared OkHttpClient runs every GET, and enqueue runs the call on OkHttp's worker threads, so
 * the callback methods run off the main thread. A 2xx reply hands its body text to onSuccess, and
 * any other status hands its code to onFailure. A transport failure, or an error while reading the
 * body, goes to onError.
 */
package com.belnodex.platform.net;

import androidx.annotation.NonNull;

import com.belnodex.platform.net.http.result.HttpResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs HTTP requests off the main thread and reports them to a NetworkCallback.
 */
public class NetworkClient {

    private static final NetworkClient instance = new NetworkClient();

    private final OkHttpClient client = new OkHttpClient();

    public static NetworkClient getInstance() {
        return instance;
    }

    public void get(String url, NetworkCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Try-with-resources closes the response on every path, which frees its
                // connection.
                try (Response reply = response) {
                    if (reply.isSuccessful()) {
                        // string() reads the whole body into memory and can throw IOException,
                        // which the catch below reports.
                        callback.onSuccess(new HttpResult.Response(reply.body().string()));
                    } else {
                        // Example: a 404 reply calls onFailure(404).
                        callback.onFailure(reply.code());
                    }
                } catch (IOException e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Covers connection, timeout and cancellation failures.
                callback.onError(e);
            }
        });
    }
}
