/*
 * Response wraps the text body of a successful reply, as NetworkClient builds it.
 */
package com.belnodex.platform.net.http.result;

/**
 * The result of an HTTP request.
 */
public class HttpResult {

    public static class Response {

        private final String body;

        public Response(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
