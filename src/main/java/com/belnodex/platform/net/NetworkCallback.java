package com.belnodex.platform.net;

import com.belnodex.platform.net.http.result.HttpResult;

/**
 * The outcome of a NetworkClient request: a successful reply, an HTTP error code, or an error.
 */
public interface NetworkCallback {

    void onSuccess(HttpResult.Response result);

    void onError(Throwable error);

    void onFailure(int resultCode);
}
